/*
 * Fetches notification lists and details, and marks notifications read or deletes them, publishing
 * each outcome through its own LiveData. Each request method builds a fresh NotificationController
 * with an anonymous Update callback. Its onSuccess hands the untyped result to a private handle
 * method, which casts it and posts it only when its status is 1. onFailure posts the message text
 * to an error LiveData. A CacheApiRepository built from the Application stores and looks up cached
 * API responses by name, separately from the network path.
 */
package com.bellelio.mia.model.view_model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellelio.mia.controller.NotificationController;
import com.bellelio.mia.model.pojo.BaseStringResponse;
import com.bellelio.mia.model.pojo.NotificationDetailsResponse;
import com.bellelio.mia.model.pojo.NotificationResponse;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.room.entities.CacheApiResponse;
import com.bellelio.mia.room.repo.CacheApiRepository;

public class NotificationViewModel extends AndroidViewModel {
    private MutableLiveData<NotificationResponse> notificationResponseMutableLiveData;
    /**
     * errorResponse receives failure messages from both the list and the details requests, so an
     * observer cannot tell them apart; updateNotificationError receives only failures of delete
     * updates. Both are public fields and also have getters and setters.
     */
    public MutableLiveData<String> errorResponse,updateNotificationError;
    private MutableLiveData<BaseStringResponse> markReadResponse, deleteNotificationResponse;
    private MutableLiveData<NotificationDetailsResponse> notificationDetailsMutableLiveData;
    private CacheApiRepository cacheApiRepository;

    public NotificationViewModel(@NonNull Application application) {
        super(application);
        notificationResponseMutableLiveData = new MutableLiveData<>();
        errorResponse = new MutableLiveData<>();
        updateNotificationError = new MutableLiveData<>();
        markReadResponse = new MutableLiveData<>();
        deleteNotificationResponse = new MutableLiveData<>();
        notificationDetailsMutableLiveData = new MutableLiveData<>();
        // Uses the Application passed to the constructor; getCachedApiResponse and insert are its
        // only users in this class.
        cacheApiRepository= new CacheApiRepository(application);

    }

    /**
     * Casts the result to BaseStringResponse and posts it only for status 1; a null result or any
     * other status posts nothing, so observers keep their previous value. A result of a different
     * type would throw ClassCastException at the cast.
     */
    private void handleDeleteNotificationResponse(Object object) {
        BaseStringResponse baseStringResponse;
        if (object != null) {
            baseStringResponse = (BaseStringResponse) object;
            if(baseStringResponse.getStatus()==1) {
                getDeleteNotificationResponse().postValue(baseStringResponse);
            }
        }
    }

    /**
     * Same rule as the delete handler but posts to markReadResponse; for example a reply with
     * status 0 leaves the mark-read observer unchanged and no error is posted either.
     */
    private void handleMarkAsReadResponse(Object object) {
        BaseStringResponse baseStringResponse;
        if (object != null) {
            baseStringResponse = (BaseStringResponse) object;
            if(baseStringResponse.getStatus()==1) {
                getMarkReadResponse().postValue(baseStringResponse);
            }
        }
    }

    private void handleNotificationDetails(Object object) {
        if (object != null) {
            NotificationDetailsResponse notificationDetailsResponse = (NotificationDetailsResponse) object;
            if(notificationDetailsResponse.getStatus()==1) {
                getNotificationDetailsMutableLiveData().postValue(notificationDetailsResponse);
            }
        }
    }


    /**
     * Posts the list only when status is 1; postValue lets this run whichever thread the
     * controller invokes the callback on.
     */
    private void handleNotificationListResponse(Object object) {
        NotificationResponse notificationResponse;
        if (object != null) {
            notificationResponse = (NotificationResponse) object;
            if(notificationResponse.getStatus()==1){
                getNotificationResponseMutableLiveData().postValue(notificationResponse);
            }
        }
    }

