/*
 * Draws a shape as a View from a prerendered bitmap buffer that moves by a fixed per-frame speed,
 * can flip in 3D, and leaves a trail of copies showing its earlier looks. Each onDraw call records
 * the current x in a position history, applies the speed with clamping on x and wrap-around on y,
 * advances any running flip by wall-clock time, then paints the trail copies and finally the
 * buffer. The buffer is rebuilt by redrawBufferBitmap whenever the look changes: a ghost rounded
 * rectangle while hidden, otherwise an SVG picture chosen by the shape type. setSpeed and rotate
 * start motion and flipping, and changeShapeAddingTrail pushes the old look onto the trail before
 * switching.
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
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import com.prilevik.encadena.constants.ColorConstants;
import com.prilevik.encadena.constants.GameConstants;
import com.prilevik.encadena.enums.TypeShape;
import com.prilevik.encadena.events.DropEvent;
import com.prilevik.encadena.utils.SvgUtils;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Vector;

@SuppressLint("ViewConstructor")
public class ControlledShape extends View {

	protected Vector<DropEvent> _listeners;
	public GameShapeProperties gameShapeProperties;
	
	public int width, height;
	public int targetX, targetY;

	/**
	 * Top-left of the shape in the parent canvas; the buffer is drawn border pixels up and to the
	 * left of it so the shape body lands here.
	 */
	public float currentX, currentY;
	
	private Context context;

	private int screenW, screenH;
	
	/**
	 * Set once by the constructor; an upside-down shape also starts hidden, so it shows the ghost
	 * face until a flip passes 90 degrees.
	 */
	public boolean upsideDown;
	private long timeRotatingStart, timeRotatingDuration;
	
	/**
	 * Padding of 5% of width on every side of the buffer, e.g. 5 px for a 100 px wide shape,
	 * leaving room around the drawn face.
	 */
	private int border;
	public Bitmap bufferBitmap;
	private Canvas bufferCanvas;
	
	private long animatingSpeedMillisPerXScreen = 0;
	private int animatingSpeedTotalXScreen = 0;
	
	
	private boolean animating = false;
	private boolean rotating = false;
	
	/**
	 * While true the buffer shows the ghost face instead of the SVG; it is cleared by a flip
	 * reaching 90 degrees or by the end of a flip.
	 */
	private boolean hidden = false;
	private int targetAngleX = 0;
	private int targetAngleY = 0;
	
	/**
	 * Offset added to the position on every onDraw while animating, so the speed is in pixels per
	 * frame, not per second.
	 */
	private PointF shapeSpd = new PointF();
	
	
	/**
	 * Recent x positions, one per onDraw, oldest first, capped in AddTrailPosition.
	 */
	Queue<Integer> trailHistoryPosX = new LinkedList<Integer>();
	/**
	 * Copies of earlier looks, oldest first, holding at most TRAIL_LENGHT entries.
	 */
	Queue<ControlledShape> trailObjects = new LinkedList<ControlledShape>();
	/**
	 * Alpha last passed to getBitmap; a different value triggers a buffer rebuild.
	 */
	private int bgAlpha = 0;
	
	public ControlledShape(Context context, int currentX, int currentY, int width, int height, TypeShape typeShape, int color, boolean upsideDown, int screenW, int screenH) {
		super(context);
		this.context = context;
		this.gameShapeProperties = new GameShapeProperties();
		this.gameShapeProperties.typeShape = typeShape;
		this.gameShapeProperties.color = color;
		
		this.screenH = screenH;
		this.screenW = screenW;
				
		this.width = width;
		this.height = height;
		this.upsideDown = upsideDown;
		this.hidden = upsideDown;
	    
		border = (int) (width * 0.05);
		
	    this.currentX = currentX;
	    this.currentY = currentY;
	    
	    // Builds the initial buffer without a transform, so the shape can be drawn before any flip
	    // starts.
	    redrawBufferBitmap(null);
	}

    @Override
    public void onDraw(Canvas canvas) 
    {
    	float finalPosX, finalPosY;
    	
    	finalPosX = currentX;
    	finalPosY = currentY;
    	// Recorded before the position moves, so the history holds where the shape was at the
    	// start of each frame.
    	AddTrailPosition(currentX);
    	
    	canvas.save();

    	if (animating)
    	{
    		Log.d("COMETAMOVING", " timeDelta: , animatingSpeedMillisPerXScreen: " + animatingSpeedMillisPerXScreen
    				+ ", animatingSpeedTotalXScreen:" + animatingSpeedTotalXScreen
    				+ ", shapeSpd.x:" + shapeSpd.x);
    		
    		
    		// X is clamped to the range 0 to screenW - height, while y wraps: going past screenH
    		// restarts at 0 and going below 0 restarts at screenH. For example with screenH 1000,
    		// y 990 and a y speed of 20 gives 1010, which becomes 0.
    		finalPosX = currentX + shapeSpd.x;
    		finalPosY = currentY + shapeSpd.y;
    		
    		if ( finalPosX > (screenW - height))
			{
    			finalPosX = (screenW - height);
			}
    		if ( finalPosY > screenH)
			{
				finalPosY = 0;
			}
    		if ( finalPosX < 0)
			{
				finalPosX = 0;
			}
    		if ( finalPosY < 0)
			{
				finalPosY = screenH;
			}
    		
    		
    		currentX = finalPosX;
    		currentY = finalPosY;
    	}
    	
    	if (rotating)
    	{
    		long timeNow = System.currentTimeMillis();
    		// Progress is measured against wall-clock time, not frames, so the flip lasts
    		// timeRotatingDuration ms whatever the frame rate.
    		float timeDelta =  timeNow - this.timeRotatingStart;
    		
    		if (timeDelta < this.timeRotatingDuration)
    		{
    			Matrix m = getMatrixRotateCamera(timeDelta);
    			redrawBufferBitmap( m );
    		}
    		else
    		{
				// Once the duration has passed, the last frame uses the full angle and the ghost
				// face is dropped even if no earlier frame reached 90 degrees.
				this.hidden = false;
    			Matrix m = getMatrixRotateCamera(this.timeRotatingDuration);
    			redrawBufferBitmap(m);
    			rotating = false;
    		}
    		
    		currentX = finalPosX;
        	currentY = finalPosY;
    	}
    	
    	// Trail shapes are drawn below the current one, fading with distance
    	int i = trailObjects.size();
    	int t = 0 - trailObjects.size();
    	for ( ControlledShape s : trailObjects ){
    		int x = (Integer) trailHistoryPosX.toArray()[((trailObjects.size()-i)+t)*GameConstants.TRAIL_HISTORY_LENGHT_PER_OBJECT];
    		// Each copy sits below the current shape by i times height times TRAIL_TOP_SEPARATION;
    		// i counts down from the trail size, so the oldest copy, visited first, is placed
    		// lowest.
    		int y = (int) (currentY + (i*(height*GameConstants.TRAIL_TOP_SEPARATION)));
    		// Alpha steps by 50 with i, e.g. with 3 copies the oldest gets 150, then 100, then 50;
    		// getBitmap rebuilds a copy's buffer only when this value changes.
    		int alpha = (i*50);
    		canvas.drawBitmap(s.getBitmap(alpha),x,y,null);
    		i--;
    	}
    	
    	// Drawn last so the current shape covers the trail; subtracting border aligns the shape
    	// body with finalPosX, finalPosY.
    	canvas.drawBitmap(bufferBitmap, finalPosX - border, finalPosY - border, null);
    	canvas.restore();
    }
    
    /**
     * Builds the transform for a flip at timeDelta ms: the target angles are scaled by the elapsed
     * fraction of the duration and applied with a Camera. For example with targetAngleY 180 and
     * duration 400, at 200 ms the fraction is 0.5, the Y angle is 90 and the ghost face is
     * dropped. Only positive targets take part; an axis with a target of zero or less stays at
     * angle 0.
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
    	// The Y rotation counts down from 180 as progress grows, so with a target of 180 it starts
    	// mirrored and ends at 0.
    	camera.rotateY(180 - newAngleY);
    	camera.getMatrix(m);
    	camera.restore();
    	
    	// Moves the pivot to ((width+border)/2, (height+border)/2) so the camera turns the shape
    	// about that point rather than about the buffer's top-left corner.
    	m.preTranslate(-((width+border)/2), -((height+border)/2));
    	m.postTranslate((width+border)/2, (height+border)/2);
    	
    	return m;
    }
    
    /**
     * Starts a flip from now; onDraw advances it and clears rotating once timeRotatingDuration has
     * passed.
     */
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
	 * Frees the buffer; onDraw and getBitmap use bufferBitmap, so the shape must not be drawn
	 * afterwards.
	 */
	public void recycle()
	{
		this.bufferCanvas = null;
		this.bufferBitmap.recycle();
		this.bufferBitmap = null;
	}

    /**
     * Sets the per-frame offset and turns on movement; nothing in this class clears animating, so
     * movement stays on from here.
     */
    public void setSpeed(float x,float y )
	{    		
    		this.shapeSpd.x = x;
    		this.shapeSpd.y = y;
    		this.animating = true;
    }
	
	
	/**
	 * Returns the buffer, rebuilding it first when alpha differs from the last value seen; a
	 * rebuild replaces bufferBitmap with a new bitmap.
	 */
	public Bitmap getBitmap(int alpha)
    {
    	if (this.bgAlpha!=alpha)
    	{
    		bgAlpha = alpha;
    		redrawBufferBitmap(null);
    	}
    	
    	return this.bufferBitmap;
    }
 	
	/**
	 * Pushes a copy of the current look onto the trail, then switches to the given type and color.
	 * The copy is built from this shape's fields before they are overwritten, which is what makes
	 * it show the old look; it is placed at 0,0 and never hidden, since onDraw supplies its
	 * position. When the trail grows past TRAIL_LENGHT the oldest copy is dropped.
	 */
	public void changeShapeAddingTrail( GameShapeProperties gameShapeProperties)
	{
		
		ControlledShape objectTrail = new ControlledShape( getContext() , 0, 0, this.width ,
																								this.height,
																								this.gameShapeProperties.typeShape ,
																								this.gameShapeProperties.color , 
																								false, 
																								screenW, 
																								screenH);
		

        trailObjects.add(objectTrail);
        if (trailObjects.size() > GameConstants.TRAIL_LENGHT) {
            trailObjects.remove();
        }

		// Only the type and color values are copied, so the passed properties object is not shared
		// with this shape.
		this.gameShapeProperties.typeShape = gameShapeProperties.typeShape;
		this.gameShapeProperties.color = gameShapeProperties.color;
		
		redrawBufferBitmap(null);
	}
	
    /**
     * Swaps the type without adding a trail copy and rebuilds the buffer at once.
     */
    public void changeTypeShape( TypeShape newTypeShape)
    {
			this.gameShapeProperties.typeShape = newTypeShape;
			redrawBufferBitmap(null);
    }
	
    /**
     * Replaces the buffer with a new bitmap of width+2*border by 2*height+2*border, applies m if
     * given, then paints either the ghost face or the SVG for the current type. For width and
     * height 100 that is 110 by 210, with the shape in the top 110 rows.
     */
    private void redrawBufferBitmap(Matrix m)
    {
    	this.bufferBitmap = Bitmap.createBitmap(width + border*2, height*2 + border*2, Bitmap.Config.ARGB_8888);
    	this.bufferCanvas = new Canvas(this.bufferBitmap);
        
    	if (m!=null)
    	{
    		this.bufferCanvas.concat(m);
    	}
    	
	    // The ghost face is an embossed rounded rectangle with corner radius 30% of height,
	    // filling the same inset rectangle the SVG would use.
	    if (this.hidden)
	    {
	    	Paint paint = new Paint();
	        paint.setColor(ColorConstants.GHOST);
	        paint.setStyle(Paint.Style.FILL_AND_STROKE);
	        paint.setStrokeWidth(this.height/10);
	        paint.setAntiAlias(true);
	        paint.setMaskFilter(new EmbossMaskFilter(new float[] {1, 1, 1}, 0.8f, 10, height/10));
	        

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
        	rect.set(border, border, width + border, height + border);
        	
	    	// The SVG is looked up by the lower-cased name of the shape type enum constant.
	    	String t = this.gameShapeProperties.typeShape.toString();
	    	
	    	String svgName = t.toLowerCase();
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
	 * Appends x truncated to int and drops the oldest entry beyond TRAIL_LENGHT *
	 * TRAIL_HISTORY_LENGHT_PER_OBJECT, so the history covers that many frames.
	 */
	public void AddTrailPosition(float x){
        trailHistoryPosX.add((int)x);
        if (trailHistoryPosX.size() > GameConstants.TRAIL_LENGHT * GameConstants.TRAIL_HISTORY_LENGHT_PER_OBJECT) {
            trailHistoryPosX.remove();
        }
	}
}
