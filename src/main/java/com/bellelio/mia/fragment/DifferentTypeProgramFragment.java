/*
 * Shows a grid of programs fetched from a URL template passed in the fragment arguments, with a
 * custom toolbar showing the passed title. newInstance stores the URL and title. onCreateView
 * reads them in initView, builds the toolbar and grid, creates the view model, requests the first
 * page, then observes the program-list and error LiveData. Each request fills the template's
 * {pageno} and {pagesize} placeholders. handleApidata appends results, advances pageNo and ends
 * paging on nextPage -1 or an empty result. A page-visit analytics event is sent only for URLs
 * containing "MostPopularPrograms" or "CurrentPrograms".
 */
package com.bellelio.mia.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelio.mia.MainActivity;
import com.bellelio.mia.R;
import com.bellelio.mia.adapter.OurProgramsAdapter;
import com.bellelio.mia.analytics.EventCalls;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.listener.SingleClickListener;
import com.bellelio.mia.model.pojo.Program;
import com.bellelio.mia.model.pojo.RecommendedSeriesResponse;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.model.view_model.DifferentTypeProgramsViewModel;

import java.util.ArrayList;
import java.util.List;

public class DifferentTypeProgramFragment extends BaseFragment implements SingleClickListener {
    RecyclerView recyclerView;
    ProgressBar progressBar;
    OurProgramsAdapter adapter;
    /**
     * Three or two columns, chosen in initView from the is_tablet resource.
     */
    GridLayoutManager layoutManager;
    private DifferentTypeProgramsViewModel viewModel;
    private int pageNo = 1;
    private boolean isLastPage = false;
    private boolean isLoading = false;
    /**
     * Kept in step with the adapter so a clicked position indexes the same program.
     */
    List<Program> programs;
    TextView noProgramsText;
    TextView seriesCountText;
    /**
     * The template read from the arguments; while it is null, loadData sends nothing.
     */
    String url;
    private Toolbar toolbar;


