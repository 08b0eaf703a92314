package com.garvitia.android;

import android.Manifest;
import android.app.Application;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import custom.BoilerplateMain;
import custom.DevActivity;
import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreTest extends SdkTestBase {
    private DevActivity activity;

    @Before
    public void startWithStore() {
        Application app = RuntimeEnvironment.getApplication();
        // This id comes back in the requests as "ssoid" and in the username "player_store-device"
        // that the tests expect.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "store-device");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Garvitia.InitOppoSdk(app);
        activity = Robolectric.buildActivity(DevActivity.class).setup().get();
    }

    private void click(int id) throws Exception {
        // Screens appear only after server answers are handled on the main looper, so each click
        // first waits until the view exists and is shown; await fails after 10 s.
        await(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown());
        activity.findViewById(id).performClick();
    }

    /** Opens the login screen, logs in with the button given and dismisses the "not secured" popup. */
    private String logIn(int button) throws Exception {
        click(R.id.show_choose_login_channel_button);
        click(button);
        // Steps must come in this order: login channel screen, then the chosen login button, then
        // the popup's OK.
        click(R.id.ctrl_popup_ok_button);
        TextView result = activity.findViewById(R.id.result_text);
        await(() -> result.getText().toString().startsWith("Successfully logged in"));
        return result.getText().toString();
    }

    private Map<String, String> lastRequest() {
        // Takes the most recent request; an empty list throws instead of returning null.
        return GameServer.requests.get(GameServer.requests.size() - 1);
    }

    private String alertShown() {
        // getNextStartedActivity removes the intent it returns, so each call reads the next
        // started alert; it throws a NullPointerException if no activity was started.
        return shadowOf(activity).getNextStartedActivity().getStringExtra("extra");
    }

    @Test
    public void loginScreenStoreButtonLogsIn() throws Exception {
        assertTrue(logIn(R.id.create_oppo_button).endsWith("username: player_store-device"));
        Map<String, String> login = GameServer.requests.stream()
                .filter(r -> r.get("path").equals("v2.3/auth/oppo")).findFirst().get();
        // findFirst picks the first store login request, and its ssoid must be the device id set
        // above.
        assertEquals("store-device", login.get("ssoid"));
    }

    @Test
    public void storePayEndsUnpaid() {
        BoilerplateMain order = new BoilerplateMain();
        order.amount = 100;
        Garvitia.getInstance(activity).doOppoPay(activity, order);
        // Nothing is awaited here: the "Payment Failed" alert must already have been started by
        // the time doOppoPay returns.
        assertEquals("Payment Failed", alertShown());
    }

    @Test
    public void bindScreenStoreButtonBindsOnce() throws Exception {
        // Takes the text between "user id: " and the next newline; for example "Successfully
        // logged in. \n user id: 42\n username: guest" gives "42".
        String userId = logIn(R.id.playnow_login_button).split("user id: ")[1].split("\n")[0];
        click(R.id.bind_account_button);
        click(R.id.create_oppo_button);
        await(() -> activity.findViewById(R.id.ctrl_popup_message) != null);
        assertEquals(activity.getString(R.string.account_binding_successful),
                ((TextView) activity.findViewById(R.id.ctrl_popup_message)).getText().toString());
        assertEquals("v2.3/user/bind/oppo", lastRequest().get("path"));
        assertEquals(userId, lastRequest().get("i"));
        assertEquals("store-device", lastRequest().get("ssoid"));

        // The request count is taken before the second bind attempt. An unchanged count afterwards
        // shows that no request was sent, and the alert says the account is already bound.
        int sent = GameServer.requests.size();
        click(R.id.ctrl_popup_ok_button);
        click(R.id.bind_account_button);
        click(R.id.create_oppo_button);
        assertEquals(activity.getString(R.string.account_has_been_bound_to_oppo), alertShown());
        assertEquals(sent, GameServer.requests.size());
    }
}
