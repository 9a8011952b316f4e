/*
 * Draws a shape as a View from a prerendered bitmap buffer that glides in a straight line to a
 * target over a set time and can flip in 3D, with both effects driven by wall-clock time. move and
 * rotate record a start time and a goal; each onDraw computes the elapsed fraction, updates the
 * position or rebuilds the buffer with a camera transform, and stops the effect when the time is
 * up. Arriving at the target notifies every registered DropEvent listener. pause freezes all
 * updates until resume, which shifts the move's start time by the paused span.
 */
package com.prilevik.encadena.shapes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import com.prilevik.encadena.constants.ColorConstants;
import com.prilevik.encadena.enums.TypeShape;
import com.prilevik.encadena.events.DropEvent;
import com.prilevik.encadena.utils.SvgUtils;

import java.util.Enumeration;
import java.util.Vector;

@SuppressLint("ViewConstructor")
public class GameShape extends View {

	protected Vector<DropEvent> _listeners;
	public GameShapeProperties gameShapeProperties = new GameShapeProperties();
	
	public int width, height;
	/**
	 * Start point of the current move, taken from the position when move is called.
	 */
	private int sourceX, sourceY;
	private int targetX, targetY;
	
	public float currentX, currentY;
	public boolean upsideDown;
	
	/**
	 * Start time and length of the move in ms; a start of 0 means move was never called, which
	 * resume relies on.
	 */
	private long timeAnimationStart, timeAnimationDuration;
	private long timeRotatingStart, timeRotatingDuration;
	
	private int border;
	public Bitmap bufferBitmap;
	private Canvas bufferCanvas;
	
	/**
	 * Non-zero while paused; onDraw then skips all updates but still draws at the last position.
	 */
	private long timePauseStart = 0;
	
	private boolean animating = false;
	private boolean rotating = false;
	
	/**
	 * While true the buffer shows the ghost face instead of the SVG; an upside-down shape starts
	 * hidden.
	 */
	private boolean hidden = false;
	private int targetAngleX = 0;
	private int targetAngleY = 0;
	
	private ShapeDrawable mDrawable;
	
	public GameShape(Context context, int sourceX, int sourceY, int width, int height, TypeShape typeShape, int color, boolean upsideDown) {
		super(context);
		this.gameShapeProperties.typeShape = typeShape;
		this.gameShapeProperties.color = color;
		this.width = width;
		this.height = height;
		this.upsideDown = upsideDown;
		this.hidden = upsideDown;
	    
		border = (int) (width * 0.05);
		
	    this.currentX = sourceX;
	    this.currentY = sourceY;
	    
	    redrawBufferBitmap(null);
	}

    @Override
    public void onDraw(Canvas canvas) 
    {
    	float finalPosX, finalPosY;
    	
    	finalPosX = currentX;
    	finalPosY = currentY;
    	
    	canvas.save();
    	
    	if (this.timePauseStart == 0)
    	{
    		if (animating)
        	{
        		long timeNow = System.currentTimeMillis();
        		float timeDelta =  timeNow - this.timeAnimationStart;
        		
        		// Linear interpolation: with source 0,0, target 100,200, duration 1000 and 250 ms
        		// elapsed, the fraction is 0.25 and the position is 25,50.
        		if (timeDelta < this.timeAnimationDuration)
        		{
        			long despx = this.targetX - this.sourceX;
        			long despy = this.targetY - this.sourceY;
        			
        			float perc = timeDelta / this.timeAnimationDuration;
        			finalPosX = this.sourceX + (despx * perc);
        			finalPosY = this.sourceY + (despy * perc);
        		}
        		else
        		{
        			// Past the duration the position snaps to the exact target and movement ends;
        			// clearing animating first means the drop event fires once per move.
        			finalPosX = this.targetX;
        			finalPosY = this.targetY;
        			animating = false;
        			fireDropEvent();
        		}
        		
        		currentX = finalPosX;
            	currentY = finalPosY;
        	}
        	
        	if (rotating)
        	{
        		long timeNow = System.currentTimeMillis();
        		float timeDelta =  timeNow - this.timeRotatingStart;
        		
        		// Same elapsed-time scheme as the move; past the duration the ghost face is
        		// dropped and the full-angle transform is kept.
        		if (timeDelta < this.timeRotatingDuration)
        		{
        			Matrix m = getMatrixRotateCamera(timeDelta);
        			redrawBufferBitmap( m );
        		}
        		else
        		{
    				this.hidden = false;
        			Matrix m = getMatrixRotateCamera(this.timeRotatingDuration);
        			redrawBufferBitmap(m);
        			rotating = false;
        		}
        		
        		currentX = finalPosX;
            	currentY = finalPosY;
        	}
    	}

    	canvas.drawBitmap(bufferBitmap, finalPosX - border, finalPosY - border, null);
    	
    	canvas.restore();
    }
    
