/*
 * Loads a user's favourite programs and publishes either the list or an error message. Both entry
 * points build a URL from the base URL, the user id and Constants.PAGE_SIZE, pass it to a new
 * controller, and route success data through handleSettingsResponse. loadFavourites checks
 * connectivity first and forwards controller failures to errorFavourites.
 * getAllChannelSubscribedPrograms sends the request without that check and posts nothing on
 * failure.
 */
package com.bellelio.mia.model.view_model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.bellelio.mia.R;
import com.bellelio.mia.config.Config;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.controller.AppController;
import com.bellelio.mia.model.pojo.OurProgramsResponse;
import com.bellelio.mia.util.CommonFunctions;

public class FavouriteDetailViewModel extends AndroidViewModel {

    public MutableLiveData<OurProgramsResponse> favourites = new MutableLiveData<>();
    public MutableLiveData<String> errorFavourites = new MutableLiveData<>();

    public FavouriteDetailViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * Status 1 posts the list to favourites. Any other status posts the server message. Null posts
     * the generic api_error_message string, so every success callback produces exactly one post.
     */
    private void handleSettingsResponse(Object databaseResponse) {
        if (databaseResponse != null) {
            OurProgramsResponse response = (OurProgramsResponse) databaseResponse;
            if (response.getStatus() == 1) {
                favourites.postValue(response);
            } else {
                errorFavourites.postValue(response.getMessage());

            }
        } else {
            errorFavourites.postValue(getApplication().getResources().getString(R.string.api_error_message));
        }
    }

    public void getAllChannelSubscribedPrograms(String userId) {
        // The last path segment is Constants.PAGE_SIZE. For example, user "7" gives the base URL,
        // then "/User/FavouritePrograms/7/", then that constant.
        String url = Config.getBaseUrl() + "/User/FavouritePrograms/" + userId + "/" + Constants.PAGE_SIZE;
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object data) {
                handleSettingsResponse(data);
            }

            @Override
            public void onFailure(String error) {
            }
        });
        appController.getFavourites(url);
    }

    public MutableLiveData<String> getErrorFavourites() {
        return errorFavourites;
    }

    public MutableLiveData<OurProgramsResponse> getFavourites() {
        return favourites;
    }

    public void loadFavourites(String userId) {
        // This builds the same path as getAllChannelSubscribedPrograms, without a slash before
        // "User".
        String url = Config.getBaseUrl() + "User/FavouritePrograms/" + userId + "/" + Constants.PAGE_SIZE;
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onFailure(String error) {
                errorFavourites.postValue(error);
            }

            @Override
            public void onSuccess(Object object) {
                handleSettingsResponse(object);
            }
        });
        // When offline, the controller is built but never called, and the no_internet string goes
        // to errorFavourites instead.
        if (CommonFunctions.checkInternetConnected(getApplication())) {
            appController.getFavourites(url);
        } else {
            errorFavourites.postValue(getApplication().getString(R.string.no_internet));
        }
    }

    public void setErrorFavourites(MutableLiveData<String> errorFavourites) {
        this.errorFavourites = errorFavourites;
    }

    /**
     * Replacing either LiveData leaves existing observers on the old instance.
     */
    public void setFavourites(MutableLiveData<OurProgramsResponse> favourites) {
        this.favourites = favourites;
    }
}
