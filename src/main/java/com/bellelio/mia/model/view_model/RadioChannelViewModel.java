/*
 * Loads the parts of a channel screen, from structure and program lists to polls, contests and
 * banners, each through its own AppController callback, and publishes each result with postValue
 * into that part's MutableLiveData. For several parts the network loader also stores the response
 * as Gson JSON under its api name, and a matching loadCached method reads that row, checks the
 * stored name and posts it into the same LiveData, so cached and fresh data share one stream.
 * Private flags limit many loaders to one delivery. Live-program lists are trimmed to unfinished
 * episodes and sorted by start, on load and on a ten-second Timer.
 */
package com.bellelio.mia.model.view_model;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.bellelio.mia.config.Config;
import com.bellelio.mia.controller.AppController;
import com.bellelio.mia.fragment.RadioChannelFragment;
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
import java.util.Timer;
import java.util.TimerTask;

public class RadioChannelViewModel extends ParentChannelViewModel {
    /**
     * Private, unlike the other streams. handleSettingsResponse posts through getChannelStructure
     * rather than the field, so a LiveData swapped in by setChannelStructure receives later posts.
     */
    private MutableLiveData<BaseResponse> channelStructure = new MutableLiveData<>();
    public MutableLiveData<BaseResponse> channelGallery = new MutableLiveData<>();
    public MutableLiveData<BaseResponse> livePrograms = new MutableLiveData<>();
    /**
     * The is...Loaded and isCached... flags start false, and a loader that checks one sets it true
     * inside that same callback. They are private and nothing in this class resets them, so each
     * guarded loader delivers at most once for the life of this ViewModel.
     */
    private boolean isLiveProgramsLoaded = false;
    private boolean isCachedLiveProgramsLoaded = false;
    public MutableLiveData<BaseResponse> currentPrograms = new MutableLiveData<>();
    private boolean isOurCurrentProgramsLoaded = false;
    private boolean isCachedOurCurrentProgramsLoaded = false;
    public MutableLiveData<BaseResponse> recommendedPrograms = new MutableLiveData<>();
    private boolean isRecommendedProgramsLoaded = false;
    private boolean isCachedRecommendedProgramsLoaded = false;
    public MutableLiveData<BaseResponse> mostPopular = new MutableLiveData<>();
    private boolean isMostPopularLoaded = false;
    private boolean isCachedMostPopularLoaded = false;

    public MutableLiveData<BaseResponse> recommendedSeries = new MutableLiveData<>();
    private boolean isRecommendedSeries = false;
    private boolean isCachedRecommendedSeries = false;

    /**
     * Submit replies are posted whatever their status, so observers must check getStatus.
     * removeAPoll and removeAContest act only on status 1.
     */
    public MutableLiveData<BaseResponse> onlinePollSubmit = new MutableLiveData<>();
    public MutableLiveData<BaseResponse> contestSubmit = new MutableLiveData<>();
    /**
     * The result-array streams (contest and poll results, polls, contests and banners) hold
     * BaseResponseResultArray and are never cached or guarded by a flag.
     */
    public MutableLiveData<BaseResponseResultArray> contestResults = new MutableLiveData<>();
    public MutableLiveData<BaseResponseResultArray> pollResults = new MutableLiveData<>();
    public MutableLiveData<BaseResponse> programHighlights = new MutableLiveData<>();
    private boolean isProgramHighlightsLoaded = false;
    private boolean isCachedProgramHighlightsLoaded = false;
    public MutableLiveData<BaseResponseResultArray> onlinePolls = new MutableLiveData<>();
    public MutableLiveData<BaseResponseResultArray> contests = new MutableLiveData<>();
    public MutableLiveData<BaseResponse> weChoseForYou = new MutableLiveData<>();
    private boolean isWeChoseForYou = false;
    private boolean isCachedWeChoseForYou = false;

    public MutableLiveData<BaseResponse> latestNews = new MutableLiveData<>();
    private boolean isNewsLoaded = false;
    private boolean isCachedNewsLoaded = false;

    public MutableLiveData<BaseResponseResultArray> campaignBigBanner = new MutableLiveData<>();
    public MutableLiveData<BaseResponseResultArray> campaignSmallBanner = new MutableLiveData<>();
    public MutableLiveData<BaseResponseResultArray> campaignTopSliderBanner = new MutableLiveData<>();
    /**
     * Built from the Application in the constructor, so it is not tied to any fragment. Both the
     * cacheResponse writes and every loadCached read go through it.
     */
    private CacheApiRepository cacheApiRepository;
    private LiveData<CacheApiResponse> cacheApiResponseLiveData;
    /**
     * Owner passed to observe by loadCachedChannelGallery and loadCachedLivePrograms. It must be
     * set through setLifeCycleOwner before either runs, because observe reads the owner's
     * lifecycle.
     */
    private RadioChannelFragment lifeCycleOwner;

    public RadioChannelViewModel(@NonNull Application application) {
        super(application);
        cacheApiRepository = new CacheApiRepository(application);
    }

    /**
     * Casts the payload to BaseResponse, so any other type throws ClassCastException. It posts the
     * response only when the status is 1 but returns it whatever the status, so
     * loadChannelStructure caches non-1 replies too, while the cached path is filtered again here
     * on reload.
     */
    private BaseResponse handleSettingsResponse(Object response) {
        BaseResponse channelStructureResponse = null;
        if (response != null) {
            channelStructureResponse = (BaseResponse) response;
            if (channelStructureResponse.getStatus() == 1) {
                getChannelStructure().postValue(channelStructureResponse);
            }
        }
        return channelStructureResponse;
    }

