/*
 * Shows the user's favourite programs as tabs, with one page per program. onCreateView builds the
 * views, gets the view model, requests favourites, observes the success and error LiveData, and
 * logs a page-visit event. A non-empty result builds a pager of ProgramVideosFragment pages. An
 * empty result shows the no-data text, and an error shows either the error message or a
 * no-internet message. Activity results are passed to the page currently shown.
 */
package com.bellelio.mia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bellelio.mia.MainActivity;
import com.bellelio.mia.R;
import com.bellelio.mia.adapter.ViewPagerAdapter;
import com.bellelio.mia.analytics.EventCalls;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.model.pojo.OurProgramsResponse;
import com.bellelio.mia.model.pojo.Program;
import com.bellelio.mia.model.view_model.FavouriteDetailViewModel;
import com.bellelio.mia.util.CommonFunctions;

import java.util.List;

public class FavouritesFragment extends BaseFragment {

    private FavouriteDetailViewModel viewModel;
    ProgressBar progressBar;
    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    private TextView tvNodata;
    /**
     * The last favourites result. setupViewPager builds one tab from each entry.
     */
    List<Program> programs = null;
    ViewPagerAdapter pagerAdapter;

    public FavouritesFragment() {
    }


    public static FavouritesFragment newInstance() {
        FavouritesFragment fragment = new FavouritesFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_program_details, container, false);
        initView(view);
        initViewModel();
        loadData();
        subscribeLiveData();
        triggerMyFavouritesPageVisit();
        return view;
    }

    @Override
    public void initViewModel() {
        viewModel = new ViewModelProvider(this).get(FavouriteDetailViewModel.class);
    }

    @Override
    public void cacheApiResponse(Object response) {

    }

    private void loadData(){
        if(viewModel!=null){
            // The progress bar is shown before the request and hidden by whichever observer,
            // success or error, fires first.
            progressBar.setVisibility(View.VISIBLE);
            viewModel.loadFavourites("1");
        }
    }

    @Override
    public void subscribeLiveData() {
        if(viewModel!=null){
            viewModel.getFavourites().observe(getViewLifecycleOwner(), new Observer<OurProgramsResponse>() {
                @Override
                public void onChanged(@Nullable OurProgramsResponse favouritesRes) {
                    progressBar.setVisibility(View.GONE);
                    handleApidata(favouritesRes);
                }
            });
            viewModel.getErrorFavourites().observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(@Nullable String it) {
                    progressBar.setVisibility(View.GONE);
                    tvNodata.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.GONE);
                    // The view model's message is shown only while a connection exists. Otherwise
                    // the fixed no-internet string replaces it.
                    if(CommonFunctions.checkInternetConnected(getContext())){
                        tvNodata.setText(it);
                    }else {
                        tvNodata.setText(getString(R.string.no_internet));
                    }
                }
            });
        }
    }

    @Override
    public void initView(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager_program);
        tvNodata = (TextView) view.findViewById(R.id.tvNodata);
        if(getLifecycleActivity() instanceof MainActivity)
            ((MainActivity)getLifecycleActivity()).setToolBarVisibility(false);
        setUpToolbar(toolbar);
    }

    private void handleApidata(OurProgramsResponse favouritesRes){
        programs = favouritesRes.getResult();
        // A null or empty list hides the tabs and shows the no-data text instead of building
        // pages.
        if(programs==null || programs.size()<=0){
            tvNodata.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
        }else{
            setupViewPager(viewPager);
            tvNodata.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setUpToolbar(Toolbar toolbar){
        if(toolbar ==null)
            return;
        // Reuses the schedule toolbar layout. The calendar button is hidden, and the search button
        // is moved to the end and given a click action, but is then hidden as well.
        View view = (View) getLayoutInflater().inflate(R.layout.layout_program_schedule_toolbar, null);
        ImageButton ibHome = view.findViewById(R.id.ib_back);
        ImageButton ibCalender = view.findViewById(R.id.ib_date_pick);
        ImageButton ibSearch = view.findViewById(R.id.ib_Search);
        TextView tvTitle = view.findViewById(R.id.tv_toolbar_title);
        tvTitle.setText(R.string.my_favourites);
        ibCalender.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)ibSearch.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        ibSearch.setLayoutParams(layoutParams);
        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getLifecycleActivity() != null && (getLifecycleActivity() instanceof MainActivity))
                    ((MainActivity)getLifecycleActivity()).addSearchFragment();
            }
        });
        ibSearch.setVisibility(View.GONE);
        ibHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLifecycleActivity().onBackPressed();
            }
        });
        toolbar.addView(view);
    }

    private void setupViewPager(ViewPager viewPager) {
        // Pages are owned by this fragment's child manager, not the activity's fragment manager.
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        // Each program becomes one ProgramVideosFragment, and its name is used as the tab title.
        for (int i=0;i<programs.size();i++) {
            ProgramVideosFragment fragment = ProgramVideosFragment.newInstance(programs.get(i), Constants.KEY_FAVOURITES);
            pagerAdapter.addFragment(fragment , programs.get(i).getName());
        }
        viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the program count, so every page stays created while swiping.
        // With 4 programs, all 4 fragments remain alive.
        viewPager.setOffscreenPageLimit(programs.size());
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the visible page receives the result, and only when it is a ProgramVideosFragment.
        if(pagerAdapter!=null && pagerAdapter.getCurrentFragment()!=null && pagerAdapter.getCurrentFragment() instanceof ProgramVideosFragment){
            pagerAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    private void triggerMyFavouritesPageVisit() {
        // Uses the profile's email when a profile exists and the guest constant otherwise. The
        // page identifier is fixed, and both slugs are empty.
        String email = MiaApplication.getInstance().getUserProfile() != null ? MiaApplication.getInstance().getUserProfile().getEmail_id() : EventCalls.ParameterValues.GUEST_USER;
        String page_url = "MY_FAVOURITES";
        String page_slug = "";
        String fromSlug = "";
        EventCalls.commonPageVisitEvent(email, page_url, page_slug, fromSlug);
    }
}
