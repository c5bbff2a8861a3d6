/*
 * Keeps one Retrofit instance shared by every subclass and rebuilds it, with a fresh OkHttp
 * client, whenever Config's base URL differs from the one it was built with. The client's
 * interceptor stamps each outgoing request with the selected language and, while a user is logged
 * in, a Bearer token, both read from MiaApplication when the request is sent. Every abstract call
 * returns void, so its outcome reaches the caller only through the RestCallBack it is given.
 */
package com.bellelio.mia.rest;

import android.content.Context;

import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.config.Config;
import com.bellelio.mia.listener.RestCallBack;
import com.bellelio.mia.model.pojo.BaseResponse;
import com.bellelio.mia.model.pojo.ChangePasswordParams;
import com.bellelio.mia.model.pojo.LoginRequestParams;
import com.bellelio.mia.model.pojo.PushRegistrationResponse;
import com.bellelio.mia.model.pojo.RegisterFcmTokenRequest;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.model.pojo.UserData;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app's Retrofit client, whose every request carries the user's token and language, and
 * declares the server calls that RestServiceFactory makes.
 */
public abstract class BaseRestServices {

    /**
     * Static, so all subclasses and instances share it; it is built lazily on the first
     * getRetrofit call.
     */
    private static Retrofit retrofit;
    /**
     * The base URL that the cached retrofit was built with, compared on each call to detect a
     * change.
     */
    private static String retrofitBaseUrl;

    /**
     * Returns the cached instance unless none exists yet or the base URL has changed. For example,
     * if Config moves from URL A to URL B, the next call builds a client and Retrofit for B and
     * later calls reuse them.
     */
    protected Retrofit getRetrofit(Context context) {
        // Read on every call, so a change in Config takes effect the next time this method runs.
        String baseUrl = Config.getBaseUrl();
        // equals is called on baseUrl, so Config.getBaseUrl must not return null here.
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            // The rebuilt Retrofit gets its own new OkHttpClient, so the previous client is no
            // longer referenced from this class.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // The interceptor runs for each request at send time, so language and
                            // login state are read then, not when the client was built. header()
                            // replaces any Accept-Language the request already carries rather than
                            // adding a second value.
                            Request.Builder request = chain.request().newBuilder()
                                    .header("Accept-Language", MiaApplication.getInstance().getSelectedLanguage());
                            // While logged out, no Authorization header is added and the request
                            // goes without a token.
                            if (MiaApplication.getInstance().isLoggedIn()) {
                                // Set with header(), so it overrides any Authorization header that
                                // a service method placed on the request.
                                request.header("Authorization", "Bearer " + MiaApplication.getInstance().getLogginedUserToken());
                            }
                            // Sends the rewritten request on down the chain and returns its
                            // response unchanged.
                            return chain.proceed(request.build());
                        }
                    })
                    .build();
            // Retrofit requires a base URL ending in "/" and throws otherwise. The Gson converter
            // maps JSON bodies onto pojos such as UserDataResponse through their @SerializedName
            // keys.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
            // Recorded only after build() succeeds. If the builder throws, neither static field is
            // updated and the next call tries again.
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }

    /**
     * Most calls take their parameters, a Context and an untyped RestCallBack.
     */
    public abstract void getInitialSetup(Context context, RestCallBack callBack);
    public abstract void getAppSettings(Context context, RestCallBack callBack);
    public abstract void doSocialMediaLogin(LoginRequestParams params, Context context, RestCallBack callBack);
    public abstract void socialMediaCheckUser(LoginRequestParams params, Context context, RestCallBack callBack);
    public abstract void doEmailExistCheck(LoginRequestParams params, Context context, RestCallBack callBack);
    public abstract void doEmailSignup(LoginRequestParams params, Context context, RestCallBack callBack);
    public abstract void doEmailLogin(LoginRequestParams params, Context context, RestCallBack callBack);
    public abstract void changePassword(ChangePasswordParams params, Context context, RestCallBack callBack);
    public abstract void getCountryData(Context context, RestCallBack callBack);
    public abstract void updateUserProfile(UserData params, Context context, RestCallBack callBack);
    public abstract void getLogout(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getChannelStructure(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getChannelFitYou(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getChannelRecommendedSeries(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getLatestNews(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getChannelGallery(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getMostPopular(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getOurCurrentPrograms(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getLivePrograms(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getRecommendedPrograms(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getWeChoseForYou(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getProgramHighlights(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getEpisode(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getUpdateLikes(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getUpdateDislikes(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getProgramFavourites(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getUpdateSubscribe(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getOurPrograms(RequestParams params, Context context, RestCallBack callBack);
    /**
     * Takes a plain id string instead of RequestParams, like getAnchorDetails, getFilterData and
     * getNewsDetailData.
     */
    public abstract void getProgramDetails(String channelID, Context context, RestCallBack callBack);
    public abstract void getProgramEpisodes(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getProgramCategory(Context context, RestCallBack callBack);
    public abstract void getProgramSchedule(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getAnchorDetails(String anchorId, Context context, RestCallBack callBack);
    public abstract void getOurTeamData(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getFilterData(String channelID, Context context, RestCallBack callBack);
    public abstract void searchPrograms(RequestParams params,Context context, RestCallBack callBack);
    public abstract void getCampaignListData(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getCampaignBigBanner(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getCampaignSmallBanner(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getCampaignTopSliderBanner(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getServiceCategoryListData(Context context, RestCallBack callBack);
    public abstract void postServiceRequest(RequestParams params,Context context, RestCallBack callBack);
    public abstract void getNewsListData(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getNewsDetailData(String newsId, Context context, RestCallBack callBack);
    public abstract void getContest(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getUpdateTicker(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getOnlinePolls(RequestParams params, Context context, RestCallBack callBack);
    public abstract void submitContest(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getContestResults(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getPollResults(RequestParams params, Context context, RestCallBack callBack);
    public abstract void submitOnlinePoll(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getSubmitRating(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getWatchOtherEpisodes(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getSynopsisAnchors(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getComments(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getTypePrograms(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getChannel(Context context, RestCallBack callBack);
    public abstract void getAnchorEpisodes(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getRecommendedSeries(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getAddComments(RequestParams params, Context context, RestCallBack callBack);
    public abstract void updateViewCount(RequestParams params, Context context, RestCallBack callBack);
    /**
     * forgotPassword, uploadProfileImage, sendPushLanguage, sendFcmToken and resetPassword take no
     * Context and a typed callback, so their result type is fixed by the signature.
     */
    public abstract void forgotPassword(LoginRequestParams params, RestCallBack<BaseResponse> callBack);
    public abstract void getAllSubscribedPrograms(RequestParams params, Context context, RestCallBack callBack);
    public abstract void uploadProfileImage(RequestParams params, RestCallBack<BaseResponse> callBack);
    /**
     * Takes nothing but the callback, so any data it sends must come from state the implementation
     * reads itself.
     */
    public abstract void sendPushLanguage(RestCallBack<BaseResponse> callBack);
    /**
     * The only call whose callback is typed to PushRegistrationResponse instead of BaseResponse.
     */
    public abstract void sendFcmToken(RegisterFcmTokenRequest request, RestCallBack<PushRegistrationResponse> callBack);
    public abstract void updateNotification(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getNotificationList(RequestParams params, Context context, RestCallBack callBack);
    public abstract void getNotificationDetails(RequestParams params, Context context, RestCallBack callBack);
    public abstract void resetPassword(RequestParams params, RestCallBack<BaseResponse> callBack);
    public abstract void reportComment(RequestParams params, Context context, RestCallBack callBack);
}
