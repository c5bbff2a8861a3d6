/*
 * Drives the account screens from MainActivity against the MiaServer that AppTestSupport starts
 * for each test. Each test checks both what the app shows and what the server's JSON data holds
 * afterwards. The helpers chain the screens: openRegister starts MainActivity logged out and picks
 * the log-in item. logIn goes on from RegisterActivity to LoginActivity and submits the form. next
 * builds whichever activity the previous one started. Server state is read through user() and the
 * sessions and password_resets collections, and app state through the MiaApplication singleton.
 */
package com.bellelio.mia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.room.repo.CacheApiRepository;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Sign-up, e-mail and social log-in, the forgotten and changed password, the profile
 * with its edit screen and photo, and log-out, from MainActivity against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

    /**
     * Takes the intent the activity started last, checks that it targets the expected class, then
     * creates and resumes that activity with the same intent so its extras reach it. If nothing
     * was started, getNextStartedActivity gives null and this fails.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The log-in menu item, picked while logged out, leads to RegisterActivity; the e-mail log-in
     * screen is reached from there.
     */
    private RegisterActivity openRegister() throws Exception {
        startMain(false);
        open(R.id.menu_login);
        return next(main, RegisterActivity.class);
    }

    /**
     * The validation error set on the EditText, or null when it has none.
     */
    private static CharSequence errorOf(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getError();
    }

    /**
     * The text of the activity's snackbar, once it shows; it is then let time out, as a snackbar shown
     * behind another is held weakly and can be lost to a GC.
     */
    private static String snackbar(Activity a) throws Exception {
        until(() -> a.findViewById(R.id.snackbar_text) != null);
        String text = ((TextView) a.findViewById(R.id.snackbar_text)).getText().toString();
        // until moves the main looper's clock forward, so the snackbar's own timeout fires here
        // and not during some later wait.
        until(() -> a.findViewById(R.id.snackbar_text) == null);
        return text;
    }

    /**
     * An exact match on email_id in the server's users array. Null means no user has the address,
     * which the tests use to show that nothing was sent.
     */
    private JsonObject user(String email) {
        for (JsonElement u : server.data().getAsJsonArray("users")) {
            if (email.equals(u.getAsJsonObject().get("email_id").getAsString())) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Submits without waiting, so a caller can check a refusal or wait on isFinishing itself.
     */
    private LoginActivity logIn(String email, String password) throws Exception {
        RegisterActivity register = openRegister();
        register.normalLoginClickEvent(null);
        LoginActivity login = next(register, LoginActivity.class);
        type(login, R.id.etEmailId, email);
        type(login, R.id.etPassword, password);
        login.loginClickEvent(null);
        return login;
    }

    private void logInAsDemo() throws Exception {
        LoginActivity login = logIn("demo@mia.example", "demo1234");
        // The tests take LoginActivity's finishing as the sign that the log-in went through.
        waitFor(login::isFinishing);
    }

    private ViewProfile openProfile() {
        return (ViewProfile) open(R.id.menu_profile);
    }

    @Test
    public void signUpStoresTheNewUserAndItsToken() throws Exception {
        RegisterActivity register = openRegister();
        type(register, R.id.etFirstname, "Nora");
        type(register, R.id.etEmailId, "nora@mia.example");
        type(register, R.id.etPassword, "nora1");
        type(register, R.id.etConfirmPassword, "nora1");
        register.normalSignupClickEvent(null);
        // Waiting on isFinishing lets the sign-up request and its handling run before the checks.
        waitFor(register::isFinishing);

        assertEquals("Nora", user("nora@mia.example").get("first_name").getAsString());
        assertEquals("nora@mia.example", MiaApplication.getInstance().getUserProfile().getEmail_id());
        assertTrue(MiaApplication.getInstance().isLoggedIn());
        // The new user's data also lands in the Room cache under USERDATA; valueOf waits until
        // that LiveData emits.
        assertTrue(valueOf(new CacheApiRepository(MiaApplication.getInstance()).getResponse("USERDATA")).getResponse().contains("Nora"));
    }

    @Test
    public void aTakenEmailIsMarkedAndAMismatchedConfirmationSendsNothing() throws Exception {
        RegisterActivity register = openRegister();
        EditText email = register.findViewById(R.id.etEmailId);
        // Focus is moved off the e-mail field, then the test waits for email_exists, since the
        // taken-address check follows leaving the field.
        email.requestFocus();
        email.setText("demo@mia.example");
        register.findViewById(R.id.etPassword).requestFocus();
        waitFor(() -> register.getString(R.string.email_exists).equals(String.valueOf(email.getError())));

        type(register, R.id.etFirstname, "Nora");
        type(register, R.id.etEmailId, "nora@mia.example");
        type(register, R.id.etPassword, "nora1");
        type(register, R.id.etConfirmPassword, "nora2");
        register.normalSignupClickEvent(null);
        // The mismatch error is set at once, without running the looper, and user() shows the
        // server never got the new account.
        assertEquals(register.getString(R.string.pwd_mismatch), errorOf(register, R.id.etConfirmPassword));
        assertNull(user("nora@mia.example"));
    }

    @Test
    public void emailLogInStoresTheUserAndAWrongPasswordIsRefused() throws Exception {
        LoginActivity login = logIn("demo@mia.example", "wrong");
        // The refusal text comes back in a snackbar, and the user stays logged out.
        assertEquals("The e-mail address or password is wrong.", snackbar(login));
        assertFalse(MiaApplication.getInstance().isLoggedIn());

        // The same LoginActivity is reused, with only the password field typed again.
        type(login, R.id.etPassword, "demo1234");
        login.loginClickEvent(null);
        waitFor(login::isFinishing);
        assertEquals("Demo", MiaApplication.getInstance().getUserProfile().getFirst_name());
        // The token the app stored must be a key of the server's sessions object.
        assertTrue(server.data().getAsJsonObject("sessions").has(MiaApplication.getInstance().getLogginedUserToken()));
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedTokenButNotAWrongOne() throws Exception {
        // The refused attempt with an empty password is not checked; the filled e-mail field is
        // what the reset message then names.
        LoginActivity login = logIn("demo@mia.example", "");
        login.forgotPasswordClickEvent(null);
        assertEquals("We have sent a link to reset your password to demo@mia.example.", snackbar(login));
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_reset_password).getVisibility());
        // The token is read straight from the first entry of the server's password_resets, as a
        // mailed link would carry it.
        String token = server.data().getAsJsonArray("password_resets").get(0).getAsJsonObject().get("token").getAsString();

        type(login, R.id.etResetToken, "nottoken");
        type(login, R.id.etNewPassword, "fresh1");
        type(login, R.id.etConfirmNewPassword, "fresh1");
        login.resetPasswordClickEvent(null);
        assertEquals("This reset link is not valid.", snackbar(login));
        // A token that matches nothing leaves the stored password as it was.
        assertEquals("demo1234", user("demo@mia.example").get("_password").getAsString());

        // The new-password fields keep their text, so only the token is typed again; success hides
        // the reset panel.
        type(login, R.id.etResetToken, token);
        login.resetPasswordClickEvent(null);
        waitFor(() -> login.findViewById(R.id.ll_reset_password).getVisibility() == View.GONE);
        assertEquals("fresh1", user("demo@mia.example").get("_password").getAsString());
    }

    @Test
    public void eachSocialButtonStartsItsProviderAndGoogleWithoutEmailLogsInThroughTheDialog() throws Exception {
        RegisterActivity register = openRegister();
        register.fbLoginClickEvent(null);
        Intent facebook = shadowOf(register).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        shadowOf(register).receiveResult(facebook, Activity.RESULT_CANCELED, null);
        assertEquals(register.getString(R.string.login_cancelled), snackbar(register));
        // After the cancelled result the latest dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        register.twitterLoginClickEvent(null);
        // The Twitter button starts no activity here.
        assertNull(shadowOf(register).getNextStartedActivity());

        register.gplusLoginClickEvent(null);
        Intent google = shadowOf(register).getNextStartedActivity();
        // An account with id g-77 and display name Gina but no e-mail, so the app has to ask for
        // the address.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g-77\",\"displayName\":\"Gina\","
                + "\"expirationTime\":\"0\",\"grantedScopes\":[],\"obfuscatedIdentifier\":\"g-77\"}");
        shadowOf(register).receiveResult(google, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        // The Google result is handled asynchronously; the e-mail prompt is an AlertDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog taken = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) taken.findViewById(R.id.etEmailId)).setText("demo@mia.example");
        taken.findViewById(R.id.btnDone).performClick();
        // A taken address is refused by opening a new dialog in place of the first; that new
        // dialog carries the email_exists error.
        waitFor(() -> ShadowDialog.getLatestDialog() != taken);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(register.getString(R.string.email_exists), String.valueOf(((EditText) dialog.findViewById(R.id.etEmailId)).getError()));
        ((EditText) dialog.findViewById(R.id.etEmailId)).setText("gina@mia.example");
        dialog.findViewById(R.id.btnDone).performClick();
        waitFor(register::isFinishing);
        assertEquals("Gina", MiaApplication.getInstance().getUserProfile().getFirst_name());
        // The server links the new user to Google as provider google:g-77.
        assertEquals("google:g-77", user("gina@mia.example").getAsJsonArray("_providers").get(0).getAsString());
    }

    @Test
    public void myProfileShowsTheUserTheSubscriptionsAndThePhoto() throws Exception {
        logInAsDemo();
        View profile = openProfile().getView();
        // The name shown joins first and last name, and the residence line joins state and
        // country; the edit test below yields "Eastern, Saudi Arabia".
        assertEquals("Demo User", text(profile, R.id.user_name));
        assertEquals("Capital, Bahrain", text(profile, R.id.user_residing));
        assertEquals("demo@mia.example", text(profile, R.id.txtEmail));
        RecyclerView subscriptions = profile.findViewById(R.id.rv_our_programs);
        // The demo user has two subscriptions on the server, so the adapter ends with two rows
        // once they load.
        waitFor(() -> subscriptions.getAdapter().getItemCount() == 2);

        profile.findViewById(R.id.ivProfile).performClick();
        PhotoViewer photo = next(main, PhotoViewer.class);
        // The photo URL is the server root plus img/user-1.png, passed in the KEY_IMAGE_URL extra.
        assertEquals(server.rootUrl() + "img/user-1.png", photo.getIntent().getStringExtra(Constants.KEY_IMAGE_URL));
    }

    @Test
    public void editedProfileAndPhotoReachTheServerAndTheProfileScreen() throws Exception {
        logInAsDemo();
        View profile = openProfile().getView();
        profile.findViewById(R.id.btnUpdate).performClick();
        UpdateProfileActivity edit = next(main, UpdateProfileActivity.class);
        Spinner country = edit.findViewById(R.id.spinnerCountry);
        // The country list comes from the server with nine entries. Position 2 is Saudi Arabia, as
        // the later check shows, and gender position 2 is Female.
        waitFor(() -> country.getCount() == 9);
        country.setSelection(2);
        ((Spinner) edit.findViewById(R.id.spinnerGender)).setSelection(2);
        type(edit, R.id.etState, "Eastern");
        // Dates are typed day-month-year: 03-04-1991 is stored as 1991-04-03T00:00:00.
        type(edit, R.id.etDob, "03-04-1991");

        // Tapping the cover image starts a picker. Its result is fed back with the URI of a small
        // file written into the cache dir.
        edit.findViewById(R.id.image_cover).performClick();
        File picked = new File(edit.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The photo is uploaded before the form is saved; the server then names it with the
        // profile- prefix.
        waitFor(() -> user("demo@mia.example").get("image_key").getAsString().startsWith("profile-"));
        edit.findViewById(R.id.tvUpdateProfile).performClick();
        waitFor(edit::isFinishing);

        JsonObject demo = user("demo@mia.example");
        assertEquals("Saudi Arabia", demo.get("country").getAsString());
        assertEquals("Female", demo.get("gender").getAsString());
        assertEquals("1991-04-03T00:00:00", demo.get("date_of_birth").getAsString());
        // The profile view from before the edit now shows the new state and country, so it
        // refreshed when the edit screen finished.
        assertEquals("Eastern, Saudi Arabia", text(profile, R.id.user_residing));
        assertEquals(View.TEXT_DIRECTION_LTR, profile.findViewById(R.id.txtMobile).getTextDirection());
        assertTrue(MiaApplication.getInstance().getUserProfile().getProfile_image().contains("/img/uploads/profile-"));
    }

    @Test
    public void thePasswordChangesOnTheEditScreenAfterTheChecksOfSignUpAndThenLogsIn() throws Exception {
        logInAsDemo();
        openProfile().getView().findViewById(R.id.btnUpdate).performClick();
        UpdateProfileActivity edit = next(main, UpdateProfileActivity.class);
        edit.findViewById(R.id.tvChangePassword).performClick();
        // The change-password form lives in an AlertDialog. Its fields are found through the
        // window's decor view, and it is submitted through the positive button.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View form = dialog.getWindow().getDecorView();
        View done = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

        type(form, R.id.etOldPassword, "wrong");
        type(form, R.id.etNewPassword, "new");
        type(form, R.id.etConfirmNewPassword, "new");
        done.performClick();
        // The checks run in order: length first, where "new" is too short, then the confirmation
        // match. While either fails, the dialog stays open.
        assertEquals(edit.getString(R.string.pwd_min_validation), String.valueOf(((EditText) form.findViewById(R.id.etNewPassword)).getError()));
        type(form, R.id.etNewPassword, "newer1");
        done.performClick();
        assertEquals(edit.getString(R.string.pwd_mismatch), String.valueOf(((EditText) form.findViewById(R.id.etConfirmNewPassword)).getError()));
        assertTrue(dialog.isShowing());
        type(form, R.id.etConfirmNewPassword, "newer1");
        done.performClick();
        assertFalse(dialog.isShowing());
        // Each round of until takes one snackbar through to its timeout, so earlier snackbars are
        // passed over until the expected text appears.
        until(() -> snackbar(edit).equals("The current password is wrong."));
        assertEquals("demo1234", user("demo@mia.example").get("_password").getAsString());

        edit.findViewById(R.id.tvChangePassword).performClick();
        form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(form, R.id.etOldPassword, "demo1234");
        type(form, R.id.etNewPassword, "newer1");
        type(form, R.id.etConfirmNewPassword, "newer1");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> snackbar(edit).equals("Your password has been changed."));

        // Logging out directly and logging in again with newer1 proves the server kept the new
        // password.
        MiaApplication.getInstance().doLogout();
        LoginActivity login = logIn("demo@mia.example", "newer1");
        waitFor(login::isFinishing);
        assertTrue(MiaApplication.getInstance().isLoggedIn());
    }

    @Test
    public void logOutEndsTheSessionClearsTheUserAndRestartsTheApp() throws Exception {
        logInAsDemo();
        String token = MiaApplication.getInstance().getLogginedUserToken();
        open(R.id.menu_logout);
        // Log-out ends with MainActivity starting InitialSetupActivity.
        Intent restart = waitForNextActivity(main);

        assertEquals(InitialSetupActivity.class.getName(), restart.getComponent().getClassName());
        assertFalse(MiaApplication.getInstance().isLoggedIn());
        assertNull(MiaApplication.getInstance().getUserProfile());
        assertFalse(server.data().getAsJsonObject("sessions").has(token));
        // The toolbar menu returns to the logged-out items.
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.menu_login).isVisible());
        assertFalse(menu.findItem(R.id.menu_profile).isVisible());
        assertFalse(menu.findItem(R.id.menu_notifications).isVisible());
    }

    @Test
    public void aLogInFromTheMenuReinitialisesTheAppAndTheNewMenuShowsTheUnreadCount() throws Exception {
        LoginActivity login = logIn("demo@mia.example", "demo1234");
        // MainActivity is paused while LoginActivity finishes and resumed afterwards, as when
        // returning to it. Only then is the restart looked for.
        mainController.pause();
        waitFor(login::isFinishing);
        mainController.resume();
        Intent restart = waitForNextActivity(main);
        assertEquals(InitialSetupActivity.class.getName(), restart.getComponent().getClassName());
        InitialSetupActivity setup = Robolectric.buildActivity(InitialSetupActivity.class, restart).setup().get();
        // InitialSetupActivity in turn starts a new MainActivity, built here from that intent.
        MainActivity next = Robolectric.buildActivity(MainActivity.class, waitForNextActivity(setup)).setup().get();

        Menu menu = ((Toolbar) next.findViewById(R.id.toolbar)).getMenu();
        // The notifications item shows once the unread count arrives, with the title ending in
        // (2).
        until(() -> menu.findItem(R.id.menu_notifications).isVisible()
                && menu.findItem(R.id.menu_notifications).getTitle().toString().endsWith("(2)"));
    }
}
