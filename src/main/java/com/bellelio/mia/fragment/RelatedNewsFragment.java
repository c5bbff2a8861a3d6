/*
 * Lists news from one category, leaving out the article whose id was passed in, and loads more
 * pages as the user scrolls. newInstance stores the category and news ids in the arguments.
 * onCreateView builds the views, creates the view model and backing list, requests the first page,
 * then observes the success and error LiveData. Each non-empty page is filtered and then appended
 * to both newslist and the adapter. pageNo starts at 2 and also serves as the "nothing loaded yet"
 * marker in the empty-state checks.
 */
package com.bellelio.mia.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelio.mia.MainActivity;
import com.bellelio.mia.R;
import com.bellelio.mia.adapter.NewsListAdapter;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.listener.SingleClickListener;
import com.bellelio.mia.model.pojo.News;
import com.bellelio.mia.model.pojo.NewsCategorywiseResponse;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.model.view_model.NewsViewModel;
import com.bellelio.mia.util.CommonFunctions;

import java.util.ArrayList;
import java.util.List;

public class RelatedNewsFragment extends BaseFragment implements SingleClickListener {
  private NewsViewModel viewModel;
  private ProgressBar progressBar;
  private RecyclerView rvNews;
  NewsListAdapter newsAdapter;
  /**
   * Created in initViewModel; mirrors the adapter's rows so click positions map to a News item.
   */
  private List<News> newslist;
  private Toolbar toolbar;
  /**
   * Requests begin at page 2, and it rises by one for each non-empty page appended, so a value of
   * 2 means no page has been added yet.
   */
  private int pageNo = 2;
  private boolean isLastPage = false;
  /**
   * Flag for making sure only one api call is made at once.
   */
  private boolean isLoading = false;
  private LinearLayoutManager mLayoutManager;
  TextView noNewsText;

  /**
   * Filled from the arguments when a request or a filter pass runs, not in newInstance.
   */
  String categoryId = "";
  String newsId = "";

  public static RelatedNewsFragment newInstance(String categoryId, String newsId) {
    RelatedNewsFragment fragment = new RelatedNewsFragment();
    Bundle args = new Bundle();
    args.putString(Constants.KEY_NEWS_CATEGORY_ID, categoryId);
    args.putString(Constants.KEY_NEWS_ID, newsId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_related_news, container, false);
    initView(view);
    // initView must run first because loadRelatedNewsData uses progressBar. The view model must
    // exist before loading, or no request is sent.
    initViewModel();
    loadRelatedNewsData();
    subscribeLiveData();
    return view;
  }

  /**
   * Appends a filtered, non-empty page and advances pageNo. Example: the first page (pageNo 2)
   * holds 10 items, one of them the current article, so 9 rows are added and pageNo becomes 3.
   */
  private void handleApidata(NewsCategorywiseResponse newsCategoryResponse) {
    if (newsCategoryResponse != null) {
      if (newsCategoryResponse.getNewsList() != null && newsCategoryResponse.getNewsList().size() > 0) {

        rvNews.setVisibility(View.VISIBLE);
        noNewsText.setVisibility(View.GONE);

        if (newsCategoryResponse.getNextPage() == -1) {
          isLastPage = true;
        }
        pageNo++;
        List<News> newsList = removeCurrentItemFromList(newsCategoryResponse.getNewsList());
        newslist.addAll(newsList);
        newsAdapter.addAll(newsList);
      } else {
        // An empty page ends paging; the empty text replaces the list only if no page was appended
        // before.
        isLastPage = true;
        if (pageNo == 2) {
          rvNews.setVisibility(View.GONE);
          noNewsText.setVisibility(View.VISIBLE);
        }

      }
    } else {
      rvNews.setVisibility(View.GONE);
      noNewsText.setVisibility(View.VISIBLE);
    }

  }

  @Override
  public void onItemClickListener(int position, View view) {
    // Opens the detail screen for the clicked row, passing its news and category ids as strings;
    // the position is looked up in newslist.
    NewsDetailedViewFragment fragment = NewsDetailedViewFragment.newInstance(String.valueOf(newslist.get(position).getNewsId()),String.valueOf(newslist.get(position).getNewsCategoryId()));
    if (getLifecycleActivity() instanceof MainActivity) {
      ((MainActivity) getLifecycleActivity()).addFragment(fragment);
    }
  }

