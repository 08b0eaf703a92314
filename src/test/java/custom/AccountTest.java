/*
 * Drives DevActivity and the account screens by clicking, typing and waiting, against a GameServer
 * that records each request it receives in GameServer.requests. The view helpers find only views
 * that are shown, so a null result means hidden or absent. popup reads the status message and
 * dismisses it before the next step. Most tests first register or log in as a guest, which leaves
 * the session in SharedPreferencesManager, then act on that account and finish by logging out and
 * back in, which shows the server kept the change. sent() lets a test assert on the fields a
 * request carried, or that no such request was made.
 */
package custom;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.garvitia.android.R;
import com.garvitia.android.SdkTestBase;
import com.garvitia.android.manager.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import gameserver.GameServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** From DevActivity against the server stand-in: logout, profile, user settings, binding. */
public class AccountTest extends SdkTestBase {
    /**
     * Every helper and test acts on this activity or on screens it starts.
     */
    private DevActivity dev;

    @Before
    public void startDev() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dev = Robolectric.buildActivity(DevActivity.class).setup().get();
        Settings.Secure.putString(dev.getContentResolver(), Settings.Secure.ANDROID_ID, "a5");
    }

    /**
     * Returns null both for a missing view and for one not shown, so asserting null checks that a
     * panel is closed, not that its layout is gone.
     */
    private static View view(Activity a, int id) {
        View v = a.getWindow().getDecorView().findViewById(id);
        return v != null && v.isShown() ? v : null;
    }

    private static String text(Activity a, int id) {
        View v = view(a, id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /**
     * Throws a NullPointerException if the view is hidden, which fails the test at the step that
     * expected it; an await with an always-true condition follows every click.
     */
    private static void click(Activity a, int id) throws Exception {
        view(a, id).performClick();
        await(() -> true);
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) view(a, id)).setText(s);
    }

    /** Waits for the status popup, checks its words and closes it. */
    private static void popup(Activity a, String expected) throws Exception {
        await(() -> text(a, R.id.ctrl_popup_message) != null);
        assertEquals(expected, text(a, R.id.ctrl_popup_message));
        click(a, R.id.ctrl_popup_ok_button);
    }

    /**
     * Searches the whole view tree depth first for a shown TextView whose text equals words
     * exactly.
     */
    private static boolean shows(View v, String words) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(words)) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), words)) return true;
        return false;
    }

    private void openLogin() throws Exception {
        click(dev, R.id.show_choose_login_channel_button);
        await(() -> view(dev, R.id.login_button) != null);
    }

    private void loginAsGuest() throws Exception {
        openLogin();
        click(dev, R.id.playnow_login_button);
        popup(dev, dev.getString(R.string.account_insecure));
    }

    /**
     * Uses the create-account form from the login screen; the account counts as logged in once
     * DevActivity's result text names the user.
     */
    private void register(String user, String password) throws Exception {
        openLogin();
        click(dev, R.id.create_garvitia_button);
        fill(dev, user, password);
        await(() -> text(dev, R.id.result_text).contains("username: " + user));
    }

    /**
     * The email is built from the user name, so each registration has a distinct address.
     */
    private static void fill(Activity a, String user, String password) throws Exception {
        type(a, R.id.create_username_textfield, user);
        type(a, R.id.create_password_textfield, password);
        type(a, R.id.create_email_textfield, user + "@x.example");
        click(a, R.id.create_submit_button);
    }

    /** Confirms the logout; the login screen comes back and its login reaches DevActivity. */
    private void logoutAndLogin(String user, String password) throws Exception {
        click(dev, R.id.logout_button);
        click(dev, R.id.logout_yes_button);
        await(() -> view(dev, R.id.login_button) != null);
        // Logout must have cleared the local flag before the login form is used, and the new login
        // is confirmed by the result text.
        assertFalse(SharedPreferencesManager.getInstance(dev).isUserLoggedIn());
        type(dev, R.id.username_textfield, user);
        type(dev, R.id.password_textfield, password);
        click(dev, R.id.login_button);
        await(() -> text(dev, R.id.result_text).contains("username: " + user));
    }

    /** Answers the sign-in stand-in that host started for a result. */
    private static void signIn(Activity host, Class<? extends Activity> screen) throws Exception {
        // The sign-in screen is built from the intent host started, and the code and data it set
        // are handed back to host as if the system had delivered them.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        ShadowActivity s = shadowOf(Robolectric.buildActivity(screen, started.intent).setup().get());
        shadowOf(host).receiveResult(started.intent, s.getResultCode(), s.getResultIntent());
    }

    /**
     * Returns the first recorded request whose path is the given one under "v2.3/", or null when
     * the server never saw it.
     */
    private static Map<String, String> sent(String path) {
        for (Map<String, String> r : GameServer.requests) if (r.get("path").equals("v2.3/" + path)) return r;
        return null;
    }

    /**
     * Declining keeps the session and the floating control. Confirming sends auth/logout with the
     * stored user id in field "i", and the following login still works.
     */
    @Test
    public void logoutAsksFirstAndTheNextLoginScreenAsksAgain() throws Exception {
        register("carol", "pw1");
        String id = SharedPreferencesManager.getInstance(dev).getLastUserId();
        click(dev, R.id.logout_button);
        click(dev, R.id.logout_no_button);
        assertNull(view(dev, R.id.logout_yes_button));
        assertTrue(SharedPreferencesManager.getInstance(dev).isUserLoggedIn());
        assertTrue(shows(dev.getWindow().getDecorView(), dev.getString(R.string.ctrl_floating_button)));
        logoutAndLogin("carol", "pw1");
        assertEquals(id, sent("auth/logout").get("i"));
    }

    /**
     * A guest made by play now is logged out locally only; no auth/logout request reaches the
     * server.
     */
    @Test
    public void aPlayNowGuestIsNotLoggedOutOnTheServer() throws Exception {
        loginAsGuest();
        click(dev, R.id.logout_button);
        click(dev, R.id.logout_yes_button);
        await(() -> view(dev, R.id.login_button) != null);
        assertNull(sent("auth/logout"));
    }

    /**
     * An empty password field is caught before any request, and a wrong current password shows the
     * server's message. The saved full name appears again on reopening, and logging in with
     * secret3 proves the new password was stored.
     */
    @Test
    public void profileSavesTheNameAndChangesThePassword() throws Exception {
        register("bob", "secret2");
        click(dev, R.id.open_user_profile_button);
        await(() -> "Username: bob".equals(text(dev, R.id.profile_username)));
        type(dev, R.id.profile_fullname_textfield, "Bob Builder");
        click(dev, R.id.profile_save_button);
        popup(dev, "Profile successfully changed");
        click(dev, R.id.profile_change_password_button);
        popup(dev, dev.getString(R.string.password_must_be_filled));
        assertNull(sent("user/change_password"));
        type(dev, R.id.profile_old_password_textfield, "wrong");
        type(dev, R.id.profile_new_password_textfield, "secret3");
        click(dev, R.id.profile_change_password_button);
        popup(dev, "The current password is wrong.");
        type(dev, R.id.profile_old_password_textfield, "secret2");
        click(dev, R.id.profile_change_password_button);
        popup(dev, "Password successfully changed");
        click(dev, R.id.profile_x_button);
        click(dev, R.id.open_user_profile_button);
        await(() -> "Bob Builder".equals(text(dev, R.id.profile_fullname_textfield)));
        click(dev, R.id.profile_x_button);
        logoutAndLogin("bob", "secret3");
    }

    /**
     * Before any login, the settings, bind and profile buttons start nothing and open no panel.
     * After a guest login, each settings button opens its screen or a web page whose URL contains
     * the matching v2.3/url path, and each x button finishes the screen it belongs to.
     */
    @Test
    public void userSettingsOnlyAfterLoginAndItsButtons() throws Exception {
        click(dev, R.id.usetting);
        click(dev, R.id.bind_account_button);
        click(dev, R.id.open_user_profile_button);
        assertNull(shadowOf(dev).getNextStartedActivity());
        assertNull(view(dev, R.id.garvitia_bind_button));
        assertNull(view(dev, R.id.profile_save_button));

        loginAsGuest();
        click(dev, R.id.usetting);
        // The started intent is turned into a real activity so that its own buttons can be
        // clicked.
        UserSettingActivity us = Robolectric.buildActivity(UserSettingActivity.class, shadowOf(dev).getNextStartedActivity()).setup().get();
        click(us, R.id.button_bind);
        assertEquals(BindingActivity.class.getName(), shadowOf(us).getNextStartedActivity().getComponent().getClassName());
        click(us, R.id.button_cs);
        assertTrue(shadowOf(us).getNextStartedActivity().getStringExtra("url").contains("v2.3/url/cs/"));
        click(us, R.id.button_event);
        assertTrue(shadowOf(us).getNextStartedActivity().getStringExtra("url").contains("v2.3/url/event/"));
        click(us, R.id.action_nimo);
        assertTrue(shadowOf((WebView) view(us, R.id.webview_web)).getLastLoadedUrl().contains("v2.3/url/tv/"));
        click(us, R.id.webview_x_button);
        click(us, R.id.button_profile);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(us).getNextStartedActivity()).setup().get();
        await(() -> text(profile, R.id.profile_username).startsWith("Username: guest"));
        click(profile, R.id.profile_x_button);
        assertTrue(profile.isFinishing());
        click(us, R.id.x_button);
        assertTrue(us.isFinishing());
    }

    /**
     * Binding turns the guest into bob. A second bind to a username or to Facebook is refused with
     * its own message, and a cancelled Facebook sign-in is reported. Logging in as bob at the end
     * shows the bound account works.
     */
    @Test
    public void bindingAGuestToUsernameAndFacebookThenLoggingInAsBob() throws Exception {
        loginAsGuest();
        click(dev, R.id.bind_account_button);
        click(dev, R.id.garvitia_bind_button);
        fill(dev, "bob", "secret2");
        popup(dev, dev.getString(R.string.account_binding_successful));
        assertNull(view(dev, R.id.garvitia_bind_button));
        click(dev, R.id.bind_account_button);
        click(dev, R.id.garvitia_bind_button);
        popup(dev, dev.getString(R.string.account_has_been_bound));
        click(dev, R.id.facebook_bind_button);
        // Answers the Facebook sign-in with a cancel without building its screen.
        shadowOf(dev).receiveResult(shadowOf(dev).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        popup(dev, "Facebook login cancelled");
        click(dev, R.id.facebook_bind_button);
        signIn(dev, com.facebook.login.SignInActivity.class);
        popup(dev, dev.getString(R.string.account_binding_successful));
        click(dev, R.id.bind_account_button);
        click(dev, R.id.facebook_bind_button);
        popup(dev, dev.getString(R.string.account_has_been_bound_to_facebook));
        click(dev, R.id.x_button);
        logoutAndLogin("bob", "secret2");
    }

    /**
     * Later closes the alert and starts nothing. Bind closes it and starts BindingActivity, where
     * the guest's own name is refused as taken, and a Google sign-in binds the account and
     * finishes the screen.
     */
    @Test
    public void alertBindingOpensTheBindingScreenThatShowsRefusalsAndBindsGoogle() throws Exception {
        AlertBindingActivity later = Robolectric.buildActivity(AlertBindingActivity.class).setup().get();
        click(later, R.id.btn_later);
        assertTrue(later.isFinishing());
        assertNull(shadowOf(later).getNextStartedActivity());

        loginAsGuest();
        String guest = SharedPreferencesManager.getInstance(dev).getLastUsername();
        AlertBindingActivity alert = Robolectric.buildActivity(AlertBindingActivity.class).setup().get();
        click(alert, R.id.btn_bind);
        assertTrue(alert.isFinishing());
        Intent started = shadowOf(alert).getNextStartedActivity();
        BindingActivity bind = Robolectric.buildActivity(BindingActivity.class, started).setup().get();
        click(bind, R.id.garvitia_bind_button);
        // The guest's stored username already exists on the server, so this form is expected to
        // fail.
        fill(bind, guest, "pw");
        popup(bind, "Username already exists.");
        click(bind, R.id.create_x_button);
        click(bind, R.id.google_bind_button);
        signIn(bind, com.google.android.gms.auth.api.signin.SignInActivity.class);
        popup(bind, dev.getString(R.string.account_binding_successful));
        assertTrue(bind.isFinishing());
    }
}
