/*
 * Robolectric tests for rewarded video and interstitial ads through Garvitia. Availability is set
 * by the stub IronSource's static fill flags, and GameServer records the reward transactions.
 * Setup initializes ads with a "reward" callback and waits for CfgIsdk.setIsInitIronsource to
 * become "1". Each test then compares the strings that callbacks add to heard.
 */
package com.garvitia.android;

import android.provider.Settings;

import com.garvitia.android.manager.net.RequestFactory;
import com.ironsource.mediationsdk.IronSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import custom.BoilerplateResponse;
import custom.CfgIsdk;
import custom.DevActivity;
import custom.InterfaceCallbackSdkAds;
import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AdsTest extends SdkTestBase {
    /**
     * Callbacks can arrive on other threads while await polls this list from the test thread.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private DevActivity activity;

    /**
     * Records "name ok|fail isShowAds adsType raw"; an empty raw leaves a trailing space, as in
     * "show fail false ads_rewardedvideo ".
     */
    private InterfaceCallbackSdkAds callback(final String name) {
        return new InterfaceCallbackSdkAds() {
            @Override
            public void onSuccessSdk(BoilerplateResponse r) {
                heard.add(name + " ok " + r.isShowAds + " " + r.adsType + " " + r.raw);
            }

            @Override
            public void onFailureSdk(BoilerplateResponse r) {
                heard.add(name + " fail " + r.isShowAds + " " + r.adsType + " " + r.raw);
            }
        };
    }

    @Before
    public void initAds() throws Exception {
        activity = Robolectric.buildActivity(DevActivity.class).setup().get();
        // Gives the device a fixed ANDROID_ID before ads are initialized.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "ad-device");
        Garvitia.InitIronsourceSdk(activity, callback("reward"));
        await(() -> "1".equals(CfgIsdk.setIsInitIronsource));
    }

    /**
     * The fill flags are static, so they are reset to stop one test's ads leaking into the next.
     */
    @After
    public void noFill() {
        IronSource.rewardedVideoFill = false;
        IronSource.interstitialFill = false;
    }

    @Test
    public void completedRewardedVideoIsRecordedByTheServer() throws Exception {
        Garvitia.showAds(callback("show"));
        assertFalse(Garvitia.IronSource_Interstitial());
        // With no fill, showAds reports failure at once with an empty raw, and no reward callback
        // follows.
        assertEquals("[show fail false ads_rewardedvideo ]", heard.toString());

        heard.clear();
        IronSource.rewardedVideoFill = true;
        IronSource.interstitialFill = true;
        // The user id sent with the reward, later read back from the server as field i.
        Garvitia.getInstance(activity).BoilerplateAPI_TopupVideoAdRewarded.userId = "42";
        Garvitia.showAds(callback("show"));
        assertTrue(Garvitia.IronSource_Interstitial());
        // Two answers are expected: the show callback, then the init-time "reward" callback once
        // the server confirms.
        await(() -> heard.size() == 2);
        assertEquals("show ok true ads_rewardedvideo ", heard.get(0));
        assertEquals(1, GameServer.transactions.size());
        assertEquals("42", GameServer.transactions.get(0).get("i"));
        assertEquals(RequestFactory.PAYMENT_ADS, GameServer.transactions.get(0).get("path"));
        // The reward answer's raw is the server's JSON, which carries the transaction id it
        // recorded.
        assertEquals("reward ok false  {\"s\":1,\"c\":0,\"id\":\"" + GameServer.transactions.get(0).get("id") + "\"}",
                heard.get(1));
    }

    @Test
    public void rewardNotConfirmedWhenTheServerCannotBeReached() throws Exception {
        IronSource.rewardedVideoFill = true;
        // Nothing listens on port 1 of the loopback address, so the reward request fails to
        // connect.
        RequestFactory.BASE_URL = "http://127.0.0.1:1/";
        // With no show callback given, only the init-time "reward" callback is heard.
        Garvitia.showAds(null);
        await(() -> heard.size() == 1);
        assertEquals("reward fail false  Ads Rewarding failed", heard.get(0));
    }
}
