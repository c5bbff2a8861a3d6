/*
 * Groups the account and profile operations: login, signup, social media login and checks,
 * password change, reset and recovery, profile and photo updates, and the country list. Each
 * public method creates a RepoRepository of type API with a fixed path and its payload, calls
 * provideRepoResponse, and forwards both outcomes to the one listener given at construction
 * through handleSuccessResponse and handleErrorResponse. No state is kept between calls, so the
 * order of calls is up to the caller. A single listener gets every result as an untyped Object and
 * must tell them apart.
 */
package com.bellelio.mia.controller;

import com.bellelio.mia.model.pojo.ChangePasswordParams;
import com.bellelio.mia.model.pojo.LoginRequestParams;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.model.pojo.UserData;
import com.bellelio.mia.repo.RepoRepository;
import com.bellelio.mia.repo.RepoType;

public class UserController {

    /**
     * Only assigned in the constructor; a null value turns every outcome into a no-op.
     */
    private Update listener;

    public UserController(Update listener) {
        this.listener = listener;
    }

    /**
     * Shared by all eleven failure callbacks; errorType is passed through as received from the
     * repository.
     */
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
     * The parameter is named loginRequestParams but is a ChangePasswordParams, sent to
     * "User/ChangePassword".
     */
    public void changePassword(ChangePasswordParams loginRequestParams) {
        new RepoRepository(new RepoRepository.RepositoryResponse() {

            @Override
            public void onSuccess(Object object) {
                handleSuccessResponse(object);
            }

            @Override
            public void onFailure(String errorType) {
                handleErrorResponse(errorType);
            }
        }, RepoType.API, "User/ChangePassword", loginRequestParams).provideRepoResponse();
    }

    /**
     * Shares the LoginRequestParams payload type with emailLogin, emailSignup, forgotPassword and
     * both social media calls.
     */
    public void checkEmailExists(LoginRequestParams loginRequestParams) {
        new RepoRepository(new RepoRepository.RepositoryResponse() {

            @Override
            public void onSuccess(Object object) {
                handleSuccessResponse(object);
            }

            @Override
            public void onFailure(String errorType) {
                handleErrorResponse(errorType);
            }
        }, RepoType.API, "Accounts/CheckEmailExists/", loginRequestParams).provideRepoResponse();
    }

    /**
     * Returns nothing itself; the login outcome arrives only through the listener, so a null
     * listener leaves the caller without any result.
     */
    public void emailLogin(LoginRequestParams loginRequestParams) {
        new RepoRepository(new RepoRepository.RepositoryResponse() {

            @Override
            public void onSuccess(Object object) {
                handleSuccessResponse(object);
            }

            @Override
            public void onFailure(String errorType) {
                handleErrorResponse(errorType);
            }
        }, RepoType.API, "Accounts/EmailLogin", loginRequestParams).provideRepoResponse();
    }

    public void emailSignup(LoginRequestParams loginRequestParams) {
        new RepoRepository(new RepoRepository.RepositoryResponse() {

            @Override
            public void onSuccess(Object object) {
                handleSuccessResponse(object);
            }

            @Override
            public void onFailure(String errorType) {
                handleErrorResponse(errorType);
            }
        }, RepoType.API, "Accounts/EmailSignup", loginRequestParams).provideRepoResponse();
    }

    public void forgotPassword(LoginRequestParams loginRequestParams) {
        new RepoRepository(new RepoRepository.RepositoryResponse() {

            @Override
            public void onSuccess(Object object) {
                handleSuccessResponse(object);
            }

            @Override
            public void onFailure(String errorType) {
                handleErrorResponse(errorType);
            }
        }, RepoType.API, "Accounts/ForgotPassword/", loginRequestParams).provideRepoResponse();
    }

    /**
     * Takes no input and passes null as the payload to "Common/CountryList"; the country data
     * arrives through the listener's onSuccess.
     */
    public void getCountryData() {
        new RepoRepository(new RepoRepository.RepositoryResponse() {

            @Override
            public void onSuccess(Object object) {
                handleSuccessResponse(object);
            }

            @Override
            public void onFailure(String errorType) {
                handleErrorResponse(errorType);
            }
        }, RepoType.API, "Common/CountryList", null).provideRepoResponse();
    }

    /**
     * Takes generic RequestParams, unlike forgotPassword, which sends LoginRequestParams to
     * "Accounts/ForgotPassword/".
     */
    public void resetPassword(RequestParams requestParams) {
        new RepoRepository(new RepoRepository.RepositoryResponse() {

            @Override
            public void onSuccess(Object object) {
                handleSuccessResponse(object);
            }

            @Override
            public void onFailure(String errorType) {
                handleErrorResponse(errorType);
            }
        }, RepoType.API, "Accounts/ResetPassword/", requestParams).provideRepoResponse();
    }

    /**
     * socialMediaCheckUser and socialMediaLogin differ only in path,
     * "Accounts/CheckSocialMediaUser" versus "Accounts/SocialMediaLogin"; callers decide which to
     * call and in what order.
     */
    public void socialMediaCheckUser(LoginRequestParams loginRequestParams) {
        new RepoRepository(new RepoRepository.RepositoryResponse() {

            @Override
            public void onSuccess(Object object) {
                handleSuccessResponse(object);
            }

            @Override
            public void onFailure(String errorType) {
                handleErrorResponse(errorType);
            }
        }, RepoType.API, "Accounts/CheckSocialMediaUser", loginRequestParams).provideRepoResponse();
    }

    public void socialMediaLogin(LoginRequestParams loginRequestParams) {
        new RepoRepository(new RepoRepository.RepositoryResponse() {

            @Override
            public void onSuccess(Object object) {
                handleSuccessResponse(object);
            }

            @Override
            public void onFailure(String errorType) {
                handleErrorResponse(errorType);
            }
        }, RepoType.API, "Accounts/SocialMediaLogin", loginRequestParams).provideRepoResponse();
    }

    /**
     * The photo update goes to "User/ProfilePhoto" with RequestParams, while the profile fields
     * below go to "User/Profile" as a UserData object.
     */
    public void updateProfilePicture(RequestParams requestParams) {
        new RepoRepository(new RepoRepository.RepositoryResponse() {

            @Override
            public void onSuccess(Object object) {
                handleSuccessResponse(object);
            }

            @Override
            public void onFailure(String errorType) {
                handleErrorResponse(errorType);
            }
        }, RepoType.API, "User/ProfilePhoto", requestParams).provideRepoResponse();
    }

    public void updateUserProfile(UserData userData) {
        new RepoRepository(new RepoRepository.RepositoryResponse() {

            @Override
            public void onSuccess(Object object) {
                handleSuccessResponse(object);
            }

            @Override
            public void onFailure(String errorType) {
                handleErrorResponse(errorType);
            }
        }, RepoType.API, "User/Profile", userData).provideRepoResponse();
    }

    /**
     * Callback contract for every method here; the Object passed to onSuccess is whatever the
     * repository produced for the path that was called.
     */
    public interface Update {
        void onSuccess(Object object);

        void onFailure(String errorType);
    }
}
