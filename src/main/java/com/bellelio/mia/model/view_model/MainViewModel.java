/*
 * Backs the main screen with four independent requests: initial setup, channel update, logout and
 * notification list. Each sends through a freshly built controller and posts its result to its own
 * LiveData. Initial setup and notifications publish only status-1 responses. Channel update and
 * logout publish any non-null response regardless of status, so the observer must inspect it. No
 * failure callback posts anything. Cached API responses are read and written through a repository
 * made in the constructor.
 */
package com.bellelio.mia.model.view_model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellelio.mia.controller.AppController;
import com.bellelio.mia.controller.NotificationController;
import com.bellelio.mia.model.pojo.BaseResponse;
import com.bellelio.mia.model.pojo.NotificationResponse;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.room.entities.CacheApiResponse;
import com.bellelio.mia.room.repo.CacheApiRepository;

public class MainViewModel extends AndroidViewModel {

    /**
     * Carries channel-update responses posted by handleSettingsResponse. These can have any
     * status.
     */
    private MutableLiveData<BaseResponse> mutableLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse> initialSetupData = new MutableLiveData<>();
    /**
     * Carries logout responses of any status.
     */
    public MutableLiveData<BaseResponse> logout = new MutableLiveData<>();
    private CacheApiRepository cacheApiRepository;
    private LiveData<CacheApiResponse> cacheApiResponseLiveData;
    /**
     * Carries only status-1 notification lists.
     */
    private MutableLiveData<NotificationResponse> notificationResponseMutableLiveData = new MutableLiveData<>();

    public MainViewModel(@NonNull Application application) {
        super(application);
        cacheApiRepository = new CacheApiRepository(application);
    }

    /**
     * Posts the response whether or not its status is 1, so observers must check getStatus
     * themselves. Null posts nothing.
     */
    private void handleLogout(Object object) {
        if (object != null) {
            BaseResponse response = (BaseResponse) object;
            logout.postValue(response);
        }
    }

    /**
     * Casts to NotificationResponse. Null or a status other than 1 posts nothing, and no error
     * stream exists for notifications.
     */
    private void handleNotificationListResponse(Object data) {
        if (data != null) {
            NotificationResponse response = (NotificationResponse) data;
            if (response.getStatus() == 1) {
                getNotificationResponseMutableLiveData().postValue(response);
            }
        }
    }

    /**
     * Posts through the getter, so a LiveData swapped in with setMutableLiveData receives the
     * result. Status is not checked here.
     */
    private void handleSettingsResponse(Object object) {
        if (object != null) {
            BaseResponse response = (BaseResponse) object;
            getMutableLiveData().postValue(response);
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

    public MutableLiveData<BaseResponse> getLogout() {
        return logout;
    }

    public MutableLiveData<BaseResponse> getMutableLiveData() {
        return mutableLiveData;
    }

    /**
     * Success goes to handleNotificationListResponse. Failures post nothing, so observers see only
     * successful lists.
     */
    public void getNotificationList(RequestParams requestParams) {
        new NotificationController(new NotificationController.Update() {
            @Override
            public void onSuccess(Object data) {
                handleNotificationListResponse(data);
            }

            @Override
            public void onFailure(String error) {
            }
        }).provideNotificationListData(requestParams);
    }

    public MutableLiveData<NotificationResponse> getNotificationResponseMutableLiveData() {
        return notificationResponseMutableLiveData;
    }

    /**
     * Only non-null status-1 results reach initialSetupData, and failures post nothing. Observers
     * therefore wait indefinitely if setup fails.
     */
    public void initialSetupData() {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    BaseResponse response = (BaseResponse) data;
                    if (response.getStatus() == 1) {
                        initialSetupData.postValue(response);
                    }
                }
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

    /**
     * Any non-null answer reaches the logout stream through handleLogout. A failure posts nothing.
     */
    public void logoutFromApi() {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object object) {
                handleLogout(object);
            }

            @Override
            public void onFailure(String error) {
            }
        });
        appController.logout();
    }

    /**
     * Each setter replaces the LiveData object, so observers on the old instance stop receiving
     * updates. Call setters before observing.
     */
    public void setInitialSetupData(MutableLiveData<BaseResponse> initialSetupData) {
        this.initialSetupData = initialSetupData;
    }

    public void setLogout(MutableLiveData<BaseResponse> logout) {
        this.logout = logout;
    }

    public void setMutableLiveData(MutableLiveData<BaseResponse> mutableLiveData) {
        this.mutableLiveData = mutableLiveData;
    }

    public void setNotificationResponseMutableLiveData(MutableLiveData<NotificationResponse> notificationResponseMutableLiveData) {
        this.notificationResponseMutableLiveData = notificationResponseMutableLiveData;
    }

    /**
     * Success data goes to handleSettingsResponse and ends up in mutableLiveData. Failures post
     * nothing.
     */
    public void updateChannel() {
        AppController appController = new AppController(new AppController.Update() {
                @Override
                public void onSuccess(Object object) {
                    handleSettingsResponse(object);
                }

                @Override
                public void onFailure(String error) {
                }
            });
        appController.provideChannelData();
    }
}
