/*
 * Shows a paged grid of recommended series for the current channel. It first paints a cached copy
 * of page one, then replaces it with server pages as they arrive. onCreateView wires the views,
 * obtains the view model, requests the cache and the first page, and then observes three LiveData
 * streams: server results, errors and the cache entry. These feed handleApidata or the empty-state
 * views, which share pageNo, isLoading, isLastPage and apiLoaded. Scrolling the grid requests
 * further pages while no request is in flight and the last page has not been reached.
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

import com.google.gson.Gson;
import com.bellelio.mia.MainActivity;
import com.bellelio.mia.R;
import com.bellelio.mia.adapter.OurProgramsAdapter;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.listener.SingleClickListener;
import com.bellelio.mia.model.pojo.Program;
import com.bellelio.mia.model.pojo.RecommendedSeriesResponse;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.model.view_model.RecommendedSeriesViewModel;
import com.bellelio.mia.room.entities.CacheApiResponse;
import com.bellelio.mia.util.CommonFunctions;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to display recommended series from server
 */

public class RecommendedSeriesFragment extends BaseFragment implements SingleClickListener {
  private Toolbar toolbar;
  private RecyclerView seriesRecyclerView;
  private RecommendedSeriesViewModel viewModel;
  private ProgressBar progressBar;
  /**
   * Next page to request; it advances only on server responses, so applying cached data never
   * moves it.
   */
  private int pageNo = 1;
  OurProgramsAdapter programsAdapter;
  TextView noProgramsText;
  TextView seriesCountText;
  /**
   * Mirrors the adapter's rows in the same order, so a clicked position can be looked up here.
   */
  List<Program> programs;
  /**
   * Cache key for this channel's response, set in loadCachedData and reused by both the cache
   * observer and cacheApiResponse.
   */
  String apiName = "";
  private boolean isLastPage = false;
  private boolean isLoading = false;
  GridLayoutManager gridLayoutManager;
  /**
   * Becomes true on the first server response; from then on cache emissions are ignored, page one
   * is written to cache, and pageNo advances.
   */
  private boolean apiLoaded = false;


  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_recommended_series, container, false);
    initView(view);
    initViewModel();
    // Must run before subscribeLiveData, which queries the cache again with apiName and needs the
    // key already built.
    loadCachedData();
    loadData();
    subscribeLiveData();
    return view;
  }

  /**
   * Applies one response, from the server or the cache. On page 1 it clears the list and adapter
   * so live rows replace cached ones instead of being appended. Example: the cache emits page 1
   * while apiLoaded is false, so rows are shown and pageNo stays 1; then server page 1 arrives,
   * the rows are cleared, the response is cached and pageNo becomes 2.
   */
  private void handleApidata(RecommendedSeriesResponse response) {
    if (response != null) {
      if (response.getResult().getPrograms() != null && response.getResult().getPrograms().size() > 0) {
        if (pageNo == 1) {
          programs.clear();
          programsAdapter.removeAllData();
          if (apiLoaded) {
            handleResponse(response);
          }
          // The header count comes from the response's total record count, not from the number of
          // rows loaded so far.
          seriesCountText.setText(String.format(getLifecycleActivity().getString(R.string.all_series), response.getTotalRecords()));
        }
        seriesRecyclerView.setVisibility(View.VISIBLE);
        noProgramsText.setVisibility(View.GONE);
        seriesCountText.setVisibility(View.VISIBLE);

        // A nextPage of -1 marks the final page, which stops the scroll listener from requesting
        // more.
        if (response.getNextPage() == -1) {
          isLastPage = true;
        }
        if (apiLoaded) {
          pageNo++;
        }
        programs.addAll(response.getResult().getPrograms());
        programsAdapter.addAll(response.getResult().getPrograms());
      } else {
        isLastPage = true;
        if (pageNo == 1) {
          seriesRecyclerView.setVisibility(View.GONE);
          noProgramsText.setVisibility(View.VISIBLE);
          seriesCountText.setVisibility(View.GONE);
        }
      }
    } else {
      // A null response shows the empty state even if rows were already loaded.
      noProgramsText.setVisibility(View.VISIBLE);
      seriesRecyclerView.setVisibility(View.GONE);
      seriesCountText.setVisibility(View.GONE);
    }
  }

  private void handleResponse(RecommendedSeriesResponse recommendedProgramsDetails) {
    if (recommendedProgramsDetails != null) {
      cacheApiResponse(recommendedProgramsDetails);
    }
  }

  private void loadCachedData() {
    if (viewModel != null) {
      apiName = "Channel" + Constants.URL_SEPERATOR + MiaApplication.getInstance().getChannelId() + "/RecommendedSeries/";
      viewModel.getCachedApiResponse(apiName);
    }
  }

  /**
   * Requests the page at pageNo with PAGE_SIZE for the current channel. isLoading is set before
   * the asynchronous call so scroll events cannot send a duplicate; the result comes back through
   * the observers.
   */
  private void loadData() {
    if (viewModel != null) {
      progressBar.setVisibility(View.VISIBLE);
      isLoading = true;
      RequestParams requestParams = new RequestParams(String.valueOf(pageNo), Constants.PAGE_SIZE);
      requestParams.setChannelId(String.valueOf(MiaApplication.getInstance().getChannelId()));
      viewModel.getRecommendedSeries(requestParams);
    }
  }

  private void manageRecyclerView() {
    seriesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The start of any drag is enough to fetch the next page, even if the end of the list has
        // not been reached.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !isLoading && !isLastPage) {
          loadData();
          isLoading = true;
        }
      }

      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = gridLayoutManager.getChildCount();
        int totalItemCount = gridLayoutManager.getItemCount();
        int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();

        // Only downward scrolls count. Example with 2 columns: 6 children visible, first visible
        // position 14 and 20 items gives 6+14 ≥ 20, so the next page loads.
        if (dy > 0) {
          if (!isLoading && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount && !isLastPage) {
            loadData();
            isLoading = true;
          }
        }
      }
    });
  }

  @Override
  public void initViewModel() {
    viewModel = new ViewModelProvider(this).get(RecommendedSeriesViewModel.class);
  }

  @Override
  public void initView(View view) {
    if (getLifecycleActivity() instanceof MainActivity) {
      ((MainActivity) getLifecycleActivity()).setToolBarVisibility(false);
    }
    toolbar = view.findViewById(R.id.toolbar);
    setUpToolbar(toolbar);
    programs = new ArrayList<>();
    seriesRecyclerView = view.findViewById(R.id.rv_recommended_series);
    progressBar = view.findViewById(R.id.progress_bar);
    seriesRecyclerView.setHasFixedSize(true);
    // The boolean resource selects 3 columns on tablets and 2 otherwise.
    boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
    if(isTablet) {
      gridLayoutManager = new GridLayoutManager(getContext(),3);
    } else {
      gridLayoutManager = new GridLayoutManager(getContext(), 2);
    }
    seriesRecyclerView.setLayoutManager(gridLayoutManager);
    programsAdapter = new OurProgramsAdapter(getLifecycleActivity(), this,true);
    seriesRecyclerView.setAdapter(programsAdapter);
    manageRecyclerView();
    noProgramsText = view.findViewById(R.id.tv_no_programs);
    seriesCountText = view.findViewById(R.id.tv_series_count);
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (programsAdapter != null) {
      // Rebinds every row after a configuration change so item views pick up the new
      // configuration.
      programsAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Inflates a custom bar into the toolbar. Back delegates to the activity; the date and search
   * buttons are hidden, and search is re-anchored to the parent's end.
   */
  private void setUpToolbar(Toolbar toolbar) {

    if (toolbar == null) {
      return;
    }

    View toolbarLayout = getLayoutInflater().inflate(R.layout.layout_program_schedule_toolbar, null);
    ImageButton ibBack = toolbarLayout.findViewById(R.id.ib_back);
    ImageButton ibDate = toolbarLayout.findViewById(R.id.ib_date_pick);
    ImageButton ibSearch = toolbarLayout.findViewById(R.id.ib_Search);
    TextView titleView = toolbarLayout.findViewById(R.id.tv_toolbar_title);
    titleView.setText(R.string.recommended_series_);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
        ibSearch.getLayoutParams();
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
    ibSearch.setLayoutParams(layoutParams);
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

    ibDate.setVisibility(View.GONE);
    toolbar.addView(toolbarLayout);

  }

  @Override
  public void cacheApiResponse(Object object) {
    // Stores the whole response as Gson JSON under apiName through the view model; the cache
    // observer later parses it back into the same type.
    RecommendedSeriesResponse response = (RecommendedSeriesResponse) object;
    CacheApiResponse cacheApiResponse = new CacheApiResponse();
    cacheApiResponse.setApiName(apiName);
    Gson gson = new Gson();
    cacheApiResponse.setResponse(gson.toJson(response));
    viewModel.insert(cacheApiResponse);
  }

  @Override
  public void onItemClickListener(int position, View view) {
    // The position indexes programs, which stays in step with the adapter because both receive the
    // same clears and additions.
    OurProgramDetailFragment fragment = OurProgramDetailFragment.newInstance(programs.get(position).getProgramId());
    if (getLifecycleActivity() instanceof MainActivity) {
      ((MainActivity) getLifecycleActivity()).addFragment(fragment);
    }
  }

  @Override
  public void subscribeLiveData() {
    if (viewModel != null) {
      viewModel.getRecommendedSeriesLiveData().observe(getViewLifecycleOwner(), new Observer<RecommendedSeriesResponse>() {
        @Override
        public void onChanged(@Nullable RecommendedSeriesResponse recommendedProgramsDetails) {
          progressBar.setVisibility(View.GONE);
          // apiLoaded is set before handleApidata so that this response is cached on page 1 and
          // advances pageNo.
          apiLoaded = true;
          isLoading = false;
          handleApidata(recommendedProgramsDetails);
        }
      });

      viewModel.errorRecommendedSeries.observe(getViewLifecycleOwner(), new Observer<String>() {
        @Override
        public void onChanged(@Nullable String errorString) {
          progressBar.setVisibility(View.GONE);
          isLoading = false;
          // Rows already loaded stay visible on error; the message text is updated either way,
          // using the server's text when online and a network notice otherwise.
          if (programs.isEmpty()) {
            seriesRecyclerView.setVisibility(View.GONE);
            noProgramsText.setVisibility(View.VISIBLE);
            seriesCountText.setVisibility(View.GONE);
          }
          if (CommonFunctions.checkInternetConnected(getContext())) {
            noProgramsText.setText(errorString);
          } else {
            noProgramsText.setText(getString(R.string.check_network));
          }
        }
      });

      viewModel.getCachedApiResponse(apiName).observe(getViewLifecycleOwner(), new Observer<CacheApiResponse>() {
        @Override
        public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {
          // Once a server response has arrived, any later cache emission is ignored so it cannot
          // overwrite live rows.
          if (cacheApiResponse != null && !apiLoaded) {
            Gson gson = new Gson();
            RecommendedSeriesResponse response = gson.fromJson(cacheApiResponse.getResponse(), RecommendedSeriesResponse.class);
            handleApidata(response);
          }
        }
      });
    }
  }
}
