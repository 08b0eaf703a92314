/*
 * Drives DevActivity under Robolectric against GameServer, whose recorded requests are maps
 * holding a path and the sent parameters, and checks both what the SDK sends and what it stores in
 * its preferences. The helpers read a stored preference through CfgIsdk, filter recorded requests
 * by path, and wait until a given number of requests to one path exist. Each test first sets
 * ANDROID_ID to aid-1, so device ids in requests and preferences are predictable. The tests cover
 * the config fetch and reuse of the stored id, player details and detail events, push opens and
 * device updates, and the lifecycle time pairs and time report.
 */
package custom;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.SdkTestBase;
import com.garvitia.android.manager.AccountManager;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SdkStartTest extends SdkTestBase {
    @Before
    public void setAndroidId() {
        // This runs before every test so each start sees the same device id; the first test
        // changes it midway to show that the stored id is not replaced.
        androidId("aid-1");
    }

    private static void androidId(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    private static String pref(String key) {
        // A read only: null as the value with CfgIsdk.get_id. A key that was never stored is
        // expected to give null, as the check in timeTrackingStopsWhenTheConfigSaysSo relies on.
        return CfgIsdk.setget_preference_str(null, RuntimeEnvironment.getApplication(), CfgIsdk.get_id, key);
    }

    private static List<Map<String, String>> sent(String path) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : GameServer.requests) if (path.equals(r.get("path"))) out.add(r);
        return out;
    }

    /**
     * Waits until at least count requests to path exist and returns the count-th one, 1-based;
     * count 2 gives the second config request even if a third has since arrived.
     */
    private static Map<String, String> awaitSent(String path, int count) throws Exception {
        await(() -> sent(path).size() >= count);
        return sent(path).get(count - 1);
    }

    @Test
    public void startFetchesAdvertisingIdThenConfigAndReusesTheIdLater() throws Exception {
        GameServer.config.put("is_banner_show", "1");
        GameServer.config.put("floating_x", "40");
        List<Integer> init = new ArrayList<>();
        Garvitia.InterfaceInitSDK_ = new InterfaceInitSDK() {
            public void onSuccess(int i) { init.add(i); }
            public void onFailed(int i) { init.add(-i); }
        };
        ActivityController<DevActivity> first = Robolectric.buildActivity(DevActivity.class).setup();
        Map<String, String> config = awaitSent("v2.3/config", 1);
        // Seeing the config request does not mean its answer is stored yet, so the test also waits
        // for floating_x2112 to hold the 40 set above before reading the other keys.
        await(() -> "40".equals(pref("floating_x2112")));
        assertEquals(1, sent("v2.3/config").size());
        assertEquals(first.get().getString(R.string.game_id), config.get("g"));
        assertEquals(first.get().getString(R.string.sdk_key), config.get("s"));
        assertEquals("1", pref("is_banner_showx2112"));
        assertEquals("aid-1", pref("ad23r43id"));
        // This test does not set sku_lists, so these two ids come from GameServer's own config and
        // are stored as a JSON array.
        assertEquals("[\"com.android.ifun.lok.60\",\"com.android.ifun.lok.300\"]", pref("sku2233lists"));
        // The init callback got onSuccess(2) exactly once; onFailed would have added a negative
        // code.
        assertEquals("[2]", init.toString());

        first.pause().stop().destroy();
        // The second start uses a different ANDROID_ID and fetches config again, yet ad23r43id
        // still holds aid-1, so the first stored id is kept.
        androidId("aid-2");
        Robolectric.buildActivity(DevActivity.class).setup();
        awaitSent("v2.3/config", 2);
        await(() -> true);
        assertEquals(2, sent("v2.3/config").size());
        assertEquals("aid-1", pref("ad23r43id"));
    }

    @Test
    public void playerDetailsButtonSendsTheCharacter() throws Exception {
        DevActivity activity = Robolectric.buildActivity(DevActivity.class).setup().get();
        activity.findViewById(R.id.track_userdetail).performClick();
        Map<String, String> r = awaitSent("v2.3/user/in-game-character", 1);
        // The five fields si, sn, ig, cl and ci are joined with | so one assert checks them all,
        // in order.
        assertEquals("100|100SName|test|11|ci2000192-2932",
                String.join("|", r.get("si"), r.get("sn"), r.get("ig"), r.get("cl"), r.get("ci")));
    }

    @Test
    public void detailEventKeepsTheServersMessageAndStopsRepeats() throws Exception {
        DevActivity activity = Robolectric.buildActivity(DevActivity.class).setup().get();
        BoilerplateUserDetail detail = BoilerplateUserDetail.init();
        detail.user_detail(activity, "100", "100SName", "test", "11", "ci1");
        Garvitia.user_detail_event(activity, detail);
        assertEquals("ci1", awaitSent("v2.3/tracking/event", 1).get("ci"));
        // After the first send the key holds true, and the immediate repeat must send nothing, as
        // the final count of 2 shows.
        await(() -> "true".equals(pref("doUsersdfser3wDetailEvent")));
        Garvitia.user_detail_event(activity, detail);

        // Emptying the flag lets the next event through. After that send the key holds the text
        // This Data already notify before., and the call that follows still sends nothing.
        CfgIsdk.setget_preference_str("", activity, CfgIsdk.set_id, "doUsersdfser3wDetailEvent");
        Garvitia.user_detail_event(activity, detail);
        awaitSent("v2.3/tracking/event", 2);
        await(() -> "This Data already notify before.".equals(pref("doUsersdfser3wDetailEvent")));
        Garvitia.user_detail_event(activity, detail);
        await(() -> true);
        assertEquals(2, sent("v2.3/tracking/event").size());
    }

    @Test
    public void pushOpenAndLoginAreLogged() throws Exception {
        // the push's ids as stored when it arrived
        RuntimeEnvironment.getApplication().getSharedPreferences("garvitia_sdk", 0).edit()
                .putString("last_push_ads_id", "ad-7").putString("last_push_image_url", "img.png").commit();
        Intent push = new Intent(RuntimeEnvironment.getApplication(), DevActivity.class)
                .putExtra("im", "ad-7").putExtra("ia", "img.png").putExtra("url", "example.test/promo");
        DevActivity activity = Robolectric.buildActivity(DevActivity.class, push).setup().get();
        Map<String, String> r = awaitSent("v2.3/ads/tracking", 1);
        // Using containsValue keeps the check independent of the parameter names the tracking
        // request uses.
        assertTrue(r.containsValue("ad-7") && r.containsValue("img.png"));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://example.test/promo", page.getDataString());
        // This start has no push extras, so it must not add a second ads/tracking request; the
        // count at the end checks this.
        Robolectric.buildActivity(DevActivity.class).setup(); // a later start is no push open

        String[] user = new String[1];
        // The play-now login's callback records the account id, which the device update must carry
        // as i, beside the ANDROID_ID, the build model and the platform.
        AccountManager.getInstance().doPlayNowLogin(activity, (code, message, account) -> user[0] = account.getId());
        Map<String, String> device = awaitSent("v2.3/user/update/device", 1);
        assertEquals(user[0], device.get("i"));
        assertEquals("aid-1|" + Build.MODEL + "|android", device.get("di") + "|" + device.get("dm") + "|" + device.get("o"));
        assertEquals(1, sent("v2.3/ads/tracking").size());
    }

    @Test
    public void lifecycleKeepsTimePairsAndTheReportSendsThem() throws Exception {
        ActivityController<DevActivity> run = Robolectric.buildActivity(DevActivity.class).setup();
        run.pause().stop().destroy();
        ActivityController<DevActivity> again = Robolectric.buildActivity(DevActivity.class).setup();
        // After one full run and a second start, each key holds a JSON array whose first entry is
        // a two-element pair with the first time not after the second.
        for (String key : new String[]{"cr3244ff", "res3244ff", "des3244ff"}) {
            JSONArray pair = new JSONArray(pref(key)).getJSONArray(0);
            assertEquals(2, pair.length());
            assertTrue(pair.getLong(0) <= pair.getLong(1));
        }

        ServiceTimeReport.StartServiceOne(again.get());
        ServiceTimeReport service = Robolectric.buildService(ServiceTimeReport.class).create().get();
        Thread sender = new Thread(new ServiceTimeReportSendTask(service, "10", "key1", "game1"));
        sender.start();
        Map<String, String> report;
        try {
            report = awaitSent("v2.3/tracking/time", 1);
        } finally {
            // Runs even when the wait fails, so tr333dfg3 is always set to 1 before the join; the
            // join is capped at five seconds so a sender that is still running cannot hang the
            // test.
            CfgIsdk.setget_preference_str("1", service, CfgIsdk.set_id, "tr333dfg3");
            sender.join(5000);
        }
        assertEquals("game1|key1|0", report.get("g") + "|" + report.get("s") + "|" + report.get("first_install"));
        // Each r entry's second element must be a date-time string: four-digit year, month and
        // day, then hours, minutes and seconds.
        assertTrue(new JSONArray(report.get("r")).getJSONArray(0).getString(1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(1, new JSONArray(report.get("d")).length());
    }

    @Test
    public void timeTrackingStopsWhenTheConfigSaysSo() throws Exception {
        GameServer.config.put("is_tracking_time", "0");
        ActivityController<DevActivity> run = Robolectric.buildActivity(DevActivity.class).setup();
        // The config answer arrives asynchronously, so the test waits until the 0 is stored before
        // the destroy; the destroy then stores no des3244ff pair.
        await(() -> "0".equals(pref("is_tracking5564time")));
        run.pause().stop().destroy();
        assertEquals(null, pref("des3244ff"));
    }
}
