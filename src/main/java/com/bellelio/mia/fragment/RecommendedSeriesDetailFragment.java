/*
 * Lists a program's episodes with page-by-page loading and opens an episode's detail on tap. The
 * Program arrives in the arguments bundle from newInstance, and loadData asks ProgramViewModel for
 * page currentPage. The episodes observer passes each page to setVideosData, which appends it and
 * advances currentPage, or marks the last page when a page comes back empty. Scrolling near the
 * end requests the next page through PaginationScrollListener, gated by isLoading and isLastPage.
 * A local broadcast on KEY_EPISODE_UPDATE resets this paging state and reloads from page one.
 */
package com.bellelio.mia.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelio.mia.MainActivity;
import com.bellelio.mia.R;
import com.bellelio.mia.adapter.RecommendedSeriesEpisodesAdapter;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.listener.SingleClickListener;
import com.bellelio.mia.model.pojo.Episode;
import com.bellelio.mia.model.pojo.EpisodesResponse;
import com.bellelio.mia.model.pojo.Program;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.model.view_model.ProgramViewModel;
import com.bellelio.mia.util.PaginationScrollListener;

import java.util.ArrayList;
import java.util.List;

public class RecommendedSeriesDetailFragment extends BaseFragment implements SingleClickListener {
    ProgramViewModel programViewModel;

    TextView noEpisodesView;
    ProgressBar progressBar;
    /**
     * Mirrors the adapter's items in the same order, so a clicked adapter position indexes
     * straight into this list in onItemClickListener.
     */
    List<Episode> episodes;
    Program program = null;
    /**
     * The next page to request, starting at 1; it advances only when a non-empty page arrives.
     */
    int currentPage = 1;
    TextView toolbarTitle;
    private boolean isLastPage = false;
    private boolean isLoading = false;
    private Toolbar toolbar;
    private RecommendedSeriesEpisodesAdapter episodesAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    RecyclerView episodesRecyclerView;

