/*
 * Starts MainActivity against the server data and checks the TV and radio homes: channel tabs and
 * logos, the ordered section titles, the see-all lists with paging, polls, contests, campaign
 * banners and ads, sections left out when empty, and the offline cache. Views are found by walking
 * the window's view tree through collect and shown, so views that are not shown never match, and
 * text lookups compare exact strings. Waits pass STEP to until as the clock step. Tests edit
 * server.data() before startMain to set up a case, and read it back afterwards to check what the
 * app stored.
 */
package com.bellelio.mia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bellelio.mia.adapter.CampaignBigBannerAdapter;
import com.bellelio.mia.adapter.CarouselPagerTvAdapter;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.fragment.DifferentTypeProgramFragment;
import com.bellelio.mia.fragment.EpisodeListFragment;
import com.bellelio.mia.fragment.NewsListFragment;
import com.bellelio.mia.fragment.OurTeamFragment;
import com.bellelio.mia.fragment.ProgramScheduleFragment;
import com.bellelio.mia.fragment.WebviewFragment;
import com.bellelio.mia.model.view_model.MainViewModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The TV and radio sections, each channel's home feed, the sections' "see
 * all" lists, polls, contests and campaigns, from the app's start against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest extends AppTestSupport {

    /**
     * Compared with equals in several tests, so both the order and the count of twelve titles
     * matter.
     */
    private static final List<String> TV_SECTIONS = Arrays.asList("On air today", "Our current programs",
            "Program highlights", "Online Poll", "Latest news", "We chose for you", "Contest", "Recommended programs",
            "Most popular", "Poll Results", "Recommended series", "Contest Results");

    /** The clock's step while waiting for the feed. */
    private static final Duration STEP = Duration.ofMillis(100);

    private static void collect(View view, List<View> into) {
        // Skips a view that is not shown together with its whole subtree. Views are added in
        // preorder, parents before children, so find and shownView return the outermost match
        // first.
        if (view.isShown()) {
            into.add(view);
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private List<View> shown(View root) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        return views;
    }

    /** The first shown view of this type with this text, or null. */
    private <T extends TextView> T find(Class<T> type, String text) {
        // Rebuilds the list of shown views on every call, searching the whole window.
        for (View v : shown(main.getWindow().getDecorView())) {
            if (type.isInstance(v) && ((TextView) v).getText().toString().equals(text)) {
                return type.cast(v);
            }
        }
        return null;
    }

    private TextView text(String text) {
        return find(TextView.class, text);
    }

    private TextView waitForText(String text) throws Exception {
        // The search runs again after the wait, because the condition does not return the view it
        // found.
        until(STEP, () -> text(text) != null);
        return text(text);
    }

    private List<String> sectionTitles() {
        List<String> titles = new ArrayList<>();
        for (View v : shown(main.getWindow().getDecorView())) {
            // Titles come out in view-tree order, which is how the feed's sections are compared in
            // order.
            if (v.getId() == R.id.txtTemplateName) {
                titles.add(((TextView) v).getText().toString());
            }
        }
        return titles;
    }

    private <T extends View> T shownView(Class<T> type, View root) {
        // The root itself counts as a candidate if it is of the wanted type.
        for (View v : shown(root)) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        return null;
    }

    /** The fragment on top once it has its view. */
    private Fragment shownTop() throws Exception {
        // A fragment that has just been added has no view until it is created, so callers wait
        // here before reading its views.
        until(STEP, () -> top().getView() != null);
        return top();
    }

    private Fragment seeAll(String section) throws Exception {
        ((View) waitForText(section).getParent()).findViewById(R.id.txtSeeAll).performClick();
        return shownTop();
    }

    private List<String> tabTitles() {
        TabLayout tabs = main.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a tab without text into "null" rather than throwing.
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    /** Whether the toolbar logo shows this image of the server (the controller names its URI). */
    private boolean logoIs(String name) {
        SimpleDraweeView logo = main.findViewById(R.id.iv_header_logo);
        // The trailing comma stops a longer file name that starts with the wanted name from
        // matching.
        return String.valueOf(logo.getController()).contains("uri=" + server.rootUrl() + "img/" + name + ",");
    }

    private JsonArray entries(String collection, int index, String list) {
        // Returns the live array, for example the first poll's _voters, so the test sees what the
        // app has stored.
        return server.data().getAsJsonArray(collection).get(index).getAsJsonObject().getAsJsonArray(list);
    }

    @Test
    public void sectionsHaveOneTabPerChannelWithItsLogoTheChannelRefreshAndTheUnreadBadge() throws Exception {
        startMain(true);
        assertEquals(Arrays.asList("Mia TV", "Mia Sport"), tabTitles());
        until(STEP, () -> logoIs("logo-mia-tv.png"));
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        until(STEP, () -> String.valueOf(toolbar.getMenu().findItem(R.id.menu_notifications).getTitle()).endsWith("(2)"));
        MainViewModel mainViewModel = new ViewModelProvider(main).get(MainViewModel.class);
        // The main view model's loaded structure lists two radio channels even while the TV
        // section is shown.
        assertEquals(2, valueOf(mainViewModel.getMutableLiveData()).getResult().getChannels().getRadio().size());

        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        until(STEP, () -> logoIs("logo-mia-sport.png"));
        // Swiping to the second tab changes both the logo and the application's current channel
        // id, to 2.
        assertEquals(2, MiaApplication.getInstance().getChannelId());

        open(R.id.menu_radio);
        until(STEP, () -> tabTitles().equals(Arrays.asList("Mia FM", "Mia Classic")));
        until(STEP, () -> logoIs("logo-mia-fm.png"));
        assertEquals(3, MiaApplication.getInstance().getChannelId());

        open(R.id.menu_our_team);
        // recreate yields a new activity instance, so main is reassigned before further lookups;
        // the radio tabs, the OurTeamFragment and the notifications item all survive on the
        // rebuilt activity.
        mainController.recreate();
        main = mainController.get();
        until(STEP, () -> tabTitles().equals(Arrays.asList("Mia FM", "Mia Classic")));
        assertTrue(top() instanceof OurTeamFragment);
        Toolbar turned = main.findViewById(R.id.toolbar);
        until(STEP, () -> turned.getMenu().findItem(R.id.menu_notifications) != null);
    }

    @Test
    public void tvHomeShowsEachSectionOfTheStructureWithTheTopSliderInTheCarousel() throws Exception {
        startMain(false);
        until(STEP, () -> sectionTitles().equals(TV_SECTIONS));
        assertNotNull(text("Morning Mia: Today"));
        assertNotNull(text("Which show do you watch most on Mia TV?"));
        assertNotNull(text("Mariam Yusuf"));
        // Checks that no field is rendered as the literal text "null".
        assertNull(text("null"));
        // the channel's banner, the gallery's one episode and the two campaigns of Channel/1/Campaigns/1
        ViewPager carousel = shownView(ViewPager.class, main.findViewById(R.id.recyclerTv));
        assertTrue(carousel.getAdapter() instanceof CarouselPagerTvAdapter);
        assertEquals(4, carousel.getAdapter().getCount());
        // The click-intercept overlay stays hidden on a normal feed load.
        assertEquals(View.GONE, main.findViewById(R.id.click_intercept_overlay).getVisibility());
    }

    @Test
    public void radioHomeShowsItsChannelsSections() throws Exception {
        startMain(false);
        open(R.id.menu_radio);
        // containsAll checks only that these radio sections are present, not their order or any
        // others.
        until(STEP, () -> sectionTitles().containsAll(Arrays.asList("On air today", "Program highlights", "Most popular",
                "Poll Results", "Contest Results")));
        assertNotNull(text("Drive Time: Today"));
        assertNotNull(text("What should Drive Time play more?"));
        assertNotNull(text("Ahmed Saeed"));
        assertNull(text("null"));
    }

    @Test
    public void seeAllOpensEachSectionsListPagedOnScroll() throws Exception {
        // A copy of the first episode with id 99 makes an eleventh highlight, so the list shows 10
        // at first and loads the 11th on scroll.
        JsonObject eleventh = server.data().getAsJsonArray("episodes").get(0).getAsJsonObject().deepCopy();
        eleventh.addProperty("episode_id", 99);
        server.data().getAsJsonArray("episodes").add(eleventh);
        startMain(false);

        Fragment episodes = seeAll("Program highlights");
        assertTrue(episodes instanceof EpisodeListFragment);
        RecyclerView grid = episodes.getView().findViewById(R.id.recyclerEpisodes);
        until(STEP, () -> grid.getAdapter().getItemCount() == 10);
        grid.scrollBy(0, 2000);
        until(STEP, () -> grid.getAdapter().getItemCount() == 11);
        // Going back to the home feed is needed before each next seeAll, because seeAll searches
        // the visible feed.
        main.onBackPressed();

        Fragment programs = seeAll("Most popular");
        assertTrue(programs instanceof DifferentTypeProgramFragment);
        RecyclerView programGrid = programs.getView().findViewById(R.id.rv_recommended_series);
        until(STEP, () -> programGrid.getAdapter().getItemCount() == 5);
        main.onBackPressed();

        assertTrue(seeAll("Latest news") instanceof NewsListFragment);
        main.onBackPressed();
        assertTrue(seeAll("On air today") instanceof ProgramScheduleFragment);
    }

    @Test
    public void voteIsStoredAndTheRefreshedFeedShowsTheResultsCountingIt() throws Exception {
        startMain(true);
        waitForText("Vote");
        find(RadioButton.class, "The Old Harbour").performClick();
        text("Vote").performClick();
        until(STEP, () -> entries("polls", 0, "_voters").size() == 1);
        // The chosen option is stored as poll_option_id 12, and the poll then leaves the feed.
        assertEquals(12, entries("polls", 0, "_voters").get(0).getAsJsonObject().get("poll_option_id").getAsInt());
        until(STEP, () -> "Thank you for voting.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sectionTitles().contains("Online Poll"));

        open(R.id.menu_tv);
        // 14, 20 + 1 and 6 votes
        waitForText("51%");
        assertNotNull(text("34%"));
        assertNotNull(text("Which show do you watch most on Mia TV?"));
    }

    @Test
    public void contestAnswerIsStoredAndTheContestLeavesTheFeed() throws Exception {
        startMain(true);
        waitForText("Submit");
        find(RadioButton.class, "1985").performClick();
        text("Submit").performClick();
        until(STEP, () -> entries("contests", 0, "_answers").size() == 1);
        // The option "1985" is stored as option_id 102.
        assertEquals(102, entries("contests", 0, "_answers").get(0).getAsJsonObject().get("option_id").getAsInt());
        until(STEP, () -> "Thank you, your answer has been recorded.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(text("In which year did Mia TV start broadcasting?"));
        // the closed contest's result: its winner and its right answer
        assertNotNull(text("Mariam Yusuf"));
        assertNotNull(text(main.getString(R.string.contest_right_answer)));
    }

    private int adsIn(View root) {
        int ads = 0;
        for (View v : shown(root)) {
            // Counts both kinds of ad view among the shown views under root.
            ads += v instanceof AdView || v instanceof AdManagerAdView ? 1 : 0;
        }
        return ads;
    }

    @Test
    public void campaignTapOpensItsPageAndTheAdCampaignsRunThroughTheAdsStandIn() throws Exception {
        startMain(false);
        until(STEP, () -> sectionTitles().equals(TV_SECTIONS));
        assertNotNull(shownView(AdView.class, main.getWindow().getDecorView()));
        assertNotNull(shownView(AdManagerAdView.class, main.getWindow().getDecorView()));

        RecyclerView banners = null;
        // Keeps the last shown list whose adapter is CampaignBigBannerAdapter.
        for (View v : shown(main.getWindow().getDecorView())) {
            if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof CampaignBigBannerAdapter) {
                banners = (RecyclerView) v;
            }
        }
        // bound again, as when the list scrolls back, each banner still holds its one ad
        int ads = adsIn(banners);
        assertTrue(ads > 0);
        // Rebinding with notifyDataSetChanged must leave the ad count unchanged.
        banners.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ads, adsIn(banners));

        // Clicking the first banner's parent layout opens the campaign page in a WebviewFragment.
        banners.getChildAt(0).findViewById(R.id.lytParent).performClick();
        Fragment page = shownTop();
        assertTrue(page instanceof WebviewFragment);
        WebView webView = page.getView().findViewById(R.id.webview);
        assertEquals(server.rootUrl() + "pages/campaign-cup-final", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void sectionThatComesBackEmptyIsLeftOut() throws Exception {
        for (JsonElement episode : server.data().getAsJsonArray("episodes")) {
            // Removing _chosen from every episode leaves "We chose for you" empty.
            episode.getAsJsonObject().remove("_chosen");
        }
        startMain(false);
        // Waiting for the last section first means the full list is laid out before the
        // comparison; the expected list keeps TV_SECTIONS' order minus the one empty section.
        until(STEP, () -> sectionTitles().contains("Contest Results"));
        List<String> expected = new ArrayList<>(TV_SECTIONS);
        expected.remove("We chose for you");
        assertEquals(expected, sectionTitles());
    }

    @Test
    public void serverDownAndNoNetworkShowTheCachedStructureAndSections() throws Exception {
        startMain(false);
        until(STEP, () -> sectionTitles().equals(TV_SECTIONS));
        main.finish();
        server.stop();
        // the app reads its cache when the device has no network
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // The first run above filled the cache. The new activity is built directly rather than
        // through mainController, and main is replaced so later lookups search its window.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the sections kept in Room; polls, contests, the gallery and live programs are not kept
        until(STEP, () -> sectionTitles().equals(Arrays.asList("Our current programs", "Program highlights", "Latest news",
                "We chose for you", "Recommended programs", "Most popular", "Recommended series")));
        assertNotNull(text("The Old Harbour, Episode 1"));
    }

    @Test
    public void loggedOutVoteAndAnswerAskForLogInAndGoOnAfterIt() throws Exception {
        startMain(false);
        waitForText("Vote");
        find(RadioButton.class, "Morning Mia").performClick();
        text("Vote").performClick();
        // Each request code is checked so the result returns to the pending poll or contest
        // action.
        logInThroughTheDialog(Constants.LOGIN_REQUEST_POLL);
        until(STEP, () -> entries("polls", 0, "_voters").size() == 1);
        assertEquals(11, entries("polls", 0, "_voters").get(0).getAsJsonObject().get("poll_option_id").getAsInt());

        // Logging out again makes the contest answer ask for log-in on its own; the "1973" answer
        // is then stored and marked correct.
        MiaApplication.getInstance().doLogout();
        find(RadioButton.class, "1973").performClick();
        text("Submit").performClick();
        logInThroughTheDialog(Constants.LOGIN_REQUEST_CONTEST);
        until(STEP, () -> entries("contests", 0, "_answers").size() == 1);
        assertTrue(entries("contests", 0, "_answers").get(0).getAsJsonObject().get("correct").getAsBoolean());
    }

    /** OK on the log-in prompt opens the sign-up screen for result; the user logs in there. */
    private void logInThroughTheDialog(int requestCode) throws Exception {
        // Waits for the log-in prompt to be both the latest dialog and showing before its OK
        // button is clicked.
        until(STEP, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(requestCode, login.requestCode);
        // The token is set before the result arrives, so the app sees a logged-in user when it
        // resumes the pending action.
        MiaApplication.getInstance().setLogginedUserToken("demo-token");
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
    }
}
