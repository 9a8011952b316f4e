/*
 * Checks that starting a game plays the intro sound unless the SoundFX setting is off.
 * StartActivity sets up the shared static SoundPool, and the pool's Robolectric shadow records
 * which resources were played.
 */
package com.prilevik.encadena;

import android.app.Application;
import android.media.SoundPool;
import android.preference.PreferenceManager;

import com.prilevik.encadena.utils.AudioUtils;
import com.prilevik.fruit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SoundEffectsTest {

	@Test
	public void gameEventsPlayTheirSoundUnlessSoundFXIsOff() {
		Application context = RuntimeEnvironment.getApplication();
		// Setting up StartActivity creates the static sound pool and loads the samples listed
		// below.
		Robolectric.buildActivity(StartActivity.class).setup();
		ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getStaticField(AudioUtils.class, "soundPool"));
		// The host reports each sample loaded
		for (int sound : new int[] { R.raw.whip_whoosh, R.raw.game_intro, R.raw.efecto3, R.raw.magic_chime,
				R.raw.fail_trombone, R.raw.magic_chime2, R.raw.hippo_eat })
			pool.notifyResourceLoaded(sound, true);

		// The intro sound plays when a game in mode 0 starts.
		Robolectric.buildActivity(GameActivity.class, Host.playIntent(0)).setup();
		assertTrue(pool.wasResourcePlayed(R.raw.game_intro));

		// Clears the played record so the next check sees only the second game.
		pool.clearPlayed();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("SoundFX", false).commit();
		Robolectric.buildActivity(GameActivity.class, Host.playIntent(0)).setup();
		// With SoundFX off, the same start plays nothing.
		assertFalse(pool.wasResourcePlayed(R.raw.game_intro));
	}
}