    /**
     * Scales the target angles by the elapsed fraction and turns a Camera by them, dropping the
     * ghost face once either angle reaches 90 degrees. Y is rotated by 180 minus its angle, so a
     * target of 180 goes from 180 to 0, and the translations pivot about ((width+border)/2,
     * (height+border)/2).
     */
    private Matrix getMatrixRotateCamera(float timeDelta)
    {
    	Camera camera = new Camera();
    	Matrix m = new Matrix();
    		
    	camera.save();
    	
    	float perc = timeDelta / this.timeRotatingDuration;
    	int newAngleX = 0;
    	int newAngleY = 0;
    	
    	if (targetAngleX > 0)
    	{
    		newAngleX = (int)(targetAngleX * perc);
    		if (hidden && newAngleX >= 90)
    		{
    			this.hidden = false;
    		}
    	}
    	camera.rotateX(newAngleX);
    	
    	if (targetAngleY > 0)
    	{
    		newAngleY = (int)(targetAngleY * perc);
    		if (hidden && newAngleY >= 90)
    		{
    			this.hidden = false;
    		}
    	}
    	camera.rotateY(180 - newAngleY);
    	camera.getMatrix(m);
    	camera.restore();
    	
    	m.preTranslate(-((width+border)/2), -((height+border)/2));
    	m.postTranslate((width+border)/2, (height+border)/2);
    	
    	return m;
    }
    
    /**
     * Starts a straight move from the current position, truncated to int, so calling it mid-move
     * continues from where the shape is.
     */
    public void move(int targetX, int targetY, long timeAnimationDuration)
    {
    	this.sourceX = (int)this.currentX;
    	this.sourceY = (int)this.currentY;
    	this.animating = true;
    	this.timeAnimationStart = System.currentTimeMillis();
    	this.timeAnimationDuration = timeAnimationDuration;
    	this.targetX = targetX;
    	this.targetY = targetY;
    }
    
    /**
     * Halts at the current position without firing the drop event.
     */
    public void stopMoving()
    {
    	this.animating = false;
    }
    
    public void rotate(int targetAngleX, int targetAngleY, long timeRotatingDuration)
    {
    	this.rotating = true;
    	this.timeRotatingStart = System.currentTimeMillis();
    	this.timeRotatingDuration = timeRotatingDuration;
    	this.targetAngleX = targetAngleX;
    	this.targetAngleY = targetAngleY;
    }

    public boolean isAnimating() {
		return animating;
	}

    public boolean isRotating() {
		return rotating;
	} 
    
    public boolean isHidden() {
		return hidden;
	}

	/**
	 * Marks the pause time; onDraw stops updating position and flip until resume.
	 */
	public void pause() 
	{
		this.timePauseStart = System.currentTimeMillis();
	}

	/**
	 * Shifts the move's start by the paused span so its progress continues where it stopped. For
	 * example, started at 1000 with duration 500, paused at 1200 and resumed at 1700, the start
	 * becomes 1500 and progress is still 200 ms.
	 */
	public void resume() 
	{
		if (this.timeAnimationStart !=0)
		{
			long timeNow = System.currentTimeMillis();
			this.timeAnimationStart += (timeNow-this.timePauseStart);
		}
		this.timePauseStart = 0;
	}
	
	public void recycle()
	{
		this.bufferCanvas = null;
		this.bufferBitmap.recycle();
		this.bufferBitmap = null;
	}

