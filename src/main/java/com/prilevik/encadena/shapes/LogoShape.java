/*
 * Builds a logo of three embossed outline shapes (a triangle, a square and a circle) into
 * bufferBitmap once, in the constructor; onDraw afterwards only blits that bitmap at
 * currentX/currentY. Each outline is an even-odd path made of an outer and an inner contour, drawn
 * through a PathShape ShapeDrawable. The triangle and square also go into a second bitmap, and a
 * strip holding their bottom borders is copied back over the circle so the shapes look
 * interlinked. After recycle, getBitmap returns null and onDraw must not run.
 */
package com.prilevik.encadena.shapes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.View;

@SuppressLint("ViewConstructor")
public class LogoShape extends View {
	
	
	private ShapeDrawable mTriangle;
	private ShapeDrawable mSquare;
	private ShapeDrawable mCircle;
	
	public int lineWidth;
	public GameShapeProperties gameShapeProperties;
	public int currentX, currentY;
	
	private Bitmap bufferBitmap;
	private Canvas bufferCanvas;
	
	public LogoShape (Context context, int x, int y, int shapeHeight, int lineWidth, 
						int colorTriangle, int colorCircle, int colorSquare, 
						float ambient, float specular, float blurRadius)
	{
		super(context);
		
        // Width covers the triangle, a 0.1h gap and the square, and height reaches the circle's
        // lower edge. Example: shapeHeight 100 and lineWidth 10 give a 210 x 145 bitmap.
        int logoWidth = (int)(shapeHeight * 2.1);
        int logoshapeHeight = (int)(shapeHeight * 1.5) - lineWidth / 2;
		
        bufferBitmap = Bitmap.createBitmap (logoWidth, logoshapeHeight, Bitmap.Config.ARGB_8888); 
        Bitmap TempBitmap = Bitmap.createBitmap (logoWidth, logoshapeHeight, Bitmap.Config.ARGB_8888); 
        bufferCanvas = new Canvas (bufferBitmap);
        Canvas TempCanvas = new Canvas (TempBitmap);
        
		
		// Must be set before the path builders below are called, because they read lineWidth.
		this.lineWidth = lineWidth;
		this.currentX = x;
        this.currentY = y;
		

        // Triangle shape
        mTriangle = new ShapeDrawable (new PathShape (getEquilateralTriangle (shapeHeight), shapeHeight, shapeHeight));
        mTriangle.getPaint ().setColor (colorTriangle);
        mTriangle.getPaint ().setMaskFilter (new EmbossMaskFilter (new float[]{1, 1, 1}, ambient, specular, blurRadius));
        // These bounds match the path's shapeHeight-by-shapeHeight coordinate space, so PathShape
        // draws the path unscaled.
        mTriangle.setBounds    (0, 0, shapeHeight, shapeHeight);
        
        mTriangle.draw (bufferCanvas);
        mTriangle.draw (TempCanvas);
        

        // Square shape
        mSquare = new ShapeDrawable (new PathShape (getSquare (shapeHeight), shapeHeight, shapeHeight));
        mSquare.getPaint ().setColor (colorSquare);
        mSquare.getPaint ().setMaskFilter (new EmbossMaskFilter (new float[]{1, 1, 1}, ambient, specular, blurRadius));
        mSquare.setBounds ((int) (shapeHeight * 1.1), 0, (int) (shapeHeight * 2.1), shapeHeight);
        
        mSquare.draw (bufferCanvas);
        mSquare.draw (TempCanvas);

        // Circle shape
        mCircle = new ShapeDrawable (new PathShape (getCircle (shapeHeight), shapeHeight, shapeHeight));
        mCircle.getPaint ().setColor (colorCircle);
        mCircle.getPaint ().setMaskFilter (new EmbossMaskFilter (new float[]{1, 1, 1}, ambient, specular, blurRadius));
        
        // With shapeHeight 100 and lineWidth 10, the circle spans x 50..150 and y 45..145,
        // crossing the bottom borders of both other shapes in rows 90..100.
        mCircle.setBounds (
        		(int)(shapeHeight * 0.5), 
        		shapeHeight / 2 - lineWidth / 2, 
        		(int)(shapeHeight * 1.5), 
        		shapeHeight / 2 + shapeHeight - lineWidth / 2);
        
        mCircle.draw (bufferCanvas);
 
        // Copying rows h - lineWidth .. h from TempBitmap puts the triangle and square bottom
        // borders back in front of the circle, while the strip's transparent pixels let the circle
        // show through.
        Rect rect = new Rect (0, shapeHeight - lineWidth, logoWidth, shapeHeight);
        bufferCanvas.drawBitmap (TempBitmap, rect, rect, null);
	}
	
	/**
	 * Even-odd fill of an outer triangle with its apex at top centre and a smaller inner triangle
	 * leaves only the band between them.
	 */
	private Path getEquilateralTriangle (int shapeHeight){ 
	    
		float halfWidth = shapeHeight / 2;	    
		Path path = new Path();
	    
		// Inner triangle
	    path.moveTo (lineWidth, shapeHeight - lineWidth);
	    path.lineTo ((float)(shapeHeight - lineWidth * 1.5), shapeHeight - lineWidth);
	    path.lineTo (shapeHeight / 2, (float)(shapeHeight - shapeHeight + lineWidth * 1.9));
	    path.lineTo ((float)(lineWidth * 1.5), shapeHeight - lineWidth);
	    
	    // Outer triangle border
	    path.moveTo (0, shapeHeight);       // Bottom left
	    path.lineTo (shapeHeight, shapeHeight);     // Bottom right
	    path.lineTo (halfWidth, shapeHeight - shapeHeight);     // Top
	    path.lineTo (0, shapeHeight);       // Back to bottom left
	    
	    path.setFillType (Path.FillType.EVEN_ODD);
	    
	    return path;
	}	
	
	/**
	 * Ring lineWidth thick, made of two concentric circles of radius h/2 and h/2 - lineWidth under
	 * even-odd fill.
	 */
	private Path getCircle (int shapeHeight){
	    
		Path path = new Path();

		path.moveTo (shapeHeight / 2, 0);
		
	    // Outer circle
		path.addCircle(shapeHeight / 2, shapeHeight / 2, shapeHeight / 2, Path.Direction.CW);
	    
	    // Inner circle
		path.moveTo (shapeHeight / 2, lineWidth);
		path.addCircle(shapeHeight / 2, shapeHeight / 2, shapeHeight / 2 - lineWidth, Path.Direction.CW);
	    path.setFillType(Path.FillType.EVEN_ODD);
	    
	    return path; 
	}
	
	/**
	 * Frame lineWidth thick, made of the full square minus the square inset by lineWidth on each
	 * side under even-odd fill.
	 */
	private Path getSquare (int shapeHeight){

		Path path = new Path ();		 
		
		// Inner square
		path.moveTo (lineWidth, lineWidth);
		path.lineTo (shapeHeight - lineWidth, lineWidth);
		path.lineTo (shapeHeight - lineWidth, shapeHeight - lineWidth);
		path.lineTo (lineWidth, shapeHeight - lineWidth);
		path.lineTo (lineWidth, lineWidth);
		
		// Outter square
		path.moveTo (0, 0);
		path.lineTo (shapeHeight, 0);
		path.lineTo (shapeHeight, shapeHeight);
		path.lineTo (0, shapeHeight);
		path.lineTo (0, 0);

		path.setFillType (Path.FillType.EVEN_ODD);
		 
		return path; 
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
	
	public void onDraw (Canvas canvas) {

		canvas.drawBitmap (bufferBitmap, currentX, currentY, null);
	}
}
