/*
 * Shows a paged, sortable and filterable grid of program search results for the current channel.
 * onCreateView runs initView, initViewModel, loadData and subscribeLiveData in that order.
 * loadData sends a search request through ProgramViewModel, and the observers in subscribeLiveData
 * append each returned page or show the no-programs text. Scrolling, a submitted or cleared query,
 * a sort pick or a filter result from OurProgramsFilterFragment all call loadData again. All but
 * scrolling first reset pageNo, isLastPage and isLoading, so the next response replaces the list
 * instead of extending it.
 */
package com.bellelio.mia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bellelio.mia.MainActivity;
import com.bellelio.mia.R;
import com.bellelio.mia.adapter.OurProgramsAdapter;
import com.bellelio.mia.adapter.SortOptionAdapter;
import com.bellelio.mia.analytics.EventCalls;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.listener.DialogListItemClick;
import com.bellelio.mia.listener.SingleClickListener;
import com.bellelio.mia.model.pojo.OurProgramsResponse;
import com.bellelio.mia.model.pojo.Program;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.model.pojo.SearchData;
import com.bellelio.mia.model.pojo.SortOption;
import com.bellelio.mia.model.view_model.ProgramViewModel;
import com.bellelio.mia.room.entities.CacheApiResponse;
import com.bellelio.mia.util.CircularTextView;
import com.bellelio.mia.util.CommonFunctions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchProgramsFragment extends BaseFragment implements SingleClickListener , DialogListItemClick {

    RecyclerView programsRecyclerView;
    RelativeLayout orderByLayout, filterLayout;
    ProgressBar progressBar;
    LinearLayoutManager layoutManager;
    OurProgramsAdapter programsAdapter;
    LinearLayout sortFilterLayout;
    TextView noProgramsText;
    private ProgramViewModel viewModel;
    List<Program> programs;
    List<SortOption> sortOptions;
    /**
     * Next page to request, starting at 1; handleApidata raises it only when a non-empty page
     * arrives, so pageNo 1 in the observer marks a fresh first page.
     */
    private int pageNo = 1;
    /**
     * isLoading stops the scroll listener from sending overlapping requests and is cleared by both
     * observers; isLastPage is set on nextPage -1 or an empty result and makes loadData skip the
     * request.
     */
    private boolean isLoading = false, isLastPage = false;
    private Toolbar toolbar;
    /**
     * Only read by the error observer, where null together with pageNo 1 hides the grid.
     */
    CacheApiResponse cachedResponse;
    AlertDialog sortDialog;
    CircularTextView badgeView;
    /**
     * Code of the chosen sort option, one of 0 to 4 as built in showSortOptionDialog; 0 is
     * published date.
     */
    int sortCode=0;
    /**
     * Comma-separated ids returned by the filter screen; empty means no filter of that kind, and
     * setBadge counts the ids across all three strings.
     */
    String categoryIds="";
    String channelIds="";
    String anchorIds="";
    boolean  filterChanged = false;
    /**
     * Cache key; cacheApiResponse uses it as set by loadCachedData.
     */
    String apiName ="";
    /**
     * A single space rather than an empty string stands for no query, and the query listener
     * restores it whenever the box is cleared.
     */
    String searchText =" ";

    /**
     * The object must be an OurProgramsResponse or the cast throws; it is stored as Gson JSON
     * under apiName.
     */
    @Override
    public void cacheApiResponse(Object object) {
        OurProgramsResponse response = (OurProgramsResponse) object;
        CacheApiResponse apiResponse = new CacheApiResponse();
        apiResponse.setApiName(apiName);
        apiResponse.setResponse(new Gson().toJson(response));
        viewModel.insert(apiResponse);
    }

    @Override
    public void initView(View view) {
        programs = new ArrayList<>();
        programsRecyclerView = view.findViewById(R.id.rv_our_programs);
        badgeView = view.findViewById(R.id.tv_badge);
        // Customize with strokeColors and solidColors
        badgeView.setStrokeColor("#ffffff");
        badgeView.setSolidColor("#cc0000");
        // Places the filter count badge 15dp from the left of its parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(CommonFunctions.dpTopx(15), 0, 0, 0);
        badgeView.setLayoutParams(params);
        progressBar = view.findViewById(R.id.progress_bar);
        // The activity toolbar is hidden because this screen inflates its own into R.id.toolbar.
        if (getLifecycleActivity() instanceof  MainActivity) {
            ((MainActivity) getLifecycleActivity()).setToolBarVisibility(false);
        }
        toolbar = view.findViewById(R.id.toolbar);
        setUpToolbar(toolbar);
        programsRecyclerView.setHasFixedSize(true);
        orderByLayout = view.findViewById(R.id.rl_order_by);
        filterLayout = view.findViewById(R.id.rl_filter);
        // Three columns on tablets and two on phones; GridLayoutManager extends
        // LinearLayoutManager, so the field type fits.
        layoutManager = getResources().getBoolean(R.bool.is_tablet) ? new GridLayoutManager(getContext(), 3) : new GridLayoutManager(getContext(), 2);
        programsRecyclerView.setLayoutManager(layoutManager);
        programsAdapter = new OurProgramsAdapter(getLifecycleActivity(), this,false);
        programsRecyclerView.setAdapter(programsAdapter);
        // Must follow the layoutManager assignment, since the scroll listener reads that field.
        manageRecyclerView();
        sortFilterLayout = view.findViewById(R.id.ll_sort_filter);
        noProgramsText = view.findViewById(R.id.tv_no_programs);
        orderByLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortOptionDialog(getContext(), sortCode);
            }
        });
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current ids so the filter screen opens with them selected, and sets
                // this fragment as target so the result returns to onActivityResult with
                // FRAGMENT_CODE.
                Fragment fragment = new OurProgramsFilterFragment();
                Bundle bundle = new Bundle();
                bundle.putString(Constants.KEY_CATEGORY_IDS, categoryIds);
                bundle.putString(Constants.KEY_ANCHOR_IDS, anchorIds);
                bundle.putString(Constants.KEY_CHANNEL_IDS, channelIds);
                bundle.putString(Constants.PAGE_ID, Constants.GENERAL_SEARCH_ID);
                fragment.setArguments(bundle);
                fragment.setTargetFragment(SearchProgramsFragment.this,Constants.FRAGMENT_CODE);
                if (getLifecycleActivity() instanceof MainActivity) {
                    ((MainActivity) getLifecycleActivity()).addFragment(fragment);
                }
            }
        });
    }

    @Override
    public void initViewModel() {
        viewModel = new ViewModelProvider(this).get(ProgramViewModel.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the filter screen's OK result is handled; data is read without a null check, so it
        // must carry the three id extras.
        if(resultCode == Activity.RESULT_OK && requestCode == Constants.FRAGMENT_CODE){
            categoryIds = data.getStringExtra(Constants.KEY_CATEGORY_IDS);
            anchorIds = data.getStringExtra(Constants.KEY_ANCHOR_IDS);
            channelIds = data.getStringExtra(Constants.KEY_CHANNEL_IDS);
            setBadge(categoryIds,anchorIds,channelIds);
            // Paging is reset so loadData asks for page 1 and the observer clears the old list
            // before adding the filtered one.
            pageNo=1;
            filterChanged=true;
            isLastPage=false;
            isLoading=false;
            loadData(searchText);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only redraws the existing cells; the column count chosen in initView is not recomputed.
        if (programsAdapter != null) {
            programsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_our_programs, container, false);
        // initView must come before loadData, which touches progressBar, and initViewModel must
        // too, or loadData skips the request because viewModel is null.
        initView(view);
        initViewModel();
        loadData(searchText);
        // Subscribing after the request still gets the response, since LiveData hands its current
        // value to an observer when it becomes active.
        subscribeLiveData();
        return view;
    }

    @Override
    public void onDialogListItemClick(int position, View view) {
        pageNo = 1;
        // Indexes the list built by the most recent showSortOptionDialog call, which is what the
        // dialog's adapter shows.
        sortCode = sortOptions.get(position).getSortOptionCode();
        filterChanged = true;
        isLastPage=false;
        isLoading=false;
        loadData(searchText);
    }


    @Override
    public void onItemClickListener(int position, View view) {
        // programs holds the same items in the same order as the adapter, so an adapter position
        // maps to the right program id.
        Fragment fragment = OurProgramDetailFragment.newInstance(programs.get(position).getProgramId());
        if (getLifecycleActivity() instanceof MainActivity) {
            ((MainActivity) getLifecycleActivity()).addFragment(fragment);
        }
    }

    /**
     * Resets paging and reloads page 1 with the given query, so the first response replaces the
     * list.
     */
    public void resetData(boolean fromSearch, String searchQuery){
        pageNo=1;
        isLastPage=false;
        isLoading=false;
        loadData(searchQuery);
    }

    /**
     * The sortCode parameter shadows the field; the five options are rebuilt on each call and the
     * one whose code matches is marked, e.g. 2 marks most liked.
     */
    public void showSortOptionDialog(Context context, int sortCode) {
        sortOptions = new ArrayList<>();
        sortOptions.add(new SortOption(0, getString(R.string.published_date), false));
        sortOptions.add(new SortOption(1, getString(R.string.most_viewed), false));
        sortOptions.add(new SortOption(2, getString(R.string.most_liked), false));
        sortOptions.add(new SortOption(3, getString(R.string.most_commented), false));
        sortOptions.add(new SortOption(4, getString(R.string.most_rated), false));
        for (int i = 0; i < sortOptions.size(); i++) {
            if (sortCode == sortOptions.get(i).getSortOptionCode()) {
                sortOptions.get(i).setSelected(true);
                break;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Inflated with no parent; the dialog takes the view through setView.
        View layout = getLayoutInflater().inflate(R.layout.layout_recyclerview, null);
        builder.setView(layout);
        RecyclerView recyclerView = layout.findViewById(R.id.rv_sort_options);
        Button btn_close = layout.findViewById(R.id.btn_close);
        sortDialog = builder.create();
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortDialog.dismiss();
            }
        });
        // This fragment is passed as the DialogListItemClick receiver together with the dialog.
        SortOptionAdapter adapter = new SortOptionAdapter(context, sortOptions, sortDialog, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
        recyclerView.setAdapter(adapter);
        sortDialog.show();
    }

    @Override
    public void subscribeLiveData() {
        if (viewModel != null) {
            // Observing with the view lifecycle owner removes these observers when the view is
            // destroyed, not the fragment.
            viewModel.getOurProgramsLiveData().observe(getViewLifecycleOwner(), new Observer<OurProgramsResponse>() {
                @Override
                public void onChanged(@Nullable final OurProgramsResponse response) {
                    progressBar.setVisibility(View.GONE);
                    isLoading=false;
                    // Status 1 counts as success; a null or other status hides the grid and shows
                    // the no-programs text.
                    if (response.getStatus() != null && response.getStatus() == 1) {
                            // pageNo is still 1 here because handleApidata raises it only
                            // afterwards, so a first-page response wipes both programs and the
                            // adapter.
                            if (pageNo == 1) {
                                programs.clear();
                                if (programsAdapter != null) {
                                    programsAdapter.removeAllData();
                                }
                            }
                            handleApidata(response);
                    } else {
                        programsRecyclerView.setVisibility(View.GONE);
                        noProgramsText.setVisibility(View.VISIBLE);
                    }
                }
            });
            viewModel.errorProgramResponse.observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(@Nullable String err) {
                    progressBar.setVisibility(View.GONE);
                    isLoading=false;
                    // On a later page the loaded items stay visible; only the message text
                    // changes.
                    if (cachedResponse == null && pageNo == 1) {
                        programsRecyclerView.setVisibility(View.GONE);
                        noProgramsText.setVisibility(View.VISIBLE);
                    }
                    // Picks the message by connectivity: an API error when online, a network hint
                    // when offline.
                    if (CommonFunctions.checkInternetConnected(getContext())) {
                        noProgramsText.setText(getString(R.string.api_error_message));
                    } else {
                        noProgramsText.setText(getString(R.string.check_network));
                    }

                }
            });
        }
    }

    /**
     * Joins the non-empty id strings and counts the items; e.g. "3,7", "" and "12" give "3,7,12,"
     * trimmed to "3,7,12", three items, so the badge shows 3.
     */
    private void setBadge(String categoryIds, String anchorIds, String channelIds) {
        String badges ="";
        if(!TextUtils.isEmpty(categoryIds)){
            badges = badges+categoryIds+",";
        }
        if(!TextUtils.isEmpty(anchorIds)){
            badges = badges+anchorIds+",";
        }
        if(!TextUtils.isEmpty(channelIds)){
            badges = badges+channelIds+",";
        }
        if(badges.length()>0){
            int lastIndex=badges.lastIndexOf(",");
            if(lastIndex!=-1){
                badges=badges.substring(0, lastIndex);
            }
        }
        // The regex drops spaces around commas; an all-empty input gives one empty item, which the
        // next check treats as no filter and hides the badge.
        List<String> items = Arrays.asList(badges.split("\\s*,\\s*"));
        if(items.size()==0 || (items.size()==1 && items.get(0).equals(""))){
            badgeView.setVisibility(View.GONE);
        }else{
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(String.valueOf(items.size()));
        }
    }

    /**
     * Caches a non-null response via cacheApiResponse under the current apiName.
     */
    private void handleResponse(final OurProgramsResponse response) {
        if (response != null) {
            cacheApiResponse(response);
        }
    }
    /**
     * A non-empty page is appended and pageNo advances; e.g. page 2 with nextPage -1 appends, sets
     * pageNo to 3 and marks the last page.
     */
    private void handleApidata(OurProgramsResponse response) {
        if (response != null && response.getResult() != null && response.getResult().size()>0) {
            programsRecyclerView.setVisibility(View.VISIBLE);
            noProgramsText.setVisibility(View.GONE);
            sortFilterLayout.setVisibility(View.VISIBLE);
            if (response.getNextPage() == -1) { // -1 means there is no further page
                isLastPage = true;
            }
            pageNo++;
            programs.addAll(response.getResult());
            programsAdapter.addAll(response.getResult());
        } else {
            // An empty result ends paging, but the no-programs text appears only when it was page
            // 1, so earlier pages stay on screen.
            if (response != null) {
                isLastPage = true;
            }
            if (pageNo == 1) {
                programsRecyclerView.setVisibility(View.GONE);
                noProgramsText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadCachedData() {
        if ((viewModel != null)) {
            // Key is "Channel", the URL separator, the channel id and "/Programs".
            apiName = "Channel"+Constants.URL_SEPERATOR+ String.valueOf(MiaApplication.getInstance().getChannelId())+"/Programs";
            viewModel.getCachedApiResponse(apiName);
        }
    }

    private void loadData(String searchText) {
        if ((viewModel != null)) {
            progressBar.setVisibility(View.VISIBLE);
            RequestParams params = new RequestParams();
            params.setChannelId(String.valueOf(MiaApplication.getInstance().getChannelId()));
            // Page size is parsed from Constants.PAGE_SIZE, which must be numeric or parseInt
            // throws.
            SearchData data = new SearchData(channelIds, categoryIds, anchorIds, searchText, sortCode, pageNo, Integer.parseInt(Constants.PAGE_SIZE));
            params.setSearchData(data);
            // The request is sent only while more pages remain, but the analytics event below is
            // logged either way.
            if (!isLastPage) {
                viewModel.searchPrograms(params);
            }
            if(!TextUtils.isEmpty(searchText)) {
                triggerSearchWithTextEvent(searchText);
            }
        }
    }

    private void manageRecyclerView(){
        programsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads when scrolling down and the last visible position reaches the end; e.g. 6
                // visible from position 14 of 20 gives 20 >= 20.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (dy > 0 && !isLoading) {
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && !isLastPage) {
                        loadData(searchText);
                        // Set after the call; the next observer callback clears it, which lets the
                        // following page be requested.
                        isLoading = true;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The start of any drag also requests the next page when none is in flight and
                // more remain.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (!isLoading && !isLastPage) {
                        loadData(searchText);
                        isLoading = true;
                    }
                }
            }
        });
    }

    private void setUpToolbar(Toolbar toolbar) {
        if (toolbar == null) {
            return;
        }
        // The custom layout is added to the toolbar only at the end, after all its listeners are
        // attached.
        View toolbarLayout = getLayoutInflater().inflate(R.layout.news_toolbar_layout, null);
        ImageButton backIm = toolbarLayout.findViewById(R.id.ib_back);
        ImageButton searchIm = toolbarLayout.findViewById(R.id.ib_Search);
        TextView title = toolbarLayout.findViewById(R.id.tv_toolbar_title);
        title.setText(R.string.search_results);
        SearchView search = toolbarLayout.findViewById(R.id.searchview_news);
        // Keeps the search box expanded when shown and collapses the magnifier icon to zero width
        // with no image.
        search.setIconifiedByDefault(false);
        search.setIconified(true);
        ImageView setSearchIcon = search.findViewById(R.id.search_mag_icon);
        setSearchIcon.setAdjustViewBounds(true);
        setSearchIcon.setMaxWidth(0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setSearchIcon.setLayoutParams(params);
        setSearchIcon.setImageDrawable(null);
        backIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLifecycleActivity().onBackPressed();
            }
        });
        searchIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search box only while it is hidden, swapping out the search button and
                // title.
                if (search.getVisibility() == View.GONE) {
                    search.setVisibility(View.VISIBLE);
                    search.setIconified(false);
                    searchIm.setVisibility(View.GONE);
                    title.setVisibility(View.GONE);
                }
            }
        });
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String addressString) {
                searchText=addressString;
                // An empty submit restores the space and switches the toolbar back to title and
                // search button; either way the list reloads from page 1.
                if (TextUtils.isEmpty(addressString)) {
                    searchText=" ";
                    search.setVisibility(View.GONE);
                    searchIm.setVisibility(View.VISIBLE);
                    searchIm.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_search));
                    title.setVisibility(View.VISIBLE);
                }
                resetData(true, searchText);
                // Returning false leaves SearchView to run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                // Clearing the box reloads the unfiltered results at once; typed text is sent only
                // on submit.
                if(TextUtils.isEmpty(newText)){
                    searchText=" ";
                    resetData(true, searchText);
                }

                return false;
            }
        });
        toolbar.addView(toolbarLayout);
    }

    private void triggerSearchWithTextEvent(String searchText) {
        // Uses the profile email when a profile exists, otherwise the guest value.
        String username = MiaApplication.getInstance().getUserProfile() != null ?
                MiaApplication.getInstance().getUserProfile().getEmail_id() : EventCalls.ParameterValues.GUEST_USER;
        String channelTitle = MiaApplication.getInstance().getSelectedChannelName();
        String channelType = MiaApplication.getInstance().getSelectedChannelType().name();
        EventCalls.searchWithTextEvent(username, searchText, channelTitle, channelType);
    }
    
}
