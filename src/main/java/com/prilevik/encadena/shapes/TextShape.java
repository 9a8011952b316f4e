/*
 * Pre-renders a line of text into its own bitmap, which onDraw then blits. The size is either
 * fitted to the width through TextShapeUtils or taken from dpTextSize in density-independent
 * pixels. A nonzero back switches to drawing character by character, cycling the colors and
 * tightening the spacing, and onDraw then recentres the text within width. Otherwise the whole
 * string is drawn in the first color, optionally centred.
 */
package com.prilevik.encadena.shapes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

@SuppressLint("ViewConstructor")
public class TextShape extends View {
	
	private float back;
	private Paint paint;
	
	private int width;
	private Bitmap bufferBitmap;
	private Canvas bufferCanvas;	
	private int currentX;
	private int currentY;	
	public int TextWidth;

	public TextShape (Context context, int x, int y, 
					  int dpTextSize, 
					  int width, 
					  int height, 
					  String text,			  
					  float back,
					  int[] colors, 
					  boolean centerText,
					  boolean maskFilter,
					  boolean autoSize,
					  int textborder,
					  boolean shadow)
	{
		super (context);
		
		// The bitmap is padded by textborder on both sides and drawn textborder further left, so
		// uncentred text drawn at textborder lands at x.
		this.currentX = x - textborder;
        this.currentY = y;
		this.back = back;
		this.width = width;	
		
		bufferBitmap = Bitmap.createBitmap (width + textborder * 2, height, Bitmap.Config.ARGB_8888); 
        bufferCanvas = new Canvas (bufferBitmap);		
		paint = new Paint ();
		paint.setStyle (Paint.Style.FILL_AND_STROKE);
		
		// Emboss takes precedence; the shadow is applied only when maskFilter is false.
		if (maskFilter)
		{
			paint.setMaskFilter (new EmbossMaskFilter (new float[]{1, 1, 1}, 0.4f, 10, 8.2f));
		}
		else if (shadow)
		{
			paint.setShadowLayer (4, 1, 1, 0xFF000000);
		}
		
		paint.setAntiAlias (true);
		
		float currentTextSize = 0;
		
		if (autoSize)
		{
			currentTextSize = TextShapeUtils.getTextSize(width, height, text, paint);
		}
		else
		{
			currentTextSize = TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, 
					dpTextSize, 
					getResources().getDisplayMetrics());
		}
		
		float strokeWidth = currentTextSize / 18;

		paint.setStrokeWidth (strokeWidth);
		paint.setTextSize(currentTextSize);
	    
	    Rect bounds = new Rect(); 
		paint.getTextBounds (text, 0, text.length(), bounds);
		
		int textHeight = bounds.height();
		TextWidth = bounds.width();
		
		int textPos = 0;
		
		if (back != 0)
		{
			int blanks = 0;
			
			for (int count = 0; count < text.length(); count++)
			{
				// The index subtracts the spaces seen so far, so spaces do not use up a color;
				// with two colors, "A B" draws A in color 0 and B in color 1.
				int color = (count - blanks) % colors.length;
				String chrs = text.substring(count, count + 1);
				
				paint.setColor (colors[color]);
				
				int textMeasureWidth = 0;

				
				paint.getTextBounds (chrs, 0, 1, bounds);
				
				if (!chrs.equals(" "))
				{					
					textMeasureWidth = bounds.width();
				}
				else // Space
				{
					// A space has no ink bounds, so the width of "i" is used as its advance.
					paint.getTextBounds ("i", 0, 1, bounds);
					textMeasureWidth = bounds.width();
					blanks++;
				}

				bufferCanvas.drawText (chrs, textPos, (height + textHeight) / 2, paint);
				int acummWidth = textPos + textMeasureWidth;
				TextWidth = acummWidth;
				// The advance shrinks by the fraction back, so glyphs overlap: a 20 px glyph with
				// back 0.1 moves the pen 18 px. TextWidth ends as the right edge of the last
				// glyph.
				textPos += textMeasureWidth - (textMeasureWidth * back);
			}
		}
		else
		{
			paint.setColor (colors[0]);		
			
			if (centerText)
				textPos = width / 2 - TextWidth / 2;
			
			bufferCanvas.drawText (text, textPos + textborder, (height + textHeight) / 2, paint);
		}
	}

	public Bitmap getBitmap ()
	{
		return bufferBitmap;
	}
	
	public void onDraw (Canvas canvas) 
	{
		if (back != 0)
		{
			// Recentred on every draw from TextWidth, ignoring the x passed to the constructor.
			currentX = width / 2 - TextWidth / 2;
		}
		
		canvas.drawBitmap (bufferBitmap, currentX, currentY, null);
	}
}
