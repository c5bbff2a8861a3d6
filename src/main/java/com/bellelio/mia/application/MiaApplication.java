/*
 * Holds process-wide app state as an Application subclass, using three kinds of storage. A static
 * self-reference is set in attachBaseContext. Channel type, TV or radio channel, tab position and
 * a radio-source flag live in plain fields. User token, profile JSON, language, URLs, unread count
 * and API key are stored through PreferenceHelper. Channel getters branch on the selected type to
 * read the matching channel object, falling back to 0 or an empty string. Language methods choose
 * between the saved preference and the system locale and apply the result to the resource
 * configuration, while logout clears social sessions before the token that isLoggedIn checks.
 */
package com.bellelio.mia.application;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.bellelio.mia.R;
import com.bellelio.mia.analytics.FirebaseAnalyticsHelper;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.model.pojo.Radio;
import com.bellelio.mia.model.pojo.Tv;
import com.bellelio.mia.model.pojo.UserData;
import com.bellelio.mia.model.view_model.UserViewModel;
import com.bellelio.mia.template.ChannelType;
import com.bellelio.mia.util.CommonFunctions;
import com.bellelio.mia.util.preference.PreferenceHelper;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.Locale;

public class MiaApplication extends MultiDexApplication {

    /**
     * Both statics hold the same object and are assigned together in attachBaseContext; every
     * preference-backed method reaches storage through getContext(), so none of them can run
     * before that assignment.
     */
    private static MiaApplication mInstance;
    private static MiaApplication sContext;
    /**
     * The selection fields are kept only in memory here and are never written to preferences,
     * unlike the string values below.
     */
    private ChannelType selectedChannelType;
    private Tv selectedTvChannel;
    private Radio selectedRadioChannel;
    private int selectedTabPosition = 0;
    private boolean isRadioSourceUrl;

    /**
     * setLanguage uses this to tell first-time setup apart from reapplying a stored choice; a
     * language counts as chosen when CommonFunctions accepts the stored "LANGUAGE" string.
     */
    private boolean anyLanguageSelected() {
        return CommonFunctions.isNotNullNotEmpty(PreferenceHelper.getInstance(getContext()).getString("LANGUAGE"));
    }

