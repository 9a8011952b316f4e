/*
 * Keeps process-wide lists of banner and interstitial ad server ids, each with a cursor, so a
 * caller takes the first id and then steps to later ones as fallbacks. The first request parses
 * the string saved in preferences and starts a background web-service fetch. A well-formed reply
 * is saved and reparsed, replacing the lists for later calls. The string holds segments split on
 * "|". Each segment is a letter, one more character, then ids joined by "#": "B_3#7|I_5" gives
 * banners {"3","7"} and interstitials {"5"}.
 */
package com.prilevik.encadena.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.prilevik.encadena.constants.PreferencesConstants;
import com.prilevik.encadena.utils.preferences.Preferences;

public class AdsServerSelector {

	/**
	 * Remote replies must end with this marker; it is stripped before the value is saved.
	 */
	private static final String END_OF_MESSAGE = "<";
	private static String adsServersRemote = null;
	private static String[] bannerServers = null;
	private static String[] interServers = null;
	private static int currentBanner = 0;
	private static int currentInter = 0;
	/**
	 * split takes a regex, so the pipe is escaped to match literally.
	 */
	private final String AD_SERVER_SEPARATOR = "\\|";
	private final String VALUE_SEPARATOR = "#";
	private Context _context;
	private String AdsServersRemoteResponse = "";

	public AdsServerSelector(Context context) {

		this._context = context;
	}

	// return the first banner ad server id
	public synchronized int getBannerServer() {

		// Resets the cursor so each call starts again at the first entry; getNextBannerServer
		// walks on from here.
		currentBanner = 0;
		if (bannerServers == null)
			loadAdsServers();
		
		return Integer.parseInt(bannerServers[currentBanner]);

	}

	/**
	 * Advances the cursor and returns that id, or 0 once past the end. With {"3","7"}:
	 * getBannerServer gives 3, the next call gives 7, then 0.
	 */
	public synchronized int getNextBannerServer() {

		int nextServer = 0;
		currentBanner += 1;

		
		if (currentBanner < bannerServers.length) {
			if (bannerServers == null)
				loadAdsServers();
			
			nextServer = Integer.parseInt(bannerServers[currentBanner]);
		}

		return nextServer;
	}

	public synchronized int getIntersticialServer() {

		currentInter = 0;
		if (interServers == null)
			loadAdsServers();
		
		return Integer.parseInt(interServers[currentInter]);

	}

	public synchronized int getNextIntersticialServer() {

		int nextServer = 0;
		currentInter += 1;

		if (currentInter < interServers.length) {
			if (interServers == null)
				loadAdsServers();
			
			nextServer = Integer.parseInt(interServers[currentInter]);
		}

		return nextServer;

	}

	/**
	 * Preference values are usable immediately; the remote fetch is asynchronous and only affects
	 * calls made after it completes.
	 */
	private void loadAdsServers() {

		parseAdsServers(Preferences.getDefaultAdsServers(_context));

		loadAdsServersRemote();

	}

	private void loadAdsServersRemote() {

		new AdsServersLoadTask().execute("");

	}

	private void parseAdsServers(String adsServers) {

		try {

			if (adsServers != "") {

				String[] splitString = adsServers.split(AD_SERVER_SEPARATOR, 0);

				for (String str : splitString) {
					if (str.startsWith("B"))
						bannerServers = str.substring(2).split(VALUE_SEPARATOR,
								0);
					if (str.startsWith("I"))
						interServers = str.substring(2).split(VALUE_SEPARATOR,
								0);

				}

			}
		} catch (Exception e) {

		}

	}

	public void saveAdsServersValue(String value) {

		Preferences.saveConfigValue(_context, PreferencesConstants.DEFAULT_ADS_SERVERS,
				value);

	}

	/*
	 * Loads the ads servers from the web service in a different Thread
	 */

	private class AdsServersLoadTask extends AsyncTask<String, Void, Object> {

		@Override
		protected Integer doInBackground(String... args) {
			// Runs off the UI thread; the reply is kept in a field that onPostExecute reads on the
			// UI thread.
			AdsServerRemote ws = new AdsServerRemote();
			AdsServersRemoteResponse = ws.getAdsServers(
					Preferences.getUserCountry(_context));

			return 1;
		}

		@Override
		protected void onPostExecute(Object result) {

			// A reply without the trailing marker leaves both the saved value and the current
			// lists untouched.
			if (AdsServersRemoteResponse != ""
					&& AdsServersRemoteResponse.endsWith(END_OF_MESSAGE)) {

				// replace removes every "<" in the reply, not only the final one.
				adsServersRemote = AdsServersRemoteResponse.replace(
						END_OF_MESSAGE, "");

				saveAdsServersValue(adsServersRemote);
				parseAdsServers(adsServersRemote);

			}

			super.onPostExecute(result);
		}

	}

}
