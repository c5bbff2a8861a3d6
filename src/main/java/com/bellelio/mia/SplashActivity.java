/*
 * Shows a full-screen splash, requests initial settings through SplashViewModel, and then opens
 * MainActivity or a forced-update screen. initController fixes the order: network warning, view
 * model creation, the request, then observation of its result. On status 1 the settings go into
 * MiaApplication, the response is saved as JSON in a cache under a fixed key, and reading that
 * entry back decides between AppUpdateActivity and delayed navigation. On any other status a
 * cached entry alone, if present, triggers navigation. The flags statusOk, isAlreadyLoaded and
 * isAlreadyLoadedFromCache gate these observers so repeated emissions navigate once per path.
 */
package com.bellelio.mia;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.model.pojo.BaseResponse;
import com.bellelio.mia.model.view_model.SplashViewModel;
import com.bellelio.mia.room.entities.CacheApiResponse;
import com.bellelio.mia.room.repo.CacheApiRepository;
import com.bellelio.mia.util.CommonFunctions;
import com.bellelio.mia.util.preference.PreferenceHelper;

public class SplashActivity extends BaseActivity {

    /**
     * True only after a status-1 response has been handled; the cache observer in cacheApiResponse
     * checks it before acting.
     */
    boolean statusOk = false;
    private SplashViewModel viewModel;
    // Splash screen timer
    private static int SPLASH_TIME_OUT = 1000;
    /**
     * Lets handleInitialSetup act on the first non-null cache emission only, since the observed
     * cache entry can emit again.
     */
    private boolean isAlreadyLoaded = false;
    private boolean isAlreadyLoadedFromCache = false;

    @Override
    public int getLayoutXML() {
        // Hides the navigation and status bars; on API 28 and later the layout also extends into
        // the short-edge display cutout.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        return R.layout.activity_splash;
    }

