/** Stand-in of the MobFox SDK's ad: a loaded blank ad. */
package com.adsdk.sdk;

public class Ad {
}
