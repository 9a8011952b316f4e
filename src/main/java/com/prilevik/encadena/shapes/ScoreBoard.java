/*
 * Keeps the running hit count and score against their goals and paints them as two text labels.
 * Game code feeds it through hitShape, which counts a hit and adds points, or addPoints, which
 * adds points only. start, resume and pause just flip the running flag that IsRunning reports.
 * Three listener lists (time out, level completed, time completed) are created on first
 * registration, and the protected fire methods notify them in registration order.
 */
package com.prilevik.encadena.shapes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import com.prilevik.encadena.constants.ColorConstants;
import com.prilevik.encadena.events.LevelCompletedEvent;
import com.prilevik.encadena.events.TimeCompletedEvent;
import com.prilevik.encadena.events.TimeOutEvent;
import com.prilevik.fruit.R;

import java.util.Enumeration;
import java.util.Vector;

@SuppressLint("ViewConstructor")
public class ScoreBoard extends View {
	
    public int width, height;
    
	private int hits, score;
    private int hitsGoal, scoreGoal;
	private boolean running;
	private Context context;
	private Paint paintText;
	
	public int countDownMilliseconds;
	
    public ScoreBoard(Context context, int x, int y, 
    				int width, int height, 
    				int hits, int hitsGoal,
    				int scoreGoal, int scoreGameTotal) {
    	
        super(context);
        
        this.score = 0;
        this.context = context;
        this.running = false;
    	this.width = width;
    	this.height = height;
    	this.hits= hits;
    	this.hitsGoal= hitsGoal;
    	this.scoreGoal = scoreGoal;
    	
    	// Paint text
		paintText = new Paint ();
		// 20dp is converted to pixels so the labels keep their physical size across screen
		// densities; a stroke of size/20 under FILL_AND_STROKE thickens the glyphs.
		float size = TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
		paintText.setTextSize (size);
		paintText.setColor (ColorConstants.SCORE_BOARD);
		paintText.setStyle (Paint.Style.FILL_AND_STROKE);
		paintText.setStrokeWidth (size / 20);
		paintText.setAntiAlias (true);
    }
    
    public void onDraw (Canvas canvas) { 	     
        reDraw (canvas);
    }
 
    public void hitShape (int score){ 
    	hits++;
    	this.score += score;
    }
 
    public void addPoints (int score)
    {
    	this.score += score;
    }
    
    public int getHits (){
    	return hits; 	
    }
    
    public int getScore (){
    	return this.score; 	
    }
    
    /**
     * start and resume both only set running and reset no counters, so calling start again keeps
     * the current hits and score.
     */
    public void start (){
    	this.running = true;
    }
    
    public void resume (){
    	this.running = true;
    }
    
    public void pause (){
    	this.running = false;
    }
    
    public boolean IsRunning ()
    {
    	return running;
    }

    @SuppressLint("SimpleDateFormat")
	private void reDraw (Canvas canvas) 
    {     	
    	// The hits label is the string resource followed by the count, with /goal appended only
    	// when hitsGoal is positive; for example, 3 hits with goal 10 gives the label then "3/10".
    	// The score is always shown as score/scoreGoal, and both labels share a baseline at 40% of
    	// the height.
    	String hitsMsg = context.getText(R.string.score_hits) + " " + hits;
    	
    	if (hitsGoal > 0)
    		hitsMsg += "/" + hitsGoal;
    	
		canvas.drawText (hitsMsg, (float)(width * 0.05), height * 0.4f, paintText);
		
		String scoreText = String.valueOf(score) + "/" + String.valueOf(scoreGoal);
		
		canvas.drawText (scoreText, (float)(width * 0.65), height * 0.4f, paintText);
    }
    
    // Fire time out event
    protected Vector<TimeOutEvent> _timeout_listeners;
    
    public void addTimeOutEventListener (TimeOutEvent observer) 
    {
    	// The list is created on first registration. Vector does not reject repeats, so an
    	// observer added twice is notified twice.
    	if (_timeout_listeners == null)
    		_timeout_listeners = new Vector<TimeOutEvent>();
    	
    	_timeout_listeners.addElement (observer);
    }
    
    protected void fireTimeOutEvent () {
	
    	// With no registered listeners, firing does nothing.
    	if (_timeout_listeners == null || _timeout_listeners.isEmpty())
    		return;
	
    	Enumeration<TimeOutEvent> e = _timeout_listeners.elements();
	
    	while (e.hasMoreElements()) 
    	{
    		TimeOutEvent listener =  e.nextElement();
    		listener.TimeOut();
    	}
    } 

    // Fire level completed event
    protected Vector<LevelCompletedEvent> _levelCompleted_listeners;
    
    public void addLevelCompletedEventListener (LevelCompletedEvent observer) 
    {
    	if (_levelCompleted_listeners == null)
    		_levelCompleted_listeners = new Vector<LevelCompletedEvent>();
    	
    	_levelCompleted_listeners.addElement(observer);
    }
    
    protected void fireLevelCompletedEvent () {
	
    	if (_levelCompleted_listeners == null || _levelCompleted_listeners.isEmpty())
    		return;
	
    	Enumeration<LevelCompletedEvent> e = _levelCompleted_listeners.elements();
	
    	while (e.hasMoreElements()) 
    	{
    		LevelCompletedEvent listener =  e.nextElement();
    		listener.LevelCompleted();
    	}
    }

    // Fire time completed event
    protected Vector<TimeCompletedEvent> _timeCompleted_listeners;
    
    public void addTimeCompletedEventListener (TimeCompletedEvent observer) 
    {
    	if (_timeCompleted_listeners == null)
    		_timeCompleted_listeners = new Vector<TimeCompletedEvent>();
    	
    	_timeCompleted_listeners.addElement (observer);
    }

    protected void fireTimeCompletedEvent () {

    	if (_timeCompleted_listeners == null || _timeCompleted_listeners.isEmpty())
    		return;

    	Enumeration<TimeCompletedEvent> e = _timeCompleted_listeners.elements();

    	while (e.hasMoreElements()) 
    	{    	
    		TimeCompletedEvent listener =  e.nextElement();
    		listener.TimeCompleted();
    	}
    }
}