    @Override
    public void initController() {
        // Only warns with a toast; the request below still goes ahead.
        handleIfNoNetwork();
        initViewModel();
        // Runs after initViewModel because it does nothing while viewModel is null; subscribing
        // afterwards still works because LiveData hands its latest value to a newly active
        // observer.
        loadData();
        subscribeLiveData();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initViewModel() {
        viewModel = new ViewModelProvider(this).get(SplashViewModel.class);
    }

    @Override
    public void subscribeLiveData() {
        if (viewModel != null) {
            viewModel.getInitialSetupData().observe(this, new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse baseResponse) {
                    handleResponse(baseResponse);
                }
            });
        }
    }

    private void handleIfNoNetwork() {
        if (!CommonFunctions.checkInternetConnected(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    private void handleResponse(BaseResponse baseResponse) {
        // A null response does nothing, leaving the splash on screen.
        if (baseResponse != null) {
            if (baseResponse.getStatus() == 1) {
                // A status of 1 is taken to mean getResult is non-null.
                MiaApplication.getInstance().setPrivacyPolicyUrl(baseResponse.getResult().getPrivacy_policy_url());
                MiaApplication.getInstance().setContactUsUrl(baseResponse.getResult().getContactUsUrl());
                cacheApiResponse(baseResponse);
                // An empty key leaves any previously stored YouTube key in place.
                if(!TextUtils.isEmpty(baseResponse.getResult().getYoutubeApiKey())){
                    MiaApplication.getInstance().setYoutubePlayerApiKey(baseResponse.getResult().getYoutubeApiKey());
                }
                statusOk = true;
            } else {
                statusOk = false;
                // Fall back to the cached initial api response.
                CacheApiRepository cacheApiRepository = new CacheApiRepository(MiaApplication.getInstance());
                // Same key that cacheApiResponse writes, so this reads an entry saved by an
                // earlier successful response.
                cacheApiRepository.getResponse("common/Appsettings/-330").observe(SplashActivity.this, new Observer<CacheApiResponse>() {
                    @Override
                    public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {
                        // With no cached entry nothing navigates and the splash stays.
                        if (cacheApiResponse != null) {
                            if (!isAlreadyLoadedFromCache) {
                                isAlreadyLoadedFromCache = true;
                                handleNavigation();
                            }
                        }
                    }
                });
            }
        }
    }

    private void loadData() {
        if (viewModel != null) {
            // Reset so a stale true value cannot let the cache observer proceed before the new
            // response arrives.
            statusOk = false;
            viewModel.initialSetupData();
        }
    }

    @Override
    public void cacheApiResponse(Object response) {
        // A response of any other type throws ClassCastException here.
        BaseResponse baseResponse = (BaseResponse) response;
        CacheApiResponse cacheApiResponse = new CacheApiResponse();
        cacheApiResponse.setApiName("common/Appsettings/-330");
        Gson gson = new Gson();
        cacheApiResponse.setResponse(gson.toJson(baseResponse));
        viewModel.insert(cacheApiResponse);
        viewModel.getCachedApiResponse("common/Appsettings/-330").observe(SplashActivity.this, new Observer<CacheApiResponse>() {
            @Override
            public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {
                // statusOk becomes true only after this method returns, so an emission delivered
                // during observe itself is skipped.
                if (statusOk) {
                    handleInitialSetup(cacheApiResponse);
                }
            }
        });
    }

    private void handleInitialSetup(CacheApiResponse data) {
        if (data != null) {
            if (!isAlreadyLoaded) {
                isAlreadyLoaded = true;
                // Records, as the string "1", that a setup response has been processed.
                PreferenceHelper.getInstance(SplashActivity.this).saveString("INITIAL_SETUP",
                        "1");
                BaseResponse baseResponse = null;
                Gson gson = new Gson();
                if (!TextUtils.isEmpty(data.getResponse())) {
                    try {
                        baseResponse = gson.fromJson(data.getResponse(), BaseResponse.class);
                    } catch (Exception e) {
                        // A parse failure is logged and treated like missing data, so nothing
                        // navigates.
                        e.printStackTrace();
                    }
                }
                if (baseResponse != null && baseResponse.getResult() != null) {
                    // A force update leads to AppUpdateActivity instead of MainActivity.
                    if (baseResponse.getResult().getIsForceUpdate()) {
                        callForceUpdate(baseResponse);
                    } else {
                        handleNavigation();
                    }
                }
            }
        }
    }

    private void handleNavigation() {
        String notificationID = null;
        // A notification id from the launch intent is forwarded to the next screen.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString(Constants.KEY_NOTIFICATION_ID) != null) {
            notificationID = getIntent().getExtras().getString(Constants.KEY_NOTIFICATION_ID);
        }
        nextActivityWithDelay(notificationID);
    }

    private void callForceUpdate(BaseResponse baseResponse) {
        Intent intent = new Intent(SplashActivity.this, AppUpdateActivity.class);
        // The new activity starts in a cleared task, which removes the splash without calling
        // finish.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Constants.KEY_FORCE_UPDATE_CAN_SKIP, baseResponse.getResult().isForceUpdateCanSkip());
        intent.putExtra(Constants.KEY_FORCE_UPDATE_DESC, baseResponse.getResult().getForceUpdateDescription());
        intent.putExtra(Constants.KEY_LATEST_VERSION_NAME, baseResponse.getResult().getLatestVersionName());
        if (getIntent().getExtras() != null && getIntent().getExtras().getString(Constants.KEY_NOTIFICATION_ID) != null) {
            intent.putExtra(Constants.KEY_NOTIFICATION_ID, getIntent().getExtras().getString(Constants.KEY_NOTIFICATION_ID));
        }
        startActivity(intent);
    }

    private void nextActivityWithDelay(final String notificationId) {
        // The Handler posts to the current thread's looper, here the main thread, after
        // SPLASH_TIME_OUT milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent nextIntent = new Intent(SplashActivity.this, MainActivity.class);
                if (notificationId != null) {
                    nextIntent.putExtra(Constants.KEY_NOTIFICATION_ID, notificationId);
                }
                startActivity(nextIntent);
                // Finishing removes the splash so Back from MainActivity does not return here.
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    private void handleNoNetwork() {
        String value = PreferenceHelper.getInstance(this).getString("INITIAL_SETUP");
        if (!TextUtils.isEmpty(value) && value.equals("1")) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    Intent nextIntent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(nextIntent);
                    finish();
                }
            }, 2000);
        }
    }

}
