/*
 * Shows one radio channel's home screen as a list of template sections and routes taps on those
 * sections to detail screens, poll and contest submission, or the radio player service. When the
 * fragment at position 0 is created, or when setSelected is called, loadData requests the channel
 * structure: from the network after a short delay, or from the cache when offline.
 * handleChannelStructure keeps the first structure and asks RadioTemplateFactory to issue the
 * per-section requests. Each section's LiveData observer turns its response into a LinearLayout
 * through the factory, and handleData swaps it into the sorted list shown by the RecyclerView
 * adapter. Boolean flags, reset in initModel, on refresh and on submissions, decide whether a
 * later delivery may rebuild a section, and a local broadcast receiver registered for each view
 * reacts to login-status and program-subscription events.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bellelio.mia.InitialSetupActivity;
import com.bellelio.mia.MainActivity;
import com.bellelio.mia.R;
import com.bellelio.mia.adapter.TvChannelAdapter;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.model.pojo.BaseResponse;
import com.bellelio.mia.model.pojo.BaseResponseResultArray;
import com.bellelio.mia.model.pojo.CampaignDetail;
import com.bellelio.mia.model.pojo.ChannelUiStructure;
import com.bellelio.mia.model.pojo.Radio;
import com.bellelio.mia.model.pojo.TemplateModel;
import com.bellelio.mia.model.view_model.RadioChannelViewModel;
import com.bellelio.mia.room.entities.CacheApiResponse;
import com.bellelio.mia.service.ForegroundService;
import com.bellelio.mia.template.RadioTemplateFactory;
import com.bellelio.mia.template.Templates;
import com.bellelio.mia.template.ViewType;
import com.bellelio.mia.util.CommonFunctions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RadioChannelFragment extends BaseFragment {

    /**
     * Root of the inflated layout; also used as the Handler for the delayed logo update in
     * onResume and the timed player steps in handleEpisodeClick.
     */
    private View view;
    private LinearLayout lytParent;
    private NestedScrollView nestedScrollView;
    private ProgressBar progressBar;
    private RecyclerView recyclerTv;
    private TvChannelAdapter adapter;
    /**
     * Backing list for the RecyclerView; handleData refills this list in place and the field is
     * only reassigned in initModel, before setRecycler builds the adapter with it.
     */
    private List<LinearLayout> channelContents;
    private RadioChannelViewModel channelViewModel;
    /**
     * Argument keys; newInstance writes them and initModel reads them back.
     */
    private static final String ARG_TV_CHANNEL = "ARG_TV_CHANNEL";
    private static final String ARG_POSITION = "POSITION";
    private Radio tvChannel;
    /**
     * Tab index from the arguments; only position 0 starts loading in onCreateView, and the
     * refresh receiver compares it with the application's selected tab position.
     */
    private int position;
    /**
     * Poll and contest choices are kept in fields so onActivityResult can resubmit the same choice
     * after the login screen returns.
     */
    private int pollId;
    private int pollOptionId;
    private int contestId;
    private int contestOptionId;
    /**
     * Becomes true when the first channel structure is handled, so later structure deliveries are
     * ignored until a refresh clears it; while true, showClickInterceptOverlay(true) does not show
     * the overlay.
     */
    private boolean isSaved = false;
    /**
     * First structure response; its result supplies the header logo.
     */
    private BaseResponse channelBase;
    private boolean isLoadedInUi = false;
    private RadioTemplateFactory templateFactory;
    /**
     * Receives taps from the templates built by RadioTemplateFactory; item taps are dispatched on
     * the model's ViewType, header taps open the matching list screen.
     */
    RadioTemplateFactory.ClickListener templateClickListener = new RadioTemplateFactory.ClickListener() {
        @Override
        public void onClick(Templates.Types type, TemplateModel model) {
            // A tap without a type, a model or a view type does nothing.
            if (type != null && model != null && model.getViewType() != null) {
                switch (model.getViewType()) {
                    case NEWS:
                        // The model's id and episode id are passed as strings, e.g. id 12 and
                        // episode id 40 become "12" and "40".
                        NewsDetailedViewFragment newsDetailedViewFragment =
                                NewsDetailedViewFragment.newInstance(
                                        "" + model.getId(), "" + model.getEpisodeId());
                        addFragment(newsDetailedViewFragment);
                        break;
                    case CONTEST:
                        // For contests the model id is the contest and the episode id carries the
                        // chosen option; both are stored before the login check so a later login
                        // can resubmit them.
                        contestId = model.getId();
                        contestOptionId = model.getEpisodeId();
                        if (isLoggedIn()) {
                            submitContest(contestId, contestOptionId);
                        } else {
                            // The contest request code is passed through to the login flow and
                            // matched again in onActivityResult.
                            showAlert(Constants.LOGIN_REQUEST_CONTEST);
                        }
                        break;
                    case CAMPAIGN:
                        // Only the first campaign detail is used; a null or empty detail list
                        // opens nothing.
                        if (model.getCampaignDetail() != null && model.getCampaignDetail().size() > 0) {
                            String url = ((CampaignDetail) model.getCampaignDetail().get(0)).getAdvertisementTextUrl();
                            String title = ((CampaignDetail) model.getCampaignDetail().get(0)).getAdvertisementText();
                            // Opens the first detail's advertisement URL with an empty second
                            // argument.
                            WebviewFragment fragment =
                                    WebviewFragment.newInstance(url, "");
                            addFragment(fragment);
                        }
                        break;
                    case EPISODE:
                        ProgramDetailFragment fragment =
                                ProgramDetailFragment.newInstance(
                                        "" + model.getEpisodeId(), "" + model.getId(), false);
                        addFragment(fragment);
                        break;
                    // Schedule taps go through handleEpisodeClick, which separates the dummy live
                    // entry from ordinary episodes.
                    case SCHEDULE:
                        handleEpisodeClick(type, model);
                        break;
                    case POLL:
                        // Same pattern as contests: the episode id field carries the chosen poll
                        // option.
                        pollId = model.getId();
                        pollOptionId = model.getEpisodeId();
                        if (isLoggedIn()) {
                            submitPoll(pollId, pollOptionId);
                        } else {
                            showAlert(Constants.LOGIN_REQUEST_POLL);
                        }
                        break;
                    case PROGRAM:
                        OurProgramDetailFragment detailFragment =
                                OurProgramDetailFragment.newInstance(model.getId());
                        addFragment(detailFragment);

                        break;
                }
            }
        }

        // Maps a section header's "view all" tap to a list screen; the id and viewAllType strings
        // are forwarded only to the episode and program lists.
        @Override
        public void onHeaderClick(Templates.Types type, ViewType viewType, String id, String viewAllType) {
            if (viewType != null) {
                BaseFragment fragment = null;
                switch (viewType) {
                    case EPISODE:
                        fragment = EpisodeListFragment.newInstance(id, "");
                        break;
                    case NEWS:
                        fragment = new NewsListFragment();
                        break;
                    case SCHEDULE:
                        fragment = new ProgramScheduleFragment();
                        break;
                    case PROGRAM:
                        fragment = DifferentTypeProgramFragment.newInstance(id, viewAllType);
                        break;
                    // Any other view type leaves fragment null, so nothing is opened.
                    default:
                }
                if (fragment != null) {
                    addFragment(fragment);
                }
            }
        }
    };
    /**
     * Debounce for the dummy live entry; cleared on a tap and restored 6000 ms later in
     * handleEpisodeClick.
     */
    private boolean isDummyLiveClickable = true;
    /**
     * Shared with the view model's removeAPoll and removeAContest calls together with the poll and
     * contest layouts.
     */
    List<LinearLayout> removedLayouts = new ArrayList<>();
    /**
     * Guards loadData so the structure is requested only once until
     * refreshChannelGalleryAndLivePrograms clears it.
     */
    private boolean isAlreadyLoaded = false;
    /**
     * Only a selected channel updates the header logo and reacts to the login-status broadcast.
     */
    private boolean isSelected = false;
    /**
     * Banner, poll and contest flags become true on the first delivery, so later deliveries for
     * those sections are ignored until the flag is cleared again.
     */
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
     * Content flags are set from response.isFromCache(): a network response is rendered and still
     * lets later deliveries through, while a cached response blocks further rebuilds of that
     * section.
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
     * Stores the channel and tab position as arguments so they are read back in initModel when the
     * view is created.
     */
    public static RadioChannelFragment newInstance(Radio tvChannel, int position) {
        RadioChannelFragment fragment = new RadioChannelFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_TV_CHANNEL, tvChannel);
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * After a login round trip, resubmits the stored choice that matches the request code;
     * submitPoll and submitContest check isLoggedIn again, so nothing is sent if the user is still
     * logged out.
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

    @Override
    public void initViewModel() {
        // The view model is scoped to this fragment, and the template factory shares it to issue
        // section requests.
        channelViewModel = new ViewModelProvider(this).get(RadioChannelViewModel.class);
        channelViewModel.setLifeCycleOwner(this);
        templateFactory = new RadioTemplateFactory(channelViewModel, getLifecycleActivity(), templateClickListener);
        // Needs lytParent and adapter, which is why onCreateView calls initView before
        // initViewModel.
        templateFactory.setView(lytParent, adapter);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initModel creates channelContents, initView builds the adapter around it,
        // and initViewModel hands that adapter to the factory.
        view = inflater.inflate(R.layout.fragment_channel, container, false);
        initModel();
        initView(view);
        initViewModel();
        // Only the first tab loads and subscribes at once; other tabs wait until setSelected is
        // called.
        if (position == 0) {
            showClickInterceptOverlay(true);
            loadData();
            subscribeLiveData();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The logo is applied 500 ms later and only if a structure has already arrived and this
        // channel is selected.
        if (isVisible()) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setLogoImage(channelBase);
                }
            }, 500);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in initModel, which runs on every onCreateView, so each view
        // registers the receiver once and removes it here.
        LocalBroadcastManager.getInstance(getLifecycleActivity()).unregisterReceiver(mRefreshMessageReceiver);
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Called when this channel's tab is chosen: shows the overlay, loads the structure if not yet
     * loaded, otherwise refreshes gallery and live programs, then subscribes. Each call adds
     * another set of observers; the loaded flags and tag replacement in handleData keep repeated
     * deliveries from duplicating sections.
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        showClickInterceptOverlay(true);
        loadData();
        refreshChannelGalleryAndLivePrograms();
        subscribeLiveData();
        setLogoImage(channelBase);
    }

    /**
     * Sets the header image only for a selected channel whose structure result is present.
     */
    private void setLogoImage(BaseResponse channelBase) {
        if (channelBase != null && channelBase.getResult() != null) {
            if (isSelected) {
                setHeaderImage(channelBase.getResult().getLogoImage());
            }
        }
    }

    /**
     * Does nothing before the first load; afterwards it either reloads the whole structure or only
     * re-requests the gallery and live programs, depending on the factory.
     */
    private void refreshChannelGalleryAndLivePrograms() {
        if (isAlreadyLoaded) {
            if (templateFactory.shouldChannelStructureToBeRefreshed()) {
                // isAlreadyLoaded is cleared at once so loadData below reloads the structure. The
                // other flags are reset 100 ms later, before the delayed structure request returns.
                isAlreadyLoaded = false;
                lytParent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isSaved = false;
                        galleryLoaded = false;
                        liveProgramsLoaded = false;
                    }
                }, 100);
                loadData();
            } else {
                // Same 100 ms reset as above, but only the two refreshed sections are reopened for
                // rebuilding.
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

    @Override
    public void initView(View view) {
        // Looks up the views used by the other methods; showData(false) shows the progress bar
        // until the first section is added.
        nestedScrollView = view.findViewById(R.id.nestedScroll);
        lytParent = view.findViewById(R.id.lytParent);
        progressBar = view.findViewById(R.id.progressBar);
        recyclerTv = view.findViewById(R.id.recyclerTv);
        showData(false);
        setRecycler(view);
    }

    @Override
    public void subscribeLiveData() {
        if (channelViewModel != null) {
            // Observers are tied to the view lifecycle, so they stop delivering once onDestroyView
            // runs.
            channelViewModel.getChannelStructure().observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse response) {
                    handleChannelStructure(response);
                }
            });

            channelViewModel.channelGallery.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse response) {
                    // Example: a network delivery renders the gallery and leaves galleryLoaded
                    // false; a later cached delivery renders again and sets it true, so further
                    // deliveries are skipped.
                    if (!galleryLoaded) {
                        addView(response, Templates.Types.TEMPLATE_CHANNEL_GALLERY);
                        galleryLoaded = response.isFromCache();
                    }
                }
            });
            channelViewModel.livePrograms.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse response) {
                    if (!liveProgramsLoaded) {
                        addView(response, Templates.Types.TEMPLATE_LIVE_PROGRAMS);
                        liveProgramsLoaded = response.isFromCache();
                    }
                }
            });
            channelViewModel.currentPrograms.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse response) {
                    if (!currentProgramsLoaded) {
                        addView(response, Templates.Types.TEMPLATE_OUR_CURRENT_PROGRAMS);
                        currentProgramsLoaded = response.isFromCache();
                    }
                }
            });
            channelViewModel.recommendedPrograms.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse response) {
                    if (!recommendedProgramsLoaded) {
                        addView(response, Templates.Types.TEMPLATE_RECOMMENDED_PROGRAMS);
                        recommendedProgramsLoaded = response.isFromCache();
                    }
                }
            });
            channelViewModel.programHighlights.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse response) {
                    if (!programHighlightsLoaded) {
                        addView(response, Templates.Types.TEMPLATE_PROGRAM_HIGHLIGHTS);
                        programHighlightsLoaded = response.isFromCache();
                    }
                }
            });
            channelViewModel.weChoseForYou.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse response) {
                    if (!weChoseForYouLoaded) {
                        addView(response, Templates.Types.TEMPLATE_WE_CHOSE_FOR_YOU);
                        weChoseForYouLoaded = response.isFromCache();
                    }
                }
            });
            channelViewModel.latestNews.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse response) {
                    if (!latestNewsLoaded) {
                        addView(response, Templates.Types.TEMPLATE_LATEST_NEWS);
                        latestNewsLoaded = response.isFromCache();
                    }
                }
            });

            channelViewModel.campaignBigBanner.observe(getViewLifecycleOwner(), new Observer<BaseResponseResultArray>() {
                @Override
                public void onChanged(@Nullable BaseResponseResultArray responseResultArray) {
                    if (!isCampaignBigBannerLoaded) {
                        // Array responses are converted through the factory into the BaseResponse
                        // shape that addView expects.
                        BaseResponse baseResponse = getBaseResponse(responseResultArray);
                        addView(baseResponse, Templates.Types.TEMPLATE_CAMPAIGN_BIG_BANNER);
                        isCampaignBigBannerLoaded = true;
                    }
                }
            });
            channelViewModel.campaignSmallBanner.observe(getViewLifecycleOwner(), new Observer<BaseResponseResultArray>() {
                @Override
                public void onChanged(@Nullable BaseResponseResultArray responseResultArray) {
                    if (!isCampaignSmallBannerLoaded) {
                        BaseResponse baseResponse = getBaseResponse(responseResultArray);
                        addView(baseResponse, Templates.Types.TEMPLATE_SMALL_BANNER);
                        isCampaignSmallBannerLoaded = true;
                    }
                }
            });
            channelViewModel.campaignTopSliderBanner.observe(getViewLifecycleOwner(), new Observer<BaseResponseResultArray>() {
                @Override
                public void onChanged(@Nullable BaseResponseResultArray responseResultArray) {
                    if (!isTopSliderBannerLoaded) {
                        BaseResponse baseResponse = getBaseResponse(responseResultArray);
                        addView(baseResponse, Templates.Types.TEMPLATE_CAMPAIGN_BANNER_TOP_SLIDER);
                        isTopSliderBannerLoaded = true;
                    }
                }
            });
            channelViewModel.onlinePolls.observe(getViewLifecycleOwner(), new Observer<BaseResponseResultArray>() {
                @Override
                public void onChanged(@Nullable BaseResponseResultArray responseResultArray) {
                    if (!isPollLoaded) {
                        BaseResponse baseResponse = getBaseResponse(responseResultArray);
                        addView(baseResponse, Templates.Types.TEMPLATE_ONLINE_POLL);
                        isPollLoaded = true;
                    }
                }
            });
            channelViewModel.contests.observe(getViewLifecycleOwner(), new Observer<BaseResponseResultArray>() {
                @Override
                public void onChanged(@Nullable BaseResponseResultArray responseResultArray) {
                    if (!isContestLoaded) {
                        BaseResponse baseResponse = getBaseResponse(responseResultArray);
                        addView(baseResponse, Templates.Types.TEMPLATE_CONTEST);
                        isContestLoaded = true;
                    }
                }
            });
            channelViewModel.recommendedSeries.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse response) {
                    if (!recommendedSeriesLoaded) {
                        addView(response, Templates.Types.TEMPLATE_RECOMMENDED_SERIES);
                        recommendedSeriesLoaded = response.isFromCache();
                    }
                }
            });
            channelViewModel.mostPopular.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse response) {
                    if (!mostPopularLoaded) {
                        addView(response, Templates.Types.TEMPLATE_MOST_POPULAR);
                        mostPopularLoaded = response.isFromCache();
                    }
                }
            });
            channelViewModel.contestResults.observe(getViewLifecycleOwner(), new Observer<BaseResponseResultArray>() {
                @Override
                public void onChanged(@Nullable BaseResponseResultArray responseResultArray) {
                    if (!isContestResultLoaded) {
                        BaseResponse baseResponse = getBaseResponse(responseResultArray);
                        addView(baseResponse, Templates.Types.TEMPLATE_CONTEST_RESULTS);
                        isContestResultLoaded = true;
                    }
                }
            });
            channelViewModel.pollResults.observe(getViewLifecycleOwner(), new Observer<BaseResponseResultArray>() {
                @Override
                public void onChanged(@Nullable BaseResponseResultArray responseResultArray) {
                    if (!isPollResultLoaded) {
                        BaseResponse baseResponse = getBaseResponse(responseResultArray);
                        addView(baseResponse, Templates.Types.TEMPLATE_POLL_RESULTS);
                        isPollResultLoaded = true;
                    }
                }
            });
            channelViewModel.onlinePollSubmit.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse response) {
                    // The flag is set before the null check, so the first delivery after a submit
                    // is consumed even when it carries no response.
                    if (isPollSubmitted) {
                        return;
                    }
                    isPollSubmitted = true;
                    if (response != null) {
                        Toast.makeText(getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                        // Shows the server message, then lets the view model remove the answered
                        // poll from the poll layout using the stored poll id.
                        channelViewModel.removeAPoll(response, pollId,
                                lytParent, templateFactory.getOnlinePollLayout(), removedLayouts);
                    }
                }
            });
            channelViewModel.contestSubmit.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse response) {
                    // Unlike the poll observer, the contest flag is set only after a non-null
                    // response, so a null delivery leaves the observer waiting for the next one.
                    if (!isContestSubmitted) {
                        if (response != null) {
                            Toast.makeText(getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                            channelViewModel.removeAContest(response, contestId,
                                    lytParent, templateFactory.getContestLayout(), removedLayouts);
                            isContestSubmitted = true;
                        }
                    }
                }
            });
        }
    }

    /**
     * Delegates the array-to-single response conversion to the template factory.
     */
    private BaseResponse getBaseResponse(BaseResponseResultArray responseResultArray) {
        return templateFactory.getBaseResponse(responseResultArray);
    }

    @Override
    public void cacheApiResponse(Object response) {
        Log.e("TAG", "From:: cacheApiResponse: ");
        CacheApiResponse apiResponse = new CacheApiResponse();
        apiResponse.setApiName("Channel/5/Structure");
        apiResponse.setResponse(new Gson().toJson(response));
        channelViewModel.insert(apiResponse);
        channelViewModel.getCachedApiResponse("Channel/5/Structure");
    }

    /**
     * Reads the channel and position arguments and resets every section flag, because the new view
     * starts with an empty list.
     */
    private void initModel() {
        if (getArguments() != null) {
            tvChannel = getArguments().getParcelable(ARG_TV_CHANNEL);
            position = getArguments().getInt(ARG_POSITION);
        }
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
        // Listens on the local broadcast channel for refresh events; unregistered in
        // onDestroyView.
        LocalBroadcastManager.
                getInstance(getLifecycleActivity()).
                registerReceiver(mRefreshMessageReceiver, new IntentFilter("KEY_HOME_REFRESH_EVENT"));
    }

    /**
     * Only the first structure after a reset is used: it is stored for the logo and then handed to
     * the factory.
     */
    private void handleChannelStructure(BaseResponse response) {
        if (!isSaved) {
            isSaved = true;
            channelBase = response;
            // A zero delay posts the template requests to the message queue, so they start after
            // the current observer callback has returned.
            lytParent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleTemplateApiCalls(response);
                }
            }, 0);
            setLogoImage(channelBase);
        }
    }

    /**
     * makeRightApiCall uses the structure to start the section requests whose results reach the
     * observers registered in subscribeLiveData.
     */
    private void handleTemplateApiCalls(@Nullable BaseResponse response) {
        if (templateFactory != null) {
            templateFactory.makeRightApiCall(response);
        }
    }

    private void loadData() {
        // Sets isAlreadyLoaded immediately, so a repeated call during the 400 ms delay does not
        // schedule a second request.
        if (channelViewModel != null && !isAlreadyLoaded) {
            isAlreadyLoaded = true;
            if (CommonFunctions.checkInternetConnected(getLifecycleActivity())) {
                // The 400 ms delay is longer than the 100 ms flag reset in
                // refreshChannelGalleryAndLivePrograms, so the flags are cleared before the new
                // structure is requested.
                lytParent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        channelViewModel.loadChannelStructure("" + tvChannel.getId());
                    }
                }, 400);
            } else {
                // Offline, the cached structure is requested at once with no delay.
                channelViewModel.loadCachedChannelStructure("" + tvChannel.getId());
            }
        }
    }

    /**
     * Asks the user to log in; cancelling only dismisses the dialog, confirming starts the login
     * flow with the given request code.
     */
    private void showAlert(final int code) {
        String title = getString(R.string.login_to_continue);
        String message = getString(R.string.login_first);
        String positiveText = getString(R.string.ok);
        String negativeText = getString(R.string.cancel);
        CommonFunctions.getInstance().showAlertDialog(getLifecycleActivity(), new CommonFunctions.AlertListener() {
            @Override
            public void onNegative(DialogInterface dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onPositive(DialogInterface dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                MainActivity mainActivity =
                        (MainActivity) RadioChannelFragment.this.getLifecycleActivity();
                if (mainActivity != null) {
                    // The code passed here is the one onActivityResult compares with the poll and
                    // contest request codes.
                    mainActivity.doLogin(code);
                }
            }
        }, title, message, positiveText, negativeText);
    }

    /**
     * Clears both contest flags before sending, so the contest section can be rebuilt and the next
     * submit result is handled once.
     */
    private void submitContest(int id, int contestOption) {
        if (isLoggedIn()) {
            isContestLoaded = false;
            isContestSubmitted = false;
            channelViewModel.onlineContestSubmit(id, contestOption, 0);
        }
    }

    /**
     * Same as submitContest for polls: both flags are cleared so the submit observer handles the
     * next result.
     */
    private void submitPoll(int id, int pollOption) {
        if (isLoggedIn()) {
            isPollLoaded = false;
            isPollSubmitted = false;
            channelViewModel.onlinePollSubmit(id, pollOption, 0);
        }
    }

    /**
     * Rows are the section LinearLayouts in channelContents; the row click listener is empty, so
     * taps are handled only by the templates inside each row.
     */
    private void setRecycler(View view) {
        recyclerTv.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());
        recyclerTv.setLayoutManager(manager);
        adapter = new TvChannelAdapter(getContext(), channelContents, new TvChannelAdapter.ClickListener() {
            @Override
            public void onClick(LinearLayout linearLayout) {
            }
        });
        recyclerTv.setAdapter(adapter);
    }

    /**
     * A null model is ignored; the dummy live entry restarts the player service, and any other
     * schedule item opens its program detail.
     */
    private void handleEpisodeClick(Templates.Types type, TemplateModel model) {
        if (model != null) {
            // -102 for both ids marks the dummy live entry: (re)start the radio player service
            if (model.getEpisodeId() == -102
                    && model.getId() == -102) {
                if (isDummyLiveClickable) {
                    isDummyLiveClickable = false;
                    // Assumes the hosting activity is MainActivity, which provides the service
                    // check and the player controls.
                    final MainActivity lifecycleActivity = (MainActivity) getLifecycleActivity();
                    // A running service is sent the stop action first so the start that follows
                    // begins a fresh stream.
                    if (lifecycleActivity.isServiceRunning(ForegroundService.class)) {
                        initRadioPlayerService("com.truiton.foregroundservice.action.stop", model);
                    }
                    // Timed sequence: stop now, start in the foreground after 300 ms, then open
                    // the player UI after 600 ms.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initRadioPlayerService("com.truiton.foregroundservice.action.startforeground", model);
                            MiaApplication.getInstance().setRadioSourceUrl(true);
                        }
                    }, 300);
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lifecycleActivity.handleRadioPlayer();
                        }
                    }, 600);
                }
                // Scheduled on every dummy tap, including ignored ones, so each tap restores
                // clickability 6000 ms after it.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isDummyLiveClickable = true;
                    }
                }, 6000);
            } else {
                ProgramDetailFragment fragment =
                        ProgramDetailFragment.newInstance(
                                "" + model.getEpisodeId(), "" + model.getId(), false);
                addFragment(fragment);
            }
        }
    }


    /**
     * Navigation goes through MainActivity; nothing happens when the fragment has no activity.
     */
    private void addFragment(Fragment fragment) {
        MainActivity activity = (MainActivity) getLifecycleActivity();
        if (activity != null) {
            activity.addFragment(fragment);
        }
    }

    /**
     * Hides the progress bar first, so it goes away even if the factory returns no layout; the
     * overlay is removed only when a layout is actually added.
     */
    private void addView(BaseResponse response, Templates.Types viewType) {
        showData(true);
        if (templateFactory != null) {
            LinearLayout linearLayout = templateFactory.provideTemplateView(response, viewType);
            if (linearLayout != null) {
                handleData(linearLayout);
                showClickInterceptOverlay(false);

            }
        }
    }

    /**
     * Keeps at most one layout per integer tag: an older layout with the new layout's tag is
     * dropped before the new one is added and the list re-sorted.
     */
    private void handleData(LinearLayout linearLayout) {
        Iterator<LinearLayout> layoutIterator = channelContents.iterator();
        while (layoutIterator.hasNext()) {
            LinearLayout iteratorLayout = layoutIterator.next();
            try {
                // Tags are cast to int; a layout whose tag is missing or not an Integer throws,
                // the exception is caught, and that entry is kept.
                int currentTag = Integer.valueOf((int) iteratorLayout.getTag());
                int newTag = Integer.valueOf((int) linearLayout.getTag());
                // Example: existing tags [3, 7] and a new layout tagged 7 leave [3] here; adding
                // the new one and sorting gives both tags back with the updated 7.
                if (currentTag == newTag) {
                    layoutIterator.remove();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            channelContents.add(linearLayout);
            List<LinearLayout> linearLayouts = new ArrayList<>();
            // The factory decides section order; the sorted copy is taken before the backing list
            // is cleared.
            linearLayouts.addAll(templateFactory.getSortedTemplates(channelContents));
            channelContents.clear();
            // The adapter is notified after clearing and again after refilling, so it never reads
            // the list while it holds only part of the sections.
            adapter.notifyDataSetChanged();
            channelContents.addAll(linearLayouts);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces every child of lytParent with the given layouts in list order; a null list leaves
     * the container unchanged.
     */
    private void addSortedViews(List<LinearLayout> channelContents) {
        if (channelContents != null) {
            lytParent.removeAllViews();
            for (LinearLayout contentData : channelContents) {
                lytParent.addView(contentData);
            }
        }
    }

    /**
     * Packs the model's ids, stream URL, image, title and description as extras and starts
     * ForegroundService with the given action; skipped when no activity is attached.
     */
    private void initRadioPlayerService(String action, TemplateModel model) {
        if (getLifecycleActivity() != null) {
            Intent startIntent = new Intent(getLifecycleActivity(), ForegroundService.class);
            startIntent.setAction(action);
            Bundle bundle = new Bundle();
            bundle.putString(Constants.KEY_EPISODE_ID, "" + model.getEpisodeId());
            bundle.putString(Constants.KEY_PROGRAM_ID, "" + model.getId());
            bundle.putString(Constants.KEY_PLAYER_URL, model.getStreamUrl());
            bundle.putString(Constants.KEY_IMAGE_URL, model.getImageUrl());
            bundle.putString("KEY_TITLE", model.getTitle());
            bundle.putString("KEY_SUBTITLE", model.getDescription());
            startIntent.putExtras(bundle);
            getLifecycleActivity().startService(startIntent);
        }
    }

    /**
     * true shows the list and hides the progress bar, false does the reverse; does nothing before
     * initView has found the views.
     */
    private void showData(boolean b) {
        if (recyclerTv != null) {
            recyclerTv.setVisibility(b ? View.VISIBLE : View.GONE);
            progressBar.setVisibility(b ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Adds one empty item_tv_template layout to lytParent for each entry in the structure's
     * channel UI list.
     */
    private void createEachTemplatePlaceholder(BaseResponse response) {
        if (response != null && response.getResult() != null
                && response.getResult().getChannelUiStructure() != null) {
            // getLayoutInflater needs an attached fragment, so a detached fragment returns before
            // inflating.
            if (!isAdded()) {
                return;
            }
            for (ChannelUiStructure structure : response.getResult().getChannelUiStructure()) {
                LinearLayout linearLayout = (LinearLayout) getLayoutInflater().
                        inflate(R.layout.item_tv_template, null, false);
                lytParent.addView(linearLayout);
            }
        }
    }

    /**
     * Showing is skipped once the structure has been handled; hiding is always passed to
     * MainActivity.
     */
    private void showClickInterceptOverlay(boolean visible) {
        MainActivity mainActivity = (MainActivity) getLifecycleActivity();
        if (mainActivity != null) {
            if (visible && isSaved) {

            } else {
                mainActivity.showClickInterceptOverlay(visible);
            }
        }
    }

    /**
     * Handles home refresh events by the KEY_REFRESH_TYPE extra; missing extras or an empty type
     * are ignored.
     */
    private BroadcastReceiver mRefreshMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String evenType = bundle.getString("KEY_REFRESH_TYPE");
                if (!TextUtils.isEmpty(evenType)) {

                    if (evenType.equals("KEY_LOGIN_STATUS")) {
                        // Only the selected channel on the currently selected radio tab reacts, so
                        // just one fragment restarts the app flow.
                        if (MiaApplication.getInstance().isRadioTabSelected() && isSelected
                                && position == MiaApplication.getInstance().getSelectedTabPosition()) {
                            Log.e("mRefreshMessageReceiver", "isSelected");
                            if (getContext() != null) {
                                Log.e("mRefreshMessageReceiver", "RADIO");
                                // Opens InitialSetupActivity and finishes the current activity
                                // after a login-status change.
                                Intent intent1 = new Intent(getContext(), InitialSetupActivity.class);
                                startActivity(intent1);
                                getLifecycleActivity().finish();
                            }
                        }
                    } else if (evenType.equals("KEY_PROGRAM_SUBSCRIBE")) {
                        // Clears the flag first so the re-requested current programs rebuild their
                        // section.
                        currentProgramsLoaded = false;
                        ChannelUiStructure ui = templateFactory.getOurCurrentProgramsChannelUiStructure();
                        templateFactory.callApiOurCurrentPrograms(ui);
                    }
                }
            }
        }
    };
}
