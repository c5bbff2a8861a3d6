/*
 * Supplies fixed base API and website URLs for four environments (dev, test, uat, live) through
 * static getters, plus two inner classes of string constants. ApiBuilder holds relative endpoint
 * paths and path pieces: some end in a slash to take one more segment, some start with one to
 * follow a segment, and some tokens hold only their own name. UrlResponseCacheName repeats a
 * subset of those values under the same names. Nothing here picks an environment or joins strings;
 * that is left to the code calling these members.
 */
package com.bellelio.mia.url;

import androidx.annotation.NonNull;

public class UrlUtils {
    //------------------------- Members ---------------------------------------------
    private static final String BASE_URL_DEV = "http://api.development.example/";
    private static final String WEBSITE_URL_DEV = "http://www.development.example/";
    private static final String BASE_URL_TEST = "http://api.testing.example/";
    private static final String WEBSITE_URL_TEST = "http://www.testing.example/";
    private static final String BASE_URL_UAT = "http://api.acceptance.example/";
    private static final String WEBSITE_URL_UAT = "http://www.acceptance.example/";
    /**
     * Only the live base URL has a path segment after the host; like the others it ends in a
     * slash, so a relative path with no leading slash joins to it the same way.
     */
    private static final String BASE_URL_LIVE = "https://backend.production.example/api/";
    private static final String WEBSITE_URL_LIVE = "https://www.production.example/";

    //------------------------- Getters --------------------------------------------
    //dev link
    @NonNull
    public static String getDevBaseUrl() {
        // Each getter returns its constant unchanged; no environment switch happens here.
        return BASE_URL_DEV;
    }

    @NonNull
    public static String getDevWebSiteUrl() {
        return WEBSITE_URL_DEV;
    }

    //test link
    @NonNull
    public static String getTestBaseUrl() {
        return BASE_URL_TEST;
    }

    @NonNull
    public static String getTestWebSiteUrl() {
        return WEBSITE_URL_TEST;
    }

    //uat link
    @NonNull
    public static String getUatBaseUrl() {
        return BASE_URL_UAT;
    }

    /**
     * Named getWebsiteUrlUat, not following the getXxxWebSiteUrl pattern of the other three
     * environments.
     */
    public static String getWebsiteUrlUat() {
        return WEBSITE_URL_UAT;
    }

    //live link
    @NonNull
    public static String getLiveBaseUrl() {
        return BASE_URL_LIVE;
    }

    @NonNull
    public static String getLiveWebSiteUrl() {
        return WEBSITE_URL_LIVE;
    }

    //------------------------- Public Classes Methods --------------------------------------
    public class ApiBuilder {
        /**
         * An inner class holding only compile-time constants, which Java permits, so values are
         * read as UrlUtils.ApiBuilder.NAME with no instance needed.
         */
        public static final String API_INITIAL_SETUP = "common/Appsettings/-330";
        /**
         * A trailing slash marks a prefix that expects one more segment appended after it.
         */
        public static final String API_CHECK_EMAILEXISTS = "Accounts/CheckEmailExists/";
        public static final String API_FORGOT_PASSWORD = "Accounts/ForgotPassword/";
        public static final String API_GET_COUNTRY = "Common/CountryList";
        public static final String API_GET_SERVICES_CATEGORY = "ServiceRequest/ServiceRequestCategory";
        public static final String API_POST_SERVICES_REQUEST = "ServiceRequest";
        public static final String API_EPISODE = "Episode/";
        public static final String API_OUR_TEAM = "Anchors/List/";
        /**
         * This value is its own name, not a path; such tokens sit among the real paths, so check
         * the value before joining one to a base URL.
         */
        public static final String API_LIVE_PROGRAMS = "API_LIVE_PROGRAMS";
        public static final String API_PROGRAMS = "Programs/";
        /**
         * Unlike API_PROGRAMS just above, this begins with a slash, so it follows a segment:
         * API_CHANNEL_KEY + "5" + API_OUR_PROGRAMS gives "Channel/5/Programs".
         */
        public static final String API_OUR_PROGRAMS = "/Programs";
        public static final String API_SYNOPSIS_ANCHORS = "API_SYNOPSIS_ANCHORS";
        public static final String API_TICKER = "API_TICKER";
        public static final String API_OUR_CURRENT_PROGRAMS = "API_OUR_CURRENT_PROGRAMS";
        public static final String API_PROGRAM_HIGHLIGHTS = "API_PROGRAM_HIGHLIGHTS";
        public static final String API_ONLINE_POLLS = "API_ONLINE_POLLS";
        public static final String API_CONTEST = "API_CONTEST";
        public static final String API_LATEST_NEWS = "API_LATEST_NEWS";
        public static final String API_WE_CHOSE_FOR_YOU = "API_WE_CHOSE_FOR_YOU";
        public static final String API_CHANNEL_GALLERY = "API_CHANNEL_GALLERY";
        public static final String API_LOGOUT = "Accounts/Logout";
        public static final String API_SETDEVICEPUSHTOKEN = "Common/SetDevicePushToken/";
        public static final String API_UPDATE_VIEWS = "API_UPDATE_VIEWS";

