/** Stand-in of Google Mobile Ads' ad request: it answers its listener on the main thread with a loaded blank ad. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

	private AdRequest() {
	}

	void answer(final AdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onAdLoaded();
			}
		});
	}

	public static final class Builder {
		/**
		 * The ID is ignored; the SDK records it.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
