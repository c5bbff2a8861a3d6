/*
 * Requests the app's initial setup data and publishes a status-1 response to initialSetupData. It
 * also exposes the cached-response repository. initialSetupData() builds a controller whose
 * callback passes data to handleSettingsResponse. Failures are not reported, so observers only
 * ever see successful results.
 */
package com.bellelio.mia.model.view_model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellelio.mia.controller.AppController;
import com.bellelio.mia.model.pojo.BaseResponse;
import com.bellelio.mia.room.entities.CacheApiResponse;
import com.bellelio.mia.room.repo.CacheApiRepository;

public class InitialSetupViewModel extends AndroidViewModel {

    /**
     * This field is private and is reached through getInitialSetupData. Both handlers post through
     * that getter, so a replacement set with setInitialSetupData gets later results.
     */
    private MutableLiveData<BaseResponse> initialSetupData = new MutableLiveData<>();
    private CacheApiRepository cacheApiRepository;
    private LiveData<CacheApiResponse> cacheApiResponseLiveData;

    public InitialSetupViewModel(@NonNull Application application) {
        super(application);
        cacheApiRepository = new CacheApiRepository(application);
    }

    /**
     * Applies the same rule as handleSettingsResponse: only non-null status-1 responses are
     * posted.
     */
    private void handleErrorResponse(Object data) {
        if (data != null) {
            BaseResponse response = (BaseResponse) data;
            if (response.getStatus() == 1) {
                getInitialSetupData().postValue(response);
            }
        }
    }

    /**
     * Null data or any status other than 1 leaves initialSetupData unchanged.
     */
    private void handleSettingsResponse(Object data) {
        if (data != null) {
            BaseResponse response = (BaseResponse) data;
            if (response.getStatus() == 1) {
                getInitialSetupData().postValue(response);
            }
        }
    }

    /**
     * Returns the repository's LiveData for the origin, to be observed.
     */
    public LiveData<CacheApiResponse> getCachedApiResponse(@NonNull String apiOrigin) {
        return cacheApiRepository.getResponse(apiOrigin);
    }

    public MutableLiveData<BaseResponse> getInitialSetupData() {
        return initialSetupData;
    }

    public void initialSetupData() {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object object) {
                handleSettingsResponse(object);
            }

            @Override
            public void onFailure(String error) {
            }
        });
        appController.provideInitialSetupData();
    }

    /**
     * Delegates to the repository created in the constructor.
     */
    public void insert(CacheApiResponse cacheApiResponse) {
        cacheApiRepository.insert(cacheApiResponse);
    }

    public void setInitialSetupData(MutableLiveData<BaseResponse> initialSetupData) {
        this.initialSetupData = initialSetupData;
    }
}
