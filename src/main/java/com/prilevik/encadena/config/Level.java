/*
 * Holds one level's settings and the player's best score for it; Configurator builds the array for
 * a mode and GameContext updates score. It is Serializable so it can travel inside an Intent
 * extra.
 */
package com.prilevik.encadena.config;

import java.io.Serializable;

/**
 * Level goal
 *
 */
public class Level implements Serializable {
    
	/**
     * Generated serial
     */
    private static final long serialVersionUID = -7555165339647984154L;

    public int number;
    public String description;
    /**
     * True when the zero-based level index is at most the mode's itemsCompleted, so the level
     * after the last completed one is open.
     */
    public boolean enabled;
    public int shapesNumber;
    public int shapesAlternativeNumber;
    public int countDownMilliseconds;
    public int hits;
    public int score;
    public int scoreTarget;
    public float countDownMillisecondsNextHitPerc;
    
    public Level(int number, String description, boolean enabled, int shapesNumber, int shapesAlternativeNumber, int countDownMilliseconds, int hits, int score, int scoreTarget, float countDownMillisecondsNextHitPerc)
    {
    	this.number = number;
    	this.description = description;
    	this.enabled = enabled;
    	this.shapesNumber = shapesNumber;
        this.shapesAlternativeNumber = shapesAlternativeNumber;
    	this.countDownMilliseconds = countDownMilliseconds;
    	this.hits = hits;
    	this.score = score;
    	this.scoreTarget = scoreTarget;
        this.countDownMillisecondsNextHitPerc = countDownMillisecondsNextHitPerc;
    }
    
}
