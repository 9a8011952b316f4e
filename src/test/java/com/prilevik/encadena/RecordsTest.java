/*
 * Plays the Survive and Max score modes through GameTest and checks the dialog title and the saved
 * record. The mode id in each preference key is the mode index plus one, and the score is stored
 * under that mode's level 1 key. Two hits give 200 points in both modes.
 */
package com.prilevik.encadena;

import android.content.Context;
import android.content.SharedPreferences;

import com.prilevik.encadena.constants.ConfigConstants;
import com.prilevik.fruit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

	@Test
	public void survivalAndMaxScoreSaveAndAnnounceANewRecord() {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = context.getSharedPreferences(ConfigConstants.PREFS_FILE_NAME, Context.MODE_PRIVATE);
		// Survive (mode 4) and Max score (mode 5): two hits, then a different fruit ends the game
		for (int modeIndex = 3; modeIndex <= 4; modeIndex++) {
			GameActivity activity = GameTest.play(modeIndex);
			GameTest.fall(activity.game, true);
			GameTest.fall(activity.game, true);
			GameTest.fall(activity.game, false);

			// The dialog title announces the record because nothing was stored before this game.
			assertEquals(context.getString(R.string.game_new_best_record), Host.title());
			assertEquals(2, prefs.getInt(ConfigConstants.MODE_ITEMS_COMPLETED + (modeIndex + 1), 0));
			assertEquals(200, prefs.getInt(ConfigConstants.LEVEL_ITEMS_TIME + (modeIndex + 1) + "_1", 0));
		}
	}

	@Test
	public void aWorseRetryKeepsTheMaxScoreRecord() {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = context.getSharedPreferences(ConfigConstants.PREFS_FILE_NAME, Context.MODE_PRIVATE);
		GameActivity activity = GameTest.play(4);
		GameTest.fall(activity.game, true);
		GameTest.fall(activity.game, true);
		GameTest.fall(activity.game, false);

		// Retry: one hit is less than the best of two
		Host.clickDialog(R.id.imageButtonReplay);
		Host.clickDialog(R.id.imageButtonPlay);
		GameTest.fall(activity.game, true);
		GameTest.fall(activity.game, false);

		// Without a new record, the title shows the no-match text instead.
		assertEquals(context.getString(R.string.game_no_match), Host.title());
		assertEquals(2, prefs.getInt(ConfigConstants.MODE_ITEMS_COMPLETED + 5, 0));
		assertEquals(200, prefs.getInt(ConfigConstants.LEVEL_ITEMS_TIME + "5_1", 0));
	}
}
