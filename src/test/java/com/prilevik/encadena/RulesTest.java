/*
 * Checks the rules Configurator builds for each mode and how GameContext.levelCompleted updates
 * the preferences. The gameContext helper pairs a mode index with one of its level indexes. Each
 * test starts from empty preferences, so the order of calls within a test decides what is kept.
 */
package com.prilevik.encadena;

import android.content.Context;
import android.content.SharedPreferences;

import com.prilevik.encadena.config.Configurator;
import com.prilevik.encadena.config.GameContext;
import com.prilevik.encadena.config.Level;
import com.prilevik.encadena.config.Mode;
import com.prilevik.encadena.constants.ConfigConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = context.getSharedPreferences(ConfigConstants.PREFS_FILE_NAME, Context.MODE_PRIVATE);
	private final Configurator configurator = new Configurator();

	/**
	 * Both the mode and the level are read freshly from Configurator, so each call reflects the
	 * preferences stored at that moment.
	 */
	private GameContext gameContext(int modeIndex, int levelIndex) {
		GameContext gameContext = new GameContext();
		gameContext.mode = configurator.getAllModes(context)[modeIndex];
		gameContext.level = configurator.getModeLevels(context, gameContext.mode)[levelIndex];
		return gameContext;
	}

	@Test
	public void configuratorLevels() {
		// Mode 1 has 3 levels completed. Levels 0 to 3 are enabled and level 4 is not, so exactly
		// one level beyond the completed ones opens.
		prefs.edit().putInt(ConfigConstants.MODE_ITEMS_COMPLETED + 1, 3).commit();
		Mode[] modes = configurator.getAllModes(context);
		assertEquals(6, modes.length);

		Level[] easy = configurator.getModeLevels(context, modes[0]);
		assertEquals(25, easy.length);
		assertTrue(easy[3].enabled);
		assertFalse(easy[4].enabled);
		assertEquals(5, easy[0].hits);
		// Level 0 needs 5 hits and level 24 needs 29, while the countdown drops from 3460 to 2500
		// ms.
		assertEquals(29, easy[24].hits);
		assertEquals(3460, easy[0].countDownMilliseconds);
		assertEquals(2500, easy[24].countDownMilliseconds);

		Level[] survive = configurator.getModeLevels(context, modes[3]);
		assertEquals(1, survive.length);
		assertTrue(survive[0].enabled);
		// Survive has one level with no hit target.
		assertEquals(0, survive[0].hits);
	}

	@Test
	public void levelCompletedKeepsProgressAndBestScores() {
		// With the last argument true, nothing is stored.
		gameContext(0, 1).levelCompleted(context, 6, 300, false, true);
		assertFalse(prefs.contains(ConfigConstants.MODE_ITEMS_COMPLETED + 1));

		gameContext(0, 1).levelCompleted(context, 6, 300, false, false);
		// Completing level index 1 records 2 levels done and saves 300 under key 1_2, the mode id
		// and the level number.
		assertEquals(2, prefs.getInt(ConfigConstants.MODE_ITEMS_COMPLETED + 1, 0));
		assertEquals(300, prefs.getInt(ConfigConstants.LEVEL_ITEMS_TIME + "1_2", 0));
		gameContext(0, 0).levelCompleted(context, 5, 200, false, false);
		// Completing an earlier level does not lower the progress from 2.
		assertEquals(2, prefs.getInt(ConfigConstants.MODE_ITEMS_COMPLETED + 1, 0));
		gameContext(0, 1).levelCompleted(context, 6, 250, false, false);
		// A lower score on the same level keeps 300.
		assertEquals(300, prefs.getInt(ConfigConstants.LEVEL_ITEMS_TIME + "1_2", 0));

		// Survive keeps the most hits, Max score the highest score
		gameContext(3, 0).levelCompleted(context, 8, 700, false, false);
		gameContext(3, 0).levelCompleted(context, 7, 900, false, false);
		assertEquals(8, prefs.getInt(ConfigConstants.MODE_ITEMS_COMPLETED + 4, 0));
		// Seven hits with 900 points do not replace eight hits with 700: the score stays with the
		// kept hit count.
		assertEquals(700, prefs.getInt(ConfigConstants.LEVEL_ITEMS_TIME + "4_1", 0));
		gameContext(4, 0).levelCompleted(context, 3, 250, false, false);
		gameContext(4, 0).levelCompleted(context, 9, 200, false, false);
		// Nine hits with 200 points lose to 250 points, so this mode compares only the score.
		assertEquals(250, prefs.getInt(ConfigConstants.LEVEL_ITEMS_TIME + "5_1", 0));
	}
}
