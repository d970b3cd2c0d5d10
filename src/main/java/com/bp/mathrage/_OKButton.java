/*
 * Draws a round OK button tinted by MathActivity's current difficulty; the activity also receives
 * its clicks. onTouch sets the pressed flag, which onDraw reads to deepen the inner tint while a
 * finger is down. It invalidates so the change shows at once. Init and onMeasure both size the
 * view as a square a quarter of the screen width across.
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

public class _OKButton extends Button implements View.OnTouchListener
{
	MathActivity act;
	public boolean pressed;
	private Paint paint;
	private Rect rct;

	public _OKButton(Context context)
    {
        super(context);
        act = null;
		pressed = false;
		paint = new Paint();
        Init(context);
    }

	public _OKButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        act = null;
		pressed = false;
		paint = new Paint();
        Init(context);
    }
   
    public _OKButton(Context context, AttributeSet attrs, int defStyle)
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
		
        // The context must be a MathActivity or the cast throws; difficulty, app_font and
        // ScreenWidth are all read from it.
        act = ((MathActivity)context);
		this.getTextSize();
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		this.setBackgroundColor(Color.TRANSPARENT);
		this.setOnTouchListener(this);
		this.setOnClickListener(act);
		
        rct = new Rect(0,0,0,0);
        
        paint.setColor(Color.WHITE);
        paint.setTypeface(act.app_font);
        paint.setAntiAlias(true);
        
		// For example, a screen width of 1080 gives a 270 by 270 view.
		this.setWidth(act.ScreenWidth / 4);
		this.setHeight(act.ScreenWidth / 4);
    }
   
    protected void onDetachedFromWindow()
    {
		super.onDetachedFromWindow();
		
		paint = null;
		act = null;
		rct = null;
	}
	
	/**
	 * onDraw reads pressed: ACTION_DOWN sets it and ACTION_UP clears it. Returning false leaves
	 * the click to Button's handling, which calls act.
	 */
	public boolean onTouch(View v, MotionEvent event)
    {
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

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE); 
		// Three passes draw the same circle: opaque white fill, translucent difficulty tint, then
		// an opaque outline. It is centered at half the height on both axes and inset by 8 px, so
		// it relies on the view being square; at 270 px the radius is 127.
		canvas.drawCircle(getHeight() / 2, getHeight() / 2, getHeight() / 2 - 8, paint);
		paint.setStyle(Paint.Style.FILL);
		// Alpha is 60 while pressed and 20 otherwise; for a difficulty outside 0 to 2 the color
		// stays white from the previous pass.
		if (act.difficulty == 0) paint.setColor(Color.argb((pressed) ? 60 :  20, 113, 164, 11 )); 
		if (act.difficulty == 1) paint.setColor(Color.argb((pressed) ? 60 :  20, 51, 153, 204 )); 
		if (act.difficulty == 2) paint.setColor(Color.argb((pressed) ? 60 :  20, 153, 51, 51 )); 
		canvas.drawCircle(getHeight() / 2, getHeight() / 2, getHeight() / 2 - 8, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(act.ScreenWidth / 160);
		// Red stays only when difficulty is not 0, 1 or 2. Stroke width is the screen width over
		// 160, e.g. 6 px at 1080.
		paint.setColor(Color.RED); 
		if (act.difficulty == 0) paint.setColor(Color.argb(255, 113, 164, 11 ));
		if (act.difficulty == 1) paint.setColor(Color.argb(255, 51, 153, 204 ));
		if (act.difficulty == 2) paint.setColor(Color.argb(255, 153, 51, 51 ));
		canvas.drawCircle(getHeight() / 2, getHeight() / 2, getHeight() / 2 - 8, paint);
		
		paint.setTextSize(act.ScreenWidth / 12);
		// The label is measured at the new text size, then shifted left by half its width and its
		// baseline down by half its height, so its bounds center on the circle.
		paint.getTextBounds("OK", 0, 2, rct);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawText("OK", getHeight() / 2 - rct.width() / 2, getHeight() / 2 + rct.height() / 2, paint);

    }
   
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
    {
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
    	
		super.onMeasure(act.ScreenWidth / 4, act.ScreenWidth / 4);
   	
		this.setWidth(act.ScreenWidth / 4);
		this.setHeight(act.ScreenWidth / 4);
    }
}
