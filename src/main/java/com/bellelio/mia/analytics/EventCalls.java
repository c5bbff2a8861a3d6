/*
 * Sends Firebase Analytics events for user actions such as page visits, episode actions, searches,
 * logins and language changes. Most public methods check the fields they need and return without
 * logging when one is empty. Each one then fills a Bundle under the ParameterNames keys, stamps it
 * with the local time from getCurrentDateTime and passes it to
 * FirebaseAnalyticsHelper.logCustomEvent, which adds the platform tag and sends it. The nested
 * classes hold the key, page, event and value strings that these methods and their callers share.
 * No event is sent until FirebaseAnalyticsHelper holds an instance.
 */
package com.bellelio.mia.analytics;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.model.pojo.NewsDetailResponse;
import com.bellelio.mia.template.ChannelType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EventCalls {

    /**
     * Logs a PAGE_VISIT whose PAGE_NAME marks the anchor detail page; channel and anchor names are
     * required, while userId is stored as given. channelType is read with name(), so it must not
     * be null.
     */
    public static void AnchorDetailsPageVisit(String userId, String channelName, ChannelType channelType, String anchorName) {
        if (TextUtils.isEmpty(channelName))
            return;
        if (TextUtils.isEmpty(anchorName))
            return;
        Bundle bundle = new Bundle();
        bundle.putString(ParameterNames.CHANNEL_NAME, channelName);
        bundle.putString(ParameterNames.USER_ID, userId);
        bundle.putString(ParameterNames.CHANNEL_TYPE, channelType.name());
        bundle.putString(ParameterNames.DATE_TIME, getCurrentDateTime());
        bundle.putString(ParameterNames.ANCHOR_NAME, anchorName);
        bundle.putString(ParameterNames.PAGE_NAME, PageName.ANCHOR_DETAIL_PAGE);
        FirebaseAnalyticsHelper.logCustomEvent(EventNames.PAGE_VISIT, bundle);
    }

    /**
     * The event name comes from the caller, so one method can serve several comment events; it
     * returns without logging if the channel, program, episode or comment text is empty. episodeId
     * is unboxed into putInt, so it must not be null.
     */
    public static void addCommentToEpisodes(String userId, String channelName, ChannelType channelType, String proramName, String episodeName, Integer episodeId, String comment, String eventName) {
        if (TextUtils.isEmpty(channelName))
            return;
        if (TextUtils.isEmpty(proramName))
            return;
        if (TextUtils.isEmpty(episodeName))
            return;
        if (TextUtils.isEmpty(comment))
            return;
        Bundle bundle = new Bundle();
        bundle.putString(ParameterNames.CHANNEL_NAME, channelName);
        bundle.putString(ParameterNames.USER_ID, userId);
        bundle.putString(ParameterNames.CHANNEL_TYPE, channelType.name());
        bundle.putString(ParameterNames.DATE_TIME, getCurrentDateTime());
        bundle.putString(ParameterNames.PROGRAM_NAME, proramName);
        bundle.putString(ParameterNames.EPISODE_NAME, episodeName);
        bundle.putInt(ParameterNames.EPISODE_ID, episodeId);
        bundle.putString(ParameterNames.COMMENT, comment);
        FirebaseAnalyticsHelper.logCustomEvent(eventName, bundle);
    }

    /**
     * Only the anchor name is checked here; the channel name goes into the bundle even when it is
     * empty.
     */
    public static void anchorInstagramProfileVisit(String userId, String channelName, ChannelType channelType, String anchorName, Integer anchorId) {
        if (TextUtils.isEmpty(anchorName))
            return;
        Bundle bundle = new Bundle();
        bundle.putString(ParameterNames.CHANNEL_NAME, channelName);
        bundle.putString(ParameterNames.USER_ID, userId);
        bundle.putString(ParameterNames.CHANNEL_TYPE, channelType.name());
        bundle.putString(ParameterNames.DATE_TIME, getCurrentDateTime());
        bundle.putString(ParameterNames.ANCHOR_NAME, anchorName);
        bundle.putInt(ParameterNames.ANCHOR_ID, anchorId);
        FirebaseAnalyticsHelper.logCustomEvent(EventNames.ANCHOR_INSTAGRAM_PROFILE_VISIT, bundle);
    }

    /**
     * channelType is a plain string here, unlike in the enum-based methods, so values such as
     * ParameterValues.TV_CHANNEL_TYPE fit it directly; an empty channel name skips the event.
     */
    public static void channelLiveViewEvent(String userId, String channelName, String channelType) {
        if (TextUtils.isEmpty(channelName)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(ParameterNames.CHANNEL_NAME, channelName);
        bundle.putString(ParameterNames.USER_ID, userId);
        bundle.putString(ParameterNames.CHANNEL_TYPE, channelType);
        bundle.putString(ParameterNames.DATE_TIME, getCurrentDateTime());
        FirebaseAnalyticsHelper.logCustomEvent(EventNames.CHANNEL_LIVE_VIEWS, bundle);
    }

    /**
     * A channel visit is logged as a PAGE_VISIT tagged CHANNEL_PAGE, not under a separate event
     * name, and none of the arguments is checked.
     */
    public static void channelPageVisit(String userId, String channelName, String channelType) {
        Bundle bundle = new Bundle();
        bundle.putString(ParameterNames.CHANNEL_NAME, channelName);
        bundle.putString(ParameterNames.USER_ID, userId);
        bundle.putString(ParameterNames.CHANNEL_TYPE, channelType);
        bundle.putString(ParameterNames.DATE_TIME, getCurrentDateTime());
        bundle.putString(ParameterNames.PAGE_NAME, PageName.CHANNEL_PAGE);
        FirebaseAnalyticsHelper.logCustomEvent(EventNames.PAGE_VISIT, bundle);
    }

    /**
     * Page visit for any screen named by a PageName constant; it needs both a user id and a page
     * name. Channel name and type are added only when present, so the event carries only the keys
     * that have values.
     */
    public static void commonPageVisitEvent(String userId, String pageName, String channelName,String channelType) {
        if (TextUtils.isEmpty(userId))
            return;
        if (TextUtils.isEmpty(pageName))
            return;
        Bundle bundle = new Bundle();
        bundle.putString(ParameterNames.USER_ID, userId);
        bundle.putString(ParameterNames.PAGE_NAME, pageName);
        bundle.putString(ParameterNames.DATE_TIME, getCurrentDateTime());
        if(!TextUtils.isEmpty(channelName))
        bundle.putString(ParameterNames.CHANNEL_NAME, channelName);
        if(!TextUtils.isEmpty(channelType))
        bundle.putString(ParameterNames.CHANNEL_TYPE, channelType);
        FirebaseAnalyticsHelper.logCustomEvent(EventNames.PAGE_VISIT, bundle);
    }

    /**
     * Several episode actions share this method. The caller picks the event name, a rating is
     * added only when non-empty, and PAGE_NAME EPISODE_DETAILS_PAGE is added only when the event
     * is PAGE_VISIT. For example, EPISODE_RATING with givenRating "4" yields GIVEN_RATING and no
     * PAGE_NAME. eventName has equals called on it, so it must not be null.
     */
    public static void episodeEvents(String userId, String channelName, ChannelType channelType, String proramName, String episodeName, Integer episodeId, String eventName, String givenRating) {
        if (TextUtils.isEmpty(channelName))
            return;
        if (TextUtils.isEmpty(proramName))
            return;
        if (TextUtils.isEmpty(episodeName))
            return;
        Bundle bundle = new Bundle();
        bundle.putString(ParameterNames.CHANNEL_NAME, channelName);
        bundle.putString(ParameterNames.USER_ID, userId);
        bundle.putString(ParameterNames.CHANNEL_TYPE, channelType.name());
        bundle.putString(ParameterNames.DATE_TIME, getCurrentDateTime());
        bundle.putString(ParameterNames.PROGRAM_NAME, proramName);
        bundle.putString(ParameterNames.EPISODE_NAME, episodeName);
        bundle.putInt(ParameterNames.EPISODE_ID, episodeId);
        if (!TextUtils.isEmpty(givenRating))
            bundle.putString(ParameterNames.GIVEN_RATING, givenRating);
        if (eventName.equals(EventNames.PAGE_VISIT)) {
            bundle.putString(ParameterNames.PAGE_NAME, PageName.EPISODE_DETAILS_PAGE);
        }
        FirebaseAnalyticsHelper.logCustomEvent(eventName, bundle);
    }

    /**
     * Gives day-month-year and a 12-hour time with an AM/PM marker in the device's default locale,
     * so two hours past noon shows hour 02 with the afternoon marker, and the text can differ
     * between locales. A new formatter is built on each call, so no SimpleDateFormat is shared
     * between threads.
     */
    private static String getCurrentDateTime() {
        Date todaysDate = new Date();
        SimpleDateFormat dateformat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.getDefault());
        String currentDate = dateformat.format(todaysDate);
        return currentDate;
    }

    /**
     * Nothing is checked; the language is stored as given, for example
     * ParameterValues.LANG_ENGLISH.
     */
    public static void languageSwitchingEvent(String userId, String language) {
        Bundle bundle = new Bundle();
        bundle.putString(ParameterNames.USER_ID, userId);
        bundle.putString(ParameterNames.LANGUAGE, language);
        bundle.putString(ParameterNames.DATE_TIME, getCurrentDateTime());
        FirebaseAnalyticsHelper.logCustomEvent(EventNames.LANGUAGE_SWITCH, bundle);
    }

    /**
     * Channel name and type come from the application-wide selection, so the event shows the
     * channel selected at the time of the call. Only the response itself is checked for null; its
     * result and the selected channel type are read directly.
     */
    public static void newsPageVisit(String userId, NewsDetailResponse response) {
        if (TextUtils.isEmpty(userId))
            return;
        if (response == null)
            return;
        Bundle bundle = new Bundle();
        bundle.putString(ParameterNames.USER_ID, userId);
        bundle.putString(ParameterNames.CHANNEL_NAME, MiaApplication.getInstance().getSelectedChannelName());
        bundle.putString(ParameterNames.CHANNEL_TYPE, MiaApplication.getInstance().getSelectedChannelType().name());
        bundle.putInt(ParameterNames.NEWS_ID, response.getResult().getNewsId());
        bundle.putString(ParameterNames.NEWS_TITLE, response.getResult().getTitle());
        bundle.putString(ParameterNames.DATE_TIME, getCurrentDateTime());
        bundle.putString(ParameterNames.PAGE_NAME, PageName.NEWS_DETAIL_PAGE);
        FirebaseAnalyticsHelper.logCustomEvent(EventNames.PAGE_VISIT, bundle);
    }

    /**
     * One call covers two events. With isSubscribed true it logs PROGRAM_SUBSCRIPTION with no
     * PAGE_NAME; otherwise it logs a PAGE_VISIT tagged PROGRAM_DETAIL_PAGE. Both channel and
     * program names are required.
     */
    public static void programPageVisit(String userId, String channelName, ChannelType channelType, String programName, boolean isSubscribed) {
        if (TextUtils.isEmpty(channelName))
            return;
        if (TextUtils.isEmpty(programName))
            return;
        Bundle bundle = new Bundle();
        bundle.putString(ParameterNames.CHANNEL_NAME, channelName);
        bundle.putString(ParameterNames.USER_ID, userId);
        bundle.putString(ParameterNames.CHANNEL_TYPE, channelType.name());
        bundle.putString(ParameterNames.DATE_TIME, getCurrentDateTime());
        bundle.putString(ParameterNames.PROGRAM_NAME, programName);
        String eventName;
        if (isSubscribed) {
            eventName = EventNames.PROGRAM_SUBSCRIPTION;
        } else {
            bundle.putString(ParameterNames.PAGE_NAME, PageName.PROGRAM_DETAIL_PAGE);
            eventName = EventNames.PAGE_VISIT;
        }
        FirebaseAnalyticsHelper.logCustomEvent(eventName, bundle);
    }

    /**
     * Uses the predefined Firebase SEARCH event and SEARCH_TERM key instead of the custom names,
     * and lets the keyword itself be empty.
     */
    public static void searchWithTextEvent(String userId, String searchKeyword, String channelName, String channelType) {
        if (TextUtils.isEmpty(channelName))
            return;
        if (TextUtils.isEmpty(channelType))
            return;
        Bundle bundle = new Bundle();
        bundle.putString(ParameterNames.CHANNEL_NAME, channelName);
        bundle.putString(ParameterNames.USER_ID, userId);
        bundle.putString(ParameterNames.CHANNEL_TYPE, channelType);
        bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, searchKeyword);
        bundle.putString(ParameterNames.DATE_TIME, getCurrentDateTime());
        FirebaseAnalyticsHelper.logCustomEvent(FirebaseAnalytics.Event.SEARCH, bundle);
    }

    /**
     * Logs without checking the user id or the category.
     */
    public static void serveiceRequestEvent(String userId, String serviceCategory) {
        Bundle bundle = new Bundle();
        bundle.putString(ParameterNames.USER_ID, userId);
        bundle.putString(ParameterNames.SERVICE_CATEGORY, serviceCategory);
        bundle.putString(ParameterNames.DATE_TIME, getCurrentDateTime());
        FirebaseAnalyticsHelper.logCustomEvent(EventNames.SERVICE_REQUESTING_EVENT, bundle);
    }

    /**
     * Uses the predefined Firebase LOGIN event and stores loginType unchecked, for example
     * ParameterValues.EMAIL_LOGIN.
     */
    public static void userLoginEvent(String userId, String loginType) {
        if (TextUtils.isEmpty(userId))
            return;
        Bundle bundle = new Bundle();
        bundle.putString(ParameterNames.USER_ID, userId);
        bundle.putString(ParameterNames.USER_LOGIN_TYPE, loginType);
        bundle.putString(ParameterNames.DATE_TIME, getCurrentDateTime());
        FirebaseAnalyticsHelper.logCustomEvent(FirebaseAnalytics.Event.LOGIN, bundle);
    }

    public static void userLogoutEvent(String userId) {
        if (TextUtils.isEmpty(userId))
            return;
        Bundle bundle = new Bundle();
        bundle.putString(ParameterNames.USER_ID, userId);
        bundle.putString(ParameterNames.DATE_TIME, getCurrentDateTime());
        FirebaseAnalyticsHelper.logCustomEvent(EventNames.LOGOUT, bundle);
    }

    /**
     * Unlike login and logout, this sends the predefined SIGN_UP event without checking the user
     * id.
     */
    public static void userSignUpEvent(String userId) {

        Bundle bundle = new Bundle();
        bundle.putString(ParameterNames.USER_ID, userId);
        bundle.putString(ParameterNames.DATE_TIME, getCurrentDateTime());
        FirebaseAnalyticsHelper.logCustomEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
    }


    /**
     * Bundle keys used by the methods above; each value is the key name as sent to Firebase.
     */
    public static class ParameterNames {
        public static String USER_ID = "USER_ID";
        public static String DATE_TIME = "DATE_TIME";
        public static String CHANNEL_TYPE = "CHANNEL_TYPE";
        public static String CHANNEL_NAME = "CHANNEL_NAME";
        public static final String PAGE_NAME = "PAGE_NAME";
        public static final String LANGUAGE = "LANGUAGE";
        public static final String SEARCH_KEYWORD = "SEARCH_KEYWORD";
        public static final String SERVICE_CATEGORY = "SERVICE_CATEGORY";
        public static final String USER_LOGIN_TYPE = "USER_LOGIN_TYPE";
        public static final String NEWS_ID = "NEWS_ID";
        public static final String NEWS_TITLE = "NEWS_TITLE";
        public static final String PROGRAM_NAME = "PROGRAM_NAME";
        public static final String EPISODE_NAME = "EPISODE_NAME";
        public static final String EPISODE_ID = "EPISODE_ID";
        public static final String COMMENT = "COMMENT";
        public static final String GIVEN_RATING = "GIVEN_RATING";
        public static final String ANCHOR_NAME = "ANCHOR_NAME";
        public static final String ANCHOR_ID = "ANCHOR_ID";
    }

    /**
     * Page names stored under PAGE_NAME, either by the methods here or by callers of
     * commonPageVisitEvent.
     */
    public class PageName {
        public static final String MY_FAVOURITES = "MY_FAVOURITES";
        public static final String MY_SUBSCRIPTIONS = "MY_SUBSCRIPTIONS";
        public static final String NOTIFICATIONS_LIST = "NOTIFICATIONS_LIST";
        public static final String MOST_POPULAR_PROGRAM_VISIT = "MOST_POPULAR_PROGRAM_VISIT";
        public static final String CURRENT_PROGRAMS_PAGE_VISIT = "CURRENT_PROGRAMS";
        public static final String PAGE_NAME_PRIVACY_POLICY = "PRIVACY_POLICY_PAGE";
        public static final String PAGE_NAME_CONTACT_US = "CONTACT_US_PAGE";
        public static final String PROGRAM_SCHEDULE_PAGE = "PROGRAM_SCHEDULE_PAGE";
        public static final String SERVICE_REQUEST_PAGE = "SERVICE_REQUEST_PAGE";
        public static final String NEWS_DETAIL_PAGE = "NEWS_DETAIL_PAGE";
        public static final String PROGRAM_DETAIL_PAGE = "PROGRAM_DETAIL_PAGE";
        public static final String EPISODE_DETAILS_PAGE = "EPISODE_DETAILS_PAGE";
        public static final String ANCHOR_DETAIL_PAGE = "ANCHOR_DETAIL_PAGE";
        public static final String CHANNEL_PAGE = "CHANNEL_PAGE";

    }

    /**
     * Custom event names; for episodeEvents and addCommentToEpisodes the caller passes the name
     * instead of the method fixing it.
     */
    public static class EventNames {
        public static final String LOGOUT = "LOGOUT";
        public static final String PAGE_VISIT = "PAGE_VISIT";
        public static String PROGRAM_PAGE_VISIT = "PROGRAM_PAGE_VISIT";
        public static final String PROGRAM_SUBSCRIPTION = "PROGRAM_SUBSCRIPTION";
        public static final String PROGRAM_UNSUBSCRIPTION = "PROGRAM_UNSUBSCRIPTION";
        public static final String SERVICE_REQUESTING_EVENT = "SERVICE_REQUESTING_EVENT";
        public static String CHANNEL_LIVE_VIEWS = "CHANNEL_LIVE_VIEWS";
        public static String CHANNEL_PAGE_VISIT = "CHANNEL_PAGE_VISIT";
        public static final String SEARCH = "SEARCH";
        public static final String SIGNUP_EVENT = "SIGNUP_EVENT";
        public static final String USER_LOGIN_EVENT = "USER_LOGIN_EVENT";
        public static final String NEWS_PAGE_VISIT = "NEWS_PAGE_VISIT";
        public static final String EPISODE_PAGE_VISIT = "EPISODE_PAGE_VISIT";
        public static final String LANGUAGE_SWITCH = "LANGUAGE_SWITCH";
        public static final String EPISODE_LIKE = "EPISODE_LIKE";
        public static final String EPISODE_DISLIKE = "EPISODE_DISLIKE";
        public static final String EPISODE_SHARE = "EPISODE_SHARE";
        public static final String EPISODE_RATING = "EPISODE_RATING";
        public static final String COMMENT_ADDING = "COMMENT_ADDING";
        public static final String ANCHOR_DETAILS_PAGE_VISIT = "ANCHOR_DETAILS_PAGE_VISIT";
        public static final String ANCHOR_INSTAGRAM_PROFILE_VISIT = "ANCHOR_INSTAGRAM_PROFILE_VISIT";

    }

    /**
     * Preset values for some parameters: language names, login types, a guest marker and the
     * channel type strings that the String-typed channelType parameters take.
     */
    public static class ParameterValues {
        public static final String LANG_ARABIC = "ARABIC";
        public static final String LANG_ENGLISH = "ENGLISH";
        public static final String SOCIAL_MEDIA_LOGIN = "SOCIAL_MEDIA_LOGIN";
        public static final String EMAIL_LOGIN = "EMAIL_LOGIN";
        public static String GUEST_USER = "GUEST";
        public static String TV_CHANNEL_TYPE = "TV";
        public static String RADIO_CHANNEL_TYPE = "RADIO";
    }
}
