/*
 * Shows one anchor's profile and a paged list of their episodes, keyed by the anchor id stored in
 * the fragment arguments. onCreateView runs initView, initViewModel, loadData and
 * subscribeLiveData in that order, so the views and view model exist before the first requests and
 * observers. Anchor details and episode pages arrive through two LiveData streams on the view
 * model. Each episode page is appended to both the local episodes list and the adapter. Scrolling
 * and a local broadcast both lead back to the same page request and share currentPage, isLastPage
 * and isLoading.
 */
package com.bellelio.mia.fragment;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bellelio.mia.MainActivity;
import com.bellelio.mia.R;
import com.bellelio.mia.adapter.EpisodesAdapter;
import com.bellelio.mia.analytics.EventCalls;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.listener.SingleClickListener;
import com.bellelio.mia.model.pojo.Anchor;
import com.bellelio.mia.model.pojo.AnchorDetailsResponse;
import com.bellelio.mia.model.pojo.Episode;
import com.bellelio.mia.model.pojo.EpisodesResponse;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.model.view_model.OurTeamViewModel;
import com.bellelio.mia.template.LocalViewType;
import com.bellelio.mia.util.PaginationScrollListener;

import java.util.ArrayList;
import java.util.List;

public class AnchorDetailFragment extends BaseFragment implements SingleClickListener {

    TextView anchorNameView;
    TextView readMoreButton;
    TextView videoCountView;
    SimpleDraweeView anchorPhoto;
    RelativeLayout parentLayout;
    TextView experienceLabel;
    TextView experienceView;
    View experienceDivider;
    RecyclerView videosRecyclerView;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    TextView instagramButton;
    /**
     * Holds the same items in the same order as the adapter, because onItemClickListener reads
     * episode and program ids from it by adapter position.
     */
    List<Episode> episodes;

    private OurTeamViewModel viewModel;

