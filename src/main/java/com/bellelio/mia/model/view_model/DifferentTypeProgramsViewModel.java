/*
 * Fetches a program list for the given request parameters and publishes either the list or an
 * error message. getProgramList sends the request through a new controller. Its callback routes
 * data to handleResponse, which posts status-1 results to programListLiveData and every other
 * outcome, including controller failures, to errorRecommendedSeries.
 */
package com.bellelio.mia.model.view_model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.bellelio.mia.R;
import com.bellelio.mia.controller.AppController;
import com.bellelio.mia.model.pojo.RecommendedSeriesResponse;
import com.bellelio.mia.model.pojo.RequestParams;

public class DifferentTypeProgramsViewModel extends AndroidViewModel {

    /**
     * This field is private, and handleResponse posts through the getter. A replacement set with
     * setProgramListLiveData therefore receives all later results.
     */
    private MutableLiveData<RecommendedSeriesResponse> programListLiveData = new MutableLiveData<>();
    public MutableLiveData<String> errorRecommendedSeries = new MutableLiveData<>();

    public DifferentTypeProgramsViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * There are three outcomes. Status 1 posts the list. Any other status posts the server
     * message. Null data posts the app's generic api_error_message string, so observers always get
     * some answer.
     */
    private void handleResponse(Object data) {
        if (data != null) {
            RecommendedSeriesResponse response = (RecommendedSeriesResponse) data;
            if (response.getStatus() == 1) {
                getProgramListLiveData().postValue(response);
            } else {
                errorRecommendedSeries.postValue(response.getMessage());
            }
        } else {
            errorRecommendedSeries.postValue(getApplication().getResources().getString(R.string.api_error_message));

        }
    }

    public MutableLiveData<String> getErrorRecommendedSeries() {
        return errorRecommendedSeries;
    }

    public void getProgramList(RequestParams requestParams) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object data) {
                handleResponse(data);
            }

            @Override
            public void onFailure(String error) {
                errorRecommendedSeries.postValue(error);
            }
        });
        appController.provideDifferentTypePrograms(requestParams);
    }

    public MutableLiveData<RecommendedSeriesResponse> getProgramListLiveData() {
        return programListLiveData;
    }

    /**
     * Swapping either LiveData detaches current observers. Set it before observing, not after.
     */
    public void setErrorRecommendedSeries(MutableLiveData<String> errorRecommendedSeries) {
        this.errorRecommendedSeries = errorRecommendedSeries;
    }

    public void setProgramListLiveData(MutableLiveData<RecommendedSeriesResponse> programListLiveData) {
        this.programListLiveData = programListLiveData;
    }
}
