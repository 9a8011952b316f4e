package com.google.android.gms.ads;

/** Stand-in of Google Mobile Ads' listener. */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