    /**
     * When page 1 arrives with programs, both lists are cleared first, so a repeated page-1
     * response replaces items instead of duplicating them. The count text is filled from
     * getTotalRecords, but every path through this method ends with seriesCountText hidden. For
     * example, at pageNo 1 with 20 programs and nextPage 2, the lists are refilled and pageNo
     * becomes 2. An empty later page only sets isLastPage and keeps the existing items. A null
     * response shows the empty text on any page and leaves isLastPage unchanged.
     */
    private void handleApidata(RecommendedSeriesResponse recommendedSeriesResponse) {
        if (recommendedSeriesResponse != null) {
            if (recommendedSeriesResponse.getResult().getPrograms() != null && recommendedSeriesResponse.getResult().getPrograms().size() > 0) {
                if (pageNo == 1) {
                    programs.clear();
                    adapter.removeAllData();
                    seriesCountText.setText(String.format(getLifecycleActivity().getString(R.string.all_series), recommendedSeriesResponse.getTotalRecords()));
                }
                recyclerView.setVisibility(View.VISIBLE);
                noProgramsText.setVisibility(View.GONE);
                seriesCountText.setVisibility(View.GONE);
                if (recommendedSeriesResponse.getNextPage() == -1) {
                    isLastPage = true;
                }
                pageNo++;
                programs.addAll(recommendedSeriesResponse.getResult().getPrograms());
                adapter.addAll(recommendedSeriesResponse.getResult().getPrograms());
                return;
            } else {
                isLastPage = true;
                if (pageNo != 1) {
                    return;
                }
                recyclerView.setVisibility(View.GONE);
                noProgramsText.setVisibility(View.VISIBLE);
            }
        } else {
            noProgramsText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        seriesCountText.setVisibility(View.GONE);
    }

    private void handleResponse(RecommendedSeriesResponse recommendedSeriesResponse) {
        if (recommendedSeriesResponse != null) {
            cacheApiResponse(recommendedSeriesResponse);
        }
    }


    private void loadData() {
        if (url != null) {
            // String.replace substitutes every occurrence, so with pageNo 3 each "{pageno}"
            // becomes "3" and each "{pagesize}" becomes Constants.PAGE_SIZE. This method neither
            // sets isLoading nor shows the progress bar; each caller sets isLoading itself
            // afterwards.
            String apiUrl = url.replace("{pageno}", String.valueOf(pageNo)).replace("{pagesize}", Constants.PAGE_SIZE);
            RequestParams requestParams = new RequestParams();
            requestParams.setUrl(apiUrl);
            if (viewModel != null) {
                viewModel.getProgramList(requestParams);
            }
        }
    }

    private void manageRecyclerView() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any drag that starts while idle and before the last page requests the next page,
                // whatever the scroll position.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (!isLoading && !isLastPage) {
                        loadData();
                        isLoading = true;
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                // Only downward scrolls count. A load starts once the first visible position plus
                // the visible child count reaches the total item count.
                if (dy > 0) {
                    if (!isLoading) {
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                            if (!isLastPage) {
                                loadData();
                                isLoading = true;
                            }
                        }
                    }
                }
            }
        });
    }

    String pageKey = "";
    /**
     * Filled from the "KEY_TITLE" argument in initView and shown in the toolbar title view.
     */
    String title = "";

    /**
     * The URL goes under Constants.KEY_URL and the title under "KEY_TITLE"; initView reads them
     * back with the same keys.
     */
    public static DifferentTypeProgramFragment newInstance(String url, String title) {
        DifferentTypeProgramFragment returnFragment = new DifferentTypeProgramFragment();

        Bundle args = new Bundle();
        args.putString(Constants.KEY_URL, url);
        args.putString("KEY_TITLE", title);
        returnFragment.setArguments(args);

        return returnFragment;
    }

    /**
     * Inflates the custom toolbar layout into the given toolbar, or does nothing when the toolbar
     * is null. Back delegates to the activity's onBackPressed, and the date picker is hidden.
     */
    private void setUpToolbar(Toolbar toolbar) {
        if (toolbar == null) {
            return;
        }
        View layout = getLayoutInflater().inflate(R.layout.layout_program_schedule_toolbar, null);
        ImageButton ibBack = layout.findViewById(R.id.ib_back);
        ImageButton ibDatePick = layout.findViewById(R.id.ib_date_pick);
        ImageButton ibSearch = layout.findViewById(R.id.ib_Search);
        TextView textView = layout.findViewById(R.id.tv_toolbar_title);
        textView.setText(title);
        // The cast needs the search button's parent in the inflated layout to be a RelativeLayout.
        // The button is aligned to the end and then hidden, so its listener only runs if something
        // makes it visible.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ibSearch.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        ibSearch.setLayoutParams(lp);
        ibSearch.setVisibility(View.GONE);
        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getLifecycleActivity() != null && getLifecycleActivity() instanceof MainActivity) {
                    ((MainActivity) getLifecycleActivity()).addSearchFragment();
                }
            }
        });
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLifecycleActivity().onBackPressed();
            }
        });
        ibDatePick.setVisibility(View.GONE);

        toolbar.addView(layout);
    }

    /**
     * Declared by the base type; this screen keeps no cached copy of its responses.
     */
    @Override
    public void cacheApiResponse(Object object) {

    }

    @Override
    public void initView(View view) {
        if (getLifecycleActivity() instanceof MainActivity) {
            ((MainActivity) getLifecycleActivity()).setToolBarVisibility(false);
        }
        // The arguments must be read before setUpToolbar, which puts title into the toolbar text.
        if (getArguments() != null) {
            url = getArguments().getString(Constants.KEY_URL);
            title = getArguments().getString("KEY_TITLE");
        }
        toolbar = view.findViewById(R.id.toolbar);
        setUpToolbar(toolbar);
        programs = new ArrayList<>();
        recyclerView = view.findViewById(R.id.rv_recommended_series);
        progressBar = view.findViewById(R.id.progress_bar);
        recyclerView.setHasFixedSize(true);
        if (getResources().getBoolean(R.bool.is_tablet)) {
            layoutManager = new GridLayoutManager(getContext(), 3);
        } else {
            layoutManager = new GridLayoutManager(getContext(), 2);
        }
        recyclerView.setLayoutManager(layoutManager);
        adapter = new OurProgramsAdapter(getLifecycleActivity(), this, true);
        recyclerView.setAdapter(adapter);
        manageRecyclerView();
        noProgramsText = view.findViewById(R.id.tv_no_programs);
        seriesCountText = view.findViewById(R.id.tv_series_count);
        seriesCountText.setVisibility(View.GONE);
        String userEmail = EventCalls.ParameterValues.GUEST_USER;
        if (MiaApplication.getInstance().getUserProfile() != null) {
            userEmail = MiaApplication.getInstance().getUserProfile().getEmail_id();
        }
        String pageName = "";
        String channelName = "";
        String channelType = "";
        // Only these two URL kinds produce a page-visit event, tagged with the selected channel's
        // name and type. Any other URL returns before the event, and since the event is the last
        // step, nothing else is skipped.
        if (url.contains("MostPopularPrograms")) {
            channelName = MiaApplication.getInstance().getSelectedChannelName();
            channelType = MiaApplication.getInstance().getSelectedChannelType().name();
            pageName = "MOST_POPULAR_PROGRAM_VISIT";
        } else if (url.contains("CurrentPrograms")){
            channelName = MiaApplication.getInstance().getSelectedChannelName();
            channelType = MiaApplication.getInstance().getSelectedChannelType().name();
            pageName = "CURRENT_PROGRAMS";

        }else {
            return;
        }
        EventCalls.commonPageVisitEvent(userEmail, pageName, channelName, channelType);
    }


    @Override
    public void initViewModel() {
        viewModel = new ViewModelProvider(this).get(DifferentTypeProgramsViewModel.class);
    }

    /**
     * Rebinds the existing items after a configuration change; the grid's column count chosen in
     * initView stays as it was.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_recommended_series, container, false);
        initView(view);
        initViewModel();
        // isLoading is set here because loadData does not set it. This blocks scroll-triggered
        // duplicate requests until the observer clears the flag.
        loadData();
        isLoading = true;
        subscribeLiveData();
        return view;
    }

    @Override
    public void onItemClickListener(int position, View view) {
        // Opens the detail screen for the tapped program, relying on programs matching the adapter
        // order.
        OurProgramDetailFragment subscribedChannelFragment = OurProgramDetailFragment.newInstance(programs.get(position).getProgramId());
        if (getLifecycleActivity() instanceof MainActivity) {
            ((MainActivity) getLifecycleActivity()).addFragment(subscribedChannelFragment);
        }
    }


    @Override
    public void subscribeLiveData() {
        if (viewModel != null) {
            // Bound to the view lifecycle. Each emission hides progress, re-enables paging and
            // hands the response to handleApidata.
            viewModel.getProgramListLiveData().observe(getViewLifecycleOwner(), new Observer<RecommendedSeriesResponse>() {
                @Override
                public void onChanged(@Nullable RecommendedSeriesResponse recommendedSeriesResponse) {
                    progressBar.setVisibility(View.GONE);
                    isLoading = false;
                    handleApidata(recommendedSeriesResponse);


                }
            });

            // An error on the first page replaces the list with the message; isLoading is cleared
            // so scrolling can start the load again.
            viewModel.errorRecommendedSeries.observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(@Nullable String errorMessage) {
                    progressBar.setVisibility(View.GONE);
                    isLoading = false;
                    // An error on a later page changes nothing visible and leaves pageNo and
                    // isLastPage as they were, so the next scroll retries the same page.
                    if (pageNo == 1) {
                        recyclerView.setVisibility(View.GONE);
                        noProgramsText.setVisibility(View.VISIBLE);
                        noProgramsText.setText(errorMessage);
                        seriesCountText.setVisibility(View.GONE);
                    }

                }
            });
        }
    }

}
