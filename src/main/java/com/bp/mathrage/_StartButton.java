/*
 * Draws a round start button half the host activity's screen width across: a white disc, a green
 * tint that deepens while pressed, a green ring and the label in upper case near its centre. Init
 * takes the screen width, font and click handler from the MathActivity context, so the view must
 * be inflated inside that activity. onTouch records press state and redraws, while taps still
 * reach the activity as clicks.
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

public class _StartButton extends Button implements View.OnTouchListener {
    private Rect rct;
    /**
     * Stays null in the layout editor because Init returns early there; onMeasure checks this.
     */
    MathActivity act = null;

    /**
     * Set by onTouch and read by onDraw to choose the tint alpha.
     */
    public boolean pressed = false;
    private Paint paint = new Paint();

    public _StartButton(Context context) {
        super(context);
        Init(context);
    }
    public _StartButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }
    public _StartButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Init(context);
    }
    public void play_sound() {
        try {
            // only queries the ringer mode; no sound is played
            ((AudioManager)act.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
        }
        catch (NullPointerException nullPointerException) {}
    }
    /**
     * Sets a square size of half the screen width; for example, 1080 gives a 540 by 540 button.
     */
    private void Init(Context context) {
        if (isInEditMode())
            return;

        act = (MathActivity) context;
        getTextSize();

        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setBackgroundColor(Color.TRANSPARENT);
        setOnTouchListener(this);
        // Taps go to the activity's click handler because onTouch returns false.
        setOnClickListener(act);

        rct = new Rect(0, 0, 0, 0);

        paint.setColor(Color.WHITE);
        paint.setTypeface(act.app_font);
        paint.setAntiAlias(true);

        setWidth(act.ScreenWidth/2);
        setHeight(act.ScreenWidth/2);
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        paint = null;
        act = null;
        rct = null;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            pressed = true;
        }
        else if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
            pressed = false;
            play_sound();
        }
        invalidate();
        // Returning false leaves the event unconsumed, so the normal click processing still runs
        // and the activity's listener fires.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            super.onDraw(canvas);
        }
        else {
            // Empty text draws nothing, not even the circles.
            if (getText() != null && getText().toString().length() != 0) {
                String str = getText().toString().toUpperCase();

                // draw outter-filled
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                // Uses the width for both centre coordinates, which assumes a square view; the
                // radius is 8 pixels less than half the width, so the ring stays inside the view.
                canvas.drawCircle(getWidth()/2, getWidth()/2, getWidth()/2-8, paint);

                // draw pressed State
                paint.setStyle(Paint.Style.FILL);
                if (pressed)
                    paint.setColor(Color.argb(60, 153, 204, 51));
                else
                    paint.setColor(Color.argb(20, 153, 204, 51));
                canvas.drawCircle(getWidth()/2, getWidth()/2, getWidth()/2-8, paint);


                // draw outter-border
                paint.setStyle(Paint.Style.STROKE);
                // Integer division, so a 1080 wide screen gives a stroke 6 pixels wide.
                paint.setStrokeWidth(act.ScreenWidth / 160);
                paint.setColor(Color.argb(255, 153, 204, 51));
                canvas.drawCircle(getWidth()/2, getWidth()/2, getWidth()/2-8, paint);


                paint.setTextSize(act.ScreenWidth / 9);
                paint.getTextBounds(str, 0, str.length(), rct);
                paint.setStrokeWidth(act.ScreenWidth / 320);
                paint.setStyle(Paint.Style.FILL);
                // Shifts left by half the text bounds width and down by half their height, so the
                // baseline places the label roughly in the centre.
                canvas.drawText(str,
                        getWidth() / 2 - rct.width() / 2,
                        getWidth() / 2 + rct.height() / 2, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the default measurement when Init did not run, as in the layout editor.
        if (act == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        else if (isInEditMode()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        else {
            if (getText()==null || getText().toString().length() == 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            else {
                super.onMeasure(act.ScreenWidth / 2, act.ScreenWidth / 2);

                setWidth(act.ScreenWidth / 2);
                setHeight(act.ScreenWidth / 2);
            }
        }
    }
}
