/*
 * Shared base for the app's activities that fixes the setup order and applies the chosen
 * language's layout direction. onCreate sets the layout a subclass names and binds ButterKnife
 * fields. It then calls the subclass hooks in a fixed order: views, view models, controllers, then
 * LiveData subscriptions, and finally sets the direction to RTL or LTR. A controller hook can
 * therefore rely on initViewModel having already run. It also offers helpers for the setup flag,
 * the selected channel type, service checks and the keyboard, and asks the application for
 * notification status on each start.
 */
package com.bellelio.mia;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.template.ChannelType;
import com.bellelio.mia.util.preference.PreferenceHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity {

    /*this method should only contains  code related to views initialisation */
    public abstract void initView();

    /*this method should contains code related to view controller */
    public abstract void initController();

    /*this method should contains code related to view models */
    public abstract void initViewModel();

    /*this method should only contains  code related to live data subscription*/
    public abstract void subscribeLiveData();

    /**
     * Subclasses get an API response object here and decide how to store it; InitialSetupActivity
     * casts it to BaseResponse.
     */
    public abstract void cacheApiResponse(Object o);

    /**
     * -1 means no layout: onCreate then skips setContentView, so a subclass that keeps this
     * default has to set its content itself.
     */
    public int getLayoutXML(){
        return -1;
    }

    private static Context getLanguageAwareContext(Context context) {
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(MiaApplication.getInstance().getSelectedLanguage().equals(Constants.LANGUAGE_AR) ? new Locale(Constants.SYSTEM_LANGUAGE_AR) : new Locale(Constants.SYSTEM_LANGUAGE_EN));
        return context.createConfigurationContext(config);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump sends view inflation through ViewPump in every
        // subclass.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutResourceID = getLayoutXML();
        if (layoutResourceID != -1){
            setContentView(layoutResourceID);
        }

        // Binding comes after setContentView so ButterKnife can find the views of the layout just
        // set.
        ButterKnife.bind(this);

        // initView runs on every create, also when state is being restored, so a recreated
        // activity sets up its views again.
        initView();
        initViewModel();
        initController();
        subscribeLiveData();
        updateLayoutDirection();
    }

    private void updateLayoutDirection() {
        // setAppLanguage runs before the locale is read, so the direction follows whatever default
        // locale that call leaves in place: Arabic gives RTL, any other language gives LTR.
        MiaApplication.getInstance().setAppLanguage(this);
        String currentLang = Locale.getDefault().getLanguage();
        if (currentLang.equals(Constants.SYSTEM_LANGUAGE_AR))
            this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        else
            this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }

    /**
     * Returns true only when the INITIAL_SETUP preference is exactly "1", the value
     * InitialSetupActivity saves; a missing or empty value gives false.
     */
    public boolean isSaved(String key) {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(getApplicationContext());
        String userDetail = preferenceHelper.getString("INITIAL_SETUP");
        return !TextUtils.isEmpty(userDetail) && userDetail.equals("1");
    }


    public void setSelectedChannelType(ChannelType channelType) {
        MiaApplication.getInstance().setSelectedChannelType(channelType);
    }


    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by fully qualified class name and returns on the first running service that
        // matches; if none matches, the result is false.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, including returns from other screens, so notification status is
        // requested again each time the activity becomes visible.
        MiaApplication.getInstance().getNotificationStatus(this);

    }
}
