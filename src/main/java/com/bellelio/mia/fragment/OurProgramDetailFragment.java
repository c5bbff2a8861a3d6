/*
 * Shows one program's detail screen as two tabs, videos and about, built from a program fetched by
 * id. onCreateView binds the views and a custom toolbar, registers a local refresh receiver and
 * gets the ProgramViewModel. loadData then asks the view model for the program whose id
 * newInstance stored in the arguments, and subscribeLiveData waits for the result. Each result
 * hides the progress bar, logs a page-visit event and rebuilds the tab adapter. After a refresh
 * broadcast has arrived, results are also re-broadcast so listeners get the updated program.
 */
package com.bellelio.mia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bellelio.mia.MainActivity;
import com.bellelio.mia.R;
import com.bellelio.mia.adapter.ViewPagerAdapter;
import com.bellelio.mia.analytics.EventCalls;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.model.pojo.Program;
import com.bellelio.mia.model.pojo.ProgramDetailsResponse;
import com.bellelio.mia.model.view_model.ProgramViewModel;
import com.bellelio.mia.util.CommonFunctions;

public class OurProgramDetailFragment extends BaseFragment {

    ProgressBar progressBar;
    TabLayout tabLayout;
    Program program = null;
    ViewPager viewPager;
    TextView noDataView;
    /**
     * Set by the refresh receiver and never cleared in this class, so once one refresh has arrived
     * every later result is re-broadcast as well.
     */
    boolean isPendingRefresh = false;
    Toolbar toolbar;
    /**
     * Rebuilt on each result; onActivityResult reads its current page.
     */
    ViewPagerAdapter viewPagerAdapter;
    private ProgramViewModel viewModel;


    /**
     * A response whose program is null leaves any previous tabs in place. Otherwise the tabs are
     * rebuilt around the new program, and the visit event fires on every result, including
     * refreshes.
     */
    private void handleApidata(ProgramDetailsResponse networkResponse) {
        program = networkResponse.getProgramDetails();
        if (program != null) {
            triggerProgramPageVisitEvent(program);
            setupViewPager(viewPager);
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    /**
     * Does nothing until initViewModel has run. Offline, it hides the tabs, pager and spinner and
     * shows a no-internet message instead of calling the view model. Online, it restores the
     * content views and shows the spinner, which the live-data observer hides. Without arguments
     * or a program id no request is sent, so the spinner stays visible.
     */
    private void loadData() {
        if (viewModel != null) {
            if (!CommonFunctions.checkInternetConnected(getLifecycleActivity())) {
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setText(getString(R.string.no_internet));
                return;
            }

            progressBar.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);

            if (getArguments() != null) {
                String programId=getArguments().getString(Constants.KEY_PROGRAM_ID);
                if(programId!=null)
                    viewModel.getProgramDetails(programId);
            }
        }
    }

    /**
     * The id is stored as a string, so 42 becomes "42", because loadData reads it back with
     * getString.
     */
    public static OurProgramDetailFragment newInstance(int programId) {
        OurProgramDetailFragment fragment = new OurProgramDetailFragment();
        Bundle args = new Bundle();
        args.putString(Constants.KEY_PROGRAM_ID, String.valueOf(programId));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void cacheApiResponse(Object networkResponse) {

    }

    @Override
    public void initView(View view) {
        progressBar = view.findViewById(R.id.progress_bar);
        toolbar = view.findViewById(R.id.toolbar);
        tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager = view.findViewById(R.id.view_pager_program);
        noDataView = view.findViewById(R.id.tvNodata);

        if (getLifecycleActivity() instanceof MainActivity) {
            ((MainActivity) getLifecycleActivity()).setToolBarVisibility(false);
        }

        setUpToolbar(toolbar);
    }

    /**
     * Sends the program under the KEY_SUBSCRIBE_DATA_CHANGE action through LocalBroadcastManager,
     * so only receivers inside this app see it.
     */
    private void sendProgramDataSubscribeBroadcast(Program program) {
        Intent localIntent = new Intent("KEY_SUBSCRIBE_DATA_CHANGE");
        Bundle bundle = new Bundle();
        bundle.putParcelable(Constants.KEY_PROGRAM, program);
        localIntent.putExtras(bundle);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(localIntent);
    }

    /**
     * Fires on local broadcasts whose action is Constants.KEY_PROGRAM; it marks later results for
     * re-broadcast and reloads.
     */
    private BroadcastReceiver mRefreshMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isPendingRefresh = true;
            loadData();
        }
    };