  /**
   * Sends a categorized request for pageNo with PAGE_SIZE and the channel id, but only when a
   * non-empty category id was passed. It does not set isLoading itself; the scroll listener does
   * that after calling it.
   */
  private void loadRelatedNewsData() {
    if (viewModel != null) {
      progressBar.setVisibility(View.VISIBLE);
      if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(Constants.KEY_NEWS_CATEGORY_ID))) {
        categoryId = getArguments().getString(Constants.KEY_NEWS_CATEGORY_ID);
        RequestParams requestParams = new RequestParams(String.valueOf(pageNo), Constants.PAGE_SIZE);
        requestParams.setChannelId(String.valueOf(MiaApplication.getInstance().getChannelId()));
        requestParams.setCategorisedNews(true);
        requestParams.setNewsCategoryId(categoryId);
        viewModel.getNewsListData(requestParams);
      }
    }
  }

  @Override
  public void initViewModel() {
    newslist = new ArrayList<>();
    viewModel = new ViewModelProvider(this).get(NewsViewModel.class);
  }

  @Override
  public void initView(View view) {
    noNewsText = view.findViewById(R.id.tv_no_news);
    progressBar = view.findViewById(R.id.progress_bar);
    mLayoutManager = new LinearLayoutManager(getLifecycleActivity());
    rvNews = view.findViewById(R.id.rv_news);
    rvNews.setLayoutManager(mLayoutManager);
    newsAdapter = new NewsListAdapter(getLifecycleActivity(), this);
    rvNews.setAdapter(newsAdapter);
    manageRecyclerView();

    if (getLifecycleActivity() instanceof MainActivity) {
      ((MainActivity) getLifecycleActivity()).setToolBarVisibility(false);
    }
    toolbar = view.findViewById(R.id.toolbar);
    setUpToolbar(toolbar);
  }

  private void manageRecyclerView() {
    rvNews.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !isLoading && !isLastPage) {
          loadRelatedNewsData();
          // isLoading is set after the request is started; it is cleared in the success
          // observer and in the error observer.
          isLoading = true;
        }
      }

      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = mLayoutManager.getChildCount();
        int totalItemCount = mLayoutManager.getItemCount();
        int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

        if (dy > 0) {
          // Only downward scrolls count. Example: 5 rows visible, first visible position 15 and 20
          // items gives 5+15 ≥ 20, so the next page loads.
          if (!isLoading && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount && !isLastPage) {
            loadRelatedNewsData();
            isLoading = true;
          }
        }
      }
    });
  }

  @Override
  public void cacheApiResponse(Object object) {

  }

  private void setUpToolbar(Toolbar toolbar) {

    if (toolbar == null) {
      return;
    }
    // Inflates the news bar into the toolbar with a working back button; the search button and
    // search field are hidden.
    View toolbarLayout = getLayoutInflater().inflate(R.layout.news_toolbar_layout, null);
    ImageButton ibBack = toolbarLayout.findViewById(R.id.ib_back);
    ibBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getLifecycleActivity().onBackPressed();
      }
    });
    ImageButton ibSearch = toolbarLayout.findViewById(R.id.ib_Search);
    TextView titleView = toolbarLayout.findViewById(R.id.tv_toolbar_title);
    SearchView mSearchview = toolbarLayout.findViewById(R.id.searchview_news);
    mSearchview.setVisibility(View.GONE);
    ibSearch.setVisibility(View.GONE);
    toolbar.addView(toolbarLayout);
  }

  @Override
  public void subscribeLiveData() {
    if (viewModel != null) {
      viewModel.getNewsCategorywiseResponse().observe(getViewLifecycleOwner(), new Observer<NewsCategorywiseResponse>() {
        @Override
        public void onChanged(@Nullable NewsCategorywiseResponse newsCategoryResponse) {
          progressBar.setVisibility(View.GONE);
          isLoading = false;
          // The status is a boxed value, so it is checked for null before comparing it, to avoid
          // an unboxing exception. Any status other than 1 hides the list even if rows were
          // already loaded.
          if (newsCategoryResponse.getStatus() != null && newsCategoryResponse.getStatus() == 1) {
            handleApidata(newsCategoryResponse);
          } else {
            rvNews.setVisibility(View.GONE);
            noNewsText.setVisibility(View.VISIBLE);
          }
        }
      });
      viewModel.errorResponse.observe(getViewLifecycleOwner(), new Observer<String>() {
        @Override
        public void onChanged(@Nullable String errorString) {
          progressBar.setVisibility(View.GONE);
          isLoading = false;
          // Paging starts at page 2, so this is the first load
          if (pageNo == 2) {
            rvNews.setVisibility(View.GONE);
            noNewsText.setVisibility(View.VISIBLE);
          }
          // The text is a fixed string here: a generic API error when online, a network notice
          // otherwise; errorString is not shown.
          if (CommonFunctions.checkInternetConnected(getContext())) {
            noNewsText.setText(getString(R.string.api_error_message));
          } else {
            noNewsText.setText(getString(R.string.check_network));
          }
        }
      });
    }
  }

  /**
   * Removes the first item whose id equals the KEY_NEWS_ID argument, changing the given list in
   * place and returning it. It stops after one removal, so index shifting does not matter.
   * Example: ids [4, 7, 9] with "7" become [4, 9]. A non-numeric id makes Integer.parseInt throw
   * NumberFormatException.
   */
  private List<News> removeCurrentItemFromList(List<News> recommendedItems) {
    if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(Constants.KEY_NEWS_ID))) {
      newsId = getArguments().getString(Constants.KEY_NEWS_ID);
      for (int newsPos = 0; newsPos < recommendedItems.size(); newsPos++) {
        if(recommendedItems.get(newsPos).getNewsId() ==  Integer.parseInt(newsId)) {
          recommendedItems.remove(newsPos);
          break;
        }
      }
    }
    return recommendedItems;
  }
}