        public static final String API_SET_LANGUAGE = "Common/SetDeviceLanguage";
        public static final String API_SOCIALLOGIN = "Accounts/SocialMediaLogin";
        public static final String API_USERPROFILE = "User/Profile";
        public static final String API_EMAILLOGIN = "Accounts/EmailLogin";
        /**
         * Combines with the suffixes below: "SignalRNotification/" + "7" + "/MarkAsRead" gives
         * "SignalRNotification/7/MarkAsRead".
         */
        public static final String API_NOTIFICATION = "SignalRNotification/";
        public static final String API_NOTIFICATION_LIST = "SignalRNotification/Search";
        public static final String API_NOTIFICATION_MARK_AS_READ = "/MarkAsRead";
        public static final String API_NOTIFICATION_DELETE = "/Delete";
        public static final String API_CHANNEL = "Channel";
        /**
         * The list constant has no trailing slash while the slot one below has one, so only the
         * slot form takes a segment after it.
         */
        public static final String API_CAMPAIGN_LIST = "/Campaigns";
        public static final String API_CAMPAIGN_SLOT_ID = "/Campaigns/";
        public static final String API_EMAILSIGNUP = "Accounts/EmailSignup";
        public static final String API_PROGRAM_DETAILS = "/Programs/";
        /**
         * Here the pattern flips: the list constant ends in a slash and the detail one does not,
         * so swapping them changes the joined path.
         */
        public static final String API_NEWS_LIST = "/News/";
        public static final String API_NEWS_DETAIL = "/News";
        public static final String API_CHECK_USER = "Accounts/CheckSocialMediaUser";
        public static final String API_PROGRAM_CATEGORY = "Category";
        public static final String API_TYPE_PROGRAMS = "API_TYPE_PROGRAMS";
        public static final String API_ANCHOR_DETAILS = "Anchors/";
        /**
         * Three spellings of the episodes piece exist: this lower-case one with slashes on both
         * ends, API_EPISODES_KEY capitalized, and API_PROGRAM_EPISODES with no leading slash; they
         * give different joined paths.
         */
        public static final String API_ANCHOR_EPISODES = "/episodes/";
        /**
         * The _KEY constants are path suffixes starting with a slash, while API_UPDATE_LIKES and
         * API_UPDATE_DISLIKES further down hold only their own names.
         */
        public static final String API_UPDATE_LIKES_KEY = "/UpdateLikes";
        public static final String API_UPDATE_DISLIKES_KEY = "/UpdateDisLikes";
        /**
         * Comments come in three forms: this full path, API_COMMENTS_KEY as a suffix, and
         * API_COMMENTS as a name-only token.
         */
        public static final String API_ADD_COMMENTS = "Episode/AddComment";
        public static final String API_REPORT_COMMENT = "Episode/ReportComment";
        public static final String API_COMMENTS_KEY = "/Comments";
        public static final String API_RATING = "Episode/Rating";
        public static final String API_MARK_AS_FAVOURITE = "Programs/MarkAsFavouriteOrNot";
        public static final String API_FAVOURITE = "User/FavouritePrograms/";
        public static final String API_CHANNEL_RECOMMENDED_SERIES = "API_CHANNEL_RECOMMENDED_SERIES";
        public static final String API_RECOMMENDED_SERIES = "/RecommendedSeries/";
        public static final String API_CHANGE_PASSWORD = "User/ChangePassword";
        public static final String API_COMMENTS = "API_COMMENTS";
        public static final String API_POLL_RESULTS = "API_POLL_RESULTS";
        public static final String API_CONTEST_RESULTS = "API_CONTEST_RESULTS";
        public static final String API_UPDATE_DISLIKES = "API_UPDATE_DISLIKES";
        public static final String API_UPDATE_LIKES = "API_UPDATE_LIKES";
        public static final String API_MOST_POPULAR = "API_MOST_POPULAR";


