/*
 * Runs a falling-shape matching game on a SurfaceView: a player shape near the bottom is steered
 * horizontally by the accelerometer, and rows of shapes fall from above the top edge. The
 * constructor reads the GameContext from the launching intent, shows the start dialog and builds
 * the player shape and score board. The start dialog's play button releases the first row and
 * starts the score board. Each onDraw paints the frame and runs the collision check, which scores
 * a type match, spawns the next row or ends the game. The score board calls back through TimeOut,
 * LevelCompleted and TimeCompleted. The flags gaming, pause and creatingShapes are shared by
 * drawing, touch, sensor and dialog code to decide what may act.
 */
package com.prilevik.encadena;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prilevik.encadena.config.GameContext;
import com.prilevik.encadena.constants.ColorConstants;
import com.prilevik.encadena.constants.GameConstants;
import com.prilevik.encadena.enums.TypeButton;
import com.prilevik.encadena.enums.TypeShape;
import com.prilevik.encadena.enums.TypeSoundFX;
import com.prilevik.encadena.events.LevelCompletedEvent;
import com.prilevik.encadena.events.TimeCompletedEvent;
import com.prilevik.encadena.events.TimeOutEvent;
import com.prilevik.encadena.interfaces.Workable;
import com.prilevik.encadena.shapes.BackgroundGame;
import com.prilevik.encadena.shapes.ButtonImage;
import com.prilevik.encadena.shapes.ControlledShape;
import com.prilevik.encadena.shapes.GameShape;
import com.prilevik.encadena.shapes.GameShapeProperties;
import com.prilevik.encadena.shapes.ScoreBoard;
import com.prilevik.encadena.shapes.ScoreShape;
import com.prilevik.encadena.threads.WorkingThread;
import com.prilevik.encadena.utils.AudioUtils;
import com.prilevik.encadena.utils.preferences.Preferences;
import com.prilevik.fruit.R;

import java.util.ArrayList;
import java.util.Random;

/** Graphic implementation of the game */
@SuppressLint("WrongCall")
class GameFramework extends SurfaceView implements SurfaceHolder.Callback, SensorListener, Workable, TimeOutEvent, LevelCompletedEvent, TimeCompletedEvent{

	private static final String TAG = "COMETA";	
	private ControlledShape controlledShape; 
	private GameShape[] gameShape;
	private ScoreBoard scoreBoard;
	private ScoreShape scoreShape;
	/**
	 * shapesNumber is kept between rows so that createGameShapes can alternate the row size.
	 */
	private int shapeWidht, shapeHeight, shapesNumber;
	/**
	 * Bonus popups for shapes still upside down at the moment of a hit; they are cleared and
	 * refilled on every hit.
	 */
	private ArrayList<ScoreShape> scoreShapesGhost = new ArrayList<ScoreShape>();
	long now;
	int framesCount = 0;
	int framesCountAvg = 0;
	long framesTimer = 0;
	Paint fpsPaint = new Paint();
	/**
	 * gaming is false while the board is being built and after game over; creatingShapes is true
	 * while the shape array is being replaced; pause is set by pauseGame. Touch, sensor and hit
	 * handling check these flags before acting.
	 */
	private boolean gaming = true, creatingShapes = false, pause = false;;
	boolean loaded = false;
	/**
	 * This first instance is replaced in surfaceCreated, because a started Java thread cannot be
	 * started again.
	 */
	private WorkingThread thread = new WorkingThread(getHolder(), this);
	private GameContext gameContext;	
	private int screenW, screenH;
	private BackgroundGame backgroundLogo;
	/**
	 * Side length of the dialog button bitmaps, 20% of the smaller screen side; for example,
	 * 1080x1920 gives 216.
	 */
	private int dialogButtonSize;
	/**
	 * Multiplier applied to the accelerometer-derived speed in onSensorChanged.
	 */
	private float motionSensivility;
	
	
	  @SuppressLint("NewApi")
	public GameFramework(Context context)  { 
		  
		 super(context);
		 // RGB_565 has no alpha channel and uses 16 bits per pixel for the surface.
		 getHolder().setFormat(PixelFormat.RGB_565);	
		 
	     BitmapFactory.Options options = new BitmapFactory.Options();
	     options.inScaled = false;
	     options.inPreferredConfig = Bitmap.Config.RGB_565;
		  
	      // get game info
	 	  Bundle extras = ((GameActivity)context).getIntent().getExtras();
	 	  if(extras != null) {
	 		 // Everything below, starting with the background color, reads gameContext, so the
	 		 // intent must carry it under the key "GameContext".
	 		 gameContext = (GameContext)extras.getSerializable("GameContext");
		  }
	 	
	 	  //get screen resolution
		  DisplayMetrics metrics = new DisplayMetrics();
				  
		  WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		  wm.getDefaultDisplay().getMetrics(metrics);

		  // Initial size from the display metrics; onSizeChanged later replaces it with the view's
		  // own size.
		  screenW = metrics.widthPixels;
		  screenH = metrics.heightPixels;		
		 
		  //import background
		  backgroundLogo = BackgroundGame.createBackgroundLogo(context, screenW, screenH, gameContext.mode.auxColor);
		  //dialog buttons size
		  dialogButtonSize = (int) (Math.min(screenW,  screenH) * 0.20);
		  
		  motionSensivility = Preferences.motionSensivility(getContext());
		  
		  //Start new game
		  newGame(true);
		  // adding the callback (this) to the surface holder to intercept events
		  getHolder().addCallback(this);
		  setFocusable(true);	
	}
	  
