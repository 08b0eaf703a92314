package com.garvitia.android.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.garvitia.android.R;
import com.garvitia.android.SdkTestBase;
import com.garvitia.android.common.Util;
import com.garvitia.android.manager.SharedPreferencesManager;
import com.garvitia.android.manager.net.RequestFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

import custom.AlertActivity;
import custom.CfgIsdk;
import custom.DevActivity;
import custom.LoginActivity;
import gameserver.GameServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginChannelTest extends SdkTestBase {
    /**
     * Both storage permissions are granted together in dev() and in the first test; the login
     * screen appears only after this grant.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void wayInAsksStorageThenShowsTheChannel() throws Exception {
        DevActivity a = Robolectric.buildActivity(DevActivity.class).setup().get();
        a.findViewById(R.id.show_choose_login_channel_button).performClick();
        await(() -> shadowOf(a).getLastRequestedPermission() != null);
        // Without the grant, the button asks for storage with request code 1101 and the login form
        // stays hidden.
        assertEquals(1101, shadowOf(a).getLastRequestedPermission().requestCode);
        assertFalse(shown(a, R.id.username_textfield));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Result value 0 is PackageManager.PERMISSION_GRANTED for both entries, which lets the
        // form open.
        a.onRequestPermissionsResult(1101, STORAGE, new int[]{0, 0});
        assertTrue(shown(a, R.id.username_textfield));

        // Older started intents are dropped so the peek below sees only the one started by this
        // click.
        shadowOf(a).clearNextStartedActivities();
        CfgIsdk.f_login_activity = true;
        a.findViewById(R.id.show_choose_login_channel_button).performClick();
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // With f_login_activity set, the same button starts LoginActivity, and the form is shown
        // there instead.
        assertTrue(shown(Robolectric.buildActivity(LoginActivity.class, intent).setup().get(), R.id.username_textfield));
    }

    @Test
    public void deviceCheckShowsTheConfigsMessage() throws Exception {
        // An emulator-style build fingerprint, together with is_emulator_access "0" from the
        // server, makes the SDK start AlertActivity with the config's message instead of opening
        // the form.
        ShadowBuild.setFingerprint("generic/sdk_gphone/emu:13/TE1A/1:userdebug/test-keys");
        GameServer.config.put("is_emulator_access", "0");
        DevActivity a = dev();
        a.findViewById(R.id.show_choose_login_channel_button).performClick();
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(AlertActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("This game cannot be played on an emulator.", intent.getStringExtra("extra"));
        assertFalse(shown(a, R.id.username_textfield));
    }

    @Test
    public void usernameAndPassword() throws Exception {
        String alice = register("alice", "secret1", "alice@example.com");
        register("bob", "pw", "");
        // With is_autologin "0" the form is shown instead of logging the last user in, as
        // autoCheckLoginLogsTheLastUserIn shows.
        GameServer.config.put("is_autologin", "0");
        // a phone without a SIM: the device ids the login reads are null
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        DevActivity a = dev();
        open(a);
        a.findViewById(R.id.login_button).performClick();
        // The checks come in order: empty username first, then empty password, then the server's
        // answer for a wrong password.
        assertEquals(a.getString(R.string.username_must_be_filled), popupThenOk(a));
        type(a, R.id.username_textfield, "alice");
        a.findViewById(R.id.login_button).performClick();
        assertEquals(a.getString(R.string.password_must_be_filled), popupThenOk(a));
        type(a, R.id.password_textfield, "wrong");
        a.findViewById(R.id.login_button).performClick();
        assertEquals("Invalid username or password.", popupThenOk(a));
        type(a, R.id.password_textfield, "secret1");
        a.findViewById(R.id.login_button).performClick();
        await(() -> result(a).startsWith("Successfully logged in."));
        // register returns the server's JSON, and its "i" is the user id that the result text must
        // show.
        assertEquals("Successfully logged in. \n user id: " + new JSONObject(alice).getString("i") + "\n username: alice", result(a));
        assertFalse(shown(a, R.id.username_textfield));
        // the checksum covers the body as sent, and the password is not written to the device
        Map<String, String> login = new LinkedHashMap<>(GameServer.requests.stream()
                .filter(r -> r.get("path").equals("v2.3/auth/login")).reduce((x, y) -> y).get());
        String checksum = login.remove("header vr");
        login.remove("path");
        assertEquals(Util.MD5(login.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"))), checksum);
        // No stored preference value may equal the password.
        assertFalse(a.getSharedPreferences("garvitia_sdk", 0).getAll().containsValue("secret1"));

        open(a);
        type(a, R.id.username_textfield, "bob");
        type(a, R.id.password_textfield, "pw");
        a.findViewById(R.id.login_button).performClick();
        // bob was registered with an empty email, and his login shows the account-insecure popup
        // before the result.
        assertEquals(a.getString(R.string.account_insecure), popupThenOk(a));
        assertTrue(result(a).endsWith("username: bob"));
    }

    @Test
    public void playNowTwiceIsOneGuest() throws Exception {
        GameServer.config.put("is_autologin", "0");
        DevActivity a = dev();
        String[] ids = new String[2];
        for (int i = 0; i < 2; i++) {
            open(a);
            a.findViewById(R.id.playnow_login_button).performClick();
            // Each play-now login shows the insecure popup. Both rounds must print the same guest,
            // so the second tap reuses the first guest.
            assertEquals(a.getString(R.string.account_insecure), popupThenOk(a));
            ids[i] = result(a);
        }
        assertTrue(ids[0].contains("username: guest"));
        assertEquals(ids[0], ids[1]);
    }

    @Test
    public void createAccountThenForgotPassword() throws Exception {
        GameServer.config.put("is_autologin", "0");
        DevActivity a = dev();
        open(a);
        a.findViewById(R.id.create_garvitia_button).performClick();
        type(a, R.id.create_username_textfield, "alice");
        type(a, R.id.create_password_textfield, "secret1");
        type(a, R.id.create_email_textfield, "alice@example.com");
        a.findViewById(R.id.create_submit_button).performClick();
        await(() -> result(a).endsWith("username: alice"));

        open(a);
        a.findViewById(R.id.forgot_password_button).performClick();
        type(a, R.id.forgot_email_textfield, "nobody@example.com");
        a.findViewById(R.id.forgot_send_button).performClick();
        // The forgot-password screen reports an unknown email and stays open; a known one returns
        // to the login form.
        assertEquals("This email is not registered.", popupThenOk(a));
        type(a, R.id.forgot_email_textfield, "alice@example.com");
        a.findViewById(R.id.forgot_send_button).performClick();
        assertEquals("A password reset link has been sent to alice@example.com.", popupThenOk(a));
        assertFalse(shown(a, R.id.forgot_email_textfield));
        assertTrue(shown(a, R.id.username_textfield));
    }

    @Test
    public void facebookAndGoogle() throws Exception {
        GameServer.config.put("is_autologin", "0");
        // A fixed device id keeps these sign-ins repeatable.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f00d2a1b2c3d4");
        DevActivity a = dev();
        int[] buttons = {R.id.facebook_login_button, R.id.google_login_button};
        String[] names = {"fb", "gg"};
        for (int i = 0; i < 2; i++) {
            open(a);
            a.findViewById(buttons[i]).performClick();
            ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
            // The started sign-in activity is built, and its result code and intent are fed back
            // to a, as the system would on return.
            Activity signIn = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                    .asSubclass(Activity.class), started.intent).setup().get();
            shadowOf(a).receiveResult(started.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
            assertEquals(a.getString(R.string.account_insecure), popupThenOk(a));
            assertTrue(result(a).contains("username: " + names[i]));
        }
        // The sign-in auth requests carry "a" 2 for Facebook and 3 for Google, in click order;
        // register() uses 1.
        assertEquals("[2, 3]", GameServer.requests.stream().filter(r -> r.get("path").equals("v2.3/auth"))
                .map(r -> r.get("a")).collect(Collectors.toList()).toString());
        open(a);
        a.findViewById(R.id.facebook_login_button).performClick();
        // A cancelled result with no data shows the cancel message and leaves the form open.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Facebook login cancelled", popupThenOk(a));
        assertTrue(shown(a, R.id.username_textfield));
    }

    @Test
    public void autoCheckLoginLogsTheLastUserIn() throws Exception {
        JSONObject alice = new JSONObject(register("alice", "secret1", "alice@example.com"));
        DevActivity a = dev();
        SharedPreferencesManager.getInstance(a).setLastUserId(alice.getString("i"));
        SharedPreferencesManager.getInstance(a).setLastToken(alice.getString("tk"));
        GameServer.config.put("is_autologin", "0");
        open(a);
        // With autologin off, even a saved user id and token cause no user/read request.
        assertFalse(GameServer.requests.stream().anyMatch(r -> r.get("path").equals("v2.3/user/read")));
        a.onBackPressed();
        assertFalse(shown(a, R.id.username_textfield));
        GameServer.config.put("is_autologin", "1");
        // With autologin on, the same button logs alice in from the saved id and token without
        // showing the form.
        a.findViewById(R.id.show_choose_login_channel_button).performClick();
        await(() -> result(a).endsWith("username: alice"));
        assertFalse(shown(a, R.id.username_textfield));
    }

    @Test
    public void backClosesPopupThenScreenThenActivity() throws Exception {
        DevActivity a = dev();
        open(a);
        // Pressing login with empty fields raises the popup that the back presses below close one
        // at a time.
        a.findViewById(R.id.login_button).performClick();
        assertTrue(shown(a, R.id.ctrl_popup_message));
        a.onBackPressed();
        assertFalse(shown(a, R.id.ctrl_popup_message));
        assertTrue(shown(a, R.id.username_textfield));
        a.onBackPressed();
        assertFalse(shown(a, R.id.username_textfield));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    private static DevActivity dev() {
        // Granted before the activity is built, so the login button opens the form without asking
        // for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        return Robolectric.buildActivity(DevActivity.class).setup().get();
    }

    private static void open(Activity a) throws Exception {
        a.findViewById(R.id.show_choose_login_channel_button).performClick();
        await(() -> shown(a, R.id.username_textfield));
    }

    private static String popupThenOk(Activity a) throws Exception {
        await(() -> shown(a, R.id.ctrl_popup_message));
        String message = ((TextView) a.findViewById(R.id.ctrl_popup_message)).getText().toString();
        a.findViewById(R.id.ctrl_popup_ok_button).performClick();
        return message;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String result(Activity a) {
        return ((TextView) a.findViewById(R.id.result_text)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.isShown();
    }

    private static String register(String u, String p, String e) throws Exception {
        // "a" 1 registers a user; the raw JSON body returned includes the "i" and "tk" that other
        // tests read.
        FormBody form = new FormBody.Builder().add("a", "1").add("u", u).add("p", p).add("e", e).build();
        return new OkHttpClient().newCall(new Request.Builder().url(RequestFactory.BASE_URL + "v2.3/auth").post(form).build())
                .execute().body().string();
    }
}
