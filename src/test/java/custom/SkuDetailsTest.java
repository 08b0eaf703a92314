/*
 * Checks that the comma-separated sku_lists value in GameServer's config becomes the SDK's SKU
 * details, one per id in the listed order.
 */
package custom;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.SdkTestBase;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;

public class SkuDetailsTest extends SdkTestBase {
    @Test
    public void skuDetailsNameTheConfiguredSkus() throws Exception {
        GameServer.config.put("sku_lists", "com.android.ifun.lok.60,com.ifun.android.wah.100");
        DevActivity dev = Robolectric.buildActivity(DevActivity.class).setup().get();
        // getSkuDetails fills in asynchronously after start, so the test waits for a non-empty
        // string before clicking and reading it.
        await(() -> Garvitia.getInstance(dev).getSkuDetails(dev).length() > 0);
        dev.findViewById(R.id.sku_detail).performClick();
        JSONArray details = new JSONArray(Garvitia.getInstance(dev).getSkuDetails(dev));
        // One entry per comma-separated id, in config order; the billing client makes details for
        // every non-empty id it is asked about.
        assertEquals(2, details.length());
        assertEquals("com.android.ifun.lok.60", details.getJSONObject(0).getString("sku"));
        assertEquals("com.ifun.android.wah.100", details.getJSONObject(1).getString("sku"));
    }
}
