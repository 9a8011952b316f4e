package com.adsdk.sdk;

/** Stand-in of the MobFox SDK's ad: a loaded blank ad. */
public class Ad {
}
