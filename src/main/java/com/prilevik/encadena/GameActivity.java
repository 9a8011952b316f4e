/*
 * Full-screen game host: it shows a GameFramework view, feeds it accelerometer readings between
 * onResume and onPause, keeps the screen on, and lets the game consume the back key.
 */
package com.prilevik.encadena;

import android.app.Activity;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.WindowManager;

public class GameActivity extends Activity implements SensorListener {
	GameFramework game;
	private SensorManager mSensorManager;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        
        game = new GameFramework(this);
        setContentView(game);
    }
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// A fresh GameFramework replaces the old one before onResume registers the sensor
		// listener, so the new view is the one that receives readings.
		game = new GameFramework(this);
		setContentView(game);
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        mSensorManager.registerListener(game, SensorManager.SENSOR_ACCELEROMETER,SensorManager.SENSOR_DELAY_NORMAL);
        
        //Mantener la pantalla encendida
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mSensorManager.unregisterListener(game);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(game);
    }
	
	@Override
	public void onAccuracyChanged(int sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(int sensor, float[] values) {
		
	}
	
	@Override
    public void onBackPressed() {
       // pauseGame returning true consumes the key; the default back handling runs only when it
       // returns false.
       if(!game.pauseGame())
    	   super.onBackPressed();
    }
}
