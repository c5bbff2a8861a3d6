/*
 * Builds a channel-structure request URL from a caller-supplied segment and hands it to
 * AppController.provideChannelStructure. The class exposes searchResult through a getter and a
 * setter for observers.
 */
package com.bellelio.mia.model.view_model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.bellelio.mia.config.Config;
import com.bellelio.mia.controller.AppController;
import com.bellelio.mia.model.pojo.BaseResponseResultArray;

public class SearchViewModel extends AndroidViewModel {
    public MutableLiveData<BaseResponseResultArray> getSearchResult() {
        return searchResult;
    }

    public MutableLiveData<BaseResponseResultArray> searchResult;

    public SearchViewModel(@NonNull Application application) {
        super(application);
        searchResult = new MutableLiveData<>();
    }
    public void loadSearchResult(String s){
        // For s = "42" the URL is Config.getBaseUrl() + "Channel/42/Structure". s is appended as
        // given, so any slash or space in it goes straight into the path.
        final StringBuilder url = new StringBuilder();
        url.append(Config.getBaseUrl())
                .append("Channel/")
                .append(s)
                .append("/Structure");

        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onFailure(String message) {

            }
            @Override
            public void onSuccess(Object data) {

            }
        });
        // The controller call runs after the URL is complete; the callbacks passed above post to
        // no LiveData.
        appController.provideChannelStructure(url.toString());
    }
    /**
     * Replaces the exposed holder; observers of the previous instance are not moved over.
     */
    public void setSearchResult(MutableLiveData<BaseResponseResultArray> searchResult) {
        this.searchResult = searchResult;
    }
}
