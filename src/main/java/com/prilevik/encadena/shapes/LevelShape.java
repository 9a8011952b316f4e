/*
 * Prerenders a level button once, in the constructor, into a private bitmap: a rounded frame in
 * the given color, a white inset, and for unlocked levels the number in the top two thirds plus,
 * when time is positive, the time in the bottom third. The text is painted by calling
 * TextShape.onDraw directly on the buffer canvas. This view's own onDraw only copies that bitmap
 * to currentX, currentY.
 */
package com.prilevik.encadena.shapes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

@SuppressLint("ViewConstructor")
public class LevelShape extends View {

	public int width, height;
	
	public int currentX, currentY;
	
	private Bitmap bufferBitmap;
	private Canvas bufferCanvas;
	

	@SuppressLint("WrongCall")
	public LevelShape(Context context, 
					  int x, 
					  int y,
					  int dpTextSize,
					  int width, 
					  int height,
					  String number,
					  int time,
					  int color, 
					  int color2, 
					  boolean unlocked) {
		super(context);

		this.currentX = x;
		this.currentY = y;
		this.width = width;
		this.height = height;
		
		this.bufferBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		this.bufferCanvas = new Canvas(this.bufferBitmap);
		RectF rect = null;
		Paint paint = new Paint();
	    paint.setColor(color);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setAntiAlias(true);
	    
	    rect = new RectF();
	    rect.set(0, 0, width, height);        
        
        // Frame thickness is a twentieth of height; with height 100 it is 5 px, the outer radius
        // is 35 and the inner 30, so the colored ring keeps about the same width around the
        // corners.
        int rectBorder = height/20;
        bufferCanvas.drawRoundRect( 
        		rect, 
        		(float)(height*0.3) + rectBorder, 
        		(float)(height*0.3) + rectBorder,
        		paint); 

        // Reusing the paint in white fills the inset area, leaving only the border ring in the
        // level color.
        paint.setColor(Color.WHITE);
	    rect.set(rectBorder, rectBorder, width - rectBorder, height-rectBorder);        
        bufferCanvas.drawRoundRect( 
        		rect, 
        		(float)(height*0.3), 
        		(float)(height*0.3),
        		paint); 

		TextShape textShape = null;

		// Locked levels get only the frame, with no text.
		if (unlocked == true)
		{
			int[] colors = new int[1];

			colors[0] = color;
			textShape = new TextShape(context, 
									0, 
									0,
									dpTextSize,
								    width,
								    height*2/3,
								    number,
								    0,
								    colors,
								    true,
								    false,
								    false,
									0,
									false);			
			
			textShape.onDraw(bufferCanvas);
			
			// The time line uses half the text size and the bottom third of the height, below the
			// number.
			if (time > 0)
			{
				TextShape textShape2 = new TextShape(context, 
										0, 
										height*2/3,
										dpTextSize/2,
									    width,
									    height/3,
									    String.valueOf(time),
									    0,
									    colors,
									    true,
									    false,
									    false,
										0,
										false);
				textShape2.onDraw(bufferCanvas);
			}
		}
	}
	
	 @Override
	    public void onDraw(Canvas canvas) 
	    {
	    	canvas.drawBitmap(this.bufferBitmap, this.currentX, this.currentY, null);
	 }
	
	/**
	 * Frees the buffer; onDraw draws bufferBitmap, so the view must not be drawn afterwards.
	 */
	public void recycle()
	{
		this.bufferCanvas = null;
		this.bufferBitmap.recycle();
		this.bufferBitmap = null;
	}

}
