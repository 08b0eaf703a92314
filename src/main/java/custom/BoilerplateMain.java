/*
 * A mutable carrier passed between tasks, screens and callbacks. A caller fills in fields and
 * readies a request with a set method. The code handling it writes back the flag, the response and
 * the order values. Strings start as empty text and ints at 0, so readers can compare values
 * before anything is set.
 */
package custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;
import com.garvitia.android.Garvitia;
import com.garvitia.android.controller.listener.AuthenticationListener;
import com.garvitia.android.manager.net.RequestFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.List;

/** What one SDK call carries: its screens and callbacks, the request, the answer and the order. */
public class BoilerplateMain {
    public Activity Activity_;
    public Context Context_;
    public AuthenticationListener AuthenticationListener_;
    public InterfaceCallbackSdk InterfaceCallbackSdk_;
    public InterfaceCallbackSdk InterfaceCallbackSdk_getsku;
    public InterfaceExit InterfaceExit_;
    public BoilerplateUserDetail BoilerplateUserDetail_;

    /**
     * Read by the receiving callback to choose the next step, such as "toFragmentSwitchAccount",
     * with flag2 refining it.
     */
    public String flag = "";
    public String flag2 = "";
    public String url_api = "";
    public String url_api_custom = "";
    public String url_result = "";
    public String query = "";
    public String raw = "";
    public String response = "";
    public int responseCode = 0;

    public String token = "";
    public String tokenUser = "";
    public String userId = "";
    public String username = "";
    public String email = "";
    public String ssoid = "";

    public String isAutoRegisterLogin = "";
    public String isAutoRegisterTheme = "";
    public String isInterfaceExit_close = "";
    public String isURLAds = "";
    public boolean isLoadingStop = false;
    public boolean isTimer = false;
    /**
     * Holds the seconds left while a countdown runs; each update overwrites it before the
     * callback.
     */
    public int counter_ = 0;

    public String sReference = "";
    public String sGameOrderId = "";
    public String sServerId = "";
    public String sServerName = "";
    public String sCharacterId = "";
    public String sInGameName = "";
    public String sGoodsName = "";
    public String sProductName = "";
    public String description = "";
    public int amount = 0;
    public String country_code = "";
    public String currency_code = "";
    public String callbackUrl = "";

    public String aOrderId = "";
    public String aServerId = "";
    public String aServerName = "";
    public String aCharacterLevel = "";
    public String aCharacterId = "";
    public String aCharacterName = "";
    public String aGoodsId = "";
    public String aGoodsName = "";
    public String aCustomParameters = "";

    public static BoilerplateMain init() {
        return new BoilerplateMain();
    }

    /** Readies the config request (v2.3/config) of the SDK's UI. */
    public void setInitGarvitiaUI() {
        // The address is RequestFactory.BASE_URL followed by the config path.
        url_api = CfgIsdk.strApiMaker(RequestFactory.url_config);
        // Code that reads only Context_ still finds a context when the caller set just the
        // activity.
        if (Context_ == null) Context_ = Activity_;
    }

    /** Readies the time report: the bundle's values become the form query. */
    public void setServiceTimeReport(Bundle bundle) {
        // Builds key=value pairs in the bundle's key order, each side URL-encoded as UTF-8. For
        // example, {"a": "x y"} gives "a=x+y". A value that is missing or not a string becomes
        // empty text.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            String value = bundle.getString(key);
            try {
                // The '&' goes only between pairs, never before the first one.
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            } catch (Exception e) {
                CfgIsdk.LogCfgIsdk("setServiceTimeReport " + e);
            }
        }
        query = sb.toString();
        url_api = CfgIsdk.strApiMaker(RequestFactory.url_userTrackingTime);
    }

    /** Stores the store's product details as a JSON array under "sku334DetailsList". */
    public void setSkuDetails(List<SkuDetails> skuDetailsList, Activity activity) {
        // A null list leaves the stored value unchanged.
        if (skuDetailsList == null) return;
        JSONArray array = new JSONArray();
        // One try covers the whole loop, so a failing item ends it but the items already added are
        // still stored.
        try {
            for (SkuDetails details : skuDetailsList) {
                // Each entry keeps only the sku and its type.
                array.put(new JSONObject().put("sku", details.getSku()).put("type", details.getType()));
            }
        } catch (Exception e) {
            CfgIsdk.LogCfgIsdk("setSkuDetails " + e);
        }
        CfgIsdk.setget_preference_str(array.toString(), activity, CfgIsdk.set_id, "sku334DetailsList");
    }

    public String oppoPaymentToString() {
        String s = "oppoPayment amount=" + amount + " product=" + sProductName + " description=" + description
                + " order=" + sReference + " country=" + country_code + " currency=" + currency_code
                + " callbackUrl=" + callbackUrl;
        // Logs the same line it returns.
        CfgIsdk.LogCfgIsdk(s);
        return s;
    }

    /** Takes the store's ssoid and token that Garvitia kept, where this call has none of its own. */
    public void readOppoVariable() {
        // Only empty fields are filled; values this call already has are kept.
        if (TextUtils.isEmpty(ssoid)) ssoid = Garvitia.oppo_ssoidTest;
        if (TextUtils.isEmpty(token)) token = Garvitia.oppo_tokenTest;
    }
}
