/*
 * Shows one news article in detail, along with related articles from the same category and one
 * inner-page ad campaign. The article id and category id come from the fragment arguments.
 * onCreateView binds the views, creates the NewsViewModel and sends the detail, related-news and
 * campaign requests, and only after that attaches the LiveData observers. Each observer renders
 * its response when the value arrives. Every request shows the one shared progress bar and every
 * response hides it, so the first response to arrive hides it even while the others are still
 * pending. Tapping a related item opens a new instance of this fragment for that article, and the
 * share and mail actions both send the article's website link.
 */
package com.bellelio.mia.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.bellelio.mia.MainActivity;
import com.bellelio.mia.R;
import com.bellelio.mia.adapter.NewsListAdapter;
import com.bellelio.mia.adapter.NewsTemplateAdapter;
import com.bellelio.mia.analytics.EventCalls;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.config.Config;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.listener.SingleClickListener;
import com.bellelio.mia.model.pojo.CampaignDetail;
import com.bellelio.mia.model.pojo.CampaignResponse;
import com.bellelio.mia.model.pojo.CampaignResult;
import com.bellelio.mia.model.pojo.News;
import com.bellelio.mia.model.pojo.NewsCategorywiseResponse;
import com.bellelio.mia.model.pojo.NewsDetailResponse;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.model.view_model.NewsViewModel;
import com.bellelio.mia.util.CommonFunctions;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Implements SingleClickListener so that NewsListAdapter, which receives this fragment as its
 * listener, can report taps on related items to onItemClickListener.
 */
public class NewsDetailedViewFragment extends BaseFragment implements SingleClickListener {

    TextView newsTitleView;
    TextView newsDescriptionView;
    TextView postedOnView;
    SimpleDraweeView newsImageView;
    TextView facebookShareView;
    TextView twitterShareView;
    TextView mailShareView;
    Toolbar toolbar;
    NewsViewModel newsViewModel;
    ProgressBar progressBar;
    /**
     * Reassigned in initView because a LinearLayoutManager can be attached to only one
     * RecyclerView. After initView it holds the manager of the related-news list.
     */
    private LinearLayoutManager mLayoutManager;
    RecyclerView relatedNewsRecycler;
    /**
     * Kept in step with newsListAdapter, since both are appended the same items in handleApidata.
     * Positions reported by the adapter therefore index this list.
     */
    private List<News> newslist;
    RecyclerView newsTemplatesRecycler;
    NewsTemplateAdapter newsTemplateAdapter;
    NewsListAdapter newsListAdapter;
    TextView seeMoreView;
    TextView relatedNewsLabel;
    LinearLayout adsLayout;
    LinearLayout shareLayout;
    /**
     * Stays empty until loadData reads the KEY_NEWS_ID argument. The share link and the mail text
     * both read it at click time.
     */
    String newsId = "";
    String newsCategoryId = "";
    /**
     * Private and never changed in this class, so the related-news and campaign requests always
     * ask for page 1.
     */
    private int pageNo = 1;