    /**
     * Clears every WebView cookie, not just those of one site. On API 22 and later,
     * removeAllCookies runs asynchronously with no callback, followed by flush to persist the
     * change. Older versions wrap removal between startSync and stopSync, then force a sync.
     */
    private void clearTwitterCookies(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    /**
     * Returns null until attachBaseContext has assigned sContext.
     */
    public static MiaApplication getContext() {
        return sContext;
    }

    public static synchronized MiaApplication getInstance() {
        return mInstance;
    }

    private void logoutFb() {
        if (LoginManager.getInstance() != null) {
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * Cookies and the session are cleared only when TwitterCore reports an active session; with no
     * session, this does nothing.
     */
    private void logoutTwitter() {
        if (TwitterCore.getInstance().getSessionManager().getActiveSession() != null) {
            clearTwitterCookies(getContext());
            TwitterCore.getInstance().getSessionManager().clearActiveSession();
        }
    }

    /**
     * Builds a fresh Configuration carrying only the new locale and applies it to the given
     * context's resources. Locale.setDefault also changes the JVM-wide default used for
     * formatting.
     */
    protected void applyLocale(Context context, String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);

        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, null);
    }

    /**
     * The statics are assigned last, so they are still null while MultiDex.install and
     * FirebaseAnalyticsHelper.init run; the helper receives this directly.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        FirebaseAnalyticsHelper.init(this);
        mInstance = this;
        sContext = this;
    }

    /**
     * Signs out of Twitter, then Facebook, then overwrites the stored token that isLoggedIn reads
     * with null.
     */
    public void doLogout() {
        logoutTwitter();
        logoutFb();
        setLogginedUserToken(null);
    }

    /**
     * Returns the id of the channel that matches selectedChannelType, or 0 if the type is null,
     * the matching channel is null or the type is neither TV nor RADIO. For example, type RADIO
     * with only a TV channel set returns 0.
     */
    public int getChannelId() {
        if (selectedChannelType == null) {
            return 0;
        } else {
            if (selectedChannelType == ChannelType.TV) {
                if (selectedTvChannel == null) {
                    return 0;
                } else {
                    return selectedTvChannel.getId();
                }
            } else if (selectedChannelType == ChannelType.RADIO) {
                if (selectedRadioChannel == null) {
                    return 0;
                } else {
                    return selectedRadioChannel.getId();
                }
            } else {
                return 0;
            }
        }
    }

    public String getContactUsUrl() {
        return PreferenceHelper.getInstance(getContext()).getString("CONTACT_US_URL");
    }

    public String getLogginedUserToken() {
        return PreferenceHelper.getInstance(getContext()).getString("USERTOKEN");
    }

    /**
     * Registration runs only on a stored-false to enabled transition for a logged-in user, because
     * the flag is rewritten after every call. Example: stored false, enabled, logged in registers
     * and stores true, and the next call skips. If the user is not logged in, true is still
     * stored, so a later login does not trigger registration here.
     */
    public void getNotificationStatus(FragmentActivity activity) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getContext());
        //Notifications were just enabled for a logged-in user: register with the user view model
        if (!PreferenceHelper.getInstance(getContext()).getBoolean("APP_NOTIFICATION")) {
            if (notificationManagerCompat.areNotificationsEnabled() && isLoggedIn()) {
                UserViewModel userViewModel = new ViewModelProvider(activity).get(UserViewModel.class);
                userViewModel.callFirebaseInstance(activity);
            }
        }
        //Save new value of notification to preferences
        PreferenceHelper.getInstance(getContext()).saveBoolean("APP_NOTIFICATION", notificationManagerCompat.areNotificationsEnabled());
    }

    public String getNotificationUnreadCount() {
        return PreferenceHelper.getInstance(getContext()).getString("UNREAD_NOTIFICATION_COUNT");
    }

    public String getPrivacyPolicyUrl() {
        return PreferenceHelper.getInstance(getContext()).getString("PRIVACY_POLICY_URL");
    }

    /**
     * Uses the same branching as getChannelId, with an empty string instead of 0 as the fallback.
     */
    public String getSelectedChannelName() {
        if (selectedChannelType == null) {
            return "";
        } else {
            if (selectedChannelType == ChannelType.TV) {
                if (selectedTvChannel == null) {
                    return "";
                } else {
                    return selectedTvChannel.getName();
                }
            } else if (selectedChannelType == ChannelType.RADIO) {
                if (selectedRadioChannel == null) {
                    return "";
                } else {
                    return selectedRadioChannel.getName();
                }
            }
            return "";
        }
    }

    public ChannelType getSelectedChannelType() {
        return selectedChannelType;
    }

    /**
     * Reads the stored language twice; when it is blank, the answer is derived from the device
     * locale instead.
     */
    public String getSelectedLanguage() {
        if (CommonFunctions.isNotNullNotEmpty(PreferenceHelper.getInstance(getContext()).getString("LANGUAGE"))) {
            return PreferenceHelper.getInstance(getContext()).getString("LANGUAGE");
        } else {
            return getSystemLanguage();
        }
    }

    public Radio getSelectedRadioChannel() {
        return selectedRadioChannel;
    }

    /**
     * Uses the same type-then-channel branching as getChannelId, returning "" when nothing
     * matches.
     */
    public String getSelectedStreamUrl() {
        if (selectedChannelType == null) {
            return "";
        } else {
            if (selectedChannelType == ChannelType.TV) {
                if (selectedTvChannel == null) {
                    return "";
                } else {
                    return selectedTvChannel.getStreamUrl();
                }
            } else if (selectedChannelType == ChannelType.RADIO) {
                if (selectedRadioChannel == null) {
                    return "";
                } else {
                    return selectedRadioChannel.getStreamUrl();
                }
            }
            return "";
        }
    }

    public int getSelectedTabPosition() {
        return selectedTabPosition;
    }

    public Tv getSelectedTvChannel() {
        return selectedTvChannel;
    }

    /**
     * Maps any device language other than SYSTEM_LANGUAGE_EN (compared ignoring case) to
     * LANGUAGE_AR, so a French device yields the Arabic constant.
     */
    public String getSystemLanguage() {
        if (Resources.getSystem().getConfiguration().locale.getLanguage().equalsIgnoreCase(Constants.SYSTEM_LANGUAGE_EN)) {
            return Constants.LANGUAGE_EN;
        } else {
            return Constants.LANGUAGE_AR;
        }
    }

    /**
     * The profile is stored as Gson JSON under "userProfile"; a null stored string yields null
     * rather than an object.
     */
    public UserData getUserProfile() {
        String json = PreferenceHelper.getInstance(getContext()).getString("userProfile");
        if (json != null) {
            return new Gson().fromJson(json, UserData.class);
        }
        return null;
    }

    public String getYoutubePlayerApiKey() {
        return PreferenceHelper.getInstance(getContext()).getString("YOUTUBE_API_KEY");
    }

    public boolean isLoggedIn() {
        return CommonFunctions.isNotNullNotEmpty(getLogginedUserToken());
    }

    /**
     * The result depends only on whether getActiveNetworkInfo returns an object; the connection
     * state inside it is not read.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null;
    }

    public boolean isRadioSourceUrl() {
        return isRadioSourceUrl;
    }

    public boolean isRadioTabSelected() {
        return selectedChannelType != null && selectedChannelType == ChannelType.RADIO;
    }

    /**
     * Runs after attachBaseContext, so the statics are already set. Initialises the Twitter SDK
     * first, then ViewPump with a Calligraphy default font, then Fresco.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Set up Twitter SDK
        TwitterConfig config = new TwitterConfig.Builder(this)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET"))
                .debug(true)
                .build();
        Twitter.initialize(config);
        // Set up custom fonts
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/BoutrosAsmaRegular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        // Initialize Fresco
        Fresco.initialize(this);
    }

    /**
     * Both calls only request a collection from the runtime; neither guarantees memory is freed.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
        Runtime.getRuntime().gc();
    }

    /**
     * Because setLanguage keeps any stored choice, passing the system language here only has an
     * effect before a language has been saved.
     */
    public void setAppLanguage(FragmentActivity activity) {
        setLanguage(activity, getSystemLanguage());
    }

    public void setContactUsUrl(String contactUsUrl) {
        PreferenceHelper.getInstance(getContext()).saveString("CONTACT_US_URL", contactUsUrl);
    }

    /**
     * With no stored language, Arabic is chosen when the argument matches LANGUAGE_AR or
     * SYSTEM_LANGUAGE_AR, and English otherwise. The choice is saved, applied to the application
     * context and reported through the activity-scoped UserViewModel. With a stored language, the
     * argument is ignored and the stored value is reapplied without notifying push, so a stored
     * Arabic choice survives a call with "en".
     */
    public void setLanguage(FragmentActivity activity, String language) {
        if (!anyLanguageSelected()) {
            if (language.equalsIgnoreCase(Constants.LANGUAGE_AR) || language.equalsIgnoreCase(Constants.SYSTEM_LANGUAGE_AR)) {
                PreferenceHelper.getInstance(getContext()).saveString("LANGUAGE", Constants.LANGUAGE_AR);
                applyLocale(getContext(), "ar");
            } else {
                PreferenceHelper.getInstance(getContext()).saveString("LANGUAGE", Constants.LANGUAGE_EN);
                applyLocale(getContext(), "en");
            }
            //Send changed language to push notifications
            UserViewModel userViewModel = new ViewModelProvider(activity).get(UserViewModel.class);
            userViewModel.setDeviceLanguageForPush();
        } else {
            setLanguageFromSettings(getSelectedLanguage());
        }
    }

    /**
     * Overwrites any stored choice: anything other than LANGUAGE_AR becomes English. Unlike
     * first-time setup in setLanguage, this does not notify UserViewModel.
     */
    public void setLanguageFromSettings(String language) {
        if (language.equalsIgnoreCase(Constants.LANGUAGE_AR)) {
            PreferenceHelper.getInstance(getContext()).saveString("LANGUAGE", Constants.LANGUAGE_AR);
            applyLocale(getContext(), "ar");
        } else {
            PreferenceHelper.getInstance(getContext()).saveString("LANGUAGE", Constants.LANGUAGE_EN);
            applyLocale(getContext(), "en");
        }
    }

    /**
     * Passing null, as doLogout does, replaces the token that isLoggedIn checks.
     */
    public void setLogginedUserToken(String token) {
        PreferenceHelper.getInstance(getContext()).saveString("USERTOKEN", token);
    }

    public void setNotificationUnreadCount(String unreadCount) {
        PreferenceHelper.getInstance(getContext()).saveString("UNREAD_NOTIFICATION_COUNT", unreadCount);
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        PreferenceHelper.getInstance(getContext()).saveString("PRIVACY_POLICY_URL", privacyPolicyUrl);
    }

    /**
     * Only stores the flag; nothing in this class reads it apart from its getter.
     */
    public void setRadioSourceUrl(boolean radioSourceUrl) {
        isRadioSourceUrl = radioSourceUrl;
    }

    /**
     * The type decides which channel the getters read; setting a TV channel while the type is
     * RADIO leaves those getters on their fallback values.
     */
    public void setSelectedChannelType(ChannelType selectedChannelType) {
        this.selectedChannelType = selectedChannelType;
    }

    public void setSelectedRadioChannel(Radio selectedRadioChannel) {
        this.selectedRadioChannel = selectedRadioChannel;
    }

    public void setSelectedTabPosition(int selectedTabPosition) {
        this.selectedTabPosition = selectedTabPosition;
    }

    public void setSelectedTvChannel(Tv selectedTvChannel) {
        this.selectedTvChannel = selectedTvChannel;
    }

    /**
     * A null profile passes null to saveString under the same key that getUserProfile reads.
     */
    public void setUserProfile(UserData userData) {
        String json = null;
        if (userData != null) {
            json = new Gson().toJson(userData);
        }
        PreferenceHelper.getInstance(getContext()).saveString("userProfile", json);
    }

    public void setYoutubePlayerApiKey(String apiKey) {
        PreferenceHelper.getInstance(getContext()).saveString("YOUTUBE_API_KEY", apiKey);
    }
}
