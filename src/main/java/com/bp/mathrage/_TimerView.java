/*
 * Shows a countdown as a ring: a grey track, a yellow arc from the top that grows with elapsed
 * time, and the elapsed seconds as text. Start builds a CountDownTimer that lasts
 * act.diff_time[act.difficulty] seconds and ticks every 10 ms. Each tick writes elapsed
 * milliseconds into Segment and redraws, and onDraw turns Segment into the arc sweep. When time
 * runs out, the view calls act.FinishGame(1). Detaching from the window cancels the timer.
 */
package com.bp.mathrage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

public class _TimerView extends Button {
    MathActivity act = null;

    public boolean pressed = false;
    private Paint paint = new Paint();
    /**
     * Elapsed time in milliseconds, from 0 up to the full duration.
     */
    public long Segment = 0;
    /**
     * Lets the anonymous timer reach the view, since this inside it refers to the timer.
     */
    private _TimerView self = this;
    private CountDownTimer timer;

    private Rect rct;

    public _TimerView(Context context) {
        super(context);
        Init(context);
    }
    public _TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }
    public _TimerView(Context context, AttributeSet attrs, int defStyle) {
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

    public void Start() {
        // initially start ring
        Segment = 0;
        self.invalidate();

        // Stops an earlier countdown, so two timers do not both update Segment and both end the
        // game.
        if (timer != null)
            timer.cancel();

        timer = new CountDownTimer(act.diff_time[act.difficulty] * 1000, 10) {
            public void onTick(long millisUntilFinished) {
                // Elapsed equals total minus remaining; for 30 s with 12000 ms left, Segment
                // becomes 18000.
                Segment = act.diff_time[act.difficulty] * 1000 - millisUntilFinished;

                // update ring
                self.invalidate();
            }

            public void onFinish() {
                // The last tick may not reach the full duration, so this sets it and closes the
                // ring at 360 degrees.
                Segment = act.diff_time[act.difficulty] * 1000;

                // update ring
                self.invalidate();

                act.FinishGame(1);
            }
        }.start();
    }

    private void Init(Context context) {
        if (isInEditMode())
            return;

        act = (MathActivity) context;

        setWidth(act.ScreenWidth/2);
        setHeight(act.ScreenWidth/2);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setBackgroundColor(Color.TRANSPARENT);

        rct = new Rect(0, 0, 0, 0);

        paint.setColor(Color.WHITE);
        paint.setTypeface(act.app_font);
        paint.setAntiAlias(true);
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the countdown, so it cannot redraw or call FinishGame after the view is gone.
        if (timer != null)
            timer.cancel();

        timer = null;
        paint = null;
        act = null;
        rct = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            super.onDraw(canvas);
        }
        else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);

            paint.setColor(Color.parseColor("#c4c4c4"));
            paint.setStrokeWidth(act.ScreenWidth/13);
            paint.setStyle(Paint.Style.STROKE);
            // The centre is at a quarter of the screen width, the middle of the half-width view;
            // the radius is reduced by half the stroke. At 1080 the centre is 270, the stroke 83
            // and the radius 229.
            canvas.drawCircle(act.ScreenWidth/4, act.ScreenWidth/4, act.ScreenWidth/4-act.ScreenWidth/26, paint);

            paint.setColor(Color.parseColor("#FFDB4C"));
            paint.setStrokeWidth(act.ScreenWidth/13);
            paint.setStyle(Paint.Style.FILL);
            RectF rectF=new RectF();
            paint.setStyle(Paint.Style.STROKE);
            // The bounds match the grey circle, 41 to 499 at a width of 1080.
            rectF.set(act.ScreenWidth/26, act.ScreenWidth/26, act.ScreenWidth/2-act.ScreenWidth/26, act.ScreenWidth/2-act.ScreenWidth/26);

            // 270 degrees is the top of the circle and the sweep runs clockwise; in long
            // arithmetic, 18000*360/30000 gives 216 degrees.
            canvas.drawArc(rectF, 270, Segment*360/(act.diff_time[act.difficulty]*1000), false, paint);

            paint.setStrokeWidth(0);
            paint.setColor(Color.parseColor("#8E8E93"));
            paint.setTextSize(act.ScreenWidth/6);
            // One decimal of seconds, so 18000 shows as 18.0.
            paint.getTextBounds(String.format("%.1f", Segment/1000f), 0, String.format("%.1f", Segment/1000f).length(), rct);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(String.format("%.1f", Segment/1000f),
                    getWidth() / 4,
                    getWidth() * 3 / 5, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (act == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        else if (isInEditMode()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        else {
            // Ignores the parent's constraints and uses half the screen width for both sides.
            super.onMeasure(act.ScreenWidth / 2, act.ScreenWidth / 2);

            setWidth(act.ScreenWidth / 2);
            setHeight(act.ScreenWidth / 2);
        }
    }
}
