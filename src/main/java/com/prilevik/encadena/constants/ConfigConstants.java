/*
 * Key prefixes get the mode id appended, plus "_" and the level number for level scores, as in
 * LevelItemsTime2_5.
 */
package com.prilevik.encadena.constants;

public final class ConfigConstants {
    public static final String PREFS_FILE_NAME = "EncadenaPrefsFile";
    public static final String MODE_ITEMS_COMPLETED = "ModeItemsCompleted";
    public static final String LEVEL_ITEMS_TIME = "LevelItemsTime";
}
