/** Stand-in of the MobFox SDK's ad listener. */
package com.adsdk.sdk;

public interface AdListener {
	void adClicked();

	void adClosed(Ad ad, boolean fullscreenAd);

	void adLoadSucceeded(Ad ad);

	void adShown(Ad ad, boolean fullscreenAd);

	void noAdFound();
}
