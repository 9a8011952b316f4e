/*
 * Builds the information screen. The activity_info layout is wrapped by getLayout, so it gets the
 * shared background colour and a banner. Its image views are then filled with bitmaps drawn at
 * sizes taken from the display's pixel size. The title, six sample game shapes and a ranking
 * button are drawn in code, and text views 1 and 6 get clickable links.
 */
package com.prilevik.encadena;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilevik.encadena.constants.ColorConstants;
import com.prilevik.encadena.enums.TypeButton;
import com.prilevik.encadena.enums.TypeShape;
import com.prilevik.encadena.shapes.BackgroundGame;
import com.prilevik.encadena.shapes.ButtonImage;
import com.prilevik.encadena.shapes.GameShape;
import com.prilevik.encadena.shapes.TextShape;
import com.prilevik.fruit.R;

public class InfoActivity extends ActivityBase {

	private int screenW;
	private int screenH;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.activity_info, null);
		
		// Content must be set before findViewById below can find the layout's views.
		setContentView(getLayout(view));
		
		DisplayMetrics dm = new DisplayMetrics();
	    WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
	    wm.getDefaultDisplay().getMetrics(dm); 
	    
	    // Taken from the display because views have no size yet during onCreate; every drawn size
	    // below scales from these.
	    screenW = dm.widthPixels;
	    screenH = dm.heightPixels;
		
		ImageView imgBackgound = (ImageView)findViewById(R.id.info_imageView_Background);
	    // A value of 128 out of 255 shows the background at about half opacity.
	    imgBackgound.setAlpha(128);
	    // Crops the shared background to the screen size; Bitmap.createBitmap throws if the source
	    // is smaller than screenW by screenH.
	    imgBackgound.setImageBitmap(Bitmap.createBitmap(BackgroundGame.getBitmap(this),0,0,screenW,screenH));
	    
	    TextView textViewVersion = (TextView)findViewById(R.id.info_textView_Version);
	    String versionName;
		// If the package info lookup fails, the version text is left as the layout set it.
		try {
			versionName = "v " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			textViewVersion.setText(versionName);
		} catch (PackageManager.NameNotFoundException e) {
			
		}
	    
	    TextView info1 = (TextView)findViewById(R.id.info_TextView_1);
	    TextView info6 = (TextView)findViewById(R.id.info_TextView_6);
	    
	    // Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses in
	    // these texts into tappable links.
	    Linkify.addLinks(info1, Linkify.ALL);
	    Linkify.addLinks(info6, Linkify.ALL);
		
		createTitle();
		
		// Each sample method fills its own pair of image views, so the order of these calls does
		// not change the result.
		createSample2();
		createSample1();
		createSample3();
		
		createButtons();
	}

	private void createTitle() {
		ImageView imgEncadena = (ImageView)findViewById(R.id.info_imageView_Encadena);
		
		int[] textColors = new int[1];
		textColors[0] = ColorConstants.RED;
		// All sizes scale with the screen: on a 720×1280 display the values passed come to 360,
		// 166 and 72 pixels.
		TextShape title = new TextShape(this, 0, 0
				, Color.WHITE, (int)(screenW * 0.5)
				, (int)(screenH * 0.13)
				, getString(R.string.app_name)
				, 0, textColors 
				, true, false, true
				, (int)(screenW * 0.1)
				, false);
		
		imgEncadena.setBackgroundColor(Color.TRANSPARENT);
		imgEncadena.setImageBitmap(title.getBitmap());
	}
	
	private void createSample1() {
		ImageView imgSample1 = (ImageView)findViewById(R.id.info_imageView_1);
		ImageView imgSample2 = (ImageView)findViewById(R.id.info_imageView_2);
		
		// Square shapes 15% of the screen width on each side, 108 pixels on a 720-pixel-wide
		// screen; all six samples use this size.
		GameShape gameShape1 = new GameShape(this,0,0
				, (int)(screenW * 0.15)
				, (int)(screenW * 0.15)
				, TypeShape.COCO, ColorConstants.RED, false);
		
		GameShape gameShape2 = new GameShape(this,0,0
				, (int)(screenW * 0.15)
				, (int)(screenW * 0.15)
				, TypeShape.APPLE, ColorConstants.RED, false);
		
		imgSample1.setBackgroundColor(Color.TRANSPARENT);
		imgSample1.setImageBitmap(gameShape1.getBitmap());
		
		imgSample2.setBackgroundColor(Color.TRANSPARENT);
		imgSample2.setImageBitmap(gameShape2.getBitmap());
	}
	
	private void createSample2() {
		ImageView imgSample3 = (ImageView)findViewById(R.id.info_imageView_3);
		ImageView imgSample4 = (ImageView)findViewById(R.id.info_imageView_4);
		
		GameShape gameShape3 = new GameShape(this, 0, 0
				, (int)(screenW * 0.15)
				, (int)(screenW * 0.15)
				, TypeShape.CHERRY, ColorConstants.BLUE, false);
		
		GameShape gameShape4 = new GameShape(this, 0, 0
				, (int)(screenW * 0.15)
				, (int)(screenW * 0.15)
				, TypeShape.CHERRY, ColorConstants.ORANGE, false);
		
		imgSample3.setBackgroundColor(Color.TRANSPARENT);
		imgSample3.setImageBitmap(gameShape3.getBitmap());
		
		imgSample4.setBackgroundColor(Color.TRANSPARENT);
		imgSample4.setImageBitmap(gameShape4.getBitmap());
	}
	
	private void createSample3() {
		ImageView imgSample5 = (ImageView)findViewById(R.id.info_imageView_5);
		ImageView imgSample6 = (ImageView)findViewById(R.id.info_imageView_6);
		
		GameShape gameShape5 = new GameShape(this, 0, 0
				, (int)(screenW * 0.15)
				, (int)(screenW * 0.15)
				, TypeShape.TOMATO, ColorConstants.YELLOW, false);
		
		GameShape gameShape6 = new GameShape(this, 0, 0
				, (int)(screenW * 0.15)
				, (int)(screenW * 0.15)
				, TypeShape.STRAWBERRY, ColorConstants.GREEN, false);
		
		imgSample5.setBackgroundColor(Color.TRANSPARENT);
		imgSample5.setImageBitmap(gameShape5.getBitmap());
		
		imgSample6.setBackgroundColor(Color.TRANSPARENT);
		imgSample6.setImageBitmap(gameShape6.getBitmap());
	}
	
	private void createButtons() {
		// Using the shorter side gives the same size in either orientation; 16% of 720 is 115
		// pixels.
		int size = (int)(Math.min(screenW, screenH) * 0.16);
		
		ImageView imgRanking = (ImageView)findViewById(R.id.info_imageView_7);
		
		ButtonImage rankingButton = new ButtonImage(this,0,0
				,size,size
				,TypeButton.RANKING
				,ColorConstants.BLUE
				,Color.WHITE, "");
		
		imgRanking.setBackgroundColor(Color.TRANSPARENT);
		imgRanking.setImageBitmap(rankingButton.getBitmap());
	}
}
