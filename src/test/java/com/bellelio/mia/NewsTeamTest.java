/*
 * Robolectric tests drive the app's news list, article, team and anchor screens against data read
 * from server.data(), which a test edits before startMain so the app fetches the edited copy.
 * Helpers open a screen and return it only after its first rows arrive, pick a month from the
 * picker dialog, and gather the team's lists. The team screen keeps a results list and an empty
 * text beside its view pager whose tabs reuse the same ids, so teamView reads the screen's own
 * views from the pager's parent. Each getNextStartedActivity call takes the next started intent,
 * so intents are read in the order the clicks started them.
 */
package com.bellelio.mia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelio.mia.fragment.AnchorDetailFragment;
import com.bellelio.mia.fragment.NewsDetailedViewFragment;
import com.bellelio.mia.fragment.NewsListFragment;
import com.bellelio.mia.fragment.RelatedNewsFragment;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The channel's news with search and month filter, a news article with its related
 * news, campaign and sharing, the team of anchors by TV and radio with search, and an anchor.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTeamTest extends AppTestSupport {

    /** Adds eleven older local stories to Mia TV, so its news and its Local category run to a second page. */
    private void addOlderLocalNews() {
        JsonArray news = server.data().getAsJsonArray("news");
        // The story at index 3 is the template, and each deep copy keeps that story's other
        // fields, changing only id, title and date.
        JsonObject schools = news.get(3).getAsJsonObject();
        for (int i = 1; i <= 11; i++) {
            JsonObject story = schools.deepCopy();
            // Ids run from 101 to 111.
            story.addProperty("news_id", 100 + i);
            story.addProperty("title", "Extra story " + i);
            // %02d pads the day, so story 3 gets 2020-01-03T10:00:00; a higher number means a
            // later date, which is why story 11 leads and story 1 comes last in the newest-first
            // lists below.
            story.addProperty("approved_date", String.format("2020-01-%02dT10:00:00", i));
            news.add(story);
        }
    }

    /**
     * Returns the list only once its first title is the newest story, so callers never read rows
     * from an unfinished first load.
     */
    private RecyclerView newsList() throws Exception {
        RecyclerView list = open(new NewsListFragment()).findViewById(R.id.rv_news);
        until(() -> rowsStartWith(list, R.id.tv_news_title, "New coastal park opens"));
        return list;
    }

    /** Picks a month (0 is January) and a year in the news list's picker. */
    private void pickMonth(View news, int month, int year) throws Exception {
        // The year list starts at 2012, so 2015 is row 3; both lists use the same text id for
        // their rows.
        news.findViewById(R.id.ib_date_pick).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        clickRow(picker.findViewById(R.id.rv_month), month, R.id.tv_month);
        clickRow(picker.findViewById(R.id.rv_year), year - 2012, R.id.tv_month);
        picker.findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void newsListSearchesAndFiltersByMonthAndYear() throws Exception {
        // The story at index 1 moves to March 2015, and the month filter below expects it to be
        // the only story of that month.
        server.data().getAsJsonArray("news").get(1).getAsJsonObject().addProperty("approved_date", "2015-03-10T10:00:00");
        startMain(false);
        RecyclerView list = newsList();
        View news = screen();

        ((SearchView) news.findViewById(R.id.searchview_news)).setQuery("park", true);
        until(() -> rows(list, R.id.tv_news_title).equals(Arrays.asList("New coastal park opens")));
        ((SearchView) news.findViewById(R.id.searchview_news)).setQuery("", true);
        // An emptied query must restore the unfiltered list, newest first, before the month filter
        // is tried.
        until(() -> rowsStartWith(list, R.id.tv_news_title, "New coastal park opens", "Mia launches its new app"));

        // Months are zero-based here, so 2 is March, and the chip then reads "March / 2015".
        pickMonth(news, 2, 2015);
        until(() -> rows(list, R.id.tv_news_title).equals(Arrays.asList("Pearl diving festival returns")));
        assertTrue(texts(news).contains("March / 2015"));
    }

    @Test
    public void aMonthWithNoNewsShowsTheEmptyTextUntilTheFilterIsCleared() throws Exception {
        startMain(false);
        RecyclerView list = newsList();
        View news = screen();

        // Month 1 is February 2015, which has no stories, so the empty text shows and the list is
        // hidden.
        pickMonth(news, 1, 2015);
        until(() -> news.findViewById(R.id.tv_no_news).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        // Tapping the date chip clears the month filter: the list returns and the chip goes back
        // to its "Filter by date" label.
        news.findViewById(R.id.rl_date_chip).performClick();
        until(() -> rowsStartWith(list, R.id.tv_news_title, "New coastal park opens"));
        assertTrue(texts(news).contains("Filter by date"));
    }

    @Test
    public void searchedNewsScrollOnToTheLastPageOfTheSearch() throws Exception {
        addOlderLocalNews();
        startMain(false);
        RecyclerView list = newsList();

        ((SearchView) screen().findViewById(R.id.searchview_news)).setQuery("extra", true);
        // A page holds ten rows, so of the eleven matching copies only the newest ten, led by
        // story 11, arrive first.
        until(() -> rowsStartWith(list, R.id.tv_news_title, "Extra story 11") && list.getAdapter().getItemCount() == 10);
        // Scrolling far past the end asks for the next page, which holds the one remaining match.
        list.scrollBy(0, 10000);
        until(() -> list.getAdapter().getItemCount() == 11);
        // A further scroll at the last page must add nothing: the count stays at eleven, with
        // story 1 at the bottom.
        list.scrollBy(0, 10000);
        until(() -> rows(list, R.id.tv_news_title).contains("Extra story 1"));
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void articleShowsItsBlocksRelatedNewsCampaignAndSharing() throws Exception {
        addOlderLocalNews();
        // a block of a style that the app doesn't know is left out
        JsonObject unknownStyle = new JsonObject();
        unknownStyle.addProperty("news_description_style_id", 5);
        unknownStyle.addProperty("description", "A block of another style.");
        // The extra block goes on the first story, which is the one opened below, and the body
        // text asserted there holds only its two known blocks.
        server.data().getAsJsonArray("news").get(0).getAsJsonObject().getAsJsonArray("news_description").add(unknownStyle);
        startMain(false);
        clickRow(newsList(), 0, R.id.cv_news);
        until(() -> top() instanceof NewsDetailedViewFragment);
        View article = screen();
        until(() -> texts(article).contains("New coastal park opens\nPosted on ")
                && texts(article).contains("The park has a four-kilometre walking track, playgrounds and shaded seating.\nFamilies visited on the first evening.\n"));
        RecyclerView related = article.findViewById(R.id.rv_related_news);
        // The related list leads with the schools story, then the newest copies, which exist only
        // because addOlderLocalNews ran.
        until(() -> rowsStartWith(related, R.id.tv_news_title, "Schools welcome students back", "Extra story 11"));

        // The campaign image comes with a later answer than the article, so its view is waited for
        // before the click.
        until(() -> article.findViewById(R.id.iv_ad_image) != null);
        article.findViewById(R.id.iv_ad_image).performClick();
        // The campaign link opens a page under the server root, and sharing sends the article's
        // details URL as text.
        assertEquals(Uri.parse(server.rootUrl() + "pages/campaign-app"), shadowOf(main).getNextStartedActivity().getData());
        article.findViewById(R.id.lytShare).performClick();
        assertEquals(server.rootUrl() + "news/details/1", shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        article.findViewById(R.id.tv_mail_share).performClick();
        // The mail option starts a chooser, so the SENDTO intent itself sits in that chooser's
        // EXTRA_INTENT.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(server.rootUrl() + "news/details/1", mail.getStringExtra(Intent.EXTRA_TEXT));

        article.findViewById(R.id.tv_see_more).performClick();
        until(() -> top() instanceof RelatedNewsFragment);
        RecyclerView more = screen().findViewById(R.id.rv_news);
        // See more lists only the three oldest copies, stories 3, 2 and 1, newest first.
        until(() -> rows(more, R.id.tv_news_title).equals(Arrays.asList("Extra story 3", "Extra story 2", "Extra story 1")));
    }

    @Test
    public void dfpAndScriptCampaignsShowTheAdsStandIns() throws Exception {
        JsonObject detail = server.data().getAsJsonArray("campaigns").get(2).getAsJsonObject()
                .getAsJsonArray("campaignDetail").get(0).getAsJsonObject();
        // Campaign type 2 with a code on the third campaign's first detail should yield one
        // AdManagerAdView in the article's ad row.
        detail.addProperty("campaign_type_id", 2);
        detail.addProperty("msg_dfp_code", "/6499/example/banner");
        startMain(false);
        LinearLayout ads = open(NewsDetailedViewFragment.newInstance("1", "1")).findViewById(R.id.ll_ads);
        until(() -> ads.getChildCount() == 1 && ads.getChildAt(0) instanceof AdManagerAdView);

        // The same detail object is changed in place and a second article opened, so the second
        // fetch sees type 1 with a script and yields a plain AdView.
        detail.addProperty("campaign_type_id", 1);
        detail.addProperty("advertisement_script", "ca-app-pub-3940256099942544/6300978111");
        LinearLayout scriptAds = open(NewsDetailedViewFragment.newInstance("1", "1")).findViewById(R.id.ll_ads);
        until(() -> scriptAds.getChildCount() == 1 && scriptAds.getChildAt(0) instanceof AdView);
    }

    /**
     * Takes one list per child fragment of the top screen, one per pager tab; a tab whose view is
     * not yet created would make getView return null here.
     */
    private List<RecyclerView> teamTabs() {
        List<RecyclerView> tabs = new ArrayList<>();
        for (Fragment tab : top().getChildFragmentManager().getFragments()) {
            tabs.add(tab.getView().findViewById(R.id.rv_our_team));
        }
        return tabs;
    }

    /** A view of the team screen itself, beside the pager whose tabs hold views of the same ids. */
    private View teamView(int id) {
        // Only direct children of the pager's parent are searched, so views of the same id inside
        // the tabs are never returned; null when no child has the id.
        ViewGroup frame = (ViewGroup) screen().findViewById(R.id.viewpager).getParent();
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i).getId() == id) {
                return frame.getChildAt(i);
            }
        }
        return null;
    }

    private View openTeam() throws Exception {
        View team = open(R.id.menu_our_team).getView();
        // Six names fill the screen's own list: four TV and three radio anchors, one of them in
        // both.
        until(() -> ((RecyclerView) teamView(R.id.rv_our_team)).getAdapter().getItemCount() == 6);
        return team;
    }

    @Test
    public void teamListsTvAndRadioAnchorsAndSearchesThem() throws Exception {
        startMain(false);
        View team = openTeam();
        // Each tab lists its anchors alphabetically, and a shared anchor appears in both tabs.
        until(() -> teamTabs().size() == 2
                && rows(teamTabs().get(0), R.id.tv_anchor_name).equals(Arrays.asList("Layla Hassan", "Noor Saleh", "Omar Khalid", "Yousef Ali"))
                && rows(teamTabs().get(1), R.id.tv_anchor_name).equals(Arrays.asList("Khalid Rashid", "Sara Ahmed", "Yousef Ali")));
        assertEquals("TV\nRADIO\n", texts(team.findViewById(R.id.tabLayout)));

        ((SearchView) team.findViewById(R.id.searchview_news)).setQuery("sara", true);
        // A query fills the screen's own results list and hides the pager.
        until(() -> rows((RecyclerView) teamView(R.id.rv_our_team), R.id.tv_anchor_name).equals(Arrays.asList("Sara Ahmed")));
        assertEquals(View.GONE, team.findViewById(R.id.viewpager).getVisibility());
    }

    @Test
    public void teamSearchWithNoMatchShowsTheEmptyText() throws Exception {
        startMain(false);
        View team = openTeam();
        ((SearchView) team.findViewById(R.id.searchview_news)).setQuery("nobody", true);
        // With no match the screen's empty text shows and the tab strip is hidden.
        until(() -> teamView(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, team.findViewById(R.id.tabLayout).getVisibility());
    }

    @Test
    public void anchorProfileShowsTheAnchorsEpisodesAndOpensInstagram() throws Exception {
        startMain(false);
        open(R.id.menu_our_team);
        until(() -> teamTabs().size() == 2 && rowsStartWith(teamTabs().get(0), R.id.tv_anchor_name, "Layla Hassan"));
        // Row 3 is the fourth TV anchor, the one whose profile is checked below.
        clickRow(teamTabs().get(0), 3, 0);
        until(() -> top() instanceof AnchorDetailFragment);
        View anchor = screen();
        // The profile text runs name, video count, link label and experience, in that order.
        until(() -> texts(anchor).contains("Yousef Ali\nVideos : 6\nInstagram\nExperience\n15 years\n"));
        RecyclerView episodes = anchor.findViewById(R.id.rv_videos);
        until(() -> rowsStartWith(episodes, R.id.tv_episode_number, "Heritage Stories: Old Souqs"));

        anchor.findViewById(R.id.tv_instagram).performClick();
        Intent instagram = shadowOf(main).getNextStartedActivity();
        // The profile link is aimed at one app package and carries the anchor's page URL from the
        // data.
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals(Uri.parse(server.rootUrl() + "pages/instagram-yousef-ali"), instagram.getData());
    }
}
