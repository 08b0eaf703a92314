package com.garvitia.android.controller;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.SdkTestBase;
import com.garvitia.android.manager.AccountManager;
import com.garvitia.android.manager.SharedPreferencesManager;
import com.garvitia.android.manager.net.RequestFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import custom.BoilerplateAPI;
import custom.BoilerplateMain;
import custom.CfgIsdk;
import custom.DevActivity;
import custom.TopupActivity;
import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the top-up flow. alice is registered and logged in through AccountManager, a SKU is
 * typed, and the payment vendor list is opened. Vendor entries are then clicked by their displayed
 * text. BillingClient.paidForTests decides whether the store purchase goes through, and it is
 * cleared after every test. Outcomes are read from result_text and from GameServer.transactions,
 * which stays empty in every failing or locally answered case.
 */
public class ChooseVendorViewControllerTest extends SdkTestBase {
    private static final String SKU = "com.android.ifun.lok.60";
    private DevActivity dev;

    @After
    public void unpaid() {
        // The flag is static and BillingClient is not among the classes SdkTestBase restores, so
        // without this it would stay set into the next test.
        BillingClient.paidForTests = false;
    }

    /** DevActivity with alice registered and logged in. */
    private void login() throws Exception {
        dev = Robolectric.buildActivity(DevActivity.class).setup().get();
        // An array so the callback can write the flag; only result code 1 counts as logged in.
        final boolean[] in = {false};
        AccountManager.getInstance().doRegisterGarvitia(dev, "alice", "secret1", "alice@example.com",
                BoilerplateAPI.init(), (code, message, account) -> in[0] = code == 1);
        await(() -> in[0]);
    }

    /** As alice: the SKU typed, top-up pressed, the vendors the server sent shown. */
    private void topUp(String sku) throws Exception {
        login();
        ((TextView) dev.findViewById(R.id.etext)).setText(sku);
        dev.findViewById(R.id.show_choose_payment_channel_button).performClick();
        // The vendor entries arrive from the server, so the test waits until both "Google Play"
        // and "Web payment" are shown.
        await(() -> find(dev, "Google Play") != null && find(dev, "Web payment") != null);
    }

    private String result() throws Exception {
        // A result starting with neither text keeps the wait going until await's 10 s timeout.
        await(() -> result(dev).startsWith("Topup fail.") || result(dev).startsWith("Successfully"));
        return result(dev);
    }

    private static String result(DevActivity a) {
        return ((TextView) a.findViewById(R.id.result_text)).getText().toString();
    }

