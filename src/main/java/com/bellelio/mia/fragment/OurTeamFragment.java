/*
 * Shows the team screen: a tabbed pager of listings by default, and a grid of search results that
 * takes over when the toolbar search holds a non-blank query. onCreateView builds the views, gets
 * the view model, requests page 1 and subscribes to its data, error and cached-response LiveData.
 * A cached copy stored under one fixed key is shown until the first network response arrives, and
 * an unsearched first page from the network rewrites that copy. Paging state (pageNo, isLoading,
 * isLastPage) is shared by the scroll listener, the observers and resetData, which restarts paging
 * from page 1 for each new query.
 */
package com.bellelio.mia.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.bellelio.mia.MainActivity;
import com.bellelio.mia.R;
import com.bellelio.mia.adapter.OurTeamAdapter;
import com.bellelio.mia.adapter.OurTeamPagerAdapter;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.model.pojo.Anchor;
import com.bellelio.mia.model.pojo.OurTeamResponse;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.model.view_model.OurTeamViewModel;
import com.bellelio.mia.room.entities.CacheApiResponse;
import com.bellelio.mia.util.CommonFunctions;

import java.util.ArrayList;
import java.util.List;

public class OurTeamFragment extends BaseFragment implements OurTeamAdapter.ItemListener {
    private RecyclerView rvOurTeam;
    private ProgressBar progressBar;
    private OurTeamViewModel viewModel;
    /**
     * Next page to request; starts at 1 and is advanced by handleApidata only once a network
     * response has set apiLoaded, so cached rows never move it.
     */
    private int pageNo = 1;
    private Toolbar toolbar;
    /**
     * Set when a response reports nextPage -1 or an empty result; it blocks further
     * scroll-triggered loads until resetData clears it.
     */
    private boolean isLastPage = false;
    /**
     * Prevents duplicate requests: set when a scroll triggers loadData, cleared when either the
     * data or the error observer fires.
     */
    private boolean isLoading = false;
    TextView noDataText;
    GridLayoutManager gridLayoutManager;
    OurTeamAdapter ourTeamAdapter;
    /**
     * Becomes true on the first network response; from then on the cache observer ignores stored
     * rows, so they are not appended over live data.
     */
    private boolean apiLoaded = false;
    private List<Anchor> anchorList;
    /**
     * SPACE_STRING is the sentinel for no search, which keeps the grid hidden and the tabs shown;
     * any other value is sent as the search term.
     */
    String searchQuery = Constants.SPACE_STRING;
    /**
     * Set by resetData so that results fetched after a search or a cleared query are not written
     * to the cache; nothing here sets it back to false.
     */
    boolean skipCache = false;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Non-null once cached rows have been shown; the error observer then leaves them on screen
     * instead of switching to the empty message.
     */
    CacheApiResponse cachedResponse;

