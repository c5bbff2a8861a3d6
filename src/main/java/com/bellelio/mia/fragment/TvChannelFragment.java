/*
 * Shows one TV channel's home screen as a vertical list of template sections, built from a channel
 * structure and then from one result per section. onCreateView reads the arguments, binds the
 * views and creates the view model and the template factory. Page 0 loads at once; other pages
 * load when setSelected is called. The structure goes to the factory, which issues the section
 * calls, and each section's LiveData result becomes a LinearLayout that handleData merges by tag
 * and sorts into the list the adapter shows. Boolean flags decide which deliveries may still build
 * a section, poll and contest votes need a login first, and a local broadcast receiver reacts to
 * login changes and program subscriptions.
 */
package com.bellelio.mia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelio.mia.InitialSetupActivity;
import com.bellelio.mia.MainActivity;
import com.bellelio.mia.R;
import com.bellelio.mia.adapter.TvChannelAdapter;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.model.pojo.BaseResponse;
import com.bellelio.mia.model.pojo.BaseResponseResultArray;
import com.bellelio.mia.model.pojo.ChannelUiStructure;
import com.bellelio.mia.model.pojo.TemplateModel;
import com.bellelio.mia.model.pojo.Tv;
import com.bellelio.mia.model.view_model.ChannelViewModel;
import com.bellelio.mia.template.Templates;
import com.bellelio.mia.template.TvTemplateFactory;
import com.bellelio.mia.template.ViewType;
import com.bellelio.mia.util.CommonFunctions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TvChannelFragment extends BaseFragment {

    /**
     * Bundle keys written by newInstance and read back in initModel.
     */
    private static final String ARG_POSITION = "POSITION";
    private static final String ARG_TV_CHANNEL = "ARG_TV_CHANNEL";
    /**
     * Container handed to the template factory and to the poll and contest removal calls, and also
     * used as the view that delayed runnables are posted on.
     */
    private LinearLayout lytParent;
    private NestedScrollView nestedScrollView;
    private ProgressBar progressBar;
    private RecyclerView recyclerTv;
    private ChannelViewModel channelViewModel;
    private TvTemplateFactory templateFactory;
    private Tv tvChannel;
    private int position;
    private TvChannelAdapter adapter;
    /**
     * The list instance the adapter holds; handleData changes it in place and then notifies, so it
     * must not be replaced once setRecycler has run.
     */
    private List<LinearLayout> channelContents;
    /**
     * Kept so onResume can post its delayed logo update on the root view.
     */
    private View view;
    /**
     * These four ids hold the last poll or contest click, so onActivityResult can retry the same
     * vote after a login.
     */
    private int contestId;
    private int contestOptionId;
    private int pollId;
    private int pollOptionId;
    /**
     * The one structure accepted by handleChannelStructure, reused by onResume and setSelected to
     * set the header logo.
     */
    private BaseResponse channelBase;

    /**
     * Page position 0 is the one onCreateView loads without waiting for setSelected.
     */
    public static TvChannelFragment newInstance(Tv tvChannel, int position) {
        TvChannelFragment fragment = new TvChannelFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_TV_CHANNEL, tvChannel);
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Casts the host to MainActivity, so a host of another type would throw ClassCastException;
     * does nothing when getLifecycleActivity returns null.
     */
    private void addFragment(Fragment fragment) {
        MainActivity activity = (MainActivity) getLifecycleActivity();
        if (activity != null) {
            activity.addFragment(fragment);
        }
    }

    /**
     * Only logs; cached section data reaches the screen through the view model's LiveData instead.
     */
    @Override
    public void cacheApiResponse(Object result) {
        Log.e("TAG", "From:: cacheApiResponse: ");
    }

    /**
     * Starts with the spinner showing and the list hidden. setRecycler needs channelContents,
     * which is why initModel must run before this.
     */
    @Override
    public void initView(View parentView) {
        nestedScrollView = parentView.findViewById(R.id.nestedScroll);
        lytParent = parentView.findViewById(R.id.lytParent);
        progressBar = parentView.findViewById(R.id.progressBar);
        recyclerTv = parentView.findViewById(R.id.recyclerTv);
        showData(false);
        setRecycler(parentView);
    }

    /**
     * Every addView call passes true, so the spinner goes away after the first section result,
     * even when the factory builds no template from it.
     */
    private void showData(boolean shouldShow) {
        if (recyclerTv != null) {
            recyclerTv.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
            progressBar.setVisibility(shouldShow ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The view model is scoped to this fragment. The adapter passed to setView exists only because
     * initView ran first; with the opposite order the factory would get null.
     */
    @Override
    public void initViewModel() {
        channelViewModel = new ViewModelProvider(this).get(ChannelViewModel.class);
        channelViewModel.setLifeCycleOwner(this);
        templateFactory = new TvTemplateFactory(channelViewModel, getLifecycleActivity(), clickListener);
        templateFactory.setView(lytParent, adapter);
    }

    /**
     * Runs on every view creation. isAlreadyLoaded, isSaved and the submit flags are not reset
     * here.
     */
    private void initModel() {
        if (getArguments() != null) {
            tvChannel = getArguments().getParcelable(ARG_TV_CHANNEL);
            position = getArguments().getInt(ARG_POSITION);
        }
        // Created before setRecycler hands it to a new adapter.
        channelContents = new ArrayList<>();
        // The new view starts empty, so every section must be allowed to be built again.
        galleryLoaded = false;
        liveProgramsLoaded = false;
        currentProgramsLoaded = false;
        recommendedProgramsLoaded = false;
        programHighlightsLoaded = false;
        weChoseForYouLoaded = false;
        latestNewsLoaded = false;
        recommendedSeriesLoaded = false;
        mostPopularLoaded = false;
        isCampaignBigBannerLoaded = false;
        isCampaignSmallBannerLoaded = false;
        isTopSliderBannerLoaded = false;
        isPollLoaded = false;
        isContestLoaded = false;
        isContestResultLoaded = false;
        isPollResultLoaded = false;
        // Any earlier registration is dropped first, so one registration remains, undone in onDestroy.
        // The receiver then outlives the view, and its handler must not assume that views exist.
        LocalBroadcastManager.getInstance(getLifecycleActivity()).unregisterReceiver(mRefreshMessageReceiver);
        LocalBroadcastManager.getInstance(getLifecycleActivity()).registerReceiver(mRefreshMessageReceiver,
                new IntentFilter("KEY_HOME_REFRESH_EVENT"));
    }

    /**
     * Each call attaches a fresh set of observers to the view lifecycle, and it runs from
     * onCreateView for page 0 and from every setSelected. The per-section flags and the tag
     * replacement in handleData stop repeated deliveries from adding a section twice.
     */
    @Override
    public void subscribeLiveData() {
        if (channelViewModel != null) {
            // handleChannelStructure accepts only the first structure until a refresh clears
            // isSaved.
            channelViewModel.getChannelStructure().observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse channelStructure) {
                    handleChannelStructure(channelStructure);
                }
            });
            // For BaseResponse sections the flag is set only for a cached result. A cached
            // delivery locks the section; a network delivery leaves it open, so a later refresh
            // result rebuilds the section and replaces it by tag.
            channelViewModel.channelGallery.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse result) {
                    if (!galleryLoaded) {
                        addView(result, Templates.Types.TEMPLATE_CHANNEL_GALLERY);
                        if (result.isFromCache())
                            galleryLoaded = true;
                    }
                }
            });
            channelViewModel.livePrograms.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse result) {
                    if (!liveProgramsLoaded) {
                        addView(result, Templates.Types.TEMPLATE_LIVE_PROGRAMS);
                        if (result.isFromCache())
                            liveProgramsLoaded = true;
                    }
                }
            });
            channelViewModel.currentPrograms.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse result) {
                    if (!currentProgramsLoaded) {
                        addView(result, Templates.Types.TEMPLATE_OUR_CURRENT_PROGRAMS);
                        if (result.isFromCache())
                            currentProgramsLoaded = true;
                    }
                }
            });
            channelViewModel.recommendedPrograms.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse result) {
                    if (!recommendedProgramsLoaded) {
                        addView(result, Templates.Types.TEMPLATE_RECOMMENDED_PROGRAMS);
                        if (result.isFromCache())
                            recommendedProgramsLoaded = true;
                    }
                }
            });
            channelViewModel.programHighlights.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse result) {
                    if (!programHighlightsLoaded) {
                        addView(result, Templates.Types.TEMPLATE_PROGRAM_HIGHLIGHTS);
                        if (result.isFromCache())
                            programHighlightsLoaded = true;
                    }
                }
            });
            channelViewModel.weChoseForYou.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse result) {
                    if (!weChoseForYouLoaded) {
                        addView(result, Templates.Types.TEMPLATE_WE_CHOSE_FOR_YOU);
                        if (result.isFromCache())
                            weChoseForYouLoaded = true;
                    }
                }
            });
            channelViewModel.latestNews.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse result) {
                    if (!latestNewsLoaded) {
                        addView(result, Templates.Types.TEMPLATE_LATEST_NEWS);
                        if (result.isFromCache())
                            latestNewsLoaded = true;
                    }
                }
            });
            // Array results are turned into a BaseResponse by the factory. These sections lock
            // after their first delivery whatever its source; only initModel, or submitPoll and
            // submitContest for their own flags, opens them again.
            channelViewModel.campaignBigBanner.observe(getViewLifecycleOwner(), new Observer<BaseResponseResultArray>() {
                @Override
                public void onChanged(@Nullable BaseResponseResultArray result) {
                    if (!isCampaignBigBannerLoaded) {
                        BaseResponse baseResponse = getBaseResponse(result);
                        addView(baseResponse, Templates.Types.TEMPLATE_CAMPAIGN_BIG_BANNER);
                        isCampaignBigBannerLoaded = true;
                    }
                }
            });
            channelViewModel.campaignSmallBanner.observe(getViewLifecycleOwner(), new Observer<BaseResponseResultArray>() {
                @Override
                public void onChanged(@Nullable BaseResponseResultArray result) {
                    if (!isCampaignSmallBannerLoaded) {
                        BaseResponse baseResponse = getBaseResponse(result);
                        addView(baseResponse, Templates.Types.TEMPLATE_SMALL_BANNER);
                        isCampaignSmallBannerLoaded = true;
                    }
                }
            });
            channelViewModel.campaignTopSliderBanner.observe(getViewLifecycleOwner(), new Observer<BaseResponseResultArray>() {
                @Override
                public void onChanged(@Nullable BaseResponseResultArray result) {
                    if (!isTopSliderBannerLoaded) {
                        BaseResponse baseResponse = getBaseResponse(result);
                        addView(baseResponse, Templates.Types.TEMPLATE_CAMPAIGN_BANNER_TOP_SLIDER);
                        isTopSliderBannerLoaded = true;
                    }
                }
            });
            // The poll flag is cleared by submitPoll, so the poll section can be rebuilt after a
            // vote.
            channelViewModel.onlinePolls.observe(getViewLifecycleOwner(), new Observer<BaseResponseResultArray>() {
                @Override
                public void onChanged(@Nullable BaseResponseResultArray result) {
                    if (!isPollLoaded) {
                        BaseResponse baseResponse = getBaseResponse(result);
                        addView(baseResponse, Templates.Types.TEMPLATE_ONLINE_POLL);
                        isPollLoaded = true;
                    }
                }
            });
            // The contest flag is cleared by submitContest, so the contest section can be rebuilt
            // after a vote.
            channelViewModel.contests.observe(getViewLifecycleOwner(), new Observer<BaseResponseResultArray>() {
                @Override
                public void onChanged(@Nullable BaseResponseResultArray result) {
                    if (!isContestLoaded) {
                        BaseResponse baseResponse = getBaseResponse(result);
                        addView(baseResponse, Templates.Types.TEMPLATE_CONTEST);
                        isContestLoaded = true;
                    }
                }
            });
            channelViewModel.recommendedSeries.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse result) {
                    if (!recommendedSeriesLoaded) {
                        addView(result, Templates.Types.TEMPLATE_RECOMMENDED_SERIES);
                        if (result.isFromCache())
                            recommendedSeriesLoaded = true;
                    }
                }
            });
            channelViewModel.mostPopular.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse result) {
                    if (!mostPopularLoaded) {
                        addView(result, Templates.Types.TEMPLATE_MOST_POPULAR);
                        if (result.isFromCache())
                            mostPopularLoaded = true;
                    }
                }
            });
            channelViewModel.contestResults.observe(getViewLifecycleOwner(), new Observer<BaseResponseResultArray>() {
                @Override
                public void onChanged(@Nullable BaseResponseResultArray result) {
                    if (!isContestResultLoaded) {
                        BaseResponse baseResponse = getBaseResponse(result);
                        addView(baseResponse, Templates.Types.TEMPLATE_CONTEST_RESULTS);
                        isContestResultLoaded = true;
                    }
                }
            });
            channelViewModel.pollResults.observe(getViewLifecycleOwner(), new Observer<BaseResponseResultArray>() {
                @Override
                public void onChanged(@Nullable BaseResponseResultArray result) {
                    if (!isPollResultLoaded) {
                        BaseResponse baseResponse = getBaseResponse(result);
                        addView(baseResponse, Templates.Types.TEMPLATE_POLL_RESULTS);
                        isPollResultLoaded = true;
                    }
                }
            });
            // The flag is set before the null check, so even a null response uses up this
            // submission. LiveData hands its latest value to every newly attached observer, and
            // that replay is ignored until submitPoll clears the flag again.
            channelViewModel.onlinePollSubmit.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse baseResponse) {
                    if (isPollSubmitted) return;
                    isPollSubmitted = true;
                    if (baseResponse != null) {
                        Toast.makeText(getContext(), baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        // The poll's view is taken out of lytParent together with the factory's
                        // poll layout and addedLayouts, and the activity is told to fetch the
                        // structure again next time.
                        channelViewModel.removeAPoll(baseResponse, pollId, lytParent,
                                templateFactory.getOnlinePollLayout(), addedLayouts);
                        MainActivity activity = (MainActivity) getLifecycleActivity();
                        if (activity != null) {
                            activity.refreshChannelStructureApiNextTime();
                        }
                    }
                }
            });
            // Unlike the poll observer, the flag is set only after a non-null response, so a null
            // response leaves the contest open for a later one.
            channelViewModel.contestSubmit.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse baseResponse) {
                    if (isContestSubmitted) return;
                    if (baseResponse != null) {
                        Toast.makeText(getContext(), baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        channelViewModel.removeAContest(baseResponse, contestId, lytParent,
                                templateFactory.getContestLayout(), addedLayouts);
                        isContestSubmitted = true;
                        MainActivity activity = (MainActivity) getLifecycleActivity();
                        if (activity != null) {
                            activity.refreshChannelStructureApiNextTime();
                        }
                    }
                }
            });
        }
    }

    /**
     * Delegates to the factory, which also owns the template layouts.
     */
    private BaseResponse getBaseResponse(BaseResponseResultArray result) {
        return templateFactory.getBaseResponse(result);
    }

    /**
     * The order is fixed: initModel prepares the arguments and the list, initView creates the
     * adapter, and initViewModel passes both on to the factory. Only page 0 starts loading here,
     * with the click overlay shown until a section appears.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_channel, container, false);
        initModel();
        initView(view);
        initViewModel();
        if (position == 0) {
            showClickInterceptOverlay(true);
            loadData();
            subscribeLiveData();
        }
        return view;
    }

    /**
     * After a 1000 ms delay the logo is applied again from channelBase; setLogoImage does nothing
     * while no structure is stored or the page is not selected.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isVisible()) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setLogoImage(channelBase);
                }
            }, 1000);
        }
    }

    /**
     * resultCode is not checked. submitPoll and submitContest test isLoggedIn again, so a login
     * that did not happen sends nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.LOGIN_REQUEST_POLL) {
            submitPoll(pollId, pollOptionId);
        } else if (requestCode == Constants.LOGIN_REQUEST_CONTEST) {
            submitContest(contestId, contestOptionId);
        }
    }

    /**
     * isAlreadyLoaded allows one load per cycle, and refreshChannelGalleryAndLivePrograms clears
     * it to force another. When online, the network structure call is delayed by 400 ms; when
     * offline, the cached structure is used. The channel id is sent as a string, for example 12
     * becomes "12".
     */
    private void loadData() {
        if (channelViewModel != null && !isAlreadyLoaded) {
            isAlreadyLoaded = true;
            if (CommonFunctions.checkInternetConnected(getLifecycleActivity())) {
                lytParent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        channelViewModel.loadChannelStructure(tvChannel.getId() + "");
                    }
                }, 400);
            } else {
                channelViewModel.loadCachedChannelStructure(tvChannel.getId() + "");
            }
        }
    }

    /**
     * Posting with a 0 ms delay queues the section calls behind the current main-thread message,
     * so they run after this observer returns. The logo is set right away.
     */
    private void handleChannelStructure(BaseResponse channelStructure) {
        if (!isSaved) {
            isSaved = true;
            channelBase = channelStructure;
            lytParent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleTemplateApiCalls(channelStructure);
                }
            }, 0);
            setLogoImage(channelStructure);
        }
    }

    /**
     * A null result is still passed on; the template factory gets whatever the observer delivered.
     */
    private void handleTemplateApiCalls(@Nullable BaseResponse result) {
        if (templateFactory != null) {
            templateFactory.makeRightApiCall(result);
        }
    }

    /**
     * Only the selected page writes the header logo, so pages that are not showing leave it alone.
     */
    private void setLogoImage(BaseResponse channelStructure) {
        if (channelStructure == null || channelStructure.getResult() == null) return;
        if (isSelected) {
            setHeaderImage(channelStructure.getResult().getLogoImage());
        }
    }

    /**
     * Nested scrolling is turned off because the list sits inside nestedScrollView. The adapter's
     * own click callback is empty; section clicks arrive through clickListener, which the factory
     * is given.
     */
    private void setRecycler(View view) {
        recyclerTv.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerTv.setLayoutManager(layoutManager);
        adapter = new TvChannelAdapter(getContext(), channelContents, new TvChannelAdapter.ClickListener() {
            @Override
            public void onClick(LinearLayout lay) {

            }
        });
        recyclerTv.setAdapter(adapter);
    }

    /**
     * Passed to the poll and contest removal calls; validateDuplicates removes entries from it by
     * tag.
     */
    List<LinearLayout> addedLayouts = new ArrayList<>();
    /**
     * As a field initializer it exists before initViewModel hands it to the factory. For POLL and
     * CONTEST, getId is the poll or contest id and getEpisodeId is the chosen option.
     */
    TvTemplateFactory.ClickListener clickListener = new TvTemplateFactory.ClickListener() {
        @Override
        public void onClick(Templates.Types type, TemplateModel templateModel) {
            if (type == null || templateModel == null || templateModel.getViewType() == null)
                return;
            switch (templateModel.getViewType()) {
                case NEWS:
                    addFragment(NewsDetailedViewFragment.newInstance(templateModel.getId() + "",
                            templateModel.getEpisodeId() + ""));
                    break;
                case EPISODE:
                    addFragment(ProgramDetailFragment.newInstance(templateModel.getEpisodeId() + "",
                            templateModel.getId() + "", false));
                    break;
                case POLL:
                    // Saved before the login check, so a login started through showAlert can retry
                    // this vote in onActivityResult.
                    pollId = templateModel.getId();
                    pollOptionId = templateModel.getEpisodeId();
                    if (isLoggedIn()) {
                        submitPoll(pollId, pollOptionId);
                    } else {
                        showAlert(Constants.LOGIN_REQUEST_POLL);
                    }
                    break;
                case SCHEDULE:
                    addFragment(ProgramDetailFragment.newInstance(templateModel.getEpisodeId() + "",
                            templateModel.getId() + "", false));
                    break;
                case PROGRAM:
                    addFragment(OurProgramDetailFragment.newInstance(templateModel.getId()));
                    break;
                case CONTEST:
                    contestId = templateModel.getId();
                    contestOptionId = templateModel.getEpisodeId();
                    if (isLoggedIn()) {
                        submitContest(contestId, contestOptionId);
                    } else {
                        showAlert(Constants.LOGIN_REQUEST_CONTEST);
                    }
                    break;
                case CAMPAIGN:
                    // Only the first campaign entry is used; its URL opens in a WebviewFragment
                    // with an empty second argument.
                    if (templateModel.getCampaignDetail() != null && templateModel.getCampaignDetail().size() > 0) {
                        String url = templateModel.getCampaignDetail().get(0).getAdvertisementTextUrl();
                        String text = templateModel.getCampaignDetail().get(0).getAdvertisementText();
                        WebviewFragment fragment = WebviewFragment.newInstance(url, "");
                        addFragment(fragment);
                    }
                    break;
            }
        }

        // Header taps open list screens; id is used only for EPISODE and PROGRAM, and title only
        // for PROGRAM.
        @Override
        public void onHeaderClick(Templates.Types type, ViewType viewType, String id, String title) {
            if (viewType == null) return;
            switch (viewType) {
                case NEWS:
                    addFragment(new NewsListFragment());
                    break;
                case EPISODE:
                    addFragment(EpisodeListFragment.newInstance(id, ""));
                    break;
                case SCHEDULE:
                    addFragment(new ProgramScheduleFragment());
                    break;
                case PROGRAM:
                    addFragment(DifferentTypeProgramFragment.newInstance(id, title));
                    break;
                default:
            }
        }
    };

    /**
     * Removes from addedLayouts every layout whose tag equals the content view's tag. Tags must be
     * Integers, because unboxing a null tag throws NullPointerException.
     */
    private void validateDuplicates(List<LinearLayout> layouts, LinearLayout contentView) {
        if (addedLayouts != null) {
            Iterator<LinearLayout> iterator = addedLayouts.iterator();
            while (iterator.hasNext()) {
                LinearLayout lay = iterator.next();
                if ((int) lay.getTag() == (int) contentView.getTag()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Inflates one empty item_tv_template per UI structure entry and appends it to lytParent. The
     * isAdded check skips inflation while the fragment is not attached.
     */
    private void createEachTemplatePlaceholder(BaseResponse channelStructure) {
        if (channelStructure == null || channelStructure.getResult() == null ||
                channelStructure.getResult().getChannelUiStructure() == null)
            return;
        if (!isAdded()) return;
        List<ChannelUiStructure> structures = channelStructure.getResult().getChannelUiStructure();
        for (ChannelUiStructure structure : structures) {
            LinearLayout lay = (LinearLayout) getLayoutInflater().inflate(R.layout.item_tv_template,
                    null, false);
            lytParent.addView(lay);
        }
    }

    /**
     * Replaces everything in lytParent with the given layouts, in the order given.
     */
    private void addSortedViews(List<LinearLayout> channelContents) {
        if (channelContents == null) return;
        lytParent.removeAllViews();
        for (LinearLayout lay : channelContents) {
            lytParent.addView(lay);
        }
    }

    /**
     * The click overlay is released only when the factory actually produces a template.
     */
    private void addView(BaseResponse result, Templates.Types types) {
        showData(true);
        TvTemplateFactory factory = templateFactory;
        if (factory != null) {
            LinearLayout template = factory.provideTemplateView(result, types);
            if (template != null) {
                handleData(template);
                showClickInterceptOverlay(false);
            }
        }
    }

    /**
     * The tag identifies a section. For example, with sections tagged 3 and 7 already in the list,
     * a new template tagged 7 removes the old 7, is appended, and the factory's sort fixes the
     * final order. An item whose tag cannot be read as an Integer is logged and stays in the list.
     */
    private void handleData(LinearLayout template) {
        Iterator itr = channelContents.iterator();
        while (itr.hasNext()) {
            LinearLayout linearLayout = (LinearLayout) itr.next();
            try {
                int tag1 = (Integer) linearLayout.getTag();
                int tag2 = (Integer) template.getTag();
                if (tag1 == tag2) {
                    itr.remove();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            channelContents.add(template);
            // The sorted result is copied before clear, so clearing channelContents cannot empty
            // it even if the factory returned that same list. The adapter is notified once when
            // the list is empty and again after it is refilled.
            List<LinearLayout> sorted = new ArrayList<>();
            sorted.addAll(templateFactory.getSortedTemplates(channelContents));
            channelContents.clear();
            adapter.notifyDataSetChanged();
            channelContents.addAll(sorted);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The request code given to doLogin is the value onActivityResult compares with
     * LOGIN_REQUEST_POLL and LOGIN_REQUEST_CONTEST.
     */
    private void showAlert(int requestCode) {
        String title = getString(R.string.login_to_continue);
        String msg = getString(R.string.login_first);
        String yes = getString(R.string.ok);
        String no = getString(R.string.cancel);
        CommonFunctions.AlertListener listener = new CommonFunctions.AlertListener() {
            @Override
            public void onNegative(DialogInterface dialog) {
                if (dialog != null)
                    dialog.dismiss();
            }

            @Override
            public void onPositive(DialogInterface dialog) {
                if (dialog != null)
                    dialog.dismiss();
                MainActivity activity = (MainActivity) getLifecycleActivity();
                if (activity != null) {
                    activity.doLogin(requestCode);
                }
            }
        };
        CommonFunctions.getInstance().showAlertDialog(getLifecycleActivity(), listener,
                title, msg, yes, no);
    }

    /**
     * Reopens isPollLoaded so the refreshed poll section can be built, and isPollSubmitted so the
     * next submit response is handled.
     */
    private void submitPoll(int pollId, int optionId) {
        if (isLoggedIn()) {
            isPollLoaded = false;
            isPollSubmitted = false;
            channelViewModel.onlinePollSubmit(pollId, optionId, 0);
        }
    }

    /**
     * Same as submitPoll, but reopens the contest flags before the contest submit call.
     */
    private void submitContest(int contestId, int optionId) {
        if (isLoggedIn()) {
            isContestLoaded = false;
            isContestSubmitted = false;
            channelViewModel.onlineContestSubmit(contestId, optionId, 0);
        }
    }

    /**
     * A request to hide always goes through. A request to show is ignored once a structure has
     * been accepted, so reselecting a page that already loaded does not block clicks.
     */
    private void showClickInterceptOverlay(boolean show) {
        MainActivity activity = (MainActivity) getLifecycleActivity();
        if (activity != null) {
            boolean isOkToShow = !show || !isSaved;
            if (isOkToShow) {
                activity.showClickInterceptOverlay(show);
            }
        }
    }

    /**
     * Set by loadData and cleared only by refreshChannelGalleryAndLivePrograms.
     */
    private boolean isAlreadyLoaded = false;
    /**
     * Written by setSelected. It controls the header logo and whether a login-status broadcast
     * restarts the app.
     */
    private boolean isSelected = false;
    private boolean isTopSliderBannerLoaded = false;
    private boolean isCampaignSmallBannerLoaded = false;
    private boolean isCampaignBigBannerLoaded = false;
    private boolean isContestSubmitted = false;
    private boolean isPollSubmitted = false;
    private boolean isContestLoaded = false;
    private boolean isContestResultLoaded = false;
    private boolean isPollResultLoaded = false;
    private boolean isPollLoaded = false;
    /**
     * Set by handleChannelStructure and cleared 100 ms into a structure refresh; it also stops
     * showClickInterceptOverlay from showing the overlay.
     */
    private boolean isSaved = false;
    private boolean isLoadedInUi = false;

    /**
     * Flags for sections fed by BaseResponse results; initModel clears them and a cached delivery
     * sets them.
     */
    private boolean galleryLoaded = false;
    private boolean liveProgramsLoaded = false;
    private boolean currentProgramsLoaded = false;
    private boolean recommendedProgramsLoaded = false;
    private boolean programHighlightsLoaded = false;
    private boolean weChoseForYouLoaded = false;
    private boolean latestNewsLoaded = false;
    private boolean recommendedSeriesLoaded = false;
    private boolean mostPopularLoaded = false;

    /**
     * Every call, whatever the value, shows the overlay, loads once, refreshes the gallery and
     * live programs, and attaches observers. The logo is applied only when the value is true.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
        showClickInterceptOverlay(true);
        loadData();
        refreshChannelGalleryAndLivePrograms();
        subscribeLiveData();
        setLogoImage(channelBase);
    }

    /**
     * Only passes the call on to the base implementation.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Does nothing before the first load. When the factory reports a stale structure, the whole
     * structure is loaded again; otherwise only the gallery and live programs are fetched again.
     */
    private void refreshChannelGalleryAndLivePrograms() {
        if (isAlreadyLoaded) {
            if (templateFactory.shouldChannelStructureToBeRefreshed()) {
                // The other flags are cleared 100 ms later, after the calls below have been issued.
                // Results that arrive in that window are still filtered by the old flag values.
                lytParent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isSaved = false;
                        galleryLoaded = false;
                        liveProgramsLoaded = false;
                    }
                }, 100);
                // Clearing the guard lets loadData fetch the structure again straight away.
                isAlreadyLoaded = false;
                loadData();
            } else {
                lytParent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        galleryLoaded = false;
                        liveProgramsLoaded = false;
                    }
                }, 100);
                templateFactory.callApiChannelGalleryRefresh();
                templateFactory.callApiLiveProgramsRefresh();
            }
        }
    }

    /**
     * Only calls the base implementation; nothing is released here.
     */
    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Matches the registration in initModel. It is tied to the fragment's lifetime, not the
     * view's.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getLifecycleActivity()).unregisterReceiver(mRefreshMessageReceiver);
    }

    /**
     * A login-status change restarts the app at InitialSetupActivity, but only when the radio tab
     * is not selected and this page is the selected tab. A program subscription reloads the
     * current-programs section.
     */
    private BroadcastReceiver mRefreshMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String type = extras.getString("KEY_REFRESH_TYPE");
                if (!TextUtils.isEmpty(type)) {
                    if (type.equals("KEY_LOGIN_STATUS")) {
                        if (!MiaApplication.getInstance().isRadioTabSelected()) {
                            if (isSelected && position == MiaApplication.getInstance().getSelectedTabPosition()) {
                                Log.e("mRefreshMessageReceiver", "isSelected");
                                // The receiver lives longer than the view, so a fragment that is
                                // not attached skips the restart.
                                if (getContext() != null) {
                                    Log.e("mRefreshMessageReceiver", "TV");
                                    Intent i = new Intent(getContext(), InitialSetupActivity.class);
                                    startActivity(i);
                                    getLifecycleActivity().finish();
                                }
                            }
                        }
                    } else if (type.equals("KEY_PROGRAM_SUBSCRIBE")) {
                        // The fragment flag and the view model's own flag are both cleared before
                        // the call, so the new result can reach the screen.
                        currentProgramsLoaded = false;
                        ChannelUiStructure channelUiStructure = templateFactory.getOurCurrentProgramsChannelUiStructure();
                        channelViewModel.isOurCurrentProgramsLoaded = false;
                        templateFactory.callApiOurCurrentPrograms(channelUiStructure);
                    }
                }
            }
        }
    };
}
