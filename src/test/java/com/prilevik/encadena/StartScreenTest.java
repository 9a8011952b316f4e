/*
 * Taps the centre of each button on the start screen and collects the intent it starts, in button
 * order. The screen's surface is created by hand before the taps and destroyed after them. Each
 * click is followed by getNextStartedActivity, so every button is paired with its own intent.
 */
package com.prilevik.encadena;

import android.content.Intent;

import com.prilevik.encadena.shapes.ButtonImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	@Test
	public void eachButtonStartsItsScreen() {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		StartFramework start = (StartFramework) Host.screen(activity);
		start.surfaceCreated(start.getHolder());

		String[] buttons = { "buttonPlay", "buttonRanking", "buttonInfo", "buttonConfig", "buttonShare", "buttonLink" };
		Intent[] started = new Intent[buttons.length];
		for (int i = 0; i < buttons.length; i++) {
			// The buttons are private fields of the screen, read by reflection under these names.
			ButtonImage button = ReflectionHelpers.getField(start, buttons[i]);
			// Touches the middle of the button, found from its x, y, width and height.
			Host.touch(start, button.x + button.width / 2, button.y + button.height / 2);
			started[i] = shadowOf(activity).getNextStartedActivity();
		}
		start.surfaceDestroyed(start.getHolder());

		assertEquals(ModesActivity.class.getName(), started[0].getComponent().getClassName());
		assertEquals(RankingActivity.class.getName(), started[1].getComponent().getClassName());
		assertEquals(InfoActivity.class.getName(), started[2].getComponent().getClassName());
		assertEquals(PreferencesActivity.class.getName(), started[3].getComponent().getClassName());
		// Share opens a chooser that wraps a send intent.
		assertEquals(Intent.ACTION_CHOOSER, started[4].getAction());
		Intent send = started[4].getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text ends with the store link for the package com.prilevik.fruit.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.prilevik.fruit"));
		assertEquals(Intent.ACTION_VIEW, started[5].getAction());
		// The link button opens a market URI.
		assertEquals("market", started[5].getData().getScheme());
	}
}
