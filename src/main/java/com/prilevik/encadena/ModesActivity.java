/*
 * Mode menu that loads every Mode from Configurator, draws each as a bitmap through ShapesFactory
 * and stacks them as image buttons in modes_linear_layout_main. The list is rebuilt in onRestart,
 * so progress and scores are reloaded when the user comes back. Tapping a mode opens LevelActivity
 * for multi-level modes, or starts the first level directly for single-level ones.
 */
package com.prilevik.encadena;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilevik.encadena.config.Configurator;
import com.prilevik.encadena.config.Level;
import com.prilevik.encadena.config.Mode;
import com.prilevik.encadena.shapes.BackgroundGame;
import com.prilevik.encadena.shapes.ModeShape;
import com.prilevik.encadena.utils.ShapesFactory;
import com.prilevik.fruit.R;

public class ModesActivity extends ActivityBase {
	private Mode[] modes;
	private ModeShape[] modeShapes;
	
	private int screenW;
    private int screenH;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_modes, null);
		
		setContentView(getLayout(view));
        
		DisplayMetrics dm = new DisplayMetrics();
	    WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
	    wm.getDefaultDisplay().getMetrics(dm); 
	    
	    screenW = dm.widthPixels;
	    screenH = dm.heightPixels;
        
		setBackground();
		
        renderModes();
    }
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Only the mode list is rebuilt; the background set in onCreate is kept.
		renderModes();
	}
	
	private void setBackground(){
		ImageView background = (ImageView)findViewById(R.id.modes_imageView_Background);
		
		background.setImageBitmap(
				Bitmap.createBitmap(
						BackgroundGame.getBitmap(this)
						, 0, 0, screenW, screenH)
				);
	}
	
	private void renderModes(){
		Configurator configurator = new Configurator(); 
		ShapesFactory shapesFactory = new ShapesFactory(); 
		
		//Cargar los modos
		modes = configurator.getAllModes(this);
		
		//Array donde se guardan las formas de los modos
        modeShapes = new ModeShape[modes.length];
		
        //Tomar el layout principal
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.modes_linear_layout_main);
		// Cleared first so a rebuild from onRestart replaces the old buttons instead of adding a
		// second set.
		linearLayout.removeAllViews();
		
		for(int i = 0; i < modes.length; i++){
	        Mode mode = modes[i];
	        
	        //Generar la forma del modo
			String progress = "";
			
			// Multi-level modes show completed over total, e.g. "3/20"; single-level modes show
			// only the count, e.g. "3".
			if(!mode.monoLevel)
				progress = (mode.itemsCompleted + "/" + mode.levelsCount);
			else
				progress = String.valueOf(mode.itemsCompleted);
	        
			modeShapes[i] = shapesFactory.getMode(
					  mode.name
					, mode.mainColor
					, mode.auxColor
					, Color.WHITE
					, progress
					, mode.totalScore
					, screenW
					, screenH
					, 0.03f
					, 0.125f
					, this
					);

			//Generar la imagen con la forma
			createMode(linearLayout, modeShapes[i], i);
		}
	}
	
	/**
	 * modeIndex is final so the click listener can capture it; it indexes the modes array loaded
	 * by the latest renderModes.
	 */
	private void createMode(LinearLayout linearLayout, ModeShape modeShape, final int modeIndex){
		//Generar la imagen con la forma del modo
		ImageButton imgMode = new ImageButton(this);
		imgMode.setBackgroundColor(Color.TRANSPARENT);
		imgMode.setImageBitmap(modeShape.getBitmap());
		
		// Top padding of 3% of the screen width spaces the buttons apart, 21 pixels on a
		// 720-pixel-wide screen.
		imgMode.setPadding(0, (int)(screenW * 0.03f), 0, 0);
		
		imgMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modeClick(modeIndex);
			}
		});
		
		linearLayout.addView(imgMode);
	}
	
	private void modeClick(int modeIndex) {
		Mode mode = modes[modeIndex];
		
		if(!mode.monoLevel){
			Intent fRequest = new Intent(this, LevelActivity.class);
			// The Mode goes in as a Serializable extra under "Mode", the key LevelFramework reads.
			fRequest.putExtra("Mode", mode);
			startActivity(fRequest);
		}
		else{
			Configurator configurator = new Configurator();
			// Single-level modes skip the level screen and play their first level.
			Level level = configurator.getModeLevels(this, mode)[0];
			
			configurator.gotoPlayLevel(this, mode, level);
		}
	}
}