	/**
	 * Returns the current buffer; it is replaced by a new bitmap whenever a flip frame redraws it.
	 */
	public Bitmap getBitmap()
    {
    	return this.bufferBitmap;
    }
 	
    
    /**
     * Replaces the buffer with a new bitmap of width+2*border by height+2*border, applies m if
     * given, then paints the ghost face or the SVG named by the lower-cased type.
     */
    private void redrawBufferBitmap(Matrix m)
    {
    	this.bufferBitmap = Bitmap.createBitmap(width + border*2, height + border*2, Bitmap.Config.ARGB_8888);
    	this.bufferCanvas = new Canvas(this.bufferBitmap);
        
    	if (m!=null)
    	{
    		this.bufferCanvas.concat(m);
    	}
    	
	    if (this.hidden)
	    {
	    	Paint paint = new Paint();
	        paint.setColor(ColorConstants.GHOST);
	        paint.setStyle(Paint.Style.FILL_AND_STROKE);
	        paint.setStrokeWidth(this.height/10);
	        paint.setAntiAlias(true);
	        paint.setMaskFilter(new EmbossMaskFilter(new float[] {1, 1, 1}, 0.4f, 10, height/10));
	        

	        RectF rect = new RectF();
	        rect.set(border, border, width + border, height + border);
	        
	        bufferCanvas.drawRoundRect( 
	        		rect, 
	        		(float)(height*0.3), 
	        		(float)(height*0.3),
	        		paint);
	        
	    }
	    else
	    {
			Rect rect = new Rect();
			String svgName = gameShapeProperties.typeShape.toString().toLowerCase();
			rect.set(border, border, width + border, height + border);
			this.bufferCanvas.drawPicture(SvgUtils.getSvgPicture(getContext(), svgName, 0), rect);
	    }
    }
	private Path getEquilateralTriangle()
	{
		Path path = new Path();
		
		path.moveTo(0, height); 		  	
		path.lineTo(width, height); 
        path.lineTo(width/2, height - width);
        path.lineTo(0, height); 
        
        return path;
	}
	
	private Path getCross()
	{
		Path path = new Path();
		
		path.moveTo(width/4, 0);
		path.lineTo(width*2/4, height/4); 
		path.lineTo(width*3/4, 0);
		path.lineTo(width, height/4); 
		path.lineTo(width*3/4, height*2/4); 
		path.lineTo(width, height*3/4); 
		path.lineTo(width*3/4, height); 
		path.lineTo(width*2/4, height*3/4); 
		path.lineTo(width/4, height);
		path.lineTo(0, height*3/4);  
		path.lineTo(width/4, height*2/4);
		path.lineTo(0, height/4);  
		
        return path;
	}
	
	private Path getVCross()
	{
		Path path = new Path();
		 
		path.moveTo(width/4, 0);
		path.lineTo(width*3/4, 0);
		path.lineTo(width*3/4, height/4); 
		path.lineTo(width, height/4); 
		
		path.lineTo(width, height*3/4); 
		path.lineTo(width*3/4, height*3/4); 
		path.lineTo(width*3/4, height); 
		
		path.lineTo(width*1/4, height); 
		path.lineTo(width*1/4, height*3/4); 
		path.lineTo(0, height*3/4); 
		
		path.lineTo(0, height*1/4); 
		path.lineTo(width/4, height/4); 
		path.lineTo(width/4, 0);
		
        return path;
	}
	
	private Path getLeaf()
	{
		Path path = new Path();
		
		path.moveTo(0, height); 
		path.arcTo(new RectF(0,0,width*2,height*2),180,90);
		path.arcTo(new RectF(-width,-height,width,height),0,90);
		
        return path;
	}
	
	private Path getDiamond()
	{
		Path path = new Path();
        
		path.moveTo(width/2, 0); 
		path.lineTo(width, height/2); 
		path.lineTo(width/2, height); 
		path.lineTo(0, height/2); 
        path.lineTo(width/2, 0); 
        
        return path;
	}
	
	/**
	 * Creates the listener list on first use; adding the same listener twice makes it notified
	 * twice.
	 */
	public void addDropEventListener(DropEvent listener) {
		if(_listeners == null) {
			_listeners = new Vector<DropEvent>();
		}
		_listeners.addElement(listener);		
	}
	
	/**
	 * Calls Collisioned on each listener in the order they were added, passing this shape.
	 */
	protected void fireDropEvent() {
		if(_listeners == null || _listeners.isEmpty()) {
			return;
		}
		Enumeration<DropEvent> e = _listeners.elements();
		while (e.hasMoreElements()) {
			DropEvent listener = e.nextElement();
			listener.Collisioned(this);			
		}
	}
}
