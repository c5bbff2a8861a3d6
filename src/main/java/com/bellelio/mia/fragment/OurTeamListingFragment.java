/*
 * Shows one channel type's anchors as a paged grid, with the channel type read from the arguments
 * set by newInstance. On view creation it requests page 1 and subscribes to the view model's data,
 * error and cache LiveData. Cached rows stored under a key built from the channel type fill the
 * grid until the first network response arrives. Each successful network first page replaces the
 * shown rows and rewrites that cache entry, and later pages are appended as the user scrolls.
 */
package com.bellelio.mia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bellelio.mia.MainActivity;
import com.bellelio.mia.R;
import com.bellelio.mia.adapter.OurTeamAdapter;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.model.pojo.Anchor;
import com.bellelio.mia.model.pojo.OurTeamResponse;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.model.view_model.OurTeamViewModel;
import com.bellelio.mia.room.entities.CacheApiResponse;
import com.bellelio.mia.util.CommonFunctions;

import java.util.ArrayList;
import java.util.List;

public class OurTeamListingFragment extends BaseFragment implements OurTeamAdapter.ItemListener {
    private RecyclerView rvOurTeam;
    private ProgressBar progressBar;
    private OurTeamViewModel viewModel;
    /**
     * True after the first network response; from then on the cache observer ignores stored rows.
     */
    private boolean apiLoaded = false;
    private boolean isLastPage = false;
    /**
     * Set while a page request is in flight and cleared by either observer, so the scroll listener
     * cannot request the same page twice.
     */
    private boolean isLoading = false;
    private int pageNo = 1;
    TextView noDataText;
    /**
     * Read from the arguments in onCreateView; it is used both as the request's channel filter and
     * as the suffix of the cache key.
     */
    int channelTypeId;
    GridLayoutManager gridLayoutManager;
    OurTeamAdapter ourTeamAdapter;
    private List<Anchor> anchorList;
    /**
     * Non-null once cached rows are shown, which keeps them visible after a later error.
     */
    CacheApiResponse cachedResponse;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment; all state
     * travels in the arguments.
     */
    public OurTeamListingFragment() {

    }

    /**
     * The argument key is a string resource, so onCreateView must read it with the same resource;
     * the channel type is stored as an int.
     */
    public static OurTeamListingFragment newInstance(Context context, int channelTypeID) {
        OurTeamListingFragment fragmentDemo = new OurTeamListingFragment();
        Bundle args = new Bundle();
        args.putInt(context.getString(R.string.channelTypeID), channelTypeID);
        fragmentDemo.setArguments(args);
        return fragmentDemo;
    }