    private static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        // Matches only a shown TextView whose text is exactly equal, so hidden entries from a
        // closed list are not found.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        // The search is depth-first in child order and returns the first match; the loop's
        // instanceof test makes leaf views end the search at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void storeVendorUnpaidFails() throws Exception {
        topUp(SKU);
        find(dev, "Google Play").performClick();
        assertEquals("Topup fail.", result());
        assertTrue(GameServer.transactions.isEmpty());
        // After the failure the vendor list is closed, so the entry is no longer shown.
        assertTrue(find(dev, "Google Play") == null);
    }

    @Test
    public void storeVendorPaidIsRecordedByTheServer() throws Exception {
        BillingClient.paidForTests = true;
        topUp(SKU);
        find(dev, "Google Play").performClick();
        String userId = SharedPreferencesManager.getInstance(dev).getLastUserId();
        assertEquals("Successfully topup with sku: " + SKU + "\n userId: " + userId, result());
        assertEquals(1, GameServer.transactions.size());
        Map<String, String> t = GameServer.transactions.get(0);
        // The server records the SKU as "gc", the order id as "oi" and the user as "i", with a
        // non-empty "pt".
        assertEquals(SKU, t.get("gc"));
        assertEquals("10021", t.get("oi"));
        assertEquals(userId, t.get("i"));
        assertTrue(t.get("pt").length() > 0);
    }

    @Test
    public void emptySkuReachesTheServerButBuysNothing() throws Exception {
        BillingClient.paidForTests = true;
        topUp("");
        // An empty SKU is still sent, as an empty "gi" on the vendors request, but the purchase
        // afterwards fails.
        assertEquals("", GameServer.requests.stream()
                .filter(r -> r.get("path").equals("v2.3/payment/vendors/load")).findFirst().get().get("gi"));
        find(dev, "Google Play").performClick();
        assertEquals("Topup fail.", result());
        assertTrue(GameServer.transactions.isEmpty());
    }

    @Test
    public void webVendorInTopupActivityOpensThePaymentPage() throws Exception {
        login();
        // The flag is set after login. With it, the payment button starts TopupActivity instead of
        // showing the list in DevActivity, and that intent is replayed to build it.
        CfgIsdk.f_topup_activity = true;
        dev.findViewById(R.id.tlok).performClick();
        dev.findViewById(R.id.show_choose_payment_channel_button).performClick();
        TopupActivity topup = Robolectric.buildActivity(TopupActivity.class,
                shadowOf(dev).getNextStartedActivity()).setup().get();
        await(() -> find(topup, "Web payment") != null);
        find(topup, "Web payment").performClick();
        WebView web = topup.findViewById(R.id.webview_web);
        assertNotNull(web);
        // The web payment URL carries the order's fields as query parameters; the space in the
        // goods name is encoded as %20.
        assertEquals(RequestFactory.BASE_URL + "v2.3/url/payment/web?g=10001&i=10001&oi=10021&si=9001&sn=KoraKora"
                        + "&cl=150&ci=20180325&ig=Kur2Kur&gi=" + SKU + "&gn=Crystal%20375&cp=&vi=2",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void payTestAnswersInsteadOfTheServer() throws Exception {
        BillingClient.paidForTests = true;
        topUp(SKU);
        // With payment_test pressed, the purchase reports success, yet no transaction reaches the
        // server.
        dev.findViewById(R.id.payment_test).performClick();
        find(dev, "Google Play").performClick();
        assertTrue(result().startsWith("Successfully topup with sku: " + SKU));
        assertTrue(GameServer.transactions.isEmpty());
    }

    @Test
    public void pushPaysTheOrderItCarries() throws Exception {
        BillingClient.paidForTests = true;
        login();
        final int[] code = {0};
        Garvitia.getInstance(dev).topuptest((c, payment) -> code[0] = c);
        BoilerplateMain order = BoilerplateMain.init();
        order.Activity_ = dev;
        order.aOrderId = "10022";
        order.aGoodsId = SKU;
        // The order carries its own id and SKU, and the server's transaction must show those
        // values; the callback set by topuptest receives result code 1.
        Garvitia.getInstance(dev).top34221tocheck(order);
        await(() -> code[0] != 0);
        assertEquals(1, code[0]);
        assertEquals("10022", GameServer.transactions.get(0).get("oi"));
        assertEquals(SKU, GameServer.transactions.get(0).get("gc"));
    }

    @Test
    public void connectionFailuresAreNotSuccess() throws Exception {
        BillingClient.paidForTests = true;
        String server = RequestFactory.BASE_URL;
        RequestFactory.BASE_URL = "http://127.0.0.1:1/";
        dev = Robolectric.buildActivity(DevActivity.class).setup().get();
        dev.findViewById(R.id.show_choose_payment_channel_button).performClick();
        String failed = dev.getString(R.string.connection_failed);
        await(() -> find(dev, failed) != null);
        dev.findViewById(R.id.vendor_close_button).performClick();
        // The close button removes the failure message along with the vendor list.
        assertTrue(find(dev, failed) == null);

        RequestFactory.BASE_URL = server;
        topUp(SKU);
        // The address is broken only after the vendor list has loaded, so only the purchase step
        // fails.
        RequestFactory.BASE_URL = "http://127.0.0.1:1/";
        find(dev, "Google Play").performClick();
        assertEquals("Topup fail.", result());
        assertTrue(GameServer.transactions.isEmpty());
    }
}
