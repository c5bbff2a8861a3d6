package com.bellelio.mia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelio.mia.application.MiaApplication;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Drives MainActivity's screens as a user does: opens them from the menu, reads the rows and texts
 * they show and taps their rows, running the main looper with its clock between checks.
 */
public abstract class ScreenTestSupport extends AppTestSupport {

    protected MainActivity main;

    /** Passes the splash, so the settings are cached, and opens MainActivity, logged in or not. */
    protected void startMain(boolean loggedIn) throws Exception {
        waitForNextActivity(Robolectric.buildActivity(SplashActivity.class).setup().get());
        MiaApplication.getInstance().setLogginedUserToken(loggedIn ? "demo-token" : null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static void until(Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    protected Fragment top() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected View screen() {
        return top().getView();
    }

    protected View openMenu(int menuId) {
        main.onOptionsItemSelected(new RoboMenuItem(menuId));
        shadowOf(Looper.getMainLooper()).idle();
        return screen();
    }

    protected View open(Fragment fragment) {
        main.addFragment(fragment);
        shadowOf(Looper.getMainLooper()).idle();
        return screen();
    }

    /** The texts of the given id in the laid-out rows of a list on show, in order. */
    protected static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    protected static boolean rowsStartWith(RecyclerView list, int textId, String... first) {
        List<String> shown = rows(list, textId);
        return shown.size() >= first.length && shown.subList(0, first.length).equals(Arrays.asList(first));
    }

    /** The visible texts under a view, one a line. */
    protected static String texts(View view) {
        StringBuilder all = new StringBuilder();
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
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }

    /** Opens the sort dialog with the given view and picks an option (1 is most viewed). */
    protected static void sortBy(View orderBy, int option) throws Exception {
        orderBy.performClick();
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.rv_sort_options);
        clickRow(options, option, R.id.rb_sort_option);
    }
}
