/*
 * Connects the app's screens to a REST backend through Retrofit. Each endpoint method builds a
 * proxy of the nested RetrofitService interface from getRetrofit(context) and makes one
 * asynchronous call. It hands the parsed body to the given RestCallBack through onSuccess, or the
 * Throwable through onFailure. Most paths come from RequestParams, either ready-made from getUrl()
 * or built here from ids, page numbers and Constants.URL_SEPERATOR; relative paths resolve against
 * the Retrofit instance's base URL. Home-screen section loaders pass through two private helpers
 * that copy params.getPosition() onto the response before delivering it. Callers reach the class
 * through getInstance(), which keeps one shared object.
 */
package com.bellelio.mia.rest;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.config.Config;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.listener.RestCallBack;
import com.bellelio.mia.model.Receipe;
import com.bellelio.mia.model.pojo.AnchorDetailsResponse;
import com.bellelio.mia.model.pojo.BaseResponse;
import com.bellelio.mia.model.pojo.BaseResponseResultArray;
import com.bellelio.mia.model.pojo.BaseStringResponse;
import com.bellelio.mia.model.pojo.CampaignResponse;
import com.bellelio.mia.model.pojo.ChangePasswordParams;
import com.bellelio.mia.model.pojo.CommentsResponse;
import com.bellelio.mia.model.pojo.EpisodesResponse;
import com.bellelio.mia.model.pojo.FilterResponse;
import com.bellelio.mia.model.pojo.LoginRequestParams;
import com.bellelio.mia.model.pojo.NewsCategorywiseResponse;
import com.bellelio.mia.model.pojo.NewsDetailResponse;
import com.bellelio.mia.model.pojo.NewsListResponse;
import com.bellelio.mia.model.pojo.NotificationDetailsResponse;
import com.bellelio.mia.model.pojo.NotificationListRequest;
import com.bellelio.mia.model.pojo.NotificationResponse;
import com.bellelio.mia.model.pojo.OurProgramsResponse;
import com.bellelio.mia.model.pojo.OurTeamResponse;
import com.bellelio.mia.model.pojo.PostServiceRequest;
import com.bellelio.mia.model.pojo.ProgramCategoryResponse;
import com.bellelio.mia.model.pojo.ProgramDetailsResponse;
import com.bellelio.mia.model.pojo.ProgramScheduleResponse;
import com.bellelio.mia.model.pojo.PushRegistrationResponse;
import com.bellelio.mia.model.pojo.RecommendedSeriesResponse;
import com.bellelio.mia.model.pojo.RegisterFcmTokenRequest;
import com.bellelio.mia.model.pojo.ReportCommentRequest;
import com.bellelio.mia.model.pojo.ReportCommentResponse;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.model.pojo.SearchData;
import com.bellelio.mia.model.pojo.ServiceRequestCategoryResponse;
import com.bellelio.mia.model.pojo.ServiceRequestResponse;
import com.bellelio.mia.model.pojo.UserData;
import com.bellelio.mia.model.pojo.UserDataResponse;
import com.bellelio.mia.model.pojo.UserDataSocialMediaResponse;
import com.bellelio.mia.util.CommonFunctions;
import com.bellelio.mia.util.FileUtil;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * Implements the request methods that BaseRestServices declares. Every override follows the same
 * steps: create the proxy, enqueue the call, relay the result. Adding an endpoint therefore takes
 * a RetrofitService method plus a wrapper shaped like these.
 */
public class RestServiceFactory extends BaseRestServices {
    String baseUrl = "http://www.mediaportal.example/";
    /**
     * Holds the one shared instance. The first getInstance() call creates it, and nothing in this
     * class ever replaces it.
     */
    private static RestServiceFactory instance;

    /**
     * The first call constructs the object. Every later call returns that same object, so state
     * kept on it is seen by all callers.
     */
    public static RestServiceFactory getInstance(){
        if(instance == null)
            instance = new RestServiceFactory();

        return instance;
    }

    public interface RetrofitService {
        @POST("Accounts/CheckSocialMediaUser")
        Call<BaseResponse> socialMediaCheckUser(
                @Body LoginRequestParams params);

        @POST("Accounts/SocialMediaLogin")
        Call<UserDataSocialMediaResponse> doSocialMediaLogin(@Body LoginRequestParams params);


        @GET
        Call<BaseResponse> doCheckEmailExists(@Url String url);


        @POST("Accounts/EmailSignup")
        Call<UserDataResponse> doEmailSignup(@Body LoginRequestParams params);

        @POST("Accounts/EmailLogin")
        Call<UserDataResponse> doEmailLogin(@Body LoginRequestParams params);

        @POST("User/ChangePassword")
        Call<BaseResponse> changePassword(@Body ChangePasswordParams params);


        /**
         * Fixed path with no parameters. Only getInitialSetup below calls it.
         */
        @GET("common/Appsettings/-330")
        Call<BaseResponse> getInitialSetup();

        @GET("")
        Call<List<Receipe>> getAppSettings();

        /**
         * Fixed path with no parameters. getChannel is the wrapper that uses it.
         */
        @GET("Channel")
        Call<BaseResponse> getChannel();

        @GET("Common/CountryList")
        Call<BaseResponseResultArray> getCountryData();

        @POST("User/Profile")
        Call<UserDataResponse> updateUserProifle(@Body UserData body);

        @GET("Accounts/Logout")
        Call<BaseResponse> submitLogout();

        @GET
        Call<BaseResponse> getChannelStructure(@Url String url);

        @GET
        Call<BaseResponse> getChannelFitYou(@Url String url);

        @GET
        Call<BaseResponse> getChannelRecommendedSeries(@Url String url);

        @GET
        Call<BaseResponse> getLatestNews(@Url String url);

        @GET
        Call<BaseResponse> getChannelGallery(@Url String url);

        @GET
        Call<BaseResponse> getMostPopular(@Url String url);

        @GET
        Call<BaseResponse> getOurCurrentPrograms(@Url String url);

        @GET
        Call<BaseResponse> getRecommendedPrograms(@Url String url);

        @GET
        Call<BaseResponse> getWeChoseForYou(@Url String url);

        @GET
        Call<BaseResponse> getProgramHighlights(@Url String url);

        /**
         * Likes and dislikes are POSTs with no body. Everything the server receives travels in the
         * URL that RequestParams.getUrl() produces.
         */
        @POST
        Call<BaseResponse> getLikeUpdate(@Url String url);

        @POST
        Call<BaseResponse> getDisLikeUpdate(@Url String url);

        @GET
        Call<BaseResponse> getEpisode(@Url String url);


        //...............................Favourites..................................//
        @GET
        Call<OurProgramsResponse> getProgramFavourites(@Url String url);

        /**
         * Body-based endpoint: the whole RequestParams object is serialized as the request body,
         * so whatever fields it carries are what the server receives.
         */
        @POST("Programs/MarkAsFavouriteOrNot")
        Call<BaseStringResponse> updateSubscribe(@Body RequestParams params);

        /**
         * Combines a path chosen at call time with a JSON body. getOurPrograms supplies the
         * channel path and the SearchData.
         */
        @POST
        Call<OurProgramsResponse> getOurPrograms(@Url String url, @Body SearchData searchData);

