/*
 * Keeps the LiveData streams a TV channel screen observes and fills them from two sources: network
 * calls made through AppController, and JSON copies of earlier responses kept through
 * CacheApiRepository. Each loadX method builds a one-use AppController whose Update callback casts
 * the result, checks for status 1 and posts it, and several of them also write the response back
 * with cacheResponse. Each loadCachedX method observes the stored row for a key, parses it with
 * Gson, checks that the stored apiName matches, and posts to the same LiveData the network path
 * uses, so observers see whichever post lands last. Paired boolean flags make most sections accept
 * only their first network result and their first cached emission for the ViewModel's lifetime.
 * Episode schedules are trimmed to episodes that have not ended and sorted by start time before
 * posting, and the remove methods edit the current contest or poll list and its views in place.
 */
package com.bellelio.mia.model.view_model;

import android.app.Application;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.bellelio.mia.config.Config;
import com.bellelio.mia.controller.AppController;
import com.bellelio.mia.fragment.TvChannelFragment;
import com.bellelio.mia.model.pojo.BaseResponse;
import com.bellelio.mia.model.pojo.BaseResponseResultArray;
import com.bellelio.mia.model.pojo.Episode;
import com.bellelio.mia.model.pojo.Result;
import com.bellelio.mia.room.entities.CacheApiResponse;
import com.bellelio.mia.room.repo.CacheApiRepository;
import com.bellelio.mia.util.CommonFunctions;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ChannelViewModel extends ParentChannelViewModel {

    /**
     * Private, unlike the other streams, and written only through handleSettingsResponse, from
     * either the network or the cache, and then only with responses whose status is 1.
     */
    private MutableLiveData<BaseResponse> channelStructure;
    public MutableLiveData<BaseResponse> channelGallery;
    public MutableLiveData<BaseResponse> livePrograms;
    /**
     * isCachedLiveProgramsLoaded makes the cached live-programs observer act on its first emission
     * only.
     */
    private boolean isLiveProgramsLoaded = false;
    private boolean isCachedLiveProgramsLoaded = false;
    public MutableLiveData<BaseResponse> currentPrograms;
    /**
     * These two flags are public, unlike the other pairs. loadOurCurrentPrograms and
     * loadCachedOurCurrentPrograms each set their own flag on their first callback and return
     * early after that, and nothing in this class sets them back to false.
     */
    public boolean isOurCurrentProgramsLoaded = false;
    public boolean isCachedOurCurrentProgramsLoaded = false;
    public MutableLiveData<BaseResponse> recommendedPrograms;
    /**
     * Each isXLoaded flag guards a network callback and each isCachedXLoaded flag guards a cache
     * observer. Both start false, flip to true on the first callback, and stay true, so a section
     * gets at most one network post and one cached post per ViewModel.
     */
    private boolean isRecommendedProgramsLoaded = false;
    private boolean isCachedRecommendedProgramsLoaded = false;
    public MutableLiveData<BaseResponse> mostPopular;
    private boolean isMostPopularLoaded = false;
    private boolean isCachedMostPopularLoaded = false;
    public MutableLiveData<BaseResponse> recommendedSeries;
    private boolean isRecommendedSeries = false;
    private boolean isCachedRecommendedSeries = false;
    /**
     * The two submit streams receive every non-null submit response whatever its status. An
     * observer that only wants successes has to check getStatus() itself, as removeAContest and
     * removeAPoll do.
     */
    public MutableLiveData<BaseResponse> onlinePollSubmit;
    public MutableLiveData<BaseResponse> contestSubmit;
    /**
     * Result-array streams are never cached and have no one-shot flag, so every successful load
     * with status 1 posts again.
     */
    public MutableLiveData<BaseResponseResultArray> contestResults;
    public MutableLiveData<BaseResponseResultArray> pollResults;
    public MutableLiveData<BaseResponse> programHighlights;
    private boolean isProgramHighlightsLoaded = false;
    private boolean isCachedProgramHighlightsLoaded = false;
    /**
     * Besides receiving network results, these two streams have their current list edited in place
     * by removeAPoll and removeAContest.
     */
    public MutableLiveData<BaseResponseResultArray> onlinePolls;
    public MutableLiveData<BaseResponseResultArray> contests;
    public MutableLiveData<BaseResponse> weChoseForYou;
    private boolean isWeChoseForYou = false;
    private boolean isCachedWeChoseForYou = false;
    public MutableLiveData<BaseResponse> latestNews;
    private boolean isNewsLoaded = false;
    private boolean isCachedNewsLoaded = false;
    /**
     * Banner streams are filled only from the network. A failed call leaves whatever value they
     * already hold.
     */
    public MutableLiveData<BaseResponseResultArray> campaignBigBanner;
    public MutableLiveData<BaseResponseResultArray> campaignSmallBanner;
    public MutableLiveData<BaseResponseResultArray> campaignTopSliderBanner;

    /**
     * One repository per ViewModel, created in the constructor. All cache reads go through
     * getCachedApiResponse and all writes through insert.
     */
    private CacheApiRepository cacheApiRepository;
    private LiveData<CacheApiResponse> cacheApiResponseLiveData;
    /**
     * Owner for the two cached loaders that use LiveData.observe instead of observeCachedForever.
     * It must be set with setLifeCycleOwner before loadCachedChannelGallery or
     * loadCachedLivePrograms runs, because observe needs a non-null owner. Observers registered
     * this way are dropped when that owner's lifecycle is destroyed.
     */
    private TvChannelFragment lifeCycleOwner;

    /**
     * Every stream starts empty, so getValue() returns null until its first post. removeAContest
     * and removeAPoll rely on that null check.
     */
    public ChannelViewModel(@NonNull Application application) {
        super(application);
        channelStructure = new MutableLiveData<>();
        channelGallery = new MutableLiveData<>();
        livePrograms = new MutableLiveData<>();
        currentPrograms = new MutableLiveData<>();
        recommendedPrograms = new MutableLiveData<>();
        mostPopular = new MutableLiveData<>();
        recommendedSeries = new MutableLiveData<>();
        onlinePollSubmit = new MutableLiveData<>();
        contestSubmit = new MutableLiveData<>();
        contestResults = new MutableLiveData<>();
        pollResults = new MutableLiveData<>();
        programHighlights = new MutableLiveData<>();
        onlinePolls = new MutableLiveData<>();
        contests = new MutableLiveData<>();
        weChoseForYou = new MutableLiveData<>();
        latestNews = new MutableLiveData<>();
        campaignBigBanner = new MutableLiveData<>();
        campaignSmallBanner = new MutableLiveData<>();
        campaignTopSliderBanner = new MutableLiveData<>();
        cacheApiRepository = new CacheApiRepository(application);
    }

    /**
     * Writes the whole response as JSON under the response's own getApiName(), not under any
     * argument. A cached loader therefore finds the row only when it asks for exactly that string.
     * A null response stores nothing.
     */
    private void cacheResponse(BaseResponse baseResponse) {
        if (baseResponse != null) {
            CacheApiResponse cacheApiResponse = new CacheApiResponse();
            cacheApiResponse.setApiName(baseResponse.getApiName());
            cacheApiResponse.setResponse(new Gson().toJson(baseResponse));
            insert(cacheApiResponse);
        }
    }

    /**
     * Works on the response in place and returns the same object. It drops every episode for which
     * CommonFunctions.isNowOrFuture(endTime) is false, then sorts the survivors by start time. If
     * the response, its result or its episode list is null, the response passes through unchanged.
     * For example, episodes ending at 18:00, 22:00 and 20:00 when it is 19:00, and starting at
     * 17:00, 21:00 and 19:00, leave the 19:00 and 21:00 episodes in that order.
     */
    private BaseResponse getFilteredNowOnwardsEpisodes(BaseResponse baseResponse) {
        if (baseResponse != null && baseResponse.getResult() != null && baseResponse.getResult().getEpisodes() != null) {
            // Removing through the iterator avoids the ConcurrentModificationException that
            // list.remove inside a for-each loop would raise. It also needs a modifiable list,
            // which Gson's default ArrayList is.
            Iterator<Episode> iterator = baseResponse.getResult().getEpisodes().iterator();
            while (iterator.hasNext()) {
                Episode episode = iterator.next();
                if (!CommonFunctions.isNowOrFuture(episode.getEndTime())) {
                    iterator.remove();
                }
            }
            // The sorted list is the same list object, so setEpisodes only reassigns what the
            // result already holds.
            baseResponse.getResult().setEpisodes(getSortedEpisodeSchedule(baseResponse.getResult().getEpisodes()));
        }
        return baseResponse;
    }

    /**
     * Sorts in place and returns the list it was given, or null for null, which lets the caller
     * pass the value straight back to setEpisodes.
     */
    private List<Episode> getSortedEpisodeSchedule(List<Episode> episodes) {
        if (episodes != null) {
            Collections.sort(episodes, new Comparator<Episode>() {
                @Override
                public int compare(Episode episode_1, Episode episode_2) {
                    long miliseconds_1 = CommonFunctions.getMillisecondsFromString(episode_1.getStartTime());
                    long miliseconds_2 = CommonFunctions.getMillisecondsFromString(episode_2.getStartTime());
                    // Long.compareTo gives -1, 0 or 1 without the overflow that casting a long
                    // difference to int could cause. For starts of 21:00 and 19:00 it returns 1,
                    // so 19:00 sorts first. Equal start times return 0, and since Collections.sort
                    // is stable those episodes keep their previous order.
                    return Long.valueOf(miliseconds_1).compareTo(miliseconds_2);
                }
            });
            return episodes;
        }
        return null;
    }

    /**
     * Casts the callback payload to BaseResponse, so a payload of any other type throws
     * ClassCastException. It posts only when the status is 1 but returns the response whatever its
     * status, which lets loadChannelStructure cache non-success responses too. Null in gives null
     * out and posts nothing.
     */
    private BaseResponse handleSettingsResponse(Object responseObject) {
        if (responseObject != null) {
            BaseResponse response = (BaseResponse) responseObject;
            if (response.getStatus() == 1) {
                // Reads the field through the getter at call time, so a LiveData swapped in with
                // setChannelStructure receives later posts.
                getChannelStructure().postValue(response);
            }
            return response;
        }
        return null;
    }

    /**
     * Null-safe setter for the source flag. Every cached loader here passes false and every
     * network loader passes true.
     */
    private void setBaseResponseSource(BaseResponse baseResponse, boolean fromCache) {
        if (baseResponse != null) {
            baseResponse.setFromCache(fromCache);
        }
    }

    /**
     * Returns the repository's LiveData for this key. Loaders fetch a fresh one on every call, so
     * calling the same loader twice registers a second observer.
     */
    public LiveData<CacheApiResponse> getCachedApiResponse(@NonNull String api_name) {
        return cacheApiRepository.getResponse(api_name);
    }

    /**
     * The getters hand out the live instances that observers attach to. They return whatever the
     * matching setter last stored.
     */
    public MutableLiveData<BaseResponseResultArray> getCampaignBigBanner() {
        return campaignBigBanner;
    }

    public MutableLiveData<BaseResponseResultArray> getCampaignSmallBanner() {
        return campaignSmallBanner;
    }

    public MutableLiveData<BaseResponseResultArray> getCampaignTopSliderBanner() {
        return campaignTopSliderBanner;
    }

    public MutableLiveData<BaseResponse> getChannelGallery() {
        return channelGallery;
    }

    public MutableLiveData<BaseResponse> getChannelStructure() {
        return channelStructure;
    }

    public MutableLiveData<BaseResponseResultArray> getContestResults() {
        return contestResults;
    }

    public MutableLiveData<BaseResponse> getContestSubmit() {
        return contestSubmit;
    }

    public MutableLiveData<BaseResponseResultArray> getContests() {
        return contests;
    }

    public MutableLiveData<BaseResponse> getCurrentPrograms() {
        return currentPrograms;
    }

    public MutableLiveData<BaseResponse> getLatestNews() {
        return latestNews;
    }

    public MutableLiveData<BaseResponse> getLivePrograms() {
        return livePrograms;
    }

    public MutableLiveData<BaseResponse> getMostPopular() {
        return mostPopular;
    }

    public MutableLiveData<BaseResponse> getOnlinePollSubmit() {
        return onlinePollSubmit;
    }

    public MutableLiveData<BaseResponseResultArray> getOnlinePolls() {
        return onlinePolls;
    }

    public MutableLiveData<BaseResponseResultArray> getPollResults() {
        return pollResults;
    }

    public MutableLiveData<BaseResponse> getProgramHighlights() {
        return programHighlights;
    }

    public MutableLiveData<BaseResponse> getRecommendedPrograms() {
        return recommendedPrograms;
    }

    public MutableLiveData<BaseResponse> getRecommendedSeries() {
        return recommendedSeries;
    }

    public MutableLiveData<BaseResponse> getWeChoseForYou() {
        return weChoseForYou;
    }

    /**
     * Every write, including those made by cacheResponse, goes through here, and the cached
     * loaders read those rows back by the same apiName.
     */
    public void insert(CacheApiResponse cacheApiResponse) {
        cacheApiRepository.insert(cacheApiResponse);
    }

    /**
     * Has no one-shot flag, so every emission of this row posts again, filtered against the clock
     * at that moment. loadChannelGallery never calls cacheResponse, so this class never writes the
     * row that this method reads.
     */
    public void loadCachedChannelGallery(String api_name, int limit) {
        if (!TextUtils.isEmpty(api_name)) {
            getCachedApiResponse(api_name).observe(lifeCycleOwner, new Observer<CacheApiResponse>() {
                @Override
                public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {
                    if (cacheApiResponse != null) {
                        String response = cacheApiResponse.getResponse();
                        if (!TextUtils.isEmpty(response)) {
                            BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                            // Compares the stored apiName with the requested key, so a row whose
                            // stored name differs is skipped without posting.
                            if (baseResponse != null && baseResponse.getApiName().equals(api_name)) {
                                // Filtering at read time drops episodes that have ended since the
                                // row was stored, so stale schedule entries are not shown.
                                baseResponse = getFilteredNowOnwardsEpisodes(baseResponse);
                                setBaseResponseSource(baseResponse, false);
                                channelGallery.postValue(baseResponse);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the key exactly as loadChannelStructure builds its request URL, because cacheResponse
     * stores the structure under its apiName and the lookup only hits if that equals this URL. For
     * example, api_name 7 gives getBaseUrl() followed by Channel/7/Structure.
     */
    public void loadCachedChannelStructure(String api_name) {
        String url = Config.getBaseUrl() + "Channel/" + api_name + "/Structure";
        if (!TextUtils.isEmpty(url)) {
            // observeForever keeps this observer registered after the fragment goes away, until
            // this loader runs again or the ViewModel is cleared, and it has no one-shot flag.
            // Every later insert for this URL, including the one
            // loadChannelStructure makes, posts the structure again.
            observeCachedForever("ChannelStructure", getCachedApiResponse(url), new Observer<CacheApiResponse>() {
                @Override
                public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {
                    if (cacheApiResponse != null) {
                        String response = cacheApiResponse.getResponse();
                        if (!TextUtils.isEmpty(response)) {
                            BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                            if (baseResponse != null && url.equals(baseResponse.getApiName())) {
                                // Going through handleSettingsResponse applies the same status-1
                                // check to the cached copy as to a network result.
                                handleSettingsResponse(baseResponse);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Observes the cached news row and posts it once to latestNews. The api_name must be the same
     * string the news response carries as its apiName, or nothing is posted.
     */
    public void loadCachedLatestNews(String api_name, int limit) {
        if (!TextUtils.isEmpty(api_name)) {
            observeCachedForever("LatestNews", getCachedApiResponse(api_name), new Observer<CacheApiResponse>() {
                @Override
                public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {
                    // The flag flips before any null, empty or apiName check. If the first
                    // emission carries no usable row, that emission still uses up the single
                    // chance, and a row written later is ignored.
                    if (isCachedNewsLoaded) {
                        return;
                    } else {
                        isCachedNewsLoaded = true;
                    }
                    if (cacheApiResponse != null) {
                        String response = cacheApiResponse.getResponse();
                        if (!TextUtils.isEmpty(response)) {
                            BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                            if (baseResponse != null && api_name.equals(baseResponse.getApiName())) {
                                setBaseResponseSource(baseResponse, false);
                                latestNews.postValue(baseResponse);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Like loadCachedChannelGallery, this is tied to lifeCycleOwner and trims ended episodes, but
     * it adds a one-shot flag, so only the first emission is posted.
     */
    public void loadCachedLivePrograms(String api_name, int limit) {
        if (!TextUtils.isEmpty(api_name)) {
            getCachedApiResponse(api_name).observe(lifeCycleOwner, new Observer<CacheApiResponse>() {
                @Override
                public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {
                    // Set on the first emission even when that emission is null or does not match,
                    // so a later row never reaches livePrograms through this observer.
                    if (isCachedLiveProgramsLoaded) {
                        return;
                    } else {
                        isCachedLiveProgramsLoaded = true;
                    }
                    if (cacheApiResponse != null) {
                        String response = cacheApiResponse.getResponse();
                        if (!TextUtils.isEmpty(response)) {
                            BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                            if (baseResponse != null && api_name.equals(baseResponse.getApiName())) {
                                // Filtering runs on the parsed copy, so the stored JSON keeps
                                // every episode while the posted value holds only the current and
                                // later ones.
                                baseResponse = getFilteredNowOnwardsEpisodes(baseResponse);
                                setBaseResponseSource(baseResponse, false);
                                livePrograms.postValue(baseResponse);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts the cached most-popular row once, with no status check. A stored non-success response,
     * which loadMostPopular does cache, would be posted as is.
     */
    public void loadCachedMostPopular(String api_name, int limit) {
        if (!TextUtils.isEmpty(api_name)) {
            observeCachedForever("MostPopular", getCachedApiResponse(api_name), new Observer<CacheApiResponse>() {
                @Override
                public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {
                    // Set before the row is examined, so an empty first emission uses up the one
                    // cached post.
                    if (isCachedMostPopularLoaded) {
                        return;
                    } else {
                        isCachedMostPopularLoaded = true;
                    }
                    if (cacheApiResponse != null) {
                        String response = cacheApiResponse.getResponse();
                        if (!TextUtils.isEmpty(response)) {
                            BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                            if (baseResponse != null && api_name.equals(baseResponse.getApiName())) {
                                setBaseResponseSource(baseResponse, false);
                                mostPopular.postValue(baseResponse);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Same one-shot pattern as the other cached loaders, posting into currentPrograms. It shares
     * that stream with loadOurCurrentPrograms, so the later of the two posts wins.
     */
    public void loadCachedOurCurrentPrograms(String api_name, int limit) {
        if (!TextUtils.isEmpty(api_name)) {
            observeCachedForever("OurCurrentPrograms", getCachedApiResponse(api_name), new Observer<CacheApiResponse>() {
                @Override
                public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {
                    if (isCachedOurCurrentProgramsLoaded) {
                        return;
                    } else {
                        isCachedOurCurrentProgramsLoaded = true;
                    }
                    if (cacheApiResponse != null) {
                        String response = cacheApiResponse.getResponse();
                        if (!TextUtils.isEmpty(response)) {
                            BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                            if (baseResponse != null && api_name.equals(baseResponse.getApiName())) {
                                setBaseResponseSource(baseResponse, false);
                                currentPrograms.postValue(baseResponse);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Cached counterpart of loadProgramHighlights. It posts the first matching row into
     * programHighlights and ignores every emission after the first.
     */
    public void loadCachedProgramHighlights(String api_name, int limit) {
        if (!TextUtils.isEmpty(api_name)) {
            observeCachedForever("ProgramHighlights", getCachedApiResponse(api_name), new Observer<CacheApiResponse>() {
                @Override
                public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {
                    if (isCachedProgramHighlightsLoaded) {
                        return;
                    } else {
                        isCachedProgramHighlightsLoaded = true;
                    }
                    if (cacheApiResponse != null) {
                        String response = cacheApiResponse.getResponse();
                        if (!TextUtils.isEmpty(response)) {
                            BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                            if (baseResponse != null && api_name.equals(baseResponse.getApiName())) {
                                setBaseResponseSource(baseResponse, false);
                                programHighlights.postValue(baseResponse);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Cached counterpart of loadRecommendedPrograms. Because insert is followed by a new emission,
     * the network path's own cacheResponse call can trigger this observer, but the flag has
     * already stopped it by then if it fired once.
     */
    public void loadCachedRecommendedPrograms(String api_name, int limit) {
        if (!TextUtils.isEmpty(api_name)) {
            observeCachedForever("RecommendedPrograms", getCachedApiResponse(api_name), new Observer<CacheApiResponse>() {
                @Override
                public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {
                    if (isCachedRecommendedProgramsLoaded) {
                        return;
                    } else {
                        isCachedRecommendedProgramsLoaded = true;
                    }
                    if (cacheApiResponse != null) {
                        String response = cacheApiResponse.getResponse();
                        if (!TextUtils.isEmpty(response)) {
                            BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                            if (baseResponse != null && api_name.equals(baseResponse.getApiName())) {
                                setBaseResponseSource(baseResponse, false);
                                recommendedPrograms.postValue(baseResponse);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Cached counterpart of loadRecommendedSeries, using isCachedRecommendedSeries as its one-shot
     * guard.
     */
    public void loadCachedRecommendedSeries(String api_name, int limit) {
        if (!TextUtils.isEmpty(api_name)) {
            observeCachedForever("RecommendedSeries", getCachedApiResponse(api_name), new Observer<CacheApiResponse>() {
                @Override
                public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {
                    if (isCachedRecommendedSeries) {
                        return;
                    } else {
                        isCachedRecommendedSeries = true;
                    }
                    if (cacheApiResponse != null) {
                        String response = cacheApiResponse.getResponse();
                        if (!TextUtils.isEmpty(response)) {
                            BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                            if (baseResponse != null && api_name.equals(baseResponse.getApiName())) {
                                setBaseResponseSource(baseResponse, false);
                                recommendedSeries.postValue(baseResponse);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Cached counterpart of loadWeChoseForYou. As in the others, no episode filtering is applied
     * to this section.
     */
    public void loadCachedWeChoseForYou(String api_name, int limit) {
        if (!TextUtils.isEmpty(api_name)) {
            observeCachedForever("WeChoseForYou", getCachedApiResponse(api_name), new Observer<CacheApiResponse>() {
                @Override
                public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {
                    if (isCachedWeChoseForYou) {
                        return;
                    } else {
                        isCachedWeChoseForYou = true;
                    }
                    if (cacheApiResponse != null) {
                        String response = cacheApiResponse.getResponse();
                        if (!TextUtils.isEmpty(response)) {
                            BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                            if (baseResponse != null && api_name.equals(baseResponse.getApiName())) {
                                setBaseResponseSource(baseResponse, false);
                                weChoseForYou.postValue(baseResponse);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Creates a new AppController per call, passes api_name and limit straight to it, and posts
     * only results whose status is 1. Failures are dropped silently, so the stream keeps its
     * previous value.
     */
    public void loadCampaignBigBanner(String api_name, int limit) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    // The cast assumes the controller hands back a BaseResponseResultArray for
                    // this call, and any other type throws here.
                    BaseResponseResultArray responseResultArray = (BaseResponseResultArray) response;
                    if (responseResultArray.getStatus() == 1) {
                        campaignBigBanner.postValue(responseResultArray);
                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

        appController.provideCampaignBigBanner(api_name, limit);
    }

    /**
     * Same flow as loadCampaignBigBanner, feeding campaignSmallBanner.
     */
    public void loadCampaignSmallBanner(String api_name, int limit) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    BaseResponseResultArray responseResultArray = (BaseResponseResultArray) response;
                    if (responseResultArray.getStatus() == 1) {
                        campaignSmallBanner.postValue(responseResultArray);
                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

        appController.provideCampaignSmallBanner(api_name, limit);
    }

    /**
     * Same flow as loadCampaignBigBanner, feeding campaignTopSliderBanner.
     */
    public void loadCampaignTopSliderBanner(String api_name, int limit) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    BaseResponseResultArray responseResultArray = (BaseResponseResultArray) response;
                    if (responseResultArray.getStatus() == 1) {
                        campaignTopSliderBanner.postValue(responseResultArray);
                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

        appController.provideCampaignTopSliderBanner(api_name, limit);
    }

    /**
     * Posts the gallery with ended episodes removed and sorted by start. Unlike the news-style
     * loaders it neither caches the response nor uses a one-shot flag, so each call can post
     * again.
     */
    public void loadChannelGallery(String api_name, int limit) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    BaseResponse baseResponse = (BaseResponse) response;
                    if (baseResponse.getStatus() == 1) {
                        baseResponse = getFilteredNowOnwardsEpisodes(baseResponse);
                        setBaseResponseSource(baseResponse, true);
                        channelGallery.postValue(baseResponse);
                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

        appController.provideChannelGallery(api_name, limit);
    }

    /**
     * Sends the full structure URL rather than the bare api_name. On success it posts through
     * handleSettingsResponse and then caches whatever non-null response came back, including ones
     * with a status other than 1.
     */
    public void loadChannelStructure(String api_name) {
        String url = Config.getBaseUrl() + "Channel/" + api_name + "/Structure";
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object response) {
                BaseResponse baseResponse = handleSettingsResponse(response);
                // Runs after the post, so the cache write never delays delivery. A cached observer
                // on the same URL later sees this row and sends it through handleSettingsResponse
                // again.
                cacheResponse(baseResponse);
            }

            @Override
            public void onFailure(String error) {

            }
        });

        appController.provideChannelStructure(url);
    }

    /**
     * Loads the contest list into contests, the list that removeAContest later edits. Each
     * successful status-1 result replaces the previous value.
     */
    public void loadContest(String api_name, int limit) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    BaseResponseResultArray responseResultArray = (BaseResponseResultArray) response;
                    if (responseResultArray.getStatus() == 1) {
                        contests.postValue(responseResultArray);
                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

        appController.provideContest(api_name, limit);
    }

    /**
     * Posts contest results with status 1 and ignores failures.
     */
    public void loadContestResults(String api_name, int limit) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    BaseResponseResultArray responseResultArray = (BaseResponseResultArray) response;
                    if (responseResultArray.getStatus() == 1) {
                        contestResults.postValue(responseResultArray);
                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

        appController.provideContestResults(api_name, limit);
    }

    /**
     * Only the first successful callback for the ViewModel's lifetime is used. Later calls still
     * send the request, but their results are discarded. postValue delivers on the main thread,
     * and if this and the cached post are both pending, only the last one set reaches observers.
     */
    public void loadLatestNews(String api_name, int limit) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object response) {
                if (isNewsLoaded) {
                    return;
                } else {
                    isNewsLoaded = true;
                }
                if (response != null) {
                    BaseResponse baseResponse = (BaseResponse) response;
                    if (baseResponse.getStatus() == 1) {
                        setBaseResponseSource(baseResponse, true);
                        latestNews.postValue(baseResponse);
                    }
                    // Sits outside the status check, so any non-null response is stored, and
                    // loadCachedLatestNews can later post it without checking its status.
                    cacheResponse(baseResponse);
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

        appController.provideLatestNews(api_name, limit);
    }

    /**
     * Has no one-shot flag and no cache write: every status-1 result is filtered, sorted and
     * posted.
     */
    public void loadLivePrograms(String api_name, int limit) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    BaseResponse baseResponse = (BaseResponse) response;
                    if (baseResponse.getStatus() == 1) {
                        baseResponse = getFilteredNowOnwardsEpisodes(baseResponse);
                        setBaseResponseSource(baseResponse, true);
                        livePrograms.postValue(baseResponse);
                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

        appController.provideLivePrograms(api_name, limit);
    }

    /**
     * One-shot network load for mostPopular. It caches the response whatever its status and posts
     * only status 1.
     */
    public void loadMostPopular(String api_name, int limit) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object response) {
                if (isMostPopularLoaded) {
                    return;
                } else {
                    isMostPopularLoaded = true;
                }
                if (response != null) {
                    BaseResponse baseResponse = (BaseResponse) response;
                    if (baseResponse.getStatus() == 1) {
                        setBaseResponseSource(baseResponse, true);
                        mostPopular.postValue(baseResponse);
                    }
                    cacheResponse(baseResponse);
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

        appController.provideMostPopular(api_name, limit);
    }

    /**
     * Loads the poll list that removeAPoll later edits in place. Each status-1 result replaces it.
     */
    public void loadOnlinePolls(String api_name, int limit) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    BaseResponseResultArray responseResultArray = (BaseResponseResultArray) response;
                    if (responseResultArray.getStatus() == 1) {
                        onlinePolls.postValue(responseResultArray);
                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

        appController.provideOnlinePolls(api_name, limit);
    }

    /**
     * One-shot load into currentPrograms using the public isOurCurrentProgramsLoaded flag. It
     * caches every non-null response.
     */
    public void loadOurCurrentPrograms(String api_name, int limit) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object response) {
                if (isOurCurrentProgramsLoaded) {
                    return;
                } else {
                    isOurCurrentProgramsLoaded = true;
                }
                if (response != null) {
                    BaseResponse baseResponse = (BaseResponse) response;
                    if (baseResponse.getStatus() == 1) {
                        setBaseResponseSource(baseResponse, true);
                        currentPrograms.postValue(baseResponse);
                    }
                    cacheResponse(baseResponse);
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

        appController.provideOurCurrentPrograms(api_name, limit);
    }

    /**
     * Posts poll results with status 1. It has no flag, so every call can post again.
     */
    public void loadPollResults(String api_name, int limit) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    BaseResponseResultArray responseResultArray = (BaseResponseResultArray) response;
                    if (responseResultArray.getStatus() == 1) {
                        pollResults.postValue(responseResultArray);
                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

        appController.providePollResults(api_name, limit);
    }

    /**
     * One-shot load into programHighlights. Its cacheResponse call supplies the row that
     * loadCachedProgramHighlights reads.
     */
    public void loadProgramHighlights(String api_name, int limit) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object response) {
                if (isProgramHighlightsLoaded) {
                    return;
                } else {
                    isProgramHighlightsLoaded = true;
                }
                if (response != null) {
                    BaseResponse baseResponse = (BaseResponse) response;
                    if (baseResponse.getStatus() == 1) {
                        setBaseResponseSource(baseResponse, true);
                        programHighlights.postValue(baseResponse);
                    }
                    cacheResponse(baseResponse);
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

        appController.provideProgramHighlights(api_name, limit);
    }

    /**
     * One-shot load into recommendedPrograms. The flag is set before the null check, so a null
     * first payload uses up the only chance.
     */
    public void loadRecommendedPrograms(String api_name, int limit) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object response) {
                if (isRecommendedProgramsLoaded) {
                    return;
                } else {
                    isRecommendedProgramsLoaded = true;
                }
                if (response != null) {
                    BaseResponse baseResponse = (BaseResponse) response;
                    if (baseResponse.getStatus() == 1) {
                        setBaseResponseSource(baseResponse, true);
                        recommendedPrograms.postValue(baseResponse);
                    }
                    cacheResponse(baseResponse);
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

        appController.provideRecommendedPrograms(api_name, limit);
    }

    /**
     * One-shot load into recommendedSeries, guarded by isRecommendedSeries.
     */
    public void loadRecommendedSeries(String api_name, int limit) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object response) {
                if (isRecommendedSeries) {
                    return;
                } else {
                    isRecommendedSeries = true;
                }
                if (response != null) {
                    BaseResponse baseResponse = (BaseResponse) response;
                    if (baseResponse.getStatus() == 1) {
                        setBaseResponseSource(baseResponse, true);
                        recommendedSeries.postValue(baseResponse);
                    }
                    cacheResponse(baseResponse);
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

        appController.provideRecommendedSeries(api_name, limit);
    }

    /**
     * Last of the one-shot loaders. It posts status-1 results into weChoseForYou and caches every
     * non-null response.
     */
    public void loadWeChoseForYou(String api_name, int limit) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object response) {
                if (isWeChoseForYou) {
                    return;
                } else {
                    isWeChoseForYou = true;
                }
                if (response != null) {
                    BaseResponse baseResponse = (BaseResponse) response;
                    if (baseResponse.getStatus() == 1) {
                        setBaseResponseSource(baseResponse, true);
                        weChoseForYou.postValue(baseResponse);
                    }
                    cacheResponse(baseResponse);
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

        appController.provideWeChoseForYou(api_name, limit);
    }

    /**
     * Passes the three keys straight to submitContest and posts any non-null response, so a failed
     * submission with status other than 1 still reaches contestSubmit observers.
     */
    public void onlineContestSubmit(int contestKey, int programKey, int value) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    BaseResponse baseResponse = (BaseResponse) response;
                    contestSubmit.postValue(baseResponse);
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

        appController.submitContest(contestKey, programKey, value);
    }

    /**
     * Same as onlineContestSubmit, but for polls: every non-null response goes to onlinePollSubmit
     * whatever its status.
     */
    public void onlinePollSubmit(int pollId, int keyId, int pollAnswerKey) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    BaseResponse baseResponse = (BaseResponse) response;
                    onlinePollSubmit.postValue(baseResponse);
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

        appController.submitOnlinePoll(pollId, keyId, pollAnswerKey);
    }

    /**
     * Meant to run with the submit response. It does nothing unless that response has status 1. It
     * removes every contest whose id equals contestKey from the current list, including
     * duplicates, then detaches linearLayout_two from linearLayout_one and from layoutList. It
     * must run on the main thread because it changes the view tree.
     */
    public void removeAContest(BaseResponse baseResponse, int contestKey, LinearLayout linearLayout_one, LinearLayout linearLayout_two, List<LinearLayout> layoutList) {
        if (baseResponse != null && baseResponse.getStatus() == 1) {
            BaseResponseResultArray contestResult = getContests().getValue();
            if (contestResult != null && contestResult.getResult() != null) {
                Iterator<Result> iterator = contestResult.getResult().iterator();
                while (iterator.hasNext()) {
                    Result result = iterator.next();
                    if (result.getContestId() == contestKey) {
                        // Removes from the list held by the LiveData itself, so observers reading
                        // getValue() see the change before the post below arrives.
                        iterator.remove();
                    }
                }
            }
            if (layoutList != null && linearLayout_two != null) {
                // List.remove drops only the first matching entry of layoutList.
                layoutList.remove(linearLayout_two);
            }
            if (linearLayout_one != null && linearLayout_two != null) {
                linearLayout_one.removeView(linearLayout_two);
            }
            if (contests != null) {
                // Posts the same, already-edited object to notify observers. If the stream never
                // had a value, this posts null.
                contests.postValue(getContests().getValue());
            }
        }
    }

    /**
     * Poll counterpart of removeAContest. It matches on getPollId() against pollKey, removes every
     * match, detaches the row view from its parent and from layoutList, and re-posts the edited
     * onlinePolls value, or null if there was none.
     */
    public void removeAPoll(BaseResponse baseResponse, int pollKey, LinearLayout linearLayout_one, LinearLayout linearLayout_two, List<LinearLayout> layoutList) {
        if (baseResponse != null && baseResponse.getStatus() == 1) {
            BaseResponseResultArray pollResult = getOnlinePolls().getValue();
            if (pollResult != null && pollResult.getResult() != null) {
                Iterator<Result> iterator = pollResult.getResult().iterator();
                while (iterator.hasNext()) {
                    Result result = iterator.next();
                    if (result.getPollId() == pollKey) {
                        iterator.remove();
                    }
                }
            }
            if (layoutList != null && linearLayout_two != null) {
                layoutList.remove(linearLayout_two);
            }
            if (linearLayout_one != null && linearLayout_two != null) {
                linearLayout_one.removeView(linearLayout_two);
            }
            if (onlinePolls != null) {
                // Re-posting the same instance triggers observers even though the object reference
                // did not change.
                onlinePolls.postValue(getOnlinePolls().getValue());
            }
        }
    }

    /**
     * Detaches a child view without touching any stream data. It does nothing if either layout is
     * null.
     */
    public void removeFromView(LinearLayout linearLayout_one, LinearLayout linearLayout_two) {
        if (linearLayout_one != null && linearLayout_two != null) {
            linearLayout_one.removeView(linearLayout_two);
        }
    }

    /**
     * Replacing a stream leaves observers on the old instance without further updates. Callbacks
     * read the field only when they run, so requests already in flight post to the new instance.
     */
    public void setCampaignBigBanner(MutableLiveData<BaseResponseResultArray> campaignBigBanner) {
        this.campaignBigBanner = campaignBigBanner;
    }

    public void setCampaignSmallBanner(MutableLiveData<BaseResponseResultArray> campaignSmallBanner) {
        this.campaignSmallBanner = campaignSmallBanner;
    }

    public void setCampaignTopSliderBanner(MutableLiveData<BaseResponseResultArray> campaignTopSliderBanner) {
        this.campaignTopSliderBanner = campaignTopSliderBanner;
    }

    public void setChannelGallery(MutableLiveData<BaseResponse> channelGallery) {
        this.channelGallery = channelGallery;
    }

    /**
     * The same swap rule holds here: handleSettingsResponse reads this field through
     * getChannelStructure() at post time.
     */
    public void setChannelStructure(MutableLiveData<BaseResponse> channelStructure) {
        this.channelStructure = channelStructure;
    }

    public void setContestResults(MutableLiveData<BaseResponseResultArray> contestResults) {
        this.contestResults = contestResults;
    }

    public void setContestSubmit(MutableLiveData<BaseResponse> contestSubmit) {
        this.contestSubmit = contestSubmit;
    }

    public void setContests(MutableLiveData<BaseResponseResultArray> contests) {
        this.contests = contests;
    }

    public void setCurrentPrograms(MutableLiveData<BaseResponse> currentPrograms) {
        this.currentPrograms = currentPrograms;
    }

    public void setLatestNews(MutableLiveData<BaseResponse> latestNews) {
        this.latestNews = latestNews;
    }

    /**
     * Must be called before loadCachedChannelGallery or loadCachedLivePrograms, which pass this
     * fragment to LiveData.observe as the owner.
     */
    public void setLifeCycleOwner(TvChannelFragment lifeCycleOwner) {
        this.lifeCycleOwner = lifeCycleOwner;
    }

    public void setLivePrograms(MutableLiveData<BaseResponse> livePrograms) {
        this.livePrograms = livePrograms;
    }

    public void setMostPopular(MutableLiveData<BaseResponse> mostPopular) {
        this.mostPopular = mostPopular;
    }

    public void setOnlinePollSubmit(MutableLiveData<BaseResponse> onlinePollSubmit) {
        this.onlinePollSubmit = onlinePollSubmit;
    }

    public void setOnlinePolls(MutableLiveData<BaseResponseResultArray> onlinePolls) {
        this.onlinePolls = onlinePolls;
    }

    public void setPollResults(MutableLiveData<BaseResponseResultArray> pollResults) {
        this.pollResults = pollResults;
    }

    public void setProgramHighlights(MutableLiveData<BaseResponse> programHighlights) {
        this.programHighlights = programHighlights;
    }

    public void setRecommendedPrograms(MutableLiveData<BaseResponse> recommendedPrograms) {
        this.recommendedPrograms = recommendedPrograms;
    }

    public void setRecommendedSeries(MutableLiveData<BaseResponse> recommendedSeries) {
        this.recommendedSeries = recommendedSeries;
    }

    /**
     * Last of the stream setters. Like the others, it replaces the instance that loadWeChoseForYou
     * and loadCachedWeChoseForYou post to.
     */
    public void setWeChoseForYou(MutableLiveData<BaseResponse> weChoseForYou) {
        this.weChoseForYou = weChoseForYou;
    }
}
