/*
 * Shows TV channels as swipeable tabs built from a cached API response. onCreateView finds the
 * views, gets the TvRootViewModel and subscribes to one cache entry. The first non-null value is
 * parsed with Gson into a BaseResponse, and its channel list is handed to setupViewPager, which
 * creates one TvChannelFragment page per channel. The shown page is tracked in two places, the
 * selectedFragment field and the application-wide tab position, and both are updated on every page
 * change. onActivityResult forwards results to the page in selectedFragment.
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
import com.bellelio.mia.model.pojo.Tv;
import com.bellelio.mia.model.view_model.TvRootViewModel;
import com.bellelio.mia.room.entities.CacheApiResponse;

import java.util.ArrayList;
import java.util.List;

public class TvRootFragment extends BaseFragment {
    private TabLayout tabs;
    private ViewPager viewPager;
    private TvRootViewModel tvViewModel;

    /**
     * The page fragment currently on screen. It is set to the first page when the pager is built
     * and replaced on each page change. It stays null until then, so activity results arriving
     * earlier are not forwarded.
     */
    private TvChannelFragment selectedFragment;
    private boolean isAlreadyShowed = false;

    /**
     * Parses the stored JSON text into a BaseResponse. The pager is built only when every step of
     * the chain result, channels, tv is non-null. A null entry or empty text does nothing.
     */
    private void handleCachedResponse(@Nullable CacheApiResponse cacheApiResponse) {
        if (cacheApiResponse != null && !TextUtils.isEmpty(cacheApiResponse.getResponse())) {
            String json = cacheApiResponse.getResponse();
            Gson gson = new Gson();
            BaseResponse baseResponse = gson.fromJson(json, BaseResponse.class);
            if (baseResponse != null && baseResponse.getResult() != null && baseResponse.getResult().getChannels() != null && baseResponse.getResult().getChannels().getTv() != null) {
                setupViewPager(baseResponse.getResult().getChannels().getTv());
            }
        }
    }

    public TvRootFragment() {
        // Required empty public constructor
    }

    /**
     * Keys for the arguments bundle written by newInstance and read back into mParam1 and mParam2
     * in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Host activity set in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;


    /**
     * Builds one page per channel, in list order. The channel's index is passed to
     * TvChannelFragment.newInstance and its name becomes the tab title. A null list leaves the
     * pager untouched.
     */
    private void setupViewPager(List<Tv> items) {

        if (items == null)
            return;

        Adapter adapter = new Adapter(getChildFragmentManager());

        List<TvChannelFragment> channelFragments = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            Tv tv = items.get(i);
            TvChannelFragment tvChannelFragment = TvChannelFragment.newInstance(tv, i);
            channelFragments.add(tvChannelFragment);
            adapter.addFragment(tvChannelFragment, tv.getName());
        }

        // The page-change listener is added only after the adapter is set, so it is never told
        // about the initial page. The first channel, tab position 0 and the first fragment are
        // therefore selected here by hand. An empty list selects nothing and leaves
        // selectedFragment as it was.
        if (items.size() > 0) {
            setSelectedTvChannel(items.get(0));
        }

        if (channelFragments.size() > 0) {
            MiaApplication.getInstance().setSelectedTabPosition(0);
            setCurrentlySelectedFragment(channelFragments.get(0));
            channelFragments.get(0).setSelected(true);
        }

        viewPager.setAdapter(adapter);
        // Keeps every page alive. With 5 channels the limit is 5, so no channel fragment is torn
        // down while swiping between tabs.
        viewPager.setOffscreenPageLimit(items.size());
        tabs.setupWithViewPager(viewPager);

        // On each page change this updates the selected channel, the application's tab position
        // and the selected fragment. It then logs a channel visit, using the user's email or the
        // guest value when there is no profile.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                setSelectedTvChannel(items.get(position));
                MiaApplication.getInstance().setSelectedTabPosition(position);

                // getItem reads the adapter's list, which instantiateItem keeps pointing at the
                // attached fragment. The cast therefore yields the instance actually on screen.
                TvChannelFragment fragment = (TvChannelFragment) adapter.getItem(position);
                setCurrentlySelectedFragment(fragment);
                fragment.setSelected(true);

                EventCalls.channelPageVisit(MiaApplication.getInstance().getUserProfile() != null ? MiaApplication.getInstance().getUserProfile().getEmail_id() : EventCalls.ParameterValues.GUEST_USER,
                        items.get(position).getName(),
                        EventCalls.ParameterValues.TV_CHANNEL_TYPE);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TvRootFragment.
     */
    public static TvRootFragment newInstance(String param1, String param2) {
        TvRootFragment fragment = new TvRootFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public TvChannelFragment getCurrentlySelectedFragment() {
        return selectedFragment;
    }

    public void setCurrentlySelectedFragment(TvChannelFragment selectedFragment) {
        this.selectedFragment = selectedFragment;
    }

    /**
     * Holds two parallel lists, so index i of each belongs to the same page. All pages are added
     * before the adapter is set on the ViewPager.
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
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The superclass may hand back a fragment that already exists in the FragmentManager,
            // for example after recreation, instead of calling getItem. Storing it keeps getItem
            // and the on-screen fragment in step.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragmentList.set(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tv, container,
                false);

        // Views and the view model must exist before subscribing, because the observer ends in
        // setupViewPager, which uses viewPager and tabs.
        initView(view);
        initViewModel();
        isAlreadyShowed = false;
        subscribeLiveData();
        return view;
    }

    @Override
    public void subscribeLiveData() {
        // isAlreadyShowed lets only the first non-null emission build the pager; later cache
        // updates are ignored, even when the first one held no usable data. The flag is reset for each new
        // view, so a recreated view builds its own pager.
        tvViewModel.getCachedApiResponse("common/Appsettings/-330").observe(getViewLifecycleOwner(), new Observer<CacheApiResponse>() {
            @Override
            public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {
                if (!isAlreadyShowed && cacheApiResponse != null) {
                    isAlreadyShowed = true;
                    handleCachedResponse(cacheApiResponse);
                }
            }
        });
    }

    @Override
    public void onButtonPressed(Uri uri) {
        super.onButtonPressed(uri);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener, otherwise attaching fails with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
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
    public void cacheApiResponse(Object responseObject) {

    }

    @Override
    public void initView(View view) {
        viewPager = view.findViewById(R.id.viewpager);
        tabs = view.findViewById(R.id.tabs);
    }

    @Override
    public void initViewModel() {
        tvViewModel = new ViewModelProvider(this).get(TvRootViewModel.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the current channel page, since it is delivered to this parent
        // fragment.
        if (getCurrentlySelectedFragment() != null)
            getCurrentlySelectedFragment().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
