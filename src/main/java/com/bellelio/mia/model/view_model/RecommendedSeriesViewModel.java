/*
 * Loads recommended series through AppController and splits the outcome into a result LiveData and
 * an error-message LiveData. A status-1 response is posted as the result. A non-1 status posts its
 * server message, a null payload posts the app's api_error_message string, and a transport failure
 * posts the controller's message. The class also passes url-keyed cache reads and inserts through
 * to CacheApiRepository.
 */
package com.bellelio.mia.model.view_model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellelio.mia.R;
import com.bellelio.mia.controller.AppController;
import com.bellelio.mia.model.pojo.RecommendedSeriesResponse;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.room.entities.CacheApiResponse;
import com.bellelio.mia.room.repo.CacheApiRepository;

public class RecommendedSeriesViewModel extends AndroidViewModel {
    private MutableLiveData<RecommendedSeriesResponse> recommendedSeriesLiveData;
    public MutableLiveData<String> errorRecommendedSeries;
    private CacheApiRepository cacheApiRepository;
    public RecommendedSeriesViewModel(@NonNull Application application) {
        super(application);
        recommendedSeriesLiveData = new MutableLiveData<>();
        errorRecommendedSeries = new MutableLiveData<>();
        cacheApiRepository = new CacheApiRepository(application);
    }

    /**
     * Unlike the episode handler, a null payload yields a readable resource string rather than an
     * empty one, so the error observer can show it directly.
     */
    private void handleRecommendedSeriesResponse(Object data){
        if (data!=null){
            // The cast assumes the controller delivers a RecommendedSeriesResponse here; any other
            // type throws ClassCastException.
            RecommendedSeriesResponse response = (RecommendedSeriesResponse)data;
            if (response.getStatus()==1){
                getRecommendedSeriesLiveData().postValue(response);
            }else{
                errorRecommendedSeries.postValue(response.getMessage());
            }

        }else {
            // Resolved through getApplication(), so the text follows the app's current locale
            // resources at the time the callback runs.
            errorRecommendedSeries.postValue(getApplication().getResources().getString(R.string.api_error_message));
        }
    }

    public LiveData<CacheApiResponse> getCachedApiResponse(@NonNull String url) {
        return cacheApiRepository.getResponse(url);
    }
    public MutableLiveData<String> getErrorRecommendedSeries() {
        return errorRecommendedSeries;
    }

    /**
     * Every call creates its own controller and callback. Overlapping calls post to the same two
     * LiveData, and the last post wins.
     */
    public void getRecommendedSeries(RequestParams requestParams) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onFailure(String message) {
                errorRecommendedSeries.postValue(message);
            }

            @Override
            public void onSuccess(Object data) {
                handleRecommendedSeriesResponse(data);
            }
        });
        appController.provideRecommendedSeries(requestParams);
    }

    public MutableLiveData<RecommendedSeriesResponse> getRecommendedSeriesLiveData() {
        return recommendedSeriesLiveData;
    }
    public void insert(CacheApiResponse cacheApiResponse){
        cacheApiRepository.insert(cacheApiResponse);
    }
    /**
     * Replacing a holder detaches current observers from future posts, because the handlers write
     * through the getters.
     */
    public void setErrorRecommendedSeries(MutableLiveData<String> errorRecommendedSeries) {
        this.errorRecommendedSeries = errorRecommendedSeries;
    }

    public void setRecommendedSeriesLiveData(MutableLiveData<RecommendedSeriesResponse> recommendedSeriesLiveData) {
        this.recommendedSeriesLiveData = recommendedSeriesLiveData;
    }
}
