/**
 * Stand-in of the MobFox SDK's interstitial manager: a request answers its listener on the
 * main thread with a loaded blank ad; showing it shows nothing.
 */
package com.adsdk.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdManager {
	private AdListener listener;

	public AdManager(Context context, String requestURL, String publisherId, boolean includeLocation) {
	}

	public void setInterstitialAdsEnabled(boolean enabled) {
	}

	public void setVideoAdsEnabled(boolean enabled) {
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public void requestAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.adLoadSucceeded(new Ad());
			}
		});
	}

	public void showAd() {
	}
}
