/** Stand-in of Google Mobile Ads' ad size. */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();
}
