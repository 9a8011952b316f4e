/*
 * Checks the modes screen: six mode entries, the first opening LevelActivity for mode 1, and the
 * entries at indexes 3 and 4 starting GameActivity directly at level 1.
 */
package com.prilevik.encadena;

import android.content.Intent;
import android.widget.LinearLayout;

import com.prilevik.encadena.config.GameContext;
import com.prilevik.encadena.config.Mode;
import com.prilevik.fruit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModesTest {

	@Test
	public void multiLevelModeOpensItsLevelsAndOneLevelModesStartTheGame() {
		ModesActivity activity = Robolectric.buildActivity(ModesActivity.class).setup().get();
		LinearLayout modes = (LinearLayout) activity.findViewById(R.id.modes_linear_layout_main);
		assertEquals(6, modes.getChildCount());

		modes.getChildAt(0).performClick();
		Intent levels = shadowOf(activity).getNextStartedActivity();
		assertEquals(LevelActivity.class.getName(), levels.getComponent().getClassName());
		assertEquals(1, ((Mode) levels.getSerializableExtra("Mode")).id);

		// Survive and Max score
		for (int i = 3; i <= 4; i++) {
			modes.getChildAt(i).performClick();
			// getNextStartedActivity takes the intent off the queue, so each click is checked
			// against its own.
			Intent game = shadowOf(activity).getNextStartedActivity();
			assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
			GameContext gameContext = (GameContext) game.getSerializableExtra("GameContext");
			// Mode ids here are the index plus one, e.g. index 3 has id 4.
			assertEquals(i + 1, gameContext.mode.id);
			assertEquals(1, gameContext.level.number);
		}
	}
}
