/*
 * Start screen drawn on a SurfaceView. It paints the background, a title, a horizontally swaying
 * shape and six buttons, all sized and placed as fractions of the screen. A WorkingThread is built
 * with the surface holder and this view when the surface is created, and stopped and joined when
 * the surface is destroyed. A touch is hit-tested against each button's rectangle. The button then
 * opens the play, ranking, info or settings activity, a share chooser, or a market search.
 */
package com.prilevik.encadena;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.prilevik.encadena.constants.ColorConstants;
import com.prilevik.encadena.enums.TypeButton;
import com.prilevik.encadena.enums.TypeShape;
import com.prilevik.encadena.interfaces.Workable;
import com.prilevik.encadena.shapes.BackgroundGame;
import com.prilevik.encadena.shapes.ButtonImage;
import com.prilevik.encadena.shapes.ControlledShape;
import com.prilevik.encadena.shapes.TextShape;
import com.prilevik.encadena.threads.WorkingThread;
import com.prilevik.encadena.utils.preferences.Preferences;
import com.prilevik.fruit.R;

@SuppressLint("WrongCall")
public class StartFramework extends SurfaceView implements SurfaceHolder.Callback, Workable {

	/**
	 * Built anew in each surfaceCreated and null before that, so the touch handlers that call
	 * setRunning depend on the surface already existing.
	 */
	WorkingThread thread;

	private Context context;
	int screenW;
	int screenH;

	/**
	 * 0 means the animation has not started. The first call to moveControlledShape sets it to the
	 * current time.
	 */
	long timeAnimationStart = 0;
	boolean gaming = true;

	private BackgroundGame backgroundLogo;
	private TextShape title;
	private ControlledShape controlledShape;

	private ButtonImage buttonInfo;
	private ButtonImage buttonConfig;
	private ButtonImage buttonPlay;
	private ButtonImage buttonRanking;
	private ButtonImage buttonShare;
	private ButtonImage buttonLink;

	int shapeWidht;
	int shapeHeight;

	public StartFramework(Context context) {
		super(context);
		this.context = context;

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);

		screenW = metrics.widthPixels;
		screenH = metrics.heightPixels;

		// Uses the same background factory that PreferencesActivity calls when the color changes,
		// with the saved color.
		backgroundLogo = BackgroundGame.createBackgroundLogo(context, screenW, screenH, Preferences.getBackgoundColor(getContext()));

		int[] colors = { ColorConstants.RED };
		String textTitle = getContext().getString(R.string.app_name);
		// The title box starts at 5% of the width and 3% of the height, and spans 90% of the width
		// and 20% of the height.
		title = new TextShape(context, (int) (screenW * 0.05), (int) (screenH * 0.03), Color.WHITE, (int) (screenW * 0.9), (int) (screenH * 0.2), textTitle, 0,
				colors, true, false, true, (int) (screenW * 0.1), false);

		// Buttons are 16% of the shorter side. For example, 720x1280 gives 115 px. Info and config
		// sit in a left column at 5% of the width, share and link in a right column at 74%, and
		// play and ranking on a bottom row at 73% of the height.
		int buttonImageHeight = (int) (Math.min(screenW, screenH) * 0.16);

		buttonInfo = new ButtonImage(getContext(), (int) (screenW * 0.05), (int) (screenH * 0.49),
				buttonImageHeight, buttonImageHeight, TypeButton.INFORMATION, ColorConstants.BLUE, Color.WHITE, getContext().getString(R.string.button_info));

		buttonConfig = new ButtonImage(getContext(), (int) (screenW * 0.05), (int) (screenH * 0.65),
				buttonImageHeight, buttonImageHeight, TypeButton.CONFIG, ColorConstants.BLUE,  Color.WHITE, getContext().getString(R.string.button_config));

		buttonPlay = new ButtonImage(getContext(), (int) (screenW * 0.28), (int) (screenH * 0.73),
				buttonImageHeight, buttonImageHeight, TypeButton.PLAY, ColorConstants.BLUE,  Color.WHITE, getContext().getString(R.string.button_play));

		buttonRanking = new ButtonImage(getContext(), (int) (screenW * 0.52), (int) (screenH * 0.73),
				buttonImageHeight, buttonImageHeight, TypeButton.RANKING, ColorConstants.BLUE,  Color.WHITE, getContext().getString(R.string.button_ranking));

		buttonShare = new ButtonImage(getContext(), (int) (screenW * 0.74), (int) (screenH * 0.49),
				buttonImageHeight, buttonImageHeight, TypeButton.SHARE, ColorConstants.BLUE,  Color.WHITE, getContext().getString(R.string.button_share));

		buttonLink = new ButtonImage(getContext(), (int) (screenW * 0.74), (int) (screenH * 0.65),
				buttonImageHeight, buttonImageHeight, TypeButton.LINK, ColorConstants.BLUE,  Color.WHITE, getContext().getString(R.string.button_games));