    /**
     * Delegates the write to the repository. The stored row's key is whatever apiName the entity
     * carries.
     */
    public void insert(CacheApiResponse cacheApiResponse){
        cacheApiRepository.insert(cacheApiResponse);
    }

    /**
     * Stores the response under its own apiName, the key the loadCached methods look up later, and
     * skips a null response. A response whose apiName differs from a loader's expected name is
     * still stored, but that loader's name check never accepts it.
     */
    private void cacheResponse(BaseResponse cachedApiResponse) {
        if(cachedApiResponse != null){
            CacheApiResponse cacheApiResponse = new CacheApiResponse();
            cacheApiResponse.setApiName(cachedApiResponse.getApiName());
            // Serializes the whole response object, including the source flag set by
            // setBaseResponseSource if that flag is a serialized field.
            cacheApiResponse.setResponse(new Gson().toJson(cachedApiResponse));
            insert(cacheApiResponse);
        }
    }

    /**
     * Returns the repository's LiveData for the row stored under apiName. Loaders either observe
     * it with the fragment as owner or pass it to observeCachedForever.
     */
    public LiveData<CacheApiResponse> getCachedApiResponse(@NonNull String apiName) {
        return cacheApiRepository.getResponse(apiName);
    }

    /**
     * Each getter returns the field's current object. The public fields expose the same objects
     * directly.
     */
    public MutableLiveData<BaseResponse> getChannelStructure() {
        return channelStructure;
    }

    public MutableLiveData<BaseResponse> getChannelGallery() {
        return channelGallery;
    }

    public MutableLiveData<BaseResponse> getLivePrograms() {
        return livePrograms;
    }

    public MutableLiveData<BaseResponse> getCurrentPrograms() {
        return currentPrograms;
    }

    public MutableLiveData<BaseResponse> getRecommendedPrograms() {
        return recommendedPrograms;
    }

    public MutableLiveData<BaseResponse> getMostPopular() {
        return mostPopular;
    }

    public MutableLiveData<BaseResponse> getOnlinePollSubmit() {
        return onlinePollSubmit;
    }

    public MutableLiveData<BaseResponse> getContestSubmit() {
        return contestSubmit;
    }

    public MutableLiveData<BaseResponseResultArray> getContestResults() {
        return contestResults;
    }

    public MutableLiveData<BaseResponseResultArray> getPollResults() {
        return pollResults;
    }

    public MutableLiveData<BaseResponse> getProgramHighlights() {
        return programHighlights;
    }

    public MutableLiveData<BaseResponseResultArray> getOnlinePolls() {
        return onlinePolls;
    }

    public MutableLiveData<BaseResponseResultArray> getContests() {
        return contests;
    }

    public MutableLiveData<BaseResponse> getWeChoseForYou() {
        return weChoseForYou;
    }

    public MutableLiveData<BaseResponse> getLatestNews() {
        return latestNews;
    }

    public MutableLiveData<BaseResponseResultArray> getCampaignBigBanner() {
        return campaignBigBanner;
    }

    public MutableLiveData<BaseResponseResultArray> getCampaignSmallBanner() {
        return campaignSmallBanner;
    }

    public MutableLiveData<BaseResponseResultArray> getCampaignTopSliderBanner() {
        return campaignTopSliderBanner;
    }

    public MutableLiveData<BaseResponse> getRecommendedSeries() {
        return recommendedSeries;
    }

    /**
     * Setters replace the whole LiveData object. Observers attached to the previous object receive
     * nothing more. The loaders read the field only when their callback fires, so results that
     * arrive afterwards go to the new object.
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

    public void setLatestNews(MutableLiveData<BaseResponse> latestNews) {
        this.latestNews = latestNews;
    }

    public void setWeChoseForYou(MutableLiveData<BaseResponse> weChoseForYou) {
        this.weChoseForYou = weChoseForYou;
    }

    public void setContests(MutableLiveData<BaseResponseResultArray> contests) {
        this.contests = contests;
    }

    public void setOnlinePolls(MutableLiveData<BaseResponseResultArray> onlinePolls) {
        this.onlinePolls = onlinePolls;
    }

    public void setProgramHighlights(MutableLiveData<BaseResponse> programHighlights) {
        this.programHighlights = programHighlights;
    }

    public void setContestResults(MutableLiveData<BaseResponseResultArray> contestResults) {
        this.contestResults = contestResults;
    }

    public void setPollResults(MutableLiveData<BaseResponseResultArray> pollResults) {
        this.pollResults = pollResults;
    }

    public void setOnlinePollSubmit(MutableLiveData<BaseResponse> onlinePollSubmit) {
        this.onlinePollSubmit = onlinePollSubmit;
    }

    public void setContestSubmit(MutableLiveData<BaseResponse> contestSubmit) {
        this.contestSubmit = contestSubmit;
    }

    public void setChannelStructure(MutableLiveData<BaseResponse> channelStructure) {
        this.channelStructure = channelStructure;
    }

    public void setChannelGallery(MutableLiveData<BaseResponse> channelGallery) {
        this.channelGallery = channelGallery;
    }

    public void setLivePrograms(MutableLiveData<BaseResponse> livePrograms) {
        this.livePrograms = livePrograms;
    }

    public void setCurrentPrograms(MutableLiveData<BaseResponse> currentPrograms) {
        this.currentPrograms = currentPrograms;
    }

    public void setRecommendedPrograms(MutableLiveData<BaseResponse> recommendedPrograms) {
        this.recommendedPrograms = recommendedPrograms;
    }

    public void setMostPopular(MutableLiveData<BaseResponse> mostPopular) {
        this.mostPopular = mostPopular;
    }

    public void setRecommendedSeries(MutableLiveData<BaseResponse> recommendedSeries) {
        this.recommendedSeries = recommendedSeries;
    }

    /**
     * Requests the structure of one channel. On success a status-1 reply is posted, and the reply
     * is cached whatever its status. A failure is ignored and leaves the stream as it was.
     */
    public void loadChannelStructure(String channelId) {
        // loadCachedChannelStructure rebuilds this same string and accepts only cached rows whose
        // stored apiName equals it exactly.
        String url = Config.getBaseUrl() + "Channel/" + channelId + "/Structure";
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object response) {
                BaseResponse baseResponse = null;
                baseResponse = handleSettingsResponse(response);
                // Runs after the post, and cacheResponse tolerates the null that
                // handleSettingsResponse returns for a null payload.
                cacheResponse(baseResponse);
            }

