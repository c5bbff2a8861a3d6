/*
 * Loads recommended episodes for a series and publishes them to one LiveData, posting null
 * whenever the load yields nothing usable.
 */
package com.bellelio.mia.model.view_model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.bellelio.mia.controller.AppController;
import com.bellelio.mia.model.pojo.BaseResponse;

public class EpisodesListViewModel extends AndroidViewModel {

    /**
     * This field is public and replaceable through setWeChoseForYou. Observers must handle null
     * values.
     */
    public MutableLiveData<BaseResponse> weChoseForYou = new MutableLiveData<>();

    public EpisodesListViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<BaseResponse> getWeChoseForYou() {
        return weChoseForYou;
    }

    /**
     * The count is passed as given to the controller. Responses with status 1 reach
     * weChoseForYou; anything else posts null.
     */
    public void loadWeChoseForYou(String seriesId, int count) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object data) {
                // Null data, non-1 statuses and failures post null, so observers can stop waiting.
                if (data != null) {
                    // The cast assumes the controller delivers a BaseResponse for this request.
                    // Any other type throws ClassCastException inside the callback.
                    BaseResponse response = (BaseResponse) data;
                    if (response.getStatus() == 1) {
                        weChoseForYou.postValue(response);
                        return;
                    }
                }
                weChoseForYou.postValue(null);
            }

            @Override
            public void onFailure(String error) {
                weChoseForYou.postValue(null);
            }
        });
        appController.provideWeChoseForYou(seriesId, count);
    }

    /**
     * Observers attached to the previous instance receive no further posts after this swap.
     */
    public void setWeChoseForYou(MutableLiveData<BaseResponse> weChoseForYou) {
        this.weChoseForYou = weChoseForYou;
    }

}
