/*
 * Shows the signed-in user's profile, read from the application-wide holder on MiaApplication, and
 * opens UpdateProfileActivity for editing. onCreateView binds the text views and button,
 * onActivityCreated fills them and wires the button, and onResume fills them again, so edits saved
 * elsewhere appear when the user comes back. While filling the views, updateUI also works out a
 * gender id from the stored gender text and writes the profile back to the holder. A fixed
 * two-entry gender table maps English or Arabic gender names to ids and to the Arabic label.
 */
package com.bellelio.mia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bellelio.mia.R;
import com.bellelio.mia.UpdateProfileActivity;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.model.pojo.Gender;
import com.bellelio.mia.model.pojo.UserData;
import com.bellelio.mia.model.view_model.UserViewModel;
import com.bellelio.mia.util.CommonFunctions;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends Fragment  {

    private TextView txtMobNum;
    private TextView txtGender;
    private TextView txtEmail;
    private TextView txtDob;
    private TextView txtCity;
    private TextView txtState;
    private TextView txtCountry;
    private Button btnUpdate;

    /**
     * Profile last read by updateUI; it is the same object that updateUI stores back after setting
     * its gender id.
     */
    private UserData userData;
    private UserViewModel userViewModel;

    /**
     * Does nothing when no profile is held, so the views keep their layout defaults.
     */
    private void updateUI() {
        userData = MiaApplication.getInstance().getUserProfile();
        if (userData != null) {
            txtEmail.setText( userData.getEmail_id());
            txtMobNum.setText(userData.getPhone_number());
            String date = "";
            // Reformats the stored timestamp as the patterns ask, e.g. "1990-05-17T00:00:00"
            // becomes "17-05-1990".
            date = CommonFunctions.convertStringToDate(userData.getDate_of_birth(),"yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy");
            txtDob.setText(date);
            txtCity.setText(userData.getCity());
            txtState.setText(userData.getState());
            txtCountry.setText(CommonFunctions.capitalizeEveryWord(userData.getCountry()));

            // Derives the id from whichever language the gender text is stored in, so the profile
            // stored back at the next step carries a matching id.
            userData.setGenderId(getGenderId(userData.getGender()));

            MiaApplication.getInstance().setUserProfile(userData);
            // In Arabic the English gender name is swapped for its Arabic label; otherwise the
            // stored text is shown with each word capitalised.
            if (MiaApplication.getInstance().getSelectedLanguage().equals(Constants.LANGUAGE_AR)){
                txtGender.setText(getArabicGender(userData.getGender()));
            }else{
                txtGender.setText(CommonFunctions.capitalizeEveryWord(userData.getGender()));
            }

        }
    }

    /**
     * The new activity is started without a result; the refresh comes from onResume when this
     * fragment is shown again.
     */
    public void editProfileViewClickEvent() {
        Intent intent = new Intent(getActivity(), UpdateProfileActivity.class);
        startActivity(intent);
    }

    /**
     * The argument is matched against English names only, ignoring case: "male" gives the Arabic
     * label of the "M" entry. Empty or unmatched input gives "".
     */
    public String getArabicGender(String genderId) {

            if (TextUtils.isEmpty(genderId)) {
                return "";
            }
            String gender = "";
            List<Gender> genderList = getGenderList();
            // The loop does not stop at a match, so with duplicate names the last entry would win.
            for (int i = 0; i < genderList.size(); i++) {
                if (genderId.equalsIgnoreCase(genderList.get(i).getEngName())) {
                    gender = genderList.get(i).getArName();
                }
            }
            return gender;
    }

    /**
     * Accepts either the English or the Arabic name, ignoring case, and returns the first matching
     * id: "Female" gives "F". Empty or unknown text gives "".
     */
    public String getGenderId(String gender) {

        if (TextUtils.isEmpty(gender)) {
            return "";
        }
        String genderId = "";
        List<Gender> genderList = getGenderList();
        for (int i = 0; i < genderList.size(); i++) {
            if (gender.equalsIgnoreCase(genderList.get(i).getArName()) ||
                    gender.equalsIgnoreCase(genderList.get(i).getEngName())) {
                genderId = genderList.get(i).getId();
                break;
            }
        }
        return genderId;
    }

    /**
     * Builds a new list on every call, so callers may change it without affecting later lookups.
     */
    public List<Gender> getGenderList() {
        List<Gender> genderList = new ArrayList<>();
        Gender male = new Gender("M", "Male", "ذكر");
        Gender female = new Gender("F", "Female", "أنثى");
        genderList.add(male);
        genderList.add(female);
        return genderList;
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // updateUI runs here because the views were bound in onCreateView, which runs before this
        // callback.
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        updateUI();
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editProfileViewClickEvent();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile, container, false);

        txtGender = (TextView) v.findViewById(R.id.txtGender);
        txtEmail = (TextView) v.findViewById(R.id.txtEmail);
        txtMobNum = (TextView) v.findViewById(R.id.txtMobile);
        txtDob = (TextView) v.findViewById(R.id.txtDob);
        txtCity = (TextView) v.findViewById(R.id.txtCity);
        txtState = (TextView) v.findViewById(R.id.txtState);
        txtCountry = (TextView) v.findViewById(R.id.txtCountry);
        btnUpdate = (Button)v.findViewById(R.id.btnUpdate);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }

}