        @GET
        Call<ProgramDetailsResponse> getProgramDetails(@Url String url);


        //...............Program Categories..................
        @GET
        Call<ProgramCategoryResponse> getProgramCategory(@Url String url);

        @GET
        Call<ProgramScheduleResponse> getProgramSchedule(@Url String url);

        @GET
        Call<AnchorDetailsResponse> getAnchorDetails(@Url String url);

        @GET
        Call<OurTeamResponse> getOurTeamData(@Url String url);

        @GET
        Call<FilterResponse> getFilterData(@Url String url);

        @POST
        Call<OurProgramsResponse> searchPrograms(@Url String url, @Body SearchData searchData);

        @GET
        Call<CampaignResponse> getCampaignListData(@Url String url);

        @GET
        Call<ServiceRequestCategoryResponse> getServiceCategoryListData(@Url String url);

        @POST
        Call<ServiceRequestResponse> postServiceRequest(@Url String url, @Body PostServiceRequest requestParams);

        @GET
        Call<NewsListResponse> getNewsListData(@Url String url);

        @GET
        Call<NewsCategorywiseResponse> getNewsCategoryWiseData(@Url String url);

        @GET
        Call<NewsDetailResponse> getNewsDetails(@Url String url);

        @GET
        Call<BaseResponseResultArray> getCampaignBigBanner(@Url String url);

        @GET
        Call<BaseResponseResultArray> getCampaignSmallBanner(@Url String url);

        @GET
        Call<BaseResponseResultArray> getContest(@Url String url);

        @GET
        Call<BaseResponseResultArray> getTicker(@Url String url);

        /**
         * Contest, poll and rating submissions all serialize the full RequestParams object as
         * their body, each to its own fixed path.
         */
        @POST("Contest/SubmitResult")
        Call<BaseResponse> submitContest(@Body RequestParams params);

        @POST("Poll/SubmitPoll")
        Call<BaseResponse> submitOnlinePoll(@Body RequestParams params);

        @GET
        Call<BaseResponseResultArray> getContestResult(@Url String url);

        @GET
        Call<BaseResponseResultArray> getOnlinePolls(@Url String url);

        @GET
        Call<BaseResponseResultArray> getPollResults(@Url String url);

        @POST("Episode/Rating")
        Call<BaseResponse> submitRating(@Body RequestParams params);

        @GET
        Call<BaseResponseResultArray> getWatchOtherEpisodes(@Url String url);

        @GET
        Call<BaseResponseResultArray> getSynopsisAnchors(@Url String url);

        @GET
        Call<EpisodesResponse> getEpisodes(@Url String url);

        @POST("Episode/AddComment")
        Call<BaseResponse> updateAddComments(@Body RequestParams params);

        @GET
        Call<CommentsResponse> getComments(@Url String url);

        @GET
        Call<RecommendedSeriesResponse> getTypePrograms(@Url String url);

        /**
         * A POST with an empty body. forgotPassword appends the email to the path.
         */
        @POST()
        Call<BaseResponse> forgotPassword(@Url String urlStr);

        @GET
        Call<OurProgramsResponse> getAllSubscribedPrograms(@Url String url);

        @GET
        Call<RecommendedSeriesResponse> getRecommendedSeries(@Url String url);

        @Multipart // declare multi part request
        @POST("User/ProfilePhoto")
        Call<BaseResponse> updateUserPhoto(@Part MultipartBody.Part file,@Part("existingKey") RequestBody description);

        @POST
        Call<BaseResponse> updateViewCount(@Url String url);

        @POST("Accounts/ResetPassword/")
        Call<BaseResponse> resetPassword(@Body RequestParams params);

        /**
         * Sends no body and no path data. sendPushLanguage is the wrapper that calls it.
         */
        @POST("Common/SetDeviceLanguage")
        Call<BaseResponse> sendPushLanguage();

        @POST
        Call<PushRegistrationResponse> sendFcmToken(@Url String fcmToken);

        @POST
        Call<BaseStringResponse> updateNotification(@Url String url);

        /**
         * getNotificationList supplies both the search path and the NotificationListRequest body.
         */
        @POST
        Call<NotificationResponse> getNotificationList(@Url String url, @Body NotificationListRequest requestParams);

        @GET
        Call<NotificationDetailsResponse>getNotificationDetails(@Url String url);

        /**
         * Fixed path, with a ReportCommentRequest body taken from
         * RequestParams.getReportCommentRequest().
         */
        @POST("Episode/ReportComment")
        Call<ReportCommentResponse> reportComment(@Body ReportCommentRequest body);
    }

