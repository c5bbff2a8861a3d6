/*
 * Shows one item of media in one of three modes chosen from the fragment arguments: radio audio
 * driven by action intents sent to ForegroundService, a YouTube video in a child YouTube fragment,
 * or a stream (RTMP, HLS or progressive) played by an ExoPlayer inside playerView. onCreate turns
 * the channel type into an app-wide radio flag, and isRadioUrl reads that flag back in initModel,
 * loadData and the lifecycle callbacks. In radio mode no ExoPlayer is built; the fragment sends
 * actions to the service and updates its play and pause icons from KEY_AUDIO_EVENT broadcasts.
 * Outside radio mode initializePlayer runs from onStart or onResume and picks ExoPlayer or YouTube
 * by the URL, and releasePlayer keeps the playback position in fields so the next initialisation
 * seeks back to it. onCreateView must run initModel, initView, initController, loadData and
 * handleDummyLive in that order, because each later step uses views or listeners set up by an
 * earlier one.
 */
package com.bellelio.mia.player;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.bellelio.mia.R;
import com.bellelio.mia.analytics.EventCalls;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.fragment.BaseFragment;
import com.bellelio.mia.service.ForegroundService;
import com.bellelio.mia.template.ChannelType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the YouTube initialisation callback itself, but initializeYoutubePlayer passes its
 * own anonymous listener to the YouTube fragment.
 */
public class PlayerFragment extends BaseFragment implements YouTubePlayer.OnInitializedListener {

    /**
     * onCreate replaces this with the argument, which is null if the key is absent; isYouTube and
     * Uri.parse need a non-null value.
     */
    private String url = "";
    private SimpleExoPlayer player;
    private PlayerView playerView;
    private OnFragmentInteractionListener mListener;
    private ProgressBar progressBar, radioProgressBar;
    private ImageView imgExoFullScreen, imgRadioPlay, imgRadioPause, imgFullScreenExit;
    /**
     * Set only by newInstance and not stored in the arguments, so an instance rebuilt from its
     * Bundle has no listener; every use checks for null.
     */
    private StreamPlayerListener listener;
    private String imageUrl;
    private FrameLayout lytYouTubeHolder;
    private YouTubeThumbnailView thumbnail;
    private RelativeLayout rlytRadioPlayerHolder;
    private SimpleDraweeView imageView;
    /**
     * When true, a radio that is already running is resumed with the home-tap action instead of
     * being stopped and restarted.
     */
    private boolean shouldRadioContinue;
    /**
     * Debounce flag for the radio play button; a tap clears it and a delayed task sets it again
     * 4000 ms later.
     */
    private boolean isRadioPlayClickable = true;
    private YouTubePlayerSupportFragment youTubePlayerFragment;
    private YouTubePlayer youTubePlayer;
    private String title, subTitle;
    private String episodeId, programId;
    private int channelType;
    private ComponentListener componentListener;
    private ImageButton ibForward, ibRewind;
    private LinearLayout lytForwardRewind;
    /**
     * These three values are the case labels 1, 2 and 3 used in setPlayerVisibility.
     */
    private final int RADIO = 1;
    public final int YOUTUBE = 2;
    public final int STREAM = 3;
    /**
     * Stays 0 until setPlayerVisibility first runs, so getSelectedPlayer returns 0 before any mode
     * is shown.
     */
    private int SELECTED_PLAYER = 0;

    public int getSelectedPlayer() {
        return SELECTED_PLAYER;
    }

    private void setSelectedPlayer(int selectedPlayer) {
        this.SELECTED_PLAYER = selectedPlayer;
    }

    private View panelHideYoutubePLayer;
    private SimpleDraweeView panelHideYoutubeImage;
    private View panelHideReloadButton;
    /**
     * Starts true, so the first play tap sends the start-foreground action; broadcasts from the
     * service then keep it current.
     */
    private boolean isStopped = true;
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    public interface StreamPlayerListener {
        void onFullScreenVideo(boolean isFullScreen);
    }


    public PlayerFragment() {
    }

