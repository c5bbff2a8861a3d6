/*
 * Fetches filter data for a given API origin and reads and writes cached API responses through a
 * repository created once per view model. getFilterData calls a new controller. Its callback posts
 * status-1 responses to the filter LiveData and failure strings to errorResponse.
 * getCachedApiResponse and insert hand their arguments straight to the repository.
 */
package com.bellelio.mia.model.view_model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellelio.mia.controller.AppController;
import com.bellelio.mia.model.pojo.FilterResponse;
import com.bellelio.mia.room.entities.CacheApiResponse;
import com.bellelio.mia.room.repo.CacheApiRepository;

public class FilterViewModel extends AndroidViewModel {

    /**
     * This field is private, and handleFilterResponse posts through the getter. A replacement set
     * with setFilterDataLiveData therefore receives later results.
     */
    private MutableLiveData<FilterResponse> filterResponseMutableLiveData = new MutableLiveData<>();
    private CacheApiRepository cacheApiRepository;
    public MutableLiveData<String> errorResponse = new MutableLiveData<>();

    public FilterViewModel(@NonNull Application application) {
        super(application);
        cacheApiRepository = new CacheApiRepository(application);
    }

    /**
     * Null data or a non-1 status is dropped. Neither the filter stream nor errorResponse changes,
     * so observers cannot tell this case from a pending request.
     */
    private void handleFilterResponse(Object data) {
        if (data != null) {
            FilterResponse response = (FilterResponse) data;
            if (response.getStatus() == 1) {
                getFilterDataLiveData().postValue(response);
            }
        }
    }

    /**
     * Returns the repository's LiveData for this origin. Callers must observe it rather than
     * expect a value straight away.
     */
    public LiveData<CacheApiResponse> getCachedApiResponse(@NonNull String apiOrigin) {
        return cacheApiRepository.getResponse(apiOrigin);
    }

    public MutableLiveData<String> getErrorResponse() {
        return errorResponse;
    }

    public void getFilterData(String apiOrigin) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object data) {
                handleFilterResponse(data);
            }

            @Override
            public void onFailure(String error) {
                errorResponse.postValue(error);
            }
        });
        // The origin string is passed to the controller as given.
        appController.provideFilterData(apiOrigin);
    }

    public MutableLiveData<FilterResponse> getFilterDataLiveData() {
        return filterResponseMutableLiveData;
    }

    /**
     * Delegates to the repository built in the constructor.
     */
    public void insert(CacheApiResponse cacheApiResponse) {
        cacheApiRepository.insert(cacheApiResponse);
    }

    public void setErrorResponse(MutableLiveData<String> errorResponse) {
        this.errorResponse = errorResponse;
    }

    /**
     * Observers on the old instance receive nothing after this swap.
     */
    public void setFilterDataLiveData(MutableLiveData<FilterResponse> filterResponseMutableLiveData) {
        this.filterResponseMutableLiveData = filterResponseMutableLiveData;
    }
}
