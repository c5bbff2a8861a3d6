/*
 * Wraps each backend request the app makes in one public method. Each method builds a
 * RequestParams when it needs one, creates a RepoRepository with RepoType.API, an endpoint key and
 * a RepositoryResponse callback, and starts it with provideRepoResponse. Most results go through
 * handleSettingsResponse, which tags BaseResponse and BaseResponseResultArray objects with an api
 * name and hands them to the one Update listener given at construction. Every request reports to
 * that same listener, so the api name, often the request url, is how a receiver tells responses
 * apart. Failures reach the listener only in the methods whose onFailure forwards them.
 */
package com.bellelio.mia.controller;

import com.bellelio.mia.analytics.EventCalls;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.model.pojo.BaseResponse;
import com.bellelio.mia.model.pojo.BaseResponseResultArray;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.repo.RepoRepository;
import com.bellelio.mia.repo.RepoType;

/**
 * Holds no state besides the listener, so one instance can issue any number of requests. Each call
 * creates its own RepoRepository and callback, and results arrive in whatever order the repository
 * reports them.
 */
public class AppController {
    /**
     * Receives every delivered result and every forwarded failure. It may be null, which is why
     * the callbacks and helpers check it before use; with no listener, results and failures are
     * dropped without error.
     */
    private Update listener;

    /**
     * Stores the listener as given, null included; it cannot be changed afterwards because no
     * setter exists in this class.
     */
    public AppController(Update listener) {
        this.listener = listener;
    }