    /**
     * Registered only in radio mode by initModel; every KEY_AUDIO_EVENT broadcast is passed to
     * manageAudioPlaybackStatus.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            manageAudioPlaybackStatus(intent);
        }
    };

    /**
     * 1 = Streaming Url
     * 2 = Radio Audio Streaming Url
     *
     * @param type channel type passed in the arguments
     */
    private void setUrlType(int type) {
        // Any type other than 1 or 2, including the default 0 when the argument is missing, leaves
        // the app-wide flag as it was.
        if (type == 1) {
            MiaApplication.getInstance().setRadioSourceUrl(false);
        } else if (type == 2) {
            MiaApplication.getInstance().setRadioSourceUrl(true);
        }
    }

    /**
     * currentWindow, playbackPosition and playWhenReady are written by releasePlayer and read when
     * initializePlayer builds a new player, so playback resumes where it stopped.
     */
    private int currentWindow;
    private long playbackPosition;
    private boolean playWhenReady = true;
    RelativeLayout videoViewHolder;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param listener            full screen listener
     * @param episodeId           episode id
     * @param programId           program id
     * @param url                 player url
     * @param imageUrl            cover image url
     * @param title               title
     * @param subTitle            subtitle
     * @param channelType         channelType
     * @param shouldRadioContinue keep an already playing radio running
     * @return A new instance of fragment PlayerFragment.
     */

    public static PlayerFragment newInstance(
            StreamPlayerListener listener,
            String episodeId, String programId,
            String url, String imageUrl, String title, String subTitle, int channelType,
            boolean shouldRadioContinue) {
        // The strings go into the arguments so onCreate can read them back; the listener is set on
        // the field directly.
        PlayerFragment fragment = new PlayerFragment();

        Bundle args = new Bundle();
        args.putString(Constants.KEY_EPISODE_ID, episodeId);
        args.putString(Constants.KEY_PROGRAM_ID, programId);
        args.putString(Constants.KEY_PLAYER_URL, url);
        args.putString(Constants.KEY_IMAGE_URL, imageUrl);
        args.putString("KEY_TITLE", title);
        args.putString("KEY_SUBTITLE", subTitle);
        args.putInt("KEY_CHANNEL_TYPE", channelType);
        args.putBoolean("ARG_SHOULD_RADIO_CONTINUE", shouldRadioContinue);
        fragment.listener = listener;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement OnFragmentInteractionListener fails at once
        // with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void cacheApiResponse(Object response) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so fields such as the saved position and
        // listener persist while the view is rebuilt.
        setRetainInstance(true);
        if (getArguments() != null) {
            shouldRadioContinue = getArguments().getBoolean("ARG_SHOULD_RADIO_CONTINUE");
            episodeId = getArguments().getString(Constants.KEY_EPISODE_ID);
            programId = getArguments().getString(Constants.KEY_PROGRAM_ID);
            url = getArguments().getString(Constants.KEY_PLAYER_URL);
            imageUrl = getArguments().getString(Constants.KEY_IMAGE_URL);
            title = getArguments().getString("KEY_TITLE");
            subTitle = getArguments().getString("KEY_SUBTITLE");
            channelType = getArguments().getInt("KEY_CHANNEL_TYPE");
            // Must run before onCreateView, because initModel, initView and loadData all branch on
            // the flag this sets.
            setUrlType(channelType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        // initModel runs first so componentListener exists before the lifecycle creates the
        // player, and initController comes after initView because it attaches click listeners to
        // the views found there.
        initModel();
        initView(view);
        initController();
        loadData();
        // Runs last because it calls performClick on the full-screen button, which does nothing
        // until initController has set that listener.
        handleDummyLive();
        return view;
    }

    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    public void initViewModel() {
    }

    @Override
    public void initView(View view) {
        videoViewHolder = view.findViewById(R.id.rlytVideoViewHolder);
        progressBar = view.findViewById(R.id.progressBar);
        radioProgressBar = view.findViewById(R.id.radio_progressBar);

        lytYouTubeHolder = view.findViewById(R.id.lytYouTubeHolder);
        thumbnail = view.findViewById(R.id.thumbnail);
        rlytRadioPlayerHolder = view.findViewById(R.id.rlytRadioPlayerHolder);
        imageView = (SimpleDraweeView) view.findViewById(R.id.imgCover);

        // The cover image is set in every mode, although only the radio layout is made visible
        // here.
        imageView.setImageURI(imageUrl);

        imgRadioPlay = view.findViewById(R.id.imgRadioPlay);
        lytForwardRewind = view.findViewById(R.id.forward_rewind_layout);
        ibForward = view.findViewById(R.id.imgForward);
        ibRewind = view.findViewById(R.id.imgRewind);
        // If shouldRadioContinue is false the play button stays disabled until a PLAYING broadcast
        // re-enables it.
        setRadioPlayButtonClickable(shouldRadioContinue);

        imgRadioPause = view.findViewById(R.id.imgRadioPause);

        playerView = view.findViewById(R.id.video_view);
        imgExoFullScreen = view.findViewById(R.id.imgFullScreen);
        imgFullScreenExit = view.findViewById(R.id.imgFullScreenExit);

        youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();

        // Adds the YouTube fragment to lytYouTubeHolder in every mode; it only plays after
        // initializeYoutubePlayer initialises it.
        replaceFragment(youTubePlayerFragment);


        panelHideYoutubePLayer = view.findViewById(R.id.panel_hide_youtube_player);
        panelHideYoutubeImage = view.findViewById(R.id.panel_hide_youtube_image);
        panelHideReloadButton = view.findViewById(R.id.panel_hide_youtube_player_reload_btn);
        panelHideReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload works only after YouTube initialisation has stored youTubePlayer; it cues
                // the id parsed from url again and starts playback.
                if (youTubePlayer != null) {
                    String youtubeVideoId = getYoutubeVideoId(url);
                    youTubePlayer.cueVideo(youtubeVideoId);
                    youTubePlayer.play();
                }
            }
        });

