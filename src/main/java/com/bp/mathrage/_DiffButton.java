/*
 * Draws a selectable round icon with two lines of text, colored by the activity's difficulty 0, 1
 * or 2. With no tag set, the icon and the text come from the difficulty's drawable and from the
 * activity's diff_names and diff_time_Str entries; with any tag, a rate icon and the words RATE
 * and ME are shown. Touches only set pressed, which deepens the icon's tint, and trigger a redraw,
 * while clicks go to the activity. The hosting context must be a MathActivity.
 */
package com.bp.mathrage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

//This button is for difficulty select. Only needs location coordinates and image
//which is just click-able circle with pressed effect.
public class _DiffButton extends Button implements View.OnTouchListener {
    MathActivity act = null;
    public boolean pressed=false;
    private Paint paint = new Paint();
    private Rect rct;

    public _DiffButton(Context context) {
        super(context);
        Init(context);
    }

    public _DiffButton(Context context, AttributeSet attrs) {
        super(context,attrs);
        Init(context);
    }

    public _DiffButton(Context context, AttributeSet attrs, int defStyle) {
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
        getTextSize();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setBackgroundColor(Color.TRANSPARENT);
        setOnTouchListener(this);
        setOnClickListener(act);
        rct = new Rect(0,0,0,0);
        paint.setColor(Color.WHITE);
        paint.setTypeface(act.app_font);
        paint.setAntiAlias(true);
        // Init sizes the view to half the screen width by a quarter, and onMeasure later sets the
        // width to two thirds.
        setWidth(act.ScreenWidth / 2);
        setHeight(act.ScreenWidth / 4);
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
        else if (event.getAction() == MotionEvent.ACTION_UP ){
            pressed = false;
            play_sound();
        }

        invalidate();
        // Returning false keeps the normal button handling, so clicks still reach the activity's
        // listener.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            super.onDraw(canvas);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);

            // The icon disc sits in the left square of side ScreenWidth/4, e.g. ScreenWidth 1080
            // gives center (135, 135) and radius 127.
            canvas.drawCircle(
                    act.ScreenWidth / 8,
                    act.ScreenWidth / 8,
                    act.ScreenWidth / 8 - 8,
                    paint
            );

            paint.setStyle(Paint.Style.FILL);
            // A translucent overlay in the difficulty color, with alpha 20 normally and 60 while
            // pressed, is drawn over the white disc to give the pressed effect.
            int Intensity = 20;
            if (pressed) Intensity = 60;
            if (act.difficulty == 0) paint.setColor(Color.argb(
                    Intensity,
                    113, 164, 11
                    )
            );
            //led green

            if (act.difficulty == 1) paint.setColor(Color.argb(
                    Intensity,
                    51, 153, 204
                    )
            );

            if (act.difficulty == 2) paint.setColor(Color.argb(
                    Intensity,
                    153, 51, 51
                    )
            );

            canvas.drawCircle(
                    act.ScreenWidth/8,
                    act.ScreenWidth/8,
                    act.ScreenWidth/8 - 8,
                    paint
            );



            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(act.ScreenWidth / 160);
            // RED remains only for a difficulty outside 0 to 2; the checks below replace it with
            // the opaque difficulty color for the ring.
            paint.setColor(Color.RED);

            if (act.difficulty == 0) paint.setColor(Color.argb(
                    255,
                    113, 164, 11
                    )
            );
            //led green

            if (act.difficulty == 1) paint.setColor(Color.argb(
                    255,
                    51, 153, 204
                    )
            );

            if (act.difficulty == 2) paint.setColor(Color.argb(
                    255,
                    153, 51, 51
                    )
            );

            canvas.drawCircle(
                    act.ScreenWidth / 8,
                    act.ScreenWidth / 8,
                    act.ScreenWidth / 8 - 8,
                    paint
            );


            // The bitmap is decoded on every draw and recycled right after it is drawn, so no
            // decoded image is kept between frames.
            Bitmap ic;
            if (this.getTag() == null) {

                ic = null;

                if (act.difficulty == 0) ic = BitmapFactory.decodeResource(getResources(), R.drawable.a, null);
                if (act.difficulty == 1) ic = BitmapFactory.decodeResource(getResources(), R.drawable.b, null);
                if (act.difficulty == 2) ic = BitmapFactory.decodeResource(getResources(), R.drawable.c, null);
            } else ic = BitmapFactory.decodeResource(getResources(), R.drawable.rate, null);

            // Scales the image into a square inset by ScreenWidth/24, e.g. from (45, 45) to (225,
            // 225) for ScreenWidth 1080 and height 270.
            canvas.drawBitmap(
                    ic,
                    null,
                    new Rect(
                            act.ScreenWidth/24,
                            act.ScreenWidth/24,
                            getHeight() - act.ScreenWidth/24,
                            getHeight() - act.ScreenWidth/24
                    ),
                    null
            );
            ic.recycle();

            if (act.difficulty == 0) paint.setColor(Color.argb(
                    255,
                    113, 164, 11
                    )
            );
            //led green

            if (act.difficulty == 1) paint.setColor(Color.argb(
                    255,
                    51, 153, 204
                    )
            );

            if (act.difficulty == 2) paint.setColor(Color.argb(
                    255,
                    153, 51, 51
                    )
            );

            paint.setColor(Color.GRAY);
            paint.setStyle(Paint.Style.FILL);
            // Both text lines start 10 pixels right of the icon square, at one third and two
            // thirds of the height.
            paint.setTextSize(act.ScreenWidth / 14);

            if (this.getTag() == null) {

                // Labels come from the activity's arrays indexed by difficulty, so both arrays
                // need an entry for each difficulty used.
                canvas.drawText(
                        act.diff_names[act.difficulty],
                        act.ScreenWidth/4 + 10,
                        getHeight() / 3,
                        paint);
                canvas.drawText(
                        act.diff_time_Str[act.difficulty],
                        act.ScreenWidth/4  + 10,
                        (getHeight() * 2/3),
                        paint
                );

            } else {
                canvas.drawText(
                        "RATE",
                        act.ScreenWidth/4 + 10,
                        getHeight() / 3,
                        paint
                );
                canvas.drawText(
                        "ME",
                        act.ScreenWidth/4 + 10,
                        getHeight() * 2/3,
                        paint
                );
            }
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
        // Sizes the view from the activity's screen width rather than the parent's specs, then
        // fixes it at two thirds of the screen width by a quarter.
        super.onMeasure(act.ScreenWidth*2/3, act.ScreenWidth/4);

        setWidth(act.ScreenWidth*2/3);
        setHeight(act.ScreenWidth/4);
    }
}