    @Override
    public void initView(View mRootview) {
        progressBar = mRootview.findViewById(R.id.progress_bar);
        mailShareView = mRootview.findViewById(R.id.tv_mail_share);
        newsDescriptionView = mRootview.findViewById(R.id.tv_news_description);
        newsTitleView = mRootview.findViewById(R.id.tv_news_title);
        postedOnView = mRootview.findViewById(R.id.tv_news_postedon);
        facebookShareView = mRootview.findViewById(R.id.tv_fb_share);
        twitterShareView = mRootview.findViewById(R.id.tv_twitter_share);
        newsImageView = mRootview.findViewById(R.id.iv_news_image);
        relatedNewsLabel = mRootview.findViewById(R.id.tv_related_news_label);
        seeMoreView = mRootview.findViewById(R.id.tv_see_more);
        relatedNewsRecycler = mRootview.findViewById(R.id.rv_related_news);
        shareLayout = mRootview.findViewById(R.id.lytShare);
        // The click handler builds the link from newsId when it is clicked, not when it is set up,
        // so it picks up the id that loadData assigns later.
        shareLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The link is the website URL, then the news_detail_link string, then the article
                // id.
                String shareUrl = Config.getWebsiteUrl() + getString(R.string.news_detail_link) + newsId;
                shareIntetChooser(shareUrl);
            }
        });

        // Hides the activity's own toolbar, because this screen inflates its own toolbar in
        // setUpToolbar.
        if (getLifecycleActivity() instanceof MainActivity) {
            ((MainActivity) getLifecycleActivity()).setToolBarVisibility(false);
        }

        toolbar = (Toolbar) mRootview.findViewById(R.id.toolbar);
        setUpToolbar(toolbar);

        // The first manager goes to the templates list, and the new instance below goes to the
        // related-news list.
        mLayoutManager = new LinearLayoutManager(getLifecycleActivity());
        newsTemplatesRecycler = mRootview.findViewById(R.id.rv_news_templates);

        newsTemplatesRecycler.setLayoutManager(mLayoutManager);

        mLayoutManager = new LinearLayoutManager(getLifecycleActivity());

        relatedNewsRecycler.setLayoutManager(mLayoutManager);
        // Passes this fragment as the click listener, which routes item taps to
        // onItemClickListener.
        newsListAdapter = new NewsListAdapter(getLifecycleActivity(), this);
        relatedNewsRecycler.setAdapter(newsListAdapter);

        seeMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pushes a RelatedNewsFragment for the current category and article. When the host
                // is not MainActivity, the tap does nothing.
                RelatedNewsFragment fragment = RelatedNewsFragment.newInstance(newsCategoryId, newsId);

                if (getLifecycleActivity() instanceof MainActivity) {
                    ((MainActivity) getLifecycleActivity()).addFragment(fragment);
                }
            }
        });

        adsLayout = mRootview.findViewById(R.id.ll_ads);

        mailShareView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                sentEmail();
            }
        });
    }

    @Override
    public void initViewModel() {
        newslist = new ArrayList<>();
        // Scoping the view model to this fragment gives every pushed detail instance its own
        // requests and LiveData.
        newsViewModel = new ViewModelProvider(this).get(NewsViewModel.class);
    }

    @Override
    public void cacheApiResponse(Object obj) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The order matters. initView must bind progressBar and the adapters before the load
        // methods use them, and the view model must exist or every load is skipped by its null
        // check.
        View rootView = inflater.inflate(R.layout.fragment_news_detailed_view, container, false);
        initView(rootView);
        initViewModel();
        loadCachedData();
        loadData();
        loadRelatedNewsData();
        loadAdsData();
        // Observers are attached after the requests are sent. LiveData hands its latest value to a
        // new active observer, so a response that arrives first is not lost.
        subscribeLiveData();
        return rootView;
    }

    private void loadCachedData() {
    }

    /**
     * The category id is stored here as well, so "See more" has it even if loadData found no news
     * id.
     */
    private void loadRelatedNewsData() {
        if(newsViewModel != null) {
            // The progress bar is shown before the argument check, so it also appears when no
            // request is sent.
            progressBar.setVisibility(View.VISIBLE);
            if(getArguments() != null && !TextUtils.isEmpty(getArguments().getString(Constants.KEY_NEWS_CATEGORY_ID))){
                newsCategoryId = getArguments().getString(Constants.KEY_NEWS_CATEGORY_ID);
                // Page number and size are both passed as strings, with categorised mode switched
                // on and filtered by channel and category.
                RequestParams requestParams = new RequestParams(String.valueOf(pageNo), Constants.PAGE_SIZE);
                requestParams.setChannelId(String.valueOf(MiaApplication.getInstance().getChannelId()));
                requestParams.setCategorisedNews(true);
                requestParams.setNewsCategoryId(newsCategoryId);

                newsViewModel.getNewsListData(requestParams);
            }

        }
    }

    /**
     * Requests the campaigns for the inner-page slot on the current channel. It runs only when a
     * category id argument exists, although the request itself carries no category.
     */
    private void loadAdsData() {
        if(newsViewModel != null) {
            progressBar.setVisibility(View.VISIBLE);
            if(getArguments() != null && !TextUtils.isEmpty(getArguments().getString(Constants.KEY_NEWS_CATEGORY_ID))){
                RequestParams requestParams = new RequestParams(String.valueOf(pageNo), Constants.PAGE_SIZE);
                requestParams.setChannelId(String.valueOf(MiaApplication.getInstance().getChannelId()));
                requestParams.setCampaignSlotId(Constants.CAMPAIGN_INNER_PAGE_SLOT_ID);

                newsViewModel.getCampaignListData(requestParams);
            }
        }
    }



    private void loadData() {

        if(newsViewModel != null) {
            progressBar.setVisibility(View.VISIBLE);
            // The detail request is sent only when a non-empty news id argument is present. The
            // category id is copied at the same time.
            if(getArguments() != null && !TextUtils.isEmpty(getArguments().getString(Constants.KEY_NEWS_ID))){
                newsId = getArguments().getString(Constants.KEY_NEWS_ID);
                newsCategoryId = getArguments().getString(Constants.KEY_NEWS_CATEGORY_ID);
                newsViewModel.getNewsDetails(newsId);
            }
        }
    }

    /**
     * Both ids go into the arguments Bundle, which Android restores when the fragment is
     * recreated. The load methods read them back from there.
     */
    public static NewsDetailedViewFragment newInstance(String newsId, String newsCategoryId){

        NewsDetailedViewFragment newsDetailedViewFragment = new NewsDetailedViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.KEY_NEWS_ID, newsId);
        bundle.putString(Constants.KEY_NEWS_CATEGORY_ID, newsCategoryId);
        newsDetailedViewFragment.setArguments(bundle);
        return newsDetailedViewFragment;
    }

    @Override
    public void onItemClickListener(int position, View view) {
        // The tapped News is looked up in newslist by position, and its numeric ids are converted
        // to strings to fit newInstance.
        NewsDetailedViewFragment fragment = newInstance(String.valueOf(newslist.get(position).getNewsId()), String.valueOf(newslist.get(position).getNewsCategoryId()));

        if (getLifecycleActivity() instanceof MainActivity) {
            ((MainActivity) getLifecycleActivity()).addFragment(fragment);
        }
    }

    @Override
    public void subscribeLiveData() {
        if(newsViewModel != null) {

            // A response counts only when it is non-null and its status equals 1. Then the article
            // is rendered and the page-visit event is sent.
            newsViewModel.getNewsDetailResponse().observe(getViewLifecycleOwner(), new Observer<NewsDetailResponse>() {
                @Override
                public void onChanged(@Nullable NewsDetailResponse response) {
                    progressBar.setVisibility(View.GONE);
                    if(response != null && response.getStatus() != null && response.getStatus() == 1) {
                        updateUi(response);
                        triggerNewsPageVisit(response);
                    }
                }
            });

            // Any error message only hides the progress bar. Sections that were never loaded are
            // left as they were.
            newsViewModel.errorResponse.observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(@Nullable String errorMessage) {
                    progressBar.setVisibility(View.GONE);
                }
            });

            newsViewModel.getNewsCategorywiseResponse().observe(getViewLifecycleOwner(), new Observer<NewsCategorywiseResponse>() {
                @Override
                public void onChanged(@Nullable NewsCategorywiseResponse response) {
                    progressBar.setVisibility(View.GONE);
                    // Any status other than 1 hides the related-news list and its label.
                    if(response.getStatus() != null && response.getStatus() == 1) {
                        handleApidata(response);
                    }
                    else{
                        relatedNewsRecycler.setVisibility(View.GONE);
                        relatedNewsLabel.setVisibility(View.GONE);
                    }
                }
            });

            newsViewModel.getCampaignResponseMutableLiveData().observe(getViewLifecycleOwner(), new Observer<CampaignResponse>() {
                @Override
                public void onChanged(@Nullable CampaignResponse response) {
                    progressBar.setVisibility(View.GONE);
                    // Any status other than 1 hides the ad container completely.
                    if(response.getStatus() != null && response.getStatus() == 1) {
                        showAd(response);
                    } else{
                        adsLayout.setVisibility(View.GONE);
                    }
                }
            });


        }
    }

    public void sentEmail() {
        // ACTION_SENDTO with a mailto URI limits the chooser to email apps. The recipient is left
        // empty for the user to fill in.
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto","", null));
        email.putExtra(Intent.EXTRA_EMAIL, "");
        email.putExtra(Intent.EXTRA_SUBJECT, "Bahrain Radio App");
        String shareUrl = Config.getWebsiteUrl() + getString(R.string.news_detail_link) + newsId;
        // The body is the same article link that the share layout sends.
        email.putExtra(Intent.EXTRA_TEXT, shareUrl);

        startActivity(Intent.createChooser(email, "Send Email..."));
    }

    private void handleApidata(NewsCategorywiseResponse response) {
        // An empty or missing list hides the related section. A nextPage of -1 hides "See more",
        // and any other value shows it.
        if(response != null && response.getNewsList() != null && response.getNewsList().size() > 0) {
            int nextPage = response.getNextPage();
            if(nextPage == -1){
                seeMoreView.setVisibility(View.GONE);
            }
            else{
                seeMoreView.setVisibility(View.VISIBLE);
            }

            // Removes the article being shown, so it does not appear among its own related items.
            List<News> news = removeCurrentItemFromList(response.getNewsList());
            // If removing the current article leaves the list empty, for example a page holding
            // only that article, the section is hidden.
            if(news != null && news.size() > 0){
                relatedNewsRecycler.setVisibility(View.VISIBLE);
                relatedNewsLabel.setVisibility(View.VISIBLE);
            }
            else{
                relatedNewsRecycler.setVisibility(View.GONE);
                relatedNewsLabel.setVisibility(View.GONE);
            }
            // The same filtered items go into both newslist and the adapter, which keeps their
            // positions aligned for onItemClickListener.
            newslist.addAll(news);
            newsListAdapter.addAll(news);

        } else{
            relatedNewsRecycler.setVisibility(View.GONE);
            relatedNewsLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the current article from the given list in place and returns that same list. Only
     * the first match is removed. For example, with the id argument "42" and ids [40, 42, 43], the
     * result is [40, 43].
     */
    private List<News> removeCurrentItemFromList(List<News> newsList) {
        if(getArguments() == null || TextUtils.isEmpty(getArguments().getString(Constants.KEY_NEWS_ID))) {
            return newsList;
        }
        newsId = getArguments().getString(Constants.KEY_NEWS_ID);
        for(int i = 0; i< newsList.size(); i++){
            // The string argument is converted with Integer.parseInt to compare with the numeric
            // id. A non-numeric id throws NumberFormatException.
            if(newsList.get(i).getNewsId() == Integer.parseInt(newsId)) {
                newsList.remove(i);
                break;
            }
        }

        return newsList;
    }


    private void updateUi(NewsDetailResponse response) {
        News result = response.getResult();
        // A successful response without a result leaves the title, date and body as they are.
        if(result == null) {
            return;
        }

        newsTitleView.setText(result.getTitle());
        if(!TextUtils.isEmpty(result.getModifiedDate())) {
            postedOnView.setVisibility(View.VISIBLE);
            // Reformats the ISO-style "yyyy-MM-dd'T'HH:mm:ss" timestamp into the "MMM dd yyyy
            // hh:mm a" display pattern, after the posted_on prefix.
            postedOnView.setText(getString(R.string.posted_on) + " " + CommonFunctions.convertStringToDate(result.getModifiedDate(), "yyyy-MM-dd'T'HH:mm:ss", "MMM dd yyyy hh:mm a"));
        }
        else {
            postedOnView.setVisibility(View.GONE);
        }

        // The article body is a list of template blocks shown through NewsTemplateAdapter. An
        // empty or null list leaves the recycler without an adapter.
        if(result.getNewsDescription() != null && result.getNewsDescription().size() > 0) {
            newsTemplateAdapter = new NewsTemplateAdapter(getLifecycleActivity(), result.getNewsDescription());
            newsTemplatesRecycler.setAdapter(newsTemplateAdapter);
        }
    }





    private void triggerNewsPageVisit(NewsDetailResponse response) {
        // The page visit is logged with the signed-in profile's email, or with the GUEST_USER
        // value when no profile exists.
        EventCalls.newsPageVisit(MiaApplication.getInstance().getUserProfile() != null ? MiaApplication.getInstance().getUserProfile().getEmail_id() : EventCalls.ParameterValues.GUEST_USER,
                response);
    }


    private void showAd(CampaignResponse response) {
        // A null response or an empty result list hides the ad container instead of leaving it
        // blank.
        if(response == null || response.getResult() == null || response.getResult().size() <= 0) {
            adsLayout.setVisibility(View.GONE);
            return;
        }

        Random rand = new Random();
        // nextInt(size) returns a value from 0 to size-1 with equal chance. With three campaigns,
        // each has a one-in-three chance of being picked.
        int n = rand.nextInt(response.getResult().size());
        CampaignResult result = response.getResult().get(n);  //Random Campaign Result selected
        if(result == null) {
            return;
        }

        // Only the first CampaignDetail of the chosen campaign is displayed.
        CampaignDetail campaignDetail = result.getCampaignDetail().get(0); //first campaign detail to be displayed
        if(campaignDetail == null) {
            return;
        }

        // The campaign type decides the renderer: SCRIPT gives a Mobile Ads banner, DFP gives an
        // Ad Manager view, and any other type gives the custom image ad.
        if(campaignDetail.getCampaignTypeId() == Constants.SCRIPT) {
            showScriptAdd(campaignDetail);
        } else {
            if(campaignDetail.getCampaignTypeId() == Constants.DFP) {
                showDFPAd(campaignDetail);
            } else {
                showCustomAd(campaignDetail);
            }
        }

    }

    private void showCustomAd(final CampaignDetail campaignDetail) {
        // Without an image URL nothing is added, and the ad container stays in whatever state it
        // was.
        if(TextUtils.isEmpty(campaignDetail.getCampaignImageUrl())){
            return;
        }
        // The layout is inflated without a parent and then appended to adsLayout. Each call adds
        // one more view to the container.
        View customAdvView = getLayoutInflater().inflate(R.layout.layout_custom_add, null);
        SimpleDraweeView adImageView = customAdvView.findViewById(R.id.iv_ad_image);
        adImageView.setImageURI(campaignDetail.getCampaignImageUrl());
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image opens the campaign's advertisement URL with ACTION_VIEW in
                // whichever app handles it.
                String url = campaignDetail.getAdvertisementTextUrl();
                Intent openURL = new Intent(android.content.Intent.ACTION_VIEW);
                openURL.setData(Uri.parse(url));
                startActivity(openURL);
            }
        });
        adsLayout.addView(customAdvView);
    }

    /**
     * The DFP code is used as the Ad Manager ad unit id. The view is requested at MEDIUM_RECTANGLE
     * size, which is 300x250 dp.
     */
    private void showDFPAd(CampaignDetail campaignDetail) {
        if(TextUtils.isEmpty(campaignDetail.getMsgDfpCode())){
            return;
        }

        AdManagerAdView adview = new AdManagerAdView(getLifecycleActivity());
        adview.setAdSizes(AdSize.MEDIUM_RECTANGLE);
        adview.setAdUnitId(campaignDetail.getMsgDfpCode());

// Create an ad request.
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

// Start loading the ad.
        adview.loadAd(adRequest);

        adsLayout.addView(adview);
    }

    /**
     * The script field is used as the ad unit id of a standard LARGE_BANNER (320x100 dp) view.
     */
    private void showScriptAdd(CampaignDetail campaignDetail) {
        if(TextUtils.isEmpty(campaignDetail.getAdvertisementScript())){
            return;
        }
        // Copied to a final local so the anonymous initialization listener can capture it.
        final CampaignDetail campaignDetail1 = campaignDetail;

        // The banner is built, loaded and added only inside the completion callback of
        // MobileAds.initialize. Until that callback runs, no view appears in adsLayout.
        MobileAds.initialize(getLifecycleActivity(), new OnInitializationCompleteListener() {

          @Override public void onInitializationComplete(InitializationStatus initializationStatus) {
                AdView mAdView = new AdView(getLifecycleActivity());
                mAdView.setAdSize(AdSize.LARGE_BANNER);
                mAdView.setAdUnitId(campaignDetail1.getAdvertisementScript());

// Create an ad request.
                AdRequest adRequest = new AdRequest.Builder().build();

// Start loading the ad.
                mAdView.loadAd(adRequest);

                adsLayout.addView(mAdView);
          } 
        });
    }



    /**
     * Inflates the custom toolbar layout and adds it inside the given Toolbar. A null toolbar
     * leaves the screen without a back button or title.
     */
    private void setUpToolbar(Toolbar toolbar) {
        if(toolbar == null) {
            return;
        }
        View toolbarView = getLayoutInflater().inflate(R.layout.layout_toolbar, null);
        ImageButton ibBack = toolbarView.findViewById(R.id.ib_back);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is passed to the activity's onBackPressed, which pops this screen in the
                // same way as the system back key.
                getLifecycleActivity().onBackPressed();
            }
        });

        TextView title = toolbarView.findViewById(R.id.tv_toolbar_title);

        title.setText(R.string.news_details);
        toolbar.addView(toolbarView);
    }


    /**
     * Sends the link as plain text with the app name as the subject. The intent is started
     * directly, with no chooser wrapper.
     */
    private void shareIntetChooser(String link) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, link);
        startActivity(sharingIntent);
    }

}
