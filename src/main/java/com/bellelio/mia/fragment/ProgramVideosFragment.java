/*
 * Shows one program's header (thumbnail, name, episode count, subscriber count and a subscribe
 * toggle) above a paged, sortable list of its episodes. The program and a root type come in
 * through newInstance's arguments. onCreateView binds the views, reads those arguments, requests
 * page 1 and then observes the view model's episode, error and subscribe streams. Paging state
 * (currentPage, isLastPage, isLoading) is shared by loadData, setVideosData, the scroll listener,
 * the sort dialog and the update receiver, and each reset puts currentPage back to 1 so the next
 * page-1 response replaces the list. A subscribe toggle needs a logged-in user, updates the header
 * locally once the view model emits, and announces the change through three local broadcasts.
 */
package com.bellelio.mia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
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
import com.bellelio.mia.adapter.SortOptionAdapter;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.listener.DialogListItemClick;
import com.bellelio.mia.listener.SingleClickListener;
import com.bellelio.mia.model.pojo.BaseStringResponse;
import com.bellelio.mia.model.pojo.Episode;
import com.bellelio.mia.model.pojo.EpisodesResponse;
import com.bellelio.mia.model.pojo.Program;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.model.pojo.SortOption;
import com.bellelio.mia.model.view_model.ProgramViewModel;
import com.bellelio.mia.template.LocalViewType;
import com.bellelio.mia.util.CommonFunctions;
import com.bellelio.mia.util.PaginationScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for both the episode rows and the sort option rows, so taps land in
 * onItemClickListener and onDialogListItemClick respectively.
 */
public class ProgramVideosFragment extends BaseFragment implements SingleClickListener, DialogListItemClick {
    RecyclerView videosRecyclerView;
    SimpleDraweeView thumbnailView;
    TextView videoCountView, programNameView, subscriberCountView, subscribeButton, orderByView, noVideosView;
    ProgressBar progressBar;
    /**
     * Kept in step with the adapter's items, so an adapter position indexes the same episode here
     * when a row is tapped.
     */
    List<Episode> episodes;
    ProgramViewModel programViewModel;
    private EpisodesAdapter episodesAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    LinearLayout videosParentLayout;
    /**
     * Null until initViewModel reads it from the arguments; loadData and the subscribe paths do
     * nothing while it stays null.
     */
    Program program = null;
    /**
     * Compared with Constants.KEY_FAVOURITES to decide whether the program header and the list's
     * parent layout are hidden.
     */
    String rootType;
    /**
     * 1-based number of the next page to request; setVideosData advances it after each non-empty
     * page, and every reset puts it back to 1.
     */
    int currentPage = 1;
    /**
     * Set once a successful response carries no episodes; loadData then sends no request until a
     * sort change or update broadcast clears it.
     */
    private boolean isLastPage = false;
    /**
     * Raised by the scroll listener before a next-page request and cleared when that request
     * finishes, whether it succeeds or fails, so the listener does not ask twice.
     */
    private boolean isLoading = false;
    RelativeLayout programLayout;
    AlertDialog sortOptionDialog;
    List<SortOption> sortOptions;
    boolean sortChanged = false;
    /**
     * Code sent as the request's sort option; 0 is the published-date entry in the sort dialog and
     * is restored after every update broadcast.
     */
    int sortOptionCode = 0;

