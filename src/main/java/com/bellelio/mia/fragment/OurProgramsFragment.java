/*
 * Shows a paged grid of programs for the current channel, loaded through ProgramViewModel, with
 * sort and filter controls and a badge counting active filters. onViewCreated builds the views,
 * registers a local broadcast receiver, reads a cached response stored under a channel key,
 * requests page 1 and then attaches the LiveData observers. Cached data fills the grid only while
 * no API response has arrived and the grid is empty, and the first unfiltered API page is written
 * back to that cache. Scrolling requests further pages, while a sort choice or a filter result
 * resets paging to page 1 and reloads. Subscription broadcasts update the matching item in place.
 */
package com.bellelio.mia.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bellelio.mia.MainActivity;
import com.bellelio.mia.R;
import com.bellelio.mia.adapter.OurProgramsAdapter;
import com.bellelio.mia.adapter.SortOptionAdapter;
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

public class OurProgramsFragment extends BaseFragment implements SingleClickListener, DialogListItemClick {

    RecyclerView programsRecyclerView;
    List<Program> programList;
    ProgressBar progressBar;
    OurProgramsAdapter ourProgramsAdapter;
    LinearLayoutManager layoutManager;
    RelativeLayout orderByLayout,filterLayout;
    List<SortOption> sortOptions;
    AlertDialog sortDialog;
    TextView noProgramsText;
    LinearLayout sortFilterLayout;
    private Toolbar toolbar;
    private ProgramViewModel viewModel;
    /**
     * One-based page sent in SearchData. handleApidata advances it only for API data, and a sort
     * or filter change resets it to 1.
     */
    private int pageNo = 1;
    /**
     * Set when the server reports nextPage -1 or returns no results. While true, the scroll
     * listener and loadData send no further requests.
     */
    private boolean isLastPage = false;
    /**
     * Set by the scroll listener right after it asks for a page and cleared when a success or
     * error arrives, so one scroll gesture cannot queue duplicate requests for the same page.
     */
    private boolean isLoading = false;
    /**
     * One of the codes 0 to 4 offered by showSortOptionDialog, with 0 as the default.
     */
    int sortCode = 0;
    /**
     * Comma-separated ids from the filter screen. An empty string means no filter on that field,
     * and setBadge counts the entries.
     */
    String categoryIds = "";
    String anchorIds ="";
    /**
     * Once a sort or filter change sets this, page-1 responses are no longer cached, so the cache
     * holds only the default list.
     */
    boolean filterApplied = false;
    CircularTextView badgeView;
    /**
     * Non-null once cached data has been shown. The error observer then keeps that list visible
     * instead of switching to the empty message.
     */
    CacheApiResponse cachedResponse;
    /**
     * Becomes true on the first API response. From then on, cached data can no longer replace the
     * grid and pageNo may advance.
     */
    private boolean apiLoaded = false;
    String cacheKey ="";