    @Override
    public void initViewModel() {
        // Unregistering first keeps a repeated onCreateView on the same instance from registering
        // the receiver twice; onDetach removes the last registration.
        LocalBroadcastManager.getInstance(getLifecycleActivity()).unregisterReceiver(mRefreshMessageReceiver);
        LocalBroadcastManager.getInstance(getLifecycleActivity()).registerReceiver(mRefreshMessageReceiver, new IntentFilter(Constants.KEY_PROGRAM));
        viewModel = new ViewModelProvider(this).get(ProgramViewModel.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Results are forwarded only when the visible tab is the videos page; the about page never
        // receives them.
        if(viewPagerAdapter != null && viewPagerAdapter.getCurrentFragment() != null && viewPagerAdapter.getCurrentFragment() instanceof ProgramVideosFragment){
            viewPagerAdapter.getCurrentFragment().onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: views must exist before loadData changes their visibility, and the view
        // model must exist before loadData and subscribeLiveData, both of which do nothing while
        // it is null.
        View view = inflater.inflate(R.layout.fragment_program_details, container, false);
        initView(view);
        initViewModel();
        loadData();
        subscribeLiveData();
        return view;
    }

    @Override
    public void onDetach() {
        if (getLifecycleActivity() != null) {
            LocalBroadcastManager.getInstance(getLifecycleActivity()).unregisterReceiver(mRefreshMessageReceiver);
        }
        super.onDetach();
    }

    /**
     * Videos is added before about, so it is tab 0. The adapter uses the child fragment manager
     * because the pages live inside this fragment.
     */
    private void setupViewPager(ViewPager viewPager) {
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        ProgramVideosFragment videosFragment = ProgramVideosFragment.newInstance(program ,"Program");
        viewPagerAdapter.addFragment(videosFragment, getString(R.string.videos));
        ProgramAboutFragment aboutFragment = ProgramAboutFragment.newInstance(program);
        viewPagerAdapter.addFragment(aboutFragment, getString(R.string.about));
        viewPager.setAdapter(viewPagerAdapter);
    }

    private void setUpToolbar(Toolbar toolbar) {
        if (toolbar == null)
            return;

        // Inflates a shared toolbar layout and adapts it: the title is replaced, search is pinned
        // to the end, the date picker is hidden, and the result is added to the toolbar found in
        // initView.
        View view = getLayoutInflater().inflate(R.layout.layout_program_schedule_toolbar, null);

        ImageButton ibBackButton = view.findViewById(R.id.ib_back);
        ImageButton ibSearch = view.findViewById(R.id.ib_Search);
        ImageButton ibCalender = view.findViewById(R.id.ib_date_pick);
        TextView textView = view.findViewById(R.id.tv_toolbar_title);
        textView.setText(R.string.program_details);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ibSearch.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        ibSearch.setLayoutParams(layoutParams);

        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getLifecycleActivity() != null && getLifecycleActivity() instanceof MainActivity) {
                    ((MainActivity) getLifecycleActivity()).addSearchFragment();
                }
            }
        });


        ibBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLifecycleActivity().onBackPressed();
            }
        });


        ibCalender.setVisibility(View.GONE);
        toolbar.addView(view);
    }

    private void triggerProgramPageVisitEvent(Program program){
        // Signed-in users are reported by email and others by the guest value, together with the
        // selected channel and the program name.
        EventCalls.programPageVisit((MiaApplication.getInstance().getUserProfile() != null ?MiaApplication.getInstance().getUserProfile().getEmail_id() : EventCalls.ParameterValues.GUEST_USER),MiaApplication.getInstance().getSelectedChannelName(),MiaApplication.getInstance().getSelectedChannelType(),program.getName(),false);
    }

    @Override
    public void subscribeLiveData() {
        if (viewModel != null) {

            // Bound to the view lifecycle, so the observer is dropped when the view is destroyed.
            // On a new subscription LiveData delivers its latest value, which rebuilds the tabs.
            viewModel.getProgramDetailsLiveData().observe(getViewLifecycleOwner(), new Observer<ProgramDetailsResponse>() {
                @Override
                public void onChanged(@Nullable ProgramDetailsResponse programDetailsResponse) {

                    progressBar.setVisibility(View.GONE);
                    handleApidata(programDetailsResponse);
                    if (isPendingRefresh)
                        sendProgramDataSubscribeBroadcast(programDetailsResponse.getProgramDetails());
                }
            });
        }
    }

}
