package com.prilevik.encadena.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.prilevik.encadena.GameActivity;
import com.prilevik.encadena.constants.ColorConstants;
import com.prilevik.encadena.constants.ConfigConstants;
import com.prilevik.fruit.R;

/**
 * Builds the six fixed game modes and their levels, and loads saved progress and scores from the
 * EncadenaPrefsFile preferences.
 */
public class Configurator {
    
    /**
     * Length of the getAllModes array; each mode sits at index id - 1.
     */
    private final int MODE_COUNT = 6;
    private final int LEVEL_COUNT = 25;
	
	/**
	 * Constructor
	 */
	public Configurator() {
		
	}

	/**
	 * Get default list of modes
	 *  
	 * @param context
	 * @return List of modes
	 */
	public Mode[] getAllModes(Context context)
	{
		Mode[] modes = new Mode[MODE_COUNT];
		// Arguments follow the Mode constructor order. The last two are the start time and the
		// discount reached on the last level, in milliseconds.
		modes[0] = new Mode(1,
					         context.getString(R.string.mode_easy),
					         "Modo fácil",
					         "",
					         ColorConstants.GREEN,
					         ColorConstants.GREEN_LIGHT,
					         0,
					         LEVEL_COUNT,
					         5,
					         5,
					         false,
					         false,
					         false,
					         false,
					         false,
					         true,
					         3500,
					         1000);
		modes[1] = new Mode(2,
				             context.getString(R.string.mode_intermediate),
				             "Modo Intermedio",
				             "",
				             ColorConstants.BLUE,
				             ColorConstants.BLUE_LIGHT,
				             0,
				             LEVEL_COUNT,
				             0,
				             0,
				             false,
				             false,
				             false,
				             false,
				             false,
				             true,
				             2700,
				             800);
		modes[2] = new Mode(3,
				             context.getString(R.string.mode_advanced),
				             "Modo Avanzado",
				             "",
				             ColorConstants.ORANGE,
				             ColorConstants.ORANGE_LIGHT,
				             0,
				             LEVEL_COUNT,
				             0,
				             0,
				             false,
				             false,
				             false,
				             false,
				             false,
				             true,
				             2200,				             
				             700);
		// Modes 4 and 5 have a single level and no discount, so every play gets 3000 ms.
		modes[3] = new Mode(4,
							context.getString(R.string.mode_survive),
							context.getString(R.string.mode_survive_description),
							context.getString(R.string.mode_survive_target),
							ColorConstants.RED,
							ColorConstants.RED_LIGHT,
							0,
							1,
							0,
							0,
							true,
							false,
							false,
							false,
							false,
							false,
							3000,
							0);
		modes[4] = new Mode(5,
							context.getString(R.string.mode_max_score),
							context.getString(R.string.mode_max_score_description),
							context.getString(R.string.mode_max_score_target),
							ColorConstants.PURPLE,
							ColorConstants.PURPLE_LIGHT,
							0,
							1,
							0,
							0,
							true,
							false,
							false,
							false,
							false,
							true,
							3000,
							0);
		modes[5] = new Mode(6,
							context.getString(R.string.mode_ghost),
							context.getString(R.string.mode_ghost_description),
							context.getString(R.string.mode_ghost_target),
							ColorConstants.BROWN,
							ColorConstants.BROWN_LIGHT,
							0,
							LEVEL_COUNT,
							0,
							0,
							false,
							false,
							false,
							false,
							true,
							true,
							4000,
							1200);
		
		//Get user scores for each mode and level
		fillUserGoals(context, modes);		

		return modes;
	}
	
