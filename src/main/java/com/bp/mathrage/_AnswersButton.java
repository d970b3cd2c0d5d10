/*
 * Draws a row of round answer cells for the latest turn in the activity's GameTurns and checks the
 * player's pick against it. The cell count is 3 plus max(0, difficulty - 1), and the height is
 * ScreenWidth divided by that count, so each cell is a square as tall as the view. On release, the
 * touched cell's index is compared with CorrectResult: a mismatch calls FinishGame(2), and a match
 * records the turn time, asks the activity for the next turn, redraws the equation and data views
 * and restarts the timer. The hosting context must be a MathActivity.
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

//This button is for actual result check. When player touches this, he is expected
//answer. And the result is what is compared with "correct" answer.
public class _AnswersButton extends Button implements View.OnTouchListener {
    MathActivity act = null;
    public boolean pressed=false;
    private Paint paint = new Paint();
    private Rect rct;

    public _AnswersButton(Context context) {
        super(context);
        Init(context);
    }

    public _AnswersButton(Context context, AttributeSet attrs) {
        super(context,attrs);
        Init(context);
    }

    public _AnswersButton(Context context, AttributeSet attrs, int defStyle) {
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

    /**
     * Skipped in the layout editor; in any other case the cast fails unless the host is a
     * MathActivity.
     */
    private void Init(Context context) {
        if (isInEditMode()) return;
        act = (MathActivity)context;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setBackgroundColor(Color.TRANSPARENT);
        setOnTouchListener(this);
        setOnClickListener(act);
        rct = new Rect(0,0,0,0);
        paint.setColor(Color.WHITE);
        paint.setTypeface(act.app_font);
        paint.setAntiAlias(true);
        setWidth(act.ScreenWidth);
        // E.g. ScreenWidth 1080 at difficulty 2 gives 4 cells and a height of 270.
        setHeight(act.ScreenWidth / (3 + Math.max(0, act.difficulty - 1) ));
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
        else if (event.getAction() == MotionEvent.ACTION_UP) {
            pressed = false;
            play_sound();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int res = 0;
            int j = Math.max(0, act.difficulty - 1);
            for (int i = 0; i<3+j; i++ ){
                //each answer occupies a square cell of the button's height
                if (( event.getX() >= getHeight()*i ) && ( event.getX() < getHeight()*i + getHeight() )) {
                    res = i;
                    // CorrectResult is compared with the cell index, so it holds a position in
                    // AllResults rather than the answer value.
                    if (res != act.GameTurns.get(act.GameTurns.size()-1).CorrectResult) {
                        act.FinishGame(2);
                        return true;
                    }
                    // Stores the difficulty's diff_time entry times 1000 minus the timer view's
                    // Segment; it has to be read before Start is called on the timer below.
                    act.GameTurns.get(act.GameTurns.size()-1).TimeTurn = act.diff_time[act.difficulty]*1000 -  ( (_TimerView) act.findViewById(R.id.timerView)).Segment ;
                    act.GenerateMathTurn();
                    act.findViewById(R.id.EquationView).invalidate();
                    act.findViewById(R.id.GameDataView).invalidate();
                    ( (_TimerView) act.findViewById(R.id.timerView)).Start();
                    break;
                }
            }
        }

        invalidate();
        // Returning false leaves the event to the normal button handling, so the click still
        // reaches the activity's listener.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            super.onDraw(canvas);
            return;
        }
        // The latest turn's AllResults must hold at least as many entries as there are cells.
        int j  = Math.max(0, act.difficulty - 1);
        for (int i = 0; i < 3 + j; i++) {
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            // Each cell gets a white disc and then a gray outline of radius height/2 minus
            // height/16, e.g. 135 - 16 = 119 for height 270.
            canvas.drawCircle(
                    getHeight() * i + getHeight()/2,
                    getHeight()/2,
                    getHeight()/2 - getHeight()/16,
                    paint
            );
            paint.setColor(Color.GRAY);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(act.ScreenWidth / 140);
            // Text size is ScreenWidth / (7 + difficulty), so harder levels with more cells get
            // smaller numbers.
            paint.setTextSize(act.ScreenWidth / (10 - (3 - act.difficulty) ) );

            canvas.drawCircle(
                    getHeight() * i + getHeight() / 2,
                    getHeight()/2,
                    getHeight() / 2 - getHeight()/16,
                    paint
            );

            paint.getTextBounds(
                    act.GameTurns.get(act.GameTurns.size() - 1).AllResults.get(i).toString(),
                    0,
                    act.GameTurns.get(act.GameTurns.size() - 1).AllResults.get(i).toString().length(),
                    rct
            );

            // The measured bounds center the number: x moves left by half its width, and the
            // baseline sits half its height below the cell center.
            canvas.drawText(
                    act.GameTurns.get(act.GameTurns.size() - 1).AllResults.get(i).toString(),
                    getHeight() * i + getHeight() / 2 - rct.width() / 2,
                    getHeight()/2 + rct.height()/2,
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
        super.onMeasure(act.ScreenWidth, act.ScreenWidth / (3 + Math.max(0, act.difficulty - 1) ) );

        // Uses the same size as Init whenever the activity is known, whatever the parent's measure
        // specs.
        setWidth(act.ScreenWidth);
        setHeight(act.ScreenWidth / (3 + Math.max(0, act.difficulty - 1) ) );
    }
}
