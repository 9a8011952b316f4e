/*
 * Shows the preference screen loaded from the XML resource and reacts to each edit as it is saved.
 * While the activity is started, it binds to the background sound service if music is enabled, and
 * the connection callback starts playback once the binder arrives. Turning music on or off binds
 * or unbinds right away. A new background color rebuilds the background bitmap at the current
 * display size. A new alias or country refreshes the summaries. The change listener is registered
 * in onCreate and removed in onDestroy, so it is active for the whole life of the activity
 * instance.
 */
package com.prilevik.encadena;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.prilevik.encadena.constants.PreferencesConstants;
import com.prilevik.encadena.services.BackgroundSoundService;
import com.prilevik.encadena.shapes.BackgroundGame;
import com.prilevik.encadena.utils.CountryUtils;
import com.prilevik.encadena.utils.preferences.Preferences;
import com.prilevik.fruit.R;

public class PreferencesActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	private BackgroundSoundService mService;
	/**
	 * Set only by the connection callbacks and guards each unbindService call, because unbinding a
	 * connection that is not bound throws IllegalArgumentException.
	 */
	private boolean mBound = false;

	@Override
	protected void onStart() {
		super.onStart();
		// Bind to the background sound service
		if (Preferences.isBackGroundMusicEnabled(this)) {
			Intent intent = new Intent(this, BackgroundSoundService.class);
			bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Unbind from the service
		if (mBound) {
			unbindService(mConnection);
			mBound = false;
		}
	}

	/**
	 * Shared by onStart and the music preference handler. The binder is cast to the service's
	 * local binder type, so the service has to run in this process for the cast to succeed.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// Bound to the service: cast the IBinder, get the service
			// instance and start the music
			BackgroundSoundService.LocalBinder binder = (BackgroundSoundService.LocalBinder) service;
			mService = binder.getService();
			mBound = true;
			mService.start();

		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			mBound = false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		PreferenceManager.getDefaultSharedPreferences(this)
				.registerOnSharedPreferenceChangeListener(this);
		// Must run after addPreferencesFromResource, because it looks up the alias and country
		// preferences by key.
		setPreferencesProperties();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PreferenceManager.getDefaultSharedPreferences(this)
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if (key.equals(PreferencesConstants.BACKGROUND_MUSIC)) {
			if (Preferences.isBackGroundMusicEnabled(this)) {
				Intent intent = new Intent(this, BackgroundSoundService.class);
				bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
			} else {
				if (mBound) {
					unbindService(mConnection);
					mBound = false;
				}
			}
		}
		if (key.equals(PreferencesConstants.BACKGROUND_COLOR)) {
			// The old background is recycled before the new one is built with the newly saved
			// color, at the full pixel size of the default display.
			BackgroundGame.recycle();

			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) this
					.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(metrics);
			int screenW = metrics.widthPixels;
			int screenH = metrics.heightPixels;

			BackgroundGame.createBackgroundLogo(this, screenW, screenH,
					Preferences.getBackgoundColor(this));
		}

		if (key.equals(PreferencesConstants.USER_ALIAS)
				|| key.equals(PreferencesConstants.USER_COUNTRY)) {
			// setPreferencesProperties can write defaults through setText or setValue, which save
			// them and can call this listener again for the same keys.
			setPreferencesProperties();
		}
	}

	/**
	 * An absent key and an empty value are treated alike, because getString returns the "" default
	 * when the key is missing. Missing values are filled in (the country from Preferences, the
	 * alias from the app name) and then read back, so the summaries show what was just saved. The
	 * country summary shows the name from CountryUtils, not the stored value.
	 */
	private void setPreferencesProperties() {
		EditTextPreference userAliasPref = (EditTextPreference) findPreference(PreferencesConstants.USER_ALIAS);
		ListPreference userCountryPref = (ListPreference) findPreference(PreferencesConstants.USER_COUNTRY);
		SharedPreferences sp = getPreferenceScreen().getSharedPreferences();

		if ("".equals(sp.getString(PreferencesConstants.USER_COUNTRY, ""))) {
			userCountryPref.setValue(Preferences
					.getDefaultUserCountry(PreferencesActivity.this));
		}

		if ("".equals(sp.getString(PreferencesConstants.USER_ALIAS, ""))) {
			userAliasPref.setText(getString(R.string.app_name));
		}

		String userAlias = sp.getString(PreferencesConstants.USER_ALIAS, "");
		String userCountry = sp.getString(PreferencesConstants.USER_COUNTRY, "");

		userAliasPref.setSummary(userAlias);
		userCountryPref
				.setSummary(CountryUtils.getCountryName(this, userCountry));
	}
}
