package custom;

/** What an ad or ad reward call answers. */
public class BoilerplateResponse {
    public String raw = "";
    public boolean isShowAds = false;
    public String adsType = "";
}
