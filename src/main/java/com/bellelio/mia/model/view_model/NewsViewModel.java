/*
 * Serves news screens with four requests: list, category-wise list, article detail and campaign
 * list. Each publishes to its own LiveData, and all share one errorResponse for failures. Each
 * request builds a new controller whose callback casts data in a private handler and posts it only
 * when the status is 1. getNewsListData picks one of two response types using the request's
 * isCategorisedNews flag, so a single controller call feeds either newsListResponse or
 * newsCategorywiseResponse. Cached API responses go through a repository made in the constructor.
 */
package com.bellelio.mia.model.view_model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellelio.mia.controller.CampaignController;
import com.bellelio.mia.controller.NewsController;
import com.bellelio.mia.model.pojo.CampaignResponse;
import com.bellelio.mia.model.pojo.NewsCategorywiseResponse;
import com.bellelio.mia.model.pojo.NewsDetailResponse;
import com.bellelio.mia.model.pojo.NewsListResponse;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.room.entities.CacheApiResponse;
import com.bellelio.mia.room.repo.CacheApiRepository;

public class NewsViewModel extends AndroidViewModel {

    private MutableLiveData<NewsListResponse> newsListResponse = new MutableLiveData<>();
    /**
     * Shared by all four requests, so a message here does not say which one failed. Null or non-1
     * success results never post here.
     */
    public MutableLiveData<String> errorResponse = new MutableLiveData<>();
    private MutableLiveData<NewsDetailResponse> newsDetailResponse = new MutableLiveData<>();
    private MutableLiveData<NewsCategorywiseResponse> newsCategorywiseResponse = new MutableLiveData<>();
    private MutableLiveData<CampaignResponse> campaignResponseMutableLiveData = new MutableLiveData<>();
    /**
     * Created once in the constructor and used only by the cache methods.
     */
    private CacheApiRepository cacheApiRepository;

    public NewsViewModel(@NonNull Application application) {
        super(application);
        cacheApiRepository = new CacheApiRepository(application);
    }

    /**
     * Casts to CampaignResponse. Null or a non-1 status posts nowhere, not even to errorResponse.
     */
    private void handleCampaignListResponse(Object data) {
        if (data != null) {
            CampaignResponse response = (CampaignResponse) data;
            if (response.getStatus() == 1) {
                getCampaignResponseMutableLiveData().postValue(response);
            }
        }
    }

    /**
     * Posts through the getter, so a LiveData swapped in with setNewsCategorywiseResponse gets the
     * result. Null or a non-1 status is dropped.
     */
    private void handleNewsCategoryWiseListResponse(Object data) {
        if (data != null) {
            NewsCategorywiseResponse response = (NewsCategorywiseResponse) data;
            if (response.getStatus() == 1) {
                getNewsCategorywiseResponse().postValue(response);
            }
        }
    }

    /**
     * Casts to NewsDetailResponse and posts only status 1. Other outcomes leave the detail stream
     * and errorResponse unchanged.
     */
    private void handleNewsDetailResponse(Object data) {
        if (data != null) {
            NewsDetailResponse response = (NewsDetailResponse) data;
            if (response.getStatus() == 1) {
                getNewsDetailResponse().postValue(response);
            }
        }
    }

    /**
     * Casts to NewsListResponse. Null or a non-1 status posts nothing.
     */
    private void handleNewsListResponse(Object data) {
        if (data != null) {
            NewsListResponse response = (NewsListResponse) data;
            if (response.getStatus() == 1) {
                getNewsListResponse().postValue(response);
            }
        }
    }

    /**
     * Returns the repository's LiveData for the origin, to be observed.
     */
    public LiveData<CacheApiResponse> getCachedApiResponse(@NonNull String apiOrigin) {
        return cacheApiRepository.getResponse(apiOrigin);
    }

    /**
     * Campaign failures share errorResponse with the news requests.
     */
    public void getCampaignListData(RequestParams requestParams) {
        new CampaignController(new CampaignController.Update() {
            @Override
            public void onSuccess(Object data) {
                handleCampaignListResponse(data);
            }

            @Override
            public void onFailure(String error) {
                errorResponse.postValue(error);
            }
        }).provideCampaignListData(requestParams);
    }

    public MutableLiveData<CampaignResponse> getCampaignResponseMutableLiveData() {
        return campaignResponseMutableLiveData;
    }

    public MutableLiveData<String> getErrorResponse() {
        return errorResponse;
    }

    public MutableLiveData<NewsCategorywiseResponse> getNewsCategorywiseResponse() {
        return newsCategorywiseResponse;
    }

    public MutableLiveData<NewsDetailResponse> getNewsDetailResponse() {
        return newsDetailResponse;
    }

    public void getNewsDetails(String articleId) {
        NewsController newsController = new NewsController(new NewsController.Update() {
            @Override
            public void onSuccess(Object data) {
                handleNewsDetailResponse(data);
            }

            @Override
            public void onFailure(String error) {
                errorResponse.postValue(error);
            }
        });
        // The article id is passed to the controller as given. A failure posts its message to the
        // shared errorResponse.
        newsController.provideNewsDetailData(articleId);
    }

    /**
     * requestParams is final so the anonymous callback can read it. Its isCategorisedNews flag is
     * read when the answer arrives, so changing the object before then changes which handler runs.
     */
    public void getNewsListData(final RequestParams requestParams) {
        new NewsController(new NewsController.Update() {
            @Override
            public void onSuccess(Object data) {
                // When the flag is true, data is cast to NewsCategorywiseResponse and posted to
                // newsCategorywiseResponse. When false, it is cast to NewsListResponse. The flag
                // must match what the controller returns, or the cast throws ClassCastException.
                if (requestParams.isCategorisedNews()) {
                    handleNewsCategoryWiseListResponse(data);
                } else {
                    handleNewsListResponse(data);
                }
            }

            @Override
            public void onFailure(String error) {
                errorResponse.postValue(error);
            }
        }).provideNewsListData(requestParams);
    }

    public MutableLiveData<NewsListResponse> getNewsListResponse() {
        return newsListResponse;
    }

    /**
     * Delegates to the repository created in the constructor.
     */
    public void insert(CacheApiResponse cacheApiResponse) {
        cacheApiRepository.insert(cacheApiResponse);
    }

    /**
     * Each setter replaces the LiveData object. Existing observers stay on the old instance and
     * miss later posts, so set before observing.
     */
    public void setCampaignResponseMutableLiveData(MutableLiveData<CampaignResponse> campaignResponseMutableLiveData) {
        this.campaignResponseMutableLiveData = campaignResponseMutableLiveData;
    }

    public void setErrorResponse(MutableLiveData<String> errorResponse) {
        this.errorResponse = errorResponse;
    }

    public void setNewsCategorywiseResponse(MutableLiveData<NewsCategorywiseResponse> newsCategorywiseResponse) {
        this.newsCategorywiseResponse = newsCategorywiseResponse;
    }

    public void setNewsDetailResponse(MutableLiveData<NewsDetailResponse> newsDetailResponse) {
        this.newsDetailResponse = newsDetailResponse;
    }

    public void setNewsListResponse(MutableLiveData<NewsListResponse> newsListResponse) {
        this.newsListResponse = newsListResponse;
    }
}
