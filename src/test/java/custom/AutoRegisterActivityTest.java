/*
 * Tests the login screen that DevActivity starts when the server config has is_auto_register or
 * is_white_register set to "1". Each test builds that screen from the intent DevActivity started
 * and drives it through helpers that wait for a view to exist before touching it. The outcome is
 * read from DevActivity's result text once the screen finishes. Sign-ins to other providers are
 * completed by building the started activity and returning its result. post() creates or logs in
 * users on the server directly, outside the app.
 */
package custom;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.garvitia.android.R;
import com.garvitia.android.SdkTestBase;
import com.garvitia.android.manager.net.RequestFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import gameserver.GameServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AutoRegisterActivityTest extends SdkTestBase {
    private DevActivity dev;

    @Before
    public void startDev() {
        // Set before DevActivity is built, so the flag is in place before any login request
        // reaches the server.
        GameServer.config.put("is_auto_register", "1");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        dev = Robolectric.buildActivity(DevActivity.class).setup().get();
    }

    /**
     * Clicks DevActivity's login button and builds the screen it started, so the returned activity
     * is the one a user would see.
     */
    private AutoRegisterActivity login() throws Exception {
        dev.findViewById(R.id.show_choose_login_channel_button).performClick();
        return Robolectric.buildActivity(AutoRegisterActivity.class, next(AutoRegisterActivity.class)).setup().get();
    }

    /** The last started intent for cls, among those started since the last call. */
    private static Intent next(Class<? extends Activity> cls) throws Exception {
        Intent[] found = new Intent[1];
        await(() -> {
            // Each pass empties the application's started-activity queue and discards intents for
            // other classes, so a later next call cannot see them.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Unlike the AccountTest helpers, these wait only for the view to exist, not for it to be
     * shown.
     */
    private static void click(Activity a, int id) throws Exception {
        await(() -> a.findViewById(id) != null);
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) throws Exception {
        await(() -> a.findViewById(id) != null);
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) throws Exception {
        await(() -> a.findViewById(id) != null);
        ((TextView) a.findViewById(id)).setText(s);
    }

    /**
     * The sign-in class is read from the started intent, so one helper serves both Google and
     * Facebook.
     */
    private static void signIn(Activity host) throws Exception {
        ShadowActivity.IntentForResult r = shadowOf(host).getNextStartedActivityForResult();
        Activity in = Robolectric.buildActivity(Class.forName(r.intent.getComponent().getClassName())
                .asSubclass(Activity.class), r.intent).setup().get();
        shadowOf(host).receiveResult(r.intent, shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
    }

    /**
     * A finished screen means the login reached DevActivity, whose result text then describes the
     * player.
     */
    private String loggedIn(Activity a) throws Exception {
        await(a::isFinishing);
        return text(dev, R.id.result_text);
    }

    /**
     * Sends a form with u, p and an email made from u, bypassing the app; the response is closed
     * unread.
     */
    private static void post(String path, String u, String p) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(RequestFactory.BASE_URL + path)
                .post(new FormBody.Builder().add("u", u).add("p", p).add("e", u + "@mail.example").build()).build())
                .execute().close();
    }

    /**
     * tos and tnc each start a WebviewActivity whose URL ends with its page and the guest id
     * 10001. After agreeing once, the next screen shows the id and no agree button.
     */
    @Test
    public void termsShowOnceAndLinkToThePages() throws Exception {
        AutoRegisterActivity a = login();
        click(a, R.id.btn_tos);
        assertTrue(next(WebviewActivity.class).getStringExtra("url").endsWith("v2.3/url/tnc/10001"));
        click(a, R.id.btn_tnc);
        assertTrue(next(WebviewActivity.class).getStringExtra("url").endsWith("v2.3/url/privacy_policy/10001"));
        click(a, R.id.btn_agree);
        click(a, R.id.btn_continue);
        loggedIn(a);

        AutoRegisterActivity b = login();
        assertEquals("id : 10001", text(b, R.id.textview_id_user));
        assertNull(b.findViewById(R.id.btn_agree));
    }

    /**
     * After agreeing, the screen counts down and logs the guest in by itself, then
     * AlertBindingActivity is started. Opening the user center stops the countdown: 1.5 s later
     * the screen is still open and the button reads just Continue.
     */
    @Test
    public void continueCountsDownThenLogsTheGuestIn() throws Exception {
        AutoRegisterActivity a = login();
        click(a, R.id.btn_agree);
        assertEquals("id : 10001", text(a, R.id.textview_id_user));
        assertEquals("Welcome back, guest10001", text(a, R.id.textview_welcome));
        await(() -> text(a, R.id.btn_continue).equals("Continue in 3s"));
        assertTrue(loggedIn(a).contains("user id: 10001"));
        next(AlertBindingActivity.class);

        AutoRegisterActivity b = login();
        click(b, R.id.view_usercenter);
        next(UserSettingActivity.class);
        // Sleeping 1.5 s gives a running countdown time to tick before the state is checked.
        Thread.sleep(1500);
        await(() -> true);
        assertFalse(b.isFinishing());
        assertEquals("Continue", text(b, R.id.btn_continue));
        click(b, R.id.btn_continue);
        assertTrue(loggedIn(b).contains("username: guest10001"));
    }

    /**
     * A username without a password is refused through AlertActivity. The register and forgot
     * forms open and close over the same screen, and the username typed earlier remains, so only
     * the password is added before the final login.
     */
    @Test
    public void switchToAliceWithTheGarvitiaForm() throws Exception {
        post("v2.3/auth", "alice", "secret");
        AutoRegisterActivity a = login();
        click(a, R.id.btn_agree);
        click(a, R.id.btn_choose);
        click(a, R.id.btn_back);
        click(a, R.id.btn_choose);
        click(a, R.id.btn_garvitia);
        type(a, R.id.username_textfield, "alice");
        click(a, R.id.btn_garvitia);
        assertEquals("Please enter your password.", next(AlertActivity.class).getStringExtra("extra"));
        click(a, R.id.btn_register);
        click(a, R.id.create_x_button);
        click(a, R.id.btn_forgot);
        click(a, R.id.forgot_x_button);
        // Waits for the forgot form to go away, so the password typed next lands in the login
        // form.
        await(() -> a.findViewById(R.id.forgot_x_button) == null);
        type(a, R.id.password_textfield, "secret");
        click(a, R.id.btn_garvitia);
        assertTrue(loggedIn(a).contains("username: alice"));
    }

    /**
     * Google and Facebook sign-ins create players gg10002 and fb10003; the second screen shows id
     * 10002, the Google player stored by the first login.
     */
    @Test
    public void switchSignsInWithGoogleAndFacebook() throws Exception {
        AutoRegisterActivity a = login();
        click(a, R.id.btn_agree);
        click(a, R.id.btn_choose);
        click(a, R.id.btn_google);
        signIn(a);
        assertTrue(loggedIn(a).contains("username: gg10002"));

        AutoRegisterActivity b = login();
        assertEquals("id : 10002", text(b, R.id.textview_id_user));
        click(b, R.id.btn_choose);
        click(b, R.id.btn_facebook);
        signIn(b);
        assertTrue(loggedIn(b).contains("username: fb10003"));
    }

    /**
     * With white register in place of auto register, agreeing reveals play now and the provider
     * buttons, and play now logs in as 10001. The next login click then reaches DevActivity with
     * no screen to build.
     */
    @Test
    public void whiteRegisterOffersTheWaysInAndPlayNow() throws Exception {
        GameServer.config.put("is_auto_register", "0");
        GameServer.config.put("is_white_register", "1");
        AutoRegisterActivity a = login();
        click(a, R.id.btn_agree);
        await(() -> a.findViewById(R.id.btn_playnow) != null);
        click(a, R.id.btn_garvitia);
        await(() -> a.findViewById(R.id.username_textfield) != null);
        click(a, R.id.btn_back);
        click(a, R.id.btn_playnow);
        assertTrue(loggedIn(a).contains("user id: 10001"));

        // a stored player with is_autologin "1" logs in without the screen
        ((TextView) dev.findViewById(R.id.result_text)).setText("");
        dev.findViewById(R.id.show_choose_login_channel_button).performClick();
        await(() -> text(dev, R.id.result_text).contains("user id: 10001"));
    }

    /**
     * After a Google login, logout starts the screen again, showing the guest id 10001 rather than
     * the Google player.
     */
    @Test
    public void logoutForgetsTheStoredPlayer() throws Exception {
        AutoRegisterActivity a = login();
        click(a, R.id.btn_agree);
        click(a, R.id.btn_choose);
        click(a, R.id.btn_google);
        signIn(a);
        loggedIn(a);

        click(dev, R.id.logout_button);
        click(dev, R.id.logout_yes_button);
        AutoRegisterActivity b = Robolectric.buildActivity(AutoRegisterActivity.class, next(AutoRegisterActivity.class)).setup().get();
        assertEquals("id : 10001", text(b, R.id.textview_id_user));
    }

    /**
     * Logging alice in again from outside makes the server refuse the stored session. Its message
     * is shown through AlertActivity, the value read back through CfgIsdk.setget_preference_str is
     * empty, and a fresh screen shows id 10002.
     */
    @Test
    public void refusedStoredPlayerIsDroppedWithTheServersMessage() throws Exception {
        post("v2.3/auth", "alice", "secret");
        AutoRegisterActivity a = login();
        click(a, R.id.btn_agree);
        click(a, R.id.btn_choose);
        click(a, R.id.btn_garvitia);
        type(a, R.id.username_textfield, "alice");
        type(a, R.id.password_textfield, "secret");
        click(a, R.id.btn_garvitia);
        loggedIn(a);
        post("v2.3/auth/login", "alice", "secret");

        dev.findViewById(R.id.show_choose_login_channel_button).performClick();
        assertEquals("User already login in different device.",
                next(AlertActivity.class).getStringExtra("extra"));
        assertEquals("", CfgIsdk.setget_preference_str("", dev, CfgIsdk.get_id, "usesdfdsfrId_autor"));
        assertEquals("id : 10002", text(login(), R.id.textview_id_user));
    }
}
