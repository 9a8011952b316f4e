/*
 * Runs the ranking screen and the ad-network selector against a local SOAP server that keeps each
 * user's latest entries per mode. Each test points the app's service URL at that server before it
 * runs and resets the URL afterwards. Background work runs inline, and Host.idle delivers its
 * results to the main thread. The tests check what reaches shared preferences, the ranking pages,
 * the status line and the toasts.
 */
package com.prilevik.encadena;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.prilevik.encadena.constants.AppConstants;
import com.prilevik.encadena.constants.ConfigConstants;
import com.prilevik.encadena.ranking.RankingUpdater;
import com.prilevik.encadena.utils.AdsServerSelector;
import com.prilevik.fruit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;

import example.vendor.VendorService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RankingServiceTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = context.getSharedPreferences(ConfigConstants.PREFS_FILE_NAME, Context.MODE_PRIVATE);
	private VendorService service;

	@Before
	public void startService() throws Exception {
		// The server answers GetAdsServersNew with this order string. The test at the end shows
		// that the banner gets 4 and the interstitial gets 3 from it.
		service = new VendorService("B#4#3|I#3#4");
		System.setProperty(AppConstants.SERVICES_URL_SETTING, service.url());
		// The app's background tasks run at once; their results reach the main thread when it idles
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopService() {
		service.stop();
		// Points the setting away from the stopped server's port, so a later test does not reach a
		// port that is now closed.
		System.setProperty(AppConstants.SERVICES_URL_SETTING, "http://127.0.0.1:9/");
	}

	@Test
	public void syncSendsTheUsersScoresAndKeepsTheAnswer() {
		// Auto-update is off, so opening the screen does not sync. Syncing waits for the click on
		// the context image.
		RankingTest.setUser("US", false);
		// A stale stored ranking, plus the user's mode 4 progress: 12 items and 1500 points under
		// that mode's level 1 score key. The sync must replace the stale ranking with the server's
		// answer.
		prefs.edit().putString("GlobalRanking", "4#Old#ES#1#1<").putInt(ConfigConstants.MODE_ITEMS_COMPLETED + 4, 12)
				.putInt(ConfigConstants.LEVEL_ITEMS_TIME + "4_1", 1500).commit();
		// Registers a second user on the server before the app syncs, so the answer holds two
		// entries for mode 4.
		new RankingUpdater().synRanking("4#10#900", "rival-device", "Rival", "FR");
		RankingActivity activity = Robolectric.buildActivity(RankingActivity.class).setup().get();

		activity.findViewById(R.id.ranking_imageView_context).performClick();
		Host.idle();
		// The server orders by mode, then by items descending: 12 comes before 10. The user's row
		// uses the alias Encadena, since no alias was set.
		assertEquals("4#Encadena#US#12#1500|4#Rival#FR#10#900<", prefs.getString("GlobalRanking", ""));
		assertEquals("1 Encadena 12 - 1500 | 1 Encadena 12 - 1500 2 Rival 10 - 900", RankingTest.page(activity, 4));
		// The last update is saved as a string that sorts after "0".
		assertTrue(prefs.getString("RankingLastUpdate", "0").compareTo("0") > 0);
		assertTrue(((TextView) activity.findViewById(R.id.ranking_txt_status)).getText().toString()
				.matches(context.getString(R.string.ranking_last_update) + " .*\\d.*"));

		// The rival's better entry ranks first at the next update
		new RankingUpdater().synRanking("4#30#100", "rival-device", "Rival", "FR");
		shadowOf(activity).clickMenuItem(R.id.menu_update);
		Host.idle();
		assertEquals("2 Encadena 12 - 1500 | 1 Rival 30 - 100 2 Encadena 12 - 1500", RankingTest.page(activity, 4));
	}

	@Test
	public void unreachableServiceShowsTheConnectionErrorAndKeepsNothing() throws Exception {
		// Takes a free port and closes it again, so nothing listens at the URL and the connection
		// fails.
		ServerSocket socket = new ServerSocket(0);
		System.setProperty(AppConstants.SERVICES_URL_SETTING, "http://127.0.0.1:" + socket.getLocalPort() + "/");
		socket.close();
		// Auto-update is on, so setting up the activity starts a sync without any click.
		RankingTest.setUser("US", true);

		Robolectric.buildActivity(RankingActivity.class).setup();
		Host.idle();
		assertEquals(context.getString(R.string.ranking_coneccion_error), ShadowToast.getTextOfLatestToast());
		// A failed sync must leave both the stored ranking and the last-update time unwritten.
		assertFalse(prefs.contains("GlobalRanking"));
		assertFalse(prefs.contains("RankingLastUpdate"));
	}

	@Test
	public void adNetworksOrderComesFromTheServiceAndIsKept() {
		// These static caches outlive a single test. Clearing them makes the selector start
		// without an order kept from earlier tests.
		ReflectionHelpers.setStaticField(AdsServerSelector.class, "bannerServers", null);
		ReflectionHelpers.setStaticField(AdsServerSelector.class, "interServers", null);
		AdsServerSelector selector = new AdsServerSelector(context);

		// The service has not answered yet, so the order already in use gives 3.
		assertEquals(3, selector.getBannerServer());
		Host.idle();
		// The answer is stored without its < end mark.
		assertEquals("B#4#3|I#3#4", prefs.getString("DefaultAdsServers", ""));
		assertEquals(4, selector.getBannerServer());
		// A new selector reads the stored order and takes 3, the first number after I.
		assertEquals(3, new AdsServerSelector(context).getIntersticialServer());
	}
}
