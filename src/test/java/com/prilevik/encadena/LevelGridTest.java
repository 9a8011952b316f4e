/*
 * Seeds Easy's progress with two completed levels, opens its level grid through the modes screen,
 * and checks by touch that level 4 stays locked while level 3 starts a game at that level.
 */
package com.prilevik.encadena;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prilevik.encadena.config.GameContext;
import com.prilevik.encadena.constants.ConfigConstants;
import com.prilevik.encadena.shapes.LevelShape;
import com.prilevik.fruit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LevelGridTest {

	@Test
	public void savedProgressUnlocksTheNextLevelOnly() {
		// Levels 1 and 2 of Easy completed: 3 is unlocked, 4 is locked
		RuntimeEnvironment.getApplication().getSharedPreferences(ConfigConstants.PREFS_FILE_NAME, Context.MODE_PRIVATE)
				.edit().putInt(ConfigConstants.MODE_ITEMS_COMPLETED + 1, 2).commit();
		ModesActivity modes = Robolectric.buildActivity(ModesActivity.class).setup().get();
		((android.view.ViewGroup) modes.findViewById(R.id.modes_linear_layout_main)).getChildAt(0).performClick();
		// The intent the modes screen tried to start builds LevelActivity, carrying the chosen
		// mode.
		Activity activity = Robolectric.buildActivity(LevelActivity.class, shadowOf(modes).getNextStartedActivity()).setup().get();
		LevelFramework grid = (LevelFramework) Host.screen(activity);
		LevelShape[] levels = ReflectionHelpers.getField(grid, "shapeLevels");
		assertEquals(25, levels.length);

		// Index 3 is level 4; touching it starts nothing, so getNextStartedActivity stays null.
		Host.touch(grid, levels[3].currentX + 1, levels[3].currentY + 1);
		assertNull(shadowOf(activity).getNextStartedActivity());

		Host.touch(grid, levels[2].currentX + 1, levels[2].currentY + 1);
		Intent game = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(3, ((GameContext) game.getSerializableExtra("GameContext")).level.number);
	}
}
