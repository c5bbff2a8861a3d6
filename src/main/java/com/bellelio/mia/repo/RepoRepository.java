/*
 * Turns a string key and a request payload into one call on RestServiceFactory and reports the
 * result through a two-method listener. A caller builds a RepoRepository with the listener, a
 * RepoType, the key and the payload, then calls provideRepoResponse. That method acts only for
 * RepoType.API and picks one private target by exact string match on the key. Each target casts
 * the shared payload field to the type its factory method expects and hands over a RestCallBack.
 * That callback forwards success unchanged and failure as the error message. The fields are fixed
 * in the constructor, so one instance describes one request, and every provideRepoResponse call
 * sends it again.
 */
package com.bellelio.mia.repo;

import android.text.TextUtils;
import android.util.Log;

import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.listener.RestCallBack;
import com.bellelio.mia.model.pojo.BaseResponse;
import com.bellelio.mia.model.pojo.ChangePasswordParams;
import com.bellelio.mia.model.pojo.LoginRequestParams;
import com.bellelio.mia.model.pojo.PushRegistrationResponse;
import com.bellelio.mia.model.pojo.RegisterFcmTokenRequest;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.model.pojo.UserData;
import com.bellelio.mia.rest.RestServiceFactory;

/**
 * Holds one request description and forwards it to the shared RestServiceFactory. The listener,
 * type, key and payload are private and have no setters, so changing any of them means building a
 * new instance. Nothing here caches responses or tracks a call in flight. Calling
 * provideRepoResponse twice therefore issues two requests and can report to the listener twice.
 */
public class RepoRepository {

    /**
     * Listener for the dispatched call. Every relay below calls onSuccess or onFailure on it when
     * the matching RestCallBack method fires. Neither is called when the type is not API, the key
     * is empty or unknown, or a guarded target finds the factory field null.
     */
    public interface RepositoryResponse {
        /**
         * Receives the response exactly as RestServiceFactory delivered it, with no conversion.
         * Its runtime type depends on the key: BaseResponse for the reset, forgot, photo and
         * device-language calls, PushRegistrationResponse for the push token call, and whatever
         * the raw callbacks deliver otherwise. Receivers have to cast it themselves.
         */
        void onSuccess(Object object);

        /**
         * Receives only the Throwable's message text, which can be null because
         * Throwable.getMessage returns null when no message was set. The relays log just the fixed
         * text onFailure, so the exception type and stack trace are not kept anywhere in this
         * class.
         */
        void onFailure(String message);
    }

    /**
     * May be null; every relay checks it, so with no listener the result is dropped and only
     * failures leave a log line.
     */
    private RepositoryResponse callback;
    /**
     * Only RepoType.API leads to a request. Null makes provideRepoResponse return at once, and any
     * other value is stored but does nothing.
     */
    private RepoType type;
    /**
     * Dispatch key compared with case-sensitive String.equals against the literals in
     * provideRepoResponse. A null or empty key stops dispatch before any comparison.
     */
    private String serviceName;
    /**
     * Payload shared by every target. Each target casts it to the type its factory call expects
     * (RequestParams, LoginRequestParams, ChangePasswordParams, UserData, RegisterFcmTokenRequest
     * or String), or ignores it. A null payload passes any cast and reaches the factory as null. A
     * payload of the wrong type throws ClassCastException inside provideRepoResponse, before any
     * request starts.
     */
    private Object object;
    /**
     * Filled from RestServiceFactory.getInstance in the constructor, and protected, so a subclass
     * can reassign it. Most targets skip the call silently when it is null. resetPassword,
     * forgotPassword, updateUserPicture, sendPushLanguage and sendFcmToken use it without that
     * check.
     */
    protected RestServiceFactory restServiceFactory;
    /**
     * Fully qualified class name, used as the log tag in every failure relay.
     */
    private final String TAG = RepoRepository.class.getName();

