/*
 * Turns account actions into server calls and hands the replies to screens through LiveData. Each
 * public request method builds a new UserController or NotificationController with its own
 * callback. On success, a private handle method drops a null result, casts the rest to the
 * expected response type and posts it to the matching MutableLiveData, which screens read through
 * the getters. The class also runs UI helpers: a date picker that posts a formatted date, a
 * progress dialog held in hud, and an info dialog. A CacheApiRepository created in the constructor
 * stores and reads cached API responses by key.
 */
package com.bellelio.mia.model.view_model;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.bellelio.mia.R;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.controller.NotificationController;
import com.bellelio.mia.controller.UserController;
import com.bellelio.mia.model.pojo.BaseResponse;
import com.bellelio.mia.model.pojo.BaseResponseResultArray;
import com.bellelio.mia.model.pojo.ChangePasswordParams;
import com.bellelio.mia.model.pojo.LoginRequestParams;
import com.bellelio.mia.model.pojo.RegisterFcmTokenRequest;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.model.pojo.UserData;
import com.bellelio.mia.model.pojo.UserDataResponse;
import com.bellelio.mia.model.pojo.UserDataSocialMediaResponse;
import com.bellelio.mia.room.entities.CacheApiResponse;
import com.bellelio.mia.room.repo.CacheApiRepository;
import com.bellelio.mia.util.CommonFunctions;
import com.bellelio.mia.util.ProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class UserViewModel extends AndroidViewModel {
    /**
     * These are non-final instance fields, not static constants, so callers read them through a
     * UserViewModel instance and could reassign them.
     */
    public String GOOGLE = "google", FACEBOOK = "facebook", TWITTER = "twitter", EMAIL_LOGIN = "email", SOCIAL_MEDIA = "social_media";
    /**
     * Both emailLogin and updateProfile post here through handleLoginResponse, so an observer
     * cannot tell which request produced a value; setMutableLiveData can also replace this object.
     */
    private MutableLiveData<UserDataResponse> mutableLiveData = new MutableLiveData<>();
    private MutableLiveData<UserDataResponse> signupMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<BaseResponse> emailCheckMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<UserDataSocialMediaResponse> socialMediaLoginMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<BaseResponse> userCheckMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<BaseResponseResultArray> countryMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<BaseResponse> changePasswordMutableLiveData = new MutableLiveData<>();
    /**
     * Holds the last date chosen in the picker, already formatted with the generalDateFormat
     * string resource.
     */
    private MutableLiveData<String> setDate = new MutableLiveData<>();
    private CacheApiRepository cacheApiRepository;
    private LiveData<CacheApiResponse> cacheApiResponseLiveData;
    private ProgressDialog hud;
    /**
     * Keeps the last picked date for the life of the view model, so showDatePicker reopens on the
     * previous choice; before any pick it holds the current date and time.
     */
    private java.util.Calendar myCalendar = java.util.Calendar.getInstance();
    /**
     * DatePicker reports a zero-based month, the same base as Calendar.MONTH, so it is stored
     * unchanged (March arrives as 2).
     */
    private DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, day);
            String myFormat = MiaApplication.getContext().getString(R.string.generalDateFormat);
            // Locale.US keeps digits and month names fixed whatever the device language, so the
            // posted string has one stable form.
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            handlePickerDateSet(sdf.format(myCalendar.getTime()));
        }
    };
    /**
     * Public field with no getter, unlike the other LiveData, so screens observe it directly;
     * setDeviceLanguageForPush fills it.
     */
    public MutableLiveData<BaseResponse> setPushLanguage = new MutableLiveData<>();
    private MutableLiveData<BaseResponse> updatePictureMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<BaseResponse> forgotPasswordMutableLiveData = new MutableLiveData<>();

    /**
     * The repository is built from the Application rather than an Activity, so it can outlive any
     * one screen, as the view model does.
     */
    public UserViewModel(@NonNull Application application) {
        super(application);
        cacheApiRepository = new CacheApiRepository(application);
    }

    /**
     * Every handle method follows this pattern: a null result is dropped without a post, and a
     * result of another type fails the cast with a ClassCastException. postValue may be called
     * from a worker thread; observers get the value on the main thread, and if several posts
     * arrive before it runs, only the last is delivered.
     */
    private void handleChangePassword(Object result) {
        if (result != null) {
            BaseResponse changePasswordResponse = (BaseResponse) result;
            changePasswordMutableLiveData.postValue(changePasswordResponse);
        }
    }

    private void handleCountryData(Object result) {
        if (result != null) {
            BaseResponseResultArray countryDataResponse = (BaseResponseResultArray) result;
            countryMutableLiveData.postValue(countryDataResponse);
        }
    }

    private void handleEmailCheckResponse(Object result) {
        if (result != null) {
            BaseResponse loginResponse = (BaseResponse) result;
            emailCheckMutableLiveData.postValue(loginResponse);
        }
    }

    private void handleLanguageResult(Object result) {
        if (result != null) {
            BaseResponse languageResponse = (BaseResponse) result;
            setPushLanguage.postValue(languageResponse);
        }
    }

    /**
     * Shared by emailLogin and updateProfile, which both expect a UserDataResponse.
     */
    private void handleLoginResponse(Object result) {
        if (result != null) {
            UserDataResponse loginResponse = (UserDataResponse) result;
            mutableLiveData.postValue(loginResponse);
        }
    }

    /**
     * Uses postValue, like the other handlers, so observers get the date on the main thread.
     */
    private void handlePickerDateSet(String date) {
        setDate.postValue(date);
    }

    private void handleSignupResponse(Object result) {
        if (result != null) {
            UserDataResponse signupResponse = (UserDataResponse) result;
            signupMutableLiveData.postValue(signupResponse);
        }
    }

    private void handleSocialLoginResponse(Object result) {
        if (result != null) {
            UserDataSocialMediaResponse loginResponse = (UserDataSocialMediaResponse) result;
            socialMediaLoginMutableLiveData.postValue(loginResponse);
        }
    }

    private void handleUpdateDp(Object result) {
        if (result != null) {
            BaseResponse updateDpResponse = (BaseResponse) result;
            updatePictureMutableLiveData.postValue(updateDpResponse);
        }
    }

    private void handleUserAvailability(Object result) {
        if (result != null) {
            BaseResponse userAvailabilityResponse = (BaseResponse) result;
            userCheckMutableLiveData.postValue(userAvailabilityResponse);
        }
    }

    /**
     * Shared by forgotPassword and resetPassword, so both replies land in the same LiveData.
     */
    private void handleforgotPassword(Object result) {
        if (result != null) {
            BaseResponse forgotPassword = (BaseResponse) result;
            forgotPasswordMutableLiveData.postValue(forgotPassword);
        }
    }

    /**
     * The server reply is ignored on both success and failure, so no screen learns whether the
     * token was registered.
     */
    private void sendFcmToken(RegisterFcmTokenRequest request) {
        new NotificationController(new NotificationController.Update() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(String message) {
            }

        }).sendTokenToServer(request);
    }

    /**
     * getToken is asynchronous. Because the listener is registered with the activity, the Tasks
     * API removes it when that activity stops, so a token that arrives late is not sent. When the
     * token arrives, it is wrapped in a RegisterFcmTokenRequest and passed to sendFcmToken.
     */
    public void callFirebaseInstance(Activity activity) {
        // Without a Firebase configuration (google-services) there is no FirebaseApp to ask.
        if (FirebaseApp.getApps(activity).isEmpty())
            return;
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(activity, new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String token) {
                        RegisterFcmTokenRequest request = new RegisterFcmTokenRequest(token);
                        sendFcmToken(request);
                    }
                });
    }

    /**
     * As in every request method here, onFailure is empty. A failed call leaves the LiveData at
     * its previous value and gives observers no signal, so any screen still showing a progress
     * dialog must clear it some other way.
     */
    public void changePassword(ChangePasswordParams changePasswordParams) {
        new UserController(new UserController.Update() {
            @Override
            public void onSuccess(Object result) {
                handleChangePassword(result);
            }

            @Override
            public void onFailure(String message) {
            }
        }).changePassword(changePasswordParams);
    }

    public void checkEmailExists(LoginRequestParams request) {
        new UserController(new UserController.Update() {
            @Override
            public void onSuccess(Object result) {
                handleEmailCheckResponse(result);
            }

            @Override
            public void onFailure(String message) {
            }
        }).checkEmailExists(request);
    }

    public void checkSocialMediaUser(LoginRequestParams request) {
        new UserController(new UserController.Update() {
            @Override
            public void onSuccess(Object result) {
                handleUserAvailability(result);
            }

            @Override
            public void onFailure(String message) {
            }
        }).socialMediaCheckUser(request);
    }

    /**
     * Despite the name, true shows the dialog and false dismisses it. Nothing happens while hud is
     * null, which is the case until showProgressDialog has been called.
     */
    public void dismissProgressDialog(boolean show) {
        if (hud != null && show)
            hud.show();
        else if (hud != null)
            hud.dismiss();
    }

    public void emailLogin(LoginRequestParams request) {
        new UserController(new UserController.Update() {
            @Override
            public void onSuccess(Object result) {
                handleLoginResponse(result);
            }

            @Override
            public void onFailure(String message) {
            }
        }).emailLogin(request);
    }

    public void emailSignup(LoginRequestParams request) {
        new UserController(new UserController.Update() {
            @Override
            public void onSuccess(Object result) {
                handleSignupResponse(result);
            }

            @Override
            public void onFailure(String message) {
            }
        }).emailSignup(request);
    }

    public void forgotPassword(LoginRequestParams request) {
        new UserController(new UserController.Update() {
            @Override
            public void onSuccess(Object result) {
                handleforgotPassword(result);
            }

            @Override
            public void onFailure(String message) {
            }
        }).forgotPassword(request);
    }

    /**
     * Hands back the repository's LiveData for the key without caching it here; each call asks the
     * repository again.
     */
    public LiveData<CacheApiResponse> getCachedApiResponse(@NonNull String key) {
        return cacheApiRepository.getResponse(key);
    }

    /**
     * Takes no parameters; the reply, a BaseResponseResultArray, is posted to
     * countryMutableLiveData.
     */
    public void getCountryData() {
        new UserController(new UserController.Update() {
            @Override
            public void onSuccess(Object result) {
                handleCountryData(result);
            }

            @Override
            public void onFailure(String message) {
            }
        }).getCountryData();
    }

    public MutableLiveData<BaseResponseResultArray> getMutableLiveCountryData() {
        return countryMutableLiveData;
    }

    public MutableLiveData<BaseResponse> getMutableLiveDataEmailCheck() {
        return emailCheckMutableLiveData;
    }

    public MutableLiveData<UserDataResponse> getMutableLiveDataEmailLogin() {
        return mutableLiveData;
    }

    public MutableLiveData<UserDataResponse> getMutableLiveDataSignup() {
        return signupMutableLiveData;
    }

    public MutableLiveData<UserDataSocialMediaResponse> getMutableLiveDataSocialMediaLogin() {
        return socialMediaLoginMutableLiveData;
    }

    public MutableLiveData<BaseResponse> getMutableLiveDataUserCheck() {
        return userCheckMutableLiveData;
    }

    public MutableLiveData<BaseResponse> getMutableLiveForgotPasswordData() {
        return forgotPasswordMutableLiveData;
    }

    public MutableLiveData<BaseResponse> getMutableLivePasswordData() {
        return changePasswordMutableLiveData;
    }

    public MutableLiveData<BaseResponse> getMutableLiveUpdatePicture() {
        return updatePictureMutableLiveData;
    }

    public MutableLiveData<String> getSetDate() {
        return setDate;
    }

    /**
     * Delegates storage to the repository that getCachedApiResponse reads from.
     */
    public void insert(CacheApiResponse response) {
        cacheApiRepository.insert(response);
    }

    /**
     * Posts its reply to the same LiveData as forgotPassword, so a screen observing
     * getMutableLiveForgotPasswordData sees either reply.
     */
    public void resetPassword(RequestParams request) {
        new UserController(new UserController.Update() {
            @Override
            public void onSuccess(Object result) {
                handleforgotPassword(result);
            }

            @Override
            public void onFailure(String message) {
            }
        }).resetPassword(request);
    }

    /**
     * The request is built inside NotificationController without arguments from here; a non-null
     * reply is posted to the public setPushLanguage field.
     */
    public void setDeviceLanguageForPush() {
        new NotificationController(new NotificationController.Update() {
            @Override
            public void onSuccess(Object result) {
                handleLanguageResult(result);
            }

            @Override
            public void onFailure(String message) {

            }

        }).sendPushLanguage();
    }

    /**
     * Swapping the object cuts off observers already attached to the old one from
     * getMutableLiveDataEmailLogin, so call this before observing; later login and profile replies
     * go to the new object.
     */
    public void setMutableLiveData(MutableLiveData<UserDataResponse> mutableLiveData) {
        this.mutableLiveData = mutableLiveData;
    }

    /**
     * The dialog is created before the footer listener is set, so the listener can capture it as a
     * final local, and tapping the footer closes it. The layout is inflated without a parent, so
     * its root layout params are not applied.
     */
    public void showBenefitListClickEvent(Activity context, View view) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = context.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_dialog, null);
        dialogBuilder.setView(dialogView);
        TextView footer = (TextView) dialogView.findViewById(R.id.footer);
        final AlertDialog dialog = dialogBuilder.create();
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showDatePicker(Context context) {
        // Opens on myCalendar's date, which is the last pick or today; the chosen date comes back
        // through the date listener.
        DatePickerDialog dialog = new DatePickerDialog(context, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        // The upper bound is the current time, so future dates cannot be picked; there is no lower
        // bound.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    public void showProgressDialog(Activity activity) {
        // Each call replaces hud with a new dialog. An earlier dialog that is still showing loses
        // its reference, and dismissProgressDialog only reaches the latest one.
        hud = CommonFunctions.showProgressDialog(activity);
        hud.show();
    }

    /**
     * Posts to socialMediaLoginMutableLiveData. This is separate from checkSocialMediaUser, which
     * posts to userCheckMutableLiveData.
     */
    public void socialMedialogin(LoginRequestParams request) {
        new UserController(new UserController.Update() {
            @Override
            public void onSuccess(Object result) {
                handleSocialLoginResponse(result);
            }

            @Override
            public void onFailure(String message) {
            }
        }).socialMediaLogin(request);
    }

    /**
     * The reply is treated as a UserDataResponse and posted to the email-login LiveData, the same
     * stream emailLogin uses.
     */
    public void updateProfile(UserData request) {
        new UserController(new UserController.Update() {
            @Override
            public void onSuccess(Object result) {
                handleLoginResponse(result);
            }

            @Override
            public void onFailure(String message) {
            }
        }).updateUserProfile(request);
    }

    /**
     * The reply is posted to updatePictureMutableLiveData, which screens read through
     * getMutableLiveUpdatePicture.
     */
    public void uploadImage(RequestParams request) {
        new UserController(new UserController.Update() {
            @Override
            public void onSuccess(Object result) {
                handleUpdateDp(result);
            }

            @Override
            public void onFailure(String message) {
            }
        }).updateProfilePicture(request);
    }
}
