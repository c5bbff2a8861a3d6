/*
 * Requests initial setup data through AppController and exposes the outcome as one BaseResponse
 * LiveData. The observer gets a BaseResponse on every completion of the request. That is the
 * server response whatever its status, or a locally built failure response when the request fails
 * or returns null. The class also passes url-keyed cache reads and inserts through to
 * CacheApiRepository.
 */
package com.bellelio.mia.model.view_model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellelio.mia.R;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.controller.AppController;
import com.bellelio.mia.model.pojo.BaseResponse;
import com.bellelio.mia.room.entities.CacheApiResponse;
import com.bellelio.mia.room.repo.CacheApiRepository;

public class SplashViewModel extends AndroidViewModel {
    private MutableLiveData<BaseResponse> initialSetupData;
    private CacheApiRepository cacheApiRepository;
    private LiveData<CacheApiResponse> cacheApiResponseLiveData;
    public SplashViewModel(@NonNull Application application) {
        super(application);
        initialSetupData = new MutableLiveData<>();
        cacheApiRepository = new CacheApiRepository(application);
    }
    /**
     * The synthetic response carries status 2 and the api_error_message text, so observers testing
     * for status 1 treat it as a failure and can show the message.
     */
    private Object getFailureBaseResponse() {
        BaseResponse baseResponse= new BaseResponse();
        // Uses MiaApplication.getContext() rather than getApplication(); both resolve the same
        // string resource.
        baseResponse.setMessage(MiaApplication.getContext().getResources().getString(R.string.api_error_message));
        baseResponse.setStatus(2);
        return baseResponse;
    }

    private void handleErrorResponse(Object data){
        if (data!=null){
            BaseResponse response = (BaseResponse) data;
            if (response.getStatus()==1){
                getInitialSetupData().postValue(response);
            }
        }
    }

    /**
     * Posts regardless of status, unlike the status-1 filters elsewhere, so the observer must
     * check getStatus() itself.
     */
    private void handleSettingsResponse(Object data){
        if (data!=null){
            BaseResponse response = (BaseResponse) data;
            getInitialSetupData().postValue(response);
        }
    }

    public LiveData<CacheApiResponse> getCachedApiResponse(@NonNull String url) {
        return cacheApiRepository.getResponse(url);
    }

    public MutableLiveData<BaseResponse> getInitialSetupData() {
        return initialSetupData;
    }

    /**
     * Both callback paths end in handleSettingsResponse with a non-null object, so
     * initialSetupData always receives a value for each request.
     */
    public void initialSetupData( ) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onFailure(String message) {
                handleSettingsResponse(getFailureBaseResponse());
            }

            @Override
            public void onSuccess(Object data) {
                // A null payload is replaced by the synthetic failure response here, which keeps
                // the observer from waiting on a silent result.
                if (data!=null){
                    handleSettingsResponse(data);
                }else {
                    handleSettingsResponse(getFailureBaseResponse());
                }
            }
        });
        appController.provideInitialSetupData();
    }

    public void insert(CacheApiResponse cacheApiResponse){
        cacheApiRepository.insert(cacheApiResponse);
    }

    public void setInitialSetupData(MutableLiveData<BaseResponse> initialSetupData) {
        this.initialSetupData = initialSetupData;
    }
}
