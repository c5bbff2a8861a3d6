/*
 * Groups shared constants so screens, adapters and intents agree on the same request codes, keys,
 * ids and formats. As static final primitives and strings, they are inlined into the code that
 * uses them, so changing a value means rebuilding every user.
 */
package com.bellelio.mia.constants;

/**
 * App-wide constants: request codes, bundle and broadcast keys, server ids, languages and sizes.
 */
public class Constants {

    // Request codes
    public static final int FRAGMENT_CODE = 1001;
    /**
     * The request codes are distinct, so one result callback can tell login for a poll, for a
     * contest or in general apart.
     */
    public static final int LOGIN_REQUEST_CODE = 1002;
    public static final int LOGIN_REQUEST_POLL = 1003;
    public static final int LOGIN_REQUEST_CONTEST = 1004;

    // Campaign types
    public static final int SCRIPT = 1;
    /**
     * SCRIPT and DFP must stay distinct, since they name two different campaign types.
     */
    public static final int DFP = 2;
    public static final String CAMPAIGN_INNER_PAGE_SLOT_ID = "2";

    // Player and paging
    public static final int FORWORD_REWIMD_MILLISECONDS = 10000;
    /**
     * Held as a String, as are the page ids, so it can be placed directly into request parameters
     * without conversion.
     */
    public static final String PAGE_SIZE = "10";
    public static final String URL_SEPERATOR = "/";
    public static final String SPACE_STRING = " ";

    // Server page ids of the program filters
    public static final String PAGE_ID = "PAGE_ID";
    /**
     * Server page ids; OUR_PROGRAMS and GENERAL_SEARCH must not share a value.
     */
    public static final String OUR_PROGRAMS_PAGE_ID = "1";
    public static final String GENERAL_SEARCH_ID = "2";

    // Languages: the stored choice and the system locale's language
    public static final String LANGUAGE_AR = "ar-AE";
    /**
     * The stored choices are full language tags; ContestResultsAdapter compares the stored
     * language with LANGUAGE_AR.
     */
    public static final String LANGUAGE_EN = "en-US";
    /**
     * Bare language codes, which match a system locale's language rather than the stored full
     * tags.
     */
    public static final String SYSTEM_LANGUAGE_AR = "ar";
    public static final String SYSTEM_LANGUAGE_EN = "en";

    // Starts of the schedule's parts of the day, in ascending order
    public static final String TIME_EARLY_START = "00:00:00";
    /**
     * Zero-padded 24-hour "HH:mm:ss" text sorts the same as the times it names, so string
     * comparison keeps these starts in order.
     */
    public static final String TIME_MORNING_START = "06:00:00";
    public static final String TIME_AFTER_NOON_START = "12:00:00";
    public static final String TIME_EVENING_START = "18:00:00";
    public static final String TIME_LATE_START = "22:00:00";

    // Image resolutions sent by the server
    public static final String _1920_1080 = "1920_1080";
    /**
     * Each constant's name repeats its value with a leading underscore, since a Java name cannot
     * start with a digit.
     */
    public static final String _700_394 = "700_394";
    public static final String _650_366 = "650_366";
    public static final String _500_500 = "500_500";
    public static final String _334_188 = "334_188";
    public static final String _144_81 = "144_81";

    // Bundle, intent and broadcast keys
    public static final String KEY_ANCHOR_ID = "KEY_ANCHOR_ID";
    /**
     * The plural keys carry the id lists that FilterExpandableListAdapter collects for each filter
     * group.
     */
    public static final String KEY_ANCHOR_IDS = "KEY_ANCHOR_IDS";
    public static final String KEY_CATEGORY_IDS = "KEY_CATEGORY_IDS";
    public static final String KEY_CHANNEL_IDS = "KEY_CHANNEL_IDS";
    public static final String KEY_EPISODE_ID = "KEY_EPISODE_ID";
    public static final String KEY_PROGRAM_ID = "KEY_PROGRAM_ID";
    public static final String KEY_PLAYER_URL = "KEY_PLAYER_URL";
    public static final String KEY_IMAGE_URL = "KEY_IMAGE_URL";
    public static final String KEY_PROGRAM = "KEY_PROGRAM";
    public static final String KEY_ROOT = "KEY_ROOT";
    public static final String KEY_FAVOURITES = "KEY_FAVOURITES";
    public static final String KEY_SUBSCRIBE_COUNT = "KEY_SUBSCRIBE_COUNT";
    public static final String KEY_NEWS_ID = "KEY_NEWS_ID";
    public static final String KEY_NEWS_CATEGORY_ID = "KEY_NEWS_CATEGORY_ID";
    /**
     * Unlike the other keys, this value is lowercase and differs from the constant's name, so
     * lookups must go through the constant.
     */
    public static final String KEY_NOTIFICATION_ID = "notification_id";
    public static final String KEY_FORCE_UPDATE_CAN_SKIP = "KEY_FORCE_UPDATE_CAN_SKIP";
    public static final String KEY_FORCE_UPDATE_DESC = "KEY_FORCE_UPDATE_DESC";
    public static final String KEY_LATEST_VERSION_NAME = "KEY_LATEST_VERSION_NAME";
    public static final String KEY_TOOLBAR_TITLE = "KEY_TOOLBAR_TITLE";
    public static final String KEY_URL = "KEY_URL";
    public static final String KEY_USER = "KEY_USER";
}
