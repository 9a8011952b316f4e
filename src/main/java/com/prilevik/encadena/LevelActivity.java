/*
 * Level-selection screen that puts a LevelFramework for the chosen mode inside getLayout's ad
 * container, rebuilding it on restart so its levels reload.
 */
package com.prilevik.encadena;

import android.os.Bundle;

public class LevelActivity extends ActivityBase {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(getLayout(new LevelFramework(this)));
    }
	
	@Override
	protected void onRestart() {
		super.onRestart();
		setContentView(getLayout(new LevelFramework(this)));
	}
}
