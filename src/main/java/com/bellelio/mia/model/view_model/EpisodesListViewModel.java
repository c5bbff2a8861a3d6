package com.bellelio.mia.model.view_model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.bellelio.mia.controller.AppController;
import com.bellelio.mia.model.pojo.BaseResponse;

/**
 * Supplies the "we chose for you" list for a series.
 */
public class EpisodesListViewModel extends AndroidViewModel {

    public MutableLiveData<BaseResponse> weChoseForYou = new MutableLiveData<>();

    public EpisodesListViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<BaseResponse> getWeChoseForYou() {
        return weChoseForYou;
    }

    /**
     * The count is passed as given to the controller. Only responses with status 1 reach
     * weChoseForYou.
     */
    public void loadWeChoseForYou(String seriesId, int count) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object data) {
                // Null data and non-1 statuses are dropped, and failures are ignored, so observers
                // see nothing when a load does not succeed.
                if (data != null) {
                    BaseResponse response = (BaseResponse) data;
                    if (response.getStatus() == 1) {
                        weChoseForYou.postValue(response);
                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
        appController.provideWeChoseForYou(seriesId, count);
    }

    /**
     * Replacing the instance detaches observers of the previous one.
     */
    public void setWeChoseForYou(MutableLiveData<BaseResponse> weChoseForYou) {
        this.weChoseForYou = weChoseForYou;
    }

}