            @Override
            public void onFailure(String reason) {

            }
        });
        appController.provideChannelStructure(url);
    }

    /**
     * Loads the gallery with no cache write and no one-shot flag, so every status-1 success is
     * filtered, marked as network data and posted.
     */
    public void loadChannelGallery(String url, int channelId) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object data) {
                BaseResponse channelStructureResponse ;
                if (data != null) {
                    channelStructureResponse = (BaseResponse) data;
                    if (channelStructureResponse.getStatus() == 1) {
                        // Before anything observes the response, this removes ended episodes from
                        // its own list and sorts the rest by start time.
                        channelStructureResponse = getFilteredNowOnwardsEpisodes(channelStructureResponse);
                        setBaseResponseSource(channelStructureResponse, true);
                        channelGallery.postValue(channelStructureResponse);
                    }
                }
            }

            @Override
            public void onFailure(String reason) {

            }
        });
        appController.provideChannelGallery(url,channelId);
    }

    /**
     * Observes the cached row with the fragment as owner, so the observer ends with that
     * lifecycle. With no flag, it re-posts on every change of the row while the owner is active.
     * An empty apiName skips the whole lookup.
     */
    public void loadCachedChannelGallery(String apiName, int channelId) {
        if(!TextUtils.isEmpty(apiName)){
            getCachedApiResponse(apiName).observe(lifeCycleOwner, new Observer<CacheApiResponse>() {
                @Override
                public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {
                    BaseResponse channelStructureResponse = null;
                    if(cacheApiResponse != null){
                        String response = cacheApiResponse.getResponse();
                        if(!TextUtils.isEmpty(response)){
                            channelStructureResponse = new Gson().fromJson(response,BaseResponse.class);
                            // Drops rows whose stored apiName differs from the requested key. A
                            // matching row is re-filtered with the current time, so episodes that
                            // ended after caching are removed.
                            if(channelStructureResponse != null && channelStructureResponse.getApiName().equals(apiName)){
                                channelStructureResponse = getFilteredNowOnwardsEpisodes(channelStructureResponse);
                                setBaseResponseSource(channelStructureResponse,false);
                                channelGallery.postValue(channelStructureResponse);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Uses observeForever, until this loader runs again or the ViewModel is cleared, so it fires
     * for every change of this cached row, including rows written by loadChannelStructure. The
     * parsed value then goes through the same status-1 gate as network data.
     */
    public void loadCachedChannelStructure(String channelId) {
        // The same URL that loadChannelStructure requests. A row is accepted only when its parsed
        // apiName equals this exact string.
        final String apiName = Config.getBaseUrl() + "Channel/" + channelId + "/Structure";
        if(!TextUtils.isEmpty(apiName)){
            // Registered under the key "ChannelStructure". There is no one-shot flag, so each
            // emission is parsed again.
            observeCachedForever("ChannelStructure", getCachedApiResponse(apiName), new Observer<CacheApiResponse>() {
                @Override
                public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {
                    BaseResponse channelStructureResponse = null;
                    if(cacheApiResponse != null){
                        String response = cacheApiResponse.getResponse();
                        if(!TextUtils.isEmpty(response)){
                            channelStructureResponse = new Gson().fromJson(response,BaseResponse.class);
                            if(channelStructureResponse != null && apiName.equals(channelStructureResponse.getApiName())){
                                // handleSettingsResponse posts only status-1 data and writes
                                // nothing back to the cache, so a cache emission never causes
                                // another write.
                                channelStructureResponse = handleSettingsResponse(channelStructureResponse);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Live programs have no cache write, and this loader checks no flag. Every status-1 success is
     * trimmed to unfinished episodes, sorted, marked and posted.
     */
    public void loadLivePrograms(String url, int channelId) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object data) {
                BaseResponse livePrograms;
                if (data != null) {
                    livePrograms = (BaseResponse) data;
                    if (livePrograms.getStatus() == 1) {
                        livePrograms = getFilteredNowOnwardsEpisodes(livePrograms);
                        setBaseResponseSource(livePrograms,true);
                        // The qualified this reaches the field, because the local variable of the
                        // same name shadows it. The other loaders use the same form.
                        RadioChannelViewModel.this.livePrograms.postValue(livePrograms);
                    }
                }
            }

            @Override
            public void onFailure(String reason) {

            }
        });
        appController.provideLivePrograms(url, channelId);
    }

    /**
     * Takes only the first emission of the cached row and filters it against the current time.
     * Episodes that have ended since the row was written are dropped before posting.
     */
    public void loadCachedLivePrograms(String apiName, int channelId) {
        if(!TextUtils.isEmpty(apiName)){
            getCachedApiResponse(apiName).observe(lifeCycleOwner, new Observer<CacheApiResponse>() {
                @Override
                public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {
                    if(isCachedLiveProgramsLoaded){
                        return;
                    }
                    // Set before any check, so a null, empty or mismatched first emission uses up
                    // the single chance and later rows are ignored.
                    isCachedLiveProgramsLoaded = true;
                    BaseResponse channelStructureResponse = null;
                    if(cacheApiResponse != null){
                        String response = cacheApiResponse.getResponse();
                        if(!TextUtils.isEmpty(response)){
                            channelStructureResponse = new Gson().fromJson(response,BaseResponse.class);
                            if(channelStructureResponse != null && apiName.equals(channelStructureResponse.getApiName())){
                                // Filtering changes the parsed object only, not the stored JSON,
                                // so the next read of the row starts from the full list again.
                                channelStructureResponse = getFilteredNowOnwardsEpisodes(channelStructureResponse);
                                setBaseResponseSource(channelStructureResponse,false);
                                livePrograms.postValue(channelStructureResponse);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Guarded by isOurCurrentProgramsLoaded, so only the first successful callback per ViewModel
     * counts. onFailure never sets the flag, so a later call can still deliver after failures.
     */
    public void loadOurCurrentPrograms(String url, int channelId) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object data) {
                if(isOurCurrentProgramsLoaded){
                    return;
                }
                // Set even when data is null, so a null first payload also blocks every later one.
                isOurCurrentProgramsLoaded = true;
                BaseResponse currentPrograms;
                if (data != null) {
                    currentPrograms = (BaseResponse) data;
                    if (currentPrograms.getStatus() == 1) {
                        setBaseResponseSource(currentPrograms,true);
                        RadioChannelViewModel.this.currentPrograms.postValue(currentPrograms);
                    }
                    // Cached whatever the status. A non-1 reply is stored but not posted, and
                    // loadCachedOurCurrentPrograms does not check status, so a later cache read
                    // would post it.
                    cacheResponse(currentPrograms);
                }
            }

            @Override
            public void onFailure(String reason) {

            }
        });
        appController.provideOurCurrentPrograms(url, channelId);
    }

    /**
     * Posts at most one cached value, registered under the key "OurCurrentPrograms". Unlike the
     * live-program path, the list is posted unfiltered and unsorted.
     */
    public void loadCachedOurCurrentPrograms(String apiName, int channelId) {
        if(!TextUtils.isEmpty(apiName)){
            observeCachedForever("OurCurrentPrograms", getCachedApiResponse(apiName), new Observer<CacheApiResponse>() {
                @Override
                public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {
                    if(isCachedOurCurrentProgramsLoaded){
                        return;
                    }
                    // Set before parsing, so a null or mismatched first emission ends cached
                    // delivery for this stream.
                    isCachedOurCurrentProgramsLoaded = true;
                    BaseResponse channelStructureResponse = null;
                    if(cacheApiResponse != null){
                        String response = cacheApiResponse.getResponse();
                        if(!TextUtils.isEmpty(response)){
                            channelStructureResponse = new Gson().fromJson(response,BaseResponse.class);
                            if(channelStructureResponse != null && apiName.equals(channelStructureResponse.getApiName())){
                                setBaseResponseSource(channelStructureResponse,false);
                                currentPrograms.postValue(channelStructureResponse);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Same one-shot, cache-on-success pattern as loadOurCurrentPrograms, using its own flag and
     * stream.
     */
    public void loadRecommendedPrograms(String url, int channelId) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object data) {
                if(isRecommendedProgramsLoaded){
                    return;
                }
                isRecommendedProgramsLoaded = true;
                BaseResponse recommendedPrograms;
                if (data != null) {
                    recommendedPrograms = (BaseResponse) data;
                    if (recommendedPrograms.getStatus() == 1) {
                        setBaseResponseSource(recommendedPrograms,true);
                        RadioChannelViewModel.this.recommendedPrograms.postValue(recommendedPrograms);
                    }
                    // Stored whatever the status, inside the null check.
                    cacheResponse(recommendedPrograms);
                }
            }

            @Override
            public void onFailure(String reason) {

            }
        });
        appController.provideRecommendedPrograms(url, channelId);
    }

    /**
     * One cached delivery under the key "RecommendedPrograms". The flag is set before parsing, so
     * a null first emission ends it.
     */
    public void loadCachedRecommendedPrograms(String apiName, int channelId) {
        if(!TextUtils.isEmpty(apiName)){
            observeCachedForever("RecommendedPrograms", getCachedApiResponse(apiName), new Observer<CacheApiResponse>() {
                @Override
                public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {
                    if(isCachedRecommendedProgramsLoaded){
                        return;
                    }
                    isCachedRecommendedProgramsLoaded = true;
                    BaseResponse channelStructureResponse = null;
                    if(cacheApiResponse != null){
                        String response = cacheApiResponse.getResponse();
                        if(!TextUtils.isEmpty(response)){
                            channelStructureResponse = new Gson().fromJson(response,BaseResponse.class);
                            // The name check keeps a row stored under this key but recorded for
                            // another api from reaching the stream.
                            if(channelStructureResponse != null && apiName.equals(channelStructureResponse.getApiName())){
                                setBaseResponseSource(channelStructureResponse,false);
                                recommendedPrograms.postValue(channelStructureResponse);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * One-shot network load for the most-popular list. It posts only status 1 but caches any
     * non-null reply.
     */
    public void loadMostPopular(String url, int channelId) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object data) {
                if(isMostPopularLoaded){
                    return;
                }
                isMostPopularLoaded = true;
                BaseResponse mostPopular;
                if (data != null) {
                    mostPopular = (BaseResponse) data;
                    if (mostPopular.getStatus() == 1) {
                        setBaseResponseSource(mostPopular,true);
                        RadioChannelViewModel.this.mostPopular.postValue(mostPopular);
                    }
                    // Stored whatever the status, so the cached path can later post a reply that
                    // was never shown.
                    cacheResponse(mostPopular);
                }
            }

            @Override
            public void onFailure(String reason) {

            }
        });
        appController.provideMostPopular(url, channelId);
    }

    /**
     * One cached delivery under the key "MostPopular", with the same set-before-parse flag rule.
     */
    public void loadCachedMostPopular(String apiName, int channelId) {
        if(!TextUtils.isEmpty(apiName)){
            observeCachedForever("MostPopular", getCachedApiResponse(apiName), new Observer<CacheApiResponse>() {
                @Override
                public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {
                    if(isCachedMostPopularLoaded){
                         return;
                    }
                    isCachedMostPopularLoaded = true;
                    BaseResponse channelStructureResponse = null;
                    if(cacheApiResponse != null){
                        String response = cacheApiResponse.getResponse();
                        if(!TextUtils.isEmpty(response)){
                            channelStructureResponse = new Gson().fromJson(response,BaseResponse.class);
                            if(channelStructureResponse != null && apiName.equals(channelStructureResponse.getApiName())){
                                setBaseResponseSource(channelStructureResponse,false);
                                mostPopular.postValue(channelStructureResponse);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * One-shot network load for recommended series. It posts only status 1 and caches any non-null
     * reply.
     */
    public void loadRecommendedSeries(String url, int channelId) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object data) {
                if(isRecommendedSeries){
                    return;
                }
                isRecommendedSeries = true;
                BaseResponse recommendedSeries;
                if (data != null) {
                    recommendedSeries = (BaseResponse) data;
                    if (recommendedSeries.getStatus() == 1) {
                        setBaseResponseSource(recommendedSeries,true);
                        RadioChannelViewModel.this.recommendedSeries.postValue(recommendedSeries);
                    }
                    cacheResponse(recommendedSeries);
                }
            }

            @Override
            public void onFailure(String reason) {

            }
        });
        appController.provideRecommendedSeries(url, channelId);
    }

    /**
     * One cached delivery under the key "RecommendedSeries". Its flag also blocks deliveries after
     * a null first emission.
     */
    public void loadCachedRecommendedSeries(String apiName, int channelId) {
        if(!TextUtils.isEmpty(apiName)){
            observeCachedForever("RecommendedSeries", getCachedApiResponse(apiName), new Observer<CacheApiResponse>() {
                @Override
                public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {
                    if(isCachedRecommendedSeries){
                        return;
                    }
                    isCachedRecommendedSeries = true;
                    BaseResponse channelStructureResponse = null;
                    if(cacheApiResponse != null){
                        String response = cacheApiResponse.getResponse();
                        if(!TextUtils.isEmpty(response)){
                            channelStructureResponse = new Gson().fromJson(response,BaseResponse.class);
                            if(channelStructureResponse != null && apiName.equals(channelStructureResponse.getApiName())){
                                setBaseResponseSource(channelStructureResponse,false);
                                recommendedSeries.postValue(channelStructureResponse);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Submits one contest choice. A non-null reply is posted with no status check, and a failure
     * posts nothing, so an observer waiting on contestSubmit sees no change.
     */
    public void onlineContestSubmit(int contestId, int optionId,int userId) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object data) {
                BaseResponse contestSubmit = null;
                if (data != null) {
                    contestSubmit = (BaseResponse) data;
                    RadioChannelViewModel.this.contestSubmit.postValue(contestSubmit);
                }
            }

            @Override
            public void onFailure(String reason) {

            }
        });
        appController.submitContest(contestId, optionId,userId);
    }

    /**
     * Poll counterpart of onlineContestSubmit, with the same unchecked post of any non-null reply.
     */
    public void onlinePollSubmit(int pollId, int optionId,int userId) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object data) {
                BaseResponse onlinePollSubmit = null;
                if (data != null) {
                    onlinePollSubmit = (BaseResponse) data;
                    RadioChannelViewModel.this.onlinePollSubmit.postValue(onlinePollSubmit);
                }
            }

            @Override
            public void onFailure(String reason) {
            }
        });
        appController.submitOnlinePoll(pollId, optionId,userId);
    }

    /**
     * Removes the child view only when both layouts are non-null, and otherwise does nothing.
     */
    public void removeFromView(LinearLayout layoutParent, LinearLayout layoutChild) {
        if (layoutParent != null && layoutChild != null) {
            layoutParent.removeView(layoutChild);
        }
    }

    /**
     * Runs only for a status-1 submit reply. It removes every result with this pollId from the
     * current onlinePolls value in place, drops the child from the tracked view list and its
     * parent, then re-posts the object so observers see the change.
     */
    public void removeAPoll(BaseResponse basePollResponse, int pollId, LinearLayout layoutParent, LinearLayout layoutChild,List<LinearLayout> llPollList) {
        if(basePollResponse != null && basePollResponse.getStatus() == 1){
            // getValue returns the object currently held. A value posted but not yet dispatched is
            // not seen here, and then nothing is removed.
            BaseResponseResultArray on = getOnlinePolls().getValue();
            if(on != null) {
                if (on.getResult() != null) {
                    // Iterator.remove avoids the ConcurrentModificationException that removing
                    // through the list during the loop would throw. Example: poll ids [3, 7, 3]
                    // with pollId 3 leave [7].
                    for (Iterator<Result> iterator = on.getResult().iterator(); iterator.hasNext(); ) {
                        Result result = iterator.next();
                        if (result.getPollId() == pollId) {
                            iterator.remove();
                        }
                    }
                }
            }
            // Both the view list and the parent drop the same child, so the tracked list keeps
            // matching what is on screen.
            if(llPollList != null && layoutChild != null) {
                llPollList.remove(layoutChild);
            }
            if (layoutParent != null && layoutChild != null) {
                layoutParent.removeView(layoutChild);
            }
            if (onlinePolls != null) {
                // The edited object is posted again as it is. LiveData notifies observers on each
                // post even when the object is the same.
                on = getOnlinePolls().getValue();
                onlinePolls.postValue(on);
            }
        }
    }

    /**
     * Contest counterpart of removeAPoll, matching on getContestId, with the same status-1 gate
     * and in-place removal. Example: contest ids [5, 9] with contestId 9 leave [5].
     */
    public void removeAContest(BaseResponse baseContestResponse,int contestId, LinearLayout layoutParent, LinearLayout layoutChild,List<LinearLayout> llContestList) {
        if(baseContestResponse != null && baseContestResponse.getStatus() == 1){
            BaseResponseResultArray co = getContests().getValue();
            if(co != null) {
                if (co.getResult() != null) {
                    for (Iterator<Result> iterator = co.getResult().iterator(); iterator.hasNext(); ) {
                        Result result = iterator.next();
                        if (result.getContestId() == contestId) {
                            iterator.remove();
                        }
                    }
                }
            }
            if(llContestList != null && layoutChild != null) {
                llContestList.remove(layoutChild);
            }
            if (layoutParent != null && layoutChild != null) {
                layoutParent.removeView(layoutChild);
            }
            if (contests != null) {
                // Re-posting the edited object is what tells contest observers the list shrank.
                co = getContests().getValue();
                contests.postValue(co);
            }
        }
    }

    /**
     * Posts contest results only on status 1. With no cache or flag, each call can post again.
     */
    public void loadContestResults(String url, int channelId) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object data) {
                BaseResponseResultArray contestResults;
                if (data != null) {
                    contestResults = (BaseResponseResultArray) data;
                    if (contestResults.getStatus() == 1) {
                        RadioChannelViewModel.this.contestResults.postValue(contestResults);
                    }
                }
            }

            @Override
            public void onFailure(String reason) {

            }
        });
        appController.provideContestResults(url, channelId);
    }

    /**
     * The local variable is named contestResults, but the value is posted into pollResults.
     */
    public void loadPollResults(String url, int channelId) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object data) {
                BaseResponseResultArray contestResults;
                if (data != null) {
                    contestResults = (BaseResponseResultArray) data;
                    if (contestResults.getStatus() == 1) {
                        RadioChannelViewModel.this.pollResults.postValue(contestResults);
                    }
                }
            }

            @Override
            public void onFailure(String reason) {

            }
        });
        appController.providePollResults(url, channelId);
    }

    /**
     * One-shot like the other cached parts, but cacheResponse sits outside the null check. It
     * tolerates null, so a null payload only sets the flag.
     */
    public void loadProgramHighlights(String url, int channelId) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object data) {
                if(isProgramHighlightsLoaded){
                    return;
                }
                isProgramHighlightsLoaded = true;
                BaseResponse programHighlights = null;
                if (data != null) {
                    programHighlights = (BaseResponse) data;
                    if (programHighlights.getStatus() == 1) {
                        setBaseResponseSource(programHighlights,true);
                        RadioChannelViewModel.this.programHighlights.postValue(programHighlights);
                    }
                }
                // Stores any non-null reply, including one whose status kept it from being posted.
                cacheResponse(programHighlights);
            }

            @Override
            public void onFailure(String reason) {

            }
        });
        appController.provideProgramHighlights(url, channelId);
    }

    /**
     * One cached delivery under the key "ProgramHighlights". The flag is set before parsing, so a
     * missing first row ends it.
     */
    public void loadCachedProgramHighlights(String apiName, int channelId) {
        if(!TextUtils.isEmpty(apiName)){
            observeCachedForever("ProgramHighlights", getCachedApiResponse(apiName), new Observer<CacheApiResponse>() {
                @Override
                public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {
                    if(isCachedProgramHighlightsLoaded){
                        return;
                    }
                    isCachedProgramHighlightsLoaded = true;
                    BaseResponse channelStructureResponse = null;
                    if(cacheApiResponse != null){
                        String response = cacheApiResponse.getResponse();
                        if(!TextUtils.isEmpty(response)){
                            channelStructureResponse = new Gson().fromJson(response,BaseResponse.class);
                            if(channelStructureResponse != null && apiName.equals(channelStructureResponse.getApiName())){
                                setBaseResponseSource(channelStructureResponse,false);
                                programHighlights.postValue(channelStructureResponse);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Polls are kept as a result array so that removeAPoll can edit the list in place. Only
     * status-1 replies replace the stream.
     */
    public void loadOnlinePolls(String url, int channelId) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object data) {
                BaseResponseResultArray onlinePolls = null;
                if (data != null) {
                    onlinePolls = (BaseResponseResultArray) data;
                    if (onlinePolls.getStatus() == 1) {
                        RadioChannelViewModel.this.onlinePolls.postValue(onlinePolls);
                    }
                }
            }

            @Override
            public void onFailure(String reason) {

            }
        });
        appController.provideOnlinePolls(url, channelId);
    }

    /**
     * Same as loadOnlinePolls for contests, with no cache or flag, so each status-1 success
     * replaces the list that removeAContest edits.
     */
    public void loadContest(String url, int channelId) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object data) {
                BaseResponseResultArray contests = null;
                if (data != null) {
                    contests = (BaseResponseResultArray) data;
                    if (contests.getStatus() == 1) {
                        RadioChannelViewModel.this.contests.postValue(contests);
                    }
                }
            }

            @Override
            public void onFailure(String reason) {

            }
        });
        appController.provideContest(url, channelId);
    }

    /**
     * One-shot network load. It posts status 1 and caches any non-null reply.
     */
    public void loadWeChoseForYou(String url, int channelId) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object data) {
                if(isWeChoseForYou){
                    return;
                }
                isWeChoseForYou = true;
                BaseResponse weChoseForYou;
                if (data != null) {
                    weChoseForYou = (BaseResponse) data;
                    if (weChoseForYou.getStatus() == 1) {
                        setBaseResponseSource(weChoseForYou,true);
                        RadioChannelViewModel.this.weChoseForYou.postValue(weChoseForYou);
                    }
                    cacheResponse(weChoseForYou);
                }
            }

            @Override
            public void onFailure(String reason) {

            }
        });
        appController.provideWeChoseForYou(url, channelId);
    }

    /**
     * One cached delivery under the key "WeChoseForYou", unfiltered, with the flag set before
     * parsing.
     */
    public void loadCachedWeChoseForYou(String apiName, int channelId) {
        if(!TextUtils.isEmpty(apiName)){
            observeCachedForever("WeChoseForYou", getCachedApiResponse(apiName), new Observer<CacheApiResponse>() {
                @Override
                public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {
                    if(isCachedWeChoseForYou){
                        return;
                    }
                    isCachedWeChoseForYou = true;
                    BaseResponse channelStructureResponse = null;
                    if(cacheApiResponse != null){
                        String response = cacheApiResponse.getResponse();
                        if(!TextUtils.isEmpty(response)){
                            channelStructureResponse = new Gson().fromJson(response,BaseResponse.class);
                            if(channelStructureResponse != null && apiName.equals(channelStructureResponse.getApiName())){
                                setBaseResponseSource(channelStructureResponse,false);
                                weChoseForYou.postValue(channelStructureResponse);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * One-shot news load. It posts status 1 and caches any non-null reply, so the cached path may
     * later surface a non-1 reply.
     */
    public void loadLatestNews(String url, int channelId) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object data) {
                if(isNewsLoaded){
                    return;
                }
                isNewsLoaded = true;
                BaseResponse latestNews;
                if (data != null) {
                    latestNews = (BaseResponse) data;
                    if (latestNews.getStatus() == 1) {
                        setBaseResponseSource(latestNews,true);
                        RadioChannelViewModel.this.latestNews.postValue(latestNews);
                    }
                    cacheResponse(latestNews);
                }
            }

            @Override
            public void onFailure(String reason) {

            }
        });
        appController.provideLatestNews(url, channelId);
    }

    /**
     * One cached delivery under the key "LatestNews". A mismatched or empty first row still uses
     * up the flag.
     */
    public void loadCachedLatestNews(String apiName, int channelId) {
        if(!TextUtils.isEmpty(apiName)){
            observeCachedForever("LatestNews", getCachedApiResponse(apiName), new Observer<CacheApiResponse>() {
                @Override
                public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {
                    if(isCachedNewsLoaded){
                        return;
                    }
                    isCachedNewsLoaded = true;
                    BaseResponse channelStructureResponse = null;
                    if(cacheApiResponse != null){
                        String response = cacheApiResponse.getResponse();
                        if(!TextUtils.isEmpty(response)){
                            channelStructureResponse = new Gson().fromJson(response,BaseResponse.class);
                            if(channelStructureResponse != null && apiName.equals(channelStructureResponse.getApiName())){
                                setBaseResponseSource(channelStructureResponse,false);
                                latestNews.postValue(channelStructureResponse);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The banner loaders pass minAge through to AppController and post only status-1 results, with
     * no cache, flag or filtering.
     */
    public void loadCampaignBigBanner(String url,int minAge){
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onFailure(String reason) {
            }

            @Override
            public void onSuccess(Object data) {
                BaseResponseResultArray campaignBigBanner = null;
                if(data != null){
                    campaignBigBanner = (BaseResponseResultArray) data;
                    if(campaignBigBanner.getStatus() == 1){
                        RadioChannelViewModel.this.campaignBigBanner.postValue(campaignBigBanner);
                    }
                }
            }
        });
        appController.provideCampaignBigBanner(url,minAge);
    }
    /**
     * Same as loadCampaignBigBanner for the small banner stream.
     */
    public void loadCampaignSmallBanner(String url,int minAge){
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onFailure(String reason) {
            }

            @Override
            public void onSuccess(Object data) {
                BaseResponseResultArray campaignSmallBanner = null;
                if(data != null){
                    campaignSmallBanner = (BaseResponseResultArray) data;
                    if(campaignSmallBanner.getStatus() == 1){
                        RadioChannelViewModel.this.campaignSmallBanner.postValue(campaignSmallBanner);
                    }
                }
            }
        });
        appController.provideCampaignSmallBanner(url,minAge);
    }
    /**
     * Same as loadCampaignBigBanner for the top-slider banner stream.
     */
    public void loadCampaignTopSliderBanner(String url, int minAge){
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onFailure(String reason) {
            }

            @Override
            public void onSuccess(Object data) {
                BaseResponseResultArray campaignTopSliderBanner = null;
                if(data != null){
                    campaignTopSliderBanner = (BaseResponseResultArray) data;
                    if(campaignTopSliderBanner.getStatus() == 1){
                        RadioChannelViewModel.this.campaignTopSliderBanner.postValue(campaignTopSliderBanner);
                    }
                }
            }
        });
        appController.provideCampaignTopSliderBanner(url,minAge);
    }
    /**
     * new Handler() binds to the Looper of the thread that constructs this ViewModel, so each
     * refresh runs on that thread instead of the Timer's.
     */
    final Handler handler = new Handler();
    /**
     * The running Timer, or null after stopTimer.
     */
    Timer timer;
    TimerTask timerTask;
    /**
     * Wraps the response so that every tick re-filters this same object, dropping episodes that
     * have ended since the previous tick.
     */
    public  void initializeTimerTask(BaseResponse channelStructureResponse) {
        timerTask = new LiveProgramsRefreshTask(this,channelStructureResponse);
    }
    // Re-filters and re-posts the live programs every 10 seconds
    public void startTimer(BaseResponse channelStructureResponse) {
        timer = new Timer();
        initializeTimerTask(channelStructureResponse);
        // The first run comes after 10000 ms and then every 10000 ms at a fixed delay, on the
        // Timer's own background thread.
        timer.schedule(timerTask, 10000, 10000);
    }

    /**
     * A no-op when no timer is running. Timer.cancel stops future ticks, but a Runnable already
     * posted to the Handler still runs once.
     */
    public void stopTimer(View parentLayout) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Changes the response in place and returns the same object: it removes episodes whose end
     * time CommonFunctions.isNowOrFuture rejects, then sorts the rest by start. A null response,
     * result or list passes through unchanged. Example: end times 09:30, 10:30 and 11:30 checked
     * at 10:00 keep the last two.
     */
    final BaseResponse getFilteredNowOnwardsEpisodes(BaseResponse livePrograms) {
        BaseResponse baseResponse = livePrograms;
        List<Episode> episodes = null;
        List<Episode> filteredEpisodes = null;
        if(livePrograms != null){
            if(livePrograms.getResult() != null){
                episodes = livePrograms.getResult().getEpisodes();
                if(episodes != null){
                    // filteredEpisodes is the same list as episodes, so each removal shrinks the
                    // response's own list.
                    filteredEpisodes = episodes;
                    for (Iterator<Episode> iterator = filteredEpisodes.iterator(); iterator.hasNext(); ) {
                        Episode episode = iterator.next();
                        if(!(CommonFunctions.isNowOrFuture(episode.getEndTime()))){
                            iterator.remove();
                        }
                    }
                    filteredEpisodes = getSortedEpisodeSchedule(filteredEpisodes);
                    // Stores back the list that was just sorted in place. It is the same object
                    // unless the sort helper returned null.
                    livePrograms.getResult().setEpisodes(filteredEpisodes);
                }
            }
        }
        return baseResponse;
    }

    /**
     * Sorts the given list in place by start time converted to milliseconds, earliest first, and
     * returns that list; null gives null. Collections.sort is stable, so equal starts keep their
     * order. Example: starts 12:00, 09:00 and 11:00 become 09:00, 11:00 and 12:00.
     */
    private List<Episode> getSortedEpisodeSchedule(List<Episode> filteredEpisodes) {
        List<Episode> sortedEpisodeList = filteredEpisodes;
        if (filteredEpisodes != null) {
            Collections.sort(sortedEpisodeList, new Comparator<Episode>() {
                @Override
                public int compare(Episode o1, Episode o2) {
                    // Both start times are converted on every comparison, so an n-episode sort
                    // converts O(n log n) strings.
                    Long date1 = CommonFunctions.getMillisecondsFromString(o1.getStartTime());
                    Long date2 = CommonFunctions.getMillisecondsFromString(o2.getStartTime());
                    return date1.compareTo(date2);
                }
            });
            return sortedEpisodeList;
        }
        return null;
    }

    /**
     * Does nothing on null. Network loaders pass true and cache loaders pass false.
     */
    final void setBaseResponseSource(BaseResponse baseResponse,boolean isFromNetwork){
        if(baseResponse != null){
            baseResponse.setFromCache(isFromNetwork);
        }
    }
    /**
     * Must be called before loadCachedChannelGallery or loadCachedLivePrograms. The fragment stays
     * referenced until it is replaced.
     */
    public void setLifeCycleOwner(RadioChannelFragment lifeCycleOwner) {
        this.lifeCycleOwner = lifeCycleOwner;
    }
}