    /**
     * Fetches start-up settings. Unlike the other wrappers, it also shows a long Toast with the
     * HTTP reason phrase when the status code is not 200.
     */
    @Override
    public void getInitialSetup(Context context, final RestCallBack callBack) {
        RetrofitService service;

        try{
            // A new proxy is built on every call. If getRetrofit or create throws, the catch below
            // prints the exception and the callback is never invoked.
            service = getRetrofit(context).create(RetrofitService.class);

            service.getInitialSetup().enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call,
                            Response<BaseResponse> response) {

                        // onSuccess runs first and for every HTTP response, including error
                        // statuses, where Retrofit leaves body() null. For example, a 404 with
                        // message "Not Found" produces onSuccess(null) and then a Toast reading
                        // "Not Found".
                        callBack.onSuccess(response.body());

                        // Both conditions must hold. A 500 with an empty reason phrase shows
                        // nothing, and a 200 never shows a Toast.
                        if (response.code() != 200 && !TextUtils.isEmpty(response.message()))
                            Toast.makeText(context, response.message(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        // Network errors, timeouts and body-parsing failures arrive here instead
                        // of in onResponse.
                        callBack.onFailure(t);
                    }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requests a list of Receipe items. The list, or null on a non-2xx status, goes straight to
     * onSuccess without being checked.
     */
    @Override
    public void getAppSettings(Context context, final RestCallBack callBack) {
        RetrofitService service;
        try{
            service = getRetrofit(context).create(RetrofitService.class);
            service.getAppSettings().enqueue(new Callback<List<Receipe>>() {
                    @Override
                    public void onResponse(Call<List<Receipe>> call,
                            Response<List<Receipe>> response) {

                        callBack.onSuccess(response.body());
                    }

                    @Override
                    public void onFailure(Call<List<Receipe>> call, Throwable t) {
                        callBack.onFailure(t);
                    }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts the social login details and relays the parsed UserDataSocialMediaResponse without
     * inspecting it. The callback decides whether the login succeeded.
     */
    @Override
    public void doSocialMediaLogin(LoginRequestParams params, Context context, final RestCallBack callBack) {
        RetrofitService service;
        try{
            service = getRetrofit(context).create(RetrofitService.class);

            service.doSocialMediaLogin(params).enqueue(new Callback<UserDataSocialMediaResponse>() {
                @Override
                public void onResponse(Call<UserDataSocialMediaResponse> call,
                        Response<UserDataSocialMediaResponse> response) {
                    callBack.onSuccess(response.body());
                }

                @Override
                public void onFailure(Call<UserDataSocialMediaResponse> call, Throwable t) {
                    callBack.onFailure(t);
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Asks the server about a social-media account, sending the same LoginRequestParams body type
     * that doSocialMediaLogin sends.
     */
    @Override
    public void socialMediaCheckUser(LoginRequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service;
        try{
            service = getRetrofit(context).create(RetrofitService.class);

            service.socialMediaCheckUser(params).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call,
                        Response<BaseResponse> response) {
                    callBack.onSuccess(response.body());
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    callBack.onFailure(t);
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void doEmailExistCheck(LoginRequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service;
        try{
            service = getRetrofit(context).create(RetrofitService.class);

            service.doCheckEmailExists("Accounts/CheckEmailExists/"+params.getEmail()).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call,
                        Response<BaseResponse> response) {
                    callBack.onSuccess(response.body());
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    callBack.onFailure(t);
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * There is no try block here, so an exception while building the service reaches the caller.
     * doEmailExistCheck, by contrast, swallows such exceptions.
     */
    @Override
    public void doEmailSignup(LoginRequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service;
        service = getRetrofit(context).create(RetrofitService.class);

        service.doEmailSignup(params).enqueue(new Callback<UserDataResponse>() {
            @Override
            public void onResponse(Call<UserDataResponse> call,
                    Response<UserDataResponse> response) {
                callBack.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<UserDataResponse> call, Throwable t) {
                callBack.onFailure(t);
            }
        });
    }

    /**
     * Same shape as doEmailSignup, posting to the login path. A non-2xx status delivers a null
     * UserDataResponse, so the callback must handle null.
     */
    @Override
    public void doEmailLogin(LoginRequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service;
        service = getRetrofit(context).create(RetrofitService.class);

        service.doEmailLogin(params).enqueue(new Callback<UserDataResponse>() {
            @Override
            public void onResponse(Call<UserDataResponse> call,
                    Response<UserDataResponse> response) {
                callBack.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<UserDataResponse> call, Throwable t) {
                callBack.onFailure(t);
            }
        });
    }

    /**
     * Posts the ChangePasswordParams body. If building the service fails, the exception is caught
     * and printed, and the caller then gets neither onSuccess nor onFailure.
     */
    @Override
    public void changePassword(ChangePasswordParams params, Context context, final RestCallBack callBack){
        RetrofitService service;
        try{
            service = getRetrofit(context).create(RetrofitService.class);

            service.changePassword(params).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call,
                        Response<BaseResponse> response) {
                    callBack.onSuccess(response.body());
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    callBack.onFailure(t);
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads the country list as a BaseResponseResultArray and relays it unchanged. No position is
     * set because no RequestParams is involved.
     */
    @Override
    public void getCountryData(Context context, final RestCallBack callBack){
        RetrofitService service;

        try{
            service = getRetrofit(context).create(RetrofitService.class);

            service.getCountryData().enqueue(new Callback<BaseResponseResultArray>() {
                @Override
                public void onResponse(Call<BaseResponseResultArray> call,
                        Response<BaseResponseResultArray> response) {

                    callBack.onSuccess(response.body());
                }

                @Override
                public void onFailure(Call<BaseResponseResultArray> call, Throwable t) {
                    callBack.onFailure(t);
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts the UserData to User/Profile through updateUserProifle and relays the returned
     * UserDataResponse as it arrives.
     */
    @Override
    public void updateUserProfile(UserData params, Context context, final RestCallBack callBack){
        RetrofitService service;

        try{
            service = getRetrofit(context).create(RetrofitService.class);

            service.updateUserProifle(params).enqueue(new Callback<UserDataResponse>() {
                @Override
                public void onResponse(Call<UserDataResponse> call,
                        Response<UserDataResponse> response) {

                    callBack.onSuccess(response.body());
                }

                @Override
                public void onFailure(Call<UserDataResponse> call, Throwable t) {
                    callBack.onFailure(t);
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    ///logout.
    @Override
    public void getLogout(RequestParams params, Context context, final RestCallBack callBack){
        // The params argument does not reach the request, which is a bare GET to Accounts/Logout.
        // Exceptions while building the proxy are not caught here.
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);
        service.submitLogout().enqueue(new Callback<BaseResponse>() {
               @Override
               public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                   callBack.onSuccess(response.body());
               }

               @Override
               public void onFailure(Call<BaseResponse> call, Throwable t) {
                   callBack.onFailure(t);
               }
        });
    }

    /**
     * Uses params.getUrl() as the path unchanged. Unlike the section loaders that follow, it
     * passes the body on without setting a position.
     */
    @Override
    public void getChannelStructure(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service;
        try{
            service = getRetrofit(context).create(RetrofitService.class);

            service.getChannelStructure(params.getUrl()).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call,
                        Response<BaseResponse> response) {

                    callBack.onSuccess(response.body());
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    callBack.onFailure(t);
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Relays the body as it arrives, with no position stamped. getChannelRecommendedSeries below
     * tags its reply instead.
     */
    @Override
    public void getChannelFitYou(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        service.getChannelFitYou(params.getUrl()).enqueue(new Callback<BaseResponse>() {
              @Override
              public void onResponse(Call<BaseResponse> call,
                      Response<BaseResponse> response) {

                  callBack.onSuccess(response.body());
              }

              @Override
              public void onFailure(Call<BaseResponse> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });
    }

    /**
     * Home section loader: the reply goes through handleCallBackForChannelHomeTemplates, which
     * copies params.getPosition() onto the body. A reply requested for position 3 therefore
     * arrives carrying 3, even if other sections finished first.
     */
    @Override
    public void getChannelRecommendedSeries(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        service.getChannelRecommendedSeries(params.getUrl()).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call,
                    Response<BaseResponse> response) {

                // The anonymous callback can use params because it is effectively final, as Java
                // requires for captured locals.
                handleCallBackForChannelHomeTemplates(callBack, params, response);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                callBack.onFailure(t);
            }
        });
    }

    /**
     * Uses the same position-tagging path as getChannelRecommendedSeries. The helper drops a null
     * body from a non-2xx status, so in that case neither onSuccess nor onFailure runs.
     */
    @Override
    public void getLatestNews(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        service.getLatestNews(params.getUrl()).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call,
                    Response<BaseResponse> response) {

                handleCallBackForChannelHomeTemplates(callBack, params, response);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                callBack.onFailure(t);
            }
        });
    }

    /**
     * Gallery section, tagged with its position like the other home sections. It fails through
     * onFailure only for transport or parsing errors.
     */
    @Override
    public void getChannelGallery(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        service.getChannelGallery(params.getUrl()).enqueue(new Callback<BaseResponse>() {
              @Override
              public void onResponse(Call<BaseResponse> call,
                      Response<BaseResponse> response) {

                  handleCallBackForChannelHomeTemplates(callBack, params, response);
              }

              @Override
              public void onFailure(Call<BaseResponse> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });
    }

    /**
     * Position-tagged section loader. The server path is whatever the caller put in
     * params.getUrl().
     */
    @Override
    public void getMostPopular(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);
        service.getMostPopular(params.getUrl()).enqueue(new Callback<BaseResponse>() {
              @Override
              public void onResponse(Call<BaseResponse> call,
                      Response<BaseResponse> response) {

                  handleCallBackForChannelHomeTemplates(callBack, params, response);
              }

              @Override
              public void onFailure(Call<BaseResponse> call, Throwable t) {
                  callBack.onFailure(t);
              }
          });

    }

    /**
     * Current-programs section. Its result is stamped with params.getPosition() before delivery,
     * so callers can place it by slot.
     */
    @Override
    public void getOurCurrentPrograms(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);
        service.getOurCurrentPrograms(params.getUrl()).enqueue(new Callback<BaseResponse>() {
              @Override
              public void onResponse(Call<BaseResponse> call,
                      Response<BaseResponse> response) {

                  handleCallBackForChannelHomeTemplates(callBack, params, response);
              }

              @Override
              public void onFailure(Call<BaseResponse> call, Throwable t) {
                  callBack.onFailure(t);
              }
          });

    }

    @Override
    public void getLivePrograms(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);
        service.getChannelGallery(params.getUrl()).enqueue(new Callback<BaseResponse>() {
              @Override
              public void onResponse(Call<BaseResponse> call,
                      Response<BaseResponse> response) {

                  handleCallBackForChannelHomeTemplates(callBack, params, response);
              }

              @Override
              public void onFailure(Call<BaseResponse> call, Throwable t) {
                  callBack.onFailure(t);
              }
          });
    }

    /**
     * Recommended-programs section, delivered with params.getPosition() copied onto the response.
     */
    @Override
    public void getRecommendedPrograms(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        service.getRecommendedPrograms(params.getUrl()).enqueue(new Callback<BaseResponse>() {
              @Override
              public void onResponse(Call<BaseResponse> call,
                      Response<BaseResponse> response) {

                  handleCallBackForChannelHomeTemplates(callBack, params, response);
              }

              @Override
              public void onFailure(Call<BaseResponse> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });
    }

    /**
     * Another position-tagged section. A null params or callback makes the helper deliver nothing.
     */
    @Override
    public void getWeChoseForYou(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        service.getWeChoseForYou(params.getUrl()).enqueue(new Callback<BaseResponse>() {
              @Override
              public void onResponse(Call<BaseResponse> call,
                      Response<BaseResponse> response) {

                  handleCallBackForChannelHomeTemplates(callBack, params, response);
              }

              @Override
              public void onFailure(Call<BaseResponse> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });
    }

    /**
     * Program highlights, delivered through the same position helper as the other home sections.
     */
    @Override
    public void getProgramHighlights(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);
        service.getProgramHighlights(params.getUrl()).enqueue(new Callback<BaseResponse>() {
              @Override
              public void onResponse(Call<BaseResponse> call,
                      Response<BaseResponse> response) {

                  handleCallBackForChannelHomeTemplates(callBack, params, response);
              }

              @Override
              public void onFailure(Call<BaseResponse> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });
    }

    /**
     * Returns the raw body without position tagging. A non-2xx status reaches onSuccess as null.
     */
    @Override
    public void getEpisode(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);
        service.getEpisode(params.getUrl()).enqueue(new Callback<BaseResponse>() {
              @Override
              public void onResponse(Call<BaseResponse> call,
                      Response<BaseResponse> response) {

                  callBack.onSuccess(response.body());
              }

              @Override
              public void onFailure(Call<BaseResponse> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });

    }

    /**
     * POSTs to params.getUrl() with no body and relays the BaseResponse. The like target is
     * encoded in that URL.
     */
    @Override
    public void getUpdateLikes(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);
        service.getLikeUpdate(params.getUrl()).enqueue(new Callback<BaseResponse>() {
              @Override
              public void onResponse(Call<BaseResponse> call,
                      Response<BaseResponse> response) {

                  callBack.onSuccess(response.body());
              }

              @Override
              public void onFailure(Call<BaseResponse> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });
    }

    /**
     * Mirror of getUpdateLikes through the dislike interface method, again with everything carried
     * in params.getUrl().
     */
    @Override
    public void getUpdateDislikes(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);
        service.getDisLikeUpdate(params.getUrl()).enqueue(new Callback<BaseResponse>() {
              @Override
              public void onResponse(Call<BaseResponse> call,
                      Response<BaseResponse> response) {

                  callBack.onSuccess(response.body());
              }

              @Override
              public void onFailure(Call<BaseResponse> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });
    }

    /**
     * The reply is parsed as OurProgramsResponse, the same model that getOurPrograms and
     * searchPrograms use.
     */
    @Override
    public void getProgramFavourites(RequestParams params, Context context, final RestCallBack callBack)
    {
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);
        service.getProgramFavourites(params.getUrl()).enqueue(new Callback<OurProgramsResponse>() {
              @Override
              public void onResponse(Call<OurProgramsResponse> call,
                      Response<OurProgramsResponse> response) {

                  callBack.onSuccess(response.body());
              }

              @Override
              public void onFailure(Call<OurProgramsResponse> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });
    }

    /**
     * Posts the full RequestParams to Programs/MarkAsFavouriteOrNot. The reply is parsed as a
     * BaseStringResponse rather than a BaseResponse.
     */
    @Override
    public void getUpdateSubscribe(RequestParams params, Context context, final RestCallBack callBack)
    {
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        service.updateSubscribe(params).enqueue(new Callback<BaseStringResponse>() {
              @Override
              public void onResponse(Call<BaseStringResponse> call,
                      Response<BaseStringResponse> response) {

                  callBack.onSuccess(response.body());
              }

              @Override
              public void onFailure(Call<BaseStringResponse> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });
    }

    @Override
    public void getOurPrograms(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        // For channel id 7 the path is "Channel", then Constants.URL_SEPERATOR, then "7/Programs".
        // The SearchData from params is sent as the JSON body, so the search criteria travel in
        // the body, not the path.
        service.getOurPrograms("Channel"+Constants.URL_SEPERATOR+params.getChannelId()+"/Programs", params.getSearchData()).enqueue(new Callback<OurProgramsResponse>() {
              @Override
              public void onResponse(Call<OurProgramsResponse> call,
                      Response<OurProgramsResponse> response) {

                  callBack.onSuccess(response.body());
              }

              @Override
              public void onFailure(Call<OurProgramsResponse> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });
    }

    //get program details.
    @Override
    public void getProgramDetails(String channelID, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        // The path is the result of CommonFunctions.removeFirst("/Programs/") followed directly by
        // channelID, with no separator added here.
        service.getProgramDetails(CommonFunctions.removeFirst("/Programs/")+channelID).enqueue(new Callback<ProgramDetailsResponse>() {
              @Override
              public void onResponse(Call<ProgramDetailsResponse> call,
                      Response<ProgramDetailsResponse> response) {

                  callBack.onSuccess(response.body());
              }

              @Override
              public void onFailure(Call<ProgramDetailsResponse> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });
    }

    @Override
    public void getProgramEpisodes(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        // For program 12, sort option 1, page 2 and size 10, the pieces after the removeFirst
        // prefix are "12", separator, "episodes/1", separator, "2", separator, "10".
        service.getEpisodes(CommonFunctions.removeFirst("/Programs/")+params.getProgramId()+Constants.URL_SEPERATOR+"episodes/"+params.getSortOption()+Constants.URL_SEPERATOR+params.getPageNo()+Constants.URL_SEPERATOR+params.getPageSize()).enqueue(new Callback<EpisodesResponse>() {
            @Override
            public void onResponse(Call<EpisodesResponse> call,
                    Response<EpisodesResponse> response) {

                callBack.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<EpisodesResponse> call, Throwable t) {
                callBack.onFailure(t);
            }
        });
    }

    //.......Program category..............
    @Override
    public void getProgramCategory(Context context, final RestCallBack callBack){
        // Fixed path Programs/Category, passed through the @Url method. The reply is a
        // ProgramCategoryResponse.
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        service.getProgramCategory("Programs/"+"Category").enqueue(new Callback<ProgramCategoryResponse>() {
            @Override
            public void onResponse(Call<ProgramCategoryResponse> call,
                    Response<ProgramCategoryResponse> response) {

                callBack.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<ProgramCategoryResponse> call, Throwable t) {
                callBack.onFailure(t);
            }
        });
    }


    //program schedule.
    @Override
    public void getProgramSchedule(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        // The path is "Channel", separator, channel id, "/Schedule/", last cached timestamp,
        // separator, requested date. A null timestamp is concatenated as the text "null".
        service.getProgramSchedule("Channel" + Constants.URL_SEPERATOR + params.getChannelId() + "/"
                + "Schedule" + "/" + params.getLastCachedTimeStamp() + Constants.URL_SEPERATOR + params.getRequestedDate()).enqueue(new Callback<ProgramScheduleResponse>() {
            @Override
            public void onResponse(Call<ProgramScheduleResponse> call,
                    Response<ProgramScheduleResponse> response) {

                callBack.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<ProgramScheduleResponse> call, Throwable t) {
                callBack.onFailure(t);
            }
        });
    }


    //anchor details.........
    @Override
    public void getAnchorDetails(String anchorId, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        // The path is "Anchors/" plus the id; for id 5 it is "Anchors/5". The reply parses into
        // AnchorDetailsResponse.
        service.getAnchorDetails("Anchors/"+anchorId).enqueue(new Callback<AnchorDetailsResponse>() {
            @Override
            public void onResponse(Call<AnchorDetailsResponse> call,
                    Response<AnchorDetailsResponse> response) {

                callBack.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<AnchorDetailsResponse> call, Throwable t) {
                callBack.onFailure(t);
            }
        });
    }

    @Override
    public void getOurTeamData(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        // For page 1, size 20, search text "ali" and channel type 3, the path is "Anchors/List/1",
        // separator, "20", separator, "ali", separator, "3". An empty search text leaves two
        // separators side by side.
        service.getOurTeamData("Anchors/List/"+params.getPageNo()+Constants.URL_SEPERATOR+params.getPageSize()+Constants.URL_SEPERATOR+params.getSearchText()+Constants.URL_SEPERATOR+params.getChannelTypeID()).enqueue(new Callback<OurTeamResponse>() {
            @Override
            public void onResponse(Call<OurTeamResponse> call, Response<OurTeamResponse> response) {
                callBack.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<OurTeamResponse> call, Throwable t) {
                callBack.onFailure(t);
            }
        });
    }
    @Override
    public void getFilterData(String channelID, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        // The path is Programs/Filters/ followed by channelID, for example "Programs/Filters/4".
        // The reply is a FilterResponse.
        service.getFilterData("Programs/"+"Filters/"+channelID).enqueue(new Callback<FilterResponse>() {
            @Override
            public void onResponse(Call<FilterResponse> call, Response<FilterResponse> response) {

                callBack.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<FilterResponse> call, Throwable t) {
                callBack.onFailure(t);
            }
        });
    }

    @Override
    public void searchPrograms(RequestParams params,Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        // Fixed path Programs/GeneralSearch with params.getSearchData() as the body. The reply
        // shares the OurProgramsResponse model with getOurPrograms.
        service.searchPrograms("Programs/GeneralSearch", params.getSearchData()).enqueue(new Callback<OurProgramsResponse>() {
              @Override
              public void onResponse(Call<OurProgramsResponse> call,
                      Response<OurProgramsResponse> response) {

                  callBack.onSuccess(response.body());
              }

              @Override
              public void onFailure(Call<OurProgramsResponse> call, Throwable t) {
                  callBack.onFailure(t);
              }
          });

    }

    //campaign.
    @Override
    public void getCampaignListData(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        // The path is "Channel", separator, channel id, "/Campaigns/", slot id. For channel 2 and
        // slot 5 it ends in "/Campaigns/5".
        service.getCampaignListData("Channel"+Constants.URL_SEPERATOR+params.getChannelId()+"/"+"Campaigns/"+params.getCampaignSlotId()).enqueue(new Callback<CampaignResponse>() {
              @Override
              public void onResponse(Call<CampaignResponse> call,
                      Response<CampaignResponse> response) {

                  callBack.onSuccess(response.body());
              }

              @Override
              public void onFailure(Call<CampaignResponse> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });
    }

    /**
     * Array-shaped section: handleCallBackForChannelHomeWithArray stamps params.getPosition() on
     * the BaseResponseResultArray before delivering it.
     */
    @Override
    public void getCampaignBigBanner(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        service.getCampaignBigBanner(params.getUrl()).enqueue(new Callback<BaseResponseResultArray>() {
              @Override
              public void onResponse(Call<BaseResponseResultArray> call,
                      Response<BaseResponseResultArray> response) {

                  handleCallBackForChannelHomeWithArray(callBack, params, response);
              }

              @Override
              public void onFailure(Call<BaseResponseResultArray> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });

    }

    /**
     * Small banners, tagged with the caller's position through the array helper.
     */
    @Override
    public void getCampaignSmallBanner(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        service.getCampaignSmallBanner(params.getUrl()).enqueue(new Callback<BaseResponseResultArray>() {
              @Override
              public void onResponse(Call<BaseResponseResultArray> call,
                      Response<BaseResponseResultArray> response) {

                  handleCallBackForChannelHomeWithArray(callBack, params, response);
              }

              @Override
              public void onFailure(Call<BaseResponseResultArray> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });
    }

    @Override
    public void getCampaignTopSliderBanner(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        service.getCampaignSmallBanner(params.getUrl()).enqueue(new Callback<BaseResponseResultArray>() {
              @Override
              public void onResponse(Call<BaseResponseResultArray> call,
                      Response<BaseResponseResultArray> response) {

                  handleCallBackForChannelHomeWithArray(callBack, params, response);
              }

              @Override
              public void onFailure(Call<BaseResponseResultArray> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });
    }
    /**
     * Fixed path ServiceRequest/ServiceRequestCategory. No request parameters are needed.
     */
    @Override
    public void getServiceCategoryListData(Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);
        service.getServiceCategoryListData("ServiceRequest/"+"ServiceRequestCategory").enqueue(new Callback<ServiceRequestCategoryResponse>() {
              @Override
              public void onResponse(Call<ServiceRequestCategoryResponse> call,
                      Response<ServiceRequestCategoryResponse> response) {

                  callBack.onSuccess(response.body());
              }

              @Override
              public void onFailure(Call<ServiceRequestCategoryResponse> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });
    }

    @Override
    public void postServiceRequest(RequestParams params,Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        // Posts params.getPostServiceRequest() as the body to ServiceRequest. Only that nested
        // object is sent, not the rest of RequestParams.
        service.postServiceRequest("ServiceRequest", params.getPostServiceRequest()).enqueue(new Callback<ServiceRequestResponse>() {
              @Override
              public void onResponse(Call<ServiceRequestResponse> call,
                      Response<ServiceRequestResponse> response) {

                  callBack.onSuccess(response.body());
              }

              @Override
              public void onFailure(Call<ServiceRequestResponse> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });
    }


    //................News..................
    @Override
    public void getNewsListData(RequestParams params, Context context, final RestCallBack callBack){
        // Chooses between two endpoints with different response models. Depending on
        // params.isCategorisedNews(), the callback receives either a NewsCategorywiseResponse or a
        // NewsListResponse and must check which one arrived.
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        // The categorised branch ignores year, month and search text. The list branch ignores the
        // news category id.
        if(params.isCategorisedNews())
        {
            // For channel 3, category 8, page 1 and size 10, the path is "Channel", separator,
            // "3/News/8", separator, "1", separator, "10".
            service.getNewsCategoryWiseData("Channel"+Constants.URL_SEPERATOR+params.getChannelId()+"/"+"News/"+params.getNewsCategoryId()+Constants.URL_SEPERATOR+params.getPageNo()+Constants.URL_SEPERATOR+params.getPageSize()).enqueue(new Callback<NewsCategorywiseResponse>() {
                  @Override
                  public void onResponse(Call<NewsCategorywiseResponse> call,
                          Response<NewsCategorywiseResponse> response) {

                      callBack.onSuccess(response.body());
                  }

                  @Override
                  public void onFailure(Call<NewsCategorywiseResponse> call, Throwable t) {
                      callBack.onFailure(t);
                  }
            });
        }
        else {
            // Year, month and search text are always appended, so empty values still leave their
            // separators. With an empty search text, the path ends with the month followed by a
            // bare separator.
            service.getNewsListData("Channel" + Constants.URL_SEPERATOR + params.getChannelId() + "/" + "News" + "/" + params.getPageNo() + Constants.URL_SEPERATOR + params.getPageSize() + Constants.URL_SEPERATOR + params.getYear() + Constants.URL_SEPERATOR + params.getMonth() + Constants.URL_SEPERATOR + params.getSearchText()).enqueue(new Callback<NewsListResponse>() {
                  @Override
                  public void onResponse(Call<NewsListResponse> call,
                          Response<NewsListResponse> response) {

                      callBack.onSuccess(response.body());
                  }

                  @Override
                  public void onFailure(Call<NewsListResponse> call, Throwable t) {
                      callBack.onFailure(t);
                  }
            });
        }
    }

    @Override
    public void getNewsDetailData(String newsId, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        // The leading slash makes this path resolve from the host root, so any path segment in the
        // Retrofit base URL is dropped for this request. For id 9 the path is "/News", separator,
        // "9".
        service.getNewsDetails("/News"+Constants.URL_SEPERATOR+newsId).enqueue(new Callback<NewsDetailResponse>() {
              @Override
              public void onResponse(Call<NewsDetailResponse> call,
                      Response<NewsDetailResponse> response) {

                  callBack.onSuccess(response.body());
              }

              @Override
              public void onFailure(Call<NewsDetailResponse> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });
    }

    /**
     * Contest list, delivered through the array helper with params.getPosition() attached.
     */
    @Override
    public void getContest(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        service.getContest(params.getUrl()).enqueue(new Callback<BaseResponseResultArray>() {
              @Override
              public void onResponse(Call<BaseResponseResultArray> call,
                      Response<BaseResponseResultArray> response) {

                  handleCallBackForChannelHomeWithArray(callBack, params, response);
              }

              @Override
              public void onFailure(Call<BaseResponseResultArray> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });
    }

    /**
     * Unlike the other array endpoints, the ticker body is passed on untagged and may be null.
     */
    @Override
    public void getUpdateTicker(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        service.getTicker(params.getUrl()).enqueue(new Callback<BaseResponseResultArray>() {
              @Override
              public void onResponse(Call<BaseResponseResultArray> call,
                      Response<BaseResponseResultArray> response) {

                  callBack.onSuccess(response.body());
              }

              @Override
              public void onFailure(Call<BaseResponseResultArray> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });
    }


    //online polls.
    @Override
    public void getOnlinePolls(RequestParams params, Context context, final RestCallBack callBack){
        // Online polls, tagged with their home-screen position. A null body means the callback
        // hears nothing.
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        service.getOnlinePolls(params.getUrl()).enqueue(new Callback<BaseResponseResultArray>() {
              @Override
              public void onResponse(Call<BaseResponseResultArray> call,
                      Response<BaseResponseResultArray> response) {

                  handleCallBackForChannelHomeWithArray(callBack, params, response);
              }

              @Override
              public void onFailure(Call<BaseResponseResultArray> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });
    }



    /**
     * Posts the whole RequestParams to Contest/SubmitResult and then routes the reply through the
     * position-tagging helper. When the body is null, the result is dropped.
     */
    @Override
    public void submitContest(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        service.submitContest(params).enqueue(new Callback<BaseResponse>() {
              @Override
              public void onResponse(Call<BaseResponse> call,
                      Response<BaseResponse> response) {

                  handleCallBackForChannelHomeTemplates(callBack, params, response);
              }

              @Override
              public void onFailure(Call<BaseResponse> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });
    }

    /**
     * Contest results come back as an array and carry the requesting position.
     */
    @Override
    public void getContestResults(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        service.getContestResult(params.getUrl()).enqueue(new Callback<BaseResponseResultArray>() {
              @Override
              public void onResponse(Call<BaseResponseResultArray> call,
                      Response<BaseResponseResultArray> response) {

                  handleCallBackForChannelHomeWithArray(callBack, params, response);
              }

              @Override
              public void onFailure(Call<BaseResponseResultArray> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });
    }

    /**
     * Poll results use the same array helper as the other home sections, so the position from
     * params survives the asynchronous round trip.
     */
    @Override
    public void getPollResults(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        service.getPollResults(params.getUrl()).enqueue(new Callback<BaseResponseResultArray>() {
              @Override
              public void onResponse(Call<BaseResponseResultArray> call,
                      Response<BaseResponseResultArray> response) {

                  handleCallBackForChannelHomeWithArray(callBack, params, response);
              }

              @Override
              public void onFailure(Call<BaseResponseResultArray> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });
    }

    /**
     * Posts the whole RequestParams to Poll/SubmitPoll. The reply is tagged with
     * params.getPosition() like a home section, so a null body never reaches the callback.
     */
    @Override
    public void submitOnlinePoll(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        service.submitOnlinePoll(params).enqueue(new Callback<BaseResponse>() {
              @Override
              public void onResponse(Call<BaseResponse> call,
                      Response<BaseResponse> response) {

                  handleCallBackForChannelHomeTemplates(callBack, params, response);
              }

              @Override
              public void onFailure(Call<BaseResponse> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });
    }

    /**
     * Posts the whole RequestParams to Episode/Rating and relays the reply untagged, null
     * included.
     */
    @Override
    public void getSubmitRating(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        service.submitRating(params).enqueue(new Callback<BaseResponse>() {
              @Override
              public void onResponse(Call<BaseResponse> call,
                      Response<BaseResponse> response) {

                  callBack.onSuccess(response.body());
              }

              @Override
              public void onFailure(Call<BaseResponse> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });
    }

    /**
     * Other episodes arrive as an array stamped with the caller's position.
     */
    @Override
    public void getWatchOtherEpisodes(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        service.getWatchOtherEpisodes(params.getUrl()).enqueue(new Callback<BaseResponseResultArray>() {
              @Override
              public void onResponse(Call<BaseResponseResultArray> call,
                      Response<BaseResponseResultArray> response) {

                  handleCallBackForChannelHomeWithArray(callBack, params, response);
              }

              @Override
              public void onFailure(Call<BaseResponseResultArray> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });
    }

    /**
     * Synopsis anchors, also position-tagged through the array helper.
     */
    @Override
    public void getSynopsisAnchors(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        service.getSynopsisAnchors(params.getUrl()).enqueue(new Callback<BaseResponseResultArray>() {
              @Override
              public void onResponse(Call<BaseResponseResultArray> call,
                      Response<BaseResponseResultArray> response) {

                  handleCallBackForChannelHomeWithArray(callBack, params, response);
              }

              @Override
              public void onFailure(Call<BaseResponseResultArray> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });
    }


    /**
     * Comment list from params.getUrl(), parsed as CommentsResponse and passed on without tagging.
     */
    @Override
    public void getComments(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        service.getComments(params.getUrl()).enqueue(new Callback<CommentsResponse>() {
              @Override
              public void onResponse(Call<CommentsResponse> call,
                      Response<CommentsResponse> response) {

                  callBack.onSuccess(response.body());
              }

              @Override
              public void onFailure(Call<CommentsResponse> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });
    }

    /**
     * Parsed as RecommendedSeriesResponse, the model that getRecommendedSeries also uses.
     */
    @Override
    public void getTypePrograms(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        service.getTypePrograms(params.getUrl()).enqueue(new Callback<RecommendedSeriesResponse>() {
              @Override
              public void onResponse(Call<RecommendedSeriesResponse> call,
                      Response<RecommendedSeriesResponse> response) {

                  callBack.onSuccess(response.body());
              }

              @Override
              public void onFailure(Call<RecommendedSeriesResponse> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });
    }

    /**
     * This is the only wrapper that tolerates a null callBack. Both branches check it, so calling
     * with null just fires the request and ignores the outcome.
     */
    @Override
    public void getChannel(final Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        service.getChannel().enqueue(new Callback<BaseResponse>() {
              @Override
              public void onResponse(Call<BaseResponse> call,
                      Response<BaseResponse> response) {
                  if(callBack != null){
                      callBack.onSuccess(response.body());
                  }
              }

              @Override
              public void onFailure(Call<BaseResponse> call, Throwable t) {
                  if(callBack != null) {
                      callBack.onFailure(t);
                  }
              }
        });
    }

    /**
     * For anchor 4, page 1 and size 10, the path is "Anchors/4/episodes/1", separator, "10". The
     * reply shares EpisodesResponse with getProgramEpisodes.
     */
    @Override
    public void getAnchorEpisodes(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        service.getEpisodes("Anchors/"+params.getAnchorId()+"/episodes/"+params.getPageNo()+Constants.URL_SEPERATOR+params.getPageSize()).enqueue(new Callback<EpisodesResponse>() {
              @Override
              public void onResponse(Call<EpisodesResponse> call,
                      Response<EpisodesResponse> response) {

                  callBack.onSuccess(response.body());
              }

              @Override
              public void onFailure(Call<EpisodesResponse> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });
    }

    /**
     * The path is "Channel", separator, channel id, "/RecommendedSeries/", page number, separator,
     * page size. For channel 2, page 1 and size 5 it ends in "/RecommendedSeries/1", separator,
     * "5".
     */
    @Override
    public void getRecommendedSeries(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        service.getRecommendedSeries("Channel"+Constants.URL_SEPERATOR+params.getChannelId()+"/"+"RecommendedSeries"+"/"+params.getPageNo()+Constants.URL_SEPERATOR+params.getPageSize()).enqueue(new Callback<RecommendedSeriesResponse>() {
              @Override
              public void onResponse(Call<RecommendedSeriesResponse> call,
                      Response<RecommendedSeriesResponse> response) {

                  callBack.onSuccess(response.body());
              }

              @Override
              public void onFailure(Call<RecommendedSeriesResponse> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });

    }

    /**
     * Posts the whole RequestParams to Episode/AddComment and relays the BaseResponse unchanged.
     */
    @Override
    public void getAddComments(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        service.updateAddComments(params).enqueue(new Callback<BaseResponse>() {
              @Override
              public void onResponse(Call<BaseResponse> call,
                      Response<BaseResponse> response) {

                  callBack.onSuccess(response.body());
              }

              @Override
              public void onFailure(Call<BaseResponse> call, Throwable t) {
                  callBack.onFailure(t);
              }
        });
    }

    /**
     * POSTs to params.getUrl() with no body. The reply goes straight to onSuccess.
     */
    @Override
    public void updateViewCount(RequestParams params, Context context, final RestCallBack callBack) {
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        service.updateViewCount(params.getUrl()).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call,
                    Response<BaseResponse> response) {

                callBack.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                callBack.onFailure(t);
            }
        });
    }

    /**
     * Takes no Context and builds the service from MiaApplication.getContext(), so callers without
     * an Activity can use it. The email is appended to "Accounts/ForgotPassword/".
     */
    @Override
    public void forgotPassword(LoginRequestParams params, final RestCallBack<BaseResponse> callBack)
    {
        RetrofitService service = getRetrofit(MiaApplication.getContext()).create(RetrofitService.class);

        service.forgotPassword("Accounts/ForgotPassword/"+params.getEmail()).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call,
                    Response<BaseResponse> response) {

                callBack.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                callBack.onFailure(t);
            }
        });
    }

    /**
     * Subscribed programs from params.getUrl(), parsed as OurProgramsResponse like the favourites
     * list.
     */
    @Override
    public void getAllSubscribedPrograms(RequestParams params, Context context, final RestCallBack callBack)
    {
        RetrofitService service = getRetrofit(context).create(RetrofitService.class);

        service.getAllSubscribedPrograms(params.getUrl()).enqueue(new Callback<OurProgramsResponse>() {
            @Override
            public void onResponse(Call<OurProgramsResponse> call,
                    Response<OurProgramsResponse> response) {

                callBack.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<OurProgramsResponse> call, Throwable t) {
                callBack.onFailure(t);
            }
        });
    }

    /**
     * Uploads the picked profile image as multipart. Any exception during file or part setup is
     * caught and printed, and the callback is then never called.
     */
    @Override
    public void uploadProfileImage(RequestParams params, final RestCallBack<BaseResponse> callBack)
    {
        try {
            RetrofitService service = getRetrofit(MiaApplication.getContext()).create(RetrofitService.class);

            // Turns the URI's path component directly into a File, so the upload reads from that
            // file-system path.
            File imageFile = new File(params.getProfileUri().getPath());
            // The media type comes from FileUtil.getMimeType for the URI. In the filename part
            // that follows, names ending in ".jpg" are kept and any other name gets ".png"
            // appended, so "photo.jpeg" is sent as "photo.jpeg.png".
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse(FileUtil.getMimeType(MiaApplication.getContext(), params.getProfileUri())), imageFile);

            // MultipartBody.Part is used to send also the actual file name
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("profilePhoto", imageFile.getName().endsWith(".jpg")?imageFile.getName():imageFile.getName()+".png", requestFile);

            // add another part within the multipart request
            RequestBody description = null;
            // When there is no existing key, description stays null and Retrofit omits the
            // "existingKey" part entirely.
            if(params.getExistingKey()!=null)
                description = RequestBody.create(MediaType.parse("text/plain"), params.getExistingKey());

            service.updateUserPhoto(body, description).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call,
                        Response<BaseResponse> response) {

                    callBack.onSuccess(response.body());
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    callBack.onFailure(t);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void sendPushLanguage(final RestCallBack<BaseResponse> callBack)
    {
        // Both getRetrofit and create run inside the try. A failure there is printed and the
        // callback is not called.
        try {
            RetrofitService service =
                    getRetrofit(MiaApplication.getContext())
                            .create(RetrofitService.class);

            if(service!=null){
                service
                        .sendPushLanguage()
                        .enqueue(new Callback<BaseResponse>() {
                            @Override
                            public void onResponse(Call<BaseResponse> call,
                                    Response<BaseResponse> response) {

                                callBack.onSuccess(response.body());
                            }

                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t) {
                                callBack.onFailure(t);
                            }
                        });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Uses the application context. The token is placed in the path, not in a body.
     */
    @Override
    public void sendFcmToken(RegisterFcmTokenRequest request, final RestCallBack<PushRegistrationResponse> callBack)
    {
        RetrofitService service =
                getRetrofit(MiaApplication.getContext())
                        .create(RetrofitService.class);
        // Builds an absolute URL from Config.getBaseUrl(), which takes the place of the Retrofit
        // base URL for this call. For token "abc" the URL is the base URL followed by
        // "Common/SetDevicePushToken/abc".
        service.sendFcmToken(Config.getBaseUrl()+"Common/SetDevicePushToken/"+request.getFcmId())
                    .enqueue(new Callback<PushRegistrationResponse>() {
                @Override
                public void onResponse(Call<PushRegistrationResponse> call,
                        Response<PushRegistrationResponse> response) {

                    callBack.onSuccess(response.body());
                }

                @Override
                public void onFailure(Call<PushRegistrationResponse> call, Throwable t) {
                    callBack.onFailure(t);
                }
            });
    }


    @Override
    public void updateNotification(RequestParams params, Context context, RestCallBack callBack) {
        RetrofitService service =
                getRetrofit(context)
                        .create(RetrofitService.class);

        // One endpoint serves two actions. For id 42, isDeleteNotification() true gives
        // "SignalRNotification/42/Delete", and false gives "SignalRNotification/42/MarkAsRead".
        Call<BaseStringResponse> call =
        service.updateNotification(params.isDeleteNotification()?"SignalRNotification/"+params.getNotificationId()+"/Delete":"SignalRNotification/"+params.getNotificationId()+"/MarkAsRead");
        call.enqueue(new Callback<BaseStringResponse>() {
            @Override
            public void onResponse(Call<BaseStringResponse> call,
                    Response<BaseStringResponse> response) {

                callBack.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<BaseStringResponse> call, Throwable t) {
                callBack.onFailure(t);
            }
        });
    }

    /**
     * Fixed path SignalRNotification/Search, with the NotificationListRequest carried in params as
     * the POST body.
     */
    @Override
    public void getNotificationList(RequestParams params, Context context, RestCallBack callBack) {
        RetrofitService service =
                    getRetrofit(context)
                        .create(RetrofitService.class);

        Call<NotificationResponse> call =
                        service.getNotificationList("SignalRNotification/Search", params.getNotificationListRequest());
        call.enqueue(new Callback<NotificationResponse>() {
            @Override
            public void onResponse(Call<NotificationResponse> call,
                    Response<NotificationResponse> response) {

                callBack.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<NotificationResponse> call, Throwable t) {
                callBack.onFailure(t);
            }
        });
    }

    /**
     * Detail path is "SignalRNotification/" plus the id, for example "SignalRNotification/42". The
     * reply is a NotificationDetailsResponse.
     */
    @Override
    public void getNotificationDetails(RequestParams params, Context context, RestCallBack callBack) {
        RetrofitService service =
                    getRetrofit(context)
                        .create(RetrofitService.class);

        Call<NotificationDetailsResponse> call =
                        service.getNotificationDetails("SignalRNotification/"+params.getNotificationId());
        call.enqueue(new Callback<NotificationDetailsResponse>() {
            @Override
            public void onResponse(Call<NotificationDetailsResponse> call,
                    Response<NotificationDetailsResponse> response) {

                callBack.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<NotificationDetailsResponse> call, Throwable t) {
                callBack.onFailure(t);
            }
        });
    }

    /**
     * Uses the application context and posts the whole RequestParams as the reset body. The path
     * ends with a trailing slash.
     */
    @Override
    public void resetPassword(RequestParams params, final RestCallBack<BaseResponse> callBack)
    {
        RetrofitService service = getRetrofit(MiaApplication.getContext()).create(RetrofitService.class);

        service.resetPassword(params).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call,
                    Response<BaseResponse> response) {
                callBack.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                callBack.onFailure(t);
            }
        });
    }

    /**
     * Posts params.getReportCommentRequest() to Episode/ReportComment and relays the
     * ReportCommentResponse.
     */
    @Override
    public void reportComment(RequestParams params, Context context, final RestCallBack callBack){
        RetrofitService service =
                getRetrofit(context)
                        .create(RetrofitService.class);

        Call<ReportCommentResponse> call =
                service.reportComment(params.getReportCommentRequest());
        call.enqueue(new Callback<ReportCommentResponse>() {
            @Override
            public void onResponse(Call<ReportCommentResponse> call,
                                   Response<ReportCommentResponse> response) {

                callBack.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<ReportCommentResponse> call, Throwable t) {
                callBack.onFailure(t);
            }
        });
    }

    /**
     * Shared finish for BaseResponse home sections. It copies params.getPosition() onto the body
     * so a reply can be matched to its slot whatever order calls complete in.
     */
    private void handleCallBackForChannelHomeTemplates(final RestCallBack callBack, RequestParams params,
                                                       Response<BaseResponse> response){
        // If callBack, params or response is null, nothing is delivered. A null body from a
        // non-2xx status is skipped as well, so in that case the caller receives neither onSuccess
        // nor onFailure.
        if(callBack != null && params != null && response != null){
            BaseResponse respObject= response.body();
            if(respObject != null){
                // The position is set on the parsed body before onSuccess, so the receiver reads
                // it straight from the object it gets.
                respObject.setPosition(params.getPosition());
                callBack.onSuccess(respObject);
            }
        }
    }

    /**
     * Same rules as handleCallBackForChannelHomeTemplates, for endpoints that parse into
     * BaseResponseResultArray.
     */
    private void handleCallBackForChannelHomeWithArray(final RestCallBack callBack, RequestParams params,
                                                       Response<BaseResponseResultArray> response){
        if(callBack != null && params != null && response != null){
            BaseResponseResultArray respObject= response.body();
            if(respObject != null){
                respObject.setPosition(params.getPosition());
                callBack.onSuccess(respObject);
            }
        }
    }

}
