/*
 * Shows the current channel's programs in a two-column grid, requesting them page by page from
 * FavouriteDetailViewModel and appending each response as it arrives. onCreateView builds the
 * views, creates the view model, registers a local broadcast receiver, requests page 1 and then
 * observes the view model's favourites LiveData. Each emitted response goes through handleApidata,
 * which advances pageNo and decides isLastPage. The scroll listener asks for further pages only
 * while isLoading and isLastPage are both false. A "KEY_SUBSCRIBE_DATA_CHANGE" broadcast, or an OK
 * result for FRAGMENT_CODE, resets paging and reloads from page 1.
 */
package com.bellelio.mia.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.bellelio.mia.analytics.EventCalls;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.listener.SingleClickListener;
import com.bellelio.mia.model.pojo.OurProgramsResponse;
import com.bellelio.mia.model.pojo.Program;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.model.view_model.FavouriteDetailViewModel;
import com.bellelio.mia.room.entities.CacheApiResponse;

import java.util.ArrayList;
import java.util.List;

public class ChannelSubscribedProgramFragment extends BaseFragment implements SingleClickListener {
    RecyclerView recyclerView;
    ProgressBar progressBar;
    OurProgramsAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Kept in step with the adapter: both are appended and cleared together, so a clicked adapter
     * position indexes the same program here.
     */
    List<Program> programs;
    private FavouriteDetailViewModel viewModel;
    /**
     * The next page to request; it starts at 1 and rises only when a response carries results.
     */
    private int pageNo = 1;
    /**
     * Set once the server reports nextPage -1 or returns an empty result; it stops
     * scroll-triggered loads until a reset.
     */
    private boolean isLastPage = false;
    /**
     * Set when a request starts and cleared by the LiveData observer, so scrolling cannot fire a
     * second request for the same page.
     */
    private boolean isLoading = false;
    private boolean apiLoaded = false;
    /**
     * Resets the paging state and empties both the adapter and programs before reloading, so page
     * 1 replaces the old items instead of being appended after them.
     */
    private BroadcastReceiver mRefreshMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pageNo = 1;
            isLastPage = false;
            isLoading = false;
            adapter.removeAllData();
            programs.clear();
            loadData();
        }
    };
    TextView noProgramsText;
    String apiName = "";

    /**
     * A non-empty result shows the grid, appends the items and advances pageNo. For example, page
     * 1 with 10 items and nextPage 2 leaves pageNo 2 with isLastPage false; a later page with
     * nextPage -1 sets isLastPage and scrolling stops loading. An empty result also ends paging. A
     * null or empty response shows the empty text only on page 1, so later failures keep the items
     * already shown. A null response leaves isLastPage unchanged, so a later scroll can retry.
     */
    private void handleApidata(OurProgramsResponse ourProgramsResponse) {
        if (ourProgramsResponse != null) {
            if (ourProgramsResponse.getResult() != null && ourProgramsResponse.getResult().size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                noProgramsText.setVisibility(View.GONE);
                if (ourProgramsResponse.getNextPage() == -1) {
                    isLastPage = true;
                }
                pageNo++;
                programs.addAll(ourProgramsResponse.getResult());
                adapter.addAll(ourProgramsResponse.getResult());
            } else {
                isLastPage = true;
                if (pageNo == 1) {
                    recyclerView.setVisibility(View.GONE);
                    noProgramsText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (pageNo == 1) {
                recyclerView.setVisibility(View.GONE);
                noProgramsText.setVisibility(View.VISIBLE);
            }
        }

    }

    private void handleResponse(OurProgramsResponse ourProgramsResponse) {
        if (ourProgramsResponse != null) {
            cacheApiResponse(ourProgramsResponse);
        }
    }

    /**
     * Builds the key that cacheApiResponse stores on the record: "Channel", the URL separator, the
     * current channel id and "/Programs". It is only built once the view model exists.
     */
    private void loadCachedData() {
        if (viewModel != null) {
            apiName = "Channel" + Constants.URL_SEPERATOR + String.valueOf(MiaApplication.getInstance().getChannelId()) + "/Programs";
        }
    }


    /**
     * Does nothing until initViewModel has set viewModel. The response is not returned here; it
     * arrives later through the favourites observer in subscribeLiveData.
     */
    private void loadData() {

        if (viewModel != null) {
            progressBar.setVisibility(View.VISIBLE);
            isLoading = true;
            RequestParams requestParams = new RequestParams();
            String channelId = String.valueOf(MiaApplication.getInstance().getChannelId());
            requestParams.setChannelId(channelId);
            viewModel.getAllChannelSubscribedPrograms( String.valueOf(pageNo));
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

                // Only downward scrolls count. A load starts when the last visible position
                // reaches the item count. For example, 4 children showing from position 6 with 10
                // items gives 4 + 6 >= 10.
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

    /**
     * Sends the analytics visit with the profile's email, or the guest value when no profile is
     * loaded.
     */
    private void triggerSubscriptionPageVisit() {
        String userEmail = EventCalls.ParameterValues.GUEST_USER;
        if (MiaApplication.getInstance().getUserProfile() != null) {
            userEmail = MiaApplication.getInstance().getUserProfile().getEmail_id();
        }
        String pageName = "MY_SUBSCRIPTIONS";
        EventCalls.commonPageVisitEvent(userEmail, pageName, "", "");
    }

    /**
     * Serialises the response to JSON with Gson into a CacheApiResponse keyed by apiName.
     */
    @Override
    public void cacheApiResponse(Object object) {
        OurProgramsResponse ourProgramsResponse = (OurProgramsResponse) object;
        CacheApiResponse cacheApiResponse = new CacheApiResponse();
        cacheApiResponse.setApiName(apiName);
        Gson gson = new Gson();
        String result = gson.toJson(ourProgramsResponse);
        cacheApiResponse.setResponse(result);
    }

    /**
     * Must run before loadData and subscribeLiveData, because both use progressBar, recyclerView
     * and noProgramsText. GridLayoutManager extends LinearLayoutManager, so the field type keeps
     * findFirstVisibleItemPosition available.
     */
    @Override
    public void initView(View view) {
        programs = new ArrayList<>();
        recyclerView = view.findViewById(R.id.rv_our_programs);
        progressBar = view.findViewById(R.id.progress_bar);
        if (getLifecycleActivity() instanceof MainActivity){
            ((MainActivity)getLifecycleActivity()).setToolBarVisibility(false);
        }
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new OurProgramsAdapter(getLifecycleActivity(), this, false);
        recyclerView.setAdapter(adapter);
        manageRecyclerView();
        noProgramsText = view.findViewById(R.id.tv_no_programs);
    }




    /**
     * Unregistering first means a repeated call leaves exactly one registration of the receiver.
     * The view model is scoped to this fragment.
     */
    @Override
    public void initViewModel() {
        LocalBroadcastManager.getInstance(getLifecycleActivity()).unregisterReceiver(mRefreshMessageReceiver);
        LocalBroadcastManager.getInstance(getLifecycleActivity()).registerReceiver(mRefreshMessageReceiver,
                new IntentFilter("KEY_SUBSCRIBE_DATA_CHANGE"));
        viewModel = new ViewModelProvider(this).get(FavouriteDetailViewModel.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Constants.FRAGMENT_CODE:
                    // Paging flags are reset and the adapter and programs list are cleared, so
                    // page 1 results replace the existing items.
                    adapter.removeAllData();
                    programs.clear();
                    pageNo = 1;
                    isLastPage = false;
                    isLoading = false;
                    loadData();
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The order matters: the views must exist before the request and the observer touch them,
        // and the view model must exist before loadData can send anything.
        View view = inflater.inflate(R.layout.fragment_subscribed_program, container, false);
        initView(view);
        initViewModel();
        loadData();
        subscribeLiveData();
        triggerSubscriptionPageVisit();
        return view;
    }

    @Override
    public void onDetach() {
        // Removes the receiver registered in initViewModel, but only while an activity is still
        // attached to supply the LocalBroadcastManager.
        if (getLifecycleActivity() != null) {
            LocalBroadcastManager.getInstance(getLifecycleActivity()).unregisterReceiver(mRefreshMessageReceiver);
        }
        super.onDetach();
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
            // Bound to the view lifecycle, so the observer is dropped when the view is destroyed.
            viewModel.getFavourites().observe(getViewLifecycleOwner(), new Observer<OurProgramsResponse>() {
                @Override
                public void onChanged(@Nullable OurProgramsResponse ourProgramsResponse) {
                    progressBar.setVisibility(View.GONE);
                    isLoading = false;
                    // isLoading is cleared before the branch so paging can resume. A null response
                    // or status 1 goes to handleApidata. Any other status, or a null status on a
                    // non-null response, hides the grid and shows the empty text whatever the
                    // page.
                    if (ourProgramsResponse == null || (ourProgramsResponse.getStatus() != null && ourProgramsResponse.getStatus() == 1)) {
                        handleApidata(ourProgramsResponse);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        noProgramsText.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

    }

}
