/*
 * Shows the equation of the latest turn in the activity's GameTurns as gray text, centered across
 * the screen width. The view is ScreenWidth wide and ScreenWidth/5 tall; touches only set pressed
 * and trigger a redraw, and clicks go to the activity. The hosting context must be a MathActivity,
 * and GameTurns must be non-empty whenever it draws.
 */
package com.bp.mathrage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class _EquationView extends Button implements View.OnTouchListener {
    MathActivity act = null;
    public boolean pressed=false;
    private Paint paint = new Paint();
    private Rect rct;

    public _EquationView(Context context) {
        super(context);
        Init(context);
    }

    public _EquationView(Context context, AttributeSet attrs) {
        super(context,attrs);
        Init(context);
    }

    public _EquationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Init(context);
    }

    public void play_sound() {
        try {
            AudioManager am = (AudioManager) act.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                switch (am.getRingerMode()) {
                    case AudioManager.RINGER_MODE_SILENT:
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        break;
                }
            }
        } catch (NullPointerException e) {

        }
    }

    private void Init(Context context) {
        if (isInEditMode()) return;
        else act = (MathActivity)context;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setBackgroundColor(Color.TRANSPARENT);
        setOnTouchListener(this);
        setOnClickListener(act);
        rct = new Rect(0,0,0,0);
        paint.setColor(Color.WHITE);
        paint.setTypeface(act.app_font);
        paint.setAntiAlias(true);
        setWidth(act.ScreenWidth);
        setHeight(act.ScreenWidth / 5);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        paint = null;
        act = null;
        rct = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) pressed = true;
        else if (event.getAction() == MotionEvent.ACTION_UP) {pressed = false; play_sound();}
        invalidate();
        // Returning false keeps the normal button handling, so the click still reaches the
        // activity.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            super.onDraw(canvas);
        } else {
            paint.setColor(Color.GRAY);
            paint.setStyle(Paint.Style.FILL);
            // Text size is ScreenWidth / (7 + difficulty), e.g. 1080 at difficulty 1 gives 135.
            paint.setTextSize(act.ScreenWidth / (10 - (3 - act.difficulty) ) );
            paint.getTextBounds(
                    act.GameTurns.get(act.GameTurns.size() - 1).Equation,
                    0,
                    act.GameTurns.get(act.GameTurns.size() - 1).Equation.length(),
                    rct
            );

            // Subtracting half the measured width from the screen middle centers the text, and the
            // baseline sits on the view's bottom edge, so any part below the baseline, such as
            // bracket tails, extends past it.
            canvas.drawText(
                    act.GameTurns.get(act.GameTurns.size() - 1).Equation,
                    act.ScreenWidth / 2 - rct.width() / 2,
                    getHeight(),
                    paint
            );



        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (act==null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (isInEditMode()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            return;

        }
        //Just in case
        super.onMeasure(act.ScreenWidth, act.ScreenWidth / 5 );

        // Fixes the size to Init's values whatever the parent's measure specs.
        setWidth(act.ScreenWidth);
        setHeight(act.ScreenWidth / 5);
    }
}