    /**
     * Shared path for requests that need only a repo type and an endpoint. The endpoint doubles as
     * the api name on the result, so provideChannelData's response arrives tagged "Channel". A
     * failure is not passed to the listener.
     */
    private void provideResponseFactory(RepoType repoType, String endPoint) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, endPoint);
                }
            }
        };
        // Nothing is sent until provideRepoResponse runs; building the callback above does not
        // start a request.
        new RepoRepository(repositoryResponse, repoType, endPoint, null).provideRepoResponse();
    }

    /**
     * Reads the user profile twice, once for the null test and once for the email. When no profile
     * is loaded the event gets an empty string instead of an email, so a missing profile does not
     * stop the event call.
     */
    private void triggerLogoutEvent() {
        EventCalls.userLogoutEvent(MiaApplication.getInstance().getUserProfile() != null ? MiaApplication.getInstance().getUserProfile().getEmail_id() : "");
    }

    /**
     * Forwards a failure message unchanged, or does nothing when there is no listener. Callers may
     * therefore call it without a null check of their own.
     */
    private void handleErrorResponse(String message) {
        if (listener != null) {
            listener.onFailure(message);
        }
    }

    /**
     * Passes a result straight to the listener without setting an api name, even when it is a
     * BaseResponse. Only provideDifferentTypePrograms uses it, so its receiver must recognise that
     * result by type alone.
     */
    private void handleProgramListResponse(Object obj) {
        if (listener != null) {
            listener.onSuccess(obj);
        }
    }

    /**
     * Central success path. A BaseResponse or a BaseResponseResultArray has its apiName set before
     * delivery, so a receiver can read which request produced it; any other non-null object is
     * delivered as is. A null result or a missing listener delivers nothing. Example:
     * provideProgramCategory's BaseResponse reaches the listener with apiName "Category".
     */
    private void handleSettingsResponse(Object obj, String apiName) {
        if ((listener != null) && (obj != null)) {
            // Each response type is cast and tagged on its own branch. A new tagged type needs its
            // own branch ahead of the final else, or it will reach the listener without a name.
            if (obj instanceof BaseResponse) {
                ((BaseResponse) obj).setApiName(apiName);
                listener.onSuccess(obj);

            } else if (obj instanceof BaseResponseResultArray) {
                ((BaseResponseResultArray) obj).setApiName(apiName);
                listener.onSuccess(obj);
            } else {
                // Objects of any other type carry no api name, so receivers can only tell them
                // apart by their class.
                listener.onSuccess(obj);
            }
        }
    }

    /**
     * Fetches the app settings from the fixed endpoint "common/Appsettings/-330". Unlike most
     * methods here, it forwards failures straight to the listener.
     */
    public void provideInitialSetupData() {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
                if (listener != null) {
                    listener.onFailure(message);
                }
            }

            @Override
            public void onSuccess(Object data) {
                // A null result still reaches the listener here as null, whereas
                // handleSettingsResponse would drop it. The listener therefore learns of a
                // successful but empty response.
                if (data != null) {
                    // The api name matches the endpoint key passed below; changing one without the
                    // other breaks receivers that compare apiName against it.
                    handleSettingsResponse(data, "common/Appsettings/-330");
                } else {
                    if (listener != null) {
                        listener.onSuccess(data);
                    }
                }
            }
        };
        new RepoRepository(repositoryResponse, RepoType.API, "common/Appsettings/-330", null).provideRepoResponse();
    }

    /**
     * Requests with an empty endpoint key and tags the result with an empty api name, so a
     * receiver sees "" as apiName. Failures are not reported.
     */
    public void provideSettingsData() {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "");
                }
            }
        };
        new RepoRepository(repositoryResponse, RepoType.API, "", null).provideRepoResponse();
    }

    /**
     * Goes through provideResponseFactory, so the result is tagged "Channel" and a failure
     * produces no callback.
     */
    public void provideChannelData() {
        provideResponseFactory(RepoType.API, "Channel");
    }

    /**
     * Fetches the category list; the result is tagged "Category", matching the endpoint key, and
     * failures are not reported.
     */
    public void provideProgramCategory() {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "Category");
                }
            }
        };
        new RepoRepository(repositoryResponse, RepoType.API, "Category", null).provideRepoResponse();
    }

    /**
     * Sends the given url inside RequestParams under the key "API_TICKER". The result is tagged
     * with that key, not the url, so two ticker requests with different urls return results that
     * look the same by name.
     */
    public void provideTickerUpdates(String url) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "API_TICKER");
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setUrl(url);
        new RepoRepository(repositoryResponse, RepoType.API, "API_TICKER", params).provideRepoResponse();
    }

    /**
     * Requests a listing under "API_OUR_CURRENT_PROGRAMS" with the url and listing type in
     * RequestParams, and tags the result with the url rather than the key. The url is also
     * returned, so the caller can keep it and compare it with apiName when the response arrives;
     * two calls with the same url produce results with the same tag.
     */
    public String provideOurCurrentPrograms(String url, int listingType) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, url);
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setUrl(url);
        // The listing type travels in the position field of RequestParams; no separate field is
        // set for it.
        params.setPosition(listingType);
        new RepoRepository(repositoryResponse, RepoType.API, "API_OUR_CURRENT_PROGRAMS", params).provideRepoResponse();
        return url;
    }

    /**
     * Same pattern as the other url-tagged listings, under the key "API_RECOMMENDED_PROGRAMS". The
     * position is passed through unchanged and the returned url equals the apiName the result will
     * carry.
     */
    public String provideRecommendedPrograms(String url, int position) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, url);
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setUrl(url);
        params.setPosition(position);
        new RepoRepository(repositoryResponse, RepoType.API, "API_RECOMMENDED_PROGRAMS", params).provideRepoResponse();
        return url;
    }

    /**
     * Url-tagged listing under "API_MOST_POPULAR", with the listing type sent as the position;
     * failures are not reported.
     */
    public String provideMostPopular(String url, int listingType) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, url);
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setUrl(url);
        params.setPosition(listingType);
        new RepoRepository(repositoryResponse, RepoType.API, "API_MOST_POPULAR", params).provideRepoResponse();
        return url;
    }

    /**
     * Url-tagged listing under "API_LATEST_NEWS". A caller waiting for a result tagged with the
     * returned url gets no callback if the request fails.
     */
    public String provideLatestNews(String url, int listingType) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, url);
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setUrl(url);
        params.setPosition(listingType);
        new RepoRepository(repositoryResponse, RepoType.API, "API_LATEST_NEWS", params).provideRepoResponse();
        return url;
    }

    /**
     * Url-tagged listing under "API_PROGRAM_HIGHLIGHTS", with the listing type sent as the
     * position.
     */
    public String provideProgramHighlights(String url, int listingType) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, url);
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setUrl(url);
        params.setPosition(listingType);
        new RepoRepository(repositoryResponse, RepoType.API, "API_PROGRAM_HIGHLIGHTS", params).provideRepoResponse();
        return url;
    }

    /**
     * Url-tagged listing under "API_LIVE_PROGRAMS"; the returned url is the value to match against
     * apiName.
     */
    public String provideLivePrograms(String url, int listingType) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, url);
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setUrl(url);
        params.setPosition(listingType);
        new RepoRepository(repositoryResponse, RepoType.API, "API_LIVE_PROGRAMS", params).provideRepoResponse();
        return url;
    }

    /**
     * Fetches contest data for the url, with the position sent along. Unlike the listing methods,
     * the tag is the fixed key "API_CONTEST", so results of two contest requests cannot be told
     * apart by apiName, and nothing is returned.
     */
    public void provideContest(String url, int position) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "API_CONTEST");
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setUrl(url);
        params.setPosition(position);
        new RepoRepository(repositoryResponse, RepoType.API, "API_CONTEST", params).provideRepoResponse();
    }

    /**
     * Fetches poll data for the url and position under the fixed tag "API_ONLINE_POLLS"; failures
     * are not reported.
     */
    public void provideOnlinePolls(String url, int position) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "API_ONLINE_POLLS");
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setUrl(url);
        params.setPosition(position);
        new RepoRepository(repositoryResponse, RepoType.API, "API_ONLINE_POLLS", params).provideRepoResponse();
    }

    /**
     * Sends the url under "User/FavouritePrograms/". getAllSubscribedPrograms uses the same key
     * with a leading slash, and that slash is the only difference between the two tags a receiver
     * sees.
     */
    public void getFavourites(String url) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "User/FavouritePrograms/");
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setUrl(url);
        new RepoRepository(repositoryResponse, RepoType.API, "User/FavouritePrograms/", params).provideRepoResponse();
    }

    /**
     * Same request shape as getFavourites, but keyed and tagged "/User/FavouritePrograms/"; the
     * leading slash keeps its results apart from getFavourites results.
     */
    public void getAllSubscribedPrograms(String url) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "/User/FavouritePrograms/");
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setUrl(url);
        new RepoRepository(repositoryResponse, RepoType.API, "/User/FavouritePrograms/", params).provideRepoResponse();
    }

    /**
     * Submits a contest answer from two ids and a position, with no url. The result is tagged
     * "Contest/SubmitResult", and a failed submission produces no callback.
     */
    public void submitContest(int channelContestId, int answerOptionId, int position) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "Contest/SubmitResult");
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setChannel_contest_id(channelContestId);
        params.setAnswer_option_id(answerOptionId);
        params.setPosition(position);
        new RepoRepository(repositoryResponse, RepoType.API, "Contest/SubmitResult", params).provideRepoResponse();
    }

    /**
     * Fetches contest results for the url and position under the fixed tag "API_CONTEST_RESULTS";
     * failures are not reported.
     */
    public void provideContestResults(String url, int position) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "API_CONTEST_RESULTS");
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setUrl(url);
        params.setPosition(position);
        new RepoRepository(repositoryResponse, RepoType.API, "API_CONTEST_RESULTS", params).provideRepoResponse();
    }

    /**
     * Submits a poll choice from a poll id, an option id and a position. The result is tagged
     * "Poll/SubmitPoll", and a failure produces no callback.
     */
    public void submitOnlinePoll(int pollId, int pollOptionId, int position) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "Poll/SubmitPoll");
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setPoll_id(pollId);
        params.setPoll_option_id(pollOptionId);
        params.setPosition(position);
        new RepoRepository(repositoryResponse, RepoType.API, "Poll/SubmitPoll", params).provideRepoResponse();
    }

    /**
     * Url-tagged listing under "API_WE_CHOSE_FOR_YOU". It is one of the listings whose failure is
     * forwarded, through handleErrorResponse, which checks the listener itself.
     */
    public String provideWeChoseForYou(String url, int listingType) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
                handleErrorResponse(message);
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, url);
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setUrl(url);
        params.setPosition(listingType);
        new RepoRepository(repositoryResponse, RepoType.API, "API_WE_CHOSE_FOR_YOU", params).provideRepoResponse();
        return url;
    }

    /**
     * Sends the url under "Programs/" and tags the result with that key, not the url, so nothing
     * is returned for matching.
     */
    public void provideChannelsFitYou(String url) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "Programs/");
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setUrl(url);
        new RepoRepository(repositoryResponse, RepoType.API, "Programs/", params).provideRepoResponse();
    }

    /**
     * Sends a program id and a favourite flag. The flag is an int passed straight into
     * RequestParams, so whatever value the caller gives is sent unchanged; the result is tagged
     * "Programs/MarkAsFavouriteOrNot".
     */
    public void provideSubscribeUpdate(int programId, int isFavourite) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "Programs/MarkAsFavouriteOrNot");
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setProgram_id(programId);
        params.setIs_favourite(isFavourite);
        new RepoRepository(repositoryResponse, RepoType.API, "Programs/MarkAsFavouriteOrNot", params).provideRepoResponse();
    }

    /**
     * Fetches poll results for the url and position under the fixed tag "API_POLL_RESULTS";
     * failures are not reported.
     */
    public void providePollResults(String url, int position) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "API_POLL_RESULTS");
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setUrl(url);
        params.setPosition(position);
        new RepoRepository(repositoryResponse, RepoType.API, "API_POLL_RESULTS", params).provideRepoResponse();
    }

    /**
     * Url-tagged banner request under "API_CAMPAIGN_BIG_BANNER"; the position is sent along and
     * the returned url is the tag to match.
     */
    public String provideCampaignBigBanner(String url, int position) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, url);
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setUrl(url);
        params.setPosition(position);
        new RepoRepository(repositoryResponse, RepoType.API, "API_CAMPAIGN_BIG_BANNER", params).provideRepoResponse();
        return url;
    }

    /**
     * Url-tagged banner request under "API_CAMPAIGN_SMALL_BANNER", with the listing type sent as
     * the position.
     */
    public String provideCampaignSmallBanner(String url, int listingType) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, url);
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setUrl(url);
        params.setPosition(listingType);
        new RepoRepository(repositoryResponse, RepoType.API, "API_CAMPAIGN_SMALL_BANNER", params).provideRepoResponse();
        return url;
    }

    /**
     * Url-tagged banner request under "API_CAMPAIGN_TOP_SLIDER_BANNER"; the returned url equals
     * the result's apiName.
     */
    public String provideCampaignTopSliderBanner(String url, int listingType) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, url);
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setUrl(url);
        params.setPosition(listingType);
        new RepoRepository(repositoryResponse, RepoType.API, "API_CAMPAIGN_TOP_SLIDER_BANNER", params).provideRepoResponse();
        return url;
    }

    /**
     * Url-tagged request under "API_CHANNEL_GALLERY", with the listing type sent as the position;
     * failures are not reported.
     */
    public String provideChannelGallery(String url, int listingType) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, url);
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setUrl(url);
        params.setPosition(listingType);
        new RepoRepository(repositoryResponse, RepoType.API, "API_CHANNEL_GALLERY", params).provideRepoResponse();
        return url;
    }

    /**
     * Requests the fixed endpoint key "Channel/5/Structure" with the url in RequestParams, but
     * tags the result with the url, not the key, and returns the url for matching.
     */
    public String provideChannelStructure(String url) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, url);
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setUrl(url);
        new RepoRepository(repositoryResponse, RepoType.API, "Channel/5/Structure", params).provideRepoResponse();
        return url;
    }

    /**
     * Passes the url directly as the fourth constructor argument instead of wrapping it in
     * RequestParams, so this relies on a RepoRepository constructor that takes a String. Failures
     * are forwarded; the listener is checked here and again inside handleErrorResponse.
     */
    public void provideFilterData(String url) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
                if (listener != null) {
                    handleErrorResponse(message);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "Filters/");
                }
            }
        };
        new RepoRepository(repositoryResponse, RepoType.API, "Filters/", url).provideRepoResponse();
    }

    /**
     * Takes caller-built RequestParams. Success goes through handleProgramListResponse, so the
     * result reaches the listener without an api name, and failures are forwarded.
     */
    public void provideDifferentTypePrograms(RequestParams params) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
                handleErrorResponse(message);
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleProgramListResponse(data);
                }
            }
        };
        new RepoRepository(repositoryResponse, RepoType.API, "API_TYPE_PROGRAMS", params).provideRepoResponse();
    }

    /**
     * Sends caller-built search params under "Programs/GeneralSearch"; results are tagged with
     * that key and failures are forwarded.
     */
    public void searchPrograms(RequestParams params) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
                if (listener != null) {
                    handleErrorResponse(message);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "Programs/GeneralSearch");
                }
            }
        };
        new RepoRepository(repositoryResponse, RepoType.API, "Programs/GeneralSearch", params).provideRepoResponse();
    }

    /**
     * Sends caller-built params under "episodes/". provideEpisodes uses "/episodes/", so receivers
     * distinguish the two by that leading slash in apiName.
     */
    public void provideProgramEpisodes(RequestParams params) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
                if (listener != null) {
                    handleErrorResponse(message);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "episodes/");
                }
            }
        };
        new RepoRepository(repositoryResponse, RepoType.API, "episodes/", params).provideRepoResponse();
    }


    /**
     * Sends an episode id and comment text. The result is tagged "Episode/AddComment", and a
     * failed post produces no callback.
     */
    public void provideAddComments(int episode_id, String comment) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "Episode/AddComment");
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setEpisode_id(episode_id);
        params.setComment(comment);
        new RepoRepository(repositoryResponse, RepoType.API, "Episode/AddComment", params).provideRepoResponse();
    }

    /**
     * Fetches comments for the url under the fixed tag "API_COMMENTS"; failures are forwarded.
     */
    public void provideComments(String url) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
                if (listener != null) {
                    handleErrorResponse(message);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "API_COMMENTS");
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setUrl(url);
        new RepoRepository(repositoryResponse, RepoType.API, "API_COMMENTS", params).provideRepoResponse();
    }

    /**
     * Sends an episode id and a rating, passed through as given. The result is tagged
     * "Episode/Rating", and failures are not reported.
     */
    public void submitRating(int episodeId, int rating) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "Episode/Rating");
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setEpisode_id(episodeId);
        params.setRating(rating);
        new RepoRepository(repositoryResponse, RepoType.API, "Episode/Rating", params).provideRepoResponse();
    }

    /**
     * Reports a view for the given url. Failures are forwarded, and results are tagged
     * "API_UPDATE_VIEWS".
     */
    public void updateViewCount(String url) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            public void onFailure(String message) {
                if (listener != null) {
                    handleErrorResponse(message);
                }
            }

            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "API_UPDATE_VIEWS");
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setUrl(url);
        new RepoRepository(repositoryResponse, RepoType.API, "API_UPDATE_VIEWS", params).provideRepoResponse();
    }

    /**
     * Sends a like for the url, with results tagged "API_UPDATE_LIKES". Failures are not reported,
     * so a caller cannot learn from the listener that the like was not recorded.
     */
    public void provideLikeUpdates(String url) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            public void onFailure(String message) {
            }

            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "API_UPDATE_LIKES");
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setUrl(url);
        new RepoRepository(repositoryResponse, RepoType.API, "API_UPDATE_LIKES", params).provideRepoResponse();
    }

    /**
     * Sends the opposite update for the url, with results tagged "API_UPDATE_DISLIKES"; failures
     * are not reported.
     */
    public void provideUnlikeUpdates(String url) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            public void onFailure(String message) {
            }

            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "API_UPDATE_DISLIKES");
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setUrl(url);
        new RepoRepository(repositoryResponse, RepoType.API, "API_UPDATE_DISLIKES", params).provideRepoResponse();
    }

    /**
     * Fetches data for the url under the fixed tag "API_SYNOPSIS_ANCHORS"; failures are not
     * reported.
     */
    public void provideSynopsisAnchors(String url) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            public void onFailure(String message) {
            }

            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "API_SYNOPSIS_ANCHORS");
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setUrl(url);
        new RepoRepository(repositoryResponse, RepoType.API, "API_SYNOPSIS_ANCHORS", params).provideRepoResponse();
    }

    /**
     * Fetches other episodes for the url under the fixed tag "WATCH_OTHER_EPISODES"; failures are
     * not reported.
     */
    public void provideWatchOtherEpisodes(String url) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            public void onFailure(String message) {
            }

            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "WATCH_OTHER_EPISODES");
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setUrl(url);
        new RepoRepository(repositoryResponse, RepoType.API, "WATCH_OTHER_EPISODES", params).provideRepoResponse();
    }

    /**
     * Fetches one episode by url under "Episode/". The tag has no url, so concurrent episode
     * requests return results with the same apiName.
     */
    public void provideEpisode(String url) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "Episode/");
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setUrl(url);
        new RepoRepository(repositoryResponse, RepoType.API, "Episode/", params).provideRepoResponse();
    }

    /**
     * Differs from provideProgramEpisodes only in the leading slash of its key and in forwarding
     * failures without its own listener check. Receivers tell the two apart by apiName
     * "/episodes/" versus "episodes/".
     */
    public void provideEpisodes(RequestParams params) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
                handleErrorResponse(message);
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "/episodes/");
                }
            }
        };
        new RepoRepository(repositoryResponse, RepoType.API, "/episodes/", params).provideRepoResponse();
    }


    /**
     * Passes the url as a bare String like provideFilterData and tags the result "/Programs/".
     * provideOurPrograms uses "/Programs" with no trailing slash, and that slash is what separates
     * their results. Failures are not reported.
     */
    public void provideProgramDetails(String url) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "/Programs/");
                }
            }
        };
        new RepoRepository(repositoryResponse, RepoType.API, "/Programs/", url).provideRepoResponse();
    }

    /**
     * Overload taking ready-made RequestParams. Its result is tagged "/RecommendedSeries/", and
     * failures go straight to listener.onFailure.
     */
    public void provideRecommendedSeries(RequestParams params) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
                if (listener != null) {
                    listener.onFailure(message);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "/RecommendedSeries/");
                }
            }
        };
        new RepoRepository(repositoryResponse, RepoType.API, "/RecommendedSeries/", params).provideRepoResponse();
    }

    /**
     * Overload taking a url and a position. It uses the key "API_CHANNEL_RECOMMENDED_SERIES" and
     * tags the result with the url, so results of the two overloads share an apiName only if the
     * url equals "/RecommendedSeries/".
     */
    public String provideRecommendedSeries(String url, int position) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, url);
                }
            }
        };
        RequestParams params = new RequestParams();
        params.setUrl(url);
        params.setPosition(position);
        new RepoRepository(repositoryResponse, RepoType.API, "API_CHANNEL_RECOMMENDED_SERIES", params).provideRepoResponse();
        return url;
    }

    /**
     * Sends an empty RequestParams to "Accounts/Logout". On success the result is tagged and
     * delivered, then the logout analytics event is sent. The event depends on onSuccess, so a
     * failed logout sends none. Because handleSettingsResponse does its own checks, the event is
     * still sent with no listener or a null result.
     */
    public void logout() {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                handleSettingsResponse(data, "Accounts/Logout");
                // Runs after delivery, so any change the listener makes to the user profile while
                // handling the response is seen here; a cleared profile sends an empty email.
                triggerLogoutEvent();
            }
        };
        RequestParams params = new RequestParams();
        new RepoRepository(repositoryResponse, RepoType.API, "Accounts/Logout", params).provideRepoResponse();
    }

    /**
     * Sends caller-built params under "Anchors/List/"; results are tagged with that key and
     * failures are forwarded.
     */
    public void provideOurTeamData(RequestParams params) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
                if (listener != null) {
                    handleErrorResponse(message);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "Anchors/List/");
                }
            }
        };
        new RepoRepository(repositoryResponse, RepoType.API, "Anchors/List/", params).provideRepoResponse();
    }


    /**
     * Passes the anchor url as a bare String, like provideFilterData. The result is tagged
     * "Anchors/", and failures are not reported.
     */
    public void provideAnchorDetails(String anchorURL) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "Anchors/");
                }
            }
        };
        new RepoRepository(repositoryResponse, RepoType.API, "Anchors/", anchorURL).provideRepoResponse();
    }

    /**
     * Sends caller-built params under "/Programs". Failures are forwarded, and results are tagged
     * with that key, which differs from provideProgramDetails only by the missing trailing slash.
     */
    public void provideOurPrograms(RequestParams params) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
                if (listener != null) {
                    handleErrorResponse(message);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "/Programs");
                }
            }
        };
        new RepoRepository(repositoryResponse, RepoType.API, "/Programs", params).provideRepoResponse();
    }

    /**
     * Sends caller-built params under "/Schedule/". Failures go straight to listener.onFailure,
     * and results are tagged with that key.
     */
    public void provideProgramSchedule(RequestParams params) {
        RepoRepository.RepositoryResponse repositoryResponse = new RepoRepository.RepositoryResponse() {
            @Override
            public void onFailure(String message) {
                if (listener != null) {
                    listener.onFailure(message);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    handleSettingsResponse(data, "/Schedule/");
                }
            }
        };
        new RepoRepository(repositoryResponse, RepoType.API, "/Schedule/", params).provideRepoResponse();
    }

    /**
     * Callback contract for every request above. onSuccess receives an untyped object that the
     * receiver must check with instanceof before reading apiName on the tagged types.
     */
    public interface Update {
        /**
         * Receives the repository's message unchanged, and only from the methods whose onFailure
         * forwards it.
         */
        void onFailure(String message);

        /**
         * May receive null only from provideInitialSetupData; every other path drops null results
         * before they get here.
         */
        void onSuccess(Object data);
    }
}