	@Override
	public void onSizeChanged (int w, int h, int oldw, int oldh){
		super.onSizeChanged(w, h, oldw, oldh);
		// Rows created after this use the view size rather than the full display size.
		screenW = w;
		screenH = h;		
	}
		
	
	@Override 
	public boolean onTouchEvent(MotionEvent ev) { 
		try {
			 final int X = (int)ev.getX(); 
			 final int Y = (int)ev.getY(); 
			 
			    switch(ev.getAction()) 
			    { 
			    		case MotionEvent.ACTION_DOWN:
			    		case MotionEvent.ACTION_MOVE:	    		
				  	 		// Touches are ignored outside active play, while rows are rebuilt, and
				  	 		// while paused.
				  	 		if(gaming && !creatingShapes && !pause) {
				  	 			for(GameShape shape : gameShape){
									// A touch inside the bounding box of an upside-down shape
									// flips it back, and clearing upsideDown lets checkCollision
									// count it as a match. Shapes that are already upright are not
									// affected.
									if (X >= shape.currentX && X <= shape.currentX + shape.width && Y >= shape.currentY && Y <= shape.currentY + shape.height && shape.upsideDown){
											AudioUtils.playSound(getContext(), TypeSoundFX.SHAPE_TWIST);
			    							shape.rotate(0, 180, GameConstants.ROTATION_DURATION);
				  	 						shape.upsideDown = false;
				  	 					}
					    		}		    		
				  	 			// With the debug alias, the touch also drags the player shape so
				  	 			// that it is centered on the finger horizontally.
				  	 			if(Preferences.getUserAlias(getContext()).equals(GameConstants.DEBUG_ALIAS)  && controlledShape != null) {
				  	 				controlledShape.currentX = X - (controlledShape.width / 2);
				  	 			}   	 				
				  	 		}
			    }
			 
		} catch (Exception ex) {
		}
	    // Returning true keeps the view receiving the following move events of the gesture.
	    return true; 
	} 

