/*
 * Drives the episode page (ProgramDetailFragment) inside a running MainActivity under Robolectric.
 * It checks which player each URL selects, radio playback through ForegroundService, and the
 * page's likes, ratings, comments, shares and subscriptions. Each test first edits server.data()
 * to set up its case, then calls startMain and opens pages with open, and works views by id or by
 * their shown text. Robolectric only records service start requests and does not run them, so
 * runService must follow every action that sends ForegroundService an intent. Checks read both the
 * views and server.data() to confirm what the app stored.
 */
package com.bellelio.mia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.fragment.ProgramDetailFragment;
import com.bellelio.mia.fragment.ViewAllCommentsFragment;
import com.bellelio.mia.model.view_model.ProgramDetailViewModel;
import com.bellelio.mia.player.PlayerFragment;
import com.bellelio.mia.service.ForegroundService;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Collections;

/**
 * The episode page with its player, live radio in ForegroundService with its
 * notification and the mini player, and the episode's likes, ratings, comments, shares and
 * subscriptions, from MainActivity against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class EpisodeTest extends AppTestSupport {

    /**
     * Built by the first runService call and reused afterwards, so every later intent reaches the
     * same service instance; it is null until then, and JUnit gives each test a fresh instance of
     * this class.
     */
    private ServiceController<ForegroundService> service;
    /**
     * A one-element array so the lambda in startMain can assign it; it holds the MediaPlayer
     * created most recently by app code, whose position the radio seek test reads.
     */
    private final MediaPlayer[] radio = new MediaPlayer[1];

    private void startMain() throws Exception {
        startMain(false);
        // Robolectric's MediaPlayer plays every stream as a minute of silence.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The listener runs for every MediaPlayer built after this line, so radio[0] ends up as
        // the last one created; players made while startMain(false) runs are not captured, because
        // these settings come after it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> radio[0] = player);
    }

    /**
     * Returns only once the new page is on top and its child PlayerFragment exists, so callers can
     * use player() at once. Calling it twice with the same ids stacks a second page rather than
     * reusing the first, and the view-count test depends on that.
     */
    private ProgramDetailFragment open(String episodeId, String programId) throws Exception {
        main.addFragment(ProgramDetailFragment.newInstance(episodeId, programId, false));
        until(() -> top() instanceof ProgramDetailFragment && player(top()) != null);
        return (ProgramDetailFragment) top();
    }

    private static PlayerFragment player(Fragment page) {
        // Null until the child fragment is attached; the cast fails if another fragment type sits
        // in content_frame_detail.
        return (PlayerFragment) page.getChildFragmentManager().findFragmentById(R.id.content_frame_detail);
    }

    private static Player exoPlayer(Fragment page) {
        // Reads the Player from the PlayerView inside the PlayerFragment's view; getPlayer can
        // still be null right after the page opens, which is why the live TV test waits for it to
        // be non-null.
        return ((PlayerView) player(page).getView().findViewById(R.id.video_view)).getPlayer();
    }

    private static int count(View root, int recyclerId) {
        RecyclerView list = root.findViewById(recyclerId);
        // Returns 0 instead of throwing while a list has no adapter yet, so waits can poll lists
        // that are still loading.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The shown view whose text this is, or null. */
    private static View shown(View view, String text) {
        // Depth-first search in which a parent is checked before its children and the first match
        // in child order wins; the text must match exactly, so "Subscribe " would not match
        // "Subscribe".
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the shown text, or the view around it that takes the click. */
    private static void tap(View root, String text) throws Exception {
        // The lookup is repeated after the wait because the condition given to until does not hand
        // back the view it found.
        until(() -> shown(root, text) != null);
        View view = shown(root, text);
        // Climbs from the matched text to the nearest ancestor with a click listener, so text
        // inside a clickable row clicks the whole row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static void clickOk() {
        // Idling first lets the dialog opened by the caller's click be created; idling afterwards
        // runs the positive button's work before the caller goes on. Only the most recent dialog
        // is used.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject episode(int id) {
        // Maps a 1-based id to index id - 1, so it relies on the episodes array being ordered by
        // id without gaps; for example, episode(3) is element 2. The returned object is the live
        // element, so adding properties to it changes the server data.
        return server.data().getAsJsonArray("episodes").get(id - 1).getAsJsonObject();
    }

    /** Nothing is on air today, so each channel's live rail offers its live stream (ids -102). */
    private void nothingOnAir() {
        for (JsonElement e : server.data().getAsJsonArray("episodes")) {
            // Only entries carrying _live_now are touched. Setting their end to their start leaves
            // each one an empty slot, and this must run before startMain so the feed loads the
            // edited data.
            if (e.getAsJsonObject().has("_live_now")) {
                e.getAsJsonObject().add("end_time", e.getAsJsonObject().get("start_time"));
            }
        }
    }

    /** Hands the app's next request for ForegroundService to it, as Android does; the first one starts it. */
    private void runService() throws Exception {
        // A one-element array so the polling lambda can keep the intent it matched.
        Intent[] next = new Intent[1];
        until(() -> {
            // Each poll takes the next recorded start request. Requests for other components are
            // consumed and dropped, and polling stops as soon as one for ForegroundService has
            // been kept.
            Intent intent = shadowOf(main).getNextStartedService();
            boolean ours = intent != null && intent.getComponent() != null
                    && ForegroundService.class.getName().equals(intent.getComponent().getClassName());
            next[0] = ours ? intent : next[0];
            return next[0] != null;
        });
        // Only the first call builds and creates the service. Registering a RunningServiceInfo
        // makes a lookup through ActivityManager's running services find it.
        if (service == null) {
            service = Robolectric.buildService(ForegroundService.class, next[0]).create();
            ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
            running.service = new ComponentName(main, ForegroundService.class);
            shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        }
        // startId is always 1 here, whereas the notification step in the radio test passes 2.
        service.withIntent(next[0]).startCommand(0, 1);
        // Advancing the main looper clock by 100 ms runs the work that onStartCommand posted
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void liveTvFromTheFeedPlaysTheChannelsHlsStreamFullScreen() throws Exception {
        // Runs before startMain so the feed's live rail offers the channel stream rather than a
        // scheduled episode.
        nothingOnAir();
        startMain();
        tap(main.findViewById(R.id.content_frame), main.getString(R.string.watch_live));

        // Also waits for a non-null Player, because the PlayerView receives its player only after
        // the fragment is shown.
        until(() -> top() instanceof ProgramDetailFragment && player(top()) != null && exoPlayer(top()) != null);
        PlayerFragment live = player(top());
        assertEquals(server.rootUrl() + "stream/mia-tv.m3u8", live.getArguments().getString(Constants.KEY_PLAYER_URL));
        assertEquals(live.STREAM, live.getSelectedPlayer());
        // An HlsManifest appears only once ExoPlayer's HLS source has fetched and parsed the .m3u8
        // playlist.
        until(() -> exoPlayer(top()).getCurrentManifest() instanceof HlsManifest);
        // Full screen here means the live placeholder is shown and the page's toolbar is hidden.
        assertEquals(View.VISIBLE, top().getView().findViewById(R.id.rlytDummyLivePlaceholder).getVisibility());
        assertEquals(View.GONE, top().getView().findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void thePlayerIsChosenByTheUrl() throws Exception {
        // Episodes 1 to 3 receive a YouTube, an RTMP and an HLS URL; episode 6 keeps its data URL
        // and serves as the progressive case.
        episode(1).addProperty("archive_url", "https://www.youtube.com/watch?v=abcdefghijk");
        episode(2).addProperty("archive_url", "rtmp://127.0.0.1/live/mia");
        episode(3).addProperty("archive_url", server.rootUrl() + "stream/episode-3.m3u8");
        startMain();

        // Each open stacks a new page on top, so every player below is read from its own freshly
        // opened page.
        PlayerFragment youTube = player(open("1", "1"));
        assertEquals(youTube.YOUTUBE, youTube.getSelectedPlayer());
        Player rtmp = exoPlayer(open("2", "1"));
        until(() -> rtmp.getPlayerError() != null);
        // RTMP is expected to fail, and this checks the failure's cause message rather than its
        // type.
        assertTrue(rtmp.getPlayerError().getCause().getMessage().startsWith("RTMP is not available"));
        Player hls = exoPlayer(open("3", "1"));
        until(() -> hls.getCurrentManifest() instanceof HlsManifest);
        Player progressive = exoPlayer(open("6", "2"));
        until(() -> progressive.getPlayerError() != null);
        // The progressive file loads but its content is not a recognised media format, so the
        // cause is UnrecognizedInputFormatException.
        assertTrue(progressive.getPlayerError().getCause() instanceof UnrecognizedInputFormatException);
    }

    @Test
    public void aVideoGoesOnFromWhereItWasWhenTheAppComesBack() throws Exception {
        episode(3).addProperty("archive_url", server.rootUrl() + "stream/episode-3.m3u8");
        startMain();
        Player before = exoPlayer(open("3", "1"));
        until(() -> before.getCurrentManifest() instanceof HlsManifest);
        before.seekTo(1000);
        mainController.pause().resume();
        // The position is read from whichever player is on top after resume, so this passes
        // whether the app keeps the same player or restores the position into a new one.
        assertEquals(1000, exoPlayer(top()).getCurrentPosition());
    }

    @Test
    public void liveRadioPlaysInTheServiceWithItsNotificationAndTheMiniPlayer() throws Exception {
        nothingOnAir();
        startMain();
        open(R.id.menu_radio);
        tap(main.findViewById(R.id.content_frame), main.getString(R.string.listen_now));
        // Tapping listen_now only records a start request; runService delivers it to the service.
        runService();

        assertEquals(server.rootUrl() + "stream/mia-fm.mp3", ForegroundService.getPlayerUrl());
        until(ForegroundService::isPlaying);
        View miniPlayer = main.findViewById(R.id.radio_player);
        until(() -> miniPlayer.getVisibility() == View.VISIBLE);
        assertEquals("Mia FM", text(main.getWindow().getDecorView(), R.id.tv_radio_player_title));

        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // Replays the saved intent of the notification's second action to the service, as a tap on
        // it would, and then checks that playback has stopped.
        service.withIntent(shadowOf(notification.actions[1].actionIntent).getSavedIntent()).startCommand(0, 2);
        assertFalse(ForegroundService.isPlaying());
        until(() -> player(top()).getView().findViewById(R.id.imgRadioPlay).getVisibility() == View.VISIBLE);
        // The mini player's play and close buttons each send a new intent, so runService must
        // follow each of them.
        main.findViewById(R.id.ib_radio_play_pause).performClick();
        runService();
        assertTrue(ForegroundService.isPlaying());
        main.findViewById(R.id.ib_radio_close).performClick();
        runService();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(View.GONE, miniPlayer.getVisibility());
    }

    @Test
    public void theRadioPageSeeksAndPausesAndAnotherEpisodeStopsTheRadio() throws Exception {
        startMain();
        open(R.id.menu_radio);
        // Opens episode 25 of program 9 over the radio section; that page starts the service
        // itself, hence the runService that follows.
        View page = player(open("25", "9")).getView();
        runService();
        until(ForegroundService::isPlaying);

        page.findViewById(R.id.imgForward).performClick();
        runService();
        // The 60-second media info set in startMain leaves room for the seek. Starting near 0, a
        // forward step of FORWORD_REWIMD_MILLISECONDS lands at or past that value, and one rewind
        // brings it back below it.
        assertTrue(radio[0].getCurrentPosition() >= Constants.FORWORD_REWIMD_MILLISECONDS);
        page.findViewById(R.id.imgRewind).performClick();
        runService();
        assertTrue(radio[0].getCurrentPosition() < Constants.FORWORD_REWIMD_MILLISECONDS);
        page.findViewById(R.id.imgRadioPause).performClick();
        runService();
        assertFalse(ForegroundService.isPlaying());
        until(() -> page.findViewById(R.id.imgRadioPlay).getVisibility() == View.VISIBLE);
        // Opening a TV episode while the radio page is paused must make the service stop itself.
        open("3", "1");
        runService();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void anEpisodePageShowsItsDetailsAndCountsOneViewAUser() throws Exception {
        startMain();
        // The token is set before the page opens so that the view is counted for a user.
        MiaApplication.getInstance().setLogginedUserToken("demo-token");
        ProgramDetailFragment first = open("3", "1");
        View page = first.getView();
        // Also waits for non-empty channel text, so the detail fields are filled before they are
        // read.
        until(() -> count(page, R.id.recyclerComments) == 2 && count(page, R.id.recyclerAnchors) == 2
                && count(page, R.id.recyclerAllEpisodes) == 4 && text(page, R.id.txtChannel).length() > 0);

        assertEquals("Morning Mia: Health Week", text(page, R.id.txtEpisode));
        assertEquals("Morning Mia", text(page, R.id.txtEpisodeTitle));
        assertEquals("Mia TV", text(page, R.id.txtChannel));
        assertEquals("Ali Mansoor", text(page, R.id.txtDirector));
        assertEquals("MORNING MIA : Morning Mia: Today", text(page, R.id.txtTickerMessage));
        assertEquals(server.rootUrl() + "stream/episode-3.mp4", player(first).getArguments().getString(Constants.KEY_PLAYER_URL));
        assertEquals(521, (int) valueOf(new ViewModelProvider(first).get(ProgramDetailViewModel.class).viewCount).getResult().getViews());
        ProgramDetailFragment again = open("3", "1");
        // The second page of the same episode reports the same 521 views, so a second visit by the
        // same user adds no view.
        assertEquals(521, (int) valueOf(new ViewModelProvider(again).get(ProgramDetailViewModel.class).viewCount).getResult().getViews());
    }

    @Test
    public void loggedOutALikeOpensTheLogInAndIsDoneAfterIt() throws Exception {
        startMain();
        View page = open("3", "1").getView();
        until(() -> text(page, R.id.txtLikeCount).equals("25"));
        // The no-comments holder is visible even though the comment list loads elsewhere in this
        // file; only its visibility is checked here.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rlytNoCommentsHolder).getVisibility());

        page.findViewById(R.id.lytLikeHolder).performClick();
        // OK on the log-in prompt starts RegisterActivity for a result.
        clickOk();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), login.intent.getComponent().getClassName());
        // The token is set before the result is delivered, so the app is logged in when it handles
        // the result and completes the pending like (25 to 26).
        MiaApplication.getInstance().setLogginedUserToken("demo-token");
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
        until(() -> text(page, R.id.txtLikeCount).equals("26"));
        assertEquals("{\"user_id\":1,\"episode_id\":3,\"liked\":1}", server.data().get("reactions").getAsJsonArray().get(0).toString());
        // back on top, MainActivity stays on the page and its menu shows the unread count
        mainController.pause().resume();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        until(() -> menu.findItem(R.id.menu_notifications).getTitle().toString().endsWith("(2)"));
        assertTrue(top() instanceof ProgramDetailFragment);
    }

    @Test
    public void aLogInFromTheMenuOverAnEpisodePageDoesNothingOnThePage() throws Exception {
        startMain();
        View page = open("3", "1").getView();
        until(() -> text(page, R.id.txtLikeCount).equals("25"));
        String dislikes = text(page, R.id.txtDisLikeCount);

        open(R.id.menu_login);
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        MiaApplication.getInstance().setLogginedUserToken("demo-token");
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
        // Twenty rounds of a 50 ms clock advance plus a 50 ms real sleep give both posted
        // main-thread work and background threads about a second to act before the test checks
        // that nothing changed.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals("25", text(page, R.id.txtLikeCount));
        assertEquals(dislikes, text(page, R.id.txtDisLikeCount));
        // No reaction was stored, so a log-in started from the menu does not replay any action on
        // the page.
        assertEquals(0, server.data().get("reactions").getAsJsonArray().size());
    }

    @Test
    public void likeDislikeAndRateAnEpisode() throws Exception {
        startMain();
        MiaApplication.getInstance().setLogginedUserToken("demo-token");
        View page = open("3", "1").getView();
        until(() -> text(page, R.id.txtLikeCount).equals("25"));

        page.findViewById(R.id.lytLikeHolder).performClick();
        until(() -> text(page, R.id.txtLikeCount).equals("26"));
        page.findViewById(R.id.lytDislikeHolder).performClick();
        // The dislike replaces the like: likes go back from 26 to 25 and dislikes rise to 3, which
        // the server data confirms.
        until(() -> text(page, R.id.txtDisLikeCount).equals("3") && text(page, R.id.txtLikeCount).equals("25"));
        assertEquals(3, episode(3).get("dislikes").getAsInt());

        RatingBar stars = page.findViewById(R.id.ratingBar);
        assertEquals(4.5f, stars.getRating(), 0);
        // An ACTION_UP touch on the bar opens the rating dialog; the one-star rating submitted
        // there is stored, and the bar then shows 4.0 in place of 4.5.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.ratingBarDoctorReview)).setRating(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        until(() -> stars.getRating() == 4.0f);
        assertEquals("[{\"user_id\":1,\"episode_id\":3,\"rating\":1}]", server.data().get("ratings").toString());
    }

    @Test
    public void aBlankCommentIsRefusedAndAWrittenOneIsPostedAndShown() throws Exception {
        startMain();
        MiaApplication.getInstance().setLogginedUserToken("demo-token");
        View page = open("3", "1").getView();
        EditText box = page.findViewById(R.id.etxtFeedback);

        box.setText("   ");
        page.findViewById(R.id.btnPostComment).performClick();
        // Three spaces count as blank, so nothing is posted and the box shows the type_comment
        // error.
        assertEquals(main.getString(R.string.type_comment), box.getError().toString());
        box.setText("Great episode");
        page.findViewById(R.id.btnPostComment).performClick();
        until(() -> shown(page, "Demo User , Great episode") != null);
        JsonArray comments = server.data().getAsJsonArray("comments");
        // Six comments existed before, so the new one is the seventh, at index 6.
        assertEquals(7, comments.size());
        assertEquals("Great episode", comments.get(6).getAsJsonObject().get("comment").getAsString());
    }

    @Test
    public void allCommentsArePagedAndOneIsReported() throws Exception {
        // Adds twelve comments (ids 100 to 111) to episode 8 so the full list needs a second page.
        for (int i = 0; i < 12; i++) {
            server.data().getAsJsonArray("comments").add(new JsonParser().parse("{comment_id: " + (100 + i)
                    + ", episode_id: 8, _user_id: 2, status: 1, comment: 'Comment " + i + "', created_date: '2020-01-01T10:00:00'}"));
        }
        startMain();
        MiaApplication.getInstance().setLogginedUserToken("demo-token");
        View page = open("8", "2").getView();
        until(() -> count(page, R.id.recyclerComments) == 2);
        page.findViewById(R.id.txtViewAllComments).performClick();

        // The first page holds 10 comments, and scrolling to the end loads the remaining 2 to
        // reach 12.
        until(() -> top() instanceof ViewAllCommentsFragment && count(top().getView(), R.id.recyclerComments) == 10);
        View all = top().getView();
        ((RecyclerView) all.findViewById(R.id.recyclerComments)).scrollBy(0, 10000);
        until(() -> count(all, R.id.recyclerComments) == 12);
        // Clicks the first shown report link, which opens the feedback dialog.
        tap(all, main.getString(R.string.l1_report));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editTextDialogUserInput)).setText("Rude");
        clickOk();
        until(() -> server.data().getAsJsonArray("comment_reports").size() == 1);
        assertEquals("Rude", server.data().getAsJsonArray("comment_reports").get(0).getAsJsonObject().get("feedback").getAsString());
    }

    @Test
    public void shareSendsTheEpisodesWebsiteLink() throws Exception {
        startMain();
        open("3", "1").getView().findViewById(R.id.lytShare).performClick();

        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(server.rootUrl() + "episode/details/3", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void unsubscribeAndSubscribeAgainFromTheProgramCard() throws Exception {
        startMain();
        MiaApplication.getInstance().setLogginedUserToken("demo-token");
        View page = open("3", "1").getView();
        // Compared as serialised JSON, so this depends on user_id being written before program_id.
        String favourite = "{\"user_id\":1,\"program_id\":1}";

        tap(page, main.getString(R.string.unsubscribe));
        until(() -> shown(page, main.getString(R.string.subscribe_)) != null);
        assertFalse(server.data().get("favourites").toString().contains(favourite));
        tap(page, main.getString(R.string.subscribe_));
        until(() -> shown(page, main.getString(R.string.unsubscribe)) != null);
        assertTrue(server.data().get("favourites").toString().contains(favourite));
    }
}
