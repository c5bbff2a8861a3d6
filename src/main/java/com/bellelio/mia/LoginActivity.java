package com.bellelio.mia;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.bellelio.mia.analytics.EventCalls;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.model.pojo.BaseResponse;
import com.bellelio.mia.model.pojo.LoginRequestParams;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.model.pojo.UserData;
import com.bellelio.mia.model.pojo.UserDataResponse;
import com.bellelio.mia.model.view_model.UserViewModel;
import com.bellelio.mia.room.entities.CacheApiResponse;
import com.bellelio.mia.util.CommonFunctions;

/**
 * E-mail log-in, plus the forgotten-password flow: ask for a reset code by e-mail, then send the
 * code with a new password from a second form on the same screen.
 */
public class LoginActivity extends BaseActivity {

    private View clLogin;
    private EditText etEmailAddress;
    private EditText etPassword;
    private View llResetPassword;
    private EditText etResetToken;
    private EditText etNewPassword;
    private EditText etConfirmNewPassword;

    private UserViewModel userViewModel;
    /**
     * Forgot and reset answer on the same LiveData; this tells which request the answer is for.
     */
    private boolean resetRequested;

    @Override
    public int getLayoutXML() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initViewModel() {
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
    }

    /**
     * Views are looked up here, because initView is skipped when the activity is restored.
     */
    @Override
    public void initController() {
        clLogin = findViewById(R.id.cl_login);
        etEmailAddress = findViewById(R.id.etEmailId);
        etPassword = findViewById(R.id.etPassword);
        llResetPassword = findViewById(R.id.ll_reset_password);
        etResetToken = findViewById(R.id.etResetToken);
        etNewPassword = findViewById(R.id.etNewPassword);
        etConfirmNewPassword = findViewById(R.id.etConfirmNewPassword);
    }

    public void loginClickEvent(View view) {
        if (!CommonFunctions.checkInternetConnected(getApplicationContext())) {
            CommonFunctions.showSnackBar(clLogin, getString(R.string.no_internet));
            return;
        }
        String emailId = etEmailAddress.getText().toString().trim();
        String pwd = etPassword.getText().toString();
        if (!CommonFunctions.isNotNullNotEmpty(emailId)) {
            etEmailAddress.setError(getString(R.string.email_validation));
        } else if (!CommonFunctions.isEmailValid(emailId)) {
            etEmailAddress.setError(getString(R.string.email_format_validation));
        } else if (!CommonFunctions.isNotNullNotEmpty(pwd)) {
            etPassword.setError(getString(R.string.password_validation));
        } else {
            hideKeyboard();
            userViewModel.showProgressDialog(this);
            userViewModel.emailLogin(new LoginRequestParams(emailId, pwd));
        }
    }

    /**
     * Sends a reset code to the e-mail typed in the log-in form.
     */
    public void forgotPasswordClickEvent(View view) {
        if (!CommonFunctions.checkInternetConnected(getApplicationContext())) {
            CommonFunctions.showSnackBar(clLogin, getString(R.string.no_internet));
            return;
        }
        String emailId = etEmailAddress.getText().toString().trim();
        if (!CommonFunctions.isEmailValid(emailId)) {
            etEmailAddress.requestFocus();
            etEmailAddress.setError(getString(R.string.email_format_validation));
            return;
        }
        hideKeyboard();
        resetRequested = false;
        userViewModel.showProgressDialog(this);
        userViewModel.forgotPassword(new LoginRequestParams(emailId));
    }

    public void resetPasswordClickEvent(View view) {
        if (!CommonFunctions.checkInternetConnected(getApplicationContext())) {
            CommonFunctions.showSnackBar(clLogin, getString(R.string.no_internet));
            return;
        }
        String token = etResetToken.getText().toString().trim();
        String pwd = etNewPassword.getText().toString();
        if (!CommonFunctions.isNotNullNotEmpty(token)) {
            etResetToken.setError(getString(R.string.login_screen_reset_code_validation));
        } else if (CommonFunctions.isNewPasswordValid(etNewPassword, etConfirmNewPassword)) {
            hideKeyboard();
            RequestParams params = new RequestParams();
            params.setToken(token);
            params.setNewPassword(pwd);
            resetRequested = true;
            userViewModel.showProgressDialog(this);
            userViewModel.resetPassword(params);
        }
    }

    @Override
    public void subscribeLiveData() {
        // On success the profile and token are stored as after sign-up, and the screen closes
        // with RESULT_OK. Any other status shows the server message.
        userViewModel.getMutableLiveDataEmailLogin().observe(this, new Observer<UserDataResponse>() {
            @Override
            public void onChanged(@Nullable UserDataResponse userDataResponse) {
                userViewModel.dismissProgressDialog(false);
                if (userDataResponse == null) return;
                if (userDataResponse.getStatus() != null && userDataResponse.getStatus() == 1) {
                    UserData userData = userDataResponse.getResult();
                    userData.setLoginType(userViewModel.EMAIL_LOGIN);
                    if (userData.getImage() != null) {
                        userData.setProfile_image(userData.getImage().getUrl());
                    }
                    MiaApplication.getInstance().setUserProfile(userData);
                    MiaApplication.getInstance().setLogginedUserToken(userData.getBtv_token());
                    cacheApiResponse(userData);
                    EventCalls.userLoginEvent(userData.getEmail_id(), EventCalls.ParameterValues.EMAIL_LOGIN);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showMessage(userDataResponse.getMessage(), R.string.login_failed);
                }
            }
        });

        // After the code is sent the reset form appears; after a reset it closes again so the
        // user can log in with the new password.
        userViewModel.getMutableLiveForgotPasswordData().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(@Nullable BaseResponse baseResponse) {
                userViewModel.dismissProgressDialog(false);
                if (baseResponse == null) return;
                boolean success = baseResponse.getStatus() != null && baseResponse.getStatus() == 1;
                if (success && !resetRequested) {
                    llResetPassword.setVisibility(View.VISIBLE);
                    etResetToken.requestFocus();
                    showMessage(baseResponse.getMessage(), R.string.login_screen_reset_code_sent);
                } else if (success) {
                    llResetPassword.setVisibility(View.GONE);
                    etResetToken.setText("");
                    etNewPassword.setText("");
                    etConfirmNewPassword.setText("");
                    etPassword.setText("");
                    etPassword.requestFocus();
                    showMessage(baseResponse.getMessage(), R.string.login_screen_password_reset_done);
                } else {
                    showMessage(baseResponse.getMessage(), R.string.api_error_message);
                }
            }
        });
    }

    private void showMessage(String message, int fallback) {
        CommonFunctions.showSnackBar(clLogin, CommonFunctions.isNotNullNotEmpty(message) ? message : getString(fallback));
    }

    /**
     * Keeps the profile under "USERDATA", as RegisterActivity does.
     */
    @Override
    public void cacheApiResponse(Object object) {
        CacheApiResponse cacheApiResponse = new CacheApiResponse();
        cacheApiResponse.setApiName("USERDATA");
        cacheApiResponse.setResponse(new Gson().toJson((UserData) object));
        userViewModel.insert(cacheApiResponse);
    }
}