        public static final String API_SUBMIT_CONTEST = "Contest/SubmitResult";
        public static final String API_SUBMIT_POLL = "Poll/SubmitPoll";
        public static final String API_RECOMMENDED_PROGRAMS = "API_RECOMMENDED_PROGRAMS";
        public static final String API_CAMPAIGN_BIG_BANNER = "API_CAMPAIGN_BIG_BANNER";
        public static final String API_CAMPAIGN_TOP_SLIDER_BANNER = "API_CAMPAIGN_TOP_SLIDER_BANNER";
        public static final String API_CAMPAIGN_SMALL_BANNER = "API_CAMPAIGN_SMALL_BANNER";
        public static final String API_EPISODES_KEY = "/Episodes/";
        public static final String API_ANCHORS_KEY = "/Anchors";
        public static final String API_PROGRAM_FILTER = "Filters/";
        public static final String API_PROGRAM_EPISODES = "episodes/";
        /**
         * Path suffix counterpart of the name-only API_UPDATE_VIEWS.
         */
        public static final String API_UPDATE_VIEW_KEY = "/UpdateViews";
        public static final String API_SEARCH_PROGRAMS = "Programs/GeneralSearch";
        public static final String API_UPDATE_USERDP = "User/ProfilePhoto";
        public static final String API_TICKER_KEY = "/Ticker";
        /**
         * Joined after API_CHANNEL_KEY and a segment, this gives the shape of
         * API_CHANNEL_STRUCTURE: "Channel/" + "5" + "/Structure".
         */
        public static final String API_STRUCTURE_KEY = "/Structure";
        /**
         * Slashes on both ends make this a middle piece, with one segment before it and another
         * after it.
         */
        public static final String API_CHANNEL_SCHEDULE = "/Schedule/";
        public static final String API_CHANNEL_KEY = "Channel/";
        /**
         * Fixes the middle segment as 5 rather than taking it from the caller.
         */
        public static final String API_CHANNEL_STRUCTURE = "Channel/5/Structure";
        /**
         * Same text as API_FAVOURITE apart from the leading slash, so it follows a segment, not a
         * base URL that already ends in a slash.
         */
        public static final String API_CHANNEL_CLUBBED_PROGRAMS = "/User/FavouritePrograms/";
        public static final String API_RESET_PASSWORD = "Accounts/ResetPassword/";
        /**
         * Its value lacks the API_ prefix of its name, so unlike the name-only tokens above it
         * does not equal its own name.
         */
        public static final String API_WATCH_OTHER_EPISODES = "WATCH_OTHER_EPISODES";
    }

    /**
     * Every value here equals the ApiBuilder constant of the same name, except API_USERDATA, which
     * has no counterpart there; editing one copy without the other makes the two disagree.
     */
    public class UrlResponseCacheName {
        public static final String API_INITIAL_SETUP = "common/Appsettings/-330";
        public static final String API_EPISODE = "Episode/";
        public static final String API_OUR_TEAM = "Anchors/List/";
        public static final String API_LIVE_PROGRAMS = "API_LIVE_PROGRAMS";
        public static final String API_SYNOPSIS_ANCHORS = "API_SYNOPSIS_ANCHORS";

        public static final String API_OUR_CURRENT_PROGRAMS = "API_OUR_CURRENT_PROGRAMS";
        public static final String API_PROGRAM_HIGHLIGHTS = "API_PROGRAM_HIGHLIGHTS";
        public static final String API_ONLINE_POLLS = "API_ONLINE_POLLS";
        public static final String API_CONTEST = "API_CONTEST";
        public static final String API_LATEST_NEWS = "API_LATEST_NEWS";
        public static final String API_WE_CHOSE_FOR_YOU = "API_WE_CHOSE_FOR_YOU";
        public static final String API_CHANNEL_GALLERY = "API_CHANNEL_GALLERY";
        public static final String API_TICKER = "API_TICKER";
        /**
         * The only entry without an ApiBuilder twin, and its value omits the API_ prefix.
         */
        public static final String API_USERDATA = "USERDATA";
        public static final String API_PROGRAMS = "Programs/";
        public static final String API_RECOMMENDED_PROGRAMS = "API_RECOMMENDED_PROGRAMS";
        public static final String API_CHANNEL = "Channel";
        public static final String API_CAMPAIGN_BIG_BANNER = "API_CAMPAIGN_BIG_BANNER";
        public static final String API_CAMPAIGN_TOP_SLIDER_BANNER = "API_CAMPAIGN_TOP_SLIDER_BANNER";
        public static final String API_CAMPAIGN_SMALL_BANNER = "API_CAMPAIGN_SMALL_BANNER";
        public static final String API_ANCHOR_DETAILS = "Anchors/";
        public static final String API_ANCHOR_EPISODES = "/episodes/";
        public static final String API_ADD_COMMENTS = "Episode/AddComment";
        public static final String API_RATING = "Episode/Rating";
        public static final String API_MARK_AS_FAVOURITE = "Programs/MarkAsFavouriteOrNot";
        public static final String API_CHANNEL_RECOMMENDED_SERIES = "API_CHANNEL_RECOMMENDED_SERIES";
        public static final String API_COMMENTS = "API_COMMENTS";
        public static final String API_POLL_RESULTS = "API_POLL_RESULTS";
        public static final String API_CONTEST_RESULTS = "API_CONTEST_RESULTS";
        public static final String API_UPDATE_DISLIKES = "API_UPDATE_DISLIKES";
        public static final String API_UPDATE_LIKES = "API_UPDATE_LIKES";
        public static final String API_MOST_POPULAR = "API_MOST_POPULAR";
        public static final String API_LOGOUT = "Accounts/Logout";
        public static final String API_SUBMIT_CONTEST = "Contest/SubmitResult";
        public static final String API_SUBMIT_POLL = "Poll/SubmitPoll";

        public static final String API_CHANNEL_SCHEDULE = "/Schedule/";
        public static final String API_CHANNEL_STRUCTURE = "Channel/5/Structure";
        public static final String API_WATCH_OTHER_EPISODES = "WATCH_OTHER_EPISODES";
        public static final String API_UPDATE_VIEWS = "API_UPDATE_VIEWS";
    }
}
