/*
 * Renders a mode button once into an owned bitmap: a rounded frame in colorText, a white rounded
 * interior, the title, a detail label and, when it is nonzero, the total score. Text is placed by
 * building TextShape views and calling their onDraw directly on the buffer canvas. Afterwards
 * onDraw only blits the bitmap at currentX/currentY.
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
public class ModeShape extends View {
	
	private Bitmap bufferBitmap;
	private Canvas bufferCanvas;	
	
	public int currentX, currentY, width, height;

	/**
	 * Calling onDraw directly on the TextShapes trips the WrongCall lint check, which this
	 * annotation silences.
	 */
	@SuppressLint("WrongCall")
	public ModeShape (Context context, int x, int y, 
					  int dpTextSize, 
					  int width, 
					  int height, 
					  String title,			              
					  float back,
					  int colorText, 
					  int colorBorder,
					  String detail,
					  int totalScore)
	{
		super (context);
		
		// TextShape pads its bitmap by this margin on both sides and shifts its x left by the same
		// amount, so uncentred text still starts at the given x.
		int textborder = (int)(width * 0.05);
		
        this.currentX = x;
        this.currentY = y;
		this.width = width;	
		this.height = height;
		
		bufferBitmap = Bitmap.createBitmap (width, height, Bitmap.Config.ARGB_8888); 
        bufferCanvas = new Canvas (bufferBitmap);
        
		Paint paint = new Paint ();
		paint.setColor (colorText);
		paint.setStyle (Paint.Style.FILL);
		paint.setAntiAlias (true);
		
		RectF rect = new RectF ();
		rect.set (0, 0, width, height);
		
		int rectBorder = height / 20;
		
		// The outer corner radius exceeds the inner one by the border width, so the frame stays
		// about even around the corners. With height 100 the border is 5 and the radii are 35 and
		// 30.
		bufferCanvas.drawRoundRect(rect, rectBorder + (float)(height * 0.3), rectBorder + (float)(height * 0.3), paint);
		
		paint.setColor (Color.WHITE);
		rect.set (rectBorder, rectBorder, width - rectBorder, height-rectBorder);
		bufferCanvas.drawRoundRect(rect, (float)(height * 0.3), (float)(height * 0.3), paint);
		
		int[] colors = {colorText};
		
		// Draw text
		TextShape textShape = new TextShape (context, 10, 0, 
				dpTextSize, width, height, title, 0, colors, false, false, false, textborder, false);
		
		textShape.onDraw(bufferCanvas);
		
		// Draw details
		TextShape textShapeLevels = new TextShape (context, (int)(width * 0.7), 0, 
				(int)(dpTextSize * 0.8), width, height, detail, 0, colors, false, false, false, textborder, false);
		
		textShapeLevels.onDraw(bufferCanvas);
		
		// Draw total score
		if (totalScore != 0)
		{		
			// The score sits in the lower half at 85% of the width, at half the title's text size.
			TextShape textShapeTime = new TextShape (context, (int)(width * 0.85), height / 2, 
					(int)(dpTextSize * 0.5), width, height / 2, String.valueOf(totalScore), 0, colors, false, false, false, textborder, false);
			
			textShapeTime.onDraw(bufferCanvas);
		}
	}	
	
	public Bitmap getBitmap ()
	{
		return bufferBitmap;
	}
	
	public void recycle ()
	{
		bufferCanvas = null;
		bufferBitmap.recycle();
		bufferBitmap = null;
	}
	
	public void onDraw (Canvas canvas) 
	{
		canvas.drawBitmap	(bufferBitmap, currentX, currentY, null);
	}
}
