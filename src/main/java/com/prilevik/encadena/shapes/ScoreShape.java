/*
 * Shows a score string as a floating label: the text is auto-sized to width through TextShapeUtils
 * and rendered once into bufferBitmap, then onDraw blits it. move starts a timed linear slide to a
 * target. Each onDraw call advances the position and fades the alpha from elapsed wall-clock time,
 * so the slide only progresses while the view keeps being redrawn.
 */
package com.prilevik.encadena.shapes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

@SuppressLint("ViewConstructor") 
public class ScoreShape extends View {
	
	public int width, height;
	public float currentX, currentY;
	public int color;
	public String score;
	
	private int sourceX, sourceY, targetX, targetY;
	private long timeAnimationStart, timeAnimationDuration;
	private boolean animating = false;
	private Paint paintAlpha = new Paint();
	
	public Bitmap bufferBitmap;
	private Canvas bufferCanvas;

	public ScoreShape (Context context,  
			int x, int y,
			int width,  
			int height, String score, 
			int colorScore, 
			int textborder) 
	{		
		super(context);
		
		bufferBitmap = Bitmap.createBitmap (width + textborder * 2, height, Bitmap.Config.ARGB_8888); 
        bufferCanvas = new Canvas (bufferBitmap);	

        this.score = score;        
        this.color = colorScore;
	    this.width = width;
	    this.height = height;
	    this.currentX = x;
	    this.currentY = y;
		
		Paint paint = new Paint();
		paint.setStyle (Paint.Style.FILL_AND_STROKE);
		paint.setAntiAlias (true);
		
		float currentTextSize = TextShapeUtils.getTextSize(width, height, score, paint);		
		float strokeWidth = currentTextSize / 18;

		paint.setStrokeWidth (strokeWidth);
		paint.setTextSize(currentTextSize);
	    
	    Rect bounds = new Rect(); 
		paint.getTextBounds (score, 0, score.length(), bounds);
		
		int textHeight = bounds.height();
		int TextWidth = bounds.width();
		
		paint.setColor (colorScore);		

		int textPos = width / 2 - TextWidth / 2;
		// Text is centred horizontally within width, offset by the side padding, and its baseline
		// is placed so the glyph bounds sit centred vertically; for example, height 60 and text
		// height 20 give baseline 40.
		bufferCanvas.drawText (score, textPos + textborder, (height + textHeight) / 2, paint);
	}

    public void onDraw (Canvas canvas) 
    {     	
		// Fraction of the animation elapsed; the score fades out as it moves
		float perc = 1;
		
    	// Example: a move from (0,0) to (100,50) over 1000 ms gives, 250 ms later, perc 0.25,
    	// position (25, 12.5) and alpha 191. A duration of 0 jumps straight to the target.
    	if (animating)
		{
			long timeNow = System.currentTimeMillis();				
			float timeDelta = timeNow - timeAnimationStart;
			
			if (timeDelta < timeAnimationDuration)
			{
				long despX = targetX - sourceX;
        		long despY = targetY - sourceY;        	        		
        		perc = timeDelta / timeAnimationDuration;
        		
	            currentX = sourceX + despX * perc;
	        	currentY = sourceY + despY * perc;
			}
			else
			{
				currentX = targetX;
				currentY = targetY;
				
				animating = false;
			}       	    
		}
		
		// perc stays 1 when not animating or once the duration has passed, so the bitmap is then
		// drawn with alpha 0.
		int transparency = (int)(255 * (1 - perc));		
		paintAlpha.setAlpha (transparency);
			
		canvas.drawBitmap (bufferBitmap, currentX, currentY, paintAlpha);    	
    }

    public void move (int toX, int toY, long timeDuration)
	{
		// The slide starts from the current position, which may be mid-animation, truncated to
		// whole pixels.
		sourceX = (int)currentX;
		sourceY = (int)currentY;
		animating = true;
		timeAnimationStart = System.currentTimeMillis();
		timeAnimationDuration = timeDuration;
		targetX = toX;
		targetY = toY;	
	}
	
	public void stopMoving ()
	{
		animating = false;
	}
	
	public boolean isAnimating()
	{	
		return animating;
	}
	
	public void recycle ()
	{
		bufferCanvas = null;
		bufferBitmap.recycle();
		bufferBitmap = null;
	}
	
	public Bitmap getBitmap ()
	{
		return bufferBitmap;
	}
}