    /**
     * Reacts to "KEY_SUBSCRIBE_DATA_CHANGE" broadcasts that carry a Program. It finds the shown
     * item with the same programId and updates its subscribed flag and subscriber count without
     * reloading the page.
     */
    private BroadcastReceiver mRefreshMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle mBundle = intent.getExtras();
            if(mBundle != null){
                Program  program = mBundle.getParcelable(Constants.KEY_PROGRAM);
                if(program != null){
                    // handle data change
                    List<Program> prgList = ourProgramsAdapter.getProgramList();
                    if(prgList != null && prgList.size() > 0){
                        // Linear search by programId. It stops at the first match, and if no item
                        // matches, index stays -1.
                        int index = -1;
                        for (int i= 0;i < prgList.size(); i++ ){
                            if (program.getProgramId().equals(prgList.get(i).getProgramId())) {
                                index = i;
                                break;
                            }
                        }
                        ourProgramsAdapter.modifyItem(index, program.getSubscribed(), program.getSubscriberCount());
                    }
                }
            }
        }
    };

    @Override
    public void initView(View view) {
        programList = new ArrayList<>();
        programsRecyclerView = view.findViewById(R.id.rv_our_programs);
        badgeView = view.findViewById(R.id.tv_badge);
        // Styles the filter-count badge and offsets it 15dp from the left; setBadge later decides
        // whether it is shown.
        badgeView.setStrokeColor("#ffffff");
        badgeView.setSolidColor("#cc0000");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(CommonFunctions.dpTopx(15),0,0,0);
        badgeView.setLayoutParams(params);
        progressBar = view.findViewById(R.id.progress_bar);
        if(getLifecycleActivity() instanceof MainActivity){
            ((MainActivity) getLifecycleActivity()).setToolBarVisibility(false);
        }
        toolbar = view.findViewById(R.id.toolbar);
        setUpToolbar(toolbar);
        programsRecyclerView.setHasFixedSize(true);
        orderByLayout = view.findViewById(R.id.rl_order_by);
        filterLayout = view.findViewById(R.id.rl_filter);
        // Tablets get three columns and phones two. GridLayoutManager extends LinearLayoutManager,
        // so the scroll listener can still call findFirstVisibleItemPosition on the field.
        if(getResources().getBoolean(R.bool.is_tablet)){
            layoutManager = new GridLayoutManager(getContext(), 3);
        } else {
            layoutManager = new GridLayoutManager(getContext(), 2);
        }

        programsRecyclerView.setLayoutManager(layoutManager);
        ourProgramsAdapter = new OurProgramsAdapter(getLifecycleActivity(), this, false);
        programsRecyclerView.setAdapter(ourProgramsAdapter);
        manageRecyclerView();
        sortFilterLayout = view.findViewById(R.id.ll_sort_filter);
        noProgramsText = view.findViewById(R.id.tv_no_programs);
        orderByLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSortOptionDialog(getContext(),sortCode);
            }
        });
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the filter screen with the current ids. The target fragment and
                // FRAGMENT_CODE route its result back into onActivityResult below.
                Fragment fragment = new OurProgramsFilterFragment();
                Bundle bundle = new Bundle();
                bundle.putString(Constants.KEY_CATEGORY_IDS, categoryIds);
                bundle.putString(Constants.KEY_ANCHOR_IDS, anchorIds);
                bundle.putString(Constants.PAGE_ID, Constants.OUR_PROGRAMS_PAGE_ID);
                fragment.setArguments(bundle);
                fragment.setTargetFragment(OurProgramsFragment.this, Constants.FRAGMENT_CODE);
                if(getLifecycleActivity() instanceof MainActivity) {
                    ((MainActivity) getLifecycleActivity()).addFragment(fragment);
                }
            }
        });
    }

    @Override
    public void initViewModel() {
        // Registered on the activity's LocalBroadcastManager and unregistered in onDetach.
        LocalBroadcastManager.getInstance(getLifecycleActivity()).registerReceiver(mRefreshMessageReceiver, new IntentFilter("KEY_SUBSCRIBE_DATA_CHANGE"));

        viewModel = new ViewModelProvider(this).get(ProgramViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_our_programs, container, false);
        return view;
    }

    /**
     * The order matters: initView creates the views the observers touch, initViewModel creates
     * viewModel, and loadCachedData sets cacheKey before subscribeLiveData observes the cache with
     * that key.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initViewModel();
        loadCachedData();
        loadData();
        subscribeLiveData();
    }

    /**
     * Two triggers load the next page. The first is the start of a finger drag; AbsListView's
     * SCROLL_STATE_TOUCH_SCROLL has the same value as RecyclerView's dragging state. The second is
     * a downward scroll that reaches the last item.
     */
    private void manageRecyclerView(){
        programsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && !isLoading && !isLastPage) {
                    loadData();
                    isLoading = true;
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                if (dy > 0 && !isLoading) {
                    // Example: with 20 items loaded, 6 children visible and the first visible at
                    // position 14, 6 + 14 = 20 >= 20, so the next page is requested.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && !isLastPage) {
                        loadData();
                        isLoading = true;
                    }
                }
            }
        });
    }

    /**
     * Attaches three observers: API page results, API errors, and the cached response for
     * cacheKey. All are bound to the view lifecycle, so they stop when the view is destroyed.
     */
    @Override
    public void subscribeLiveData() {
        if(viewModel != null){
            viewModel.getOurProgramsLiveData().observe(getViewLifecycleOwner(), new Observer<OurProgramsResponse>() {
                @Override public void onChanged(@Nullable OurProgramsResponse ourProgramsResponse) {
                    progressBar.setVisibility(View.GONE);
                    apiLoaded = true;
                    isLoading = false;
                    // A status of 1 marks success; any other status hides the grid and shows the
                    // empty message.
                    if(ourProgramsResponse.getStatus() != null && ourProgramsResponse.getStatus() == 1){
                        // On page 1, whatever is shown (cached data or a previous sort or filter)
                        // is cleared before the new results are appended.
                        if(pageNo == 1){
                            programList.clear();
                            if(ourProgramsAdapter != null) {
                                 ourProgramsAdapter.removeAllData();
                            }
                            // Only the default, unsorted and unfiltered first page is saved to the
                            // cache.
                            if(!filterApplied){
                                handleResponse(ourProgramsResponse);
                            }
                        }
                        handleApidata(ourProgramsResponse);
                    } else {
                        programsRecyclerView.setVisibility(View.GONE);
                        noProgramsText.setVisibility(View.VISIBLE);
                    }
                }
            });
            viewModel.errorProgramResponse.observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(@Nullable String s) {
                    progressBar.setVisibility(View.GONE);
                    isLoading = false;
                    // The grid is hidden only when nothing was cached and the failure was on page
                    // 1. Failures on later pages keep the items already shown, and the message
                    // text depends on whether the device is online.
                    if(cachedResponse == null && pageNo  == 1) {
                        programsRecyclerView.setVisibility(View.GONE);
                        noProgramsText.setVisibility(View.VISIBLE);
                    }
                    if (CommonFunctions.checkInternetConnected(getContext())) {
                        noProgramsText.setText(getString(R.string.api_error_message));
                    } else {
                        noProgramsText.setText(getString(R.string.check_network));
                    }
                }
            });
            viewModel.getCachedApiResponse(cacheKey).observe(getViewLifecycleOwner(), new Observer<CacheApiResponse>() {
                @Override
                public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {
                    // Cache is applied only before any API response and while the adapter is
                    // empty, so it never duplicates or overwrites live data. Because apiLoaded is
                    // still false, handleApidata leaves pageNo at 1 and the API request still asks
                    // for the first page.
                    if(cacheApiResponse != null && !apiLoaded &&  ourProgramsAdapter != null && ourProgramsAdapter.getProgramList().size() == 0){
                        cachedResponse = cacheApiResponse;
                        OurProgramsResponse response = new Gson().fromJson(cacheApiResponse.getResponse(), OurProgramsResponse.class);
                        handleApidata(response);
                    }
                }
            });
        }
    }

    /**
     * Builds the key as "Channel", the separator, the channel id and "/Programs". cacheApiResponse
     * stores data under this same key and the cache observer reads it back.
     */
    private void loadCachedData(){
        if(viewModel != null) {
            cacheKey =  "Channel" + Constants.URL_SEPERATOR +
                    MiaApplication.getInstance().getChannelId() + "/Programs";
            viewModel.getCachedApiResponse(cacheKey);
        }
    }

    private void loadData(){
        if(viewModel != null) {
            progressBar.setVisibility(View.VISIBLE);
            RequestParams params = new RequestParams();
            params.setChannelId(String.valueOf(MiaApplication.getInstance().getChannelId()));
            // PAGE_SIZE is a string constant parsed to an int here; a non-numeric value would
            // throw NumberFormatException.
            params.setSearchData(new SearchData(categoryIds, anchorIds, " ", sortCode, pageNo, Integer.parseInt(Constants.PAGE_SIZE)));
            if(!isLastPage) {
                viewModel.ourPrograms(params);
            }
        }
    }

    @Override
    public void onItemClickListener(int position, View view) {
        // The position indexes programList, which stays aligned with the adapter because
        // handleApidata appends to both and page 1 clears both.
        OurProgramDetailFragment fragment = OurProgramDetailFragment.newInstance(programList.get(position).getProgramId());
        if(getLifecycleActivity() instanceof MainActivity) {
            ((MainActivity) getLifecycleActivity()).addFragment(fragment);
        }
    }

    /**
     * Appends a page of results and updates paging state, or shows the empty message when page 1
     * has nothing. Example: on an API page-1 response with nextPage -1, isLastPage becomes true
     * and pageNo becomes 2.
     */
    private void handleApidata(OurProgramsResponse ourProgramsResponse){
        if(ourProgramsResponse != null) {
            if (ourProgramsResponse.getResult() != null && ourProgramsResponse.getResult().size() > 0) {
                programsRecyclerView.setVisibility(View.VISIBLE);
                noProgramsText.setVisibility(View.GONE);
                sortFilterLayout.setVisibility(View.VISIBLE);
                if (ourProgramsResponse.getNextPage() == -1) {
                    isLastPage = true;
                }
                if (apiLoaded) {
                    pageNo++;
                }
                // programList and the adapter receive the same items in the same order, which
                // onItemClickListener depends on.
                programList.addAll(ourProgramsResponse.getResult());
                ourProgramsAdapter.addAll(ourProgramsResponse.getResult());
            } else {
                // An empty result also ends paging; only an empty first page replaces the grid
                // with the message.
                isLastPage = true;
                if (pageNo == 1) {
                    programsRecyclerView.setVisibility(View.GONE);
                    noProgramsText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (pageNo == 1) {
                programsRecyclerView.setVisibility(View.GONE);
                noProgramsText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void handleResponse(OurProgramsResponse response){

        if(response != null){
            cacheApiResponse(response);
        }
    }

    /**
     * Serialises the response with Gson and stores it through the view model under cacheKey, where
     * the cache observer in subscribeLiveData reads it back.
     */
    @Override
    public void cacheApiResponse(Object response) {
        OurProgramsResponse ourProgramsResponse = (OurProgramsResponse) response;
        CacheApiResponse data = new CacheApiResponse();
        data.setApiName(cacheKey);
        data.setResponse(new Gson().toJson(ourProgramsResponse));
        viewModel.insert(data);
    }

    /**
     * Inflates the shared schedule toolbar layout and sets this screen's title. The date and
     * search buttons are hidden, and back delegates to the activity's onBackPressed.
     */
    private void setUpToolbar(Toolbar toolbar){

        if (toolbar == null)
            return;

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_program_schedule_toolbar, null);
        ImageButton ibBack = view.findViewById(R.id.ib_back);
        ImageButton ibDate = view.findViewById(R.id.ib_date_pick);
        ImageButton ibSearch= view.findViewById(R.id.ib_Search);
        TextView tvTitle = view.findViewById(R.id.tv_toolbar_title);
        tvTitle.setText(R.string.our_programs_);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)ibSearch.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        ibSearch.setLayoutParams(lp);
        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getLifecycleActivity() != null && getLifecycleActivity() instanceof MainActivity){
                    ((MainActivity) getLifecycleActivity()).addSearchFragment();
                }
            }
        });
        ibSearch.setVisibility(View.GONE);

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getLifecycleActivity().onBackPressed();
            }
        });
        ibDate.setVisibility(View.GONE);
        toolbar.addView(view);
    }

    /**
     * Rebinds every item so the rows pick up resources for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(ourProgramsAdapter != null){
            ourProgramsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the five sort options with codes 0 to 4 and marks the one matching the sortCode
     * parameter, which shadows the field. SortOptionAdapter receives the dialog and this fragment
     * as DialogListItemClick, so a tap reaches onDialogListItemClick.
     */
    public void showSortOptionDialog(Context context, int sortCode){
        sortOptions = new ArrayList<>();
        sortOptions.add(new SortOption(0, getString(R.string.published_date), false));
        sortOptions.add(new SortOption(1, getString(R.string.most_viewed), false));
        sortOptions.add(new SortOption(2, getString(R.string.most_liked), false));
        sortOptions.add(new SortOption(3, getString(R.string.most_commented), false));
        sortOptions.add(new SortOption(4, getString(R.string.most_rated), false));
        for(int i = 0; i < sortOptions.size(); i++){
            if(sortCode == sortOptions.get(i).getSortOptionCode()){
                sortOptions.get(i).setSelected(true);
                break;
            }
        }
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        final View view = getLayoutInflater().inflate(R.layout.layout_recyclerview, null);
        mBuilder.setView(view);
        RecyclerView recyclerView = view.findViewById(R.id.rv_sort_options);
        Button btnClose = view.findViewById(R.id.btn_close);
        sortDialog = mBuilder.create();

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortDialog.dismiss();
            }
        });
        SortOptionAdapter adapter = new SortOptionAdapter(context,sortOptions, sortDialog,this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
        recyclerView.setAdapter(adapter);
        sortDialog.show();
    }

    /**
     * Stores the chosen code and resets paging so the page-1 response replaces the current list.
     * Marking filterApplied keeps the sorted list out of the cache.
     */
    @Override
    public void onDialogListItemClick(int position, View view) {
        pageNo = 1;
        sortCode  = sortOptions.get(position).getSortOptionCode();
        filterApplied = true;
        isLastPage = false;
        isLoading = false;
        loadData();

    }
    @Override
    public void onDetach() {
        if(getLifecycleActivity() != null) {
            LocalBroadcastManager.getInstance(getLifecycleActivity()).unregisterReceiver(mRefreshMessageReceiver);
        }
        super.onDetach();
    }

    /**
     * Handles the filter screen's result: it stores the returned ids, updates the badge and
     * reloads from page 1 in the same way as a sort change.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == Constants.FRAGMENT_CODE) {
                categoryIds = data.getStringExtra(Constants.KEY_CATEGORY_IDS);
                anchorIds = data.getStringExtra(Constants.KEY_ANCHOR_IDS);
                setBadge(categoryIds,anchorIds,"");
                pageNo = 1;
                filterApplied = true;
                isLastPage = false;
                isLoading = false;
                loadData();
            }
        }
    }

    /**
     * Counts the selected ids across all three lists. Non-empty inputs are joined with commas, the
     * trailing comma is removed, and the text is split on commas with surrounding spaces. Example:
     * "3,5" and "9" give "3,5,9", three entries and a badge of "3". When all inputs are empty,
     * splitting "" yields one empty string and the badge is hidden.
     */
    private void setBadge(String categoryIds,String anchorIds , String padIds){
        String ids = "";
        if(!TextUtils.isEmpty(categoryIds)){
            ids = ids + categoryIds + ",";
        }
        if(!TextUtils.isEmpty(anchorIds)){
            ids = ids + anchorIds + ",";
        }
        if(!TextUtils.isEmpty(padIds)){
            ids = ids + padIds + ",";
        }
        if(ids.length() > 0) {
            int index = ids.lastIndexOf(",");
            if(index != -1){
                ids = ids.substring(0, index);
            }
        }
        String[] myStringArray = ids.split("\\s*,\\s*");
        List<String> strList = Arrays.asList(myStringArray);
        if(strList.size() == 0 || (strList.size() == 1 && strList.get(0).equals(""))){
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(String.valueOf(strList.size()));
        }
    }
}