        // Radio mode shows the radio layout with its spinner and sets the icons from
        // shouldRadioContinue; true shows the pause icon and hides the spinner.
        if (isRadioUrl()) {
            rlytRadioPlayerHolder.setVisibility(View.VISIBLE);
            radioProgressBar.setVisibility(View.VISIBLE);
            setRadioPlayVisibility(shouldRadioContinue);
            setPlayerVisibility(RADIO);
        } else {
            rlytRadioPlayerHolder.setVisibility(View.GONE);
        }
    }

    private void handleDummyLive() {
        if (!TextUtils.isEmpty(episodeId) && !TextUtils.isEmpty(programId)) {
            // Applies only when both ids equal the -102 marker and the app-wide selected channel
            // type is TV.
            if (episodeId.equals("-102") && programId.equals("-102")) {
                if (MiaApplication.getInstance().getSelectedChannelType() == ChannelType.TV) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    if (imgExoFullScreen != null) {
                        // The simulated click tells the listener to go full screen and toggles the
                        // icons, then both full-screen icons are hidden so the user cannot leave
                        // full screen.
                        imgExoFullScreen.performClick();
                        imgExoFullScreen.setVisibility(View.GONE);
                    }
                    if (imgFullScreenExit != null) {
                        imgFullScreenExit.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Check if source URL is Youtube or streaming
     *
     * @return true, if livevideo is from Youtube
     */
    private boolean isYouTube(String url) {
        // An empty url skips the regex and then fails the contains check, so it returns false; any
        // url containing "youtu" is treated as YouTube even if the regex does not match.
        if (!url.isEmpty() && url.matches("https?:\\/\\/(?:[0-9A-Z-]+\\.)?(?:youtu\\.be\\/|youtube\\.com\\S*[^\\w\\-\\s])([\\w\\-]{11})(?=[^\\w\\-]|$)(?![?=&+%\\w]*(?:['\"][^<>]*>|<\\/a>))[?=&+%\\w]*")) {
            return true;
        } else return url.contains("youtu");
    }

    /**
     * Get the video id from a YouTube url
     *
     * @param ytUrl video Url
     * @return video code, or an empty string if none matches
     */
    public String getYoutubeVideoId(String ytUrl) {
        String vId = "";
        String pattern = "^https?://.*(?:youtu.be/|v/|u/\\w/|embed/|watch?v=)([^#&?]*).*$";
        Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = compiledPattern.matcher(ytUrl);
        if (matcher.matches()) {
            vId = matcher.group(1);
        }
        return vId;
    }

    @Override
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    public void replaceFragment(@NonNull Fragment fragment) {
        // Uses add rather than replace, tagging the fragment with its class name.
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.lytYouTubeHolder, fragment, fragment.getClass().toString());
            fragmentTransaction.commit();
        }
    }

    private void removeFragment(@NonNull Fragment fragment) {
        // Logs and returns without a transaction when given null.
        if (fragment == null) {
            Log.e("removeFragment", "Youtube null");
            return;
        }
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isRadioUrl()) {
            // On API levels above 23 the player is built in onStart and released in onStop; lower
            // levels use onResume and onPause.
            if (Util.SDK_INT > 23) {
                initializePlayer();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isRadioUrl()) {
            // The null check also rebuilds the player on newer API levels after onPause has
            // released it.
            if ((Util.SDK_INT <= 23 || player == null)) {
                initializePlayer();
            }
            // Keeps the screen on for video; onPause clears the flag in every mode.
            getLifecycleActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isRadioUrl()) {
            // Releases for non-radio modes on every API level, so the later onStop release usually
            // finds player already null and does nothing.
            releasePlayer();
        }
        getLifecycleActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!isRadioUrl()) {
            if (Util.SDK_INT > 23) {
                releasePlayer();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is unregistered here in every mode, even though only radio mode registered
        // it.
        LocalBroadcastManager.getInstance(getLifecycleActivity()).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Radio playback is left running here; only video players are released.
        if (!isRadioUrl()) {
            releasePlayer();
        }


    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void initializePlayer() {

        // YouTube URLs go to the YouTube fragment; everything else goes to ExoPlayer.
        if (!isYouTube(url)) {
            setPlayerVisibility(STREAM);
            // An existing player is reused and only its media source is replaced below.
            if (player == null) {
                playerView.setVisibility(View.VISIBLE);
                videoViewHolder.setVisibility(View.VISIBLE);
                final DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(getContext())
                        .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);

                player = new SimpleExoPlayer.Builder(getContext(), renderersFactory)
                        .setLoadControl(new DefaultLoadControl()).build();

                playerView.setPlayer(player);
                player.setPlayWhenReady(playWhenReady);
                player.addListener(componentListener);
                // Returns to the position saved by releasePlayer; both values are 0 for a new
                // fragment.
                player.seekTo(currentWindow, playbackPosition);
            }

            MediaSource mediaSource;

                // Infers the type from the URL, so a path ending in ".m3u8" gives C.TYPE_HLS.
                int type = Util.inferContentType(Uri.parse(url));

                // Only a URL that starts with "rtmp" takes the RTMP data source; other schemes go
                // by content type.
                if (url.startsWith("rtmp")) {
                    mediaSource = buildRTMPMediaSource(Uri.parse(url));
                } else if (type == C.TYPE_HLS && getContext() != null) {
                    mediaSource = buildHlsMediaSource(Uri.parse(url), getContext());
                } else {
                    // The progressive source reads over HTTP with a user agent built from the
                    // app's label, so it needs the fragment to be attached to an activity.
                    mediaSource = new ProgressiveMediaSource.Factory(new DefaultHttpDataSourceFactory
                            (Util.getUserAgent(getContext(), getLifecycleActivity().getApplicationInfo()
                                    .loadLabel(getLifecycleActivity().getPackageManager()).toString()))).
                            createMediaSource(Uri.parse(String.valueOf(Uri.parse(url))));
                }


            // The second argument keeps the position set by the seek above and the third keeps the
            // player state.
            player.prepare(mediaSource, false, false);

        } else {
            // Hides the ExoPlayer views; the video id is parsed from url and is "" if the pattern
            // does not match.
            setPlayerVisibility(YOUTUBE);
            videoViewHolder.setVisibility(View.GONE);
            playerView.setVisibility(View.GONE);
            initializeYoutubePlayer(getYoutubeVideoId(url));
        }
    }

    private void initializeYoutubePlayer(final String videoId) {
        // Without an API key or the child fragment, nothing is initialised and the YouTube area
        // stays empty.
        if (TextUtils.isEmpty(MiaApplication.getInstance().getYoutubePlayerApiKey()) || youTubePlayerFragment == null) {
            return;
        }
        youTubePlayerFragment.initialize(MiaApplication.getInstance().getYoutubePlayerApiKey(), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                // A restored player keeps its earlier state, so cueing and listener setup happen
                // only on the first initialisation.
                if (!wasRestored) {
                    youTubePlayer = player;
                    //set the player style default
                    youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                    //cue the video by default
                    youTubePlayer.cueVideo(videoId);
                    // The cover image is loaded into the panel that covers the player once a video
                    // ends.
                    panelHideYoutubeImage.setImageURI(imageUrl);
                    youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                        @Override
                        public void onLoading() {
                        }

                        @Override
                        public void onLoaded(String s) {
                        }

                        @Override
                        public void onAdStarted() {

                        }

                        @Override
                        public void onVideoStarted() {
                            // The cover panel is hidden once playback starts.
                            panelHideYoutubePLayer.setVisibility(View.GONE);
                        }

                        @Override
                        public void onVideoEnded() {
                            // At the end the player leaves full screen and the cover panel is
                            // shown and brought to the front so it sits above the YouTube view.
                            youTubePlayer.setFullscreen(false);
                            panelHideYoutubePLayer.setVisibility(View.VISIBLE);
                            panelHideYoutubePLayer.bringToFront();


                        }

                        @Override
                        public void onError(YouTubePlayer.ErrorReason errorReason) {

                        }
                    });
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                Log.e("TAG", "Youtube Player View initialization failed");
            }

        });
    }

    private void setPlayerVisibility(int selectedPlayer) {
        // The guest value is used for analytics when no user profile is loaded.
        String email_id = EventCalls.ParameterValues.GUEST_USER;
        if (MiaApplication.getInstance().getUserProfile() != null) {
            email_id = MiaApplication.getInstance().getUserProfile().getEmail_id();
        }

        setSelectedPlayer(selectedPlayer);

        // The case values match RADIO (1), STREAM (3) and YOUTUBE (2); each shows one holder and
        // hides the rest, and the null checks allow calls before initView.
        switch (selectedPlayer) {
            case 1:
                if (rlytRadioPlayerHolder != null) {
                    rlytRadioPlayerHolder.setVisibility(View.VISIBLE);
                }
                if (lytYouTubeHolder != null) {
                    lytYouTubeHolder.setVisibility(View.GONE);
                }
                if (playerView != null) {
                    playerView.setVisibility(View.GONE);
                }
                if (videoViewHolder != null) {
                    videoViewHolder.setVisibility(View.GONE);
                }

                // Radio logs a live-view event only when the subtitle equals the live-streaming
                // string; subTitle must be non-null here.
                if (subTitle.equals(getResources().getString(R.string.live_streaming))) {
                    EventCalls.channelLiveViewEvent(email_id, MiaApplication.getInstance().getSelectedChannelName(), EventCalls.ParameterValues.RADIO_CHANNEL_TYPE);
                }

                break;
            case 3:
                if (rlytRadioPlayerHolder != null) {
                    rlytRadioPlayerHolder.setVisibility(View.GONE);
                }
                if (lytYouTubeHolder != null) {
                    lytYouTubeHolder.setVisibility(View.GONE);
                }
                if (playerView != null) {
                    playerView.setVisibility(View.VISIBLE);
                }
                if (videoViewHolder != null) {
                    videoViewHolder.setVisibility(View.VISIBLE);
                }

                // Stream mode logs a TV live-view event every time it is chosen, including each
                // re-initialisation from the lifecycle; YouTube mode logs none.
                EventCalls.channelLiveViewEvent(email_id, MiaApplication.getInstance().getSelectedChannelName(), EventCalls.ParameterValues.TV_CHANNEL_TYPE);
                break;
            case 2:
                if (rlytRadioPlayerHolder != null) {
                    rlytRadioPlayerHolder.setVisibility(View.GONE);
                }
                if (lytYouTubeHolder != null) {
                    lytYouTubeHolder.setVisibility(View.VISIBLE);
                }
                if (playerView != null) {
                    playerView.setVisibility(View.GONE);
                }
                if (videoViewHolder != null) {
                    videoViewHolder.setVisibility(View.GONE);
                }
                break;


        }


    }

    private MediaSource buildHlsMediaSource(Uri uri, Context mContext) {
        // The HLS user agent uses the app_name resource, while the progressive source uses the
        // installed app label.
        String userAgent = Util.getUserAgent(mContext, getResources().getString(R.string.app_name));
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(mContext, userAgent);
        HlsMediaSource.Factory mediaSourceFactory1 = new HlsMediaSource.Factory(dataSourceFactory);
        return mediaSourceFactory1.createMediaSource(uri);
    }

    private MediaSource buildRTMPMediaSource(Uri uri) {
        // Any URL starting with "rtmp" is read through the RTMP extension and then parsed as a
        // progressive stream.
        RtmpDataSourceFactory rtmpDataSourceFactory = new RtmpDataSourceFactory();
        ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(rtmpDataSourceFactory);
        return factory.createMediaSource(uri);
    }

    private void pauseVideoPlayer() {
        if (player != null) {
            // Stops the ExoPlayer without releasing it, and pauses YouTube.
            player.stop();
        }
        if (youTubePlayer != null) {
            youTubePlayer.pause();
        }
    }

    private void releasePlayer() {
        if (player != null) {
            // Saves position, window and play-when-ready before release so initializePlayer can
            // restore them; the field is then set to null so the next start builds a new player.
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.removeListener(componentListener);
            player.release();
            player = null;
        }
        if (youTubePlayer != null) {
            // The YouTube player is released but the field keeps its reference.
            youTubePlayer.release();
        }
    }

    private boolean isRadioUrl() {
        // Reads the app-wide flag that setUrlType wrote, so another fragment changing it also
        // changes this fragment's mode.
        return MiaApplication.getInstance().isRadioSourceUrl();
    }

    /**
     * Portrait shows the enter-full-screen icon and hides the exit icon, and landscape does the
     * opposite.
     */
    private void toggleFullScreenIcon(boolean isPortrait) {
        if (imgExoFullScreen != null) {
            imgExoFullScreen.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        }

        if (imgFullScreenExit != null) {
            imgFullScreenExit.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
        }
    }

    private void initController() {

        if (imgRadioPause != null) {
            imgRadioPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the play action to the service with the current item's extras.
                    initRadioPlayerService("com.truiton.foregroundservice.action.play");
                }
            });
        }

        if (imgRadioPlay != null) {
            imgRadioPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every tap schedules a reset after 4000 ms, but only a tap that finds the
                    // flag true acts; example: taps at 0 s and 2 s send one action, and a tap
                    // after 4 s works again.
                    imgRadioPlay.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isRadioPlayClickable = true;
                        }
                    }, 4000);
                    if (isRadioPlayClickable) {
                        isRadioPlayClickable = false;
                        // A stopped radio is started with the start-foreground action; otherwise
                        // the play action is sent. The flag is cleared at once so a quick second
                        // tap sends play.
                        if (isRadioStopped()) {
                            initRadioPlayerService("com.truiton.foregroundservice.action.startforeground");
                            setRadioStopped(false);
                        } else {
                            initRadioPlayerService("com.truiton.foregroundservice.action.play");
                        }
                    }
                }
            });
        }

        // Entering and leaving full screen only notify the listener and swap the icons; the layout
        // change is left to the listener.
        if (imgExoFullScreen != null) {
            imgExoFullScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onFullScreenVideo(true);
                    }
                    toggleFullScreenIcon(false);
                }
            });
        }

        if (imgFullScreenExit != null) {
            imgFullScreenExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onFullScreenVideo(false);
                    }
                    toggleFullScreenIcon(true);
                }
            });
        }

        // The rewind and forward buttons have no null checks, so both must exist in the layout;
        // they send the rewind_seek and forward_seek actions.
        ibRewind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initRadioPlayerService("rewind_seek");
            }
        });

        ibForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initRadioPlayerService("forward_seek");
            }
        });

    }

    private void loadData() {
        if (isRadioUrl()) {
            // Posting to the button delays the service start by 500 ms and runs it on the UI
            // thread.
            imgRadioPlay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (shouldRadioContinue) {
                        initRadioPlayerService("com.truiton.foregroundservice.action.play.home.tap");
                    } else {
                        initRadioPlayerService("com.truiton.foregroundservice.action.startforeground");
                    }
                }
            }, 500);
        }
    }

    private void initRadioPlayerService(String action) {
        // Live streams hide the seek buttons, and any other subtitle shows them; subTitle must be
        // non-null.
        if (lytForwardRewind != null) { //Stream has no Forward/Rewind funcionality
            lytForwardRewind.setVisibility(subTitle.equals(getResources().getString(R.string.live_streaming)) ? View.GONE : View.VISIBLE);
        }
        // Sends nothing while the fragment is detached; the extras carry the item fields but not
        // the channel type.
        if (getLifecycleActivity() != null) {
            Intent serviceIntent = new Intent(getLifecycleActivity(), ForegroundService.class);
            serviceIntent.setAction(action);
            Bundle bundle = new Bundle();
            bundle.putString(Constants.KEY_EPISODE_ID, episodeId);
            bundle.putString(Constants.KEY_PROGRAM_ID, programId);
            bundle.putString(Constants.KEY_PLAYER_URL, url);
            bundle.putString(Constants.KEY_IMAGE_URL, imageUrl);
            bundle.putString("KEY_TITLE", title);
            bundle.putString("KEY_SUBTITLE", subTitle);
            serviceIntent.putExtras(bundle);
            getLifecycleActivity().startService(serviceIntent);
        }
    }

    private void manageAlreadyRunningService() {
        if (isServiceRunning(ForegroundService.class)) {
            // A running service is stopped unless the caller asked to keep it going; when nothing
            // is running, nothing is sent.
            if (!shouldRadioContinue) {
                initRadioPlayerService("com.truiton.foregroundservice.action.stop");
            }
        }
    }

    private void initModel() {
        // Radio mode listens for service status and allows the screen to turn off.
        if (isRadioUrl()) {
            // The receiver is registered here and unregistered in onDestroyView.
            LocalBroadcastManager.getInstance(getLifecycleActivity()).registerReceiver(mMessageReceiver,
                    new IntentFilter("KEY_AUDIO_EVENT"));
            getLifecycleActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        } else {
            // The listener is created only for video modes, since only they build an ExoPlayer.
            componentListener = new ComponentListener();
            getLifecycleActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        manageAlreadyRunningService();

    }

    private void manageAudioPlaybackStatus(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The status is read as a serializable extra; a missing bundle or status leaves the UI
            // unchanged.
            AudioPlayBackStatus audioPlayBackStatus = (AudioPlayBackStatus) bundle.getSerializable("KEY_AUDIO_STATUS");
            String url = bundle.getString(Constants.KEY_PLAYER_URL);
            String imgUrl = bundle.getString(Constants.KEY_IMAGE_URL);
            String title = bundle.getString("KEY_TITLE");
            String subTitle = bundle.getString("KEY_SUBTITLE");
            if (audioPlayBackStatus != null) {
                // RESET, STOPPED, INVALID and COMPLETED mark the radio stopped, so the next tap
                // restarts it; PLAYING, PAUSED and BUFFERING mark it active. Only PLAYING
                // re-enables the play button and shows the pause icon.
                switch (audioPlayBackStatus) {
                    case RESET:
                        setRadioStopped(true);
                        break;
                    case STOPPED:
                        setRadioStopped(true);
                        setRadioPlayVisibility(false);
                        break;
                    case PLAYING:
                        setRadioPlayButtonClickable(true);
                        setRadioStopped(false);
                        setRadioPlayVisibility(true);
                        break;
                    case PAUSED:
                        setRadioStopped(false);
                        setRadioPlayVisibility(false);
                        break;
                    case BUFFERING:
                        setRadioStopped(false);
                        break;
                    case INVALID:
                        setRadioStopped(true);
                        break;
                    case COMPLETED:
                        setRadioStopped(true);
                        setRadioPlayVisibility(false);
                        break;
                }
            }
        }
    }

    /**
     * true shows the pause icon and hides the play icon and the spinner; false swaps the icons and
     * leaves the spinner as it is.
     */
    private void setRadioPlayVisibility(boolean isVisible) {
        if (imgRadioPause != null) {
            imgRadioPause.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        if (imgRadioPlay != null) {
            imgRadioPlay.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        }
        if (radioProgressBar != null && isVisible) {
            radioProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Sets both enabled and clickable so a disabled button ignores taps and looks disabled.
     */
    private void setRadioPlayButtonClickable(boolean isClickable) {
        if (imgRadioPlay != null) {
            imgRadioPlay.setEnabled(isClickable);
            imgRadioPlay.setClickable(isClickable);
        }
    }

    private boolean isRadioStopped() {
        return isStopped;
    }

    private void setRadioStopped(boolean stopped) {
        isStopped = stopped;
    }


    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer player, boolean wasRestored) {
        // A null player ends the callback before any listener is set.
        if (player == null) return;

        // A restored player keeps its video; otherwise the id parsed from url is cued.
        if (!wasRestored) {

            player.cueVideo(getYoutubeVideoId(url));
        }
        player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onLoaded(String s) {

            }

            @Override
            public void onAdStarted() {

            }

            @Override
            public void onVideoStarted() {

            }

            @Override
            public void onVideoEnded() {
            }

            @Override
            public void onError(YouTubePlayer.ErrorReason errorReason) {
                Log.e("Youtube", "onError");
            }
        });
        // The playback listener has no handling in any callback.
        player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
            @Override
            public void onPlaying() {
            }

            @Override
            public void onPaused() {

            }

            @Override
            public void onStopped() {

            }

            @Override
            public void onBuffering(boolean b) {

            }

            @Override
            public void onSeekTo(int i) {

            }
        });

    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

    }

    @Override
    public void subscribeLiveData() {

    }

    /**
     * Stops both players when called from outside; YouTube is released while ExoPlayer is only
     * stopped.
     */
    public void setOnClickAnchor() {
        if (youTubePlayer != null) {
            youTubePlayer.release();
        }
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Only onPlayerStateChanged acts; the renderer callbacks have no handling.
     */
    private class ComponentListener implements VideoRendererEventListener,
            AudioRendererEventListener, Player.EventListener {

        @Override
        public void onAudioDisabled(DecoderCounters counters) {
        }

        @Override
        public void onAudioInputFormatChanged(Format format) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            // The spinner shows only while buffering and is hidden in the ready, ended and idle
            // states.
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case Player.STATE_READY:
                    progressBar.setVisibility(View.GONE);
                    break;
                case Player.STATE_ENDED:
                    progressBar.setVisibility(View.GONE);
                    break;
                case Player.STATE_IDLE:
                    progressBar.setVisibility(View.GONE);
                    break;
            }

        }

        @Override
        public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs,
                                              long initializationDurationMs) {

        }

        @Override
        public void onVideoEnabled(DecoderCounters counters) {
        }

        @Override
        public void onVideoInputFormatChanged(Format format) {
        }

        @Override
        public void onDroppedFrames(int count, long elapsedMs) {
        }
    }
}
