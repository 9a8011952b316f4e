/*
 * Ad server ids, interstitial pacing values and publisher identifiers; the two pacing values are
 * not final, so other code can reassign them at runtime.
 */
package com.prilevik.encadena.constants;

public final class AdsConstants {
    
    /**
     * The ids 1 to 4 are the numbers joined into the default server string below.
     */
    public static final int AD_SERVER_ADBUDDIZ = 1;
    public static final int AD_SERVER_STARTAPP = 2;
    public static final int AD_SERVER_MOBFOX = 3;
    public static final int AD_SERVER_ADMOB = 4;
    
    public static int ADS_INTERSTICIAL_ACTIVITY_FREQUENCY = 10;
    public static int ADS_INTERSTICIAL_MAX_COUNT = 4;
    /**
     * Joins ids with '#' and the two groups with '|', giving B#3#4|I#3#4.
     */
    public static final String DEFAULTS_ADS_SERVER = "B#" + AD_SERVER_MOBFOX + "#" + AD_SERVER_ADMOB + "|I#" + AD_SERVER_MOBFOX + "#" + AD_SERVER_ADMOB;
    
    public static final String AD_BUDDIZ_PUBLISHER_ID = "YOUR_ADBUDDIZ_PUBLISHER_ID";
    public static final String START_APP_DEVELOPER_ID = "YOUR_STARTAPP_DEVELOPER_ID";
    public static final String START_APP_APP_ID = "YOUR_STARTAPP_APP_ID";
    public static final String MOB_FOX_PUBLISHER_ID = "YOUR_MOBFOX_PUBLISHER_ID";
    public static final String ADMOB_TEST_DEVICE = "YOUR_ADMOB_TEST_DEVICE_ID";
    public static final String ADMOB_BANNER_PUBLISHER_ID = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
    public static final String ADMOB_INTER_PUBLISHER_ID = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
}
