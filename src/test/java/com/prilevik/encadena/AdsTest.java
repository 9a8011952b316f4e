/*
 * Checks the ad flow of ActivityBase through an InfoActivity: a banner aligned to the bottom of
 * the screen's layout, an interstitial on the tenth screen, and a cap on their total. Each pause
 * and resume counts as one more screen.
 */
package com.prilevik.encadena;

import android.view.View;
import android.widget.RelativeLayout;

import com.prilevik.encadena.constants.AdsConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	private int interstitialsShown() {
		return ReflectionHelpers.getStaticField(ActivityBase.class, "interstitialAdCount");
	}

	@Test
	public void bannerOnEachScreenAndAnInterstitialEveryTenScreens() {
		// The static counters outlive a test, so they are reset to a fresh-start state first.
		ReflectionHelpers.setStaticField(ActivityBase.class, "activityRemainingCount", AdsConstants.ADS_INTERSTICIAL_ACTIVITY_FREQUENCY);
		ReflectionHelpers.setStaticField(ActivityBase.class, "interstitialAdCount", 0);

		ActivityController<InfoActivity> controller = Robolectric.buildActivity(InfoActivity.class).setup();
		Host.idle();
		RelativeLayout layout = (RelativeLayout) Host.screen(controller.get()).getParent();
		// Child 0 of the wrapping layout is the screen, as Host.screen assumes, so child 1 is
		// taken as the banner.
		View banner = layout.getChildAt(1);
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));

		// Screens 2 to 9: no interstitial yet; the tenth shows one
		for (int screen = 2; screen <= 9; screen++)
			controller.pause().resume();
		Host.idle();
		assertEquals(0, interstitialsShown());
		controller.pause().resume();
		Host.idle();
		assertEquals(1, interstitialsShown());

		// Sixty more screens show the count stops at ADS_INTERSTICIAL_MAX_COUNT instead of
		// growing.
		for (int screen = 0; screen < 60; screen++) {
			controller.pause().resume();
			Host.idle();
		}
		assertEquals(AdsConstants.ADS_INTERSTICIAL_MAX_COUNT, interstitialsShown());
	}
}
