/*
 * Draws a mode's levels as a five-column grid of tiles on a SurfaceView and starts play when an
 * enabled tile is touched. The constructor reads the Mode from the activity's intent, loads its
 * levels through Configurator, and computes every tile's position from the screen width. Drawing
 * happens once, when the surface is created, and destroying the surface recycles the tile bitmaps
 * and clears the arrays.
 */
package com.prilevik.encadena;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.prilevik.encadena.config.Configurator;
import com.prilevik.encadena.config.Level;
import com.prilevik.encadena.config.Mode;
import com.prilevik.encadena.shapes.BackgroundGame;
import com.prilevik.encadena.shapes.LevelShape;

public class LevelFramework extends SurfaceView implements  SurfaceHolder.Callback{
	private Context context;
	private Mode mode;
	private Level[] levels;
	private LevelShape[] shapeLevels;
	
	private int levelsDisplayColumns = 5;
	
	int screenW;
    int screenH;
	
	public LevelFramework(Context context) {
        super(context);
        this.context = context;
        
        //Obtener el modo y los niveles.
        Bundle extras = ((LevelActivity)context).getIntent().getExtras();
        
        // The context must be a LevelActivity; the Mode arrives under the key "Mode", as put by
        // ModesActivity.
        if (extras != null) {
        	mode = (Mode) extras.getSerializable("Mode");

        	Configurator configurator = new Configurator();

        	//Obtener los niveles cargados
        	configurator.fillUserGoals(context, new Mode[]{mode});
        	levels = configurator.getModeLevels(getContext(), mode);
        	
        }
        
        DisplayMetrics dm = new DisplayMetrics();
	    WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	    wm.getDefaultDisplay().getMetrics(dm);
	    
	    screenW = dm.widthPixels;
	    screenH = dm.heightPixels;
		
        //Construir los objetos.
	    float innerMarginP = 0.02f;
	    float outerMarginP = 0.04f;
	    
	    float innerMargin = screenW * innerMarginP;
	    float outerMargin = screenW * outerMarginP;
	    
	    // Tile side: five tiles, four inner gaps and two outer margins fill the width. For screenW
	    // 720, inner is 14.4 and outer 28.8, so (720 - 57.6 + 14.4) / 5 - 14.4 = 120.96, truncated
	    // to 120.
	    int wH = (int)((
								(screenW 	//Con nuestras columnas
								-(outerMargin * 2))
							+ innerMargin) 
							/ levelsDisplayColumns 
						- innerMargin	//Menos una margen por columna
						);
		
	    // levels must hold at least levelsCount entries, since tile i reads levels[i].
	    shapeLevels = new LevelShape[mode.levelsCount];
    	for(int i = 0; i < mode.levelsCount; i++){
			Level level = levels[i];
			
			// Row-major placement: with 120-pixel tiles on a 720 screen, index 7 sits in column 2,
			// row 1, at x = 28.8 + 2 × 134.4 = 297 and y = 163.
			int columnIndex = i % levelsDisplayColumns;
			int rowIndex = i / levelsDisplayColumns;
			
			int x = (int) (outerMargin + (columnIndex * (wH + innerMargin)));
			int y = (int) (outerMargin + (rowIndex * (wH + innerMargin)));
			
			shapeLevels[i] = new LevelShape(context
					, x, y
					, 24, wH, wH
					, Integer.toString(level.number)
					, level.score
					, mode.mainColor
					, mode.auxColor
					, level.enabled
					);
		}
        
        setFocusable(true);
        getHolder().addCallback(this);
    }
	
	@Override 
    public void onSizeChanged(int w, int h, int oldw, int oldh) { 
    	super.onSizeChanged(w, h, oldw, oldh);
    	
    	// Only the stored size changes; the tile positions computed in the constructor are kept.
    	screenW = w;
    	screenH = h;
    }
	
	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			int x = (int)event.getX();
			int y = (int)event.getY();
			
			// Bounds are inclusive on all sides and disabled levels are skipped, so touching a
			// locked tile does nothing.
			for(int i = 0; i < shapeLevels.length; i++){
				LevelShape shape = shapeLevels[i];
				Level level = levels[i];
				
				if(level.enabled){
					if(x >= shape.currentX 
							&& x <= (shape.currentX + shape.width)){
						if(y >= shape.currentY 
								&& y <= (shape.currentY + shape.height)){
							
							Configurator configurator = new Configurator();
							configurator.gotoPlayLevel(context, mode, level);
						}
					}
				}
			}
			
			break;
		}

		return true;
	}
	
	@SuppressLint({ "DrawAllocation", "WrongCall" })
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	    canvas.drawBitmap(BackgroundGame.getBitmap(getContext()), 0, 0,null);
	    
	    for(int i = 0; i < mode.levelsCount; i++)
			shapeLevels[i].onDraw(canvas);
	}
	
	@SuppressLint("WrongCall")
    @Override
    public void surfaceCreated(SurfaceHolder holder){
		// Draws the background and tiles once onto the surface's canvas when it becomes available.
		Canvas c = holder.lockCanvas(null);
		
        onDraw(c);
        
        holder.unlockCanvasAndPost(c);
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
    	mode = null;
    	
    	// Frees each tile's bitmap; the view cannot be drawn after this, and LevelActivity builds
    	// a new LevelFramework on restart.
    	for(int i = 0; i < shapeLevels.length; i++){
            shapeLevels[i].recycle();
            shapeLevels[i] = null;
    	}
    	
    	for(int i = 0; i < levels.length; i++)
    		levels[i] = null;
    }

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		
	}
}
