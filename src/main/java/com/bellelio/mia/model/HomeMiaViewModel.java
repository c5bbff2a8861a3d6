/*
 * Holds a LiveData list of Receipe items fetched through AppController. updateSettings starts the
 * request; on success the response is cast to a list and posted to observers unless it is null or
 * empty. Failures are ignored, so observers keep whatever value they last had.
 */
package com.bellelio.mia.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bellelio.mia.controller.AppController;

import java.util.List;

public class HomeMiaViewModel extends ViewModel {
    private final String TAG = HomeMiaViewModel.class.getName();

    private MutableLiveData<List<Receipe>> data;


    public HomeMiaViewModel() {
        data = new MutableLiveData<>();
    }

    private void handleSettingsResponse(Object response) {
        if (response == null) {
            return;
        }

        List<Receipe> settingsAchor = (List<Receipe>) response;
        if (settingsAchor.size() <= 0) {
            return;
        }
        int size = settingsAchor.size();
        // postValue can be called from the callback's thread, whichever that is, and observers
        // receive the list on the main thread.
        getData().postValue(settingsAchor);

    }

    public MutableLiveData<List<Receipe>> getData() {
        return data;
    }

    public void setData(MutableLiveData<List<Receipe>> data) {
        // Observers attached to the previous LiveData instance do not see values posted after it
        // is replaced.
        this.data = data;
    }

    public void updateSettings() {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object object) {
                handleSettingsResponse(object);
            }

            @Override
            public void onFailure(String errorMessage) {

            }
        });
        appController.provideSettingsData();
    }
}
