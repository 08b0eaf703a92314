/*
 * Gathers the text fields of one order or login request. Every field starts as empty text rather
 * than null, and init returns a fresh instance with nothing filled.
 */
package custom;

/** Order and login extras handed to RequestFactory. */
public class BoilerplateAPI {
    public String reference = "";
    public String time = "";
    public String userId = "";
    public String orderId = "";
    public String serverId = "";
    public String serverName = "";
    public String characterLevel = "";
    public String characterId = "";
    public String inGameName = "";
    public String goodsId = "";
    public String goodsName = "";
    public String customParameters = "";
    public String vendorId = "";
    public String sku = "";
    public String referral_code = "";

    public static BoilerplateAPI init() {
        return new BoilerplateAPI();
    }
}