	@Override 
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas); 
		
		try {
			
			// Each log line reports the time elapsed since this point, so the values add up
			// through the frame.
			long timeStart = System.currentTimeMillis();
			Log.d("COMETA_ONDRAW","START");
			
			//draw background
			backgroundLogo.onDraw(canvas);
			
			Log.d("COMETA_ONDRAW","BACKGROUD: " + (System.currentTimeMillis() - timeStart) + " milis");
	
			//draw controlled shape
			if(!pause && controlledShape != null) {
				controlledShape.onDraw(canvas);
			}		
			
			Log.d("COMETA_ONDRAW","CONTROLLED SHAPE: " + (System.currentTimeMillis() - timeStart) + " milis");
			
			//draw game shapes
			if(!pause && gameShape[0] != null) {
				for(GameShape shape : gameShape){
		    		shape.onDraw(canvas);
		    	}		
				
				// Collisions are tested here, once per drawn frame, after the row has been
				// painted.
				checkCollision();  
				
				if(scoreShape != null && scoreShape.isAnimating()) {
					scoreShape.onDraw(canvas);
				}
				
				 for(ScoreShape scoreShapeGhost : scoreShapesGhost) {
					 if(scoreShapeGhost != null && scoreShapeGhost.isAnimating()) {
						 scoreShapeGhost.onDraw(canvas);
					}
				}
			}
			
	    	Log.d("COMETA_ONDRAW","SHAPES: " + (System.currentTimeMillis() - timeStart) + " milis");
			
			//draw score board
	    	scoreBoard.onDraw(canvas);
	    	
	    	Log.d("COMETA_ONDRAW","SCOREBOARD: " + (System.currentTimeMillis() - timeStart) + " milis");
			
			Log.d("COMETA_ONDRAW","BUTTONS: " + (System.currentTimeMillis() - timeStart) + " milis");
	    	
			Log.d("COMETA_ONDRAW","END: " + (System.currentTimeMillis() - timeStart) + " milis");
		} catch (Exception ex) {
		}
		 
	} 

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// A fresh thread is needed each time the surface is created, because Thread.start on a
		// thread that already ran throws.
		thread = new WorkingThread(getHolder(), this);
		thread.setRunning(true);
		try{
			thread.start();
		} catch(Exception ex) {
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		// The thread is stopped and then joined, retrying after each interrupt, so that this
		// method returns only once the thread has ended.
		thread.setRunning(false);
		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}
	
	/** Pause the Game */
	public boolean pauseGame() {
		// Returns true only when this call paused the game. It resumes shapes and board when the
		// board is not running but pause is set, and does nothing when no game is active.
		boolean returnPause = false;
		if(gaming) {
			if(scoreBoard.IsRunning()) {
				pause = true;
				scoreBoard.pause();
				for(GameShape shape : gameShape){
					shape.pause();
				}
				showPauseDialog();	
				returnPause = true;
			} else if(pause) {	
				pause = false;
				for(GameShape shape : gameShape){
					shape.resume();
				}
				 scoreBoard.resume();				
			}			
		}
		return returnPause;
	}
		
		
	/** Check the collisions between shapes */
	private void checkCollision(){	
		// Example: a 216-pixel player shape gives horizontal and vertical margins of 129 and 172
		// pixels. The margins are compared against the distance between the top-left corners.
		final int COLLISION_MARGIN_HORIZONTAL = (int) (controlledShape.width * 0.6f);
		final int COLLISION_MARGIN_VERTICAL = (int) (controlledShape.height * 0.8f);

	    for(GameShape shape : gameShape){
	    	if (Math.abs(shape.currentX - controlledShape.currentX) < COLLISION_MARGIN_HORIZONTAL && Math.abs(shape.currentY - controlledShape.currentY) < COLLISION_MARGIN_VERTICAL) {
	    		// An upside-down shape in reach counts as a mismatch even when its type matches.
	    		if (matchShapes(shape.gameShapeProperties, controlledShape.gameShapeProperties) && !shape.upsideDown) {
	    			// The score drops from 100 as the horizontal offset grows relative to the
	    			// shape width. With floating-point positions, an offset of 54 on a width of
	    			// 216 gives 100*(1-0.25)=75.
	    			int score = (int)(100 * (1 - (Math.abs(shape.currentX  - controlledShape.currentX) / shape.width)));
	    			Collisioned(shape, score);
	    		} else {
	    			// Practice mode turns a mismatch into a zero-point hit instead of ending the
	    			// game.
	    			if(Preferences.isPracticeMode(getContext())) {
						Collisioned(shape, 0);
	    			} else {
	    				gameOver(getContext().getString(R.string.game_no_match), false);
	    			}
				}
	    	}
	
	    }
	    
	    
	    //game over when the shapes have left the screen without a collision
	    if	(gameShape[0].currentY >= screenH && !Preferences.isPracticeMode(getContext())) {
    		gameOver(getContext().getString(R.string.game_no_collision), false);
	    }	
	}
	
	/** Get a random color */
	private int getRandomColor(int colorCount){
		//always set a max
		if(colorCount <= 0 || colorCount > 7) {
			// Counts outside 1..7 are clamped to 7. A count of 3, for example, picks only among
			// RED, BLUE and ORANGE.
			colorCount = 7;
		}
		int color = Color.BLACK;
	    Random rand = new Random();
	    int  n = rand.nextInt(colorCount);
	    switch (n){
	    case 0: color = ColorConstants.RED;
	    break;
	    case 1: color = ColorConstants.BLUE;
	    break;
	    case 2: color = ColorConstants.ORANGE;
	    break;
	    case 3: color = ColorConstants.GREEN;
	    break;
	    case 4: color = ColorConstants.PURPLE;
	    break;
	    case 5: color = ColorConstants.YELLOW;
	    break;
	    case 6: color = ColorConstants.BROWN;
	    break;	    
	    }
		return color;
	}
	
	/** Get random TypeShape */
	private TypeShape getRandomTypeShape(int typeShapeCount){
		// Counts outside the valid range use every constant; otherwise only the first
		// typeShapeCount constants in declaration order can be picked.
		if(typeShapeCount <= 0 || typeShapeCount > TypeShape.values().length) {
			typeShapeCount = TypeShape.values().length;
		}
	    Random rand = new Random();
	    int n = rand.nextInt(typeShapeCount);
		
		return TypeShape.values()[n];
	}
	
	/** Start new game */
	private void newGame(boolean newGame){
		// The start dialog is created before the board, but its handlers read scoreBoard only on
		// click, by which time createGameBoard has replaced it.
		AudioUtils.playSound(getContext(), TypeSoundFX.GAME_INTRO);

		// assure that the pause is not still active
		pause = false;
		
		// the initial dialog starts the shapes, so it is always shown
		showInitialDialog();
		createGameBoard();
	}
	
	/** Restart game shapes */
	private void newShapes(long moveDuration){
		createGameShapes();
		//move all shapes
		for(int i=0; i < gameShape.length; i++) {
			// Each shape keeps its x and falls to the bottom edge over moveDuration milliseconds.
			// A shorter duration therefore makes the row fall faster.
			gameShape[i].move((int)gameShape[i].currentX, screenH, moveDuration);
		}
		
	}
	
	/** Show points */
	private void showScoreAchieved(int currentX, int currentY, String message, int color) {

		// The popup is sized from the screen width and rises to 40% of the screen height over 1000
		// ms.
		int shapeWidth = (int) (screenW * 0.15f);
		int shapeHeight = (int) (screenW * 0.17f);
		int cometY = (int) (screenH * 0.4f);		
		scoreShape = new ScoreShape(getContext(), currentX, currentY, shapeWidth, shapeHeight, message, color, (int)(screenW * 0.1));
		scoreShape.move(currentX, cometY, 1000);
		scoreShapesGhost.clear();
		//add additional points from upside down shapes
		for(GameShape shape : gameShape){
			// Every shape still upside down when a hit lands adds GHOST_HIDDEN_SHAPE_SCORE to the
			// board and gets its own brown popup at its column.
			if(shape != null && shape.upsideDown) {
				ScoreShape scoreShapeGhost = new ScoreShape(getContext(), (int)shape.currentX, currentY, shapeWidth, shapeHeight, String.valueOf(GameConstants.GHOST_HIDDEN_SHAPE_SCORE), ColorConstants.BROWN, (int)(screenW * 0.1));				
				scoreShapeGhost.move((int)shape.currentX, cometY, 1000);				
				scoreShapesGhost.add(scoreShapeGhost);
				scoreBoard.addPoints(GameConstants.GHOST_HIDDEN_SHAPE_SCORE);
			}
		}
	}
		
	/** Create game board */
	private void createGameBoard() {
		// gaming stays false while the objects are replaced, so Collisioned and the sensor handler
		// ignore input. It is set true again even if creation threw.
		gaming = false;
		try {
			//create controlled shape
			createControlledShape();
			
			//create scoreBoard
			createScoreBoard();

		} catch (Exception ex) {
		}		
		gaming = true;
	}
	
	/** createControlledShape */
	private void createControlledShape() {
		creatingShapes = true;
		shapesNumber = gameContext.level.shapesNumber;
		// The array is replaced with one full of nulls, and onDraw relies on that to wait for the
		// first row.
		gameShape = new GameShape[shapesNumber];

		shapeWidht = (int)(Math.min(screenW,  screenH) * 0.2f);		
		shapeHeight = shapeWidht;
		
		int posX = (screenW/2) - (shapeWidht/2);
		// Example: on a 1920-pixel-high screen with 216-pixel shapes, the player shape sits at
		// 1920-324=1596.
		int posY = (int) (screenH - (1.5 * shapeHeight)); 
		controlledShape = new ControlledShape(getContext(), posX, posY, shapeWidht, shapeHeight, getRandomTypeShape(gameContext.mode.typeShapesCount), getRandomColor(gameContext.mode.colorsCount), false, screenW, screenH);

		creatingShapes = false;
	}
	
	/** Create new game shapes */
	private void createGameShapes() {
		creatingShapes = true;
		
		// With a non-zero alternative, the row size switches on every call. Because
		// createControlledShape has just set shapesNumber to the level value, the first row uses
		// the alternative: 3 and 4 give rows of 4, 3, 4 and so on.
		if(gameContext.level.shapesAlternativeNumber != 0 ) {
			if(shapesNumber != gameContext.level.shapesNumber) {
				shapesNumber = gameContext.level.shapesNumber;
			} else {
				shapesNumber = gameContext.level.shapesAlternativeNumber;
			}
		} else {
			shapesNumber = gameContext.level.shapesNumber;
		}
		
		gameShape = new GameShape[shapesNumber];

		shapeWidht = (int)(Math.min(screenW,  screenH) * 0.2f);		
		shapeHeight = shapeWidht;
		
		// The margin splits the leftover width into equal gaps. For example, 1080 wide with four
		// 216-pixel shapes gives (1080-864)/5=43, so the shapes start at x 43, 302, 561 and 820.
		int shapeMargin = ((screenW - (shapeWidht * gameShape.length))/(gameShape.length + 1));
		GameShapeProperties[] gameShapeProperties = createGameShapesProperties();  	

		for(int i=0; i < gameShape.length; i++) {
			int posX = ((i+1)*shapeMargin) + (shapeWidht * i);
			// Rows start one shape height above the top edge and fall into view.
			int posY = -shapeHeight; 
			gameShape[i] = new GameShape(getContext(), posX, posY, shapeWidht, shapeHeight, gameShapeProperties[i].typeShape, gameShapeProperties[i].color, gameContext.mode.useUpsideDownShapes);
		}
		creatingShapes = false;
	}
	
	/** Create game scoreBoard */
	private void createScoreBoard() {
		int scoreWidht = screenW;		
		int scoreHeight = (int)(screenH * 0.15);	
		
		int hitsGoal;
		// Multi-level modes take the hit goal from the level; single-level modes use the mode's
		// itemsCompleted.
		if(!gameContext.mode.monoLevel) {
			hitsGoal = gameContext.level.hits;
		} else {
			hitsGoal = gameContext.mode.itemsCompleted;
		}		
		scoreBoard = new ScoreBoard(getContext(), 0, 0, scoreWidht, scoreHeight, 0, hitsGoal, gameContext.level.score,  gameContext.level.scoreTarget);
		// These registrations are what make the board call TimeOut, LevelCompleted and
		// TimeCompleted on this view.
		scoreBoard.addTimeOutEventListener(this);
		scoreBoard.addLevelCompletedEventListener(this);
		scoreBoard.addTimeCompletedEventListener(this);
	}	

	
	/** Create game shapes */
	private GameShapeProperties[] createGameShapesProperties() {
		GameShapeProperties[] gameShapeProperties = new GameShapeProperties[shapesNumber];
		boolean isMatchPossible  = false;
		for(int i=0; i < shapesNumber; i++) {
			gameShapeProperties[i] = new GameShapeProperties();
			gameShapeProperties[i].typeShape = getRandomTypeShape(gameContext.mode.typeShapesCount);
			gameShapeProperties[i].color = getRandomColor(gameContext.mode.colorsCount);	
			//make sure that one of the shapes matches
			if(controlledShape != null) {
				// Once any generated shape matches, the flag stays true for the rest of the loop.
				if(isMatchPossible || matchShapes(gameShapeProperties[i], controlledShape.gameShapeProperties)) {
					isMatchPossible = true;				
				}
			}	
		
		}
		
		// Without a match, one random shape is forced to match so that the row can always be
		// scored.
		if(controlledShape != null && !isMatchPossible) {
			Random rand = new Random();
			   //get a random shape to fix
			    int  n = rand.nextInt(shapesNumber);	
				    //get one property
			    	int r = 0;
				    // With r at 0, the chosen shape gets the player shape's type, which is the
				    // only property that matchShapes compares.
				    switch (r){
				    case 0: 
				    	gameShapeProperties[n].typeShape = controlledShape.gameShapeProperties.typeShape;
				    	break;
				    case 1:
				    	gameShapeProperties[n].color = controlledShape.gameShapeProperties.color;
				    	break;
				    }
		}	
		return gameShapeProperties;
	}
	
	/** Check if two shapes match */
	private boolean matchShapes(GameShapeProperties shapeA, GameShapeProperties shapeB) {
		// Only the type is compared; color plays no part in a match.
		return shapeA.typeShape == shapeB.typeShape;
	}
	
	/** Game over */
	private void gameOver(final String message, boolean time_completed) {
		// Synchronizes on the same lock as onSensorChanged, so the sensor cannot set a new speed
		// between the stop here and gaming being cleared.
		synchronized (this) {
			// The gaming check makes repeated calls, such as one per frame after a row has passed
			// the bottom, do nothing.
			if(gaming) {
		        controlledShape.setSpeed(0,0);
				
				for(GameShape shape : gameShape){
					shape.stopMoving();
				}
	
				 // stop the game
				gaming = false;
				pause = false;	
				 scoreBoard.pause();
				 
				 // check for new record
				 Boolean newRecord = false;
				 // Records apply only to single-level modes. Mode id 4 ranks first by hits and
				 // then by score. Other non-inverse modes rank by score. Inverse-count modes rank
				 // on time completion, where fewer hits win, ties go to the higher score, and a
				 // stored count of 0 always counts as a record.
				 if(gameContext.mode.monoLevel) {
					 if(!gameContext.mode.inverseHitsCount) {
						 if(gameContext.mode.id == 4) {
							 if(scoreBoard.getHits() > gameContext.mode.itemsCompleted || (scoreBoard.getHits() == gameContext.mode.itemsCompleted && scoreBoard.getScore() > gameContext.mode.totalScore)) {
								 newRecord = true;
							 }
						 } else if(scoreBoard.getScore() > gameContext.mode.totalScore){
							 newRecord = true; 
						 }
					 } else if(time_completed && gameContext.mode.remainingTimeCount) {						
						 if(gameContext.mode.itemsCompleted == 0) {
							 newRecord = true; 
						 } else if(scoreBoard.getHits() < gameContext.mode.itemsCompleted || (scoreBoard.getHits() == gameContext.mode.itemsCompleted && scoreBoard.getScore() > gameContext.mode.totalScore)) {
							 newRecord = true; 
						 }
					 } 
				 }
				 
				 if(!newRecord) {
					 AudioUtils.playSound(getContext(), TypeSoundFX.SHAPE_FAIL);
					 // get main thread looper to access UI
					 ((GameActivity)getContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showFinalDialog(message, getContext().getString(R.string.game_retry), Color.RED, true, false);
						}  
					 });	
				 } else {
					 // The result is stored before the dialog is shown, with the level-completed
					 // flag set to false.
					 gameContext.levelCompleted(getContext(), scoreBoard.getHits(), scoreBoard.getScore(), false, Preferences.isPracticeMode(getContext()));
					 AudioUtils.playSound(getContext(), TypeSoundFX.SHAPE_HIT);
					 // get main thread looper to access UI
					 ((GameActivity)getContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showFinalDialog(getContext().getString(R.string.game_new_best_record), String.format(getContext().getString(R.string.game_new_best_record_description), scoreBoard.getHits()) + " " + scoreBoard.getScore(), Color.GREEN, true, false);
						}  
					 });
				 }
				

			}
		}
	}
	
	
	/** Show Final Dialog */
	private void showFinalDialog(String tittle, String msg, int messageColor, boolean buttonsEnabled, final boolean levelCompleted) {
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
        TextView textViewTittle = (TextView)dialog.findViewById(R.id.dialog_textView_tittle);
        textViewTittle.setText(tittle);      
        textViewTittle.setTextColor(messageColor);
            
        TextView textView = (TextView)dialog.findViewById(R.id.dialog_textView_message);
        
        ImageButton imgButtonBack = (ImageButton)dialog.findViewById(R.id.imageButtonBack);
        ImageButton imgButtonRetry = (ImageButton)dialog.findViewById(R.id.imageButtonReplay);
        ImageButton imgButtonPlay= (ImageButton) dialog.findViewById(R.id.imageButtonPlay);
        
        
        // When buttonsEnabled is false, the text and all three buttons are hidden.
        if(buttonsEnabled) {
            textView.setText(Preferences.isPracticeMode(getContext()) ? msg + "\n\n" + getContext().getString(R.string.game_deactivate_timer) : msg);

            // The play button is offered only when the level was completed. It stores the result
            // with the completed flag set to true and then starts a new game.
            if(levelCompleted) {
            
	        	ButtonImage buttonPlay = new ButtonImage(getContext(),0, 0, dialogButtonSize, dialogButtonSize, TypeButton.PLAY, ColorConstants.BLUE, Color.WHITE, "");
	        	imgButtonPlay.setBackgroundColor(Color.TRANSPARENT);
	        	imgButtonPlay.setImageBitmap(buttonPlay.getBitmap());
	        	
	         	imgButtonPlay.setOnClickListener(new android.view.View.OnClickListener() {
	    			public void onClick(View v) {
			  			dialog.dismiss();

			  			gameContext.levelCompleted(getContext(), scoreBoard.getHits(), scoreBoard.getScore(), levelCompleted, Preferences.isPracticeMode(getContext()));
						
						newGame (false);
	    			}
	    		});	        	
            } else {           
            	// The unused play button is removed from its layout rather than hidden.
            	ViewGroup layout = (ViewGroup) imgButtonPlay.getParent();
            	if(null!=layout) // for safety only
            	    layout.removeView(imgButtonPlay);
            }
	       
	        //Play again
	        ButtonImage buttonRetry = new ButtonImage(getContext(), 0, 0, dialogButtonSize, dialogButtonSize, TypeButton.RETRY, ColorConstants.BLUE, Color.WHITE, "");	        
	        imgButtonRetry.setBackgroundColor(Color.TRANSPARENT);
	        imgButtonRetry.setImageBitmap(buttonRetry.getBitmap());
	        
	        imgButtonRetry.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
		  			dialog.dismiss();
		     
		  			//reset game
					newGame (false);
				}
			});
	        
	        //Back to menu
	        ButtonImage buttonBack = new ButtonImage(getContext(), 0, 0, dialogButtonSize, dialogButtonSize, TypeButton.BACK, ColorConstants.BLUE, Color.WHITE, "");
	        imgButtonBack.setBackgroundColor(Color.TRANSPARENT);
	        imgButtonBack.setImageBitmap(buttonBack.getBitmap());
	        
	 	   imgButtonBack.setOnClickListener(new android.view.View.OnClickListener() {
	 			public void onClick(View v) {
	 				dialog.dismiss();
	 	    	
		  			//go back to menu
		  			((GameActivity)getContext()).finish();
	 			}
	 		});
        } else {
			textView.setText("");
			imgButtonPlay.setVisibility(View.GONE);
			imgButtonRetry.setVisibility(View.GONE);
			imgButtonBack.setVisibility(View.GONE);
		}

        dialog.show();			
	}
	
	/** Show Initial Dialog */
	private void showInitialDialog() {
		String msg = "";
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
        TextView textViewTittle = (TextView)dialog.findViewById(R.id.dialog_textView_tittle);
        // Multi-level modes show the level number, the hit target and, when one is stored, the
        // best time. Single-level modes show the mode description and the best result:
        // itemsCompleted for mode id 4, totalScore otherwise.
        if(!gameContext.mode.monoLevel) {
        	textViewTittle.setText(String.format(getContext().getString(R.string.game_level), gameContext.level.number));
        	msg = !"".equals(gameContext.mode.targetDescription) ? gameContext.mode.targetDescription + "\n\n" : "";
        	msg += String.format(getContext().getString(R.string.game_target), gameContext.level.hits);
	        if(gameContext.level.score > 0)
	        {
	        	msg += "\n\n" +  String.format(getContext().getString(R.string.game_best_time), gameContext.level.score);
	        }
        } else {
        	textViewTittle.setText(gameContext.mode.description);
        	msg = gameContext.mode.targetDescription; 
			if(gameContext.mode.id == 4) {
				if(gameContext.mode.itemsCompleted > 0) {
					msg += "\n\n" + String.format(getContext().getString(R.string.game_best_score), gameContext.mode.itemsCompleted);					
				}
			} else if(gameContext.mode.totalScore > 0) {
				msg += "\n\n" + String.format(getContext().getString(R.string.game_best_score), gameContext.mode.totalScore);
			}
        }   
        // In practice mode, the note that the timer is disabled is appended.
        msg  = Preferences.isPracticeMode(getContext()) ? msg + "\n\n" + getContext().getString(R.string.game_deactivate_timer) : msg;
        
	    textViewTittle.setTextColor(gameContext.mode.mainColor);
        
        TextView textView = (TextView)dialog.findViewById(R.id.dialog_textView_message);
        textView.setText(msg);
        textView.setTextColor(gameContext.mode.auxColor);
        
        ImageButton imgButton = (ImageButton) dialog.findViewById(R.id.imageButtonPlay);
        ButtonImage button = new ButtonImage(getContext(),0, 0, dialogButtonSize, dialogButtonSize, TypeButton.PLAY, ColorConstants.BLUE, Color.WHITE, "");
        imgButton.setBackgroundColor(Color.TRANSPARENT);
        imgButton.setImageBitmap(button.getBitmap());
        
        // Play releases the first row with the level's full countdown as its fall time and starts
        // the board's timer.
        imgButton.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
	  			dialog.dismiss();
	  			newShapes(gameContext.level.countDownMilliseconds);	
	  			scoreBoard.start();
			}
		});
        
        // Back and retry are removed from the start dialog. Retry is removed through the back
        // button's parent, so the two buttons are assumed to share the same layout.
        ImageButton imgButtonBack = (ImageButton)dialog.findViewById(R.id.imageButtonBack);
        ViewGroup layout = (ViewGroup) imgButtonBack.getParent();
        if(null!=layout) // for safety only
            layout.removeView(imgButtonBack);
        
        ImageButton imgButtonRetry = (ImageButton)dialog.findViewById(R.id.imageButtonReplay);
        if(null!=layout) // for safety only
            layout.removeView(imgButtonRetry);
        
 	   // Cancelling the dialog, for example with the back key, starts play in the same way as the
 	   // play button, so the game never waits without shapes.
 	   dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				dialog.dismiss();
	  			newShapes(gameContext.level.countDownMilliseconds);	
	  			scoreBoard.start();		
			}
        });
		
        dialog.show();			
	}
	
	/** Show Pause Dialog */
	private void showPauseDialog() {
		
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
        TextView textViewTittle = (TextView)dialog.findViewById(R.id.dialog_textView_tittle);
        
        textViewTittle.setText(getContext().getString(R.string.game_paused));
        textViewTittle.setTextColor(gameContext.mode.mainColor);
        String msg = getContext().getString(R.string.game_paused_msg);        
        msg = Preferences.isPracticeMode(getContext()) ? msg + "\n\n" + getContext().getString(R.string.game_deactivate_timer) : msg;
        
        TextView textView = (TextView)dialog.findViewById(R.id.dialog_textView_message);
        textView.setText(msg);
        textView.setTextColor(gameContext.mode.auxColor);
        
        ImageButton imgButton = (ImageButton) dialog.findViewById(R.id.imageButtonPlay);
        ButtonImage button = new ButtonImage(getContext(),0, 0, dialogButtonSize, dialogButtonSize, TypeButton.PLAY, ColorConstants.BLUE, Color.WHITE, "");
        imgButton.setBackgroundColor(Color.TRANSPARENT);
        imgButton.setImageBitmap(button.getBitmap());
        
        imgButton.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// Resuming reverses exactly what pauseGame did: it clears the flag, resumes the
				// board and resumes each shape.
				pause = false;
				scoreBoard.resume();
				for(GameShape shape : gameShape){
					shape.resume();
				}
	  			dialog.dismiss();
			}
		});
        ImageButton imgButtonBack = (ImageButton)dialog.findViewById(R.id.imageButtonBack);
        ButtonImage buttonBack = new ButtonImage(getContext(), 0, 0, dialogButtonSize, dialogButtonSize, TypeButton.BACK, ColorConstants.BLUE, Color.WHITE, "");
        imgButtonBack.setBackgroundColor(Color.TRANSPARENT);
        imgButtonBack.setImageBitmap(buttonBack.getBitmap());
        
 	   imgButtonBack.setOnClickListener(new android.view.View.OnClickListener() {
 			public void onClick(View v) {
	  			dialog.dismiss();
	  			
	  			//go back to menu
	  			((GameActivity)getContext()).finish();
 			}
 		});
 	   
        ImageButton imgButtonRetry = (ImageButton)dialog.findViewById(R.id.imageButtonReplay);
        ViewGroup layout = (ViewGroup) imgButtonRetry.getParent();
        if(null!=layout) // for safety only
        	layout.removeView(imgButtonRetry);
        
        // The back key closes the game activity; returning false leaves the key event to default
        // handling as well.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {		
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {				
		        if (keyCode == KeyEvent.KEYCODE_BACK ) {
		            dialog.dismiss();
		            //go to main activity
		            ((GameActivity)getContext()).finish();
		         }
         		return false;
			}});
        
        dialog.show();			
	}
	
	/** Collisioned with a matched shape */
	private void Collisioned(GameShape shape, int score) {
		//if playing
		if(gaming) {
			
			AudioUtils.playSound(getContext(), TypeSoundFX.SHAPE_HIT);		

			//update the score
			scoreBoard.hitShape(score);
	
	        //show points achieved
			showScoreAchieved((int)shape.currentX,(int) shape.currentY, String.valueOf(score), gameContext.mode.mainColor);
	
	        //increase the difficulty
			scoreBoard.countDownMilliseconds = (int) (gameContext.level.countDownMilliseconds * Math.pow(gameContext.level.countDownMillisecondsNextHitPerc, scoreBoard.getHits()));
	        //changeProperty when the current value is correct
	        controlledShape.changeTypeShape(getRandomTypeShape(gameContext.mode.typeShapesCount));

			// A goal of 0 means the level has no hit target, so rows keep coming.
			if(gameContext.level.hits != 0 && scoreBoard.getHits() == gameContext.level.hits) {
				 LevelCompleted();
			} else if(gaming) {				
				newShapes(scoreBoard.countDownMilliseconds);				
			}
		}
	}
	
	/** Interface methods */
	public void TimeOut() {
		//check if anyshape is still moving
		boolean anyShapeMoving = false;
		// Once any shape is found animating, the flag stays true. The game ends on time-out only
		// when the whole row has stopped moving.
		for(GameShape shape : gameShape){
			if(anyShapeMoving || shape.isAnimating()) {
				anyShapeMoving = true;
			} else {
				anyShapeMoving = false;
			}
		}
		if(!anyShapeMoving) {
			gameOver(getContext().getString(R.string.game_time_over), false);
		}
	}
		
	public void LevelCompleted() {
		//stop the game
		gaming = false;
		scoreBoard.pause();
		AudioUtils.playSound(getContext(), TypeSoundFX.LEVEL_COMPLETED);
		
		final String msg = String.format(getContext().getString(R.string.game_new_best_time), scoreBoard.getScore());		
		final int completedLevel = gameContext.level.number;		
		// The next-level button is offered only while the level number is below the mode's level
		// count.
		final boolean nextLevelEnabled = gameContext.level.number < gameContext.mode.levelsCount ? true: false;
		// A new best needs a positive stored score lower than the new one.
		final boolean newBestTime = ((gameContext.level.score > 0) && (gameContext.level.score < scoreBoard.getScore())) ? true : false;
	
		// The result is stored before the dialog so that it is kept even if the player leaves
		// through the back button.
		gameContext.levelCompleted(getContext(), scoreBoard.getHits(), scoreBoard.getScore(), false, Preferences.isPracticeMode(getContext()));	
		
		if(newBestTime) {
			AudioUtils.playSound(getContext(), TypeSoundFX.SHAPE_HIT);
		}
		// get main thread looper
		((GameActivity)getContext()).runOnUiThread(new Runnable() {
		    public void run() {
				String message = "";
				if(newBestTime) {
					message = msg;
				}
				showFinalDialog(String.format(getContext().getString(R.string.game_level_completed),completedLevel), message, Color.GREEN, true, nextLevelEnabled);	
		    }  
		 });
	}

	@Override
	public void TimeCompleted() {
		// Passing true lets inverse-count modes evaluate a record in gameOver.
		gameOver(getContext().getString(R.string.game_time_completed), true);

	}

	@Override
	public void onAccuracyChanged(int sensor, int accuracy) {
	}
	
	@Override
	public void onSensorChanged(int sensor, float[] values) {
	    // Shares its lock with gameOver; a non-zero speed is set only while playing and not
	    // paused.
	    synchronized (this) {
	    	if(gaming && !pause) {
	    		if (sensor == SensorManager.SENSOR_ACCELEROMETER) {
	    			if(controlledShape != null) {    				
	    				// Speed is scaled to the screen width relative to 320 pixels; 1080 wide
	    				// gives 3.375.
	    				float movementSpeedRatio = screenW/320f;	    				
	    				// A linear term plus a signed quadratic term keeps the tilt direction and
	    				// boosts strong tilts. For example, values[0]=2 gives (3+1.6)*3.375≈15.5
	    				// before the sensitivity multiplier is applied.
	    				float newSpeedX = (float)(((values[0] * 1.5) + (values[0]*Math.abs(values[0]) * 0.4)) * movementSpeedRatio);		
	    				controlledShape.setSpeed(newSpeedX * motionSensivility,  0);
	    			}
	    		}
	    	}
	    }
	 }
}
