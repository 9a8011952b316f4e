/*
 * Opens PreferencesActivity and checks that each setting takes effect: summaries, background
 * music, background colour and motion sensitivity. Before each test, a BackgroundSoundService
 * instance is built and registered as the target of bindService, so the app's binding reaches that
 * instance. Its private player field is read to see the music state.
 */
package com.prilevik.encadena;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import com.prilevik.encadena.constants.ColorConstants;
import com.prilevik.encadena.services.BackgroundSoundService;
import com.prilevik.encadena.shapes.BackgroundGame;
import com.prilevik.encadena.shapes.ControlledShape;
import com.prilevik.fruit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Application context = RuntimeEnvironment.getApplication();
	private BackgroundSoundService service;

	@Before
	public void hostTheMusicService() {
		// Registering the binder makes the app's bindService call connect to this very instance.
		service = Robolectric.buildService(BackgroundSoundService.class).create().get();
		shadowOf(context).setComponentNameAndServiceForBindService(
				new ComponentName(context, BackgroundSoundService.class), service.onBind(null));
		// The music track is given a 1000 ms duration and no preparation delay, so the mocked
		// player can prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/"
				+ R.raw.jaunty_gumption), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private PreferencesActivity open() {
		PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		// Lets posted work such as the service binding run before the test inspects anything.
		Host.idle();
		return activity;
	}

	@Test
	public void aliasAndCountryShowAsSummaries() {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("UserAlias", "Zoe").putString("UserCountry", "ES").commit();
		PreferencesActivity activity = open();
		EditTextPreference alias = (EditTextPreference) activity.findPreference("UserAlias");
		assertEquals("Zoe", alias.getSummary());
		// The country code ES is shown by its name.
		assertEquals("Spain", activity.findPreference("UserCountry").getSummary());

		alias.setText("");
		// An empty alias shows the app name as the summary.
		assertEquals(context.getString(R.string.app_name), alias.getSummary());
	}

	@Test
	public void musicPlaysWhileEnabled() {
		PreferencesActivity activity = open();
		MediaPlayer player = ReflectionHelpers.getField(service, "player");
		assertTrue(player.isPlaying());

		((CheckBoxPreference) activity.findPreference("BackgroundMusic")).setChecked(false);
		// Unchecking the music setting unbinds the service once.
		assertEquals(1, shadowOf(context).getUnboundServiceConnections().size());
		service.onUnbind(null); // the system unbinds the service of its last client
		// The player is released when the service is unbound.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

		((CheckBoxPreference) activity.findPreference("BackgroundMusic")).setChecked(true);
		Host.idle();
		// The field is read again because the old player ended, so a new one must now be playing.
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(service, "player")).isPlaying());
	}

	@Test
	public void backgroundColourIsKeptAsAnIntAndRedrawn() {
		PreferencesActivity activity = open();
		((ListPreference) activity.findPreference("BackgoundColor")).setValue(String.valueOf(ColorConstants.BLUE_LIGHT));
		// The list value is a string, but the setting is saved as an int under the key as spelled
		// here.
		assertEquals(ColorConstants.BLUE_LIGHT, PreferenceManager.getDefaultSharedPreferences(context).getInt("BackgoundColor", 0));

		Bitmap background = BackgroundGame.getBitmap(context);
		// Drawing the colour into a bitmap of the same config gives the pixel value in that
		// format, so it can be compared with the background.
		Bitmap colour = Bitmap.createBitmap(1, 1, background.getConfig());
		colour.eraseColor(ColorConstants.BLUE_LIGHT);
		int[] pixels = new int[background.getWidth() * background.getHeight()];
		background.getPixels(pixels, 0, background.getWidth(), 0, 0, background.getWidth(), background.getHeight());
		int inColour = 0;
		for (int pixel : pixels)
			inColour += pixel == colour.getPixel(0, 0) ? 1 : 0;
		// More than half of the background's pixels must be the chosen colour.
		assertTrue(inColour > pixels.length / 2);
	}

	/** How far the player's fruit moves in one frame for the same tilt, at the given sensitivity. */
	private float tilt(String sensitivity) {
		((ListPreference) open().findPreference("MotionSensivity")).setValue(sensitivity);
		// Mode 0 is started after the new sensitivity is saved, so the game reads it on setup.
		GameActivity activity = GameTest.play(0);
		ControlledShape player = ReflectionHelpers.getField(activity.game, "controlledShape");
		float start = player.currentX;
		// The same sideways tilt of 2 on the accelerometer is used for every call. One drawn frame
		// then applies the movement.
		activity.game.onSensorChanged(SensorManager.SENSOR_ACCELEROMETER, new float[] { 2, 0, 0 });
		activity.game.onDraw(Host.frame(activity));
		return player.currentX - start;
	}

	@Test
	public void motionSensitivityReachesTheGame() {
		float low = tilt("0.5");
		assertTrue(low > 0);
		// Sensitivity 2 is four times 0.5, and the movement scales by the same factor, within
		// 0.01.
		assertEquals(4 * low, tilt("2"), 0.01);
	}

	@Test
	public void musicOffLeavesTheServiceUnbound() {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("BackgroundMusic", false).commit();
		open();
		// With music off before the screen opens, the service never creates a player.
		assertNull(ReflectionHelpers.getField(service, "player"));
	}
}