    /**
     * Only stores the arguments and fetches the factory, validating nothing. A bad type, key or
     * payload shows up only when provideRepoResponse runs, as a silent return or a
     * ClassCastException.
     */
    public RepoRepository(RepositoryResponse callback, RepoType type, String serviceName, Object object) {
        this.callback = callback;
        this.type = type;
        this.serviceName = serviceName;
        this.object = object;
        // Fetched once per instance, so every later provideRepoResponse call on this object goes
        // through this same factory reference.
        restServiceFactory = RestServiceFactory.getInstance();
    }

    /**
     * Entry point. Starts at most one target per call, chosen by the key, and returns once that
     * target has handed its callback to the factory; the outcome reaches the caller only through
     * the listener. It returns with no listener call when the type or key is missing, the type is
     * not API, or the key matches no branch.
     */
    public void provideRepoResponse() {
        // first check if type or service name is null
        if (type == null || TextUtils.isEmpty(serviceName)) {
            // TextUtils.isEmpty is true for both null and "", so past this point serviceName is
            // non-null and the equals calls below cannot throw NullPointerException.
            return;
        }

        // Any type other than API skips this whole block, so the method ends with no request and
        // no listener call.
        if (type == RepoType.API) {
//            consult the appropriate service method
            if (serviceName.equals("Channel/5/Structure")) {
                getChannelStructure();
            } else if (serviceName.equals("API_CHANNEL_GALLERY")) {
                getChannelGallery();
            } else if (serviceName.equals("API_LIVE_PROGRAMS")) {
                getLivePrograms();
            } else if (serviceName.equals("API_CAMPAIGN_BIG_BANNER")) {
                getCampaignBigBanner();
            } else if (serviceName.equals("API_CAMPAIGN_SMALL_BANNER")) {
                getCampaignSmallBanner();
            } else if (serviceName.equals("API_CAMPAIGN_TOP_SLIDER_BANNER")) {
                getCampaignTopSliderBanner();
            } else if (serviceName.equals("Episode/")) {
                getEpisode();
            } else if (serviceName.equals("API_ONLINE_POLLS")) {
                getOnlinePolls();
            } else if (serviceName.equals("API_CONTEST")) {
                getContest();
            } else if (serviceName.equals("API_CHANNEL_RECOMMENDED_SERIES")) {
                getChannelRecommendedSeries();
            } else if (serviceName.equals("API_MOST_POPULAR")) {
                getMostPopular();
            } else if (serviceName.equals("API_CONTEST_RESULTS")) {
                getContestResults();
            } else if (serviceName.equals("API_POLL_RESULTS")) {
                getPollResults();
            } else if (serviceName.equals("API_UPDATE_LIKES")) {
                getUpdateLikes();
            } else if (serviceName.equals("API_UPDATE_DISLIKES")) {
                getUpdateDislikes();
            } else if (serviceName.equals("Programs/MarkAsFavouriteOrNot")) {
                getUpdateSubscribe();
            } else if (serviceName.equals("API_TICKER")) {
                getUpdateTicker();
            } else if (serviceName.equals("API_COMMENTS")) {
                getComments();
            } else if (serviceName.equals("Episode/AddComment")) {
                getAddComments();
            } else if (serviceName.equals("Episode/Rating")) {
                getSubmitRating();
            } else if (serviceName.equals("Accounts/Logout")) {
                getLogout();
            } else if (serviceName.equals("API_UPDATE_VIEWS")) {
                updateViewCount();
            } else if (serviceName.equals("Programs/")) {
                getChannelFitYou();
            } else if (serviceName.equals("WATCH_OTHER_EPISODES")) {
                getWatchOtherEpisodes();
            } else if (serviceName.equals("API_SYNOPSIS_ANCHORS")) {
                getSynopsisAnchors();
            } else if (serviceName.equals("API_OUR_CURRENT_PROGRAMS")) {
                getOurCurrentPrograms();
            } else if (serviceName.equals("common/Appsettings/-330")) {
                getInitialSetup();
            } else if (serviceName.equals("Channel")) {
                getChannel();
            } else if (serviceName.equals("Anchors/List/")) {
                getOurTeam();
            } else if (serviceName.equals("API_RECOMMENDED_PROGRAMS")) {
                getRecommendedPrograms();
            } else if (serviceName.equals("API_TYPE_PROGRAMS")) {
                getTypePrograms();
            } else if (serviceName.equals("API_PROGRAM_HIGHLIGHTS")) {
                getProgramHighlights();
            } else if (serviceName.equals("API_WE_CHOSE_FOR_YOU")) {
                getWeChoseForYou();
            } else if (serviceName.equals("API_LATEST_NEWS")) {
                getLatestNews();
            } else if (serviceName.equals("Anchors/")) {
                getAnchorDetails();
            } else if (serviceName.equals("/episodes/")) {
                getAnchorEpisodes();
            } else if (serviceName.equals("/Schedule/")) {
                getChannelProgramSchedule();
            } else if (serviceName.equals("/Programs")) {
                getOurPrograms();
            } else if (serviceName.equals("/Programs/")) {
                getProgramDetails();
            } else if (serviceName.equals("episodes/")) {
                getProgramEpisodes();
            } else if (serviceName.equals("/RecommendedSeries/")) {
                getRecommendedSeries();
            } else if (serviceName.equals("Category")) {
                getProgramCategory();
            } else if (serviceName.equals("Filters/")) {
                getFilterData();
            } else if (serviceName.equals("Accounts/EmailLogin")) {
                doEmailLogin();
            } else if (serviceName.equals("Accounts/EmailSignup")) {
                doEmailSignup();
            } else if (serviceName.equals("Accounts/CheckEmailExists/")) {
                doEmailExistCheck();
            } else if (serviceName.equals("Poll/SubmitPoll")) {
                submitOnlinePoll();
            } else if (serviceName.equals("Contest/SubmitResult")) {
                submitContest();
            } else if (serviceName.equals("Accounts/SocialMediaLogin")) {
                soicalMediaLogin();
            } else if (serviceName.equals("Accounts/CheckSocialMediaUser")) {
                soicalMediaCheckUser();
            } else if (serviceName.equals("/News/")) {
                getNewsListData();
            } else if (serviceName.equals("/News")) {
                getNewsDetailData();
            } else if (serviceName.equals("/Campaigns/")) {
                getCampaignListData();
            } else if (serviceName.equals("Common/CountryList")) {
                getCountryData();
            } else if (serviceName.equals("User/Profile")) {
                updateUserProfile();
            } else if (serviceName.equals("ServiceRequest/ServiceRequestCategory")) {
                getServiceCategoryListData();
            } else if (serviceName.equals("ServiceRequest")) {
                postServiceRequest();
            } else if (serviceName.equals("SignalRNotification/Search")) {
                getNotificationList();
            } else if (serviceName.equals("Programs/GeneralSearch")) {
                searchPrograms();
            } else if (serviceName.equals("User/ChangePassword")) {
                updatePassword();
            } else if (serviceName.equals("/MarkAsRead")) {
                updateNotification();
            } else if (serviceName.equals("SignalRNotification/")) {
                getNotificationDetails();
            } else if (serviceName.equals("User/FavouritePrograms/")
                    || serviceName.equals("/User/FavouritePrograms/")) {
                // Reached by two spellings, with and without a leading slash; both run the same
                // call with a RequestParams payload.
                getFavourites();
            } else if (serviceName.equals("Common/SetDevicePushToken/")) {
                // The only key expecting a RegisterFcmTokenRequest payload.
                sendFcmToken();
            } else if (serviceName.equals("Common/SetDeviceLanguage")) {
                // Whatever payload was given is ignored; the factory call takes only the callback.
                sendPushLanguage();
            } else if (serviceName.equals("User/ProfilePhoto")) {
                updateUserPicture();
            } else if (serviceName.equals("Episode/ReportComment")) {
                reportComment();
            } else if (serviceName.equals("Accounts/ForgotPassword/")) {
                // If no branch matches, for example because of a misspelled key, the method simply
                // returns and neither listener method is called.
                forgotPassword();
            } else if (serviceName.equals("Accounts/ResetPassword/")) {
                resetPassword();
            }
        }
    }