    /**
     * Handles each network page. Status 1 means success, and any other status hides the grid and
     * shows the no-data text. On page 1 the old list and adapter rows are dropped first, so a live
     * first page replaces cached or earlier results rather than adding to them.
     */
    private Observer<OurTeamResponse> nearbyTapListObserver = new Observer<OurTeamResponse>() {
        @Override
        public void onChanged(@Nullable OurTeamResponse listingResponse) {
            progressBar.setVisibility(View.GONE);
            apiLoaded = true;
            isLoading = false;
            if (listingResponse.getStatus() != null && listingResponse.getStatus() == 1) {
                if (pageNo == 1) {
                    //Clearing Prev data if Search term is updated
                    anchorList.clear();
                    ourTeamAdapter.removeAllData();
                    // Only a first page fetched before any reset is cached, so the stored copy
                    // holds the default list rather than search results.
                    if (!skipCache) {
                        handleResponse(listingResponse);
                    }
                }
                handleApidata(listingResponse);


            } else {
                rvOurTeam.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * A null response writes nothing to the cache.
     */
    private void handleResponse(OurTeamResponse listingResponse) {
        if (listingResponse != null) {
            cacheApiResponse(listingResponse);
        }
    }

    /**
     * The empty state is shown only when nothing has been loaded yet, meaning no cached rows and
     * still on page 1. The message depends on connectivity: a connected device gets the API error
     * text, and a disconnected one gets the network prompt.
     */
    private Observer<String> errorObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String error) {
            progressBar.setVisibility(View.GONE);
            isLoading = false;
            if (cachedResponse == null && pageNo == 1) {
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
     * Asks the view model for the cached row under the fixed list key; the returned LiveData is
     * not kept here, because subscribeLiveData requests and observes it again.
     */
    private void loadCachedData() {
        if (viewModel != null) {
            viewModel.getCachedApiResponse("Anchors/List/");
        }
    }

    private void loadData(String searchQuery) {
        if (viewModel != null) {
            // The progress bar is shown only for searches; the default load relies on the tabs and
            // the cached rows.
            if (!searchQuery.equals(Constants.SPACE_STRING)) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // The request carries the page number, the fixed page size, the query and channel type
            // 0 for this screen's own list.
            RequestParams requestParams = new RequestParams(String.valueOf(pageNo), Constants.PAGE_SIZE, searchQuery, String.valueOf(0));
            viewModel.ourTeamData(requestParams);
        }
    }

    /**
     * Two triggers load the next page: the start of a drag, and a downward scroll that brings the
     * last loaded item into view. Both check isLoading and isLastPage, then set isLoading so that
     * neither fires again before a response arrives.
     */
    private void manageRecyclerView() {
        rvOurTeam.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !isLoading && !isLastPage) {
                    loadData(searchQuery);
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
                        // Example: 4 children visible, first visible position 16 and 20 items
                        // loaded gives 4 + 16 >= 20, so the next page is requested.
                        if ((visibleItemcount + firstVisibleItemPostion) >= totalItemCount && !isLastPage) {
                            loadData(searchQuery);
                            isLoading = true;
                        }
                    }
                }
            }
        });
    }

    /**
     * Inflates a custom toolbar view with back, title, search button and a SearchView, then adds
     * it to the given toolbar. Tapping the search button, while the SearchView is gone, swaps the
     * SearchView in for the button and the title. Submitting or clearing the query calls
     * resetData.
     */
    private void setUpToolbar(Toolbar toolbar) {
        if (toolbar == null) {
            return;
        }

        View view = getLayoutInflater().inflate(R.layout.news_toolbar_layout, null);

        ImageButton back = (ImageButton) view.findViewById(R.id.ib_back);
        TextView title = (TextView) view.findViewById(R.id.tv_toolbar_title);
        final ImageButton search = (ImageButton) view.findViewById(R.id.ib_Search);
        title.setText(R.string.our_team);

        final SearchView searchView = (SearchView) view.findViewById(R.id.searchview_news);

        // Keeps the field expanded whenever it is visible; the magnifier icon below is shrunk to
        // zero width and its drawable removed, so only the text field shows.
        searchView.setIconifiedByDefault(false);
        searchView.setIconified(true);
        ImageView searchIcon = searchView.findViewById(R.id.search_mag_icon);
        searchIcon.setAdjustViewBounds(true);
        searchIcon.setMaxWidth(0);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        searchIcon.setLayoutParams(params);
        searchIcon.setImageDrawable(null);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLifecycleActivity().onBackPressed();
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchView.getVisibility() == View.GONE) {
                    searchView.setVisibility(View.VISIBLE);
                    searchView.setIconified(false);
                    search.setVisibility(View.GONE);
                    title.setVisibility(View.GONE);
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                searchQuery = s;
                // An empty submit restores the default state: the sentinel query, the field
                // hidden, and the title and search button shown again.
                if (TextUtils.isEmpty(s)) {
                    searchQuery = Constants.SPACE_STRING;
                    searchView.setVisibility(View.GONE);
                    search.setVisibility(View.VISIBLE);
                    search.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_search));
                    title.setVisibility(View.VISIBLE);
                }
                resetData(searchQuery);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Only clearing the text triggers a reload; other typing waits for submit.
                if (TextUtils.isEmpty(s)) {
                    searchQuery = Constants.SPACE_STRING;
                    resetData(searchQuery);
                }
                return false;
            }
        });
        toolbar.addView(view);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // initView must run before subscribeLiveData because the observers write to the views, and
        // initViewModel must run before the two loads, which do nothing while viewModel is null.
        View rootView = inflater.inflate(R.layout.fragment_our_team, container, false);
        initView(rootView);
        initViewModel();
        loadCachedData();
        loadData(searchQuery);
        subscribeLiveData();
        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rebinds the rows after a configuration change; the column count chosen in initView is
        // not recomputed here.
        if (ourTeamAdapter != null)
            ourTeamAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(Anchor anchor) {
        // Opens the anchor's detail screen through MainActivity's fragment stack; under any other
        // host the click does nothing.
        AnchorDetailFragment anchorDetailFragment = AnchorDetailFragment.newInstance(String.valueOf(anchor.getAnchorId()));
        if (getLifecycleActivity() instanceof MainActivity) {
            ((MainActivity) getLifecycleActivity()).addFragment(anchorDetailFragment);
        }
    }

    @Override
    public void initViewModel() {
        // Scoped to this fragment, so it survives view recreation and is separate from the view
        // models of the listing tabs.
        viewModel = new ViewModelProvider(this).get(OurTeamViewModel.class);
    }

    @Override
    public void initView(View rootView) {
        anchorList = new ArrayList<>();
        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewpager);
        // The tabs mirror the pager's pages, and the pager uses the child fragment manager so its
        // pages are owned by this fragment.
        tabLayout.setupWithViewPager(viewPager);
        OurTeamPagerAdapter adapter=new OurTeamPagerAdapter(getLifecycleActivity(),getChildFragmentManager());
        viewPager.setAdapter(adapter);
        rvOurTeam = rootView.findViewById(R.id.rv_our_team);
        noDataText = rootView.findViewById(R.id.tv_no_data);
        progressBar = rootView.findViewById(R.id.progress_bar);
        // Hides the activity's toolbar so that the fragment's own toolbar, set up below, is the
        // only one shown.
        if (getLifecycleActivity() instanceof MainActivity)
            ((MainActivity) getLifecycleActivity()).setToolBarVisibility(false);

        toolbar = rootView.findViewById(R.id.toolbar);
        setUpToolbar(toolbar);
        rvOurTeam.setHasFixedSize(true);

        // 3 columns when either tablet flag is set, 2 on phones.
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
    public void subscribeLiveData() {
        if (viewModel != null) {
            viewModel.getOurTeamData().observe(getViewLifecycleOwner(), nearbyTapListObserver);
            viewModel.errorOurTeam.observe(getViewLifecycleOwner(), errorObserver);
            // Stored rows are used only before the first network response. They are parsed from
            // JSON into the same response type and passed to handleApidata, which leaves pageNo
            // unchanged while apiLoaded is false.
            viewModel.getCachedApiResponse("Anchors/List/").observe(getViewLifecycleOwner(), new Observer<CacheApiResponse>() {
                @Override
                public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {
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
        cacheApiResponse1.setApiName("Anchors/List/");
        cacheApiResponse1.setResponse(new Gson().toJson(listingResponse));
        viewModel.insert(cacheApiResponse1);
    }

    /**
     * Applies one page of results. A non-empty result is appended to both anchorList and the
     * adapter, and nextPage -1 marks it as the final page. An empty result marks the last page
     * and, on page 1, shows the empty message. A null response shows the empty state.
     */
    public void handleApidata(OurTeamResponse listingResponse) {
        if (listingResponse != null) {
            if (listingResponse.getResult() != null && listingResponse.getResult().size() > 0) {
                // The grid is visible only during a search; with the sentinel query the tabs carry
                // the list, so rows are loaded but kept hidden.
                if (searchQuery.equals(Constants.SPACE_STRING)) {
                    rvOurTeam.setVisibility(View.GONE);
                } else {
                    rvOurTeam.setVisibility(View.VISIBLE);
                }
                noDataText.setVisibility(View.GONE);
                if (listingResponse.getNextPage() == -1) {
                    isLastPage = true;
                }
                // Example: a cached page arrives first with apiLoaded false, so pageNo stays 1 and
                // network page 1 is still fetched and replaces it; after that response pageNo
                // becomes 2.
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

    /**
     * Restarts paging for a new query: page 1, flags cleared, caching turned off, then a request.
     * When the reply arrives, the page-1 branch of the data observer clears the old rows.
     */
    public void resetData(String searchQuery) {
        pageNo = 1;
        isLastPage = false;
        isLoading = false;
        skipCache = true;
        loadData(searchQuery);

        //For showing and hiding tabs on search.
        if (searchQuery.equals(Constants.SPACE_STRING)) {
            rvOurTeam.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        } else {
            rvOurTeam.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        }
    }
}
