package com.bellelio.mia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.util.preference.PreferenceHelper;
import com.facebook.internal.FacebookInitProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.MiaServer;

/**
 * Starts the stand-in server for each test, points the app at it, and waits for the app's
 * background work (network, Room) while running the main looper. Drives MainActivity's screens as a
 * user does: opens them from the menu, reads the rows and texts they show and taps their rows,
 * running the main looper with its clock between checks.
 */
public abstract class AppTestSupport {

    protected MiaServer server;

    /** The MainActivity that startMain opened, and its controller. */
    protected MainActivity main;
    protected ActivityController<MainActivity> mainController;

    @Before
    public void startServer() throws Exception {
        // PreferenceHelper binds its file once per process; each test starts with the new app's.
        for (String name : new String[]{"sharedpreferences", "editor", "instance"}) {
            Field field = PreferenceHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            // These are static fields, hence the null target. Renaming any of them in
            // PreferenceHelper makes every test fail here.
            field.set(null, null);
        }
        // A snackbar still showing when a test ended stays current, its timeout lost with the looper's
        // queue; the next test's one would wait behind it, held weakly, and be lost to a GC.
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        // Android starts the providers of the manifest with the app; Robolectric leaves it to us.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.bellelio.mia.FacebookInitProvider");
        server = MiaServer.start(0);
        // Set before any activity is built, so the app under test reads this server's address.
        System.setProperty("mia.server", server.rootUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, failing after ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // idle() runs only the tasks due now and leaves the clock alone. The sleep gives
            // network and Room threads real time to post their results.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper and its clock, 50 ms a step, until the condition holds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        until(Duration.ofMillis(50), condition);
    }

    /** Runs the main looper and its clock, a step at a time, until the condition holds, failing after ten seconds. */
    public static void until(Duration step, Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            // Each check moves the clock on by the step, so delayed tasks such as snackbar
            // timeouts run. The ten-second limit is wall time, not looper time.
            shadowOf(Looper.getMainLooper()).idleFor(step);
            return condition.call();
        });
    }

    /**
     * Waits until the activity starts another one, and gives its intent.
     */
    public static Intent waitForNextActivity(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        until(Duration.ofMillis(100), () -> {
            // Each call takes the started intent off Robolectric's list, so the intent is kept
            // here for the caller.
            next[0] = shadowOf(activity).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    /** Runs the splash, with the launch intent or none (null), until it starts the next activity, and gives its intent. */
    public static Intent runSplash(Intent launch) throws Exception {
        return waitForNextActivity(Robolectric.buildActivity(SplashActivity.class, launch).setup().get());
    }

    /** Passes the splash, so the settings are cached, and opens MainActivity, logged in or not. */
    protected void startMain(boolean loggedIn) throws Exception {
        startMain(loggedIn, null);
    }

    /** The same, with the intent MainActivity is started with (null: none). */
    protected void startMain(boolean loggedIn, Intent intent) throws Exception {
        runSplash(null);
        if (loggedIn) {
            // Set before MainActivity is built, so it is in place when setup runs.
            MiaApplication.getInstance().setLogginedUserToken("demo-token");
        }
        mainController = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = mainController.get();
    }

    /** The fragment on top, in MainActivity's content frame. */
    protected Fragment top() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected View screen() {
        return top().getView();
    }

    /** Picks the item of MainActivity's menu, runs the looper and its clock for half a second, and gives the fragment on top. */
    protected Fragment open(int menuId) {
        main.onOptionsItemSelected(new RoboMenuItem(menuId));
        // The half-second of clock lets delayed fragment work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return top();
    }

    protected View open(Fragment fragment) {
        main.addFragment(fragment);
        // Only tasks already due run; the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
        return screen();
    }

    /** The text of the TextView of the given id under the root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types the text into the EditText of the given id under the root. */
    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    /** The texts of the given id in the laid-out rows of a list on show, in order. */
    protected static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Only rows laid out as children count, not the whole adapter, and a hidden list gives an
        // empty list.
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    protected static boolean rowsStartWith(RecyclerView list, int textId, String... first) {
        List<String> shown = rows(list, textId);
        // Fewer rows on show than expected gives false.
        return shown.size() >= first.length && shown.subList(0, first.length).equals(Arrays.asList(first));
    }

    /** The visible texts under a view, one a line. */
    protected static String texts(View view) {
        StringBuilder all = new StringBuilder();
        // Buttons and EditTexts are TextViews, so their texts count too. Anything not VISIBLE,
        // including INVISIBLE, is skipped with its children.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        } else if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Taps the view of the given id (0: the whole row) in a row of a list. */
    protected static void clickRow(RecyclerView list, int position, int viewId) throws Exception {
        // The row must be laid out before it has a holder, and the clock has to run for the scroll
        // to lay it out.
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }

    /** Opens the sort dialog with the given view and picks an option (1 is most viewed). */
    protected static void sortBy(View orderBy, int option) throws Exception {
        orderBy.performClick();
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.rv_sort_options);
        // The option is the row's adapter position in the dialog's list.
        clickRow(options, option, R.id.rb_sort_option);
    }

    /**
     * The value a LiveData holds once the app's background work has given it one.
     */
    public static <T> T valueOf(LiveData<T> liveData) throws Exception {
        final Object[] value = new Object[1];
        // A separate flag means a null value still counts as given.
        final boolean[] emitted = new boolean[1];
        liveData.observeForever(new Observer<T>() {
            @Override
            public void onChanged(T t) {
                value[0] = t;
                emitted[0] = true;
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return emitted[0];
            }
        });
        @SuppressWarnings("unchecked")
        T result = (T) value[0];
        return result;
    }
}