    /**
     * Reached by "Accounts/ResetPassword/". Casts the payload to RequestParams and, unlike most
     * targets, passes no application instance to the factory.
     */
    private void resetPassword() {
        // The callback is typed to BaseResponse, which the listener receives as a plain Object.
        restServiceFactory.resetPassword((RequestParams) object, new RestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse object) {
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // Only the fixed text onFailure is logged; the Throwable is not passed to Log.e,
                // so its message and stack trace do not appear in the log.
                Log.e(TAG, "onFailure");
                if (callback != null) {
                    // The message may be null, so listeners must accept a null string here.
                    callback.onFailure(error.getMessage());
                }
            }
        });
    }

    /**
     * Reached by "Accounts/ForgotPassword/". Unlike resetPassword, it casts the payload to
     * LoginRequestParams, so a RequestParams sent under this key throws ClassCastException before
     * the request.
     */
    private void forgotPassword() {
        restServiceFactory.forgotPassword((LoginRequestParams) object, new RestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse object) {
                if (callback != null) {
                    // Inside the anonymous callback the parameter named object shadows the payload
                    // field, so this forwards the server response, not the request.
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Log.e(TAG, "onFailure");
                if (callback != null) {
                    callback.onFailure(error.getMessage());
                }
            }
        });
    }

    /**
     * Reached by "Episode/ReportComment". When the factory field is null, nothing is sent and the
     * listener is not told; otherwise it sends the RequestParams payload with the application
     * instance.
     */
    private void reportComment() {
        if (restServiceFactory != null) {
            // A raw RestCallBack is used, so onSuccess receives an Object and no type is checked
            // before forwarding.
            restServiceFactory.reportComment((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "User/ProfilePhoto". Sends the RequestParams payload to uploadProfileImage
     * without an application instance and forwards the BaseResponse.
     */
    private void updateUserPicture() {
        restServiceFactory.uploadProfileImage((RequestParams) object, new RestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse object) {
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Log.e(TAG, "onFailure");
                if (callback != null) {
                    callback.onFailure(error.getMessage());
                }
            }
        });
    }

    /**
     * Reached by "Common/SetDeviceLanguage". It is the only target whose factory call takes just
     * the callback, so neither the payload nor the application instance is passed, and setting
     * object has no effect.
     */
    private void sendPushLanguage() {
        restServiceFactory.sendPushLanguage(new RestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse object) {
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Log.e(TAG, "onFailure");
                if (callback != null) {
                    callback.onFailure(error.getMessage());
                }
            }
        });
    }

    /**
     * Reached by "Common/SetDevicePushToken/". Casts the payload to RegisterFcmTokenRequest, and
     * its callback is the only one typed to PushRegistrationResponse, so listeners for this key
     * receive that type.
     */
    private void sendFcmToken() {
        restServiceFactory.sendFcmToken((RegisterFcmTokenRequest) object, new RestCallBack<PushRegistrationResponse>() {
            @Override
            public void onSuccess(PushRegistrationResponse object) {
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Log.e(TAG, "onFailure");
                if (callback != null) {
                    callback.onFailure(error.getMessage());
                }
            }
        });
    }

    /**
     * Target for both favourites spellings. It calls getAllSubscribedPrograms with RequestParams
     * and the application instance and forwards whatever comes back.
     */
    private void getFavourites() {
        if (restServiceFactory != null) {
            restServiceFactory.getAllSubscribedPrograms((RequestParams) object, MiaApplication.getInstance(),
                    new RestCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            if (callback != null) {
                                callback.onSuccess(object);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            Log.e(TAG, "onFailure");
                            if (callback != null) {
                                callback.onFailure(error.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Reached by "/News" without a trailing slash. Casts the payload to String, so callers pass a
     * plain string here; a null string passes the cast unchanged.
     */
    private void getNewsDetailData() {
        if (restServiceFactory != null) {
            restServiceFactory.getNewsDetailData((String) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "SignalRNotification/". Sends RequestParams with the application instance and
     * relays the raw result object.
     */
    private void getNotificationDetails() {
        if (restServiceFactory != null) {
            restServiceFactory.getNotificationDetails((RequestParams) object, MiaApplication.getInstance(),
                    new RestCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            if (callback != null) {
                                callback.onSuccess(object);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            Log.e(TAG, "onFailure");
                            if (callback != null) {
                                callback.onFailure(error.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Reached by "/MarkAsRead". When the factory field is null it does nothing, so a caller
     * waiting for a listener call gets none.
     */
    private void updateNotification() {
        if (restServiceFactory != null) {
            restServiceFactory.updateNotification((RequestParams) object, MiaApplication.getInstance(),
                    new RestCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            if (callback != null) {
                                callback.onSuccess(object);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            Log.e(TAG, "onFailure");
                            if (callback != null) {
                                callback.onFailure(error.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Reached by "User/ChangePassword". It is the only target casting to ChangePasswordParams, and
     * it calls the factory's changePassword, not the reset or forgot calls above.
     */
    private void updatePassword() {
        if (restServiceFactory != null) {
            restServiceFactory.changePassword((ChangePasswordParams) object, MiaApplication.getInstance(),
                    new RestCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            if (callback != null) {
                                callback.onSuccess(object);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            Log.e(TAG, "onFailure");
                            if (callback != null) {
                                callback.onFailure(error.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Reached by "Programs/GeneralSearch". Relays the result object unchanged, leaving any parsing
     * to the listener.
     */
    private void searchPrograms() {
        if (restServiceFactory != null) {
            restServiceFactory.searchPrograms((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "SignalRNotification/Search". Sends the RequestParams payload with the
     * application instance.
     */
    private void getNotificationList() {
        if (restServiceFactory != null) {
            restServiceFactory.getNotificationList((RequestParams) object, MiaApplication.getInstance(),
                    new RestCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            if (callback != null) {
                                callback.onSuccess(object);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            Log.e(TAG, "onFailure");
                            if (callback != null) {
                                callback.onFailure(error.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Reached by the plain "ServiceRequest" key, not by "ServiceRequest/ServiceRequestCategory".
     * Posts the RequestParams payload.
     */
    private void postServiceRequest() {
        if (restServiceFactory != null) {
            restServiceFactory.postServiceRequest((RequestParams) object, MiaApplication.getInstance(),
                    new RestCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            if (callback != null) {
                                callback.onSuccess(object);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            Log.e(TAG, "onFailure");
                            if (callback != null) {
                                callback.onFailure(error.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Reached by "ServiceRequest/ServiceRequestCategory". Passes only the application instance, so
     * the payload field is ignored even when set.
     */
    private void getServiceCategoryListData() {
        if (restServiceFactory != null) {
            restServiceFactory.getServiceCategoryListData(MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "User/Profile". Casts the payload to UserData, so a RequestParams passed under
     * this key throws ClassCastException before the call.
     */
    private void updateUserProfile() {
        if (restServiceFactory != null) {
            restServiceFactory.updateUserProfile((UserData) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "Common/CountryList". Sends no payload, only the application instance.
     */
    private void getCountryData() {
        if (restServiceFactory != null) {
            restServiceFactory.getCountryData(MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "/Campaigns/" with RequestParams. The three campaign banner keys are separate and
     * go to their own targets further down.
     */
    private void getCampaignListData() {
        if (restServiceFactory != null) {
            restServiceFactory.getCampaignListData((RequestParams) object, MiaApplication.getInstance(),
                    new RestCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            if (callback != null) {
                                callback.onSuccess(object);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            Log.e(TAG, "onFailure");
                            if (callback != null) {
                                callback.onFailure(error.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Reached by "/News/" with the trailing slash. Unlike the detail call, it casts the payload to
     * RequestParams.
     */
    private void getNewsListData() {
        if (restServiceFactory != null) {
            restServiceFactory.getNewsListData((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "Accounts/CheckEmailExists/". Takes the same LoginRequestParams type as the email
     * login and signup targets.
     */
    private void doEmailExistCheck() {
        if (restServiceFactory != null) {
            restServiceFactory.doEmailExistCheck((LoginRequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "Accounts/EmailLogin". The response is forwarded as an untyped Object, so the
     * listener must cast it.
     */
    private void doEmailLogin() {
        if (restServiceFactory != null) {
            restServiceFactory.doEmailLogin((LoginRequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "Accounts/EmailSignup". It has the same shape as doEmailLogin but calls the
     * factory's doEmailSignup.
     */
    private void doEmailSignup() {
        if (restServiceFactory != null) {
            restServiceFactory.doEmailSignup((LoginRequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "Filters/". Casts the payload to String; a RequestParams here throws
     * ClassCastException.
     */
    private void getFilterData() {
        if (restServiceFactory != null) {
            restServiceFactory.getFilterData((String) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "Category". The payload is ignored and only the application instance is passed.
     */
    private void getProgramCategory() {
        if (restServiceFactory != null) {
            restServiceFactory.getProgramCategory(MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "/RecommendedSeries/". This is distinct from "API_CHANNEL_RECOMMENDED_SERIES",
     * which goes to getChannelRecommendedSeries.
     */
    private void getRecommendedSeries() {
        if (restServiceFactory != null) {
            restServiceFactory.getRecommendedSeries((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "episodes/" without a leading slash. Sends RequestParams to getProgramEpisodes.
     */
    private void getProgramEpisodes() {
        if (restServiceFactory != null) {
            restServiceFactory.getProgramEpisodes((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "/Programs/". Casts the payload to String, although the neighbouring "/Programs"
     * key expects RequestParams.
     */
    private void getProgramDetails() {
        if (restServiceFactory != null) {
            restServiceFactory.getProgramDetails((String) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "/Programs" with no trailing slash. Sends the RequestParams payload to
     * getOurPrograms.
     */
    private void getOurPrograms() {
        if (restServiceFactory != null) {
            restServiceFactory.getOurPrograms((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "/Schedule/". Calls the factory's getProgramSchedule, whose name differs from
     * this method's.
     */
    private void getChannelProgramSchedule() {
        if (restServiceFactory != null) {
            restServiceFactory.getProgramSchedule((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "/episodes/" with a leading slash. Sends RequestParams to getAnchorEpisodes.
     */
    private void getAnchorEpisodes() {
        if (restServiceFactory != null) {
            restServiceFactory.getAnchorEpisodes((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "Anchors/". Casts the payload to String, unlike "Anchors/List/", which sends
     * RequestParams.
     */
    private void getAnchorDetails() {
        if (restServiceFactory != null) {
            restServiceFactory.getAnchorDetails((String) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "API_LATEST_NEWS". It is separate from the /News/ and /News targets and sends a
     * RequestParams payload.
     */
    private void getLatestNews() {
        if (restServiceFactory != null) {
            restServiceFactory.getLatestNews((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "API_WE_CHOSE_FOR_YOU". Sends the RequestParams payload; a null factory field
     * means no call and no listener call.
     */
    private void getWeChoseForYou() {
        if (restServiceFactory != null) {
            restServiceFactory.getWeChoseForYou((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "API_PROGRAM_HIGHLIGHTS". Relays the raw result to the listener, or the error
     * message on failure.
     */
    private void getProgramHighlights() {
        if (restServiceFactory != null) {
            restServiceFactory.getProgramHighlights((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "API_TYPE_PROGRAMS". Sends RequestParams with the application instance.
     */
    private void getTypePrograms() {
        if (restServiceFactory != null) {
            restServiceFactory.getTypePrograms((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "API_RECOMMENDED_PROGRAMS". This is separate from both recommended-series keys,
     * and each reaches its own factory method.
     */
    private void getRecommendedPrograms() {
        if (restServiceFactory != null) {
            restServiceFactory.getRecommendedPrograms((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "Channel" only. Sends no payload, so any object set on this instance is unused.
     */
    private void getChannel() {
        if (restServiceFactory != null) {
            restServiceFactory.getChannel(MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "Anchors/List/". Calls the factory's getOurTeamData with RequestParams.
     */
    private void getOurTeam() {
        if (restServiceFactory != null) {
            restServiceFactory.getOurTeamData((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by the lowercase "common/Appsettings/-330" key. Sends no payload, only the
     * application instance.
     */
    private void getInitialSetup() {
        if (restServiceFactory != null) {
            restServiceFactory.getInitialSetup(MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "API_OUR_CURRENT_PROGRAMS". Sends RequestParams and forwards the raw result.
     */
    private void getOurCurrentPrograms() {
        if (restServiceFactory != null) {
            restServiceFactory.getOurCurrentPrograms((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "API_SYNOPSIS_ANCHORS". Sends the RequestParams payload with the application
     * instance.
     */
    private void getSynopsisAnchors() {
        if (restServiceFactory != null) {
            restServiceFactory.getSynopsisAnchors((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "WATCH_OTHER_EPISODES", a key without the API_ prefix, so passing
     * "API_WATCH_OTHER_EPISODES" matches nothing.
     */
    private void getWatchOtherEpisodes() {
        if (restServiceFactory != null) {
            restServiceFactory.getWatchOtherEpisodes((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "Programs/" with no leading slash. Calls getChannelFitYou with RequestParams.
     */
    private void getChannelFitYou() {
        if (restServiceFactory != null) {
            restServiceFactory.getChannelFitYou((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "Accounts/Logout". Casts the payload to RequestParams, not LoginRequestParams.
     */
    private void getLogout() {
        if (restServiceFactory != null) {
            restServiceFactory.getLogout((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "API_UPDATE_VIEWS". Sends RequestParams to updateViewCount and relays the result.
     */
    private void updateViewCount() {
        if (restServiceFactory != null) {
            restServiceFactory.updateViewCount((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "Episode/Rating". Sends the RequestParams payload through getSubmitRating.
     */
    private void getSubmitRating() {
        if (restServiceFactory != null) {
            restServiceFactory.getSubmitRating((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "Episode/AddComment". Sends RequestParams; the comment list itself comes from the
     * separate "API_COMMENTS" key.
     */
    private void getAddComments() {
        if (restServiceFactory != null) {
            restServiceFactory.getAddComments((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "API_COMMENTS". Sends RequestParams to getComments and relays whatever object
     * comes back.
     */
    private void getComments() {
        if (restServiceFactory != null) {
            restServiceFactory.getComments((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "API_TICKER". Sends RequestParams with the application instance.
     */
    private void getUpdateTicker() {
        if (restServiceFactory != null) {
            restServiceFactory.getUpdateTicker((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "Programs/MarkAsFavouriteOrNot". Sends RequestParams to getUpdateSubscribe; the
     * favourites list is fetched separately by getFavourites.
     */
    private void getUpdateSubscribe() {
        if (restServiceFactory != null) {
            restServiceFactory.getUpdateSubscribe((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "API_UPDATE_DISLIKES". It has the same shape as getUpdateLikes below but a
     * separate factory call.
     */
    private void getUpdateDislikes() {
        if (restServiceFactory != null) {
            restServiceFactory.getUpdateDislikes((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "API_UPDATE_LIKES". Sends the RequestParams payload and forwards the outcome.
     */
    private void getUpdateLikes() {
        if (restServiceFactory != null) {
            restServiceFactory.getUpdateLikes((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "API_POLL_RESULTS". This is separate from the "Poll/SubmitPoll" submission, which
     * goes to submitOnlinePoll.
     */
    private void getPollResults() {
        if (restServiceFactory != null) {
            restServiceFactory.getPollResults((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "API_CONTEST_RESULTS". This is separate from "API_CONTEST" and from the
     * "Contest/SubmitResult" submission.
     */
    private void getContestResults() {
        if (restServiceFactory != null) {
            restServiceFactory.getContestResults((RequestParams) object, MiaApplication.getInstance(),
                    new RestCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            if (callback != null) {
                                callback.onSuccess(object);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            Log.e(TAG, "onFailure");
                            if (callback != null) {
                                callback.onFailure(error.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Reached by "API_MOST_POPULAR". Sends RequestParams with the application instance.
     */
    private void getMostPopular() {
        if (restServiceFactory != null) {
            restServiceFactory.getMostPopular((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "API_CHANNEL_RECOMMENDED_SERIES". Calls the factory's
     * getChannelRecommendedSeries, not the getRecommendedSeries used for "/RecommendedSeries/".
     */
    private void getChannelRecommendedSeries() {
        if (restServiceFactory != null) {
            restServiceFactory.getChannelRecommendedSeries((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "API_CONTEST". Sends the RequestParams payload to getContest.
     */
    private void getContest() {
        if (restServiceFactory != null) {
            restServiceFactory.getContest((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "API_ONLINE_POLLS". Sends RequestParams and relays the raw result object.
     */
    private void getOnlinePolls() {
        if (restServiceFactory != null) {
            restServiceFactory.getOnlinePolls((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached only by the exact "Episode/" key. Sends RequestParams to getEpisode.
     */
    private void getEpisode() {
        if (restServiceFactory != null) {
            restServiceFactory.getEpisode((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "API_CAMPAIGN_TOP_SLIDER_BANNER", one of three banner keys that each call their
     * own factory method.
     */
    private void getCampaignTopSliderBanner() {
        if (restServiceFactory != null) {
            restServiceFactory.getCampaignTopSliderBanner((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "API_CAMPAIGN_SMALL_BANNER". Sends RequestParams to getCampaignSmallBanner.
     */
    private void getCampaignSmallBanner() {
        if (restServiceFactory != null) {
            restServiceFactory.getCampaignSmallBanner((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "API_CAMPAIGN_BIG_BANNER". Sends RequestParams to getCampaignBigBanner.
     */
    private void getCampaignBigBanner() {
        if (restServiceFactory != null) {
            restServiceFactory.getCampaignBigBanner((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "API_LIVE_PROGRAMS". Sends the RequestParams payload with the application
     * instance.
     */
    private void getLivePrograms() {
        if (restServiceFactory != null) {
            restServiceFactory.getLivePrograms((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "API_CHANNEL_GALLERY". Relays the result, or on failure the error message, which
     * may be null.
     */
    private void getChannelGallery() {
        if (restServiceFactory != null) {
            restServiceFactory.getChannelGallery((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "Channel/5/Structure", the first branch in the chain. It is distinct from the
     * plain "Channel" key, which sends no payload.
     */
    private void getChannelStructure() {
        if (restServiceFactory != null) {
            restServiceFactory.getChannelStructure((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "Poll/SubmitPoll". Sends the RequestParams payload to submitOnlinePoll.
     */
    private void submitOnlinePoll() {
        if (restServiceFactory != null) {
            restServiceFactory.submitOnlinePoll((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "Contest/SubmitResult". Sends the RequestParams payload to submitContest.
     */
    private void submitContest() {
        if (restServiceFactory != null) {
            restServiceFactory.submitContest((RequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "Accounts/SocialMediaLogin". Casts the payload to LoginRequestParams and calls
     * doSocialMediaLogin.
     */
    private void soicalMediaLogin() {
        if (restServiceFactory != null) {
            restServiceFactory.doSocialMediaLogin((LoginRequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reached by "Accounts/CheckSocialMediaUser". Casts the payload to LoginRequestParams and
     * calls socialMediaCheckUser.
     */
    private void soicalMediaCheckUser() {
        if (restServiceFactory != null) {
            restServiceFactory.socialMediaCheckUser((LoginRequestParams) object, MiaApplication.getInstance(), new RestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "onFailure");
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                }
            });
        }
    }
}