    /**
     * Packs the program as a Parcelable and the root type as a string into the arguments, which
     * initViewModel reads back.
     */
    public static ProgramVideosFragment newInstance(Program program, String type) {
        ProgramVideosFragment programVideosFragment = new ProgramVideosFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Constants.KEY_PROGRAM, program);
        bundle.putString(Constants.KEY_ROOT,type);
        programVideosFragment.setArguments(bundle);
        return programVideosFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_program_videos, container, false);
        // Order matters: initViewModel writes into views that initView looks up and sets program,
        // which loadData needs to build a request; observers attach after the first request is
        // made.
        initView(root);
        initViewModel();
        loadData();
        subscribeLiveData();
        return root;
    }

    /**
     * Switches between the list and the no-videos message; false hides both the recycler and its
     * parent layout.
     */
    public void handleVisibility(boolean isVideosExists) {
        if (isVideosExists) {
            videosRecyclerView.setVisibility(View.VISIBLE);
            videosParentLayout.setVisibility(View.VISIBLE);
            noVideosView.setVisibility(View.GONE);
        } else {
            videosRecyclerView.setVisibility(View.GONE);
            videosParentLayout.setVisibility(View.GONE);
            noVideosView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView(View view) {
        videoCountView = view.findViewById(R.id.tv_video_count);
        progressBar = view.findViewById(R.id.progress_bar);
        programNameView = view.findViewById(R.id.tv_program_name);
        subscriberCountView = view.findViewById(R.id.tv_subscriber_count);
        subscribeButton = view.findViewById(R.id.tv_subscribe);
        thumbnailView = view.findViewById(R.id.iv_program_thumbnail);
        // The scroll listener casts this back to LinearLayoutManager, so it must stay one.
        mLayoutManager = new LinearLayoutManager(getLifecycleActivity());
        videosRecyclerView = view.findViewById(R.id.rv_videos);
        videosRecyclerView.setLayoutManager(mLayoutManager);
        episodesAdapter = new EpisodesAdapter(getLifecycleActivity(),this);
        videosRecyclerView.setAdapter(episodesAdapter);
        videosParentLayout = view.findViewById(R.id.rl_parent);
        programLayout = view.findViewById(R.id.rl_program);
        noVideosView = view.findViewById(R.id.tv_no_videos);
        orderByView = view.findViewById(R.id.tv_order_by);
        orderByView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current code is passed so the dialog can mark the active option.
                showSortOptionDialog(getContext(),sortOptionCode);
            }
        });
        manageRecyclerView();
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at tap time, so it acts on whatever program initViewModel
                // loaded, which may be null.
                handleSubscribe(program);
            }
        });
    }


    @Override
    public void initViewModel() {
        // Any earlier registration is dropped first, so one registration lives from view creation
        // to onDetach, where it is removed.
        LocalBroadcastManager.getInstance(getLifecycleActivity()).unregisterReceiver(updateVideos);
        LocalBroadcastManager.getInstance(getLifecycleActivity()).registerReceiver(updateVideos, new IntentFilter("KEY_EPISODE_UPDATE"));
        episodes = new ArrayList<>();
        // Scoped to this fragment, so the same view model instance lasts as long as the fragment
        // does.
        programViewModel = new ViewModelProvider(this).get(ProgramViewModel.class);
        if (getArguments() != null) {
            program = getArguments().getParcelable(Constants.KEY_PROGRAM);
            rootType = getArguments().getString(Constants.KEY_ROOT);
            if (program != null) {
                videoCountView.setText(String.format(getString(R.string.all_videos_),
                        program.getEpisodeCount()));
                // getImageUrl may throw, for example when the image is null; the fallback uses the
                // raw image URL only when an image exists and its URL is non-empty.
                try {
                    thumbnailView.setImageURI(program.getImage().getImageUrl(LocalViewType.OUR_PROGRAM_SQUARE_IMAGE));
                } catch (Exception e) {
                    if (program.getImage() != null && !TextUtils.isEmpty(program.getImage().getUrl())) {
                        thumbnailView.setImageURI(program.getImage().getUrl());
                    }

                }
                programNameView.setText(program.getName());
                programSubscriptionUiChanges(program);
            }

            // In favourites mode the program header and the list's parent layout start hidden; the
            // success observer keeps the parent hidden through handleFavouritesVisibility.
            if (rootType.equals(Constants.KEY_FAVOURITES)) {
                programLayout.setVisibility(View.GONE);
                videosParentLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Finishes a subscribe toggle that was waiting on login, only when the login request code
        // comes back and the user is now logged in.
        if (requestCode == Constants.LOGIN_REQUEST_CODE && isLoggedIn())
            doSubscribe(program);
    }

    @Override
    public void cacheApiResponse(Object response) {

    }

    /**
     * Logged-out users are sent to MainActivity's login with LOGIN_REQUEST_CODE, and
     * onActivityResult resumes the toggle from there; a null program does nothing.
     */
    private void handleSubscribe(Program program) {
        if (program != null) {
            if (!isLoggedIn()) {
                MainActivity mainActivity = (MainActivity) getLifecycleActivity();
                if (mainActivity != null) mainActivity.doLogin(Constants.LOGIN_REQUEST_CODE);
            } else {
                doSubscribe(program);
            }
        }
    }

    private void doSubscribe(Program program) {
        if (program == null)
            return;
        // Requests the opposite of the current state: subscribed 1 sends 0 to unsubscribe, any
        // other value sends 1.
        if (program.getSubscribed() == 1) {
            programViewModel.subscribe(program.getProgramId(), 0);
        } else {
            programViewModel.subscribe(program.getProgramId(), 1);
        }
    }

    @Override
    public void subscribeLiveData() {
        if (programViewModel == null)
            return;
        programViewModel.getEpisodes().observe(getViewLifecycleOwner(), new Observer<EpisodesResponse>() {
            @Override
            public void onChanged(@Nullable EpisodesResponse response) {
                progressBar.setVisibility(View.GONE);
                // Success needs status 1 and a non-null episode list; an empty list still counts
                // and reaches setVideosData, which then marks the last page.
                if (response != null && response.getStatus() != null && response.getStatus() == 1 && response.getEpisode() != null) {
                    if (rootType.equals(Constants.KEY_FAVOURITES)) {
                        handleFavouritesVisibility();
                    } else {
                        handleVisibility(true);
                    }
                    setVideosData(response.getEpisode());
                } else {
                    // On failure only the first page shows the empty state; later pages keep what
                    // is already listed and allow another scroll-triggered request.
                    isLoading = false;
                    if (currentPage == 1)
                        handleVisibility(false);
                }
            }
        });

        programViewModel.errorProgramListApi.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                progressBar.setVisibility(View.GONE);
                isLoading = false;
                if (currentPage == 1)
                    handleVisibility(false);
            }
        });
        programViewModel.subscribeResponse.observe(getViewLifecycleOwner(), new Observer<BaseStringResponse>() {
            @Override
            public void onChanged(@Nullable BaseStringResponse baseStringResponse) {
                // Each emission flips the local program. For example, subscribed 0 with 5
                // subscribers becomes subscribed 1 with 6; the header is then redrawn and the
                // change is broadcast.
                if(program!=null) {
                    int subscriberCount;
                    if (program.getSubscribed() == 1) {
                        program.setSubscribed(0);
                        subscriberCount = program.getSubscriberCount() - 1;
                    } else {
                        program.setSubscribed(1);
                        subscriberCount = program.getSubscriberCount() + 1;
                    }
                    program.setSubscriberCount(subscriberCount);
                    programSubscriptionUiChanges(program);
                    sendProgramDataSubscribeBroadcast(program);
                    sendSubscribeBroadcast();
                    sendProgramDataSubscribeBroadcastCount(program);
                }
            }
        });
    }

    /**
     * Redraws the subscribe button and subscriber count from program; getResources, getString and
     * getContext need the fragment to be attached.
     */
    private void programSubscriptionUiChanges(Program program) {
        Resources res;
        res = getResources();
        if (program.getSubscribed() == 0) {
            subscribeButton.setText(getString(R.string.subscribe_title));
            subscribeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.primary_red_color));
        } else {
            subscribeButton.setText(getString(R.string.subscribed_));
            subscribeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.secondary_text_color));
        }
        // With no subscribers the count is hidden and the button moves to the parent's start with
        // no padding; otherwise it sits at the end with 10 dp side padding beside the count. The
        // -1 passed to addRule is RelativeLayout.TRUE.
        if (program.getSubscriberCount() == 0) {
            subscriberCountView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, -1);
            subscribeButton.setPadding(0, 0, 0, 0);
            subscribeButton.setLayoutParams(layoutParams);
        } else {
            subscriberCountView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
            int padding = CommonFunctions.dpTopx(10);
            subscribeButton.setPadding(padding, 0, padding, 0);
            subscribeButton.setLayoutParams(layoutParams);
            // A count of exactly one uses the singular string; any other count uses the plural
            // one.
            if (program.getSubscriberCount() == 1) {
                subscriberCountView.setText(String.format(res.getString(R.string.subscribers1),
                        program.getSubscriberCount()));
            } else {
                subscriberCountView.setText(String.format(res.getString(R.string.subscribers),
                        program.getSubscriberCount()));
            }
        }
    }

    /**
     * Sends the whole updated program as a Parcelable so listeners can replace their copy.
     */
    private void sendProgramDataSubscribeBroadcast(Program program) {
        Intent intent = new Intent("KEY_SUBSCRIBE_DATA_CHANGE");
        Bundle bundle = new Bundle();
        bundle.putParcelable(Constants.KEY_PROGRAM, program);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Sends only the new subscriber count, under KEY_SUBSCRIBE_COUNT.
     */
    private void sendProgramDataSubscribeBroadcastCount(Program program) {
        if (program == null)
            return;
        Intent intent = new Intent("KEY_SUBSCRIBE_DATA_CHANGE_ABOUT");
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.KEY_SUBSCRIBE_COUNT, program.getSubscriberCount());
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Asks the home screen to refresh, tagged with KEY_PROGRAM_SUBSCRIBE as the refresh type.
     */
    private void sendSubscribeBroadcast() {
        Intent intent = new Intent("KEY_HOME_REFRESH_EVENT");
        Bundle bundle = new Bundle();
        bundle.putString("KEY_REFRESH_TYPE", "KEY_PROGRAM_SUBSCRIBE");
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Builds a request for currentPage with Constants.PAGE_SIZE, the current sort code and the
     * program id. It needs both the view model and the program, and sends nothing once isLastPage
     * is set.
     */
    private void loadData() {
        if (programViewModel != null && program != null) {
            progressBar.setVisibility(View.VISIBLE);
            RequestParams requestParams = new RequestParams(String.valueOf(currentPage), Constants.PAGE_SIZE);
            requestParams.setSortOption(String.valueOf(sortOptionCode));
            requestParams.setProgramId(String.valueOf(program.getProgramId()));
            if (!isLastPage)
                programViewModel.getProgramEpisodesData(requestParams);
        }
    }


    private void manageRecyclerView() {
        // The listener reads isLastPage and isLoading through the overrides below and calls
        // loadMoreItems when more should be fetched; isLoading is raised before the request so
        // another scroll event does not repeat it.
        videosRecyclerView.addOnScrollListener(new PaginationScrollListener((LinearLayoutManager) mLayoutManager) {
            @Override
            protected void loadMoreItems() {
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

    /**
     * Page 1 replaces the list and later pages append. For example, a first page of 10 clears both
     * lists, adds 10 and moves currentPage to 2; a later page of 10 clears isLoading, appends and
     * moves it to 3; an empty page sets isLastPage and, on page 1, shows the empty state.
     */
    private void setVideosData(List<Episode> popularPrograms) {
        if (popularPrograms != null && popularPrograms.size() > 0) {
            if (currentPage != 1) {
                isLoading = false;
            } else {
                episodes.clear();
                if (episodesAdapter != null)
                    episodesAdapter.removeAllData();
            }
            currentPage++;
            episodes.addAll(popularPrograms);
            episodesAdapter.addAll(popularPrograms);
        } else {
            isLastPage = true;
            if (currentPage == 1)
                handleVisibility(false);
        }
    }

    /**
     * Favourites mode: the list is visible while the header layout and the empty message are
     * hidden.
     */
    private void handleFavouritesVisibility() {
        videosRecyclerView.setVisibility(View.VISIBLE);
        videosParentLayout.setVisibility(View.GONE);
        noVideosView.setVisibility(View.GONE);
    }
    /**
     * Any KEY_EPISODE_UPDATE broadcast resets paging and the sort to code 0, then reloads page 1,
     * so a sort picked in the dialog is dropped.
     */
    private BroadcastReceiver updateVideos = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            currentPage = 1;
            isLastPage = false;
            isLoading = false;
            sortChanged = false;
            sortOptionCode = 0;
            loadData();
        }
    };

    @Override
    public void onDetach() {
        // Unregisters the receiver registered in initViewModel, only when an activity is available
        // to reach the LocalBroadcastManager.
        if(getLifecycleActivity()!=null){
            LocalBroadcastManager.getInstance(getLifecycleActivity()).unregisterReceiver(updateVideos);
        }
        super.onDetach();

    }

    @Override
    public void onItemClickListener(int position, View view) {
        // position indexes episodes, which mirrors the adapter; episode and program ids are passed
        // as strings, and the detail screen opens only when the host is MainActivity.
        ProgramDetailFragment programDetailFragment = ProgramDetailFragment.newInstance(episodes.get(position).getEpisodeId()+"",episodes.get(position).getProgramId()+"",false);
        if (getLifecycleActivity() instanceof MainActivity) {
            ((MainActivity) getLifecycleActivity()).addFragment(programDetailFragment);
        }

    }

    @Override
    public void onDialogListItemClick(int position, View view) {
        currentPage = 1;
        sortOptionCode = sortOptions.get(position).getSortOptionCode();
        sortChanged = true;
        isLastPage = false;
        isLoading = false;
        progressBar.setVisibility(View.VISIBLE);
        loadData();
    }

    /**
     * Builds five options with codes 0 to 4 and marks the one equal to selectedOption; an unknown
     * code leaves none marked. The dialog is created before the adapter so both the adapter and
     * the close button can reach it.
     */
    public void showSortOptionDialog(Context context, int selectedOption){
        sortOptions = new ArrayList<>();
        sortOptions.add(new SortOption(0,getString(R.string.published_date),false));
        sortOptions.add(new SortOption(1,getString(R.string.most_viewed),false));
        sortOptions.add(new SortOption(2,getString(R.string.most_liked),false));
        sortOptions.add(new SortOption(3,getString(R.string.most_commented),false));
        sortOptions.add(new SortOption(4,getString(R.string.most_rated),false));
        for(int i=0;i<sortOptions.size();i++){
            if(selectedOption==sortOptions.get(i).getSortOptionCode()){
                sortOptions.get(i).setSelected(true);
                break;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = getLayoutInflater().inflate(R.layout.layout_recyclerview, null);
        builder.setView(view);
        RecyclerView recyclerView = view.findViewById(R.id.rv_sort_options);
        Button btnClose = view.findViewById(R.id.btn_close);
        sortOptionDialog = builder.create();
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortOptionDialog.dismiss();
            }
        });
        SortOptionAdapter testsAdapter = new SortOptionAdapter(context, sortOptions,sortOptionDialog,this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
        recyclerView.setAdapter(testsAdapter);
        sortOptionDialog.show();
    }
}