    /**
     * Network page handler: status 1 goes to handleApidata, and any other status shows the no-data
     * text. Page 1 first clears earlier rows, including cached ones.
     */
    private Observer<OurTeamResponse> nearbyTapListObserver = new Observer<OurTeamResponse>() {
        @Override
        public void onChanged(@Nullable OurTeamResponse listingResponse) {
            progressBar.setVisibility(View.GONE);
            apiLoaded = true;
            isLoading = false;
            if (listingResponse.getStatus() != null && listingResponse.getStatus() == 1) {
                if (pageNo == 1) {
                    anchorList.clear();
                    ourTeamAdapter.removeAllData();
                    // Each tab writes its own cache key for its channel type.
                    handleResponse(listingResponse);
                }
                handleApidata(listingResponse);

            } else {
                rvOurTeam.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * The empty state appears only if nothing has been shown yet; the text is the API error when
     * connected and the network prompt otherwise.
     */
    private Observer<String> errorObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String error) {
            progressBar.setVisibility(View.GONE);
            isLoading = false;
            if(cachedResponse == null && pageNo == 1) {
                rvOurTeam.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
            }
            if (CommonFunctions.checkInternetConnected(getContext()))
                noDataText.setText(getString(R.string.api_error_message));
            else
                noDataText.setText(getString(R.string.check_network));
        }
    };


    /**
     * Requests the cached row for this channel; its LiveData is observed in subscribeLiveData.
     */
    private void loadCachedData() {
        if (viewModel != null) {
            viewModel.getCachedApiResponse("Anchors/List/" + channelTypeId);
        }
    }

    private void handleResponse(OurTeamResponse listingResponse) {
        if (listingResponse != null) {
            cacheApiResponse(listingResponse);
        }
    }

    private void loadData(String searchQuery) {
        if (viewModel != null) {
            // Progress shows for every request and is hidden by whichever observer fires.
            progressBar.setVisibility(View.VISIBLE);
            // Callers here always pass the SPACE_STRING sentinel as the query, so the channel type
            // does the filtering.
            RequestParams requestParams = new RequestParams(String.valueOf(pageNo), Constants.PAGE_SIZE, searchQuery, String.valueOf(channelTypeId));
            viewModel.ourTeamData(requestParams);
        }
    }

    /**
     * Loads the next page on a drag start, or when a downward scroll reaches the last loaded item;
     * isLoading keeps both triggers from firing for the same page.
     */
    private void manageRecyclerView() {
        rvOurTeam.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !isLoading && !isLastPage) {
                    loadData(Constants.SPACE_STRING);
                    isLoading = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemcount = gridLayoutManager.getChildCount();
                int totalItemCount = gridLayoutManager.getItemCount();
                int firstVisibleItemPostion = gridLayoutManager.findFirstVisibleItemPosition();

                if (dy > 0) {
                    if (!isLoading) {
                        // Example: 6 visible from position 14 with 20 items loaded gives 6 + 14 >=
                        // 20, so the next page is requested.
                        if ((visibleItemcount + firstVisibleItemPostion) >= totalItemCount && !isLastPage) {
                            loadData(Constants.SPACE_STRING);
                            isLoading = true;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_our_team_listing, container, false);
        // The arguments come from newInstance, and channelTypeId must be set before the cache key
        // and the request below are built.
        channelTypeId = getArguments().getInt(getString(R.string.channelTypeID));
        initView(rootView);
        initViewModel();
        loadCachedData();
        loadData(Constants.SPACE_STRING);
        // Marks page 1 as in flight so that a scroll before it returns does not request it again.
        isLoading = true;
        subscribeLiveData();
        return rootView;
    }

    @Override
    public void initViewModel() {
        // Scoped to this fragment, so each tab instance gets its own view model.
        viewModel = new ViewModelProvider(this).get(OurTeamViewModel.class);
    }

    @Override
    public void initView(View rootView) {
        anchorList = new ArrayList<>();
        rvOurTeam = rootView.findViewById(R.id.rv_our_team);
        noDataText = rootView.findViewById(R.id.tv_no_data);

        rvOurTeam.setHasFixedSize(true);
        progressBar = rootView.findViewById(R.id.progress_bar);
        // 3 columns when either tablet flag is set, 2 otherwise.
        if (getResources().getBoolean(R.bool.is_tablet) || getResources().getBoolean(R.bool.is_seven_inch_tablet)) {
            gridLayoutManager = new GridLayoutManager(getContext(), 3);
        } else {
            gridLayoutManager = new GridLayoutManager(getContext(), 2);
        }

        rvOurTeam.setLayoutManager(gridLayoutManager);
        ourTeamAdapter = new OurTeamAdapter(getLifecycleActivity(), this);
        rvOurTeam.setAdapter(ourTeamAdapter);
        manageRecyclerView();
    }

    @Override
    public void onItemClick(Anchor anchor) {
        AnchorDetailFragment anchorDetailFragment = AnchorDetailFragment.newInstance(String.valueOf(anchor.getAnchorId()));
        if (getLifecycleActivity() instanceof MainActivity) {
            ((MainActivity) getLifecycleActivity()).addFragment(anchorDetailFragment);
        }
    }

    @Override
    public void subscribeLiveData() {
        if (viewModel != null) {
            viewModel.getOurTeamData().observe(getViewLifecycleOwner(), nearbyTapListObserver);
            viewModel.errorOurTeam.observe(getViewLifecycleOwner(), errorObserver);
            // Cached rows are keyed by channel type, so a tab shows its own last list until its
            // response arrives.
            viewModel.getCachedApiResponse("Anchors/List/" + channelTypeId).observe(getViewLifecycleOwner(), new Observer<CacheApiResponse>() {
                @Override
                public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {
                    // Stored JSON is parsed and passed to handleApidata; because apiLoaded is
                    // still false, pageNo stays at 1.
                    if (cacheApiResponse != null && !apiLoaded) {
                        cachedResponse = cacheApiResponse;
                        OurTeamResponse listingResponse = new Gson().fromJson(cacheApiResponse.getResponse(), OurTeamResponse.class);
                        handleApidata(listingResponse);
                    }
                }
            });
        }
    }

    @Override
    public void cacheApiResponse(Object cacheApiResponse) {
        OurTeamResponse listingResponse = (OurTeamResponse) cacheApiResponse;
        CacheApiResponse cacheApiResponse1 = new CacheApiResponse();
        cacheApiResponse1.setApiName("Anchors/List/" + channelTypeId);
        cacheApiResponse1.setResponse(new Gson().toJson(listingResponse));
        viewModel.insert(cacheApiResponse1);
    }

    /**
     * A non-empty page is appended to the list and adapter and the grid is shown; nextPage -1 or
     * an empty page marks the last page. An empty page 1 or a null response shows the no-data
     * text.
     */
    public void handleApidata(OurTeamResponse listingResponse) {
        if (listingResponse != null) {
            if (listingResponse.getResult() != null && listingResponse.getResult().size() > 0) {
                rvOurTeam.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);
                if (listingResponse.getNextPage() == -1) {
                    isLastPage = true;
                }
                // Only network pages advance the counter; cached rows leave it at 1, so the live
                // page 1 still loads and replaces them.
                if (apiLoaded)
                    pageNo++;
                anchorList.addAll(listingResponse.getResult());
                ourTeamAdapter.addAll(listingResponse.getResult());
            } else {
                isLastPage = true;
                if (pageNo == 1) {
                    rvOurTeam.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            rvOurTeam.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }
    }
}
