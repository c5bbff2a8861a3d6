/*
 * Fetches app settings during first setup, caches them, and moves on to MainActivity once the
 * cached copy comes back. BaseActivity's onCreate drives it: initController starts the request,
 * and subscribeLiveData watches both the fetched settings and the cached row. A fetched response
 * stores the privacy and contact URLs in the application, then is serialized and inserted under a
 * fixed cache key. Once the cached row comes back, setup is marked done and MainActivity takes
 * over.
 */
package com.bellelio.mia;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.model.pojo.BaseResponse;
import com.bellelio.mia.model.view_model.InitialSetupViewModel;
import com.bellelio.mia.room.entities.CacheApiResponse;
import com.bellelio.mia.util.preference.PreferenceHelper;

public class InitialSetupActivity extends BaseActivity {

    //viewModels
    private InitialSetupViewModel viewModel;
    /**
     * Guards against the cached-row observer firing more than once, which would start MainActivity
     * again after this screen has already moved on.
     */
    private boolean isAlreadyLoaded = false;

    private void handleInitialSetup(CacheApiResponse cacheApiResponse) {

        if (cacheApiResponse != null && !isAlreadyLoaded) {

            isAlreadyLoaded = true;
            PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);
            // Writing "1" here is what BaseActivity.isSaved checks for later.
            preferenceHelper.saveString("INITIAL_SETUP", "1");

            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    private void handleResponse(BaseResponse baseResponse) {

        if (baseResponse != null) {
            MiaApplication.getInstance().setPrivacyPolicyUrl(baseResponse.getResult().getPrivacy_policy_url());
            MiaApplication.getInstance().setContactUsUrl(baseResponse.getResult().getContactUsUrl());
            // A null response is ignored, so nothing is cached and the screen stays until a
            // non-null response arrives.
            cacheApiResponse(baseResponse);
        }
    }

    private void loadData() {
        if (viewModel != null)
            viewModel.initialSetupData();
    }


    @Override
    public void cacheApiResponse(Object o) {
        BaseResponse baseResponse = (BaseResponse) o;
        CacheApiResponse cacheApiResponse = new CacheApiResponse();
        cacheApiResponse.setApiName("common/Appsettings/-330");
        cacheApiResponse.setResponse(new Gson().toJson(baseResponse));
        // This key must match the one observed in subscribeLiveData, or handleInitialSetup never
        // sees the inserted row.
        viewModel.insert(cacheApiResponse);
        viewModel.getCachedApiResponse("common/Appsettings/-330");
    }

    @Override
    public int getLayoutXML() {
        return R.layout.activity_initial_setup;
    }

    @Override
    public void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // BaseActivity calls initViewModel again right after this. ViewModelProvider returns the
        // same instance for this activity, so the second call stores the same object.
        initViewModel();
    }

    @Override
    public void initController() {
        loadData();
    }

    @Override
    public void initViewModel() {
        viewModel = new ViewModelProvider(this).get(InitialSetupViewModel.class);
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

            viewModel.getCachedApiResponse("common/Appsettings/-330").observe(this, new Observer<CacheApiResponse>() {
                @Override
                public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {
                    handleInitialSetup(cacheApiResponse);
                }
            });

        }

    }


}