    private EpisodesAdapter episodesAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * One-based number of the next page to request. It goes up only after a non-empty page
     * arrives.
     */
    int currentPage = 1;
    /**
     * Set when a page comes back empty. Episode requests are then skipped until initView or the
     * broadcast receiver resets it.
     */
    private boolean isLastPage = false;
    private boolean isLoading = false;
    boolean experienceExpanded = false;
    /**
     * Restarts paging from page 1 when the KEY_EPISODE_UPDATE local broadcast arrives. It clears
     * both the adapter and the list so positions stay aligned, and it requests episodes only, not
     * anchor details.
     */
    private BroadcastReceiver updateVideos = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            currentPage = 1;
            isLastPage = false;
            isLoading = false;
            if (episodesAdapter != null) {
                episodesAdapter.removeAllData();
            }
            if (episodes != null) {
                episodes.clear();
            }
            if (viewModel != null && getArguments() != null && !TextUtils.isEmpty(getArguments().getString(Constants.KEY_ANCHOR_ID))) {
                progressBar.setVisibility(View.VISIBLE);
                RequestParams params = new RequestParams(String.valueOf(currentPage), Constants.PAGE_SIZE);
                params.setAnchorId(getArguments().getString(Constants.KEY_ANCHOR_ID));
                if (!isLastPage) {
                    viewModel.getEpisodesData(params);
                }
            }
        }
    };

    public AnchorDetailFragment() {

    }

    /**
     * The stored id is required: loadData and the broadcast receiver skip all requests when it is
     * null or empty.
     */
    public static AnchorDetailFragment newInstance(String anchorId) {
        AnchorDetailFragment fragment = new AnchorDetailFragment();
        Bundle args = new Bundle();
        args.putString(Constants.KEY_ANCHOR_ID, anchorId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        // Paging state and the list are reset for every new view, because the fragment's fields
        // can outlive an earlier view.
        episodes = new ArrayList<>();
        currentPage = 1;
        isLastPage = false;
        isLoading = false;
        progressBar = view.findViewById(R.id.progress_bar);
        anchorPhoto = view.findViewById(R.id.iv_anchor_photo);
        anchorNameView = view.findViewById(R.id.tv_anchor_name);
        videoCountView = view.findViewById(R.id.tv_video_count);
        parentLayout = view.findViewById(R.id.rl_parent);
        experienceLabel = view.findViewById(R.id.tv_experience_label);
        experienceDivider = view.findViewById(R.id.view2);
        experienceView = view.findViewById(R.id.tv_experience);
        readMoreButton = view.findViewById(R.id.tv_read_more);
        videosRecyclerView = view.findViewById(R.id.rv_videos);
        toolbar = view.findViewById(R.id.toolbar);
        instagramButton = view.findViewById(R.id.tv_instagram);

        setUpToolbar(toolbar);

        // Hides the activity's own toolbar so that only the one built in setUpToolbar is shown.
        if (getLifecycleActivity() instanceof MainActivity) {
            ((MainActivity) getLifecycleActivity()).setToolBarVisibility(false);
        }

        mLayoutManager = new LinearLayoutManager(getLifecycleActivity());
        videosRecyclerView.setLayoutManager(mLayoutManager);
        episodesAdapter = new EpisodesAdapter(getLifecycleActivity(), this);
        videosRecyclerView.setAdapter(episodesAdapter);
        // Must run after the layout manager is set, since the scroll listener casts mLayoutManager
        // to LinearLayoutManager.
        manageRecyclerView();
    }

    @Override
    public void initViewModel() {
        // The receiver is registered each time a view is created and unregistered when that
        // view is destroyed.
        LocalBroadcastManager.getInstance(getLifecycleActivity()).registerReceiver(updateVideos, new
                IntentFilter("KEY_EPISODE_UPDATE"));
        // The view model is scoped to the fragment, not the view, so its LiveData values survive
        // view recreation. That is why subscribeLiveData guards against a replayed episodes value.
        viewModel = new ViewModelProvider(this).get(OurTeamViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anchor_detail, container, false);
        initView(view);
        initViewModel();
        loadData();
        subscribeLiveData();
        return view;
    }

    /**
     * Requests anchor details and, unless the last page was reached, episode page currentPage. The
     * scroll listener also calls this, so each next-page load repeats the details request as well.
     */
    private void loadData() {
        if (viewModel != null && getArguments() != null && !TextUtils.isEmpty(getArguments().getString(Constants.KEY_ANCHOR_ID))) {
            progressBar.setVisibility(View.VISIBLE);
            viewModel.anchorDetails(getArguments().getString(Constants.KEY_ANCHOR_ID));

            // The page number is sent as a string. For example, currentPage 2 becomes "2",
            // alongside Constants.PAGE_SIZE.
            RequestParams params = new RequestParams(String.valueOf(currentPage), Constants.PAGE_SIZE);
            params.setAnchorId(getArguments().getString(Constants.KEY_ANCHOR_ID));
            if (!isLastPage) {
                viewModel.getEpisodesData(params);
            }
        }
    }

    private void manageRecyclerView() {
        // PaginationScrollListener decides when loadNextPage fires, consulting isLastPage() and
        // isLoading() before doing so.
        videosRecyclerView.addOnScrollListener(new PaginationScrollListener((LinearLayoutManager) mLayoutManager) {
            @Override
            protected void loadNextPage() {
                // isLoading stays true until the episodes observer receives a response, which
                // stops the scroll listener asking for the same page twice.
                isLoading = true;
                loadData();
            }

            @Override
            public int getTotalPageCount() {
                return 0;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
    }

    @Override
    public void subscribeLiveData() {
        if (viewModel != null) {
            // The progress bar is hidden on every callback, including null or failed responses.
            // The profile is bound, and the visit event sent, only when status equals 1 and
            // details are present.
            viewModel.getAnchorDetails().observe(getViewLifecycleOwner(), new Observer<AnchorDetailsResponse>() {
                @Override
                public void onChanged(@Nullable AnchorDetailsResponse response) {
                    progressBar.setVisibility(View.GONE);
                    if (response != null) {
                        if (response.getStatus() != null && response.getStatus() == 1) {
                            if (response.getAnchorDetails() != null) {
                                triggerAnchorDetailsPageVisitEvent(response.getAnchorDetails());
                                updateUi(response.getAnchorDetails());
                            }
                        }
                    }
                }
            });

            // The last page of an earlier view is not replayed into this view's empty list.
            final EpisodesResponse staleEpisodes = viewModel.getEpisodes().getValue();
            // The check against staleEpisodes compares references, so a fresh response with
            // identical content still gets through.
            viewModel.getEpisodes().observe(getViewLifecycleOwner(), new Observer<EpisodesResponse>() {
                @Override
                public void onChanged(@Nullable EpisodesResponse response) {
                    if (response != null && response == staleEpisodes) {
                        return;
                    }
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    // Cleared on every callback, including failures, so the scroll listener can
                    // ask for the page again.
                    isLoading = false;
                    if (response != null) {
                        if (response.getStatus() != null && response.getStatus() == 1) {
                            if (response.getEpisode() != null) {
                                setVideosData(response.getEpisode());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * A non-empty page advances currentPage and is appended to both the list and the adapter,
     * while a null or empty page marks the end. For example, pages of 10, 10 and then 0 items
     * leave currentPage at 3 with isLastPage true.
     */
    private void setVideosData(List<Episode> episodes) {
        if (episodes != null && episodes.size() > 0) {
            if (currentPage != 1)
                isLoading = false;
            currentPage++;
            this.episodes.addAll(episodes);
            episodesAdapter.addAll(episodes);
        } else {
            isLastPage = true;
        }
    }

    /**
     * The user value is the signed-in profile's email, or the guest marker when there is no
     * profile. The channel name and type come from the application singleton.
     */
    private void triggerAnchorDetailsPageVisitEvent(Anchor anchor) {
        EventCalls.AnchorDetailsPageVisit(
                MiaApplication.getInstance().getUserProfile() != null
                        ? MiaApplication.getInstance().getUserProfile().getEmail_id()
                        : EventCalls.ParameterValues.GUEST_USER,
                MiaApplication.getInstance().getSelectedChannelName(),
                MiaApplication.getInstance().getSelectedChannelType(),
                anchor.getAnchorName());
    }

    private void triggerAnchorInstagramProfileVisit(Anchor anchor) {
        if (anchor == null)
            return;
        EventCalls.anchorInstagramProfileVisit(
                MiaApplication.getInstance().getUserProfile() != null
                        ? MiaApplication.getInstance().getUserProfile().getEmail_id()
                        : EventCalls.ParameterValues.GUEST_USER,
                MiaApplication.getInstance().getSelectedChannelName(),
                MiaApplication.getInstance().getSelectedChannelType(),
                anchor.getAnchorName(),
                anchor.getAnchorId());
    }

    /**
     * Binds name, episode count, experience text, photo and the Instagram button. Both click
     * listeners capture this anchor, so a later details response replaces them with listeners for
     * the new one.
     */
    private void updateUi(Anchor anchor) {
        if (anchor == null) {
            return;
        }

        if (!TextUtils.isEmpty(anchor.getInstagramLink())) {
            instagramButton.setVisibility(View.VISIBLE);
        } else {
            instagramButton.setVisibility(View.GONE);
        }

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(anchor.getInstagramLink())) {
                    String link = anchor.getInstagramLink();
                    if (!link.startsWith("http")) {
                        link = "https://" + link;
                    }
                    Uri uri = Uri.parse(link);
                    Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                    // First targets the Instagram app. If it is not installed,
                    // ActivityNotFoundException leads to an unrestricted view intent that any
                    // handler, such as a browser, can take.
                    likeIng.setPackage("com.instagram.android");

                    try {
                        startActivity(likeIng);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(link)));
                    }

                    // The event is sent once either startActivity call returns without throwing.
                    triggerAnchorInstagramProfileVisit(anchor);
                }
            }
        });
        anchorNameView.setText(anchor.getAnchorName());
        // The text is the videos label, then " : ", then the count, with no formatting applied to
        // the number.
        videoCountView.setText(getString(R.string.videos)+" : "+anchor.getProgramEpisodeCount());
        experienceView.setText(anchor.getExperience());

        // Toggles between unlimited lines and three lines ellipsized at the end.
        // experienceExpanded remembers the current state between clicks.
        readMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                parentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.common_bg));
                if (!experienceExpanded) {
                    experienceView.setMaxLines(Integer.MAX_VALUE);
                    experienceView.setEllipsize(null);
                    readMoreButton.setText(getResources().getString(R.string.readless));
                    experienceExpanded = true;
                } else {
                    experienceView.setEllipsize(TextUtils.TruncateAt.END);
                    experienceView.setMaxLines(3);
                    readMoreButton.setText(getResources().getString(R.string.read_more));
                    experienceExpanded = false;
                }

            }
        });

        if (!TextUtils.isEmpty(anchor.getExperience())) {
            experienceLabel.setVisibility(View.VISIBLE);
            // Read more appears only for text over 200 characters: 250 characters show it, while
            // exactly 200 hides it.
            if (anchor.getExperience().length() > 200)
                readMoreButton.setVisibility(View.VISIBLE);
            else
                readMoreButton.setVisibility(View.GONE);
        } else {
            experienceLabel.setVisibility(View.GONE);
            experienceView.setVisibility(View.GONE);
            readMoreButton.setVisibility(View.GONE);
            experienceDivider.setVisibility(View.GONE);
        }

        // Tries the sized URL for OUR_TEAM_SMALL first, and falls back to the plain URL if that
        // lookup throws anything.
        if (anchor.getImage() != null) {
            try {
                anchorPhoto.setImageURI(anchor.getImage().getImageUrl(LocalViewType.OUR_TEAM_SMALL));
            } catch (Exception e) {
                anchorPhoto.setImageURI(anchor.getImage().getUrl());
            }
        }

    }

    /**
     * Left empty, so responses are not cached by this fragment.
     */
    @Override
    public void cacheApiResponse(Object object) {

    }

    @Override
    public void onItemClickListener(int pos, View view) {
        // pos indexes the episodes list, which matches the adapter order. The numeric ids become
        // strings by concatenation with an empty string.
        ProgramDetailFragment programDetailFragment = ProgramDetailFragment.newInstance(episodes.get(pos).getEpisodeId() + "", episodes.get(pos).getProgramId() + "", false);
        if (getLifecycleActivity() instanceof MainActivity) {
            ((MainActivity) getLifecycleActivity()).addFragment(programDetailFragment);
        }
    }

    /**
     * Inflates a layout with a back button and a title into the given toolbar. Back delegates to
     * the activity's onBackPressed.
     */
    public void setUpToolbar(Toolbar toolbar) {
        if (toolbar == null)
            return;
        View toolbarLayout = getLayoutInflater().inflate(R.layout.layout_toolbar, null);
        ImageButton back = toolbarLayout.findViewById(R.id.ib_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLifecycleActivity().onBackPressed();
            }
        });
        TextView toolbarTitle = toolbarLayout.findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText(R.string.team_details);

        toolbar.addView(toolbarLayout);
    }

    /**
     * Pairs with the registration in initViewModel, so each created view registers the receiver
     * once and removes it when destroyed.
     */
    @Override
    public void onDestroyView() {
        if (getLifecycleActivity() != null) {
            LocalBroadcastManager.getInstance(getLifecycleActivity()).unregisterReceiver(updateVideos);
        }
        super.onDestroyView();
    }

    /**
     * Unregisters again on detach. LocalBroadcastManager simply returns when the receiver is
     * already gone.
     */
    @Override
    public void onDetach() {
        if (getLifecycleActivity() != null) {
            LocalBroadcastManager.getInstance(getLifecycleActivity()).unregisterReceiver(updateVideos);
        }
        super.onDetach();
    }
}