    // Restarts paging from the first page when episodes are updated elsewhere
    private BroadcastReceiver updateVideos = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both the list and the adapter are cleared together so their positions stay aligned
            // before page one is fetched again.
            currentPage = 1;
            isLastPage = false;
            isLoading = false;
            if (episodes != null) {
                episodes.clear();
            }
            if (episodesAdapter != null) {
                episodesAdapter.removeAllData();
            }
            loadData();
        }
    };

    private void loadData() {
        // Does nothing until the view model and program both exist; the request carries the page
        // number, Constants.PAGE_SIZE and the program id.
        if (programViewModel != null && program != null) {
            progressBar.setVisibility(View.VISIBLE);
            RequestParams requestParams = new RequestParams(String.valueOf(currentPage), Constants.PAGE_SIZE);
            requestParams.setProgramId(String.valueOf(program.getProgramId()));
            // Once isLastPage is set, no further request is sent.
            if (!isLastPage)
                programViewModel.getProgramEpisodesData(requestParams);
        }

    }

    @Override
    public void cacheApiResponse(Object cacheApiResponse) {

    }

    private void manageRecyclerView() {
        // The cast relies on mLayoutManager being the LinearLayoutManager that initView creates
        // just before calling this.
        episodesRecyclerView.addOnScrollListener(new PaginationScrollListener((LinearLayoutManager) mLayoutManager) {
            @Override
            protected void loadNextPage() {
                // Set before the request so the scroll listener does not fire again while this
                // page is in flight; setVideosData or the error observer clears it.
                isLoading = true;
                loadData();
            }

            @Override
            public int getTotalPageCount() {
                return 0;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
    }

    @Override
    public void initView(View view) {
        noEpisodesView = view.findViewById(R.id.tv_no_episodes);
        progressBar = view.findViewById(R.id.progress_bar);
        if (getLifecycleActivity() instanceof MainActivity)
            ((MainActivity) getLifecycleActivity()).setToolBarVisibility(false);
        toolbar = view.findViewById(R.id.toolbar);
        setUpToolbar(toolbar);
        mLayoutManager = new LinearLayoutManager(getLifecycleActivity());
        episodesRecyclerView = view.findViewById(R.id.rv_series_episodes);
        episodesRecyclerView.setLayoutManager(mLayoutManager);
        episodesAdapter = new RecommendedSeriesEpisodesAdapter(getLifecycleActivity(), this);
        episodesRecyclerView.setAdapter(episodesAdapter);

        manageRecyclerView();
    }

    @Override
    public void initViewModel() {
        // Unregistering first means a second onCreateView while the fragment stays attached does
        // not register the same receiver twice.
        LocalBroadcastManager.getInstance(getLifecycleActivity()).unregisterReceiver(updateVideos);
        LocalBroadcastManager.getInstance(getLifecycleActivity()).registerReceiver(updateVideos, new IntentFilter("KEY_EPISODE_UPDATE"));
        episodes = new ArrayList<>();
        programViewModel = new ViewModelProvider(this).get(ProgramViewModel.class);
        if (getArguments() != null) {
            // toolbarTitle exists only after setUpToolbar has run in initView, which is why
            // initView is called before this method.
            program = getArguments().getParcelable(Constants.KEY_PROGRAM);
            if (program != null)
                toolbarTitle.setText(program.getName());
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (episodesAdapter != null) {
            // Rebinds the rows after a configuration change so they are laid out again for the new
            // configuration.
            episodesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommended_series_detail, container, false);
        initView(view);
        initViewModel();
        // Subscribing after the request still receives the result, because LiveData delivers its
        // latest value to a new observer.
        loadData();
        subscribeLiveData();
        return view;
    }

    @Override
    public void onDetach() {
        if (getLifecycleActivity() != null)
            LocalBroadcastManager.getInstance(getLifecycleActivity()).unregisterReceiver(updateVideos);
        super.onDetach();
    }

    @Override
    public void onItemClickListener(int position, View view) {
        // The ids are turned into strings by concatenating them onto an empty string.
        ProgramDetailFragment programDetailFragment = ProgramDetailFragment.newInstance("" + episodes.get(position).getEpisodeId(), "" + episodes.get(position).getProgramId(), false);

        if (getLifecycleActivity() instanceof MainActivity) {
            ((MainActivity) getLifecycleActivity()).addFragment(programDetailFragment);
        }
    }

    /**
     * The view must sit in a RelativeLayout because RelativeLayout params are set. For a width of
     * 1080 px, the height is 1080 / 1.77 ≈ 610.2, which the cast truncates to 610.
     */
    public void setWidthAndHeight(Activity context, View view) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;
        // Height from the screen width at a 16:9 ratio
        double screenHeight = screenWidth / 1.77;
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) screenHeight));
    }


    @Override
    public void subscribeLiveData() {
        if (programViewModel != null) {
            programViewModel.getEpisodes().observe(getViewLifecycleOwner(), new Observer<EpisodesResponse>() {
                @Override
                public void onChanged(@Nullable EpisodesResponse episodesResponse) {
                    progressBar.setVisibility(View.GONE);
                    // Only status 1 with a non-null episode list reaches setVideosData; any other
                    // response only hides the progress bar.
                    if (episodesResponse != null && episodesResponse.getStatus() != null && episodesResponse.getStatus() == 1) {
                        if (episodesResponse.getEpisode() != null) {
                            setVideosData(episodesResponse.getEpisode());
                        }

                    }
                }
            });
            programViewModel.errorProgramListApi.observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(@Nullable String s) {
                    progressBar.setVisibility(View.GONE);
                    isLoading = false;
                    // An error on the first page replaces the list with the message; on later
                    // pages the episodes already loaded stay visible.
                    if (currentPage == 1) {
                        episodesRecyclerView.setVisibility(View.GONE);
                        noEpisodesView.setVisibility(View.VISIBLE);
                    }
                    noEpisodesView.setText(getString(R.string.api_error_message));
                }
            });

        }
    }

    private void setVideosData(List<Episode> episodeResList) {
        if (episodeResList != null && episodeResList.size() > 0) {
            noEpisodesView.setVisibility(View.GONE);
            episodesRecyclerView.setVisibility(View.VISIBLE);
            // Page one comes from onCreateView or the broadcast, neither of which sets isLoading,
            // so only later pages need it cleared.
            if (currentPage != 1)
                isLoading = false;
            // For example, if page 1 returns 10 episodes, currentPage becomes 2 and the next
            // scroll asks for page 2.
            currentPage++;
            episodes.addAll(episodeResList);
            episodesAdapter.addAll(episodeResList);
        } else {
            // An empty or null page ends paging and leaves currentPage unchanged; if it is the
            // first page, the empty-state text is shown.
            isLastPage = true;
            if (currentPage == 1) {
                noEpisodesView.setVisibility(View.VISIBLE);
                episodesRecyclerView.setVisibility(View.GONE);
            }
        }

    }

    private void setUpToolbar(Toolbar toolbarCompat) {
        if (toolbarCompat == null)
            return;
        // The layout is inflated without a parent because it is attached to the toolbar manually
        // on the next lines.
        View view = getLayoutInflater().inflate(R.layout.layout_toolbar, null);
        ImageButton ibBack = view.findViewById(R.id.ib_back);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLifecycleActivity().onBackPressed();
            }
        });
        toolbarTitle = view.findViewById(R.id.tv_toolbar_title);
        toolbarCompat.addView(view);

    }

    /**
     * The program is stored under Constants.KEY_PROGRAM as a Parcelable and read back in
     * initViewModel.
     */
    public static RecommendedSeriesDetailFragment newInstance(Program program) {
        RecommendedSeriesDetailFragment recommendedSeriesDetailFragment = new RecommendedSeriesDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(Constants.KEY_PROGRAM, program);
        recommendedSeriesDetailFragment.setArguments(args);
        return recommendedSeriesDetailFragment;
    }
}
