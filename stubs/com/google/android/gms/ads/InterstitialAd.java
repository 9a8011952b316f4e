/** Stand-in of Google Mobile Ads' interstitial: a request answers on the main thread; showing it shows nothing. */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		request.answer(listener);
	}

	public void show() {
	}
}
