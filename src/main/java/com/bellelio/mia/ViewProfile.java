/*
 * Shows the stored user's profile header (name, place of residence, picture) above a two-tab pager
 * with profile details and subscriptions. onCreateView inflates the layout, then runs initView,
 * initViewModel, initController and subscribeLiveData in that order. initView must come first
 * because initController writes into the views it finds. initController reads the profile held by
 * the application object and runs again whenever a local broadcast with the Constants.KEY_USER
 * action arrives. The receiver is registered in initViewModel and unregistered in onDetach.
 */
package com.bellelio.mia;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.bellelio.mia.adapter.ViewPagerAdapter;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.fragment.BaseFragment;
import com.bellelio.mia.fragment.ChannelSubscribedProgramFragment;
import com.bellelio.mia.fragment.ProfileFragment;
import com.bellelio.mia.model.pojo.UserData;
import com.bellelio.mia.model.view_model.UserViewModel;
import com.bellelio.mia.util.CommonFunctions;
import com.bellelio.mia.util.preference.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class ViewProfile extends BaseFragment {

    private ViewPager viewPager;
    private TabLayout tabHeader;
    private ViewPagerAdapter adapter;
    private SimpleDraweeView ivProfilePic;
    private TextView tvUserName, tvResiding;
    /**
     * Profile last read from the application object; the picture's click listener reads this field
     * when tapped.
     */
    private UserData userData;
    private UserViewModel userViewModel;
    private Dialog dialog;

    /**
     * Rebuilds the header and pager from the current profile each time a Constants.KEY_USER
     * broadcast arrives.
     */
    private BroadcastReceiver mRefreshMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            initController();
        }
    };

    @Override
    public void subscribeLiveData() {
    }

    /**
     * Fills the header and rebuilds the pager from the application's stored profile, and does
     * nothing when no profile is stored. Each call creates a new adapter and new tab fragments, so
     * a refresh replaces both tabs.
     */
    public void initController() {
        userData = MiaApplication.getInstance().getUserProfile();
        if (userData != null) {
            MiaApplication.getInstance().setUserProfile(userData);
            // Shows the full name only when a last name exists: first "A" and last "B" give "A B",
            // while an empty last name gives just "A".
            if (CommonFunctions.isNotNullNotEmpty(userData.getLast_name()))
                tvUserName.setText(String.format("%s %s", userData.getFirst_name(), userData.getLast_name()));
            else tvUserName.setText(userData.getFirst_name());
            // Residence is "State, Country" when both exist, the state alone when the country is
            // empty, and otherwise the country alone. The state is trimmed and each part goes
            // through capitalizeEveryWord.
            if (!TextUtils.isEmpty(userData.getState())) {
                if (!TextUtils.isEmpty(userData.getCountry()))
                    tvResiding.setText(String.format("%s, %s", CommonFunctions.capitalizeEveryWord(userData.getState().trim()), CommonFunctions.capitalizeEveryWord(userData.getCountry())));
                else
                    tvResiding.setText(CommonFunctions.capitalizeEveryWord(userData.getState().trim()));
            } else
                tvResiding.setText(CommonFunctions.capitalizeEveryWord(userData.getCountry()));
            // Without a profile image, falls back to the URI saved under the "userimage"
            // preference.
            if (userData.getProfile_image() != null)
                ivProfilePic.setImageURI(userData.getProfile_image());
            else
                ivProfilePic.setImageURI(PreferenceHelper.getInstance(getLifecycleActivity()).getString("userimage"));


            //Initialize adapter
            adapter = new ViewPagerAdapter(getChildFragmentManager());
            // The details tab gets the profile as the "userdata" parcelable argument, while the
            // subscriptions tab gets no arguments.
            ProfileFragment profileFragment = new ProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("userdata", userData);
            profileFragment.setArguments(bundle);
            adapter.addFragment(profileFragment, getString(R.string.profile_detail));
            adapter.addFragment(new ChannelSubscribedProgramFragment(), getString(R.string.profile_subscription));
            viewPager.setAdapter(adapter);
            // A limit of 2 covers both pages, so neither tab's view is destroyed when switching
            // between them.
            viewPager.setOffscreenPageLimit(2);
            // Creates the tabs from the adapter's page titles.
            tabHeader.setupWithViewPager(viewPager);
            List<String> imagelist = new ArrayList<>();
            // Only a profile with its own image makes the picture clickable, and the preference
            // fallback image gets no listener. Tapping opens PhotoViewer with the image URL under
            // Constants.KEY_IMAGE_URL.
            if (userData.getProfile_image() != null) {
                imagelist.add(userData.getProfile_image());
                ivProfilePic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(),
                                PhotoViewer.class);
                        // Reads the field when tapped, so the profile from the latest refresh is
                        // used.
                        intent.putExtra(Constants.KEY_IMAGE_URL, userData.getProfile_image());
                        startActivity(intent);
                    }
                });
            }

        }
    }


    /**
     * Caches the views that initController fills; must run before it.
     */
    @Override
    public void initView(View view) {
        viewPager = view.findViewById(R.id.pager_profile);
        tabHeader = view.findViewById(R.id.tabs);
        ivProfilePic = view.findViewById(R.id.ivProfile);
        tvUserName = view.findViewById(R.id.user_name);
        tvResiding = view.findViewById(R.id.user_residing);
        setUpToolbar(view.findViewById(R.id.toolbar));
    }

    /**
     * Registers the refresh receiver with the activity's local broadcast manager, where it stays
     * until onDetach.
     */
    @Override
    public void initViewModel() {

        // Broadcast receiver
        LocalBroadcastManager.getInstance(getLifecycleActivity()).registerReceiver(mRefreshMessageReceiver,
                new IntentFilter(Constants.KEY_USER));

        // The view model is scoped to this fragment.
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);

    }

    @Override
    public void cacheApiResponse(Object response) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_view_profile_new, container, false);
        initView(view);
        initViewModel();
        // Runs after initViewModel, so the refresh receiver is already registered when the first
        // fill happens.
        initController();
        subscribeLiveData();
        return view;
    }

    @Override
    public void onDetach() {
        // Skips unregistering when no activity is attached, since the broadcast manager is
        // obtained from it.
        if (getLifecycleActivity() != null) { // unregister receiver
            LocalBroadcastManager.getInstance(getLifecycleActivity()).unregisterReceiver(mRefreshMessageReceiver);
        }
        super.onDetach();
    }

    /**
     * Adds a custom bar to the given toolbar. Its back button triggers the activity's back
     * handling, its title shows the profile title, and its search button is hidden. A null toolbar
     * is ignored.
     */
    public void setUpToolbar(Toolbar mToolbar) {
        if (mToolbar == null) return;

        View view = getLayoutInflater().inflate(R.layout.news_toolbar_layout, null);

        ImageButton ibBack = view.findViewById(R.id.ib_back);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLifecycleActivity().onBackPressed();
            }
        });
        TextView title = view.findViewById(R.id.tv_toolbar_title);

        title.setText(R.string.my_profile_title);

        ImageButton ib_Search = view.findViewById(R.id.ib_Search);
        ib_Search.setVisibility(View.GONE);

        // Appended to the toolbar's existing children, so each call adds another copy of the bar.
        mToolbar.addView(view);
    }
}
