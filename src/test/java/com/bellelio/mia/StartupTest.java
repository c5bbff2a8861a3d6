/*
 * Drives SplashActivity, AppUpdateActivity and InitialSetupActivity under Robolectric against the
 * support class's test server; each test edits the server's settings data before the run it
 * affects. The outcome of a run is read from the next activity the screen asks to start. The
 * settings the splash stores are read back from the app's cache repository under the settings key.
 * Stopping the server covers both the cached fallback and the case where there is nothing to route
 * from.
 */
package com.bellelio.mia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.model.pojo.BaseResponse;
import com.bellelio.mia.room.repo.CacheApiRepository;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The splash fetches and caches the settings and routes on; the update prompt; the
 * re-initialisation after a log-in change.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest extends AppTestSupport {

    /**
     * The cache key the settings response is stored under; cachedSettings reads this entry, so it
     * must match the key the app writes.
     */
    private static final String SETTINGS = "common/Appsettings/-330";

    private BaseResponse cachedSettings() throws Exception {
        // Takes the stored response text and parses it as the app's BaseResponse, so the checks
        // see the cached copy rather than the server's data.
        String json = valueOf(new CacheApiRepository(MiaApplication.getInstance()).getResponse(SETTINGS)).getResponse();
        return new Gson().fromJson(json, BaseResponse.class);
    }

    @Test
    public void splashCachesTheSettingsAndOpensMainWithTheNotificationId() throws Exception {
        Intent launch = new Intent().putExtra(Constants.KEY_NOTIFICATION_ID, "7");
        Intent next = runSplash(launch);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra(Constants.KEY_NOTIFICATION_ID));
        BaseResponse cached = cachedSettings();
        assertEquals(2, cached.getResult().getChannels().getTv().size());
        // The URL kept by the application must equal the cached one and start at the test server's
        // root, which shows it came from this fetch and not from a built-in value.
        assertEquals(cached.getResult().getPrivacy_policy_url(), MiaApplication.getInstance().getPrivacyPolicyUrl());
        assertTrue(MiaApplication.getInstance().getPrivacyPolicyUrl().startsWith(server.rootUrl()));
    }

    @Test
    public void forcedUpdateThatMaySkipOpensThePromptWhoseSkipOpensMain() throws Exception {
        server.data().getAsJsonObject("settings").addProperty("is_force_update", true);
        Intent prompt = runSplash(new Intent());
        assertEquals(AppUpdateActivity.class.getName(), prompt.getComponent().getClassName());
        // Only is_force_update was changed, so this test relies on the server's default data
        // allowing the prompt to be skipped.
        assertTrue(prompt.getBooleanExtra(Constants.KEY_FORCE_UPDATE_CAN_SKIP, false));

        // The prompt is built from the very intent the splash produced, so the extras it reads are
        // the ones the splash set.
        AppUpdateActivity update = Robolectric.buildActivity(AppUpdateActivity.class, prompt).setup().get();
        View skip = update.findViewById(R.id.skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forcedUpdateThatMayNotSkipHidesSkipAndUpdateOpensTheStore() throws Exception {
        JsonObject settings = server.data().getAsJsonObject("settings");
        settings.addProperty("is_force_update", true);
        settings.addProperty("force_update_can_skip", false);
        AppUpdateActivity update = Robolectric.buildActivity(AppUpdateActivity.class, runSplash(new Intent())).setup().get();

        assertEquals(View.GONE, update.findViewById(R.id.skip).getVisibility());
        // Called directly with no view; the intent it starts must open the store page for this
        // package id.
        update.onUpdateClick(null);
        Intent store = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.bellelio.mia"), store.getData());
    }

    @Test
    public void eachStartFollowsTheSettingsOfItsOwnFetch() throws Exception {
        JsonObject settings = server.data().getAsJsonObject("settings");
        // Alternating the flag catches a splash that routes on settings cached by the previous
        // run, because then the second run, with the flag false, would still open the update
        // prompt.
        for (boolean forced : new boolean[]{true, false, true, false}) {
            settings.addProperty("is_force_update", forced);
            Class<?> next = forced ? AppUpdateActivity.class : MainActivity.class;
            assertEquals(next.getName(), runSplash(new Intent()).getComponent().getClassName());
        }
    }

    @Test
    public void serverDownOpensMainFromTheSettingsCachedByAnEarlierRun() throws Exception {
        // The first run fills the cache, so the second, with the server stopped, can only route
        // from that copy.
        runSplash(new Intent());
        server.stop();

        assertEquals(MainActivity.class.getName(), runSplash(new Intent()).getComponent().getClassName());
    }

    @Test
    public void serverDownWithNothingCachedStaysOnTheSplash() throws Exception {
        server.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Forty steps advance the main looper by 100 ms each, four seconds in all, while the short
        // real sleeps give background work time to fail; no activity may be started afterwards.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void initialSetupFetchesTheSettingsAgainAndReopensMain() throws Exception {
        InitialSetupActivity setup = Robolectric.buildActivity(InitialSetupActivity.class).setup().get();
        Intent next = waitForNextActivity(setup);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(cachedSettings());
        assertTrue(setup.isFinishing());
    }
}
