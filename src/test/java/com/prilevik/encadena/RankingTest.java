/*
 * Drives RankingActivity from a ranking already stored in preferences, with no service call. Two
 * helpers are shared with the other ranking tests: page turns a mode's page into one line of text,
 * and setUser writes the country and auto-update preferences. The test also swipes the mode pager
 * and opens settings from the menu.
 */
package com.prilevik.encadena;

import android.content.Context;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prilevik.encadena.constants.ConfigConstants;
import com.prilevik.encadena.ranking.UserRank;
import com.prilevik.encadena.utils.viewflow.ViewFlow;
import com.prilevik.fruit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {

	/** The user's row and the ranked rows of a mode's page: position, alias and score of each. */
	static String page(RankingActivity activity, int modeId) {
		// Each mode's page inside the ViewFlow has the mode id as its view id.
		View page = activity.findViewById(R.id.viewflow).findViewById(modeId);
		View user = page.findViewById(R.id.ranking_current_user_row);
		// The user's own row comes first, then |, then each listed entry as position, alias and
		// items - score.
		StringBuilder rows = new StringBuilder(((TextView) user.findViewById(R.id.ranking_item_txtRankPos)).getText() + " "
				+ ((TextView) user.findViewById(R.id.ranking_item_txtUserAlias)).getText() + " "
				+ ((TextView) user.findViewById(R.id.ranking_item_txtScore)).getText() + " |");
		ListAdapter list = ((ListView) page.findViewById(R.id.ranking_listView)).getAdapter();
		// A page with no adapter yields only the user's row.
		for (int i = 0; list != null && i < list.getCount(); i++) {
			UserRank rank = (UserRank) list.getItem(i);
			rows.append(" ").append(rank.position).append(" ").append(rank.userAlias).append(" ").append(rank.getScore());
		}
		return rows.toString();
	}

	static void setUser(String country, boolean autoUpdate) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("UserCountry", country).putBoolean("AutoUpdateRanking", autoUpdate).commit();
	}

	@Test
	public void storedRankingShowsAPageAModeWithTheUsersRow() {
		// With auto-update off, the activity shows the stored string as it is.
		setUser("US", false);
		// Mode 9 is not one of the six modes, so it appears on no page.
		RuntimeEnvironment.getApplication().getSharedPreferences(ConfigConstants.PREFS_FILE_NAME, Context.MODE_PRIVATE).edit()
				.putString("GlobalRanking", "1#Ana#ES#9#800|1#Encadena#US#5#400|1#Luis#MX#5#300|4#Bob#FR#30#2000|9#Zed#DE#1#1<").commit();
		RankingActivity activity = Robolectric.buildActivity(RankingActivity.class).setup().get();

		// The user, alias Encadena from the US, holds the second mode 1 entry. The user's row
		// therefore shows position 2 and repeats that entry.
		assertEquals("2 Encadena 5 - 400 | 1 Ana 9 - 800 2 Encadena 5 - 400 3 Luis 5 - 300", page(activity, 1));
		// The user has no mode 4 entry, so only the list after | is checked: Bob alone, at
		// position 1.
		assertEquals(" 1 Bob 30 - 2000", page(activity, 4).substring(page(activity, 4).indexOf('|') + 1));

		// A swipe to the left shows the next mode
		ViewFlow viewFlow = (ViewFlow) activity.findViewById(R.id.viewflow);
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP })
			viewFlow.dispatchTouchEvent(MotionEvent.obtain(now, now, action, action == MotionEvent.ACTION_DOWN ? 250 : 50, 100, 0));
		assertEquals(1, viewFlow.getSelectedItemPosition());
		// After the swipe, the pager rests exactly one page width along.
		assertEquals(viewFlow.getWidth(), viewFlow.getScrollX());

		shadowOf(activity).clickMenuItem(R.id.menu_settings);
		assertEquals(PreferencesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
