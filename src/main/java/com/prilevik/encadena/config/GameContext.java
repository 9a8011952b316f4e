/*
 * Bundles the chosen mode and level into one Serializable object, which Configurator.gotoPlayLevel
 * puts into the Intent that starts GameActivity, and records a finished game's result.
 * levelCompleted updates the in-memory Mode and Level, then writes each change through
 * Preferences.saveConfigValue. It uses the ConfigConstants keys that Configurator later reads
 * back, with the mode id and level number appended. Multi-level modes keep the highest level
 * reached and the best score per level. Single-level modes pick the best run by shape count or by
 * score, depending on the mode's flags.
 */
package com.prilevik.encadena.config;

import android.content.Context;

import com.prilevik.encadena.constants.ConfigConstants;
import com.prilevik.encadena.utils.preferences.Preferences;

import java.io.Serializable;

public class GameContext implements Serializable {
    
    /**
     * Generated serial
     */
    private static final long serialVersionUID = 2775889900553188174L;

    public Mode mode;
    public Level level;
    
    /**
     * Does nothing when mode or level is null; practiceMode is only passed through to each save
     * call.
     */
    public void levelCompleted(Context context, int shapesCount, int score, boolean gotoNextLevel, boolean practiceMode)
    {
        Configurator configurator = new Configurator();
        if(mode != null && level != null)
        {
            if(!mode.monoLevel)
            {
                
                //Mark current level as completed if it is beyond the user's last completed level for current mode
                if(mode.itemsCompleted < level.number)
                {
                    mode.itemsCompleted = level.number;
                    Preferences.saveConfigValue(context, ConfigConstants.MODE_ITEMS_COMPLETED + mode.id, mode.itemsCompleted, practiceMode);
                }

                //Save the highest score for current level
                if(level.score == 0 || score > level.score)
                {
                    level.score = score;
                    Preferences.saveConfigValue(context, ConfigConstants.LEVEL_ITEMS_TIME + mode.id + "_" + level.number, level.score, practiceMode);
                }

                //Enable and go to next level automatically if corresponds
                if(gotoNextLevel && mode.levelsCount > level.number)
                {
                    //Create all levels for current mode to setup next level current level context
                    Level[] levels = configurator.getModeLevels(context, mode); 
                    // The rebuilt levels take enabled from itemsCompleted, which was already
                    // raised above, so finishing level 3 enables index 3, which is level 4.
                    level = levels[level.number]; //Next level, because zero based index, no need for + 1
                }
            } 
            else
            {
                if(!mode.inverseHitsCount)
                {
                    if(!mode.maxScore)
                    {
                        // More shapes wins outright and its score replaces the old one even if
                        // lower; with equal shapes the higher score is kept below. Example: best
                        // is 10 shapes and 300, a run of 10 shapes and 350 saves 350.
                        if(shapesCount > mode.itemsCompleted)
                        {
                            mode.itemsCompleted = shapesCount;
                            Preferences.saveConfigValue(context, ConfigConstants.MODE_ITEMS_COMPLETED + mode.id, mode.itemsCompleted, practiceMode);
                            level.score = score;
                            Preferences.saveConfigValue(context, ConfigConstants.LEVEL_ITEMS_TIME + mode.id + "_" + level.number, score, practiceMode);
                        }

                        if(shapesCount == mode.itemsCompleted)
                        {
                            if(score > level.score)
                            {
                                level.score = score;
                                Preferences.saveConfigValue(context, ConfigConstants.LEVEL_ITEMS_TIME + mode.id + "_" + level.number, score, practiceMode);
                            }
                        }                        
                    }else
                    {
                        // Compares against totalScore, which the end of this branch keeps equal to
                        // the level's score.
                        if(score > mode.totalScore)
                        {
                            mode.itemsCompleted = shapesCount;
                            Preferences.saveConfigValue(context, ConfigConstants.MODE_ITEMS_COMPLETED + mode.id, mode.itemsCompleted, practiceMode);
                            level.score = score;
                            Preferences.saveConfigValue(context, ConfigConstants.LEVEL_ITEMS_TIME + mode.id + "_" + level.number, score, practiceMode);
                        }
                    }
                }else
                {   
                    
                    // Fewer shapes is better here; an itemsCompleted of zero means no run is
                    // stored yet, so any result is taken.
                    if(mode.itemsCompleted == 0 || shapesCount < mode.itemsCompleted)
                    {
                        mode.itemsCompleted = shapesCount;
                        Preferences.saveConfigValue(context, ConfigConstants.MODE_ITEMS_COMPLETED + mode.id, mode.itemsCompleted, practiceMode);
                        level.score = score;
                        Preferences.saveConfigValue(context, ConfigConstants.LEVEL_ITEMS_TIME + mode.id + "_" + level.number, score, practiceMode);
                    }
                    
                    if(shapesCount == mode.itemsCompleted)
                    {
                        if(score > level.score)
                        {
                            level.score = score;
                            Preferences.saveConfigValue(context, ConfigConstants.LEVEL_ITEMS_TIME + mode.id + "_" + level.number, score, practiceMode);
                        }
                    }  
                }
                //The mode's best score is its only level's score
                mode.totalScore = level.score;
            }
            
        }
    }
}
