/*
 * Shows an update prompt built from intent extras, then sends the user either to the store listing
 * or, when skipping is allowed, on to MainActivity. onCreate reads the extras into fields before
 * binding views, and handleUi runs last because it needs both. The fields start as empty strings
 * and false, so a missing or empty extra keeps its default and leaves that part of the screen
 * hidden.
 */
package com.bellelio.mia;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bellelio.mia.constants.Constants;

public class AppUpdateActivity extends AppCompatActivity {

    private static int SPLASH_TIME_OUT = 1000;
    private String forceUpdateDesc = "";
    private String latestVersionName = "";
    private String notificationId = "";
    private boolean forceUpdateCanSkip = false;

    //views
    private TextView txtVersionName,txtForceUpdateDesc,txtTitle;
    private ConstraintLayout clUpdate;
    private TextView txtSkip;



    /**
     * A string field is overwritten only when its extra is non-empty, so null or "" keeps the ""
     * default. The skip flag is read only when its key is present, so an absent key leaves it
     * false.
     */
    private void getData() {

        if (getIntent() != null) {

            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                if (!TextUtils.isEmpty(bundle.getString(Constants.KEY_FORCE_UPDATE_DESC))) {
                    forceUpdateDesc = bundle.getString(Constants.KEY_FORCE_UPDATE_DESC);
                }
                if (bundle.containsKey(Constants.KEY_FORCE_UPDATE_CAN_SKIP)) {
                    forceUpdateCanSkip = bundle.getBoolean(Constants.KEY_FORCE_UPDATE_CAN_SKIP);
                }
                if (!TextUtils.isEmpty(bundle.getString(Constants.KEY_LATEST_VERSION_NAME))) {
                    latestVersionName = bundle.getString(Constants.KEY_LATEST_VERSION_NAME);
                }

                if (!TextUtils.isEmpty(bundle.getString(Constants.KEY_NOTIFICATION_ID))) {
                    notificationId = bundle.getString(Constants.KEY_NOTIFICATION_ID);
                }
            }

        }
    }

    /**
     * An empty notificationId field means no id arrived, so MainActivity starts without one.
     * Otherwise the id is read again from the extras, which hold the same non-empty value getData
     * copied into the field.
     */
    private void handleNavigation() {

            if (TextUtils.isEmpty(notificationId)){

                nextActivity(null);
            }else {

                Bundle bundle = getIntent().getExtras();
                String notificationId = bundle.getString(Constants.KEY_NOTIFICATION_ID);
                nextActivity(notificationId);
            }

    }

    private void handleUi() {

        txtVersionName.setText(latestVersionName);

        // The description panel appears only for a non-empty description; with no description
        // extra the whole cl_update block is GONE.
        if (TextUtils.isEmpty(forceUpdateDesc)){
            clUpdate.setVisibility(View.GONE);
        }else{
            clUpdate.setVisibility(View.VISIBLE);
            txtForceUpdateDesc.setText(forceUpdateDesc);
        }

        // Unless the extras set the skip flag to true, the skip control is GONE and the user
        // cannot skip.
        if (forceUpdateCanSkip){
            txtSkip.setVisibility(View.VISIBLE);
        }else{
            txtSkip.setVisibility(View.GONE);
        }

    }

    private void initView() {
        txtVersionName = findViewById(R.id.txt_update_version);
        txtForceUpdateDesc = findViewById(R.id.txt_desc);
        txtTitle = findViewById(R.id.txt_title);
        clUpdate = findViewById(R.id.cl_update);
        txtSkip = findViewById(R.id.skip);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_updates);
        getData();
        initView();
        handleUi();
    }


    /**
     * The id extra is added only when non-null. finish() then removes this screen, so pressing
     * Back from MainActivity does not return to the prompt.
     */
    private void nextActivity(String notificationId){
        Intent intent = new Intent(AppUpdateActivity.this, MainActivity.class);

        if (notificationId!=null){
            intent.putExtra(Constants.KEY_NOTIFICATION_ID,notificationId);
        }

        startActivity(intent);
        finish();
    }

    public void onSkip(View view) {
        handleNavigation();
    }


    /**
     * Tries the market: scheme first so an installed store app opens this package's listing. If no
     * app handles it, ActivityNotFoundException falls back to the store's web page in a browser.
     * The activity stays open, so returning to it shows the prompt again.
     */
    public void onUpdateClick(View view){
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
