/** Stand-in of the MobFox SDK's banner: a blank view that reports a loaded ad on the main thread. */
package com.adsdk.sdk.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;

public class AdView extends View {
	private AdListener listener;

	public AdView(Context context, String requestURL, String publisherId, boolean includeLocation, boolean animation) {
		super(context);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.adLoadSucceeded(new Ad());
			}
		});
	}

	public void setAdspaceWidth(int width) {
	}

	public void setAdspaceHeight(int height) {
	}

	public void setAdspaceStrict(boolean strict) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}
}
