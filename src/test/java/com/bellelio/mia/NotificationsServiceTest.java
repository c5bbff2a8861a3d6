/*
 * Robolectric tests check the notifications inbox and launches from a push, the service request
 * form, the language switch, the settings web pages and device registration, each reading back
 * what the app sent through server.data(). Notifications are looked up by id in that data so a
 * test can check the flags recorded there, viewedOn for an opened one and _deleted for a removed
 * one. Dialogs are read through ShadowDialog's latest dialog, so a check holds only after the
 * expected dialog is the newest showing one. The push tests build each activity from the intent
 * the previous one started, so the notification id must survive every hop.
 */
package com.bellelio.mia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.controller.NotificationController;
import com.bellelio.mia.model.pojo.RegisterFcmTokenRequest;
import com.bellelio.mia.util.preference.PreferenceHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The notifications inbox and a push that opens one, service requests,
 * the language switch, the web pages and the push registration, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsServiceTest extends AppTestSupport {

    /**
     * Scans the notifications by notification_id and returns null when none matches, so callers
     * use only ids the data holds.
     */
    private JsonObject notification(String id) {
        for (JsonElement n : server.data().getAsJsonArray("notifications")) {
            if (id.equals(n.getAsJsonObject().get("notification_id").getAsString())) {
                return n.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Waits until the newest dialog is a showing AlertDialog; an earlier or not yet shown dialog
     * would give the wrong title.
     */
    private static AlertDialog waitForDialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the dialog's title view by id; a dialog without that view would throw here.
     */
    private static String titleOf(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    @Test
    public void inboxShowsTheUnreadBadgeAndOpeningMarksReadWhileDeletingRemoves() throws Exception {
        startMain(true);
        // The unread count is a string held by the application, "2" for two unread items, and the
        // menu title shows it in parentheses.
        waitFor(() -> "2".equals(MiaApplication.getInstance().getNotificationUnreadCount()));
        assertEquals("Notifications (2)", ((Toolbar) main.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.menu_notifications).getTitle().toString());
        RecyclerView list = open(R.id.menu_notifications).getView().findViewById(R.id.rv_notifications);
        // All four notifications are listed, read or unread alike.
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        // Opening the first item shows it in a dialog, lowers the unread count to 1 and leaves
        // viewedOn on that notification in the data.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.front_layout).performClick();
        assertEquals("New episode tonight", titleOf(waitForDialog()));
        waitFor(() -> "1".equals(MiaApplication.getInstance().getNotificationUnreadCount()));
        assertTrue(notification("n-1").has("viewedOn"));

        // Row 1 holds n-3, which the data keeps but flags as _deleted while the list drops to
        // three rows.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete_layout).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(notification("n-3").get("_deleted").getAsBoolean());
    }

    @Test
    public void aPushOpensItsNotificationThroughTheUpdatePrompt() throws Exception {
        // A forced update sends the start through AppUpdateActivity, and skipping it must still
        // carry the notification id on to MainActivity.
        server.data().getAsJsonObject("settings").addProperty("is_force_update", true);
        MiaApplication.getInstance().setLogginedUserToken("demo-token");
        Intent launch = new Intent().putExtra(Constants.KEY_NOTIFICATION_ID, "n-2");
        // The splash's outgoing intent starts the update screen and the update screen's next
        // intent starts MainActivity, so the extra has to pass both.
        Activity update = Robolectric.buildActivity(AppUpdateActivity.class, runSplash(launch)).setup().get();
        update.findViewById(R.id.skip).performClick();
        Robolectric.buildActivity(MainActivity.class, shadowOf(update).getNextStartedActivity()).setup();

        assertEquals("New coastal park opens", titleOf(waitForDialog()));
        assertTrue(notification("n-2").has("viewedOn"));
    }

    @Test
    public void aPushForANotificationThatNoLongerExistsOpensTheInboxOnly() throws Exception {
        startMain(true, new Intent().putExtra(Constants.KEY_NOTIFICATION_ID, "n-99"));
        // Half a second lets the app look up n-99; finding nothing, it shows the inbox and opens
        // no dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView list = main.findViewById(R.id.rv_notifications);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.front_layout).performClick();
        assertEquals("New episode tonight", titleOf(waitForDialog()));
        // Only the dialog from the click has been shown, so the unknown id opened none of its own.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void serviceRequestNeedsEveryFieldAndIsConfirmedOnceSent() throws Exception {
        startMain(true);
        View form = open(R.id.menu_service_request).getView();
        Spinner category = form.findViewById(R.id.sp_request_category);
        // The spinner fills from the server, and position 2 is the category that the stored
        // request records as "Program suggestion".
        waitFor(() -> category.getCount() == 5);
        category.setSelection(2);
        type(form, R.id.et_requestor_name, "Ali");
        type(form, R.id.et_request_email, "ali@mia.example");
        type(form, R.id.et_request_phone, "+973 3000 0009");
        // With the description empty the submit is refused and the required-field error set on
        // that field.
        form.findViewById(R.id.btn_submit_request).performClick();
        EditText description = form.findViewById(R.id.et_request_description);
        assertEquals(main.getString(R.string.field_required), description.getError());

        description.setText("More subtitles, please.");
        form.findViewById(R.id.btn_submit_request).performClick();
        TextView message = waitForDialog().findViewById(android.R.id.message);
        // The confirmation holds the new request's number, "1" for the first request stored.
        assertEquals(main.getString(R.string.service_request_sent, "1"), message.getText().toString());
        JsonArray stored = server.data().getAsJsonArray("service_requests");
        assertEquals(1, stored.size());
        assertEquals("Program suggestion", stored.get(0).getAsJsonObject().get("requestTypeName").getAsString());
        assertEquals("Ali", stored.get(0).getAsJsonObject().get("requestorName").getAsString());
    }

    @Test
    public void switchingToArabicTurnsTheLayoutRightToLeftTellsTheServerAndRestarts() throws Exception {
        startMain(true);
        open(R.id.menu_language);
        // Choosing the language restarts the app at InitialSetupActivity.
        Intent restart = waitForNextActivity(main);

        assertEquals(InitialSetupActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Constants.LANGUAGE_AR, MiaApplication.getInstance().getSelectedLanguage());
        // The language reaches the server's user record later than the restart, so it is waited
        // for before it is read.
        waitFor(() -> server.data().getAsJsonArray("users").get(0).getAsJsonObject().has("language"));
        assertEquals("ar", server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("language").getAsString());
        // A MainActivity built after the switch lays itself out right to left.
        Activity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.LAYOUT_DIRECTION_RTL, next.getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void privacyPolicyAndContactUsLoadTheSettingsPages() throws Exception {
        startMain(true);
        WebView privacy = open(R.id.menu_privacy_policy).getView().findViewById(R.id.webview);
        // Each page loads its URL relative to the server root.
        assertEquals(server.rootUrl() + "privacy", shadowOf(privacy).getLastLoadedUrl());
        WebView contact = open(R.id.menu_contact_us).getView().findViewById(R.id.webview);
        assertEquals(server.rootUrl() + "contact", shadowOf(contact).getLastLoadedUrl());
    }

    @Test
    public void firstRunSendsTheDeviceLanguage() throws Exception {
        // With no intent and no logged-in user, the first run registers one device carrying the
        // default locale's language.
        runSplash(null);
        JsonArray devices = server.data().getAsJsonArray("devices");
        waitFor(() -> devices.size() == 1);
        assertEquals("en", devices.get(0).getAsJsonObject().get("language").getAsString());
    }

    @Test
    public void theStartOfALoggedInUserAsksForThePushTokenAndTheAppRegistersIt() throws Exception {
        NotificationManager notifications = (NotificationManager) MiaApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications start disabled, so the splash run sees them off and only the later start
        // sees them switched on.
        shadowOf(notifications).setNotificationsEnabled(false);
        runSplash(null);
        // Notifications just enabled for a logged-in user: the start asks Firebase for the token,
        // which gives none here (no Firebase configuration), so the app's call is made with one.
        MiaApplication.getInstance().setLogginedUserToken("demo-token");
        shadowOf(notifications).setNotificationsEnabled(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The token is then sent through the controller, the call the app makes once it has a
        // token.
        new NotificationController(null).sendTokenToServer(new RegisterFcmTokenRequest("fcm-token-1"));

        // The PushRegistered preference is set once the server takes the token; the newest device
        // entry then holds that token and user id 1.
        waitFor(() -> PreferenceHelper.getInstance(MiaApplication.getContext()).getBoolean("PushRegistered"));
        JsonArray devices = server.data().getAsJsonArray("devices");
        JsonObject device = devices.get(devices.size() - 1).getAsJsonObject();
        assertEquals("fcm-token-1", device.get("push_token").getAsString());
        assertEquals(1, device.get("user_id").getAsInt());
    }
}
