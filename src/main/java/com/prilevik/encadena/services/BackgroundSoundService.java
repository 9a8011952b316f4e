/*
 * Plays a looping music track for bound clients: start creates the player on first use and starts
 * it, while unbinding or destroying the service stops and releases it.
 */
package com.prilevik.encadena.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.prilevik.fruit.R;

/** Background music, played while an activity is bound to the service */
public class BackgroundSoundService extends Service {
	private final IBinder mBinder = new LocalBinder();
	private MediaPlayer player;

	public class LocalBinder extends Binder {
		public BackgroundSoundService getService() {
			return BackgroundSoundService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	// Reproduce la música en bucle
	public void start() {
		// The player is created lazily, so a start after a stop builds a fresh one.
		if (player == null) {
			player = MediaPlayer.create(this, R.raw.jaunty_gumption);
			player.setLooping(true);
		}
		player.start();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		stop();
		// Returning false means onRebind is not called; later binds go through onBind.
		return false;
	}

	@Override
	public void onDestroy() {
		stop();
		super.onDestroy();
	}

	private void stop() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
}