		// Must come after screenW and screenH are set, because the shape's size and position are
		// derived from them.
		createControlledShape();
		// Registering the callback ties the drawing thread's start and stop to the surface's
		// lifetime.
		getHolder().addCallback(this);
		setFocusable(true);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Buttons and shape keep the geometry from the constructor. Of the drawing code, only
		// moveControlledShape's speed ratio reads the updated width.
		screenW = w;
		screenH = h;
	}

	@Override
	public synchronized boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		int x, y;

		// Only ACTION_DOWN is acted on, but true is returned for every event so the view keeps
		// receiving the gesture. Rectangle tests include all four edges, and the first button that
		// matches wins.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			x = (int) ev.getX();
			y = (int) ev.getY();

			if ((x >= buttonPlay.x) && (x <= (buttonPlay.x + buttonPlay.width)) && (y >= buttonPlay.y) && (y <= (buttonPlay.y + buttonPlay.height))) {
				// The screens that open an internal activity stop the drawing thread first. The
				// share and market branches leave it running.
				thread.setRunning(false);
				Intent intent = new Intent(context, ModesActivity.class);
				context.startActivity(intent);
				
			} else if ((x >= buttonRanking.x) && (x <= (buttonRanking.x + buttonRanking.width)) && (y >= buttonRanking.y)
					&& (y <= (buttonRanking.y + buttonRanking.height))) {
				thread.setRunning(false);
				Intent intent = new Intent(context, RankingActivity.class);
				context.startActivity(intent);

			} else if ((x >= buttonShare.x) && (x <= (buttonShare.x + buttonShare.width)) && (y >= buttonShare.y) && (y <= (buttonShare.y + buttonShare.height))) {
				
				final String appPackageName = context.getPackageName();
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// The shared text is a store details link built from this app's package name.
				sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + appPackageName);
				sendIntent.setType("text/plain");
				context.startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.start_send_to)));
				
			} else if ((x >= buttonLink.x) && (x <= (buttonLink.x + buttonLink.width)) && (y >= buttonLink.y) && (y <= (buttonLink.y + buttonLink.height))) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// If no installed app handles this market: URI, startActivity throws
				// ActivityNotFoundException.
				intent.setData(Uri.parse("market://search?q=pub:Example Publisher"));
				context.startActivity(intent);
				
			} else if ((x >= buttonInfo.x) && (x <= (buttonInfo.x + buttonInfo.width)) && (y >= buttonInfo.y) && (y <= (buttonInfo.y + buttonInfo.height))) {
				thread.setRunning(false);
				Intent intent = new Intent(context, InfoActivity.class);
				context.startActivity(intent);

			} else if ((x >= buttonConfig.x) && (x <= (buttonConfig.x + buttonConfig.width)) && (y >= buttonConfig.y)
					&& (y <= (buttonConfig.y + buttonConfig.height))) {
				thread.setRunning(false);
				Intent intent = new Intent(context, PreferencesActivity.class);
				context.startActivity(intent);
			}
			break;
		}
		return true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Drawn back to front: background, title, shape, then buttons on top. The shape's speed is
		// updated just before it is drawn, once per frame.
		super.onDraw(canvas);
		backgroundLogo.onDraw(canvas);
		title.onDraw(canvas);
		moveControlledShape();
		controlledShape.onDraw(canvas);
		buttonConfig.onDraw(canvas);
		buttonPlay.onDraw(canvas);
		buttonRanking.onDraw(canvas);
		buttonInfo.onDraw(canvas);
		buttonShare.onDraw(canvas);
		buttonLink.onDraw(canvas);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new thread is needed each time, because a Java Thread that has finished cannot be
		// started again.
		thread = new WorkingThread(getHolder(), this);
		thread.setRunning(true);
		thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// join is retried after each interrupt until the thread has ended, so nothing draws on the
		// surface after this method returns.
		boolean retry = true;
		thread.setRunning(false);
		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * The shape is 30% of the shorter side, centered horizontally, with its top at 20% of the
	 * height. For example, 720x1280 gives 216 px at x 252 and y 256.
	 */
	private void createControlledShape() {
		shapeWidht = (int) (Math.min(screenW, screenH) * 0.3f);
		shapeHeight = shapeWidht;
		int posX = (screenW / 2) - (shapeWidht / 2);
		int posY = (int) (screenH * 0.2);
		controlledShape = new ControlledShape(getContext(), posX, posY, shapeWidht, shapeHeight, TypeShape.COCO, ColorConstants.BLUE, false, screenW, screenH);
	}

	/**
	 * Speed follows a cosine over a 2.5 s cycle: elapsed time modulo 2500 gives the fraction perc,
	 * and the speed is 4·cos(360°·perc) scaled by width/320. At 0 ms it is 4, at 625 ms 0, and at
	 * 1250 ms −4. On a 640 px wide screen the ratio is 2, so the shape moves up to ±8 horizontally
	 * with no vertical motion.
	 */
	private float moveControlledShape() {
		long timeNow = System.currentTimeMillis();
		long timeAnimationDuration = 2500;
		if (timeAnimationStart == 0) {
			timeAnimationStart = timeNow;
		}
		float timeDelta = (float) (timeNow - timeAnimationStart) % timeAnimationDuration;
		float perc = timeDelta / timeAnimationDuration;
		float movementSpeedRatio = screenW / 320f;
		float newSpeed = (float) Math.cos(Math.toRadians(360f * perc)) * 4;

		controlledShape.setSpeed(newSpeed * movementSpeedRatio, 0);
		return newSpeed;
	}

	@SuppressWarnings("unused")
	private Matrix getMatrixRotateCamera(float newSpeed, float centerX, float centerY) {
		Camera camera = new Camera();
		Matrix m = new Matrix();
		camera.save();
		int newAngleY = (int) (10 * newSpeed);
		camera.rotateY(newAngleY);
		camera.getMatrix(m);
		camera.restore();
		m.preTranslate(-centerX, -centerY);
		m.postTranslate(centerX, centerY);
		return m;
	}
}
