// Stand-in for the ironSource mediation SDK. There is no ad network here: an ad unit has ads only
// after init for that unit and only while a test sets rewardedVideoFill / interstitialFill.
// Showing an available rewarded video plays it at once (opened, started, ended, rewarded, closed);
// a loaded interstitial shows at once (opened, show succeeded, closed).
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class IronSource {

    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER }

    // Only tests set these: they stand for an ad network that has ads to give.
    public static boolean rewardedVideoFill = false;
    public static boolean interstitialFill = false;

    private static final String TAG = "IronSource";
    private static final int ERROR_NO_FILL = 1;

    private static final Set<AD_UNIT> sUnits = EnumSet.noneOf(AD_UNIT.class);
    private static RewardedVideoListener sRewardedVideoListener;
    private static InterstitialListener sInterstitialListener;
    private static OfferwallListener sOfferwallListener;
    private static String sUserId;
    private static boolean sInterstitialLoaded = false;

    public static String getAdvertiserId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        sRewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        sInterstitialListener = listener;
    }

    public static void setOfferwallListener(OfferwallListener listener) {
        sOfferwallListener = listener;
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    /** With no unit named, every unit is set up. */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        List<AD_UNIT> units = Arrays.asList(adUnits.length == 0 ? AD_UNIT.values() : adUnits);
        sUnits.addAll(units);
        Log.d(TAG, "init " + units + " app key " + appKey + " user " + sUserId);
        if (units.contains(AD_UNIT.REWARDED_VIDEO) && sRewardedVideoListener != null) {
            sRewardedVideoListener.onRewardedVideoAvailabilityChanged(isRewardedVideoAvailable());
        }
        if (units.contains(AD_UNIT.OFFERWALL) && sOfferwallListener != null) {
            sOfferwallListener.onOfferwallAvailable(false);
        }
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoFill && sUnits.contains(AD_UNIT.REWARDED_VIDEO);
    }

    public static void showRewardedVideo() {
        RewardedVideoListener listener = sRewardedVideoListener;
        if (listener == null) {
            return;
        }
        if (!isRewardedVideoAvailable()) {
            listener.onRewardedVideoAdShowFailed(new IronSourceError(ERROR_NO_FILL, "No rewarded video to show"));
            return;
        }
        Log.d(TAG, "showRewardedVideo user " + sUserId);
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoAdStarted();
        listener.onRewardedVideoAdEnded();
        listener.onRewardedVideoAdRewarded(new Placement("default", "reward", 1));
        listener.onRewardedVideoAdClosed();
    }

    public static void loadInterstitial() {
        sInterstitialLoaded = interstitialFill && sUnits.contains(AD_UNIT.INTERSTITIAL);
        if (sInterstitialListener == null) {
            return;
        }
        if (sInterstitialLoaded) {
            sInterstitialListener.onInterstitialAdReady();
        } else {
            sInterstitialListener.onInterstitialAdLoadFailed(new IronSourceError(ERROR_NO_FILL, "No interstitial to load"));
        }
    }

    public static boolean isInterstitialReady() {
        return sInterstitialLoaded;
    }

    public static void showInterstitial() {
        InterstitialListener listener = sInterstitialListener;
        boolean loaded = sInterstitialLoaded;
        sInterstitialLoaded = false;
        if (listener == null) {
            return;
        }
        if (!loaded) {
            listener.onInterstitialAdShowFailed(new IronSourceError(ERROR_NO_FILL, "No interstitial loaded"));
            return;
        }
        listener.onInterstitialAdOpened();
        listener.onInterstitialAdShowSucceeded();
        listener.onInterstitialAdClosed();
    }
}
