/*
 * Starts MainActivity through the shared support class, then picks each menu entry in turn with
 * open and checks the type of what it returns. It also checks the back-stack depth those screens
 * leave, and the two entries that show no screen: log-in, which starts RegisterActivity, and
 * log-out, which ends the session.
 */
package com.bellelio.mia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.fragment.FavouritesFragment;
import com.bellelio.mia.fragment.NotificationsFragment;
import com.bellelio.mia.fragment.OurProgramsFragment;
import com.bellelio.mia.fragment.OurTeamFragment;
import com.bellelio.mia.fragment.RadioRootFragment;
import com.bellelio.mia.fragment.RecommendedSeriesFragment;
import com.bellelio.mia.fragment.SearchProgramsFragment;
import com.bellelio.mia.fragment.ServiceRequestFragment;
import com.bellelio.mia.fragment.TvRootFragment;
import com.bellelio.mia.fragment.WebviewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Every screen that MainActivity opens from its menu opens on top of the sections, after the
 * settings are in place as the splash leaves them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestSupport {

    @Test
    public void eachMenuScreenOpensFromMain() throws Exception {
        startMain(true);

        assertTrue(open(R.id.menu_radio) instanceof RadioRootFragment);
        assertTrue(open(R.id.menu_tv) instanceof TvRootFragment);
        assertTrue(open(R.id.menu_search) instanceof SearchProgramsFragment);
        assertTrue(open(R.id.menu_our_programs) instanceof OurProgramsFragment);
        assertTrue(open(R.id.menu_recommended_series) instanceof RecommendedSeriesFragment);
        assertTrue(open(R.id.menu_our_team) instanceof OurTeamFragment);
        assertTrue(open(R.id.menu_favourites) instanceof FavouritesFragment);
        assertTrue(open(R.id.menu_profile) instanceof ViewProfile);
        assertTrue(open(R.id.menu_notifications) instanceof NotificationsFragment);
        assertTrue(open(R.id.menu_service_request) instanceof ServiceRequestFragment);
        assertTrue(open(R.id.menu_privacy_policy) instanceof WebviewFragment);
        assertTrue(open(R.id.menu_contact_us) instanceof WebviewFragment);
        // Twelve screens are opened above but only ten entries are expected, so two of those
        // openings add no back-stack entry; changing how any screen is added moves this count.
        assertEquals(10, main.getSupportFragmentManager().getBackStackEntryCount());

        open(R.id.menu_login);
        // Log-in shows no fragment, so it is checked through the activity that Main asks
        // Robolectric to start next.
        assertEquals(RegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        open(R.id.menu_logout);
        // The session may end only after open returns, so the test waits for the condition instead
        // of asserting it at once.
        waitFor(() -> !MiaApplication.getInstance().isLoggedIn());
    }
}
