/*
 * Wraps the notification and push-registration calls. Each public method builds a RepoRepository
 * of type API with its own path and payload, triggers it with provideRepoResponse, and routes the
 * answer to the listener given at construction. The three notification calls forward both
 * outcomes, while the two push calls forward only success. After a successful token registration,
 * the token and a registered flag are written through PreferenceHelper, so later code can read
 * that the device is registered.
 */
package com.bellelio.mia.controller;

import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.model.pojo.PushRegistrationResponse;
import com.bellelio.mia.model.pojo.RegisterFcmTokenRequest;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.repo.RepoRepository;
import com.bellelio.mia.repo.RepoType;
import com.bellelio.mia.util.preference.PreferenceHelper;

public class NotificationController {

    private Update listener;

    public NotificationController(Update listener) {
        this.listener = listener;
    }

    private void handleErrorResponse(String errorType) {
        if (null != listener) {
            listener.onFailure(errorType);
        }
    }

    private void handleSuccessResponse(Object object) {
        if (null != listener) {
            listener.onSuccess(object);
        }
    }

    /**
     * Works like handleSuccessResponse but is typed, and sendTokenToServer passes its possibly
     * null response straight through it.
     */
    private void handleNotificationResponse(PushRegistrationResponse pushRegistrationResponse) {
        if (null != listener) {
            listener.onSuccess(pushRegistrationResponse);
        }
    }

    public void getNotificationDetails(RequestParams requestParams) {
        new RepoRepository(new RepoRepository.RepositoryResponse() {

            @Override
            public void onSuccess(Object object) {
                handleSuccessResponse(object);
            }

            @Override
            public void onFailure(String errorType) {
                handleErrorResponse(errorType);
            }
        }, RepoType.API, "SignalRNotification/", requestParams).provideRepoResponse();
    }

    public void provideNotificationListData(RequestParams requestParams) {
        new RepoRepository(new RepoRepository.RepositoryResponse() {

            @Override
            public void onSuccess(Object object) {
                handleSuccessResponse(object);
            }

            @Override
            public void onFailure(String errorType) {
                handleErrorResponse(errorType);
            }
        }, RepoType.API, "SignalRNotification/Search", requestParams).provideRepoResponse();
    }

    /**
     * Sends a null payload with the "Common/SetDeviceLanguage" path; because its onFailure is
     * empty, a failure reaches no listener callback.
     */
    public void sendPushLanguage() {
        new RepoRepository(new RepoRepository.RepositoryResponse() {

            @Override
            public void onSuccess(Object pushRegistrationResponse) {
                handleSuccessResponse(pushRegistrationResponse);
            }

            @Override
            public void onFailure(String errorType) {
            }
        }, RepoType.API, "Common/SetDeviceLanguage", null).provideRepoResponse();
    }

    public void sendTokenToServer(RegisterFcmTokenRequest registerFcmTokenRequest) {
        new RepoRepository(new RepoRepository.RepositoryResponse() {

            @Override
            public void onSuccess(Object data) {
                // The cast assumes the repository answers this path with a
                // PushRegistrationResponse; any other type throws ClassCastException here.
                PushRegistrationResponse pushRegistrationResponse = (PushRegistrationResponse) data;

                // Status 1 marks success: the sent FCM id is saved under "PushToken" and
                // "PushRegistered" becomes true. With status 0 or a null response nothing is
                // stored, yet the listener is still called below.
                if ((pushRegistrationResponse != null) && (pushRegistrationResponse.getStatus() == 1)) {
                    PreferenceHelper.getInstance(MiaApplication.getContext()).saveString("PushToken", registerFcmTokenRequest.getFcmId());
                    PreferenceHelper.getInstance(MiaApplication.getContext()).saveBoolean("PushRegistered", true);
                }

                handleNotificationResponse(pushRegistrationResponse);
            }

            @Override
            public void onFailure(String errorType) {

            }
        }, RepoType.API, "Common/SetDevicePushToken/", registerFcmTokenRequest).provideRepoResponse();
    }

    /**
     * Sends requestParams to the "/MarkAsRead" path; results go through the generic handlers, like
     * the list and detail calls.
     */
    public void updateNotification(RequestParams requestParams) {
        new RepoRepository(new RepoRepository.RepositoryResponse() {

            @Override
            public void onSuccess(Object object) {
                handleSuccessResponse(object);
            }

            @Override
            public void onFailure(String errorType) {
                handleErrorResponse(errorType);
            }
        }, RepoType.API, "/MarkAsRead", requestParams).provideRepoResponse();
    }

    public interface Update {
        void onSuccess(Object object);

        void onFailure(String errorType);
    }
}
