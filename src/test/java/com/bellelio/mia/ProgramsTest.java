/*
 * Robolectric tests drive the program catalogue, search, program page, recommended series,
 * schedule and favourites, checking titles in row order after each sort, filter, search, scroll or
 * date pick. The filter helpers wait for the filter list to stop being rebuilt, expand a single
 * group, tick a named box, then apply and wait for the filter screen to leave the top. The
 * schedule test reads today's place in the week strip from the device clock and chooses its
 * expected rows from that. The paging test points the app at a closed port for one request, then
 * restores the server address so the retry succeeds.
 */
package com.bellelio.mia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelio.mia.adapter.ProgramScheduleDateAdapter;
import com.bellelio.mia.fragment.OurProgramDetailFragment;
import com.bellelio.mia.fragment.OurProgramsFilterFragment;
import com.bellelio.mia.fragment.ProgramScheduleFragment;
import com.bellelio.mia.fragment.ProgramVideosFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The program catalogue with its sorts and filters, the search, a program's
 * page, the recommended series, the schedule by day and my favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramsTest extends AppTestSupport {

    /** Ticks an entry of a filter group (0 anchors, then channels if any, then categories). */
    private void tick(int group, String name) throws Exception {
        // Group indexes shift with the screen: the catalogue has no channel group, so its group 1
        // is categories, while search's group 1 is channels.
        ExpandableListView groups = screen().findViewById(R.id.expandable_filter_list);
        // The list is built from the answer and again from its cached copy: wait until it stays put.
        Object[] last = {null};
        int[] unchanged = {0};
        until(() -> {
            // The counter resets whenever the adapter object changes; ten unchanged polls in a row
            // count as settled, so a later rebuild can't swap the rows under the tick.
            unchanged[0] = groups.getExpandableListAdapter() == last[0] ? unchanged[0] + 1 : 0;
            last[0] = groups.getExpandableListAdapter();
            return last[0] != null && unchanged[0] >= 10;
        });
        // Collapsing every group first leaves only the chosen group's children laid out, so
        // checkBox can't match a same-named entry elsewhere.
        for (int g = 0; g < groups.getExpandableListAdapter().getGroupCount(); g++) {
            groups.collapseGroup(g);
        }
        groups.expandGroup(group);
        // Children appear only after the expansion is laid out, so the box is waited for, then
        // looked up again because the first result isn't kept.
        until(() -> checkBox(groups, name) != null);
        checkBox(groups, name).performClick();
    }

    /**
     * Scans only rows currently laid out for a child checkbox whose label matches exactly; null
     * when none does.
     */
    private static CheckBox checkBox(ViewGroup parent, String name) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            CheckBox box = parent.getChildAt(i).findViewById(R.id.cb_filter_child);
            if (box != null && box.getText().toString().equals(name)) {
                return box;
            }
        }
        return null;
    }

    /**
     * Apply closes the filter screen, and the wait ends once it is no longer on top.
     */
    private void applyFilter() throws Exception {
        screen().findViewById(R.id.btn_apply).performClick();
        until(() -> !(top() instanceof OurProgramsFilterFragment));
    }

    @Test
    public void catalogueSortsAndFiltersTheChannelsProgramsByCategoryAndAnchor() throws Exception {
        // The first program loses its image, yet the grid must still list it by name.
        server.data().getAsJsonArray("programs").get(0).getAsJsonObject().remove("image");
        startMain(true);
        View catalogue = open(R.id.menu_our_programs).getView();
        RecyclerView grid = catalogue.findViewById(R.id.rv_our_programs);
        until(() -> rowsStartWith(grid, R.id.tv_program_name, "The Old Harbour", "Little Explorers", "Heritage Stories"));

        // Sort option 1 changes the order, shown by the second title moving up.
        sortBy(catalogue.findViewById(R.id.rl_order_by), 1);
        until(() -> rowsStartWith(grid, R.id.tv_program_name, "The Old Harbour", "Morning Mia", "Little Explorers"));

        catalogue.findViewById(R.id.rl_filter).performClick();
        // The filter screen is added on the click; idling the main looper lets it appear before
        // tick looks for its list.
        shadowOf(Looper.getMainLooper()).idle();
        tick(0, "Layla Hassan");
        tick(1, "News & Talk");
        applyFilter();
        until(() -> rows(grid, R.id.tv_program_name).equals(Arrays.asList("Morning Mia")));
        // The badge counts the ticked entries, 2 here.
        assertEquals("2", text(catalogue, R.id.tv_badge));
    }

    @Test
    public void searchFiltersByChannelSortsAndFindsText() throws Exception {
        startMain(true);
        View search = open(R.id.menu_search).getView();
        RecyclerView grid = search.findViewById(R.id.rv_our_programs);
        // Search starts with a full first page of ten programs.
        until(() -> grid.getAdapter().getItemCount() == 10);

        search.findViewById(R.id.rl_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Ticking one channel leaves only its three programs, which sort option 1 then reorders.
        tick(1, "Mia Sport");
        applyFilter();
        until(() -> rows(grid, R.id.tv_program_name).equals(Arrays.asList("Desert Rally", "Match Day", "Goal Review")));
        sortBy(search.findViewById(R.id.rl_order_by), 1);
        until(() -> rows(grid, R.id.tv_program_name).equals(Arrays.asList("Match Day", "Goal Review", "Desert Rally")));

        ((SearchView) search.findViewById(R.id.searchview_news)).setQuery("rally", true);
        until(() -> rows(grid, R.id.tv_program_name).equals(Arrays.asList("Desert Rally")));
    }

    @Test
    public void searchWithNoMatchShowsTheEmptyText() throws Exception {
        startMain(false);
        View search = open(R.id.menu_search).getView();
        until(() -> ((RecyclerView) search.findViewById(R.id.rv_our_programs)).getAdapter().getItemCount() == 10);

        ((SearchView) search.findViewById(R.id.searchview_news)).setQuery("cricket", true);
        // With no match the empty text shows and the grid is hidden.
        until(() -> search.findViewById(R.id.tv_no_programs).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.rv_our_programs).getVisibility());
    }

    @Test
    public void searchScrollsOnToTheLastPageAndStopsThere() throws Exception {
        startMain(false);
        RecyclerView grid = open(R.id.menu_search).getView().findViewById(R.id.rv_our_programs);
        until(() -> grid.getAdapter().getItemCount() == 10 && grid.getChildCount() > 0);

        // a page that fails (no server answers) is asked for again on the next scroll
        String serverUrl = System.getProperty("mia.server");
        // Port 0 takes a free loopback port, and closing the socket at once leaves an address
        // where nothing listens, so the next page request fails.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("mia.server", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        grid.scrollBy(0, 10000);
        // Idling lets the failed request finish; the wait after it holds until the progress bar is
        // no longer visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        until(() -> screen().findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE);
        // The server address comes back before the retry; scrolling up a little and then down
        // again asks for the page anew.
        System.setProperty("mia.server", serverUrl);
        grid.scrollBy(0, -100);
        grid.scrollBy(0, 10000);
        // The retry loads the second and last page, twelve results in all.
        until(() -> grid.getAdapter().getItemCount() == 12);
        // A scroll past the last page must neither ask again nor add rows.
        grid.scrollBy(0, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(12, grid.getAdapter().getItemCount());
    }

    @Test
    public void programPageShowsItsDetailsSortsItsEpisodesAndSubscribes() throws Exception {
        startMain(true);
        RecyclerView grid = open(R.id.menu_our_programs).getView().findViewById(R.id.rv_our_programs);
        until(() -> rowsStartWith(grid, R.id.tv_program_name, "The Old Harbour"));
        clickRow(grid, 0, R.id.cv_our_program);
        until(() -> top() instanceof OurProgramDetailFragment);
        Fragment page = top();
        // The details tab shows the preparer once the page's answer arrives.
        until(() -> texts(screen()).contains("Prepared by: Fatima Saeed"));
        View videos = null;
        // The loop keeps the last ProgramVideosFragment among the page's child fragments; if none
        // were present videos would stay null.
        for (Fragment tab : page.getChildFragmentManager().getFragments()) {
            videos = tab instanceof ProgramVideosFragment ? tab.getView() : videos;
        }
        RecyclerView episodes = videos.findViewById(R.id.rv_videos);
        // Before subscribing the page shows 340 subscribers and five episodes, newest first.
        assertTrue(texts(videos).contains("The Old Harbour\n340 Subscribers\nSubscribe\nAll Videos (5)"));
        until(() -> rowsStartWith(episodes, R.id.tv_episode_number, "The Old Harbour, Episode 5"));

        // Sort option 1 turns the order round, putting episode 1 first.
        sortBy(videos.findViewById(R.id.tv_order_by), 1);
        until(() -> rowsStartWith(episodes, R.id.tv_episode_number, "The Old Harbour, Episode 1"));

        videos.findViewById(R.id.tv_subscribe).performClick();
        TextView subscribe = videos.findViewById(R.id.tv_subscribe);
        // The subscription answer comes later than the click: the label flips and the count rises
        // by one to 341.
        until(() -> subscribe.getText().toString().equals("Subscribed"));
        assertTrue(texts(videos).contains("341 Subscribers"));
        JsonObject favourite = new JsonObject();
        favourite.addProperty("user_id", 1);
        favourite.addProperty("program_id", 2);
        // JsonArray.contains compares elements by equality, so the stored favourite must hold
        // exactly these two fields.
        assertTrue(server.data().getAsJsonArray("favourites").contains(favourite));
        main.onBackPressed();
        // Back on the catalogue, the first card shows the new subscription and count.
        until(() -> rowsStartWith(grid, R.id.tv_subscriber_count, "Subscribed (341)"));
    }

    @Test
    public void recommendedSeriesOpenTheirPrograms() throws Exception {
        startMain(false);
        View series = open(R.id.menu_recommended_series).getView();
        RecyclerView grid = series.findViewById(R.id.rv_recommended_series);
        until(() -> rows(grid, R.id.tv_program_name).equals(Arrays.asList("The Old Harbour", "Little Explorers")));
        assertEquals("All Series (2)", text(series, R.id.tv_series_count));
        // In this grid the subscriber text view carries the episode count instead.
        assertEquals("5 Episodes", rows(grid, R.id.tv_subscriber_count).get(0));

        clickRow(grid, 1, R.id.cv_our_program);
        until(() -> texts(screen()).contains("Little Explorers\n45 Subscribers\nSubscribe\nAll Videos (2)"));
    }

    @Test
    public void scheduleShowsADayInTimeOfDayGroupsFromTheWeekStripAndTheDatePicker() throws Exception {
        startMain(false);
        View schedule = open(new ProgramScheduleFragment());
        RecyclerView strip = schedule.findViewById(R.id.rv_dates);
        RecyclerView programs = schedule.findViewById(R.id.rv_programs);
        SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy");
        // getmValues gives the strip's days as dd-MM-yyyy strings, the same pattern as day, so
        // indexOf finds today; it gives -1 if today is not in the strip.
        List<String> week = ((ProgramScheduleDateAdapter) strip.getAdapter()).getmValues();
        int today = week.indexOf(day.format(new Date()));
        until(() -> texts(programs).contains("Little Explorers: The Desert"));

        // Yesterday, or tomorrow when today starts the week.
        clickRow(strip, today > 0 ? today - 1 : today + 1, R.id.ll_day_date);
        // The expected morning title follows from which neighbour was clicked.
        String morning = today > 0 ? "Morning Mia: Health Week" : "Morning Mia: Weekend Plans";
        until(() -> texts(programs).startsWith("Morning\n07:00 AM\nMorning Mia\n" + morning + "\nAfternoon\n05:30 PM\n"));

        Calendar inThreeDays = Calendar.getInstance();
        inThreeDays.add(Calendar.DATE, 3);
        // A day three ahead is picked through the dialog, and the strip then also contains that
        // day.
        pickDate(schedule, inThreeDays);
        until(() -> texts(programs).equals("Evening\n07:00 PM\nEvening Bulletin\nEvening Bulletin\n"));
        assertTrue(((ProgramScheduleDateAdapter) strip.getAdapter()).getmValues().contains(day.format(inThreeDays.getTime())));

        // Thirty-three days ahead has no schedule, so the empty text shows.
        inThreeDays.add(Calendar.DATE, 30);
        pickDate(schedule, inThreeDays);
        until(() -> schedule.findViewById(R.id.tv_no_schedule).getVisibility() == View.VISIBLE);
    }

    /**
     * Calendar months are zero-based, as updateDate expects, so the fields pass straight through
     * before OK is pressed.
     */
    private static void pickDate(View schedule, Calendar date) {
        schedule.findViewById(R.id.ib_date_pick).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void favouritesShowATabPerSubscribedProgramWithItsEpisodes() throws Exception {
        startMain(true);
        View favourites = open(R.id.menu_favourites).getView();
        until(() -> texts(favourites).contains("Match Day: Cup Final") && texts(favourites).contains("Morning Mia: Weekend Plans"));
        // The tab strip holds one tab per subscribed program, titled with its name.
        assertEquals("Match Day\nMorning Mia\n", texts(favourites.findViewById(R.id.tab_layout)));
    }

    @Test
    public void favouritesLoggedOutShowTheServersRefusal() throws Exception {
        startMain(false);
        View favourites = open(R.id.menu_favourites).getView();
        TextView noData = favourites.findViewById(R.id.tvNodata);
        until(() -> noData.getVisibility() == View.VISIBLE);
        // Logged out, the server's refusal message is shown word for word and the tabs are hidden.
        assertEquals("Please log in to continue.", noData.getText().toString());
        assertEquals(View.GONE, favourites.findViewById(R.id.tab_layout).getVisibility());
    }
}