	/**
	 * Get default list of game levels for a game mode
	 * 
	 * @param context
	 * @param mode
	 * @return Array of levels
	 */
	public Level[] getModeLevels(Context context, Mode mode)
	{		
		Level[] levels = new Level[mode.levelsCount];
		int shapesNumber;
		int shapesAlternativeNumber = 0;
		int countDownMilliseconds;
		int hits;
		int score = 0;
		int scoreTarget = 0;
		boolean enabled;
        float countDownMillisecondsNextHit;
		
		// Keyed on the mode ids set in getAllModes, so changing an id changes its shape counts and
		// next-hit factor.
		switch(mode.id)
		{
		case 1:
		case 2:
		case 4:			
			shapesNumber = 3;
            countDownMillisecondsNextHit = 0.99f;
			break;
		case 3:
			shapesNumber = 4;
            countDownMillisecondsNextHit = 1f;
			break;
        case 5:
            shapesNumber = 4;
            shapesAlternativeNumber = 3;
            countDownMillisecondsNextHit = 0.99f;
            break;
        case 6:
            shapesNumber = 3;
            countDownMillisecondsNextHit = 1f;
            break;
		default:
			shapesNumber = 3;
            shapesAlternativeNumber = 0;
            countDownMillisecondsNextHit = 1f;
			break;
		}
		
		//Each mode has a selected number of levels, we create all levels for current mode.
		for(int i = 0; i < levels.length; i++)
		{
			int levelNumber = i + 1;
			
			countDownMilliseconds = getCountDownMilliseconds(mode, levelNumber);
			
			hits = getGoalHits(mode, levelNumber);
			
			// Index i is level i + 1, so the first level and the one after the last completed are
			// open. For example, itemsCompleted 3 enables levels 1 to 4.
			enabled = i <= mode.itemsCompleted;
			
			levels[i] = new Level(levelNumber,
					               Integer.toString(levelNumber),
					               enabled,
					               shapesNumber,
					               shapesAlternativeNumber,
					               countDownMilliseconds,
					               hits,
					               score,
					               scoreTarget,
                                   countDownMillisecondsNextHit);
		}
		
		//Get user scores for each level
		fillUserTimes(context, mode, levels);		
		
		return levels;
	}

	/**
	 * Fill game mode complete scores for a given user
	 * 
	 * @param context
	 * @param modes
	 */
	public void fillUserGoals(Context context, Mode[] modes)
	{
		SharedPreferences settings = context.getSharedPreferences(ConfigConstants.PREFS_FILE_NAME, Context.MODE_PRIVATE);
		for(Mode mode : modes)
		{
			// Key is the prefix plus the id, e.g. ModeItemsCompleted4, and must match the one
			// GameContext writes.
			mode.itemsCompleted = settings.getInt(ConfigConstants.MODE_ITEMS_COMPLETED + mode.id, 0);
			if(!mode.monoLevel)
			{
				// Level times are summed only once every level is done; otherwise totalScore keeps
				// its current value.
				if(mode.itemsCompleted == mode.levelsCount)
				{
					Level[] levels = getModeLevels(context, mode);
					fillUserTimes(context, mode, levels);
				}
			}
			else if(mode.itemsCompleted > 0)
			{
				Level[] levels = getModeLevels(context, mode);
				fillUserTimes(context, mode, levels);
			}
		}
	}
	
	/**
	 * Fill game mode level times for a given user
	 * 
	 * @param context
	 * @param mode
	 * @param levels
	 */
	public void fillUserTimes(Context context, Mode mode, Level[] levels)
	{
		SharedPreferences settings = context.getSharedPreferences(ConfigConstants.PREFS_FILE_NAME, Context.MODE_PRIVATE);
		int totalScore = 0;
		for(Level level: levels)
		{
			level.score = settings.getInt(ConfigConstants.LEVEL_ITEMS_TIME + mode.id + "_" + level.number, 0);
			// A level with no stored score (0) resets the running total, so only the scores after
			// the last gap count. For example, scores 10, 0, 5 give 5.
			if(level.score > 0)
			{
				totalScore += level.score;
			}else
			{
				totalScore = 0;
			}
		}
		mode.totalScore = totalScore;
	}	
	
	/**
	 * Get countdown in miliseconds for a level of the current game mode
	 * 
	 * @param mode
	 * @param level
	 * @return Level time in milliseconds
	 */
	private int getCountDownMilliseconds(Mode mode, int level)
	{
		// Linear drop to initialTime - finalTimeDiscount at the last level. For example, easy mode
		// with 3500 and 1000 over 25 levels gives 3460 at level 1 and 2500 at level 25.
		return (int)(mode.initialTime - (mode.finalTimeDiscount * ((float)level / mode.levelsCount)));
	}
	
	/**
	 * Get hits goal for a level of the current game mode
	 * 
     * @param mode
	 * @param level
	 * @return Number of hits to win
	 */
	private int getGoalHits(Mode mode, int level)
	{
		if(!mode.monoLevel)
		{
			// Level 1 needs 5 hits and level 25 needs 29; single-level modes have no hit goal.
			return 4 + level;
		}else
		{
			return 0;
		}
	}
	
	/**
	 * Goto the game activity to play a level for a game mode
	 * 
	 * @param mode
	 * @param level
	 */
	public void gotoPlayLevel(Context context, Mode mode, Level level)
	{
		Intent intent = new Intent(context, GameActivity.class);
		
		GameContext gameContext = new GameContext();
		gameContext.mode = mode;
		gameContext.level = level;
		// The receiving activity must read this same key, and Mode and Level must stay
		// Serializable to travel in the extra.
		intent.putExtra("GameContext", gameContext);

		context.startActivity(intent);
	}

    
}
