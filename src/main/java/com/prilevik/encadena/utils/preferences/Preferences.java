package com.prilevik.encadena.utils.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.prilevik.encadena.constants.AdsConstants;
import com.prilevik.encadena.constants.ConfigConstants;
import com.prilevik.encadena.constants.PreferencesConstants;
import com.prilevik.fruit.R;

import java.util.Locale;

/**
 * Class managing and superseding the use of application preferences
 * 
 */
public class Preferences {

	// Retrieves boolean preference key for practice mode
	public static boolean isPracticeMode(Context context) {
		// User settings come from the default preferences file, but ranking and config values live
		// in ConfigConstants.PREFS_FILE_NAME, so each key must be read from the file it is written
		// to.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getBoolean(PreferencesConstants.PRACTICE_MODE, false);
	}

	// Retrieves float preference key for Motion Sensivity
	public static float motionSensivility(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		float returnValue = 1;
		try {
			// The value is stored as a string and parsed here. A missing key yields "1", and any
			// unparsable value also falls back to 1.
			returnValue = Float.parseFloat(prefs.getString(PreferencesConstants.MOTION_SENSIVITY,
					"1"));
		} catch (Exception e) {
		}
		return returnValue;
	}

	// Retrieves boolean preference key for BackgroundMusic
	public static boolean isBackGroundMusicEnabled(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getBoolean(PreferencesConstants.BACKGROUND_MUSIC, true);
	}

	// Retrieves boolean preference key for sound FX
	public static boolean isSoundFXEnabled(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getBoolean(PreferencesConstants.SOUND_FX, true);
	}

	// Retrieves boolean preference key for Backgoundtexture
	public static boolean isBackgoundTextureEnabled(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getBoolean(PreferencesConstants.BACKGROUND_TEXTURE, false);
	}

	// Retrieves integer preference key for BackgoundColor
	public static int getBackgoundColor(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getInt(PreferencesConstants.BACKGROUND_COLOR, -1);
	}

	// Retrieves user alias with default value if no user defined
	public static String getUserAlias(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);		
		String alias = prefs.getString(PreferencesConstants.USER_ALIAS, "");
		// An empty alias counts as unset, so the app name is returned instead.
		if ("".equals(alias)) {
			alias = context.getString(R.string.app_name);
		}
		return alias;
	}

	// Gets a default user country based on sim card or default locale language
	@SuppressLint("DefaultLocale")
	public static String getDefaultUserCountry(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Without a SIM country the code is empty, so the locale's language code is used instead,
		// e.g. "es" becomes "ES".
		String ISOCode = tm.getSimCountryIso().toUpperCase();
		if ("".equals(ISOCode)) {
			ISOCode = Locale.getDefault().getLanguage().toUpperCase();
		}
		return ISOCode;
	}
	
	// Retrieves user country with default if no assigned
	public static String getUserCountry(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);		
		String country = prefs.getString(PreferencesConstants.USER_COUNTRY, "");
		// Empty counts as unset, so the country is derived again on every call until one is saved.
		if ("".equals(country)) {
			country = getDefaultUserCountry(context);
		}
		return country;
	}

	// Saves the current global ranking
	public static void setGlobalRanking(Context context, String globalRanking) {
		saveConfigValue(context, PreferencesConstants.GLOBAL_RANKING, globalRanking);
	}
	
	// Retrieves boolean preference key for Ranking auto update
	public static boolean isAutoUpdateRanking(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getBoolean(PreferencesConstants.AUTO_UPDATE_RANKING, true);
	}

	// Retrieves the saved global ranking
	public static String getGlobalRanking(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				ConfigConstants.PREFS_FILE_NAME, Context.MODE_PRIVATE);
		return prefs.getString(PreferencesConstants.GLOBAL_RANKING, "");
	}
	
	// Saves the date of the last update of the global ranking
	public static void setRankingLastUpdate(Context context, long lastDate) {
		// Stored as a decimal string because only string and int setters exist here, and a long
		// may exceed the int range.
		String txtTime = String.valueOf(lastDate);
		saveConfigValue(context, PreferencesConstants.RANKING_LAST_UPDATE, txtTime);
	}

	// Retrieves the last update date of the global ranking
	public static long getRankingLastUpdate(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				ConfigConstants.PREFS_FILE_NAME, Context.MODE_PRIVATE);
		// Returns 0 when no update has been saved yet.
		String txtTime = prefs.getString(PreferencesConstants.RANKING_LAST_UPDATE, "0");
		long time = Long.parseLong(txtTime);
		return time;
	}
	
	// Retrieves the Default Ads Servers
	public static String getDefaultAdsServers(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				ConfigConstants.PREFS_FILE_NAME, Context.MODE_PRIVATE);		
		String defaultAdServers = prefs.getString(PreferencesConstants.DEFAULT_ADS_SERVERS, "");
		if ("".equals(defaultAdServers)) {
			defaultAdServers = AdsConstants.DEFAULTS_ADS_SERVER;
		}
		return defaultAdServers;
	}

	// Saves your string configuration Value key-value
	public static void saveConfigValue(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(
				ConfigConstants.PREFS_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit() writes synchronously, so the value is persisted before this method returns.
		editor.commit();
	}

	// Saves your integer configuration Value key-value
	public static void saveConfigValue(Context context, String key,
			int value, boolean practiceMode) {
		// Nothing is written in practice mode, so stored values are left untouched.
		if (!practiceMode) {
			SharedPreferences settings = context.getSharedPreferences(
					ConfigConstants.PREFS_FILE_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}

}
