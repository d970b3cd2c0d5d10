/*
 * Draws an end-of-game summary onto a transparent, software-layered button whose clicks go to the
 * hosting MathActivity. Every figure is read from the activity at draw time. The turn count and
 * points come from its GameTurns list, the headline from finish_game_reason, and the equation and
 * correct answer from the last turn. Init binds the activity, sets up the shared Paint and Rect
 * and sizes the view, and onMeasure repeats that size. onTouch tracks a pressed flag and redraws,
 * and onDetachedFromWindow drops the references.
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

public class _FinishGameStats extends Button implements View.OnTouchListener
{
	/**
	 * Set in Init from the constructing context and cleared on detach; it stays null in the layout
	 * editor.
	 */
	MathActivity act;
	public boolean pressed;
	/**
	 * Paint and Rect are reused across draws; rct receives the text bounds used to center each
	 * line.
	 */
	private Paint paint;
	private Rect rct;

	/**
	 * All three constructors reset the fields and run Init, so a view built in code or inflated
	 * from XML is set up the same way.
	 */
	public _FinishGameStats(Context context)
    {
        super(context);
        act = null;
		pressed = false;
		paint = new Paint();
        Init(context);
    }

	public _FinishGameStats(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        act = null;
		pressed = false;
		paint = new Paint();
        Init(context);
    }
   
    public _FinishGameStats(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        act = null;
		pressed = false;
		paint = new Paint();
        Init(context);
    }

	public void play_sound()
    {
        try
		{
			if (((AudioManager)act.getSystemService(Context.AUDIO_SERVICE)).getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
			{
			}
        } catch (NullPointerException ex)
        {
        }
    }
   
    private void Init(Context context)
    {
		// The layout editor has no MathActivity, so setup stops here and act and rct stay null;
		// onDraw and onMeasure check edit mode before using them.
		if (isInEditMode())
			return; 
		
        // The context must be a MathActivity, or the cast throws ClassCastException; the same
        // activity becomes the click listener below.
        act = ((MathActivity)context);
		
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		this.setBackgroundColor(Color.TRANSPARENT);
		// onTouch returns false, so Button's own touch handling still runs and delivers the click
		// to act.
		this.setOnTouchListener(this);
		this.setOnClickListener(act);
		
        rct = new Rect(0,0,0,0);
        
        paint.setColor(Color.WHITE);
        paint.setTypeface(act.app_font);
        paint.setAntiAlias(true);
		
		// Width is the screen width scaled by w_h_koef and truncated; height is two thirds of the
		// screen height, e.g. 1920 gives 1280.
		this.setWidth((int)(act.ScreenWidth * act.w_h_koef));
		this.setHeight(act.ScreenHeight * 2 / 3);
    }
   
    protected void onDetachedFromWindow()
    {
		super.onDetachedFromWindow();
		
		// onDraw must not run after this, since it uses paint and act without null checks;
		// onMeasure falls back to the default once act is null.
		paint = null;
		act = null;
		rct = null;
	}
	
	public boolean onTouch(View v, MotionEvent event)
    {
		// ACTION_DOWN sets the flag and ACTION_UP clears it; other actions leave it unchanged, and
		// every event triggers a redraw.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
			pressed = true;
        }
		else 
		if (event.getAction() == MotionEvent.ACTION_UP)
        {
			pressed = false;
			play_sound();
        }
        
		invalidate();
		return false;
    }
   
    protected void onDraw(Canvas canvas)
    {
		if (isInEditMode())
        {
			super.onDraw(canvas);
			return;
        }

		// Each line is centered by measuring it at the text size set just before, then starting at
		// half the width minus half the text width. For example, width 800 and text 300 wide give
		// x = 250. The y values are baselines at fixed fractions of the view height.
		paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(act.ScreenWidth / 18);
		paint.getTextBounds(act.getString(R.string._turnspassed), 0, act.getString(R.string._turnspassed).length(), rct);
		canvas.drawText(act.getString(R.string._turnspassed), getWidth() / 2 - rct.width() / 2, getHeight() / 8, paint);

		paint.setTextSize(act.ScreenWidth / 10);
		// Turns shown is one less than the size of GameTurns, e.g. 5 entries display 4.
		paint.getTextBounds(Integer.toString(act.GameTurns.size()-1), 0, Integer.toString(act.GameTurns.size()-1).length(), rct);
		canvas.drawText(Integer.toString(act.GameTurns.size()-1), getWidth() / 2 - rct.width() / 2, getHeight() / 5, paint);

		paint.setTextSize(act.ScreenWidth / 18);
		paint.getTextBounds(act.getString(R.string._totalpoints), 0, act.getString(R.string._totalpoints).length(), rct);
		canvas.drawText(act.getString(R.string._totalpoints), getWidth() / 2 - rct.width() / 2, (int)(getHeight() * 0.27), paint);

		paint.setTextSize(act.ScreenWidth / 6);
		// Points come from the second-to-last turn; with fewer than two entries that index would
		// be negative, so 0 is shown instead.
		if (act.GameTurns.size() < 2)
        {
			paint.getTextBounds("0", 0, 1, rct);
			canvas.drawText(Integer.toString(0), getWidth() / 2 - rct.width() / 2, (int)(getHeight() * 0.4), paint);
        }
		else
        {
			paint.getTextBounds(Integer.toString(act.GameTurns.get(act.GameTurns.size()-2).Points), 0, Integer.toString(act.GameTurns.get(act.GameTurns.size()-2).Points).length(), rct);
			canvas.drawText(Integer.toString(act.GameTurns.get(act.GameTurns.size()-2).Points), getWidth() / 2 - rct.width() / 2, (int)(getHeight() * 0.4), paint);
        }

		// A finish_game_reason of 1 shows the _timeout headline and any other value shows _wrong;
		// apart from that string both branches draw the same lines.
		if (act.finish_game_reason == 1)
        {
			// The headline is an outline of stroke width 2 at one eighth of the screen width; the
			// style returns to fill for the lines below.
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			paint.setTextSize(act.ScreenWidth / 8);
			paint.getTextBounds(act.getString(R.string._timeout), 0, act.getString(R.string._timeout).length(), rct);
			canvas.drawText(act.getString(R.string._timeout), getWidth() / 2 - rct.width() / 2, (int)(getHeight() * 0.6), paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(act.ScreenWidth / 10);

			// GameTurns must hold at least one entry here, since the last turn's Equation and
			// answer are read without a size check.
			paint.getTextBounds(act.GameTurns.get(act.GameTurns.size()-1).Equation, 0, act.GameTurns.get(act.GameTurns.size()-1).Equation.length(), rct);
			canvas.drawText(act.GameTurns.get(act.GameTurns.size()-1).Equation, getWidth() / 2 - rct.width() / 2, (int)(getHeight() * 0.75), paint);

			// The answer is the AllResults element at index CorrectResult, appended to the
			// _answeris string; the whole string is measured so it can be centered.
			paint.getTextBounds(act.getString(R.string._answeris) + String.valueOf(act.GameTurns.get(act.GameTurns.size()-1).AllResults.get(act.GameTurns.get(act.GameTurns.size()-1).CorrectResult)), 0,(act.getString(R.string._answeris) + String.valueOf(act.GameTurns.get(act.GameTurns.size()-1).AllResults.get(act.GameTurns.get(act.GameTurns.size()-1).CorrectResult))).length(), rct);
			canvas.drawText(act.getString(R.string._answeris) + String.valueOf(act.GameTurns.get(act.GameTurns.size()-1).AllResults.get(act.GameTurns.get(act.GameTurns.size()-1).CorrectResult)), getWidth() / 2 - rct.width() / 2, (int)(getHeight() * 0.9), paint);
        }
		else
        {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			paint.setTextSize(act.ScreenWidth / 8);
			paint.getTextBounds(act.getString(R.string._wrong), 0, act.getString(R.string._wrong).length(), rct);
			canvas.drawText(act.getString(R.string._wrong), getWidth() / 2 - rct.width() / 2, (int)(getHeight() * 0.6), paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(act.ScreenWidth / 10);

			paint.getTextBounds(act.GameTurns.get(act.GameTurns.size()-1).Equation, 0, act.GameTurns.get(act.GameTurns.size()-1).Equation.length(), rct);
			canvas.drawText(act.GameTurns.get(act.GameTurns.size()-1).Equation, getWidth() / 2 - rct.width() / 2, (int)(getHeight() * 0.75), paint);

			paint.getTextBounds(act.getString(R.string._answeris) + String.valueOf(act.GameTurns.get(act.GameTurns.size()-1).AllResults.get(act.GameTurns.get(act.GameTurns.size()-1).CorrectResult)), 0, (act.getString(R.string._answeris) + String.valueOf(act.GameTurns.get(act.GameTurns.size()-1).AllResults.get(act.GameTurns.get(act.GameTurns.size()-1).CorrectResult))).length(), rct);
			canvas.drawText(act.getString(R.string._answeris) + String.valueOf(act.GameTurns.get(act.GameTurns.size()-1).AllResults.get(act.GameTurns.get(act.GameTurns.size()-1).CorrectResult)), getWidth() / 2 - rct.width() / 2, (int)(getHeight() * 0.9), paint);
        }
    }
   
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
    {
    	// act is null in the layout editor and after detaching, so the default measurement is used
    	// then.
    	if (act == null)
        {
    		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    		return;
        }
    	
    	if (isInEditMode())
        {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
        }
    	
		// Re-applies the size from Init, screen width times w_h_koef by two thirds of the screen
		// height, both to the measurement and through setWidth and setHeight.
		super.onMeasure((int)(act.ScreenWidth * act.w_h_koef), act.ScreenHeight * 2 / 3);
   	
		this.setWidth((int)(act.ScreenWidth * act.w_h_koef));
		this.setHeight(act.ScreenHeight * 2 / 3);
    }
}
