/*
 * Wraps one app-private SharedPreferences file in a lazily created singleton. getInstance must run
 * with a non-null Context before saves or reads take effect, because it fills the static
 * preferences and editor fields that all instance methods share. Each save puts one key and
 * commits synchronously through the shared editor. Reads fall back to fixed defaults when the
 * preferences were never opened.
 */
package com.bellelio.mia.util.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    private static final String MIA_PREF_KEY = "MIA_PREF_KEY";
    private static SharedPreferences sharedpreferences;
    private static SharedPreferences.Editor editor;
    private static PreferenceHelper instance;

    private PreferenceHelper() {

    }

    /**
     * Opens the file from the given Context itself, so it clears stored data even if getInstance
     * never ran. Cached fields and the instance stay usable afterward.
     */
    public static void clearAllSharedPref(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(MIA_PREF_KEY, Context.MODE_PRIVATE);
        sp.edit().clear().commit();
    }

    public static PreferenceHelper getInstance(Context context) {
        // A null Context leaves the fields unset, so a later call with a real Context still
        // initializes them. Once they are set, later Contexts are ignored.
        if (context != null && sharedpreferences == null) {
            sharedpreferences = context.getSharedPreferences(MIA_PREF_KEY, Context.MODE_PRIVATE);
        }
        if (editor == null && sharedpreferences != null) {
            editor = sharedpreferences.edit();
        }
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        return instance;
    }

    public void saveInt(String key, int value) {
        // With no editor, the write is dropped without any signal to the caller.
        if (editor == null) {
            return;
        }
        editor.putInt(key, value);
        editor.commit();
    }

    public void saveLong(String key, long value) {
        if (editor == null) {
            return;
        }
        editor.putLong(key, value);
        editor.commit();
    }

    public void saveString(String key, String value) {
        if (editor == null) {
            return;
        }
        editor.putString(key, value);
        editor.commit();
    }

    public void saveBoolean(String key, boolean value) {
        if (editor == null) {
            return;
        }
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key) {
        if(sharedpreferences==null)
            return false;
        return sharedpreferences.getBoolean(key, false);
    }

    /**
     * -111 stands for both a missing key and unopened preferences, so a stored -111 looks the same
     * as an absent value.
     */
    public long getLong(String key) {
        if (sharedpreferences == null) {
            return -111;
        }
        long value = sharedpreferences.getLong(key, -111);

        return value;
    }

    public int getInt(String key) {
        if (sharedpreferences == null) {
            return -111;
        }
        int value = sharedpreferences.getInt(key, -111);

        return value;
    }

    /**
     * Unopened preferences give an empty string, but an absent key gives null, so callers must
     * handle both.
     */
    public String getString(String key) {
        if (sharedpreferences == null) {
            return "";
        }
        return sharedpreferences.getString(key, null);
    }

    /**
     * Reads the static field directly, so getInstance must have opened the preferences first.
     */
    public boolean checkValueContains(String key) {
        return sharedpreferences.contains(key);
    }

    public class Keys {
        public static final String SAVED = "1";
        public static final String UNSAVED = "2";
        public static final String LANGUAGE = "LANGUAGE";
        public static final String USER_TOKEN = "USERTOKEN";
        public static final String USER_NAME = "USER_NAME";

        public static final String CHANNEL_STRUCTURE = "CHANNEL_STRUCTURE";
        public static final String CHANNEL_STRUCTURE_RADIO = "CHANNEL_STRUCTURE_RADIO";
        public static final String INITIAL_SETUP = "INITIAL_SETUP";
        public static final String YOUTUBE_API_KEY = "YOUTUBE_API_KEY";
        public static final String UNREAD_NOTIFICATION_COUNT = "UNREAD_NOTIFICATION_COUNT";
        public static final String DEVICE_NOTIFICATION_STATUS = "APP_NOTIFICATION";
        public static final String PRIVACY_POLICY_URL = "PRIVACY_POLICY_URL";
        public static final String CONTACT_US_URL = "CONTACT_US_URL";
    }


}
