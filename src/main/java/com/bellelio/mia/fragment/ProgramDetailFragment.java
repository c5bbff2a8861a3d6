/*
 * Shows the detail screen for one episode. It reads the episode id, program id and radio flag from
 * its arguments, asks ProgramDetailViewModel to load the episode, related programs, other
 * episodes, anchors, ticker, comments and cached app settings, and draws each LiveData emission
 * into the views. When the first episode response arrives it adds a PlayerFragment to
 * content_frame_detail, and the player's full-screen callback resizes that frame and changes the
 * window flags. Like, dislike, subscribe, rate and comment actions first check login; if the user
 * is logged out, the pending action is stored in loginAction and replayed in onActivityResult.
 * onCreateView must call initView, initViewModel, loadData, subscribeLiveData and initController
 * in that order.
 */
package com.bellelio.mia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.bellelio.mia.MainActivity;
import com.bellelio.mia.R;
import com.bellelio.mia.adapter.ChannelsFitYouAdapter;
import com.bellelio.mia.adapter.CommentsAdapter;
import com.bellelio.mia.adapter.ProgramDetailRelatedVideosAdapter;
import com.bellelio.mia.adapter.ProgramSynopsisAdapter;
import com.bellelio.mia.adapter.WatchOtherEpisodesAdapter;
import com.bellelio.mia.analytics.EventCalls;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.config.Config;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.model.pojo.BaseResponse;
import com.bellelio.mia.model.pojo.BaseResponseResultArray;
import com.bellelio.mia.model.pojo.BaseStringResponse;
import com.bellelio.mia.model.pojo.Comment;
import com.bellelio.mia.model.pojo.CommentsResponse;
import com.bellelio.mia.model.pojo.Program;
import com.bellelio.mia.model.pojo.Radio;
import com.bellelio.mia.model.pojo.Result;
import com.bellelio.mia.model.pojo.Tv;
import com.bellelio.mia.model.view_model.ProgramDetailViewModel;
import com.bellelio.mia.player.PlayerFragment;
import com.bellelio.mia.room.entities.CacheApiResponse;
import com.bellelio.mia.template.ChannelType;
import com.bellelio.mia.template.LocalViewType;
import com.bellelio.mia.util.CommonFunctions;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ProgramDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProgramDetailFragment extends BaseFragment implements PlayerFragment.OnFragmentInteractionListener, PlayerFragment.StreamPlayerListener {

    /**
     * Bundle keys for the factory arguments. The radio-continue key is written as a literal in
     * both newInstance and initModel, so the two spellings must stay identical or the flag always
     * reads false.
     */
    private static final String ARG_EPISODE_ID = "ARG_EPISODE_ID";
    private static final String ARG_PROGRAM_ID = "ARG_PROGRAM_ID";
    /**
     * Kept as strings. They are passed to Integer.parseInt when a comment or rating is posted, so
     * both must be numeric there. When both equal "-102", the screen plays the app's selected
     * stream instead of an episode URL.
     */
    private String mEpisodeId;
    private String mProgramId;

    /**
     * Set in onAttach from the host context and cleared in onDetach. onButtonPressed forwards to
     * it only while it is non-null.
     */
    private ProgramDetailFragment.OnFragmentInteractionListener mListener;
    /**
     * Both are created in initModel. The share dialog's callback is registered on this manager,
     * and every callback method is empty.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private ProgramDetailViewModel programDetailViewModel;
    private Toolbar toolbar;
    private RelativeLayout rlytProgressHolder, rlytDummyLivePlaceholder;
    private TextView txtTickerMessage;
    private TextView txtTickerTitle;
    private TextView txtChannel;
    private TextView txtEpisode;
    private EditText etxtFeedback;
    private TextView txtEpisodeTitle;
    private TextView txtViews;
    private TextView txtLikeCount;
    private TextView txtDisLikeCount;
    private TextView txtViewAllComments;
    private TextView txtSynopsisDescription;
    private TextView txtActor;
    private TextView txtActorHeader;
    private TextView txtProducedByHolder;
    private TextView txtDirectorHolder;
    private TextView txtSynopsisHeader;
    private TextView txtProducedBy;
    private TextView txtDirector;
    private LinearLayout lytLikeHolder;
    private LinearLayout lytTickerHolder;
    private CardView cardviewCommentsHolder;
    private RelativeLayout rlytRelatedHolder;
    private RelativeLayout rlytAllEpisodes;
    private LinearLayout rlytParent;
    private LinearLayout lytDislikeHolder;
    private RelativeLayout rlytNoCommentsHolder;
    private RelativeLayout rlytPostFeedbackHolder;
    private RecyclerView recyclerRelated;
    private RecyclerView recyclerAnchors;
    private RecyclerView recyclerChannelFit;
    private RecyclerView recyclerComments;
    private RecyclerView recyclerAllEpisodes;
    private LinearLayout lytShare;
    private Button btnPostComment;
    private ImageView imgLike;
    private ImageView imgDislike;
    private RatingBar ratingBar;

    /**
     * Set to the episode thumbnail or the channel banner when the player is added. It stays empty
     * if neither path runs or the thumbnail lookup throws.
     */
    private String urlToShare = "";
    /**
     * Stays -1 until channelsFitYou emits, then holds that result's subscribed flag. The subscribe
     * observer reports an unsubscription when the value is 1 and a subscription for any other
     * value.
     */
    private Integer subscriptionStatus = -1;


    private AlertDialog alertDialog;
    /**
     * Parsed with Gson from the cached app-settings JSON. showChannelName reads its TV and radio
     * channel lists.
     */
    private BaseResponse channelsResponse;
    /**
     * The latest episode result. The like and dislike handlers change its counts and liked state
     * in place, so the on-screen counts and this object stay in step without reloading.
     */
    private Result episodeResult;
    /**
     * Values 2, 3 and 4 also occur: 2 is subscribe, 3 is rating and 4 is comment. onActivityResult
     * switches on this value to repeat the action the user tried before logging in.
     */
    private int loginAction; // 0 -> UNLIKE , 1 -> LIKE
    /**
     * Kept in a field so a subscribe tapped while logged out can still run after the login round
     * trip.
     */
    private Result subscribeResult;
    private PlayerFragment playerFragment;
    /**
     * Read from the arguments and passed unchanged to every PlayerFragment this screen creates.
     */
    private boolean shouldRadioContinue;
    private FrameLayout content_frame_detail;
    private AppBarLayout appbar;
    /**
     * Ensures the player fragment is added and the page-view event is sent only on the first
     * episode emission. The instance is retained, so the flag survives view recreation.
     */
    private boolean isEpisodeLoaded = false;
    /**
     * Remembers whether the last ticker emission had a message, so leaving full screen can restore
     * the ticker as it was.
     */
    private boolean showTicker = false;

    public ProgramDetailFragment() {
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ProgramDetailFragment.
     */
    public static ProgramDetailFragment newInstance(String episodeId, String programId, boolean shouldRadioContinue) {
        // Every value goes through the arguments Bundle so the framework can rebuild the fragment
        // with the same ids.
        ProgramDetailFragment fragment = new ProgramDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EPISODE_ID, episodeId);
        args.putString(ARG_PROGRAM_ID, programId);
        args.putBoolean("ARG_SHOULD_RADIO_CONTINUE", shouldRadioContinue);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pushes the fragment onto MainActivity's own stack, unlike addFragment, which places
     * fragments in this screen's child frame. The host must be a MainActivity; a null activity
     * makes the call do nothing.
     */
    private void addFragmentFromHome(Fragment fragment) {
        MainActivity mainActivity = (MainActivity) getLifecycleActivity();
        if (mainActivity != null) {
            mainActivity.addFragment(fragment);
        }
    }

    /**
     * Returns silently until both the view model and the episode exist. The new count comes back
     * through the likeResponse observer.
     */
    private void doLike() {
        if (programDetailViewModel != null && episodeResult != null) {
            programDetailViewModel.updateLike("" + episodeResult.getEpisodeId(), episodeResult);
        }
    }

    /**
     * A logged-out user gets the login prompt with action 4 stored. A logged-in user sees the "no
     * comments" prompt replaced by the comment input.
     */
    private void doLoginToComment() {
        if (!isLoggedIn()) {
            loginAction = 4;
            showAlert(Constants.LOGIN_REQUEST_CODE);
        } else {
            rlytNoCommentsHolder.setVisibility(View.GONE);
            rlytPostFeedbackHolder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the subscription. For example, getSubscribed() of 1 sends subscribe(programId, 0),
     * and 0 or any other value sends subscribe(programId, 1).
     */
    private void doSubscribe(Result subscribeResult) {
        if (subscribeResult == null) return;
        if (subscribeResult.getSubscribed() == 1) {
            programDetailViewModel.subscribe(subscribeResult.getProgramId(), 0);
        } else {
            programDetailViewModel.subscribe(subscribeResult.getProgramId(), 1);
        }
    }

    private void doUnlike() {
        // Same guard as doLike. The result arrives through the dislikeResponse observer.
        if (programDetailViewModel != null && episodeResult != null) {
            programDetailViewModel.updateDislike("" + episodeResult.getEpisodeId(), episodeResult);
        }
    }

    /**
     * Picks the URL in this order: the "-102" id pair uses the selected stream; an episode airing
     * now, by start and end time, also uses the selected stream; an archived episode uses its
     * archive URL; anything else uses the promo URI. For example, a past episode with isArchived
     * false plays its promo.
     */
    @Nullable
    private String getPlayerUrl(@NonNull Result result) {
        if (!TextUtils.isEmpty(mEpisodeId) && !TextUtils.isEmpty(mProgramId) && mEpisodeId.equals("-102") && mProgramId.equals("-102")) {
            return MiaApplication.getInstance().getSelectedStreamUrl();
        } else {

            if (result == null) {
                return "";
            } else if (CommonFunctions.isLiveNow(result.getStartTime(), result.getEndTime())) {
                return MiaApplication.getInstance().getSelectedStreamUrl();
            } else {
                boolean IsArchive = result.getIsArchived();
                if (IsArchive)
                    return result.getArchiveUrl();
                else
                    return result.getPromoUri();

            }
        }

    }

    private void handleDislikeResponse(BaseResponse response) {
        // The server count replaces the local dislike count, and a null count becomes 0. The liked
        // state then moves 0→2, 1→2 with the local like count lowered by one, or 2→0. Example:
        // liked 1, likes 5, server dislikes 3 gives dislikes 3, likes 4, state 2 and a red thumb.
        if (response != null && response.getResult() != null) {
            Integer count = response.getResult().getDislikes();
            episodeResult.setDislikes(count == null ? 0 : response.getResult().getDislikes());
            txtDisLikeCount.setText(count == null ? "0" : "" + response.getResult().getDislikes());

            switch (episodeResult.getLiked()) {
                case 0: // UNLIKE
                    episodeResult.setLiked(2);
                    break;

                case 1: // LIKE
                    episodeResult.setLikes(episodeResult.getLikes() - 1);
                    txtLikeCount.setText("" + episodeResult.getLikes());
                    episodeResult.setLiked(2);
                    break;

                case 2: // DISLIKE
                    episodeResult.setLiked(0);
                    break;
            }

            // Redraws both thumb icons from the state just computed.
            setLikeBg(episodeResult.getLiked());
        }
    }

    /**
     * Stores action 1 before prompting, so a successful login repeats the like.
     */
    private void handleLike() {
        if (!isLoggedIn()) {
            loginAction = 1;
            showAlert(Constants.LOGIN_REQUEST_CODE);
        } else {
            doLike();
        }
    }

    private void handleLikeResponse(BaseResponse response) {
        // The server like count replaces the local one. The state then moves 0→1, 1→0 (un-like),
        // or 2→1 with the local dislike count lowered by one. Example: liked 2, dislikes 4, server
        // likes 7 gives likes 7, dislikes 3, state 1 and a gold thumb.
        if (response != null && response.getResult() != null) {
            Integer count = response.getResult().getLikes();
            episodeResult.setLikes(count == null ? 0 : response.getResult().getLikes());
            txtLikeCount.setText(count == null ? "0" : "" + response.getResult().getLikes());

            switch (episodeResult.getLiked()) {
                case 0: // UNLIKE
                    episodeResult.setLiked(1);
                    break;

                case 1: // LIKE
                    episodeResult.setLiked(0);
                    break;

                case 2: // DISLIKE
                    episodeResult.setDislikes(episodeResult.getDislikes() - 1);
                    txtDisLikeCount.setText("" + episodeResult.getDislikes());
                    episodeResult.setLiked(1);
                    break;
            }

            setLikeBg(episodeResult.getLiked());
        }
    }

    /**
     * loginAction is set before the login check, so after the login round trip onActivityResult
     * reopens the rating popup. Any exception is printed and swallowed.
     */
    private void handleRating() {

        try {
            loginAction = 3;
            if (!isLoggedIn()) {
                showAlert(Constants.LOGIN_REQUEST_CODE);
            } else {
                showRatingPopup();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A null result is ignored. Otherwise the result is stored first, so the post-login replay
     * subscribes to the same program.
     */
    private void handleSubscribe(Result result) {
        if (result != null) {
            loginAction = 2;
            subscribeResult = result;
            if (!isLoggedIn()) {
                showAlert(Constants.LOGIN_REQUEST_CODE);
            } else {
                doSubscribe(subscribeResult);
            }
        }
    }

    /**
     * Stores action 0 when logged out, so the dislike is repeated after login.
     */
    private void handleUnlike() {

        if (!isLoggedIn()) {
            loginAction = 0;
            showAlert(Constants.LOGIN_REQUEST_CODE);
        } else {
            doUnlike();
        }

    }

    /**
     * Must run after initView because every listener is attached to a view found there.
     */
    private void initController() {
        lytLikeHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleLike();
            }
        });

        lytDislikeHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleUnlike();
            }
        });

        btnPostComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String comment = etxtFeedback.getText().toString();

                // Rejects empty and whitespace-only input. For example, "   " trims to "", which
                // matches the empty pattern, so the field shows an error and nothing is sent.
                if (TextUtils.isEmpty(comment) || etxtFeedback.getText().toString().trim().matches("")) {
                    etxtFeedback.setError(getString(R.string.type_comment));
                    return;
                }

                // Also needs an episode id, which is parsed as an int. The field is cleared right
                // after the request is sent; the list refreshes only when the addComment observer
                // sees status 1.
                if (!TextUtils.isEmpty(comment) && !TextUtils.isEmpty(mEpisodeId)) {

                    programDetailViewModel.addComment(Integer.parseInt(mEpisodeId), comment);
                    etxtFeedback.setText("");
                }

            }
        });

        txtViewAllComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full comment list on the activity's stack. It does nothing without an
                // episode id or a MainActivity host.
                if (!TextUtils.isEmpty(mEpisodeId)) {

                    Fragment fragment = ViewAllCommentsFragment.newInstance(mEpisodeId);

                    if (getLifecycleActivity() != null && getLifecycleActivity() instanceof MainActivity) {
                        ((MainActivity) getLifecycleActivity()).addFragment(fragment);
                    }
                }
            }
        });

        // Returns true for every event, so touches never change the stars directly. Lifting the
        // finger starts the login-gated rating flow instead, and the bar changes only through
        // setRating calls.
        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handleRating();
                }
                return true;
            }
        });

        ratingBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The "no comments" holder doubles as a login-to-comment button.
        rlytNoCommentsHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doLoginToComment();
            }
        });
    }

    /**
     * Runs once per instance from onCreate. Missing arguments leave both ids null and the radio
     * flag false.
     */
    private void initModel() {
        if (getArguments() != null) {
            mEpisodeId = getArguments().getString(ARG_EPISODE_ID);
            mProgramId = getArguments().getString(ARG_PROGRAM_ID);
            shouldRadioContinue = getArguments().getBoolean("ARG_SHOULD_RADIO_CONTINUE");
        }

        // The share dialog is bound to this fragment and its results go to callbackManager.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

            @Override
            public void onSuccess(Sharer.Result result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
    }

    /**
     * Sends every request for the screen. subscribeLiveData attaches its observers after these
     * calls, which still works because LiveData delivers its current value to a newly active
     * observer. The comment query here uses the same arguments as the reload after posting.
     */
    private void loadData() {

        if (programDetailViewModel != null) {
            programDetailViewModel.getCachedApiResponse("common/Appsettings/-330");
            programDetailViewModel.loadEpisode(mEpisodeId);
            programDetailViewModel.loadChannelsFitYou(mProgramId);
            programDetailViewModel.loadWatchOtherEpisodes(mProgramId, 0, 0, 10);
            programDetailViewModel.loadSynopsisAnchors(mEpisodeId);
            programDetailViewModel.loadTicker(MiaApplication.getInstance().getChannelId());
            programDetailViewModel.loadComments(mEpisodeId, 0, 2);
            // Sent each time the view is created; its reply triggers the KEY_PROGRAM broadcast in
            // the viewCount observer.
            programDetailViewModel.updateViewCount(mEpisodeId);
        }
    }

    /**
     * With an episode result, the URL comes from getPlayerUrl and the stream type from the channel
     * type. A thumbnail lookup failure leaves the thumbnail empty and urlToShare unchanged.
     * Without a result, a dummy live stream is tried and a progress overlay shows for one second.
     */
    private void loadPlayerFragment(BaseResponse response) {
        if (response != null && response.getResult() != null) {
            String videoUrl = getPlayerUrl(response.getResult());
            String programName;
            String programDescription;
            int streamType;
            String thumbnail = "";
            programName = response.getResult().getName();
            programDescription = response.getResult().getDescription();
            streamType = response.getResult().getChannelType();
            try {
                thumbnail = response.getResult().getImage().getImageUrl(LocalViewType.RECOMMENDED_SERIES_EPISODE_BIG);
                urlToShare = thumbnail;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Built with this fragment as listener and added to the child frame.
            playerFragment = PlayerFragment.newInstance(ProgramDetailFragment.this, mEpisodeId, mProgramId, videoUrl, thumbnail, programName, programDescription, streamType, shouldRadioContinue);
            addFragment(playerFragment);
        } else {

            showProgress(true);
            loadPlayerFragmentWithDummyLive();

            // Hides the overlay 1000 ms later whether or not a dummy player was added.
            rlytProgressHolder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showProgress(false);
                }
            }, 1000);
        }
    }

    /**
     * Acts only for the "-102" id pair, otherwise leaving the player frame empty. A TV selection
     * uses the TV banner and stream type 1; any other channel type uses the radio banner and type
     * 2. The placeholder is then made visible.
     */
    private void loadPlayerFragmentWithDummyLive() {

        if (!TextUtils.isEmpty(mEpisodeId) && !TextUtils.isEmpty(mProgramId) && mEpisodeId.equals("-102") && mProgramId.equals("-102")) {

            String videoUrl = MiaApplication.getInstance().getSelectedStreamUrl();
            String programName = MiaApplication.getInstance().getSelectedChannelName();
            String programDescription = getString(R.string.live_streaming);
            String thumbnail;
            int streamType;

            if (MiaApplication.getInstance().getSelectedChannelType() == ChannelType.TV) {
                thumbnail = MiaApplication.getInstance().getSelectedTvChannel().getBannerImage();
                streamType = 1;
            } else {
                thumbnail = MiaApplication.getInstance().getSelectedRadioChannel().getBannerImage();
                streamType = 2;
            }
            urlToShare = thumbnail;
            playerFragment = PlayerFragment.newInstance(ProgramDetailFragment.this, mEpisodeId, mProgramId, videoUrl, thumbnail, programName, programDescription, streamType, shouldRadioContinue);
            addFragment(playerFragment);
            rlytDummyLivePlaceholder.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Local broadcast with action Constants.KEY_PROGRAM and no extras. It is sent after subscribe
     * and view-count replies.
     */
    private void sendBroadcast() {
        Intent intent = new Intent(Constants.KEY_PROGRAM);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Local broadcast whose Program parcel is stored under Constants.KEY_PROGRAM.
     */
    private void sendProgramDataSubscribeBroadcast(Program program){
        Intent intent = new Intent("KEY_SUBSCRIBE_DATA_CHANGE");
        Bundle bundle = new Bundle();
        bundle.putParcelable(Constants.KEY_PROGRAM, program);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Local broadcast with no extras, sent after like, dislike and comment-list emissions.
     */
    private void sendProgramEpisodesUpdates() {
        Intent intent = new Intent("KEY_EPISODE_UPDATE");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Asks listeners of the home refresh action to refresh, tagged with a program-subscribe
     * refresh type.
     */
    private void sendSubscribeBroadcast() {
        Intent intent = new Intent("KEY_HOME_REFRESH_EVENT");
        Bundle bundle = new Bundle();
        bundle.putString("KEY_REFRESH_TYPE", "KEY_PROGRAM_SUBSCRIBE");
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Sets a translucent full-screen theme and the FULLSCREEN window flag, and hides both the
     * activity action bar and this toolbar. onFullScreenVideo(false) undoes the flag and the
     * toolbar.
     */
    private void setFullScreenTheme() {
        getLifecycleActivity().setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        getLifecycleActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (((MainActivity) getLifecycleActivity()).getSupportActionBar() != null) {
            ((MainActivity) getLifecycleActivity()).getSupportActionBar().hide();
        }
        toolbar.setVisibility(View.GONE);
    }

    /**
     * 0 shows both thumbs black, 1 shows a gold up thumb, 2 shows a red down thumb. Any other
     * value leaves the icons unchanged.
     */
    private void setLikeBg(int status) {
        switch (status) {
            case 0:
                imgLike.setImageResource(R.drawable.ic_thumb_up_black_24dp);
                imgDislike.setImageResource(R.drawable.ic_thumb_down_black_24dp);
                break;

            case 1:
                imgLike.setImageResource(R.drawable.ic_thumb_up_gold_24dp);
                imgDislike.setImageResource(R.drawable.ic_thumb_down_black_24dp);
                break;

            case 2:
                imgLike.setImageResource(R.drawable.ic_thumb_up_black_24dp);
                imgDislike.setImageResource(R.drawable.ic_thumb_down_red_24dp);
                break;
        }
    }

    /**
     * Sends the link as trimmed plain text with the app name as subject. The intent is started
     * directly rather than through Intent.createChooser.
     */
    private void shareIntetChooser(String url) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, url.trim());
        startActivity(shareIntent);
    }

    /**
     * Builds a tweet web-intent URL with every parameter URL-encoded. Empty text becomes a single
     * space. For example, text "Hi there", empty url and via "x" give
     * "...tweet?text=Hi+there&via=x".
     */
    public static void shareTwitter(final Activity activity, String text, final String url, final String via) {

        final StringBuilder intentBuilder = new StringBuilder("https://twitter.com/intent/tweet?text=");

        if (TextUtils.isEmpty(text)) {
            // Fall back to a single space when no text is given
            text = " ";
        }
        intentBuilder.append(urlEncode(text));

        if (!TextUtils.isEmpty(url)) {
            intentBuilder.append("&url=").append(urlEncode(url));
        }
        if (!TextUtils.isEmpty(via)) {
            intentBuilder.append("&via=").append(urlEncode(via));
        }

        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(intentBuilder.toString()));

        // Prefer the Twitter app when one can handle the intent
        final PackageManager manager = activity.getPackageManager();
        final List<ResolveInfo> list = manager.queryIntentActivities(intent, 0);

        // Any resolving package whose name starts with com.twitter is pinned, and a later match
        // overwrites an earlier one. With no match, the intent stays unpinned and any handler of
        // the URL can open it.
        for (ResolveInfo resolveInfo : list) {
            String packageName = resolveInfo.activityInfo.packageName;
            if (packageName.toLowerCase().startsWith("com.twitter")) {
                intent.setPackage(packageName);
            }
        }

        activity.startActivity(intent);

    }

    /**
     * The positive button dismisses the dialog and asks MainActivity to log in with the given
     * request code. onActivityResult replays loginAction when it sees that code. The negative
     * button only dismisses.
     */
    private void showAlert(final int requestCode) {

        String title = getString(R.string.login_to_continue);
        String message = getString(R.string.login_first);
        String positive = getString(R.string.ok);
        String negative = getString(R.string.cancel);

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

                MainActivity mainActivity = (MainActivity) getLifecycleActivity();
                if (mainActivity != null) {
                    mainActivity.doLogin(requestCode);
                }

            }

        }, title, message, positive, negative);
    }

    /**
     * A null id or a missing channel list returns early and leaves txtChannel as it was. Otherwise
     * it shows the matched name, or "" when nothing matches. It is called from both
     * updateEpisodeUi and the settings observer, because either response may arrive first.
     */
    private void showChannelName(@Nullable final Integer channelId) {

        if (channelId == null) return;
        if (channelsResponse == null || channelsResponse.getResult() == null || channelsResponse.getResult().getChannels() == null) return;

        String channelName = "";

        // Missing channel lists are skipped; both TV and radio are scanned, and a radio match
        // replaces a TV match with the same id.
        List<Tv> tvList = channelsResponse.getResult().getChannels().getTv();
        List<Radio> radioList = channelsResponse.getResult().getChannels().getRadio();

        for (int i = 0; tvList != null && i < tvList.size(); i++) {
            if (channelId == tvList.get(i).getId()) {
                channelName = tvList.get(i).getName();
                break;
            }
        }

        for (int i = 0; radioList != null && i < radioList.size(); i++) {
            if (channelId == radioList.get(i).getId()) {
                channelName = radioList.get(i).getName();
                break;
            }
        }
        txtChannel.setText(channelName);
    }

    /**
     * The overlay is shown from initView until the first episode emission.
     */
    private void showProgress(boolean show) {
        rlytProgressHolder.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * alertDialog is assigned after the listeners are set but before the dialog appears, so the
     * click handlers see the field already filled.
     */
    private void showRatingPopup() {

        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getLifecycleActivity());
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.layout_consultation_rating_dialog, null);
            dialogBuilder.setView(dialogView);

            Button cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
            final RatingBar ratingBarReview = (RatingBar) dialogView.findViewById(R.id.ratingBarDoctorReview);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            Button submit = (Button) dialogView.findViewById(R.id.btn_submit);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The float rating is truncated. For example, 3.5 stars sends 3, and 0.5
                    // becomes 0, which shows the validation toast and keeps the dialog open.
                    int rating = (int) ratingBarReview.getRating();

                    if (rating == 0) {
                        Toast.makeText(getContext(), R.string.rating_validation, Toast.LENGTH_LONG).show();
                    } else {
                        alertDialog.dismiss();

                        // The request is sent only with an episode id. Its reply goes to the
                        // rating observer.
                        if (!TextUtils.isEmpty(mEpisodeId)) {
                            programDetailViewModel.submitRating(Integer.parseInt(mEpisodeId), rating);
                        }
                    }
                }
            });

            alertDialog = dialogBuilder.create();
            alertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Null-checked because the full-screen callback can call this at any time.
     */
    private void showTicker(boolean show) {
        if (lytTickerHolder != null) {
            lytTickerHolder.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Logs nothing unless the episode is loaded and the server echoed the comment back. The user's
     * email is sent, or a guest value when no profile exists.
     */
    private void triggerAddCommentEvent(Result episode, BaseResponse response) {

        if (episode == null) return;
        if (response == null) return;
        if (TextUtils.isEmpty(response.getGivenComment())) return;

        EventCalls.addCommentToEpisodes(
                MiaApplication.getInstance().getUserProfile() != null ? MiaApplication.getInstance().getUserProfile().getEmail_id() : EventCalls.ParameterValues.GUEST_USER,
                MiaApplication.getInstance().getSelectedChannelName(),
                MiaApplication.getInstance().getSelectedChannelType(),
                episode.getProgramName(),
                episode.getName(),
                episode.getEpisodeId(),
                response.getGivenComment(),
                "COMMENT_ADDING");
    }

    /**
     * Called only on the first episode emission, so each fragment instance logs at most one page
     * visit.
     */
    private void triggerEpisodePageView(@Nullable BaseResponse episodeResponse) {

        if (episodeResponse == null) return;
        if (episodeResponse.getResult() == null) return;


        Result episode = episodeResponse.getResult();
        EventCalls.episodeEvents(
                MiaApplication.getInstance().getUserProfile() != null ? MiaApplication.getInstance().getUserProfile().getEmail_id() : EventCalls.ParameterValues.GUEST_USER,
                MiaApplication.getInstance().getSelectedChannelName(),
                MiaApplication.getInstance().getSelectedChannelType(),
                episode.getProgramName(),
                episode.getName(),
                episode.getEpisodeId(),
                "PAGE_VISIT",
                null);
    }

    /**
     * Logs a program page visit for the episode's program with the user or guest, the selected
     * channel name and type, and a true flag.
     */
    private void triggerSubscriptionEvent(Result episodes, String eventType) {
        if (episodes != null) {
            EventCalls.programPageVisit(
                    MiaApplication.getInstance().getUserProfile() != null ? MiaApplication.getInstance().getUserProfile().getEmail_id() : EventCalls.ParameterValues.GUEST_USER,
                    MiaApplication.getInstance().getSelectedChannelName(),
                    MiaApplication.getInstance().getSelectedChannelType(),
                    episodes.getProgramName(),
                    true);
        }
    }

    /**
     * Shows anchors in a horizontal list. A null response leaves the previous list. Tapping an
     * anchor first calls the player's setOnClickAnchor, then opens anchor detail on the activity
     * stack.
     */
    private void updateAnchors(@Nullable BaseResponseResultArray baseResponse) {
        if (baseResponse == null) return;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        recyclerAnchors.setLayoutManager(new LinearLayoutManager(getLifecycleActivity(), LinearLayoutManager.HORIZONTAL, false));
        ProgramSynopsisAdapter adapter = new ProgramSynopsisAdapter(getLifecycleActivity(), baseResponse.getResult(), new ProgramSynopsisAdapter.ClickListener() {
            @Override
            public void onClick(Result result) {

                if (playerFragment != null) {
                    playerFragment.setOnClickAnchor();
                }

                AnchorDetailFragment fragment = AnchorDetailFragment.newInstance(String.valueOf(result.getAnchorId()));
                if (getLifecycleActivity() instanceof MainActivity) {
                    ((MainActivity) getLifecycleActivity()).addFragment(fragment);
                }

            }
        });
        recyclerAnchors.setAdapter(adapter);
    }

    /**
     * One Result feeds both the horizontal program list and the synopsis and credit texts. Each
     * credit and its header are hidden together when the value is empty.
     */
    private void updateChannelFitYou(@Nullable BaseResponse response) {

        if (response != null && response.getResult() != null) {

            Result result = response.getResult();
            recyclerChannelFit.setLayoutManager(new LinearLayoutManager(getLifecycleActivity(), LinearLayoutManager.HORIZONTAL, false));
            ChannelsFitYouAdapter adapter = new ChannelsFitYouAdapter(getLifecycleActivity(), response.getResult(), new ChannelsFitYouAdapter.ClickListener() {
                @Override
                public void onClick(Result result, View view) {

                    // The adapter reports which view was tapped: the subscribe button goes through
                    // the login-gated subscribe, and the card opens that program's detail on the
                    // activity stack.
                    switch (view.getId()) {

                        case R.id.btnSubscribe:
                            handleSubscribe(result);
                            break;

                        case R.id.cardviewCommentsHolder:
                            if (playerFragment != null) {
                                playerFragment.setOnClickAnchor();
                            }
                            OurProgramDetailFragment fragment = OurProgramDetailFragment.newInstance(result.getProgramId());
                            addFragmentFromHome(fragment);
                            break;
                    }
                }
            });

            recyclerChannelFit.setAdapter(adapter);

            txtSynopsisHeader.setVisibility(TextUtils.isEmpty(result.getDescription()) ? View.GONE : View.VISIBLE);
            txtSynopsisDescription.setVisibility(TextUtils.isEmpty(result.getDescription()) ? View.GONE : View.VISIBLE);
            txtSynopsisDescription.setText(result.getDescription());

            txtActor.setText(result.getActors());
            txtActor.setVisibility(TextUtils.isEmpty(result.getActors()) ? View.GONE : View.VISIBLE);
            txtActorHeader.setVisibility(TextUtils.isEmpty(result.getActors()) ? View.GONE : View.VISIBLE);

            txtProducedBy.setText(result.getProducer());
            txtProducedBy.setVisibility(TextUtils.isEmpty(result.getProducer()) ? View.GONE : View.VISIBLE);
            txtProducedByHolder.setVisibility(TextUtils.isEmpty(result.getProducer()) ? View.GONE : View.VISIBLE);

            txtDirector.setText(result.getDirector());
            txtDirector.setVisibility(TextUtils.isEmpty(result.getDirector()) ? View.GONE : View.VISIBLE);
            txtDirectorHolder.setVisibility(TextUtils.isEmpty(result.getDirector()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Null, missing or empty results hide the whole comments card. Otherwise a new adapter
     * replaces the old one on each emission.
     */
    private void updateComments(@Nullable CommentsResponse response) {

        if (response != null && response.getResult() != null && response.getResult().size() != 0) {
            cardviewCommentsHolder.setVisibility(View.VISIBLE);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerComments.setLayoutManager(layoutManager);

            CommentsAdapter commentsAdapter = new CommentsAdapter(getLifecycleActivity(), response.getResult(), new CommentsAdapter.ClickListener() {
                @Override
                public void onClick(Comment comment) {
                }
            });

            recyclerComments.setAdapter(commentsAdapter);
        } else {
            cardviewCommentsHolder.setVisibility(View.GONE);
        }
    }

    /**
     * A non-null response always replaces episodeResult, even with a null result. Only a non-null
     * result updates the texts, icons and rating.
     */
    private void updateEpisodeUi(@Nullable BaseResponse response) {

        if (response != null) {

            episodeResult = response.getResult();

            if (episodeResult != null) {

                showChannelName(episodeResult.getChannelId());

                txtEpisode.setText("" + episodeResult.getName());

                txtEpisodeTitle.setText(TextUtils.isEmpty(episodeResult.getProgramName()) ? "" : episodeResult.getProgramName());

                // Formatted as the count, a space, then the localized views label.
                txtViews.setText(episodeResult.getViews() + " " + getString(R.string.views_));

                setLikeBg(episodeResult.getLiked());
                txtLikeCount.setText("" + episodeResult.getLikes());
                txtDisLikeCount.setText("" + episodeResult.getDislikes());
                ratingBar.setRating(episodeResult.getRating());
            }
        }
    }

    /**
     * Uses the same response as the episode grid (both are fed from watchOtherEpisodes) but shows
     * it as a horizontal strip. A tap opens a new detail screen for that episode with the radio
     * flag false.
     */
    private void updateRelatedVideos(@Nullable BaseResponseResultArray response) {

        if (response == null || response.getResult() == null || response.getResult().size() <= 0) {
            rlytRelatedHolder.setVisibility(View.GONE);
        } else {
            rlytRelatedHolder.setVisibility(View.VISIBLE);
            recyclerRelated.setLayoutManager(new LinearLayoutManager(getLifecycleActivity(), LinearLayoutManager.HORIZONTAL, false));
            ProgramDetailRelatedVideosAdapter adapter = new ProgramDetailRelatedVideosAdapter(getLifecycleActivity(), response.getResult(), new ProgramDetailRelatedVideosAdapter.ClickListener() {
                @Override
                public void onClick(Result result) {

                    if (playerFragment != null) {
                        playerFragment.setOnClickAnchor();
                    }

                    Fragment fragment = ProgramDetailFragment.newInstance("" + result.getEpisodeId(), "" + result.getProgramId(), false);
                    addFragmentFromHome(fragment);
                }
            });
            recyclerRelated.setAdapter(adapter);
        }
    }

    /**
     * Null-checked for the same reason as showTicker. Selecting the TextView is what lets marquee
     * ellipsizing scroll, if the layout sets it.
     */
    private void updateTickerUi(String message) {
        if (txtTickerMessage != null) {
            txtTickerMessage.setSelected(true);
            txtTickerMessage.setText("" + message);
        }
    }

    /**
     * Null, missing or empty results hide the section. Otherwise episodes appear in a three-column
     * grid, and a tap opens that episode's detail screen like the related list does.
     */
    private void updateWatchOtherEpisodes(@Nullable BaseResponseResultArray response) {
        if (response == null || response.getResult() == null || response.getResult().size() <= 0) {
            rlytAllEpisodes.setVisibility(View.GONE);
        } else {
            rlytAllEpisodes.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerAllEpisodes.setLayoutManager(new GridLayoutManager(getLifecycleActivity(), 3));
            WatchOtherEpisodesAdapter adapter = new WatchOtherEpisodesAdapter(getLifecycleActivity(), response.getResult(), new WatchOtherEpisodesAdapter.ClickListener() {
                @Override
                public void onClick(Result result) {

                    if (playerFragment != null) {
                        playerFragment.setOnClickAnchor();
                    }


                    Fragment fragment = ProgramDetailFragment.newInstance("" + result.getEpisodeId(), "" + result.getProgramId(), false);
                    addFragmentFromHome(fragment);
                }
            });
            recyclerAllEpisodes.setAdapter(adapter);
        }
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the catch is not expected to run. If
     * it does, it logs and rethrows as an unchecked exception.
     */
    public static String urlEncode(final String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            Log.wtf("wtf", "UTF-8 should always be supported", e);
            throw new RuntimeException("URLEncoder.encode() failed for " + s);
        }
    }

    /**
     * Adds into this fragment's child frame, tagged with the class's toString, such as "class
     * ...PlayerFragment". Repeated calls stack fragments in the same container, which is why the
     * episode observer guards with isEpisodeLoaded.
     */
    public void addFragment(@NonNull Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.content_frame_detail, fragment, fragment.getClass().toString());
            ft.commit();
        }
    }

    @Override
    public void cacheApiResponse(Object object) {

    }

    /**
     * The toolbar and progress holder must be found before setUpToolbar and showProgress use them.
     * The comment prompt and the input are shown according to login state at creation time.
     */
    @Override
    public void initView(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        rlytProgressHolder = (RelativeLayout) view.findViewById(R.id.rlytProgressHolder);
        setUpToolbar(toolbar);
        showProgress(true);
        rlytDummyLivePlaceholder = (RelativeLayout) view.findViewById(R.id.rlytDummyLivePlaceholder);
        txtTickerMessage = (TextView) view.findViewById(R.id.txtTickerMessage);
        txtTickerTitle = (TextView) view.findViewById(R.id.txtTickerTitle);
        txtChannel = (TextView) view.findViewById(R.id.txtChannel);
        txtEpisode = (TextView) view.findViewById(R.id.txtEpisode);
        txtEpisodeTitle = (TextView) view.findViewById(R.id.txtEpisodeTitle);
        txtViews = (TextView) view.findViewById(R.id.txtViews);
        txtLikeCount = (TextView) view.findViewById(R.id.txtLikeCount);
        txtDisLikeCount = (TextView) view.findViewById(R.id.txtDisLikeCount);
        txtViewAllComments = (TextView) view.findViewById(R.id.txtViewAllComments);
        txtSynopsisDescription = (TextView) view.findViewById(R.id.txtSynopsisDescription);
        txtActor = (TextView) view.findViewById(R.id.txtActor);
        txtActorHeader = (TextView) view.findViewById(R.id.txtActorHeader);
        txtProducedByHolder = (TextView) view.findViewById(R.id.txtProducedByHolder);
        txtDirectorHolder = (TextView) view.findViewById(R.id.txtDirectorHolder);
        txtSynopsisHeader = (TextView) view.findViewById(R.id.txtSynopsisHeader);
        txtProducedBy = (TextView) view.findViewById(R.id.txtProducedBy);
        txtDirector = (TextView) view.findViewById(R.id.txtDirector);
        lytLikeHolder = (LinearLayout) view.findViewById(R.id.lytLikeHolder);
        lytDislikeHolder = (LinearLayout) view.findViewById(R.id.lytDislikeHolder);
        lytTickerHolder = (LinearLayout) view.findViewById(R.id.lytTickerHolder);
        cardviewCommentsHolder = (CardView) view.findViewById(R.id.cardviewCommentsHolder);
        btnPostComment = (Button) view.findViewById(R.id.btnPostComment);
        etxtFeedback = (EditText) view.findViewById(R.id.etxtFeedback);
        rlytRelatedHolder = (RelativeLayout) view.findViewById(R.id.rlytRelatedHolder);
        rlytAllEpisodes = (RelativeLayout) view.findViewById(R.id.rlytAllEpisodes);
        rlytParent = (LinearLayout) view.findViewById(R.id.rlytParent);
        content_frame_detail = (FrameLayout) view.findViewById(R.id.content_frame_detail);
        appbar = (AppBarLayout) view.findViewById(R.id.appbar);
        imgLike = (ImageView) view.findViewById(R.id.imgLike);
        imgDislike = (ImageView) view.findViewById(R.id.imgDislike);
        rlytNoCommentsHolder = (RelativeLayout) view.findViewById(R.id.rlytNoCommentsHolder);
        rlytNoCommentsHolder.setVisibility(isLoggedIn() ? View.GONE : View.VISIBLE);
        rlytPostFeedbackHolder = (RelativeLayout) view.findViewById(R.id.rlytPostFeedbackHolder);
        rlytPostFeedbackHolder.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
        recyclerChannelFit = (RecyclerView) view.findViewById(R.id.recyclerChannelFit);
        recyclerAllEpisodes = (RecyclerView) view.findViewById(R.id.recyclerAllEpisodes);
        recyclerAnchors = (RecyclerView) view.findViewById(R.id.recyclerAnchors);
        recyclerRelated = (RecyclerView) view.findViewById(R.id.recyclerRelatedVideos);
        recyclerComments = (RecyclerView) view.findViewById(R.id.recyclerComments);

        // Stops these lists from dispatching nested scrolling, so they move with the enclosing
        // scrolling parent.
        recyclerChannelFit.setNestedScrollingEnabled(false);
        recyclerAllEpisodes.setNestedScrollingEnabled(false);
        recyclerRelated.setNestedScrollingEnabled(false);
        recyclerComments.setNestedScrollingEnabled(false);
        recyclerAnchors.setNestedScrollingEnabled(false);

        lytShare = (LinearLayout) view.findViewById(R.id.lytShare);
        // Shares a link made from the website URL, the episode path string and the id, then asks
        // the view model to log an EPISODE_SHARE event if the episode is loaded.
        lytShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(mEpisodeId)) {
                    String url = Config.getWebsiteUrl() + getString(R.string.episode_detail_link) + mEpisodeId;
                    shareIntetChooser(url);
                    if (programDetailViewModel != null && episodeResult != null) {
                        programDetailViewModel.triggerEpisodeEvent(episodeResult, null, "EPISODE_SHARE", null);
                    }
                }
            }
        });
        // Found last but before initController, which attaches the rating listeners to it.
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
    }

    @Override
    public void initViewModel() {
        // Scoped to this fragment. The retained instance keeps the same ViewModelStore, so
        // recreated views reuse the loaded data.
        programDetailViewModel = new ViewModelProvider(this).get(ProgramDetailViewModel.class);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Acts only on the login request code and only if the login succeeded. Example: the user
        // taps like while logged out, loginAction becomes 1, and after login this calls doLike.
        // Without a successful login nothing is replayed.
        if (requestCode == Constants.LOGIN_REQUEST_CODE) {
            if (isLoggedIn()) {
                switch (loginAction) {
                    case 0:
                        doUnlike();
                        break;

                    case 1:
                        doLike();
                        break;

                    case 2:
                        doSubscribe(subscribeResult);
                        break;
                    case 3:
                        showRatingPopup();
                        break;
                    case 4:doLoginToComment();
                        break;
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        // The host context must implement this listener, otherwise attaching throws.
        super.onAttach(context);
        if (context instanceof ProgramDetailFragment.OnFragmentInteractionListener) {
            mListener = (ProgramDetailFragment.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Called from outside the fragment. When the player reports selected player 2 or 3, its
     * onResume is called.
     */
    public void onBackPressed() {
        if (playerFragment != null) {
            if (playerFragment.getSelectedPlayer() == 2 || playerFragment.getSelectedPlayer() == 3) {
                playerFragment.onResume();
            }
        }
    }

    @Override
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * setRetainInstance(true) keeps this instance, its ids, playerFragment and isEpisodeLoaded
     * across configuration changes, so initModel runs once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        initModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs on every view creation, including after a retained-instance configuration change.
        View view = inflater.inflate(R.layout.fragment_program_detail, container, false);
        initView(view);
        initViewModel();
        loadData();
        subscribeLiveData();
        initController();

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so onButtonPressed stops forwarding once detached.
        mListener = null;
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onFullScreenVideo(boolean enable) {

        // Entering full screen hides the ticker, lets the player frame fill its parent and applies
        // the full-screen theme.
        if (enable) {
            showTicker(false);
            setCustomPlayerHeight(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            setFullScreenTheme();
        } else {
            // Leaving full screen restores the ticker state from the last emission, swaps
            // FULLSCREEN for FORCE_NOT_FULLSCREEN, brings the toolbar back as the action bar, and
            // resizes the frame to 200 dp tall.
            showTicker(showTicker);
            getLifecycleActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getLifecycleActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            toolbar.setVisibility(View.VISIBLE);
            ((MainActivity) getLifecycleActivity()).setSupportActionBar(toolbar);
            setUpToolbar(toolbar);
            setCustomPlayerHeight(LinearLayout.LayoutParams.MATCH_PARENT, CommonFunctions.dpTopx(200));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item notifies the host through the listener with a null Uri, then the normal
        // handling continues.
        if (item.getItemId() == android.R.id.home) {
            onButtonPressed(null);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // On API 23 and lower the player's onPause is called; on 24 and higher its onStop is
        // called. Util.SDK_INT is ExoPlayer's copy of the device API level.
        super.onStop();
        if (playerFragment != null) {
            if (Util.SDK_INT <= 23) {
                playerFragment.onPause();
            } else if (Util.SDK_INT > 23) {
                playerFragment.onStop();
            }
        }
    }

    /**
     * Replaces the frame's layout params with fresh LinearLayout params, so any earlier margins or
     * weight on it are dropped.
     */
    public void setCustomPlayerHeight(int width, int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width, height);
        content_frame_detail.setLayoutParams(params);
    }

    public void setTitle(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /**
     * Inflates the custom toolbar view, sets the back button to call the activity's back handling
     * and the title to the episode-details string, then appends the view to the toolbar.
     */
    public void setUpToolbar(Toolbar mToolbar) {
        if (mToolbar == null) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.layout_toolbar, null);

        ImageButton imageButton = view.findViewById(R.id.ib_back);

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLifecycleActivity().onBackPressed();
            }
        });
        TextView textView = view.findViewById(R.id.tv_toolbar_title);
        textView.setText(R.string.episode_details);

        mToolbar.addView(view);
    }

    @Override
    public void subscribeLiveData() {

        // Every observer is tied to the view lifecycle owner, so it is removed when the view is
        // destroyed and attached again on recreation without duplicates.
        if (programDetailViewModel != null) {

            programDetailViewModel.episode.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse baseResponse) {
                    showProgress(false);
                    // The episode UI is filled on every emission (for example after the view is
                    // recreated with a retained instance), but the player fragment is added once
                    // per fragment instance.
                    updateEpisodeUi(baseResponse);
                    if (!isEpisodeLoaded) {
                        isEpisodeLoaded = true;
                        loadPlayerFragment(baseResponse);
                        triggerEpisodePageView(baseResponse);
                    }
                }
            });

            // The subscribed flag is stored before the UI is redrawn, for later use by the
            // subscribe observer.
            programDetailViewModel.channelsFitYou.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse baseResponse) {
                    if (baseResponse != null && baseResponse.getResult() != null) {
                        subscriptionStatus = baseResponse.getResult().getSubscribed();
                    }
                    updateChannelFitYou(baseResponse);
                }
            });

            // A single response feeds both the episode grid and the related strip.
            programDetailViewModel.watchOtherEpisodes.observe(getViewLifecycleOwner(), new Observer<BaseResponseResultArray>() {
                @Override
                public void onChanged(@Nullable BaseResponseResultArray baseResponseResultArray) {

                    updateWatchOtherEpisodes(baseResponseResultArray);
                    updateRelatedVideos(baseResponseResultArray);
                }
            });

            // Re-parses the cached settings on each emission. The channel name is filled in here
            // only if the episode has already arrived; otherwise updateEpisodeUi fills it.
            programDetailViewModel.getCachedApiResponse("common/Appsettings/-330").observe(getViewLifecycleOwner(), new Observer<CacheApiResponse>() {
                @Override
                public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {

                    if (cacheApiResponse != null) {
                        Gson gson = new Gson();
                        channelsResponse = gson.fromJson(cacheApiResponse.getResponse(), BaseResponse.class);

                        if (channelsResponse != null && channelsResponse.getResult() != null) {
                            if (channelsResponse.getResult().getChannels() != null) {
                                if (episodeResult != null) {
                                    showChannelName(episodeResult.getChannelId());
                                }
                            }
                        }
                    }
                }
            });

            programDetailViewModel.synopsisAnchors.observe(getViewLifecycleOwner(), new Observer<BaseResponseResultArray>() {
                @Override
                public void onChanged(@Nullable BaseResponseResultArray baseResponseResultArray) {
                    updateAnchors(baseResponseResultArray);
                }
            });

            // After the counts change, other screens are told the episode data changed.
            programDetailViewModel.likeResponse.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse baseResponse) {
                    handleLikeResponse(baseResponse);
                    sendProgramEpisodesUpdates();
                }
            });

            programDetailViewModel.dislikeResponse.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse baseResponse) {
                    handleDislikeResponse(baseResponse);
                    sendProgramEpisodesUpdates();
                }
            });

            // The reply body is not inspected. Both broadcasts go out, and the analytics event
            // type depends on the subscribed flag last read from channelsFitYou.
            programDetailViewModel.subscribeResponse.observe(getViewLifecycleOwner(), new Observer<BaseStringResponse>() {
                @Override
                public void onChanged(@Nullable BaseStringResponse baseResponse) {
                    sendSubscribeBroadcast();
                    sendBroadcast();
                    if (subscriptionStatus == 1) {
                        triggerSubscriptionEvent(episodeResult, "PROGRAM_UNSUBSCRIPTION");
                    } else {
                        triggerSubscriptionEvent(episodeResult, "PROGRAM_SUBSCRIPTION");
                    }
                }
            });

            programDetailViewModel.ticker.observe(getViewLifecycleOwner(), new Observer<BaseResponseResultArray>() {
                @Override
                public void onChanged(@Nullable BaseResponseResultArray baseResponse) {
                    // A null response or empty message hides the ticker. Both cases also record
                    // false so leaving full screen keeps the ticker hidden.
                    if (baseResponse == null || TextUtils.isEmpty(baseResponse.getMessage())) {
                        showTicker = false;
                        showTicker(false);
                    } else {
                        showTicker = true;
                        showTicker(true);
                        updateTickerUi(baseResponse.getMessage());
                    }
                }
            });

            programDetailViewModel.comments.observe(getViewLifecycleOwner(), new Observer<CommentsResponse>() {
                @Override
                public void onChanged(@Nullable CommentsResponse commentsResponse) {
                    updateComments(commentsResponse);
                    sendProgramEpisodesUpdates();
                }
            });

            // Status 1 reloads the comment list with the same arguments as the first load and logs
            // the event. Any other status shows the server's message in a snackbar; a null reply
            // does nothing.
            programDetailViewModel.addComment.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse baseResponse) {

                    if (baseResponse != null) {
                        if (baseResponse.getStatus() != null && baseResponse.getStatus() == 1) {
                            programDetailViewModel.loadComments(mEpisodeId, 0, 2);
                            triggerAddCommentEvent(episodeResult, baseResponse);
                        } else {
                            CommonFunctions.showSnackBar(rlytParent, baseResponse.getMessage());
                        }
                    }
                }
            });

            programDetailViewModel.rating.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse baseResponse) {

                    // Only a successful reply with a result confirms the rating. An average of 0
                    // leaves the stars unchanged and logs no EPISODE_RATING event.
                    if (baseResponse != null && baseResponse.getStatus() == 1) {
                        if (baseResponse.getResult() != null) {

                            CommonFunctions.showSnackBar(rlytParent, getString(R.string.rating_success));
                            if (baseResponse.getResult().getAveargeRating() != 0) {
                                ratingBar.setRating(baseResponse.getResult().getAveargeRating());
                                if (programDetailViewModel != null && episodeResult != null) {
                                    programDetailViewModel.triggerEpisodeEvent(episodeResult, baseResponse, "EPISODE_RATING", String.valueOf(baseResponse.getGivenRating()));
                                }
                            }
                        }
                    }
                }
            });

            programDetailViewModel.viewCount.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse baseResponse) {
                    // Only logs a fixed tag and then broadcasts KEY_PROGRAM.
                    Log.e("viewCount","viewCount");
                    sendBroadcast();
                }
            });
        }
    }

    /**
     * The host activity implements this; onAttach enforces it, and onButtonPressed calls it.
     */
    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }
}
