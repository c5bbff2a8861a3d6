/*
 * Shows radio channels as swipeable tabs, built from a cached response rather than a live request.
 * subscribeLiveData observes the view model's cached entry, and handleCachedResponse parses the
 * first non-null value with Gson. setupViewPager then uses its radio list to create one
 * RadioChannelFragment per radio and link the pager to the tab strip. The fragment keeps a
 * reference to whichever channel page is current so that activity results can be forwarded to it.
 * initView and initViewModel must run before subscribeLiveData, as onCreateView does, because the
 * observer needs the pager, tabs and view model they set.
 */
package com.bellelio.mia.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.bellelio.mia.R;
import com.bellelio.mia.analytics.EventCalls;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.model.pojo.BaseResponse;
import com.bellelio.mia.model.pojo.Radio;
import com.bellelio.mia.model.view_model.RadioRootViewModel;
import com.bellelio.mia.room.entities.CacheApiResponse;

import java.util.ArrayList;
import java.util.List;

public class RadioRootFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private ViewPager viewPager;
    private TabLayout tabs;
    private RadioRootViewModel tvViewModel;
    private RadioChannelFragment selectedFragment;
    /**
     * Stops the pager from being rebuilt each time the cached entry emits again. onCreateView
     * resets it to false, so a recreated view gets its pager built once more.
     */
    private boolean isAlreadyShowed = false;

    public RadioRootFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RadioRootFragment.
     */
    public static RadioRootFragment newInstance(String param1, String param2) {
        // Both strings go into the arguments bundle, which onCreate reads back into mParam1 and
        // mParam2. Arguments survive fragment recreation, which constructor parameters would not.
        RadioRootFragment fragment = new RadioRootFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each level of the parsed response is checked for null. If the cache entry is null, the JSON
     * is empty, any level is missing or the radio list is null, the pager is left untouched and
     * nothing is shown.
     */
    private void handleCachedResponse(@Nullable CacheApiResponse cacheApiResponse) {
        if (cacheApiResponse != null) {
            String json = cacheApiResponse.getResponse();
            if (!TextUtils.isEmpty(json)) {
                BaseResponse baseResponse = new Gson().fromJson(json, BaseResponse.class);
                if (baseResponse != null && baseResponse.getResult() != null && baseResponse.getResult().getChannels() != null) {
                    List<Radio> radioList = baseResponse.getResult().getChannels().getRadio();
                    if (radioList != null) {
                        setupViewPager(radioList);
                    }
                }
            }
        }

    }

    @Override
    public void initView(@NonNull View view) {
        viewPager = view.findViewById(R.id.viewpager);
        tabs = view.findViewById(R.id.tabs);
    }

    private void setupViewPager(List<Radio> radios) {
        if (radios == null) {
            return;
        }
        // The adapter uses the child fragment manager, so the channel pages are owned by this
        // fragment rather than by the activity.
        Adapter adapter = new Adapter(getChildFragmentManager());
        List<RadioChannelFragment> radioChannelFragmentList = new ArrayList<>();
        for (int i = 0; i < radios.size(); i++) {
            Radio radio = radios.get(i);
            RadioChannelFragment tvChannelFragment = RadioChannelFragment.newInstance(radio, i);
            radioChannelFragmentList.add(tvChannelFragment);
            adapter.addFragment(tvChannelFragment, radio.getName());
        }
        viewPager.setAdapter(adapter);
        // Setting the offscreen limit to the number of radios keeps every channel page alive once
        // created, so switching tabs does not tear pages down; with 5 radios the limit is 5.
        viewPager.setOffscreenPageLimit(radios.size());
        // The page listener is only added further down and does not report the initial page. The
        // first radio and its fragment are therefore marked selected here by hand.
        if (radios.size() > 0) {
            setSelectedRadioChannel(radios.get(0));
        }
        if (radioChannelFragmentList.size() > 0) {
            setCurrentlySelectedFragment(radioChannelFragmentList.get(0));
            radioChannelFragmentList.get(0).setSelected(true);
        }

        // Creates one tab per adapter page, titled through getPageTitle with the radio names added
        // in the loop above.
        tabs.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position indexes radios and the adapter's pages alike; both were filled in
                // the same loop, so they stay the same length and order.
                setSelectedRadioChannel(radios.get(position));
                // Records the chosen tab index on the application instance so it can be read
                // outside this fragment.
                MiaApplication.getInstance().setSelectedTabPosition(position);
                // getItem returns the entry that instantiateItem may have replaced with the
                // fragment the manager actually holds, so the cast and setSelected act on the live
                // page.
                RadioChannelFragment radioChannelFragment = (RadioChannelFragment) adapter.getItem(position);
                setCurrentlySelectedFragment(radioChannelFragment);
                radioChannelFragment.setSelected(true);
                // Analytics get the profile's email when a user profile exists, and the guest
                // constant otherwise.
                String email = MiaApplication.getInstance().getUserProfile() != null ? MiaApplication.getInstance().getUserProfile().getEmail_id() : EventCalls.ParameterValues.GUEST_USER;
                EventCalls.channelPageVisit(email, radios.get(position).getName(), EventCalls.ParameterValues.RADIO_CHANNEL_TYPE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }


    @Override
    public void initViewModel() {
        tvViewModel = new ViewModelProvider(this).get(RadioRootViewModel.class);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the channel page that is current; if no pager has been built yet, the
        // result stops here.
        if (getCurrentlySelectedFragment() != null) {
            getCurrentlySelectedFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    public RadioChannelFragment getCurrentlySelectedFragment() {
        return selectedFragment;
    }

    public void setCurrentlySelectedFragment(RadioChannelFragment selectedFragment) {
        this.selectedFragment = selectedFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement OnFragmentInteractionListener throws, so
        // every host must implement it.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radio, container, false);

        initView(view);
        initViewModel();
        // Cleared on every new view so the observer below builds the pager for this view too.
        isAlreadyShowed = false;
        subscribeLiveData();
        return view;
    }

    @Override
    public void cacheApiResponse(Object cacheApiResponse) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void subscribeLiveData() {
        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so repeated onCreateView calls do not stack observers.
        tvViewModel.getCachedApiResponse("common/Appsettings/-330").observe(getViewLifecycleOwner(), new Observer<CacheApiResponse>() {
            @Override
            public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {
                // Only build the pager from the first non-null cached response
                if (!isAlreadyShowed && cacheApiResponse != null) {
                    isAlreadyShowed = true;
                    handleCachedResponse(cacheApiResponse);
                }
            }
        });
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Keeps two parallel lists indexed by page position; addFragment appends to both, so titles
     * and fragments stay the same length and order.
     */
    static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // When the fragment is recreated, the manager may restore an existing page by tag
            // instead of calling getItem. Writing that instance back keeps getItem returning the
            // page that is on screen rather than the unused one created in setupViewPager.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragmentList.set(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

}
