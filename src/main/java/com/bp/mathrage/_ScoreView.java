/*
 * Draws the best-score card for the current difficulty. It shows a gray underlined heading, the
 * stored score and leaderboard position in the difficulty's color, and a trophy in a circle at the
 * right. act.difficulty indexes the activity's diff_names, diff_points and diff_leaderboards_pos
 * arrays, so it must be a valid index into each. Like the other buttons it forwards clicks to
 * MathActivity, redraws on touch, and is sized from the screen width, here full width by one
 * third.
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

public class _ScoreView extends Button implements View.OnTouchListener
{
	MathActivity act;
	public boolean pressed;
	private Paint paint;
	private Rect rct;

	public _ScoreView(Context context)
    {
        super(context);
        act = null;
		pressed = false;
		paint = new Paint();
        Init(context);
    }

	public _ScoreView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        act = null;
		pressed = false;
		paint = new Paint();
        Init(context);
    }
   
    public _ScoreView(Context context, AttributeSet attrs, int defStyle)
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
		
        // The context must be a MathActivity or the cast throws; all drawn values are read from
        // it.
        act = ((MathActivity)context);
		
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		this.setBackgroundColor(Color.TRANSPARENT);
		this.setOnTouchListener(this);
		this.setOnClickListener(act);
		
        rct = new Rect(0,0,0,0);
        
        paint.setColor(Color.WHITE);
        paint.setTypeface(act.app_font);
        paint.setAntiAlias(true);
        
		// For example, a screen width of 1080 gives a 1080 by 360 view.
		this.setWidth(act.ScreenWidth);
		this.setHeight(act.ScreenWidth / 3);
    }
   
    protected void onDetachedFromWindow()
    {
		super.onDetachedFromWindow();
		
		paint = null;
		act = null;
		rct = null;
	}
	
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

		paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(act.ScreenWidth / 18);
		// The heading starts at x 5 with its baseline at a quarter of the height.
		canvas.drawText(act.getString(R.string._highest) + act.diff_names[act.difficulty], 5, getHeight() / 4, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(act.ScreenWidth / 160);
		// The heading's bounds, measured at the same size, give the underline its end x. The line
		// lies ScreenWidth/54 below the baseline, e.g. 90 + 20 = 110 at 1080 by 360.
		paint.getTextBounds(act.getString(R.string._highest) + act.diff_names[act.difficulty], 0, (act.getString(R.string._highest) + act.diff_names[act.difficulty]).length(), rct);

		canvas.drawLine(5, getHeight() / 4 + act.ScreenWidth / 54, rct.width(), getHeight() / 4 + act.ScreenWidth / 54, paint);
		paint.setStyle(Paint.Style.FILL);

		// Difficulties 0 to 2 use the same color triplets as _OKButton; any other value keeps the
		// gray.
		if (act.difficulty == 0)
        {
			paint.setColor(Color.argb(255, 113, 164, 11 ));
        }
		if (act.difficulty == 1)
        {
			paint.setColor(Color.argb(255, 51, 153, 204 ));
        }
		if (act.difficulty == 2)
        {
			paint.setColor(Color.argb(255, 153, 51, 51 ));
        } 
		paint.setTextSize(act.ScreenWidth / 10);
		// Only the number is measured, and its height pushes both lines down below the heading. At
		// 1080 by 360 the score baseline is 90 + 49 plus that height, and the position baseline is
		// 120 + 120 plus that height.
		paint.getTextBounds(Integer.toString(act.diff_points[act.difficulty]), 0, Integer.toString(act.diff_points[act.difficulty]).length(), rct);
		canvas.drawText(act.getString(R.string._score) + Integer.toString(act.diff_points[act.difficulty]), act.ScreenWidth / 108, getHeight() / 4 + act.ScreenWidth / 22 + rct.height(), paint);

		canvas.drawText(act.getString(R.string._position) + Long.toString(act.diff_leaderboards_pos[act.difficulty]), act.ScreenWidth / 108, getHeight() / 3 + act.ScreenWidth / 9 + rct.height(), paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE); 
		// The circle sits in the rightmost square of side getHeight(), centered a third of the
		// height in from that square's left and top, with radius that third less 8. At 1080 by 360
		// that gives center (840, 120) and radius 112.
		canvas.drawCircle((getWidth() - getHeight()) + getHeight() / 2 * 2 / 3, getHeight() / 2 * 2 / 3, getHeight() / 2 * 2 / 3 - 8, paint);
		paint.setStyle(Paint.Style.STROKE);
		// Outline in the difficulty color; any other difficulty leaves it white from the fill.
		if (act.difficulty == 0)
        {
			paint.setColor(Color.argb(255, 113, 164, 11 ));
        }
		if (act.difficulty == 1)
        {
			paint.setColor(Color.argb(255, 51, 153, 204 ));
        }
		if (act.difficulty == 2)
        {
			paint.setColor(Color.argb(255, 153, 51, 51 ));
        }
		canvas.drawCircle((getWidth() - getHeight()) + getHeight() / 2 * 2 / 3, getHeight() / 2 * 2 / 3, getHeight() / 2 * 2 / 3 - 8, paint);

		// The trophy is decoded on every draw and recycled right after, so no bitmap is held
		// between frames.
		Bitmap bTrophy = BitmapFactory.decodeResource(this.getResources(), R.drawable.trophy, null);
		
        // The image is scaled into a rectangle inside the circle; at 1080 by 360 it spans x 747 to
        // 930 and y 27 to 213.
        canvas.drawBitmap(bTrophy, null, new Rect((getWidth() - getHeight()) + act.ScreenWidth / 40, act.ScreenWidth / 40, getWidth() - getHeight() / 3 - act.ScreenWidth / 35, getHeight() * 2 / 3 - act.ScreenWidth / 40), null);

		bTrophy.recycle();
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
    	
		super.onMeasure(act.ScreenWidth, act.ScreenWidth / 3);
   	
		this.setWidth(act.ScreenWidth);
		this.setHeight(act.ScreenWidth / 3);
    }
}
