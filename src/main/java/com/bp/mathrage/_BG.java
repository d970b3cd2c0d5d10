/*
 * Paints a full-size background whose color depends on the activity's difficulty 0, 1 or 2, then
 * scatters eight outlined random digits over it. The digits and their positions are drawn anew
 * from Random on every onDraw, so each redraw shows a different pattern. Outside the layout editor
 * the hosting context must be a MathActivity.
 */
package com.bp.mathrage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class _BG extends View {
    MathActivity act = null;
    public boolean pressed=false;
    private Paint paint = new Paint();
    private Random rnd = null;
    private Rect rct;
    private int only_once = 0;

    public _BG(Context context) {
        super(context);
        Init(context);
    }

    public _BG(Context context, AttributeSet attrs) {
        super(context,attrs);
        Init(context);
    }

    public _BG(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Init(context);
    }

    private void Init(Context context) {
        if (isInEditMode()) return;
        else act = (MathActivity)context;
        rnd = new Random();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Difficulty values other than 0, 1 or 2 keep the view's default background.
        if (act.difficulty == 0) setBackgroundColor(Color.parseColor("#FFF0F5"));
        if (act.difficulty == 2) setBackgroundColor(Color.parseColor("#EFF2FB"));
        if (act.difficulty == 1) setBackgroundColor(Color.parseColor("#F5FFFA"));
        setOnClickListener(act);
        rct = new Rect(0,0,0,0);
        paint.setColor(Color.WHITE);
        paint.setTypeface(act.app_font);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            super.onDraw(canvas);
        } else {
            // Repaints the whole view with the background color chosen in Init before the digits
            // are drawn.
            if (act.difficulty == 0) paint.setColor(Color.parseColor("#FFF0F5"));
            if (act.difficulty == 2) paint.setColor(Color.parseColor("#EFF2FB"));
            if (act.difficulty == 1) paint.setColor(Color.parseColor("#F5FFFA"));
            paint.setStyle(Paint.Style.FILL);
            rct.set(0,0,getWidth(), getHeight());
            canvas.drawRect(rct, paint);

            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            // Each digit from 0 to 9 gets an x in [0, ScreenWidth) and a baseline y in [0,
            // ScreenHeight), so digits near the edges may be partly cut off.
            paint.setTextSize(act.ScreenWidth / 4);
            paint.setStrokeWidth(act.ScreenWidth / 130);
            //scatter random outlined digits over the background
            for (int i = 0; i < 8; i++)
                canvas.drawText(Integer.toString(rnd.nextInt(10)), rnd.nextInt(act.ScreenWidth), rnd.nextInt(act.ScreenHeight),paint);
        }
    }
}