    public LiveData<CacheApiResponse> getCachedApiResponse(@NonNull String apiName){
        return cacheApiRepository.getResponse(apiName);
    }

    public MutableLiveData<BaseStringResponse> getDeleteNotificationResponse() {
        return deleteNotificationResponse;
    }

    public MutableLiveData<String> getErrorResponse() {
        return errorResponse;
    }

    public MutableLiveData<BaseStringResponse> getMarkReadResponse() {
        return markReadResponse;
    }

    /**
     * Each call creates a new controller and callback; the result arrives later through
     * handleNotificationDetails, and a failure message goes to the shared errorResponse rather
     * than a details-specific channel.
     */
    public void getNotificationDetails(RequestParams params) {
        new NotificationController(new NotificationController.Update() {
            @Override
            public void onFailure(String errorMesage) {
                errorResponse.postValue(errorMesage);
            }

            @Override
            public void onSuccess(Object object) {
                handleNotificationDetails(object);
            }
        }).getNotificationDetails(params);

    }

    public MutableLiveData<NotificationDetailsResponse> getNotificationDetailsMutableLiveData() {
        return notificationDetailsMutableLiveData;
    }

    public void getNotificationList(RequestParams params) {
        new NotificationController(new NotificationController.Update() {
            @Override
            public void onFailure(String errorMesage) {
                errorResponse.postValue(errorMesage);
            }

            @Override
            public void onSuccess(Object object) {
                handleNotificationListResponse(object);
            }
        }).provideNotificationListData(params);
    }

    public MutableLiveData<NotificationResponse> getNotificationResponseMutableLiveData() {
        return notificationResponseMutableLiveData;
    }

    public MutableLiveData<String> getUpdateNotificationError() {
        return updateNotificationError;
    }

    public void insert(CacheApiResponse response){
        cacheApiRepository.insert(response);
    }

    /**
     * Replaces the LiveData instance itself; observers registered on the old instance stop
     * receiving values, so set before observing. The same holds for every setter below.
     */
    public void setDeleteNotificationResponse(MutableLiveData<BaseStringResponse> deleteNotificationResponse) {
        this.deleteNotificationResponse = deleteNotificationResponse;
    }

    public void setErrorResponse(MutableLiveData<String> errorResponse) {
        this.errorResponse = errorResponse;
    }

    public void setMarkReadResponse(MutableLiveData<BaseStringResponse> markReadResponse) {
        this.markReadResponse = markReadResponse;
    }

    public void setNotificationDetailsMutableLiveData(MutableLiveData<NotificationDetailsResponse> notificationDetailsMutableLiveData) {
        this.notificationDetailsMutableLiveData = notificationDetailsMutableLiveData;
    }

    public void setNotificationResponseMutableLiveData(MutableLiveData<NotificationResponse> notificationResponseMutableLiveData) {
        this.notificationResponseMutableLiveData = notificationResponseMutableLiveData;
    }

    public void setUpdateNotificationError(MutableLiveData<String> updateNotificationError) {
        this.updateNotificationError = updateNotificationError;
    }

    /**
     * One request serves both deleting and marking as read; params.isDeleteNotification() decides,
     * on both the success and failure paths, which LiveData receives the result.
     */
    public void updateNotification(RequestParams params) {
        new NotificationController(new NotificationController.Update() {
            @Override
            public void onFailure(String errorMesage) {
                // Only delete failures are reported; a failed mark-as-read posts nothing to any
                // LiveData.
                if(params.isDeleteNotification()) {
                    updateNotificationError.postValue(errorMesage);
                }
            }

            @Override
            public void onSuccess(Object object) {
                // For example, with isDeleteNotification() true a status-1 reply reaches
                // getDeleteNotificationResponse(); with it false the same reply reaches
                // getMarkReadResponse().
                if(params.isDeleteNotification()) {
                    handleDeleteNotificationResponse(object);
                }else{
                    handleMarkAsReadResponse(object);
                }
            }
        }).updateNotification(params);
    }
}
