/*
 * Shows a paged list of news items for the current channel, with a month/year filter dialog and a
 * toolbar search box. onCreateView wires the views, creates the view model, builds the cache key,
 * sends the first request and then subscribes to the view model's live data. Network responses
 * replace the list on page 1 and append on later pages. An unfiltered first page is also written
 * to the cache as JSON, and the cached copy is shown only until a network response arrives. The
 * fields pageNo, isLoading, isLastPage and apiLoaded are shared by the scroll listener and the
 * observers, and every filter or search change goes through resetFilter, which restarts at page 1.
 */
package com.bellelio.mia.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bellelio.mia.MainActivity;
import com.bellelio.mia.R;
import com.bellelio.mia.adapter.MonthAdapter;
import com.bellelio.mia.adapter.NewsListAdapter;
import com.bellelio.mia.adapter.YearAdapter;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.listener.SingleClickListener;
import com.bellelio.mia.model.pojo.News;
import com.bellelio.mia.model.pojo.NewsListResponse;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.model.view_model.NewsViewModel;
import com.bellelio.mia.room.entities.CacheApiResponse;
import com.bellelio.mia.util.CommonFunctions;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NewsListFragment extends BaseFragment implements SingleClickListener {

    private ProgressBar progressBar;
    private RecyclerView rvNews;
    private LinearLayoutManager mLayoutManager;
    private NewsViewModel viewModel;
    /**
     * Page number sent with the next request. It starts at 1 and advances only after a network
     * page with items is handled; resetFilter sets it back to 1.
     */
    private int pageNo = 1;
    private boolean isLastPage = false;
    /**
     * Set while a request is in flight so the scroll listener does not send duplicate page
     * requests. Every response observer clears it again.
     */
    private boolean isLoading = false;
    /**
     * Becomes true on the first network response. After that, cached data is ignored and handled
     * pages advance pageNo.
     */
    private boolean apiLoaded = false;
    /**
     * Mirrors the adapter's items in the same order, because both are appended together.
     * onItemClickListener relies on this to map a clicked position to a news id.
     */
    private List<News> newslist;
    NewsListAdapter newsListAdapter;
    private Toolbar toolbar;
    TextView noNewsView;
    ImageView datePickButton, clearFilterIcon;
    RelativeLayout dateChipLayout;
    TextView monthYearText;
    /**
     * Key under which the first unfiltered page is stored and looked up. loadCachedData must set
     * it before subscribeLiveData reads it.
     */
    String cacheKey = "";
    CacheApiResponse cachedResponse;

    /**
     * Zero-based month of the date filter, or -1 when no filter is set. loadData sends month + 1,
     * so the unfiltered default goes out as "0".
     */
    int selectedMonth = -1;
    int selectedYear = 0;
    Boolean filterApplied = false;
    /**
     * Text search sent with each request. Constants.SPACE_STRING stands in whenever the search box
     * is empty.
     */
    String searchQuery = Constants.SPACE_STRING;


    /**
     * Looks the index up in the default locale's DateFormatSymbols month names, so 0 gives the
     * first month and 11 the last. monthPos always falls in that range.
     */
    public String getMonth(int month) {
        return new DateFormatSymbols().getMonths()[month];
    }

    /**
     * Binds the filter chip, list, progress bar and toolbar from the inflated layout. It needs the
     * fragment's activity, because the layout manager, adapter and dialog are built from it.
     */
    @Override
    public void initView(View view) {
        datePickButton = view.findViewById(R.id.ib_date_pick);
        clearFilterIcon = view.findViewById(R.id.iv_close);
        monthYearText = view.findViewById(R.id.tv_month_yr);
        monthYearText.setText(getString(R.string.filter_by_date));
        noNewsView = view.findViewById(R.id.tv_no_news);
        noNewsView.setText(getString(R.string.no_news_availble));
        progressBar = view.findViewById(R.id.progress_bar);
        dateChipLayout = view.findViewById(R.id.rl_date_chip);
        datePickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonthPicker(getLifecycleActivity());
            }
        });
        mLayoutManager = new LinearLayoutManager(getLifecycleActivity());
        rvNews = view.findViewById(R.id.rv_news);
        rvNews.setLayoutManager(mLayoutManager);
        newsListAdapter = new NewsListAdapter(getLifecycleActivity(), this);
        rvNews.setAdapter(newsListAdapter);
        // The scroll listener reads mLayoutManager, so it must be attached after the layout
        // manager is set.
        manageRecyclerView();
        toolbar = view.findViewById(R.id.toolbar);

        // Tapping the chip clears the date filter only while the close icon is visible, which is
        // exactly when a filter is applied. Otherwise the tap does nothing.
        dateChipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clearFilterIcon.getVisibility() == View.VISIBLE) {
                    selectedMonth = -1;
                    selectedYear = 0;
                    filterApplied = false;
                    resetFilter(filterApplied, searchQuery);
                }
            }
        });

        if (getLifecycleActivity() instanceof MainActivity) {
            ((MainActivity) getLifecycleActivity()).setToolBarVisibility(false);
        }
        setUpToolbar(toolbar);
    }

    /**
     * Creates a fresh backing list and gets the view model scoped to this fragment. This must run
     * before loadCachedData and loadData, which both return early while viewModel is null.
     */
    @Override
    public void initViewModel() {
        newslist = new ArrayList<>();
        viewModel = new ViewModelProvider(this).get(NewsViewModel.class);
    }


    /**
     * The call order matters. The views must exist for the observers, the view model for the
     * loads, and cacheKey must be set by loadCachedData before subscribeLiveData observes it. The
     * first request uses the default filter of month -1 and year 0.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_list, container, false);
        initView(view);
        initViewModel();
        handleFilteredView(false);
        loadCachedData();
        loadData(selectedMonth, selectedYear, Constants.SPACE_STRING);
        subscribeLiveData();
        return view;
    }

    @Override
    public void subscribeLiveData() {
        if (viewModel != null) {
            // Network result observer. Any response clears the loading flag and marks the API as
            // loaded, so later cache emissions are ignored.
            viewModel.getNewsListResponse().observe(getViewLifecycleOwner(), new Observer<NewsListResponse>() {
                @Override
                public void onChanged(@Nullable NewsListResponse newsListResponse) {
                    progressBar.setVisibility(View.GONE);
                    apiLoaded = true;
                    isLoading = false;
                    if (newsListResponse != null) {

                        // Status 1 is the only value treated as success. Any other or missing
                        // status hides the list and shows the empty message.
                        if (newsListResponse.getStatus() != null && newsListResponse.getStatus() == 1) {

                            // On page 1 the old items are dropped first, so a new filter or search
                            // replaces the list instead of appending to it. Only an unfiltered
                            // first page is cached.
                            if (pageNo == 1) {
                                newslist.clear();
                                newsListAdapter.removeAllData();
                                if (filterApplied == false) {
                                    handleResponse(newsListResponse);
                                }
                            }

                            handleApidata(newsListResponse);
                        } else {
                            rvNews.setVisibility(View.GONE);
                            noNewsView.setVisibility(View.VISIBLE);

                        }
                    }
                }
            });

            // Error observer. It hides the list only when nothing was cached and the first page
            // failed, so cached items stay visible. The message text depends on whether the device
            // is connected.
            viewModel.errorResponse.observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(@Nullable String s) {
                    progressBar.setVisibility(View.GONE);
                    isLoading = false;
                    if (cachedResponse == null) {
                        if (pageNo == 1) {
                            rvNews.setVisibility(View.GONE);
                            noNewsView.setVisibility(View.VISIBLE);
                        }
                    }
                    if (CommonFunctions.checkInternetConnected(getContext())) {
                        noNewsView.setText(getString(R.string.api_error_message));

                    } else {

                        noNewsView.setText(getString(R.string.check_network));
                    }

                }
            });

            // Cache observer. It shows the stored first page only while no network response has
            // arrived. Because apiLoaded is still false, handleApidata leaves pageNo at 1, and the
            // real first page later replaces these items.
            viewModel.getCachedApiResponse(cacheKey).observe(getViewLifecycleOwner(), new Observer<CacheApiResponse>() {
                @Override
                public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {
                    if (cacheApiResponse != null && !apiLoaded) {
                        cachedResponse = cacheApiResponse;
                        Gson gson = new Gson();
                        NewsListResponse response = gson.fromJson(cacheApiResponse.getResponse(), NewsListResponse.class);
                        handleApidata(response);
                    }
                }
            });

        }

    }

    /**
     * Appends one page to both the backing list and the adapter. A nextPage of -1, or an empty
     * page, marks the last page so the scroll listener stops asking for more. The empty message
     * appears only when the first page has no items.
     */
    private void handleApidata(NewsListResponse response) {
        if (response != null) {
            if (response.getNewsListResult().getNewslist() != null && response.getNewsListResult().getNewslist().size() > 0) {
                rvNews.setVisibility(View.VISIBLE);
                noNewsView.setVisibility(View.GONE);
                if (response.getNextPage() == -1) {
                    isLastPage = true;
                }
                // Cached pages must not advance the page counter. Without this check, the first
                // network request after a cache hit would skip page 1.
                if (apiLoaded) {
                    pageNo++;
                }
                newslist.addAll(response.getNewsListResult().getNewslist());
                newsListAdapter.addAll(response.getNewsListResult().getNewslist());

            } else {
                isLastPage = true;
                if (pageNo == 1) {
                    rvNews.setVisibility(View.GONE);
                    noNewsView.setVisibility(View.VISIBLE);
                }
            }

        } else {
            rvNews.setVisibility(View.GONE);
            noNewsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the detail screen for the clicked item, passing its news id and category id as
     * strings. The screen is added through MainActivity only when the fragment is hosted there.
     */
    @Override
    public void onItemClickListener(int position, View viewid) {
        NewsDetailedViewFragment newsListFragment = NewsDetailedViewFragment.newInstance(String.valueOf(newslist.get(position).getNewsId()), String.valueOf(newslist.get(position).getNewsCategoryId()));
        if (getLifecycleActivity() instanceof MainActivity) {
            ((MainActivity) getLifecycleActivity()).addFragment(newsListFragment);
        }
    }


    /**
     * Two triggers fetch the next page: the user starting a drag, and scrolling down until the
     * last item is on screen. Both check isLoading and set it, so only one request is sent per
     * page.
     */
    private void manageRecyclerView() {
        rvNews.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Request the next page as soon as the user starts dragging
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !isLoading && !isLastPage) {
                    loadData(selectedMonth, selectedYear, searchQuery);
                    isLoading = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                // Only downward scrolls count. For example, with 5 visible children, the first
                // visible at position 15 and 20 items in total, 5 + 15 >= 20 triggers a load.
                if (dy > 0) {
                    if (!isLoading && (visibleItemCount + pastVisibleItems) >= totalItemCount && !isLastPage) {
                        loadData(selectedMonth, selectedYear, searchQuery);
                        isLoading = true;

                    }
                }
            }
        });
    }

    /**
     * Shows the chip background and close icon while a date filter is set. Clearing the filter
     * also restores the "filter by date" label, which the dialog's OK button had replaced with the
     * month and year.
     */
    public void handleFilteredView(boolean filterApplied) {
        if (filterApplied) {
            dateChipLayout.setBackground(getResources().getDrawable(R.drawable.rounded_chip_bg));
            clearFilterIcon.setVisibility(View.VISIBLE);
        } else {
            dateChipLayout.setBackground(null);
            clearFilterIcon.setVisibility(View.GONE);
            monthYearText.setText(getResources().getString(R.string.filter_by_date));
        }
    }

    /**
     * The cache key combines the channel id with a fixed news suffix, so each channel gets its own
     * cached first page.
     */
    private void loadCachedData() {
        if (viewModel != null) {
            cacheKey = "Channel" + Constants.URL_SEPERATOR + MiaApplication.getInstance().getChannelId() + "/News/";
            viewModel.getCachedApiResponse(cacheKey);
        }
    }

    private void loadData(int month, int year, String search) {
        if (viewModel != null) {
            progressBar.setVisibility(View.VISIBLE);
            // Builds one request from the current page number, fixed page size and search text.
            // The month is sent one-based, so March, stored as 2, goes out as "3"; the unfiltered
            // defaults go out as month "0" and year "0".
            RequestParams params = new RequestParams(String.valueOf(pageNo), Constants.PAGE_SIZE, search);
            params.setMonth(String.valueOf(month + 1));
            params.setChannelId(String.valueOf(MiaApplication.getInstance().getChannelId()));
            params.setYear(String.valueOf(year));
            params.setCategorisedNews(false);
            viewModel.getNewsListData(params);
        }

    }

    /**
     * Inflates a custom toolbar with back, search and title views and adds it to the layout's
     * toolbar. The search view starts collapsed, and its magnifier icon is hidden by giving it
     * zero max width and no drawable.
     */
    private void setUpToolbar(Toolbar toolbar) {
        if (toolbar == null) {
            return;
        } else {
            View customToolBar = getLayoutInflater().inflate(R.layout.news_toolbar_layout, null);
            ImageButton backNavigationButton = customToolBar.findViewById(R.id.ib_back);
            ImageButton searchButton = customToolBar.findViewById(R.id.ib_Search);
            TextView toolBarTitleTextView = customToolBar.findViewById(R.id.tv_toolbar_title);
            toolBarTitleTextView.setText(getString(R.string.news_));
            SearchView searchView = customToolBar.findViewById(R.id.searchview_news);
            searchView.setIconifiedByDefault(false);
            searchView.setIconified(true);
            ImageView icon = searchView.findViewById(R.id.search_mag_icon);
            icon.setAdjustViewBounds(true);
            icon.setMaxWidth(0);

            icon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            icon.setImageDrawable(null);
            backNavigationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getLifecycleActivity().onBackPressed();

                }
            });

            // The search button swaps itself and the title for the expanded search view. It acts
            // only while the search view is hidden.
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (searchView.getVisibility() == View.GONE) {
                        searchView.setVisibility(View.VISIBLE);
                        searchView.setIconified(false);
                        searchButton.setVisibility(View.GONE);
                        toolBarTitleTextView.setVisibility(View.GONE);
                    }
                }
            });

            searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    searchQuery = query;
                    if (TextUtils.isEmpty(query)) {
                        searchQuery = Constants.SPACE_STRING;
                        searchView.setVisibility(View.GONE);
                        searchButton.setVisibility(View.VISIBLE);
                        searchButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_search));
                        toolBarTitleTextView.setVisibility(View.VISIBLE);
                    }
                    resetFilter(filterApplied, searchQuery);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    if (TextUtils.isEmpty(query)) {
                        searchQuery = Constants.SPACE_STRING;
                        resetFilter(filterApplied, searchQuery);
                    }
                    return false;
                }
            });

            toolbar.addView(customToolBar);
        }
    }

    /**
     * Restarts paging for a new filter or search. isLoading is set before the request so the
     * scroll listener cannot queue a second one, and pageNo 1 makes the observer clear the old
     * items.
     */
    public void resetFilter(boolean filterState, String query) {
        pageNo = 1;
        isLastPage = false;
        isLoading = true;
        loadData(selectedMonth, selectedYear, query);
        System.out.println(selectedMonth + "|" + selectedYear);
        handleFilteredView(filterState);
    }

    private TextView tvYear;
    private TextView tvMonth;
    private RecyclerView rvYear;

    private RecyclerView recyclerView;

    private Date date;
    private List<String> lMonths;
    private List<String> lYear;
    /**
     * The year list runs from this start year up to the current year. The current year is read
     * when the fragment object is created.
     */
    private int startYear = 2012;
    private int endYear = Calendar.getInstance().get(Calendar.YEAR);
    private int monthPos, yearPos;
    private String selMonth, selYear;
    private DateFormat dateFormat;

    /**
     * Builds the month/year picker dialog each time it is opened. It defaults to the current month
     * and the last, or current, year in the list, and starts on the month grid. OK copies the
     * picked month index and year into the filter fields and reloads from page 1.
     */
    private void showMonthPicker(Activity activity) {

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_month_year_picker);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        tvYear = dialog.findViewById(R.id.year);
        tvMonth = dialog.findViewById(R.id.month);
        rvYear = dialog.findViewById(R.id.rv_year);
        recyclerView = dialog.findViewById(R.id.rv_month);
        TextView btnCancel = dialog.findViewById(R.id.tv_cancel);
        TextView btnOk = dialog.findViewById(R.id.tv_ok);
        tvYear.setTextColor(getLifecycleActivity().getResources().getColor(R.color.button_grey));
        // Cleared on each opening, so OK falls back to the last listed year unless a year is
        // tapped in this dialog.
        selYear = null;
        lMonths = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.months)));
        lYear = new ArrayList<>();
        for (int i = startYear; i <= endYear; i++) {
            lYear.add("" + i);
        }

        //current month current year as default
        dateFormat = new SimpleDateFormat("M");
        date = new Date();
        // The "M" pattern gives the month number without padding, for example "7" for July, which
        // becomes index 6.
        monthPos = Integer.parseInt(dateFormat.format(date)) - 1;
        yearPos = lYear.size() - 1;
        tvYear.setText(lYear.get(yearPos));
        tvMonth.setText(lMonths.get(monthPos));

        showMonths();

        tvMonth.setOnClickListener(v -> showMonths());
        tvYear.setOnClickListener(v -> showYear());
        btnCancel.setOnClickListener(v -> dialog.dismiss());
        btnOk.setOnClickListener(v -> {

            // The month comes from monthPos, which is the current month unless a month cell was
            // tapped.
            String years = selYear == null ? lYear.get(lYear.size() - 1) : selYear;
            selectedYear = Integer.parseInt(years);
            monthYearText.setText(getMonth(monthPos) + " / " + String.valueOf(selectedYear));
            selectedMonth = monthPos;
            filterApplied = true;
            resetFilter(filterApplied, searchQuery);
            dialog.dismiss();
        });

        dialog.getWindow().setAttributes(lp);
        dialog.show();

    }

    /**
     * Shows the four-column month grid and highlights the month tab. Picking a month stores its
     * index and moves on to the year list.
     */
    private void showMonths() {

        tvYear.setTextColor(getLifecycleActivity().getResources().getColor(R.color.button_grey));
        tvMonth.setTextColor(getLifecycleActivity().getResources().getColor(R.color.white));
        recyclerView.setHasFixedSize(true);


        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        MonthAdapter monthAdapter = new MonthAdapter(getContext(), lMonths, monthPos, (position, object) -> {
            monthPos = position;
            selMonth = (String) object;
            tvMonth.setText(selMonth);
            showYear();
        });

        recyclerView.setAdapter(monthAdapter);

        rvYear.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the year list, highlights the year tab, and scrolls to the selected year so the
     * default last entry is visible.
     */
    private void showYear() {
        tvMonth.setTextColor(getLifecycleActivity().getResources().getColor(R.color.button_grey));
        tvYear.setTextColor(getLifecycleActivity().getResources().getColor(R.color.white));
        rvYear.setHasFixedSize(true);

        rvYear.setLayoutManager(new LinearLayoutManager(getContext()));
        YearAdapter yearList = new YearAdapter(getContext(), lYear, yearPos, (position, object) -> {
            yearPos = position;
            selYear = (String) object;
            tvYear.setText(selYear);
        });

        rvYear.setAdapter(yearList);

        recyclerView.setVisibility(View.GONE);
        rvYear.setVisibility(View.VISIBLE);
        rvYear.scrollToPosition(yearPos);
    }

    /**
     * Caches a page only when it is not null. The observer calls this only for a successful,
     * unfiltered first page.
     */
    private void handleResponse(NewsListResponse response) {
        if (response != null) {
            cacheApiResponse(response);
        }
    }

    /**
     * Serializes the response to JSON with Gson and stores it under cacheKey through the view
     * model. The cache observer later parses it back into a NewsListResponse.
     */
    @Override
    public void cacheApiResponse(Object response) {
        NewsListResponse newsListResponse = (NewsListResponse) response;
        CacheApiResponse cacheApiResponse = new CacheApiResponse();
        cacheApiResponse.setApiName(cacheKey);
        cacheApiResponse.setResponse(new Gson().toJson(newsListResponse));
        viewModel.insert(cacheApiResponse);
    }

}
