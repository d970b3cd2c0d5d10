/*
 * Draws a two-column strip of turns passed and total points on a transparent button whose clicks
 * go to MathActivity. Both values come from the activity's GameTurns list at draw time. The text
 * layout scales with the view's own width, while the view's size is set from the screen width in
 * Init and again in onMeasure. Touches toggle a pressed flag and redraw, and detaching drops the
 * references.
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

public class _GameDataView extends Button implements View.OnTouchListener
{
	MathActivity act;
	public boolean pressed;
	private Paint paint;
	private Rect rct;

	public _GameDataView(Context context)
    {
        super(context);
        act = null;
		pressed = false;
		paint = new Paint();
        Init(context);
    }

	public _GameDataView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        act = null;
		pressed = false;
		paint = new Paint();
        Init(context);
    }
   
    public _GameDataView(Context context, AttributeSet attrs, int defStyle)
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
		if (isInEditMode())
			return;
		
		// The context must be a MathActivity or the cast throws; the activity also receives this
		// view's clicks.
		act = ((MathActivity)context);
	
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		this.setBackgroundColor(Color.TRANSPARENT);
		this.setOnTouchListener(this);
		this.setOnClickListener(act);
		
        rct = new Rect(0,0,0,0);
        
        paint.setColor(Color.WHITE);
        paint.setTypeface(act.app_font);
        paint.setAntiAlias(true);
        
		this.setWidth((int)(act.ScreenWidth * act.w_h_koef));
		// Height is a quarter of the screen width, e.g. 1080 gives 270.
		this.setHeight(act.ScreenWidth / 4);
    }
   
    protected void onDetachedFromWindow()
    {
		super.onDetachedFromWindow();
		
		// onDraw must not run after this, as it dereferences paint and act unchecked.
		paint = null;
		act = null;
		rct = null;
	}
	
	public boolean onTouch(View v, MotionEvent event)
    {
		// Returning false below keeps Button's own handling, which performs the click sent to act.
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

		// Text is left-aligned and not measured, and sizes and positions scale with getWidth(). At
		// width 900 the labels are 50 px and the numbers 75 px, the columns start at x 10 and 450,
		// and the baselines sit at 45 and 120.
		paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(getWidth() / 18);
		canvas.drawText(act.getString(R.string._turnspassed), getWidth() / 90, getWidth() / 20, paint);

		paint.setTextSize(getWidth() / 12);
		// Shows one less than the number of GameTurns entries.
		canvas.drawText(Integer.toString(act.GameTurns.size() - 1), getWidth() / 90, getWidth() / 15 * 2, paint);

		paint.setTextSize(getWidth() / 18);
		canvas.drawText(act.getString(R.string._totalpoints), getWidth() / 2, getWidth() / 20, paint);

		paint.setTextSize(getWidth() / 12);
		// Points come from the second-to-last turn; below two entries that index would be
		// negative, so 0 is drawn.
		if (act.GameTurns.size() < 2)
        {
			canvas.drawText(Integer.toString(0), getWidth() / 2, getWidth() / 15 * 2, paint);
        }
		else
        {
			canvas.drawText(Integer.toString(act.GameTurns.get(act.GameTurns.size()-2).Points), getWidth() / 2, getWidth() / 15 * 2, paint);
        }
    }
   
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
    {
    	// Uses the default measurement when act is null, as in the layout editor or after
    	// detaching.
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
    	
		super.onMeasure((int)(act.ScreenWidth * act.w_h_koef), act.ScreenWidth / 4);
   	
		this.setWidth((int)(act.ScreenWidth * act.w_h_koef));
		this.setHeight(act.ScreenWidth / 4);
    }
}
