package com.bellelio.mia;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.bellelio.mia.adapter.SpinnerAdapter;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.model.pojo.BaseResponse;
import com.bellelio.mia.model.pojo.BaseResponseResultArray;
import com.bellelio.mia.model.pojo.ChangePasswordParams;
import com.bellelio.mia.model.pojo.Gender;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.model.pojo.Result;
import com.bellelio.mia.model.pojo.UserData;
import com.bellelio.mia.model.pojo.UserDataResponse;
import com.bellelio.mia.model.view_model.UserViewModel;
import com.bellelio.mia.room.entities.CacheApiResponse;
import com.bellelio.mia.util.CommonFunctions;
import com.bellelio.mia.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Edits the signed-in user's profile and photo, and changes the password of a user who has one.
 * Saved changes are stored like a log-in and announced with the Constants.KEY_USER local broadcast,
 * so the profile screen refreshes.
 */
public class UpdateProfileActivity extends BaseActivity {
    private static final int REQUEST_PICK_IMAGE = 1501;
    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    @BindView(R.id.etFirstname)
    EditText etFirstName;
    @BindView(R.id.etLastname)
    EditText etLastName;
    @BindView(R.id.til_emailId)
    TextInputLayout tilEmail;
    @BindView(R.id.etEmailId)
    EditText etEmailAddress;
    @BindView(R.id.etCity)
    EditText etCity;
    @BindView(R.id.etState)
    EditText etState;
    @BindView(R.id.etMobileNum)
    EditText etMobileNum;
    @BindView(R.id.etDob)
    EditText etDob;
    @BindView(R.id.cl_manageprofile)
    ConstraintLayout constraintLayout;
    @BindView(R.id.spinnerCountry)
    Spinner spinnerCountry;
    @BindView(R.id.spinnerGender)
    Spinner spinnerGender;
    @BindView(R.id.image_cover)
    SimpleDraweeView user_image;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tvUpdateProfile)
    TextView tvUpdateProfile;

    private UserViewModel userViewModel;
    private UserData userData;
    private List<Result> countries = new ArrayList<>();
    private final List<Gender> genders = Arrays.asList(new Gender("M", "Male", "ذكر"), new Gender("F", "Female", "أنثى"));

    @Override
    public int getLayoutXML() {
        return R.layout.activity_update_profile;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initViewModel() {
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
    }

    @Override
    public void initController() {
        userData = MiaApplication.getInstance().getUserProfile();
        if (userData == null)
            userData = new UserData();
        etFirstName.setText(userData.getFirst_name());
        etLastName.setText(userData.getLast_name());
        etEmailAddress.setText(userData.getEmail_id());
        // The e-mail identifies the account and cannot be changed here.
        etEmailAddress.setEnabled(false);
        etCity.setText(userData.getCity());
        etState.setText(userData.getState());
        etMobileNum.setText(userData.getPhone_number());
        etDob.setText(reformatDate(userData.getDate_of_birth(), SERVER_DATE_FORMAT, getString(R.string.generalDateFormat)));
        if (userData.getProfile_image() != null)
            user_image.setImageURI(userData.getProfile_image());

        setUpGenderSpinner();
        setUpCountrySpinner();
        if (CommonFunctions.checkInternetConnected(getApplicationContext()))
            userViewModel.getCountryData();

        etDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userViewModel.showDatePicker(UpdateProfileActivity.this);
            }
        });
        user_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        });
        tvUpdateProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });
        View changePassword = findViewById(R.id.tvChangePassword);
        changePassword.setVisibility(userData.isHas_password() ? View.VISIBLE : View.GONE);
        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangePasswordDialog();
            }
        });
    }

    /**
     * Asks for the current password and a new one; the new one is checked as at sign-up before it
     * is sent, and the server's answer is shown on this screen.
     */
    private void showChangePasswordDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_change_password, null);
        final EditText etOldPassword = dialogView.findViewById(R.id.etOldPassword);
        final EditText etNewPassword = dialogView.findViewById(R.id.etNewPassword);
        final EditText etConfirmNewPassword = dialogView.findViewById(R.id.etConfirmNewPassword);
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.update_profile_change_password)
                .setView(dialogView).setPositiveButton(R.string.l1_done, null).setNegativeButton(R.string.cancel, null).show();
        // Set after show, so that a refused entry keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonFunctions.isNewPasswordValid(etNewPassword, etConfirmNewPassword)) {
                    dialog.dismiss();
                    userViewModel.changePassword(new ChangePasswordParams(etOldPassword.getText().toString(),
                            etNewPassword.getText().toString()));
                }
            }
        });
    }

    /**
     * Position 0 is the heading; names follow the app language, as in ProfileFragment.
     */
    private void setUpGenderSpinner() {
        boolean arabic = Constants.LANGUAGE_AR.equals(MiaApplication.getInstance().getSelectedLanguage());
        String[] items = new String[genders.size() + 1];
        items[0] = getString(R.string.update_profile_gender);
        int selected = 0;
        for (int i = 0; i < genders.size(); i++) {
            Gender gender = genders.get(i);
            items[i + 1] = arabic ? gender.getArName() : gender.getEngName();
            if (gender.getId().equals(userData.getGenderId()) || gender.getEngName().equalsIgnoreCase(userData.getGender())
                    || gender.getArName().equalsIgnoreCase(userData.getGender()))
                selected = i + 1;
        }
        spinnerGender.setAdapter(new SpinnerAdapter(this, items));
        spinnerGender.setSelection(selected);
    }

    /**
     * Position 0 is the heading, followed by the countries loaded from the server.
     */
    private void setUpCountrySpinner() {
        String[] items = new String[countries.size() + 1];
        items[0] = getString(R.string.update_profile_country);
        int selected = 0;
        for (int i = 0; i < countries.size(); i++) {
            Result country = countries.get(i);
            items[i + 1] = country.getCountryName();
            if ((country.getCountryId() != null && country.getCountryId().equals(userData.getCountry_id()))
                    || (country.getCountryName() != null && country.getCountryName().equalsIgnoreCase(userData.getCountry())))
                selected = i + 1;
        }
        spinnerCountry.setAdapter(new SpinnerAdapter(this, items));
        spinnerCountry.setSelection(selected);
    }

    private void saveProfile() {
        String firstName = etFirstName.getText().toString().trim();
        if (!CommonFunctions.isNotNullNotEmpty(firstName)) {
            etFirstName.setError(getString(R.string.fname_validation));
            return;
        }
        if (!CommonFunctions.checkInternetConnected(getApplicationContext())) {
            CommonFunctions.showSnackBar(constraintLayout, getString(R.string.no_internet));
            return;
        }
        userData.setFirst_name(firstName);
        userData.setLast_name(etLastName.getText().toString().trim());
        userData.setCity(etCity.getText().toString().trim());
        userData.setState(etState.getText().toString().trim());
        userData.setPhone_number(etMobileNum.getText().toString().trim());
        String dob = reformatDate(etDob.getText().toString(), getString(R.string.generalDateFormat), SERVER_DATE_FORMAT);
        if (CommonFunctions.isNotNullNotEmpty(dob))
            userData.setDate_of_birth(dob);
        int genderPosition = spinnerGender.getSelectedItemPosition();
        if (genderPosition > 0) {
            userData.setGender(genders.get(genderPosition - 1).getEngName());
            userData.setGenderId(genders.get(genderPosition - 1).getId());
        }
        int countryPosition = spinnerCountry.getSelectedItemPosition();
        if (countryPosition > 0 && countryPosition <= countries.size()) {
            userData.setCountry(countries.get(countryPosition - 1).getCountryName());
            userData.setCountry_id(countries.get(countryPosition - 1).getCountryId());
        }
        hideKeyboard();
        userViewModel.showProgressDialog(this);
        userViewModel.updateProfile(userData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null)
            return;
        try {
            // The upload reads a file path, so a picked content: image is copied to the cache first.
            File file = FileUtil.from(this, data.getData());
            RequestParams params = new RequestParams();
            params.setProfileUri(Uri.fromFile(file));
            params.setExistingKey(userData.getImage_key());
            progressBar.setVisibility(View.VISIBLE);
            userViewModel.uploadImage(params);
        } catch (IOException e) {
            CommonFunctions.showSnackBar(constraintLayout, getString(R.string.api_error_message));
        }
    }

    @Override
    public void subscribeLiveData() {
        userViewModel.getMutableLiveCountryData().observe(this, new Observer<BaseResponseResultArray>() {
            @Override
            public void onChanged(@Nullable BaseResponseResultArray response) {
                if (response != null && response.getStatus() != null && response.getStatus() == 1 && response.getResult() != null) {
                    countries = response.getResult();
                    setUpCountrySpinner();
                }
            }
        });

        userViewModel.getSetDate().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String date) {
                etDob.setText(date);
            }
        });

        // The new photo is kept in the stored profile at once, so the profile screen shows it.
        userViewModel.getMutableLiveUpdatePicture().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(@Nullable BaseResponse response) {
                progressBar.setVisibility(View.GONE);
                if (response == null) return;
                if (response.getStatus() != null && response.getStatus() == 1 && response.getResult() != null) {
                    userData.setProfile_image(response.getResult().getProfile_dpurl());
                    userData.setImage_key(response.getResult().getProfile_dpurl_key());
                    user_image.setImageURI(userData.getProfile_image());
                    storeProfile(userData);
                } else {
                    CommonFunctions.showSnackBar(constraintLayout, response.getMessage());
                }
            }
        });

        userViewModel.getMutableLivePasswordData().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(@Nullable BaseResponse response) {
                CommonFunctions.showSnackBar(constraintLayout, response.getMessage());
            }
        });

        // Shared with e-mail log-in in the view model; here it only carries the profile update.
        userViewModel.getMutableLiveDataEmailLogin().observe(this, new Observer<UserDataResponse>() {
            @Override
            public void onChanged(@Nullable UserDataResponse response) {
                userViewModel.dismissProgressDialog(false);
                if (response == null) return;
                if (response.getStatus() != null && response.getStatus() == 1) {
                    UserData saved = response.getResult() != null ? response.getResult() : userData;
                    // Local fields the server does not send back are carried over.
                    saved.setLoginType(userData.getLoginType());
                    if (saved.getBtv_token() == null)
                        saved.setBtv_token(userData.getBtv_token());
                    if (saved.getImage() != null)
                        saved.setProfile_image(saved.getImage().getUrl());
                    else if (saved.getProfile_image() == null)
                        saved.setProfile_image(userData.getProfile_image());
                    storeProfile(saved);
                    finish();
                } else {
                    CommonFunctions.showSnackBar(constraintLayout, response.getMessage());
                }
            }
        });
    }

    private void storeProfile(UserData profile) {
        MiaApplication.getInstance().setUserProfile(profile);
        cacheApiResponse(profile);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Constants.KEY_USER));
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

    /**
     * Locale.US, like the date picker, keeps Latin digits; returns "" when the date does not parse.
     */
    private static String reformatDate(String date, String inPattern, String outPattern) {
        if (!CommonFunctions.isNotNullNotEmpty(date))
            return "";
        try {
            return new SimpleDateFormat(outPattern, Locale.US).format(new SimpleDateFormat(inPattern, Locale.US).parse(date));
        } catch (ParseException e) {
            return "";
        }
    }
}
