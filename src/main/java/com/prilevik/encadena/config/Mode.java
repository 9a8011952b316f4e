/*
 * Describes one game mode, with its colors, timing and rule flags, plus the player's progress in
 * itemsCompleted and totalScore, which Configurator fills from shared preferences and GameContext
 * updates after a game.
 */
package com.prilevik.encadena.config;

import java.io.Serializable;

/**
 * Game mode with his levels and goals
 *
 */
public class Mode implements Serializable {
    
    /**
     * Generated serial
     */
    private static final long serialVersionUID = -6037739617936083540L;
    
    public int id;
    public String name;
    public String description;
    public String targetDescription;
    public int mainColor;
    public int auxColor;
    /**
     * For multi-level modes, the highest level number completed; for single-level modes, the shape
     * count of the best saved run.
     */
    public int itemsCompleted;
    public int levelsCount;
    public int colorsCount;
    public int typeShapesCount;
    /**
     * Configurator sums level scores but restarts at any zero, so scores 5, 0, 7 give 7;
     * single-level modes copy their level's score.
     */
    public int totalScore;
    public boolean monoLevel;
    public boolean inverseHitsCount;
    public boolean remainingTimeCount;
    public boolean useExtendedPrecision;
    public boolean useUpsideDownShapes;
    public boolean maxScore;
    /**
     * A level's countdown is initialTime minus finalTimeDiscount times level over levelsCount:
     * mode 1, level 5 gives 3500 - 1000 * 5/25 = 3300.
     */
    public int initialTime;
    public int finalTimeDiscount;
    
    public Mode(int id, 
                String name, 
                String description, 
                String targetDescription, 
                int mainColor, 
                int auxColor, 
                int levelsCompleted, 
                int levelsCount, 
                int colorsCount, 
                int typeShapesCount, 
                boolean monoLevel, 
                boolean inverseHitsCount,
                boolean remainingTimeCount, 
                boolean useExtendedPrecision,
                boolean useUpsideDownShapes, 
                boolean maxScore, 
                int initialTime, 
                int finalTimeDiscount)
    {		
        this.id = id;
    	this.name = name;
    	this.description = description;
    	this.targetDescription = targetDescription;
    	this.mainColor = mainColor; 
    	this.auxColor = auxColor;
    	// The levelsCompleted argument is stored as itemsCompleted.
    	this.itemsCompleted = levelsCompleted;
    	this.levelsCount = levelsCount;
    	this.colorsCount = colorsCount;
    	this.typeShapesCount = typeShapesCount;
    	this.monoLevel = monoLevel;
    	this.inverseHitsCount = inverseHitsCount;
    	this.remainingTimeCount = remainingTimeCount;
        this.useExtendedPrecision = useExtendedPrecision;
        this.useUpsideDownShapes = useUpsideDownShapes;
        this.maxScore = maxScore;
    	this.initialTime = initialTime;
    	this.finalTimeDiscount = finalTimeDiscount;
    }
    
}
