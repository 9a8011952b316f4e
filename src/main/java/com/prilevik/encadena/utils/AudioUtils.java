/*
 * Loads the game's sound effects into one static SoundPool and plays them at the music stream's
 * current volume when the sound preference is on. Init must run before playSound. It releases any
 * previous pool, and an effect becomes playable only after its load-complete callback marks it
 * ready. Requests made before that are skipped without sound.
 */
package com.prilevik.encadena.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.prilevik.encadena.enums.TypeSoundFX;
import com.prilevik.encadena.utils.preferences.Preferences;
import com.prilevik.fruit.R;

public class AudioUtils {

	private static SoundPool soundPool;
	/**
	 * One row per TypeSoundFX ordinal: [0] is the pool's sample id, [1] is 1 once loaded and 0
	 * otherwise.
	 */
	private static int[][] SoundFXs;

	public static void Init(Context context) {

		if (soundPool != null)
			soundPool.release();
		// At most 10 streams play at once, all on the music stream.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		SoundFXs = new int[TypeSoundFX.values().length][2];

		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

					@Override
					public void onLoadComplete(SoundPool pool, int sampleId,
							int status) {
						// Maps sample id n to row n-1. This holds only if the pool numbers samples
						// from 1 in load order and the loads below follow enum ordinal order.
						SoundFXs[sampleId - 1][1] = 1;
					}
				});

		for (int i = 0; i < TypeSoundFX.values().length; i++)

			SoundFXs[i][1] = 0;

		SoundFXs[TypeSoundFX.MENU_TOUCH.ordinal()][0] = soundPool.load(context,
				R.raw.whip_whoosh, 1);

		SoundFXs[TypeSoundFX.GAME_INTRO.ordinal()][0] = soundPool.load(context,
				R.raw.game_intro, 1);

		SoundFXs[TypeSoundFX.SHAPE_TOUCH.ordinal()][0] = soundPool.load(
				context, R.raw.whip_whoosh, 1);

		SoundFXs[TypeSoundFX.SHAPE_TWIST.ordinal()][0] = soundPool.load(
				context, R.raw.efecto3, 1);

		SoundFXs[TypeSoundFX.SHAPE_HIT.ordinal()][0] = soundPool.load(context,
				R.raw.magic_chime, 1);

		SoundFXs[TypeSoundFX.SHAPE_FAIL.ordinal()][0] = soundPool.load(context,
				R.raw.fail_trombone, 1);

		SoundFXs[TypeSoundFX.LEVEL_COMPLETED.ordinal()][0] = soundPool.load(
				context, R.raw.magic_chime2, 1);
		SoundFXs[TypeSoundFX.HIPPO_EAT.ordinal()][0] = soundPool.load(context,
				R.raw.hippo_eat, 1);
	}

	public static void playSound(Context context, TypeSoundFX fxType) {

		// If Init was never run, SoundFXs is null; the exception lands here and nothing plays.
		try {

			if (Preferences.isSoundFXEnabled(context)) {

				AudioManager mgrAudio = null;
				float actualVolume = 0;
				float maxVolume = 0;

				mgrAudio = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);
				actualVolume = mgrAudio
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				maxVolume = mgrAudio
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

				// Example: volume 5 of a maximum 15 plays both channels at about 0.33.
				float volume = actualVolume / maxVolume;
				
				
				if (SoundFXs[fxType.ordinal()][1] == 1) {
					
					try{
					soundPool.play(SoundFXs[fxType.ordinal()][0], volume,
							volume, 1, 0, 1f);
					}catch (Exception ee){
						
						// Rebuilds the whole pool. The requested effect is not retried, and
						// effects stay silent until their reloads complete.
						Init(context);	
					}
				}	
			}
		} catch (Exception e) {

		}
	}

}
