/*
 * Finds the largest integer text size at which a string's glyph bounds stay narrower than a given
 * width, caching each result in a static list keyed by width, height and text. Height takes part
 * only in the cache key.
 */
package com.prilevik.encadena.shapes;

import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

public class TextShapeUtils {
	
	private static ArrayList<TextSize> sizes = new ArrayList<TextSize>();

	public static float getTextSize (	int width, int height, String text, Paint paint)
	{
		float size = 0;
		TextSize textSize = findTextSize(width, height, text);
		
		if (textSize==null)
		{						
			int currentWidth = 0;
			size = 0.0f;
			Rect bounds = new Rect();
			
			// Grows the size one step at a time until the larger of the bounds' width and height
			// reaches width, then steps back one; for example, if size 51 first reaches 100 for
			// width 100, 50 is returned. The paint keeps the overshooting size, and ScoreShape and
			// TextShape set the returned size afterwards.
			while (currentWidth < width)
			{
				size += 1.0f;
				paint.setTextSize(size);
				
				float strokeWidth = size / 18;
				paint.setStrokeWidth(strokeWidth);
				paint.getTextBounds (text, 0, text.length(), bounds);
				currentWidth = Math.max(bounds.width(), bounds.height());
			}
			
			size -= 1;
			
			sizes.add(new TextSize (width, height, text, size));
		}
		else
		{
			size = textSize.Size;
		}
		
		float strokeWidth = size / 18;
		paint.setStrokeWidth(strokeWidth);
		
		return size;	
	}
	
	private static TextSize findTextSize(int width, int height, String text)
    {
    	TextSize result = null;
    	
    	for(TextSize image: sizes)
    	{
    		if (image.Width == width && image.Height == height && image.text.equals(text))
    		{
    			result = image;
    		}
    	}
    	
    	return result;
    }
	
	private static class TextSize
	{
		public int Width;
		public int Height;
		public String text;
		public float Size;

		public TextSize (int width, int height, String text, float size)
		{
			Width = width;
			Height = height;
			this.text = text;
			Size = size;
		}
	}
}
