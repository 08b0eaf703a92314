/*
 * Coordinates a game SDK around one lazily built Garvitia instance. getInstance reads developer
 * marker files, creates the instance, logs configuration, reports SDK readiness and starts a
 * remote UI configuration request whose results come back through onCallbackSdk. Login runs
 * logincore, then loginpa for device checks, then loginp, which picks auto-register,
 * white-register or the normal login screen once storage permission is granted. Screens open
 * either as activities or as NavigationController stacks kept in mNavigatorList, chosen by
 * CfgIsdk.f_login_activity. Static Init methods wire up IronSource ads, Adjust tracking and the
 * Oppo game center SDK, and the host activity forwards its lifecycle, back, permission and result
 * events to the instance.
 */
package com.garvitia.android;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.facebook.FacebookSdk;
import com.garvitia.android.common.ILog;
import com.garvitia.android.common.StringResourceReader;
import com.garvitia.android.common.Util;
import com.garvitia.android.controller.ActionManager;
import com.garvitia.android.controller.ChooseBindAccountViewController;
import com.garvitia.android.controller.ChooseVendorViewController;
import com.garvitia.android.controller.FacebookSharedController;
import com.garvitia.android.controller.GarvitiaLoginChannelViewController;
import com.garvitia.android.controller.GarvitiaLogoutViewController;
import com.garvitia.android.controller.NavigationController;
import com.garvitia.android.controller.ProfileViewController;
import com.garvitia.android.controller.WebViewViewController;
import com.garvitia.android.controller.listener.AuthenticationListener;
import com.garvitia.android.controller.listener.PopupViewListener;
import com.garvitia.android.controller.listener.TopupListener;
import com.garvitia.android.manager.AccountManager;
import com.garvitia.android.manager.LogManager;
import com.garvitia.android.manager.SharedPreferencesManager;
import com.garvitia.android.manager.listener.LoginListener;
import com.garvitia.android.manager.net.RequestFactory;
import com.garvitia.android.model.Account;
import com.garvitia.android.model.Payment;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import custom.AlertActivity;
import custom.AsyncGet;
import custom.AutoRegisterActivity;
import custom.BindingActivity;
import custom.BoilerplateAPI;
import custom.BoilerplateAutor;
import custom.BoilerplateMain;
import custom.BoilerplateResponse;
import custom.BoilerplateSDK;
import custom.BoilerplateUserDetail;
import custom.CfgIsdk;
import custom.DevActivity;
import custom.FloatingActionService;
import custom.InterfaceActivityRemote;
import custom.InterfaceCallbackSdk;
import custom.InterfaceCallbackSdkAds;
import custom.InterfaceInitSDK;
import custom.Loading2Activity;
import custom.LoadingActivity;
import custom.LoginActivity;
import custom.ProfileActivity;
import custom.PurchaseUpdatedListenerJava;
import custom.ServiceTimeReport;
import custom.TopupActivity;
import custom.UserSettingActivity;
import custom.WebApi;
import custom.WebviewActivity;

import java.io.File;
import java.security.KeyFactory;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements InterfaceCallbackSdk so the instance itself can be handed to WebApi and AsyncGet as
 * the receiver of their results in onCallbackSdk.
 */
public class Garvitia implements InterfaceCallbackSdk {
    /**
     * Set only when the singleton is first built with a non-null activity; later getInstance calls
     * on the same instance never replace it.
     */
    public static Activity Activity_;
    public static AuthenticationListener AuthenticationListener_;
    public static InterfaceActivityRemote InterfaceActivityRemote_;
    /**
     * Cleared by onDestroy, so the next getInstance call repeats the whole setup, including init
     * and the UI configuration request.
     */
    private static Garvitia mSingletonInstance;
    /**
     * Filled by doOppoGetTokenAndSsoid from the Oppo response and then handed to
     * doOppoGetUserInfo; being static, they keep the last values even after the singleton is
     * rebuilt.
     */
    public static String oppo_tokenTest = "";
    public static String oppo_ssoidTest = "";
    /**
     * One-shot flag: loginp copies it into the login channel view controller and resets it to
     * false at once, so only the next login screen sees true.
     */
    public static boolean isFreshPermission = false;
    private String TAG = "Garvitia";
    /**
     * Each screen opened in non-activity mode appends its own NavigationController here;
     * onBackPressed talks only to the last one, while configuration changes and activity results
     * go to every one.
     */
    private ArrayList<NavigationController> mNavigatorList;
    private ActionManager mActionManager;
    /**
     * Holds the listener across the storage permission request so onActivityResult or
     * onRequestPermissionsResult can resume loginp with it.
     */
    private AuthenticationListener mTempAuthenticationListener;


    /**
     * Must be assigned before the first getInstance call and before InitAdjustSdk, because both
     * read it only at that moment to decide whether to record or report init status.
     */
    public static InterfaceInitSDK InterfaceInitSDK_;
    /**
     * Set on every new build of the singleton, even to null; used as the context for config
     * logging, readiness checks, the UI-thread hop for SKU data and the floating button refresh on
     * rotation.
     */
    public static Activity ActivityGarvitia;

    /**
     * Installed with IronSource through BoilerplateSDK by InitIronsourceSdk; apart from logging,
     * only the reward callback does any work.
     */
    public RewardedVideoListener RewardedVideoListener_ = new RewardedVideoListener() {
        @Override
        public void onRewardedVideoAdOpened() {
            Log.v("/b/", "Garvitia onRewardedVideoAdOpened ");
        }

        @Override
        public void onRewardedVideoAdClosed() {
            Log.v("/b/", "Garvitia onRewardedVideoAdClosed ");
        }

        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            Log.v("/b/", "Garvitia onRewardedVideoAvailabilityChanged ");
        }

        @Override
        public void onRewardedVideoAdStarted() {
            Log.v("/b/", "Garvitia onRewardedVideoAdStarted ");
        }

        @Override
        public void onRewardedVideoAdEnded() {
            Log.v("/b/", "Garvitia onRewardedVideoAdEnded ");
        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            Log.v("/b/", "Garvitia onRewardedVideoAdRewarded ");
            // A granted reward is reported to the server by sendTopupVideoAdRewarded, and the
            // outcome goes to the callback installed by InitIronsourceSdk; the default callback
            // only logs.
            Garvitia.sendTopupVideoAdRewarded(Garvitia.this.InterfaceCallbackSdkAds_confirmedTopup);
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
            Log.v("/b/", "Garvitia onRewardedVideoAdShowFailed ");
        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            Log.v("/b/", "Garvitia onRewardedVideoAdClicked ");
        }
    };

    /**
     * Empty interstitial and offerwall listeners, passed along so IronSource receives a listener
     * object for every ad unit it is initialized with.
     */
    public InterstitialListener InterstitialListener_ = new InterstitialListener() {
        @Override
        public void onInterstitialAdReady() {
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        }

        @Override
        public void onInterstitialAdOpened() {
        }

        @Override
        public void onInterstitialAdClosed() {
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
        }

        @Override
        public void onInterstitialAdClicked() {
        }
    };

    public OfferwallListener OfferwallListener_ = new OfferwallListener() {
        @Override
        public void onOfferwallAvailable(boolean available) {
        }

        @Override
        public void onOfferwallOpened() {
        }

        @Override
        public void onOfferwallShowFailed(IronSourceError ironSourceError) {
        }

        @Override
        public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
            return false;
        }

        @Override
        public void onGetOfferwallCreditsFailed(IronSourceError ironSourceError) {
        }

        @Override
        public void onOfferwallClosed() {
        }
    };

    /**
     * Carries the user, order, server, character and goods fields sent with the rewarded-video
     * topup request; sendTopupVideoAdRewarded only stamps the time, so the other fields must be
     * filled before a reward arrives.
     */
    public BoilerplateAPI BoilerplateAPI_TopupVideoAdRewarded = new BoilerplateAPI();


    /**
     * Private so that getInstance is the only way to obtain the instance.
     */
    private Garvitia() {

    }

    /**
     * Returns the shared instance, building it on the first call or after onDestroy. The
     * marker-file checks run on every call with a non-null activity; everything else runs only
     * when a new instance is created.
     */
    public static Garvitia getInstance(Activity aActivity) {
        // The marker checks come before the singleton test, so adding or removing a marker file
        // takes effect on the next getInstance call without restarting the app.
        if (aActivity != null) {
            try {
                String packageName = aActivity.getApplicationContext().getPackageName();
                String logMarkerPath = Environment.getExternalStorageDirectory() + File.separator + packageName + File.separator + "fs404fstime";
                String testActivityMarkerPath = Environment.getExternalStorageDirectory() + File.separator + packageName + File.separator + "fs404fstimeact";
                boolean hasTestActivityMarker = new File(testActivityMarkerPath).exists();
                boolean hasLogMarker = new File(logMarkerPath).exists();
                CfgIsdk.logu("Garvitia getInstance b 93 " + hasLogMarker);
                String strk = "";
                // One marker file under external storage, in a folder named after the package,
                // turns on the test activity, which makes login open DevActivity; the other turns
                // on extra logging and stores "1" under dev32mog324d.
                if (hasTestActivityMarker) {
                    CfgIsdk.f_test_activity = true;
                }
                if (hasLogMarker) {
                    CfgIsdk.f_show_logx = true;
                    strk = "1";
                }
                // Written on every call, so once the log marker file is removed the stored value
                // becomes an empty string the next time getInstance runs.
                CfgIsdk.setget_preference_str(strk, aActivity, CfgIsdk.set_id, "dev32mog324d");

                CfgIsdk.LogCfgIsdk("Garvitia getInstance pathname " + logMarkerPath);

            } catch (Exception e) {
                // Any failure here, such as no access to external storage, is only logged and
                // leaves the flags as they were.
                CfgIsdk.LogCfgIsdk("Garvitia getInstanceX e " + e);
            }
        }

        // Everything below runs once per instance; a second call before onDestroy skips straight
        // to the return.
        if (mSingletonInstance == null) {
            if (aActivity!=null) {
                Garvitia.Activity_ = aActivity;
            }
            CfgIsdk.setAmountTest();
            mSingletonInstance = new Garvitia();
            ActivityGarvitia = aActivity;


            // The DevActivity lookup only logs whether the manifest declares that activity; it
            // does not start it, and a null activity throws into the empty catch.
            try {
                Intent intent = new Intent(aActivity, DevActivity.class);
                PackageManager mgr = aActivity.getPackageManager();
                boolean hasDevActivity = mgr.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
                CfgIsdk.logu("D.class  Ready " + hasDevActivity);
            } catch (Exception e) {
            }

            // init builds the ActionManager and the navigator list, so it must run before any
            // method that adds a navigation controller or uses the action manager.
            mSingletonInstance.init(aActivity);

            Log.v("/b/", "isEmulator " + CfgIsdk.isEmulator());
            Log.v("/b/", " ");

            try {
                String str = Locale.getDefault().getLanguage();
                Log.v("/b/", "                    Garvitia                     getInstance()  str " + str);

                String sa = Locale.getDefault().getDisplayLanguage();
                Log.v("/b/", "                    Garvitia                     getInstance()  getDisplayLanguage " + sa);

                sa = Locale.getDefault().getLanguage();
                Log.v("/b/", "                    Garvitia                     getInstance()  getLanguage " + sa);

                // Only the language code "ru" switches on the Russian messages used by the device
                // checks and toasts; the display language is only logged.
                if (str.equals("ru")) {
                    CfgIsdk.f_russian_translation_ifun = true;
                }
            } catch (Exception e) {
            }

            try {
                // Logs only the first three and last two characters of each id; a string shorter
                // than three characters throws and the catch skips the rest of this block.
                String fbid = aActivity.getString(R.string.facebook_app_id);
                Log.v("/b/", "fa " + fbid.substring(0, 3));
                Log.v("/b/", "fa2 " + fbid.substring(fbid.length() - 2, fbid.length()));

                String sdk_key = aActivity.getString(R.string.sdk_key);
                Log.v("/b/", "sa " + sdk_key.substring(0, 3));
                Log.v("/b/", "sa2 " + sdk_key.substring(sdk_key.length() - 2, sdk_key.length()));

                Log.v("/b/", " ");
                Log.v("/b/", " ");


            } catch (Exception e) {
            }


            Log.v("/b/","f_isource VA " + (CfgIsdk.f_isIronSourceValidate ));
            // checkBase64 only logs whether the Google public key decodes; a bad key does not stop
            // setup.
            checkBase64();


            Log.v("/b/","f_landscape_only "+CfgIsdk.f_landscape_only);
            Log.v("/b/","f_is_sandbox "+CfgIsdk.f_is_sandbox);
            Log.v("/b/","f_russian_translation_ifun "+CfgIsdk.f_russian_translation_ifun);
            Log.v("/b/","f_adjust_event_internal_sdk "+CfgIsdk.f_adjust_event_internal_sdk);
            Log.v("/b/","f_topup_activity "+CfgIsdk.f_topup_activity);

            Log.v("/b/","f_auto_register "+CfgIsdk.f_auto_register);
            Log.v("/b/","f_playfun_autor "+CfgIsdk.f_playfun_autor );
            Log.v("/b/","f_facebook_autoreg_fix "+CfgIsdk.f_facebook_autoreg_fix);
            Log.v("/b/","f_floating_button_disabled "+CfgIsdk.f_floating_button_disabled  + " /SF dan LoE mesti false " );

            Log.v("/b/","f_show_logx "+CfgIsdk.f_show_logx );
            Log.v("/b/","str_code_sdk  LOK - 18sep19 true");
            Log.v("/b/","f_mod_deviceid_test false");
            Log.v("/b/","f_topup_3rd_party_test "+CfgIsdk.f_topup_3rd_party_test);
            Log.v("/b/","f_oppo_sdk_minimalist false");

            Log.v("/b/","f_google_pay_check_test false");
            Log.v("/b/","f_sp_mod "+CfgIsdk.f_sp_mod);
            Log.v("/b/","f_disable_autoregis_white false");
            Log.v("/b/","f_noService_timeReport true");
            Log.v("/b/","f_oppo_sdk "+CfgIsdk.f_oppo_sdk);

            Log.v("/b/","f_sf_oppo_mode false");
            Log.v("/b/","f_no_facebook false");
            Log.v("/b/","f_registerReferalCodeGarvitia true");
            Log.v("/b/","f_sf_mode false");
            Log.v("/b/","f_ifun_cn_mode false");
            Log.v("/b/","f_l3kw_mode false");
            Log.v("/b/","f_l3k_mode true");
            Log.v("/b/","f_cn_bt_logo "+CfgIsdk.f_cn_bt_logo);
            Log.v("/b/","f_fun_arena_mode false");
            Log.v("/b/","f_cn_translation "+CfgIsdk.f_cn_translation);
            Log.v("/b/","f_floating_service "+CfgIsdk.f_floating_service);
            Log.v("/b/","f_floating_nimotv false");
            Log.v("/b/","f_payment_error_test "+CfgIsdk.f_payment_error_test);
            Log.v("/b/","f_auto_playnow false");
            Log.v("/b/","f_pay_test "+CfgIsdk.f_pay_test);
            Log.v("/b/","API_VERSION  v2.3/ true");



            // log_config prints short fragments of each configured key so a build's configuration
            // can be checked in the log without printing full values.
            log_config();

            boolean isgetInstanceP = true;
            // When nothing is stored under ad23r43id, AsyncGet is started with this instance as
            // its callback and getInstanceP is skipped here; onCallbackSdk runs it later when a
            // result flagged doGarvitiaConfigApi reaches the instance.
            String str_aid = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "ad23r43id");

            if (TextUtils.isEmpty(str_aid) || str_aid.equals("")) {

                try {
                    Log.v("/b/", "f_get_adid Activated ");

                    AsyncGet ag = new AsyncGet();
                    BoilerplateMain BoilerplateMain_ = new BoilerplateMain();
                    BoilerplateMain_.Activity_ = Garvitia.ActivityGarvitia;
                    BoilerplateMain_.Context_ = Garvitia.ActivityGarvitia;
                    BoilerplateMain_.InterfaceCallbackSdk_ = mSingletonInstance;

                    ag.BoilerplateMain_ = BoilerplateMain_;
                    ag.execute("");
                    // Cleared only after execute returns, so if setting up AsyncGet throws,
                    // isgetInstanceP stays true and getInstanceP runs directly at the end instead.
                    isgetInstanceP = false;
                } catch (Exception e) {

                }

            }

            // Readiness report: code 1 when game_id and sdk_key are both non-empty and Adjust is
            // marked initialized, code 2 when only the SDK strings are present, no call at all
            // when either string is empty, and onFailed(1) if reading resources throws. For
            // example, a build with both SDK strings but an empty apptoken_adjust forces
            // isInitAdjust false and reports 2.
            if (CfgIsdk.f_initialize_sdk_check) {
                if (InterfaceInitSDK_ != null) {
                    try {
                        boolean bisInitSDK = false;
                        if (ActivityGarvitia != null) {
                            String game_id = ActivityGarvitia.getString(R.string.game_id);
                            String sdk_key = ActivityGarvitia.getString(R.string.sdk_key);
                            if (!TextUtils.isEmpty(game_id) && !TextUtils.isEmpty(sdk_key)) {
                                bisInitSDK = true;
                            }
                        }

                        // In this class isInitAdjust is set true only by InitAdjustSdk, so that
                        // method has to run before this point for code 1 to be reported.
                        CfgIsdk.isInitSDK = bisInitSDK;
                        if (ActivityGarvitia != null) {
                            String apptoken_adjust = ActivityGarvitia.getString(R.string.apptoken_adjust);
                            if (TextUtils.isEmpty(apptoken_adjust)) {
                                CfgIsdk.isInitAdjust = false;
                            }
                        }

                        if (CfgIsdk.isInitSDK && CfgIsdk.isInitAdjust) {
                            InterfaceInitSDK_.onSuccess(1);
                        } else if (CfgIsdk.isInitSDK) {
                            InterfaceInitSDK_.onSuccess(2);
                        }

                    } catch (Exception e) {
                        InterfaceInitSDK_.onFailed(1);
                    }

                }
            }

            // Runs here unless the AsyncGet path above took over the configuration request.
            if (isgetInstanceP) getInstanceP(aActivity);
        }
        return mSingletonInstance;
    }


    /**
     * Installs the caller's reward-confirmation callback on the singleton, then passes this
     * instance's three IronSource listeners and its ads callback to InitIronsourceSdkOri. Each
     * getInstance call here returns the same object once it exists.
     */
    public static void InitIronsourceSdk(Activity Activity_, InterfaceCallbackSdkAds InterfaceCallbackSdkAds_confirmedTopup) {
        Garvitia.getInstance(Activity_).InterfaceCallbackSdkAds_confirmedTopup = InterfaceCallbackSdkAds_confirmedTopup;
        Garvitia.InitIronsourceSdkOri(Activity_,
                Garvitia.getInstance(Activity_).RewardedVideoListener_,Garvitia.getInstance(Activity_).InterstitialListener_,
                Garvitia.getInstance(Activity_).OfferwallListener_,
                Garvitia.getInstance(Activity_).InterfaceCallbackSdkAds_);
    }

    /**
     * Wraps the listeners in a BoilerplateSDK so that InitIronsourceSdkP2 can install them later,
     * after the asynchronous advertising id lookup has finished.
     */
    public static void InitIronsourceSdkOri(Activity Activity_,
                                            RewardedVideoListener RewardedVideoListener_,
                                            InterstitialListener InterstitialListener_,
                                            OfferwallListener OfferwallListener_,
                                            InterfaceCallbackSdkAds InterfaceCallbackSdkAds_
    ) {


        BoilerplateSDK BoilerplateSDK_ = BoilerplateSDK.init();
        BoilerplateSDK_.initIronSourceListener(RewardedVideoListener_,InterstitialListener_,OfferwallListener_,InterfaceCallbackSdkAds_);


        Garvitia.InitIronsourceSdkPure(Activity_, BoilerplateSDK_);
    }

    /**
     * Does nothing without an activity or when CfgIsdk returns no IronSource app key. Otherwise
     * the advertising id is fetched in an AsyncTask so the lookup stays off the main thread, and
     * onPostExecute continues on the main thread.
     */
    public static void InitIronsourceSdkPure(final Activity Activity_, final BoilerplateSDK BoilerplateSDK_) {
        if (Activity_ != null) {
            final String appKey = CfgIsdk.getAppkey_ironsource();
            if (!TextUtils.isEmpty(appKey)) {
                // Integration validation runs only when the validate flag is set; its result goes
                // to the IronSource log and does not affect setup.
                if (CfgIsdk.f_isIronSourceValidate)
                    IntegrationHelper.validateIntegration(Activity_);

                AsyncTask<Void, Void, String> advertisingIdTask = new AsyncTask<Void, Void, String>() {
                    String FALLBACK_USER_ID = "";
                    @Override
                    protected String doInBackground(Void... voids) {
                        return IronSource.getAdvertiserId(Activity_);
                    }
                    @Override
                    protected void onPostExecute(String advertisingId) {
                        CfgIsdk.logu("IS get adid " + (!TextUtils.isEmpty(advertisingId)));
                        // fall back to the advertising id cached from an earlier run
                        if (TextUtils.isEmpty(advertisingId)) {
                            advertisingId = CfgIsdk.setget_preference_str(advertisingId, Activity_, CfgIsdk.get_id, "advertising324IdIS");
                            CfgIsdk.logu("IS get adid pref");
                        }else {
                            // A non-empty id is saved under advertising324IdIS so a later run that
                            // cannot get one reuses it; if both are empty, IronSource is set up
                            // with an empty user id.
                            CfgIsdk.setget_preference_str(advertisingId, Activity_, CfgIsdk.set_id, "advertising324IdIS");
                        }

                        Garvitia.InitIronsourceSdkP2(advertisingId,BoilerplateSDK_);

                    }
                };
                advertisingIdTask.execute();

            }
        }

    }

    /**
     * Installs the listeners carried by the BoilerplateSDK, replaces the singleton's
     * InterfaceCallbackSdkAds_ with the one it carries, sets the user id and initializes every ad
     * unit. It uses CfgIsdk.getActivity() rather than the activity given to InitIronsourceSdkPure.
     */
    public static void InitIronsourceSdkP2(String userId,BoilerplateSDK BoilerplateSDK_) {
        String appKey = CfgIsdk.getAppkey_ironsource();
        Activity ActivityA = CfgIsdk.getActivity();

        if (BoilerplateSDK_!=null){
            IronSource.setRewardedVideoListener(BoilerplateSDK_.getRewardedVideoListener());
            IronSource.setOfferwallListener(BoilerplateSDK_.getOfferwallListener());
            IronSource.setInterstitialListener(BoilerplateSDK_.getInterstitialListener());
            try {
                getInstance(CfgIsdk.getActivity()).InterfaceCallbackSdkAds_  = BoilerplateSDK_.getInterfaceCallbackSdkAds();
            } catch (Exception e) {

            }
        }

        // IronSource expects the user id to be set before init, so the id is in place for the
        // session the init calls start.
        IronSource.setUserId(userId);

        // Each ad unit is initialized by its own call, then a plain init without units follows;
        // setIsInitIronsource becomes "1" only after all of them have been made.
        IronSource.init(ActivityA, appKey, IronSource.AD_UNIT.REWARDED_VIDEO);
        IronSource.init(ActivityA, appKey, IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.init(ActivityA, appKey, IronSource.AD_UNIT.OFFERWALL);
        IronSource.init(ActivityA, appKey, IronSource.AD_UNIT.BANNER);

        IronSource.init(ActivityA, appKey);
        CfgIsdk.setIsInitIronsource = "1";
        CfgIsdk.logu("IS  c  " + CfgIsdk.setIsInitIronsource);
    }

    /**
     * Checks that the configured Google public key decodes as Base64 and that an RSA KeyFactory
     * can be obtained; the result is only logged, and any exception, including a missing resource,
     * logs false.
     */
    public static void checkBase64() {
        try {
            String base64EncodedPublicKey = CfgIsdk.getActivity().getString(R.string.google_base_64_encoded_public_key);
            String KEY_FACTORY_ALGORITHM = "RSA";
            Base64.decode(base64EncodedPublicKey, Base64.DEFAULT);
            KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            CfgIsdk.logu("google_base_64_encoded_public_key  true 1");
        } catch (Exception e) {
            CfgIsdk.logu("google_base_64_encoded_public_key false   " + e);
        }
    }


    /**
     * Requests an interstitial load and shows one only if one is ready right after the request;
     * since IronSource loads asynchronously, the ad shown is normally one loaded by an earlier
     * call. Returns whether show was called.
     */
    public static boolean IronSource_Interstitial() {
        boolean isShown = false;
        CfgIsdk.LogCfgIsdk(Garvitia.getClassName_() + " IronSource_InterstitialReady " + IronSource.isInterstitialReady());
        CfgIsdk.logu(Garvitia.getClassName_() + " ads isit " + IronSource.isRewardedVideoAvailable());
        IronSource.loadInterstitial();
        if (IronSource.isInterstitialReady()) {
            isShown = true;
            IronSource.showInterstitial();
        }

        return isShown;
    }


    /**
     * Shows a rewarded video only when IronSource reports one available; the return value says
     * whether show was requested, not whether the reward was earned.
     */
    public static boolean IronSource_RewardedVideo() {
        boolean isShown = false;
        CfgIsdk.LogCfgIsdk(Garvitia.getClassName_() + " IronSource_RewardedVideo " + IronSource.isRewardedVideoAvailable());
        CfgIsdk.logu(Garvitia.getClassName_() + " ads isrv " + IronSource.isRewardedVideoAvailable());
        if (IronSource.isRewardedVideoAvailable()) {
            isShown = true;
            IronSource.showRewardedVideo();
        }

        return isShown;
    }

    /**
     * Always tries a rewarded video. With a callback, success means the video was started and
     * failure means none was available; both responses carry isShowAds and adsType
     * "ads_rewardedvideo". A null callback only suppresses the report.
     */
    public static void showAds(InterfaceCallbackSdkAds InterfaceCallbackSdk_) {
        boolean hasCallback = InterfaceCallbackSdk_ != null;
        boolean isShowAds = Garvitia.IronSource_RewardedVideo();
        String adsType = "ads_rewardedvideo";
        if (hasCallback) {
            BoilerplateResponse BoilerplateResponse_ = new BoilerplateResponse();
            BoilerplateResponse_.isShowAds = isShowAds;
            BoilerplateResponse_.adsType = adsType;
            if (isShowAds)
                InterfaceCallbackSdk_.onSuccessSdk(BoilerplateResponse_);
            else
                InterfaceCallbackSdk_.onFailureSdk(BoilerplateResponse_);
        }
    }

    /**
     * Each value sits in its own try, so a missing resource or a string too short for the
     * substring indexes drops only that one log line. For example, a game_id of "7" logs "gid 7/",
     * while an empty game_id throws and logs nothing.
     */
    public static void log_config(){

        CfgIsdk.logu(" ");
        CfgIsdk.logu(" ");
        CfgIsdk.logu(" ");
        CfgIsdk.logu(" ");

        try {
            String apptoken_adjust = ActivityGarvitia.getString(R.string.apptoken_adjust);
                Log.v("/b/", "tkadj " + apptoken_adjust.substring(0,2)+ "/" + apptoken_adjust.substring(apptoken_adjust.length() - 2, apptoken_adjust.length()));
        }catch (Exception e){
        }
        try {
            String fbid = ActivityGarvitia.getString(R.string.facebook_app_id);
            Log.v("/b/", "faid " + fbid.substring(0,2)+ "/" + fbid.substring(fbid.length() - 2, fbid.length()));
        }catch (Exception e){
        }
        try {
            String fb_login_protocol_scheme = ActivityGarvitia.getString(R.string.fb_login_protocol_scheme);
                // This one prints characters 1 and 2, skipping the first character, and then the
                // last two.
                Log.v("/b/", "flps " + fb_login_protocol_scheme.substring(1,3)+ "/" + fb_login_protocol_scheme.substring(fb_login_protocol_scheme.length() - 2, fb_login_protocol_scheme.length()));
        }catch (Exception e){
        }
        try {
            String google_web_client_id = ActivityGarvitia.getString(R.string.google_web_client_id);
            Log.v("/b/", "gwi " + google_web_client_id.substring(0,2)+ "/" + google_web_client_id.substring(google_web_client_id.length() - 2, google_web_client_id.length()));
        }catch (Exception e){
        }

        try {
            String sdk_key = ActivityGarvitia.getString(R.string.sdk_key);
            Log.v("/b/", "sky " + sdk_key.substring(0,2)+ "/" + sdk_key.substring(sdk_key.length() - 2, sdk_key.length()));
        }catch (Exception e){
        }

        try {
            String base64EncodedPublicKey = ActivityGarvitia.getString(R.string.google_base_64_encoded_public_key);
            // Also prints characters 12 and 13, so a key shorter than 14 characters drops the
            // whole g64 line.
            Log.v("/b/", "g64 " + base64EncodedPublicKey.substring(0,2)+ "/" + base64EncodedPublicKey.substring(base64EncodedPublicKey.length() - 2, base64EncodedPublicKey.length()) + "/" + base64EncodedPublicKey.substring(12,14)  + "/" );
        }catch (Exception e){
        }

        try {
            String game_id = ActivityGarvitia.getString(R.string.game_id);
            Log.v("/b/", "gid " + game_id.substring(0,1)+ "/" );
        }catch (Exception e){
        }


        CfgIsdk.logu(" ");
        CfgIsdk.logu(" ");
        CfgIsdk.logu(" ");
        CfgIsdk.logu(" ");


    }


    /**
     * Reports an earned rewarded video to the server as a payment request marked with isURLAds
     * "1". The order id is passed twice, and the time is stamped as twelve digits (day, month,
     * two-digit year, hour, minute, second) and written back into the shared BoilerplateAPI.
     */
    public static void sendTopupVideoAdRewarded(InterfaceCallbackSdkAds InterfaceCallbackSdk_) {
        BoilerplateAPI ba = getInstance(CfgIsdk.getActivity()).BoilerplateAPI_TopupVideoAdRewarded;
        boolean isInterfaceCallbackSdkAds = InterfaceCallbackSdk_ != null;
        BoilerplateMain BoilerplateMain_ = new BoilerplateMain();
        BoilerplateMain_.isURLAds = "1";
        BoilerplateMain_.sReference = ba.reference;
        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyHHmmss");
        ba.time = dateFormat.format(Calendar.getInstance().getTime()) + "";


        RequestFactory.getInstance(CfgIsdk.getActivity()).postPaymentRequest(
                ba.userId, ba.orderId, ba.serverId, ba.serverName, ba.characterLevel,
                ba.characterId, ba.inGameName,
                ba.goodsId, ba.goodsName, ba.customParameters, ba.vendorId,
                ba.sku,
                ba.orderId, "", ba.time,BoilerplateMain_,
                new RequestFactory.MOkHttpListener() {
                    // One response object per request, filled with the raw body or an error text
                    // before it is handed to the callback.
                    BoilerplateResponse BoilerplateResponse_ = new BoilerplateResponse();

                    @Override
                    public void OnOkComplete(int aStatusCode, byte[] aResponse) {
                        try {
                            String raw = new String(aResponse);
                            // Success needs a JSON body whose "s" field reads as 1 through optInt,
                            // so "1" as a string also counts, while a missing field reads 0 and is
                            // reported as failure. A body that is not JSON reports failure with
                            // the text "Ads Rewarding failed".
                            if (new JSONObject(raw).optInt("s") == 1) {
                                if (isInterfaceCallbackSdkAds) {
                                    BoilerplateResponse_.raw = raw;
                                    InterfaceCallbackSdk_.onSuccessSdk(BoilerplateResponse_);
                                }
                            } else {
                                if (isInterfaceCallbackSdkAds) {
                                    BoilerplateResponse_.raw = raw;
                                    InterfaceCallbackSdk_.onFailureSdk(BoilerplateResponse_);
                                }
                            }
                        } catch (Exception ex) {
                            String message = "Ads Rewarding failed";
                            if (isInterfaceCallbackSdkAds) {
                                BoilerplateResponse_.raw = message;
                                InterfaceCallbackSdk_.onFailureSdk(BoilerplateResponse_);
                            }
                        }
                    }
                });
    }

    /**
     * Last step of the Oppo login chain: asks the Oppo SDK for the user's name and email, copies
     * them onto the BoilerplateMain with empty strings for missing fields, and reports through
     * onCallbackSdk only when the flag is "oppologin" and a callback is set. Failures are only
     * logged.
     */
    public void doOppoGetUserInfo(final Activity Activity_, String token, String ssoid, BoilerplateMain boilerplateMain) {
        if (CfgIsdk.f_oppo_sdk) {
            final BoilerplateMain boilerplateMainf = boilerplateMain;
            try {
                GameCenterSDK.getInstance().doGetUserInfo(new ReqUserInfoParam(token, ssoid), new ApiCallback() {
                    @Override
                    public void onSuccess(String resultMsg) {
                        try {
                            JSONObject response = new JSONObject(resultMsg);
                            String username = response.optString("userName", "");
                            String email = response.optString("email", "");
                            boilerplateMainf.username = username;
                            boilerplateMainf.email = email;
                            CfgIsdk.LogCfgIsdk("doOppoGetUserInfo onSuccess " + resultMsg);
                            if (boilerplateMainf != null && boilerplateMainf.flag.equals("oppologin")
                                    && boilerplateMainf.InterfaceCallbackSdk_ != null) {
                                boilerplateMainf.InterfaceCallbackSdk_.onCallbackSdk(boilerplateMainf);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(String resultMsg, int resultCode) {
                        CfgIsdk.LogCfgIsdk("doOppoGetUserInfo onFailure " + resultMsg);
                    }
                });
            } catch (NoClassDefFoundError | Exception e) {
            }
        }
    }

    /**
     * Second step: fetches the token and ssoid, keeps them in the static fields and, for an
     * "oppologin" request, on the BoilerplateMain before moving on to doOppoGetUserInfo. getString
     * throws when either key is missing, which ends the chain with only a stack trace.
     */
    public void doOppoGetTokenAndSsoid(final Activity Activity_, BoilerplateMain boilerplateMain) {
        if (CfgIsdk.f_oppo_sdk) {
            final BoilerplateMain boilerplateMainf = boilerplateMain;
            try {
                GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
                    @Override
                    public void onSuccess(String resultMsg) {
                        CfgIsdk.LogCfgIsdk("doOppoGetTokenAndSsoid onSuccess " + resultMsg);
                        try {
                            JSONObject json = new JSONObject(resultMsg);
                            Garvitia.oppo_tokenTest = json.getString("token");
                            Garvitia.oppo_ssoidTest = json.getString("ssoid");
                            if (boilerplateMainf != null && boilerplateMainf.flag.equals("oppologin")) {
                                boilerplateMainf.ssoid = Garvitia.oppo_ssoidTest;
                                boilerplateMainf.token = Garvitia.oppo_tokenTest;
                                Garvitia.this.doOppoGetUserInfo(Activity_, Garvitia.oppo_tokenTest,
                                        Garvitia.oppo_ssoidTest, boilerplateMainf);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String resultMsg, int resultCode) {
                        CfgIsdk.LogCfgIsdk("doOppoGetTokenAndSsoid onFailure " + resultMsg);
                    }
                });
            } catch (NoClassDefFoundError | Exception e) {
            }
        }
    }

    /**
     * First step: runs the Oppo login and, on success for an "oppologin" request, continues with
     * doOppoGetTokenAndSsoid. The "complete" log line is written once the request is issued, not
     * when login finishes.
     */
    public void doOppoLogin(final Activity Activity_, BoilerplateMain boilerplateMain) {
        if (CfgIsdk.f_oppo_sdk) {
            final BoilerplateMain boilerplateMainf = boilerplateMain;
            try {
                CfgIsdk.LogCfgIsdk("doOppoLogin s ");
                GameCenterSDK.getInstance().doLogin(Activity_, new ApiCallback() {
                    @Override
                    public void onSuccess(String resultMsg) {
                        CfgIsdk.LogCfgIsdk("doLogin onSuccess " + resultMsg);
                        if (boilerplateMainf != null && boilerplateMainf.flag.equals("oppologin")) {
                            Garvitia.this.doOppoGetTokenAndSsoid(Activity_, boilerplateMainf);
                        }
                    }

                    @Override
                    public void onFailure(String resultMsg, int resultCode) {
                        CfgIsdk.LogCfgIsdk("doLogin onFailure " + resultMsg);
                    }
                });
                CfgIsdk.LogCfgIsdk("doOppoLogin complete ");
            } catch (NoClassDefFoundError e) {
                CfgIsdk.LogCfgIsdk("doOppoLogin e " + e);
            } catch (Exception e) {
                CfgIsdk.LogCfgIsdk("doOppoLogin e " + e);
            }
        }
    }

    /**
     * Same gate as doOppoLogin; any error thrown synchronously is caught here as well.
     */
    public void doOppoLoginComplete(Activity Activity_, BoilerplateMain boilerplateMain) {
        if (CfgIsdk.f_oppo_sdk) {
            try {
                doOppoLogin(Activity_, boilerplateMain);
            } catch (NoClassDefFoundError e) {
            } catch (Exception e) {
                CfgIsdk.LogCfgIsdk("doOppoLogin e " + e);
            }
        }
    }

    /**
     * Starts the Oppo exit flow; the exit callback only logs and does not finish the activity.
     */
    public void doOppoExit(Activity Activity_, BoilerplateMain boilerplateMain) {
        if (CfgIsdk.f_oppo_sdk) {
            try {
                GameCenterSDK.getInstance().onExit(Activity_, new GameExitCallback() {
                    @Override
                    public void exitGame() {
                        CfgIsdk.LogCfgIsdk("doOppoExit onExit ");
                    }
                });
            } catch (NoClassDefFoundError | Exception e) {
            }
        }
    }

    public void doOppoPay2(Activity Activity_, BoilerplateMain boilerplateMain) {
        CfgIsdk.LogCfgIsdk(" doOppoPay Call  0");
    }

    /**
     * Builds an Oppo PayInfo from the BoilerplateMain and starts payment; runs only when the Oppo
     * flag is on and a BoilerplateMain is given.
     */
    public void doOppoPay(final Activity Activity_, BoilerplateMain boilerplateMain) {
        CfgIsdk.LogCfgIsdk(" doOppoPay Call  0");
        if (CfgIsdk.f_cek_sdk) {
        }
        if (CfgIsdk.f_oppo_sdk && boilerplateMain != null) {
            try {
                boilerplateMain.oppoPaymentToString();
                CfgIsdk.LogCfgIsdk(" doOppoPay Ready  0");
                boolean bt = true;
                int amount = boilerplateMain.amount;
                // The PayInfo id is the current time in milliseconds plus a random 0 to 9999, as
                // text; for example, a clock of 1000 and a random 42 give "1042". The amount given
                // to the constructor is set again below.
                PayInfo payInfo = new PayInfo("" + (System.currentTimeMillis() + new Random().nextInt(10000)),
                        "Payment From SDK", amount);
                payInfo.setProductDesc(boilerplateMain.description);
                payInfo.setProductName(boilerplateMain.sProductName);
                payInfo.setType(1);
                payInfo.setAmount(amount);
                // The game's reference becomes the Oppo order, and country, currency and callback
                // URL are copied as given, including nulls.
                payInfo.setOrder(boilerplateMain.sReference);
                payInfo.setCountryCode(boilerplateMain.country_code);
                payInfo.setCurrency(boilerplateMain.currency_code);
                payInfo.setCallbackUrl(boilerplateMain.callbackUrl);
                if (bt) {
                    CfgIsdk.LogCfgIsdk(" doOppoPay bt " + Activity_ + " /p/ " + payInfo);
                }
                new InterfaceCallbackSdk() {
                    @Override
                    public void onCallbackSdk(BoilerplateMain BoilerplateMain_) {
                        CfgIsdk.LogCfgIsdk(" doOppoPay AC1 ");
                    }

                    @Override
                    public void onFailureSdk(BoilerplateMain BoilerplateMain_) {
                        CfgIsdk.LogCfgIsdk(" doOppoPay AC2 ");
                    }
                };
                if (boilerplateMain != null && boilerplateMain.InterfaceCallbackSdk_ != null) {
                    InterfaceCallbackSdk sdk = boilerplateMain.InterfaceCallbackSdk_;
                }
                // Success always shows a "Payment Success" alert; a failure shows "Payment Failed"
                // only for result code 1004, and any other code is just logged.
                GameCenterSDK.getInstance().doPay(Activity_, payInfo, new ApiCallback() {
                    @Override
                    public void onSuccess(String resultMsg) {
                        Log.v("/b/", " doOppoPay onSuccess " + resultMsg);
                        AlertActivity.startActivity(Activity_, "Payment Success");
                    }

                    @Override
                    public void onFailure(String resultMsg, int resultCode) {
                        Log.v("/b/", " doOppoPay onFailure resultMsg " + resultMsg);
                        if (1004 == resultCode) {
                            AlertActivity.startActivity(Activity_, "Payment Failed");
                        }
                    }
                });
                CfgIsdk.LogCfgIsdk(" doOppoPay Stop    0");
                if (bt) {
                    CfgIsdk.LogCfgIsdk(" doOppoPay bt " + bt);
                }
            } catch (NoClassDefFoundError e) {
                CfgIsdk.LogCfgIsdk(" doOppoPay NoClassDefFoundError  0");
            } catch (Exception e) {
                CfgIsdk.LogCfgIsdk(" doOppoPay Exception  0");
            }
        }
    }


    /**
     * Sends one Adjust event with the given token; Adjust itself is set up by InitAdjustSdk.
     */
    public static void AdjustEvent(String eventToken) {

        AdjustEvent event = new AdjustEvent(eventToken);
        Adjust.trackEvent(event);
    }

    /**
     * Unless Oppo is permanently disabled, turns the Oppo flag on and initializes the Oppo game
     * center SDK with the oppo_appsecret resource; any exception or missing Oppo class sets the
     * flag back to false, which turns every doOppo method into a no-op.
     */
    public static void InitOppoSdk(Application Application_) {
        if (CfgIsdk.f_oppo_sdk_permanen_disabled) {

        } else {
            try {
                // The flag is set before init so a failure can be recorded simply by resetting it.
                CfgIsdk.f_oppo_sdk = true;
                CfgIsdk.LogCfgIsdk("InitOppoSdk popo 1");
                if (CfgIsdk.f_oppo_sdk) {
                    String appkey_oppo = Application_.getString(R.string.oppo_appsecret);
                    try {
                        Log.v("/b/", "opa " + appkey_oppo.substring(0, 3));
                        Log.v("/b/", "opa2 " + appkey_oppo.substring(appkey_oppo.length() - 2, appkey_oppo.length()));
                    } catch (Exception e) {
                    }
                    GameCenterSDK.init(appkey_oppo, Application_);
                    CfgIsdk.LogCfgIsdk("InitOppoSdk popo aman 1");
                }
            } catch (Exception e) {
                CfgIsdk.f_oppo_sdk = false;
                CfgIsdk.LogCfgIsdk("InitOppoSdk e1 " + e);
            } catch (NoClassDefFoundError e) {
                CfgIsdk.LogCfgIsdk("InitOppoSdk e " + e);
                CfgIsdk.f_oppo_sdk = false;
            }
        }

    }

    public static void InitApplication(Application Application_) {

    }

    /**
     * Initializes Adjust only when apptoken_adjust is non-empty. It uses the production
     * environment unless f_adjust_sandbox is set, and verbose logging in both cases.
     */
    public static void InitAdjustSdk(Application Application_) {
        String appToken = Application_.getString(R.string.apptoken_adjust);
        if (!TextUtils.isEmpty(appToken)) {
            CfgIsdk.LogCfgIsdk("InitAdjustSdk appToken " + appToken);


            String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
            if (CfgIsdk.f_adjust_sandbox) {
                environment = AdjustConfig.ENVIRONMENT_SANDBOX;
            }

            Log.v("/b/", "Adj/environment  " + environment);
            AdjustConfig config = new AdjustConfig(Application_, appToken, environment);

            if (CfgIsdk.f_show_logx) {

            }

            config.setLogLevel(LogLevel.VERBOSE);
            Adjust.onCreate(config);
            // Adjust has to be told about activity resumes and pauses to track sessions, so these
            // callbacks forward each one for every activity of the application.
            Application_.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

            // Marks Adjust as initialized only when the init check is on and InterfaceInitSDK_ is
            // already set; getInstance later reads this mark to choose between codes 1 and 2.
            if (CfgIsdk.f_initialize_sdk_check) {
                if (InterfaceInitSDK_ != null) {
                    CfgIsdk.isInitAdjust = true;
                }
            }

        }
    }

    /**
     * Only resume and pause do real work; the other callbacks just log.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            CfgIsdk.LogCfgIsdk("AdjustLifecycleCallbacks onActivityCreated ");
        }

        @Override
        public void onActivityStarted(Activity activity) {
            CfgIsdk.LogCfgIsdk("AdjustLifecycleCallbacks onActivityStarted ");
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
            CfgIsdk.LogCfgIsdk("AdjustLifecycleCallbacks onActivityResumed ");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
            CfgIsdk.LogCfgIsdk("AdjustLifecycleCallbacks onActivityPaused ");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            CfgIsdk.LogCfgIsdk("AdjustLifecycleCallbacks onActivityStopped ");
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            CfgIsdk.LogCfgIsdk("AdjustLifecycleCallbacks onActivitySaveInstanceState ");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            CfgIsdk.LogCfgIsdk("AdjustLifecycleCallbacks onActivityDestroyed ");
        }
    }

    /**
     * Creates the default ActionManager and an empty navigator list; called once for each new
     * singleton from getInstance. Facebook debug logging is switched on every time.
     */
    private void init(Activity aActivity) {
        Log.v("/b/", "9o18:1258");
        boolean fbDebugEnabled = true;

        ILog.d(TAG, "Initialize Garvitia SDK. version: 2, name: 1.0.2-without-try-catch");

        if (fbDebugEnabled) {
            FacebookSdk.setIsDebugEnabled(true);
        }


        mActionManager = new ActionManager();
        mActionManager.init(aActivity);
        mNavigatorList = new ArrayList<NavigationController>();


    }

    /**
     * Pairs with removeNavigationController; a controller left in the list keeps receiving back
     * presses, configuration changes and activity results.
     */
    public void addNavigationController(NavigationController aNav) {
        mNavigatorList.add(aNav);
    }

    public void removeNavigationController(NavigationController aNav) {
        mNavigatorList.remove(aNav);
    }

    public void showLoadingBar(Context aActivity) {
        LoadingActivity.startActivity(aActivity, null);
    }

    /**
     * Shows nothing unless a login id is stored under game_idCheck6675s2, which
     * AutoRegisterActivity_start writes. In service mode the floating button comes from CfgIsdk;
     * otherwise the old ActionManager is destroyed first so only one in-app button exists, and a
     * new one is shown on this activity.
     */
    public void showFloatingAction(Activity aActivity) {
        if (CfgIsdk.f_floating_button_disabled) return;
        String loginId = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "game_idCheck6675s2");
        if (TextUtils.isEmpty(loginId)) return;

        if (CfgIsdk.f_floating_service) {
            if (CfgIsdk.f_floating_service_test)
                CfgIsdk.setget_preference_str("1", aActivity, CfgIsdk.set_id, "is_show37849floating");
            CfgIsdk.showFloatingAction(aActivity);
        } else {
            if (mActionManager != null)
                mActionManager.onDestroy();

            mActionManager = new ActionManager();
            mActionManager.init(aActivity);
            mActionManager.show();
        }
    }

    /*
     * User Setting
     */
    public static void doUserSetting(Activity aActivity) {
        // Opens the user setting screen only once a login id is stored; the value under
        // is34234userset4354show is read for logging only.
        if (CfgIsdk.f_usersetting_autor_test) {
            return;
        }

        String strk_is_floating_show = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "is34234userset4354show");
        CfgIsdk.LogCfgIsdk("AutoRegisterActivity floating_show_autor strk_is_floating_show " + strk_is_floating_show);


        if (CfgIsdk.f_floating_button_disabled) {
        }

        String loginId = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "game_idCheck6675s2");
        if (TextUtils.isEmpty(loginId)) {
            Log.v("/b/", "doUserSetting not called, please login");
        } else {
            CfgIsdk.LogCfgIsdk("doUserSetting xx");
            UserSettingActivity.startActivity(aActivity, null);
        }
    }

    /**
     * Sends the caller's user detail through WebApi inside a fresh BoilerplateMain.
     */
    public static void user_detail(Activity Activity_, BoilerplateUserDetail BoilerplateUserDetail_) {
        BoilerplateMain BoilerplateMain_ = BoilerplateMain.init();
        BoilerplateMain_.BoilerplateUserDetail_ = BoilerplateUserDetail_;
        CfgIsdk.LogCfgIsdk("user_detail ");
        WebApi.init().doUserDetail(BoilerplateMain_);
    }
    /**
     * Sends a user detail event unless the result stored under doUsersdfser3wDetailEvent is "true"
     * or one of the three listed messages; any other value, including an empty one, sends again.
     */
    public static void user_detail_event(Activity Activity_,BoilerplateUserDetail BoilerplateUserDetail_) {
        String st = CfgIsdk.setget_preference_str("", Activity_, CfgIsdk.get_id, "doUsersdfser3wDetailEvent");
        CfgIsdk.LogCfgIsdk("doUserDetailEvent st " + st);
        if (st.equals("true")) return;
        if (st.equals("Invalid Adnetwork")) return;
        if (st.equals("More than 48 hours")) return;
        if (st.equals("This Data already notify before.")) return;
        BoilerplateMain BoilerplateMain_ = BoilerplateMain.init();
        BoilerplateMain_.BoilerplateUserDetail_ = BoilerplateUserDetail_;
        BoilerplateMain_.Activity_ = Activity_;
        CfgIsdk.LogCfgIsdk("doUserDetailEvent ");
        WebApi.init().doUserDetailEvent(BoilerplateMain_);
    }


    public static void trackerInit(Context aActivity, boolean isFbAutoLogAppEventsEnabled, String strAppGuidKochava) {


    }

    /*
     * Garvitia Login Channel
     */

    public void showViewTest(Activity aActivity) {

    }

    private void login2(Activity aActivity, AuthenticationListener aListener) {
        LoginActivity.startActivity(aActivity, null);
    }

    public void login(Activity aActivity, AuthenticationListener aListener) {
        // The test activity flag, set from the marker file in getInstance, replaces the whole
        // login flow with DevActivity.
        if (CfgIsdk.f_test_activity) {
            DevActivity.startActivity(aActivity, null);
        } else {
            logincore(aActivity, aListener);
        }
    }

    public static void tokenAlpha(Activity aActivity) {
        String token_history = SharedPreferencesManager.getInstance(aActivity).getLastToken();
        CfgIsdk.LogCfgIsdk("token " + token_history);
    }

    /**
     * Step one of login: requests the UI configuration from WebApi, and its getsku callback
     * continues with loginpa once a result arrives; the failure callback does nothing, so a failed
     * request ends the login there.
     */
    public void logincore(final Activity aActivity, final AuthenticationListener aListener) {
            BoilerplateMain BoilerplateMain_ = BoilerplateMain.init();
            BoilerplateMain_.Activity_ = aActivity;
            BoilerplateMain_.InterfaceCallbackSdk_getsku = new InterfaceCallbackSdk() {
                @Override
                public void onCallbackSdk(BoilerplateMain BoilerplateMain_) {
                    loginpa(aActivity, aListener);
                }

                @Override
                public void onFailureSdk(BoilerplateMain BoilerplateMain_) {
                }
            };
            BoilerplateMain_.setInitGarvitiaUI();
            CfgIsdk.LogCfgIsdk("WebApi doInitGarvitiaUI ALPHA 121");
            WebApi.init().doInitGarvitiaUI(BoilerplateMain_);
    }
    /**
     * Saved by loginpa so that the "doLogin" branch of onCallbackSdk, which gets no activity of
     * its own, can continue with loginp; config_ui and showFloatingController also use this
     * activity.
     */
    Activity Activitylg;
    AuthenticationListener AuthenticationListenerlg;
    public static String getClassName_(){
        return "Garvitia";
    }


    /**
     * Step two: device checks, then either a UI configuration request or loginp. Auto-register
     * counts as active only when the feature flag is on and "1" is stored under
     * is_auto7878s87register.
     */
    public void loginpa(final Activity aActivity, final AuthenticationListener aListener) {
        CfgIsdk.LogCfgIsdk("WebApi doInitGarvitiaUI ALPHA 4");
        CfgIsdk.LogCfgIsdk(Garvitia.getClassName_() + " loginpa Ready");
        boolean bf_auto_register_active = false;
        if (CfgIsdk.f_auto_register_active) {
            String strk_is_auto_register = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "is_auto7878s87register");
            CfgIsdk.LogCfgIsdk("Garvitia str login strk_is_auto_register " + strk_is_auto_register);
            boolean isAutoRegister = false;
            if (strk_is_auto_register.equals("1")) {
                    isAutoRegister = true;
            }
            bf_auto_register_active = isAutoRegister;
        }

        // Each check result is turned into a string and compared with a literal: developer options
        // count only when the value prints as "1", root and emulator only as "true", and the radio
        // check counts as present whenever the value prints as a non-empty string.
        String sisDevOption = String.valueOf(CfgIsdk.isDevOption(aActivity));
        String sisRootAvailable = String.valueOf(CfgIsdk.isRootAvailable());
        String sisRadioVersion = String.valueOf(CfgIsdk.isRadioVersion());
        String sisEmulator = String.valueOf(CfgIsdk.isEmulator());

        CfgIsdk.LogCfgIsdk("sisDevOption " + sisDevOption);
        CfgIsdk.LogCfgIsdk("sisRootAvailable " + sisRootAvailable);
        CfgIsdk.LogCfgIsdk("sisRadioVersion " + sisRadioVersion);
        CfgIsdk.LogCfgIsdk("sisEmulator " + sisEmulator);


        boolean isDevOption = false;
        if (sisDevOption.equals("1")) isDevOption = true;

        boolean isRootAvailable = false;
        if (sisRootAvailable.equals("true")) isRootAvailable = true;

        boolean isRadioVersion = false;
        if (!TextUtils.isEmpty(sisRadioVersion)) isRadioVersion = true;

        boolean isEmulator = false;
        if (sisEmulator.equals("true")) isEmulator = true;


        CfgIsdk.LogCfgIsdk("isEmulator 21 " + isEmulator);


        // Server-side switches: a check blocks login only when its switch is exactly "0", so an
        // empty or other value allows it. A non-empty msg value replaces the default message of
        // its check.
        String strk_is_emulator_access = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "is_emulator2314access");
        String strk_is_broadband_access = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "is_broadband2343ccess");
        String strk_is_developer_option_access = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "is_developer34321option_access");
        String strk_is_root_access = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "is_root33234access");

        String strk_msg_emulator_access = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "msg_emulator654access");
        String strk_msg_developer_option_access = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "msg_developer654option_access");
        String strk_msg_broadband_access = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "msg_broadband654access");
        String strk_msg_root_access = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "msg_root654access");

        boolean isReturn = false;
        String msgAlert = "";
        // Checks run in order and each overwrites msgAlert, so when several match the last one
        // wins; for example, a rooted emulator shows the root message. Within a check, Russian
        // wins over Chinese because it is tested second.
        if (strk_is_emulator_access.equals("0") && isEmulator) {
            msgAlert = "Please do not use android emulator";
            if (CfgIsdk.f_cn_translation) {
                msgAlert = "请勿使用安卓模拟器";
            }
            if (CfgIsdk.f_russian_translation_ifun) {
                msgAlert = "Пожалуйста, не используйте эмулятор android";
            }

            if (TextUtils.isEmpty(strk_msg_emulator_access)) {

            } else {
                msgAlert = strk_msg_emulator_access;
            }


            isReturn = true;
        }
        // A missing radio version is treated like an emulator and shows the emulator message
        // unless the server gives its own.
        if (strk_is_broadband_access.equals("0") && !isRadioVersion) {
            msgAlert = "Please do not use android emulator";
            if (CfgIsdk.f_cn_translation) {
                msgAlert = "请勿使用安卓模拟器";
            }
            if (CfgIsdk.f_russian_translation_ifun) {
                msgAlert = "Пожалуйста, не используйте эмулятор android";
            }

            if (TextUtils.isEmpty(strk_msg_broadband_access)) {

            } else {
                msgAlert = strk_msg_broadband_access;
            }
            isReturn = true;
        }

        if (strk_is_developer_option_access.equals("0") && isDevOption) {
            msgAlert = "Please turn off developer mode";
            if (CfgIsdk.f_cn_translation) {
                msgAlert = "请关闭开发者模式";
            }
            if (CfgIsdk.f_russian_translation_ifun) {
                msgAlert = "Пожалуйста, выключите режим разработчика";
            }

            if (TextUtils.isEmpty(strk_msg_developer_option_access)) {

            } else {
                msgAlert = strk_msg_developer_option_access;
            }
            isReturn = true;
        }
        if (strk_is_root_access.equals("0") && isRootAvailable) {
            msgAlert = "Please turn off root access";
            if (CfgIsdk.f_cn_translation) {
                msgAlert = "请关闭Root权限";
            }
            if (CfgIsdk.f_russian_translation_ifun) {
                msgAlert = "Пожалуйста, отключите корневой доступ";
            }

            if (TextUtils.isEmpty(strk_msg_root_access)) {

            } else {
                msgAlert = strk_msg_root_access;
            }
            isReturn = true;
        }

        CfgIsdk.LogCfgIsdk("f_detect_device isReturn " + isReturn);
        // A blocked device only sees the alert; the listener is never called and nothing is saved
        // for a later resume.
        if (isReturn) {
            AlertActivity.startActivity(aActivity, msgAlert);
        } else {
            Activitylg = aActivity;
            AuthenticationListenerlg = aListener;

            String s = "";
            boolean bproces = true;
            // With auto-register active, the UI configuration request is skipped and loginp runs
            // straight away.
            if (bf_auto_register_active) bproces = false;
            CfgIsdk.LogCfgIsdk(Garvitia.getClassName_() + " loginpa 2  Ready bproces " + bproces);
            CfgIsdk.LogCfgIsdk("WebApi doInitGarvitiaUI ALPHA 2");
            if (bproces) {

                try {
                    s = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "InitIndofunUIwrite32234");
                    CfgIsdk.LogCfgIsdk("login config " + s);
                    // the UI config is always fetched again from the server
                    boolean bypass = true;

                    if (bypass) {

                        // The reply returns through onCallbackSdk with flag "doLogin", which
                        // stores it, applies config_ui and calls loginp; the return keeps loginp
                        // from running twice.
                        BoilerplateMain BoilerplateMain_ = BoilerplateMain.init();
                        BoilerplateMain_.Activity_ = aActivity;
                        BoilerplateMain_.InterfaceCallbackSdk_ = this;
                        BoilerplateMain_.AuthenticationListener_ = aListener;
                        BoilerplateMain_.setInitGarvitiaUI();
                        WebApi.init().doInitGarvitiaUI(BoilerplateMain_);
                        return;
                    }
                } catch (Exception e) {

                }

                // Reached only if building the request throws; the configuration cached under
                // InitIndofunUIwrite32234 is applied instead and login continues.
                config_ui(s);

            }

            loginp(aActivity, aListener);
        }


    }

    /**
     * Applies a UI configuration JSON: only when its "s" field reads as "1" (a numeric 1 reads the
     * same) are the banner and floating flags replaced and the floating position saved for
     * Activitylg. Invalid JSON or another status keeps the previous flags.
     */
    private void config_ui(String s) {
        try {
            JSONObject response = new JSONObject(s);
            String status = response.optString("s","");
            if(status.equals("1")){
                is_banner_show = response.optString("is_banner_show","");
                is_floating_show = response.optString("is_floating_show","");

                String floating_x = response.optString("floating_x","");
                String floating_y = response.optString("floating_y","");
                CfgIsdk.setget_preference_str(floating_x,Activitylg,CfgIsdk.set_id,"floating_x2112");
                CfgIsdk.setget_preference_str(floating_y,Activitylg,CfgIsdk.set_id,"floating_y32112");
            }

            if (is_floating_show.equals("1")) {

            }
        } catch (Exception e) {

        }

    }

    /**
     * Last values applied by config_ui; an is_floating_show of "1" lets showFloatingController
     * show the button.
     */
    String is_banner_show = "";
    String is_floating_show = "";


    /**
     * Uses the activity saved by loginpa, so it can only show the button after a login attempt has
     * passed the device checks.
     */
    public void showFloatingController() {
        try {
            if (is_floating_show.equals("1")) {
                showFloatingAction(Activitylg);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Step three. Without write storage permission it saves the listener and requests the
     * permission with code 1101; onActivityResult or onRequestPermissionsResult calls loginp again
     * once it is granted.
     */
    private void loginp(Activity aActivity, AuthenticationListener aListener) {
        CfgIsdk.LogCfgIsdk(Garvitia.getClassName_() + " loginp   Ready  ");

        if (Util.isPermissionGranted(aActivity,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            try {
                // The permission-accepted Adjust event is sent once: "1" is stored after sending
                // and a stored value skips it, while an empty event token in resources never
                // sends.
                if(CfgIsdk.f_adjust_accept_permission){
                    String astr_event_permission_accept = aActivity.getApplication().getString(R.string.adjust_event_device_permission_accept);
                    String str_permission_accept = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "adjust_event_device63742permission_accept");
                    if (TextUtils.isEmpty(str_permission_accept) && !TextUtils.isEmpty(astr_event_permission_accept)) {
                        Garvitia.AdjustEvent(astr_event_permission_accept);
                        CfgIsdk.LogCfgIsdk("Garvitia loginp val adjust_event_device_permission_accept  call");
                        CfgIsdk.setget_preference_str("1", aActivity, CfgIsdk.set_id, "adjust_event_device63742permission_accept");

                    } else {
                        CfgIsdk.LogCfgIsdk("Garvitia loginp val adjust_event_device_permission_accept  (not) call");
                    }
                }
            } catch (Exception e) {

            }
            if (CfgIsdk.f_auto_register_active) {
                String strk_is_auto_register = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "is_auto7878s87register");
                CfgIsdk.LogCfgIsdk("Garvitia str login strk_is_auto_register " + strk_is_auto_register);
                boolean isAutoRegister = false;
                if (strk_is_auto_register.equals("1")) {
                    isAutoRegister = true;
                }
                CfgIsdk.LogCfgIsdk(Garvitia.getClassName_() + " loginp   Ready  bx " + isAutoRegister);
                // Auto-register login: shows the loading screen and, from the stored token, user
                // id and username, chooses between checking the existing login and a play-now
                // login; both end in AutoRegisterActivity_start, which stops the loading screen.
                if (isAutoRegister) {
                    CfgIsdk.f_is_strk_is_auto_register = true;

                    Loading2Activity.startActivity(aActivity, null);
                    SharedPreferencesManager.getInstance(aActivity).getLastUserId();
                    String token = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "token_6s8dfautor");
                    String userId = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "usesdfdsfrId_autor");
                    String username = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "usernsd4434ame_autor");

                    CfgIsdk.LogCfgIsdk("Garvitia loginp f_auto_register_active ");
                    CfgIsdk.LogCfgIsdk("Garvitia loginp token " + token);
                    CfgIsdk.LogCfgIsdk("Garvitia loginp userId " + userId);
                    CfgIsdk.LogCfgIsdk("Garvitia loginp username " + username);
                    boolean btoken = false;
                    if (!TextUtils.isEmpty(token)) {
                        btoken = true;
                    }
                    boolean buserId = false;
                    if (!TextUtils.isEmpty(userId)) {
                        buserId = true;
                    }
                    // A check login needs both a token and a user id; the forced-test flag can
                    // turn it on, but a last play-now user, a stored play-now "1" or
                    // f_userReadBugFixAutor turn it off again, and they come later so they win.
                    // logout stores "1" as play-now, so after a logout the play-now login is used.
                    boolean isDoCheckLogin = false;
                    if (btoken && buserId) isDoCheckLogin = true;
                    CfgIsdk.LogCfgIsdk("Garvitia loginp isDoCheckLogin " + isDoCheckLogin);

                    BoilerplateMain BoilerplateMain_ = BoilerplateMain.init();
                    BoilerplateMain_.token = token;
                    BoilerplateMain_.userId = userId;
                    BoilerplateMain_.username = username;
                    BoilerplateMain_.isAutoRegisterLogin = "1";
                    if(CfgIsdk.f_register_forced_test) isDoCheckLogin = true;
                    CfgIsdk.LogCfgIsdk("Bocor disini  strk_is_white_register 33224 ");
                    String sx_X = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "is_playnow7867autor");
                    if(sx_X.equals("1")){
                    }

                    CfgIsdk.LogCfgIsdk("f_logout_autor isDoCheckLogin " + isDoCheckLogin);

                    // Unlike the other reads, this one passes "1" as its value argument.
                    String strk_is_playnow = CfgIsdk.setget_preference_str("1", aActivity, CfgIsdk.get_id, "is_playnow7867autor");
                    if(SharedPreferencesManager.getInstance(aActivity).isLastUserPlayNow()){
                        isDoCheckLogin = false;
                    }
                    boolean is_playnow = strk_is_playnow.equals("1");
                    if(is_playnow){
                        isDoCheckLogin = false;
                    }
                    if(CfgIsdk.f_userReadBugFixAutor){
                        isDoCheckLogin =false;
                    }

                    if (isDoCheckLogin) {
                        AccountManager.getInstance().doCheckLoginAutor(aActivity, new LoginListener() {
                            @Override
                            public void onLoginComplete(int aErrorCode, String aMessage, Account aAccount) {
                                Loading2Activity.stopLoading();
                                Garvitia.this.AutoRegisterActivity_start(aActivity, aErrorCode, aMessage, aAccount);
                            }
                        }, BoilerplateMain_);

                    } else {
                        AccountManager.getInstance().doPlayNowLogin(aActivity, new LoginListener() {
                            @Override
                            public void onLoginComplete(int aErrorCode, String aMessage, Account aAccount) {
                                Loading2Activity.stopLoading();
                                Garvitia.this.AutoRegisterActivity_start(aActivity, aErrorCode, aMessage, aAccount);
                            }
                        });
                    }
                    // Returning here keeps the normal login screen from opening on top of the
                    // auto-register flow.
                    return;
                }
                CfgIsdk.LogCfgIsdk(Garvitia.getClassName_() + " loginp   white regis  call ");
                String strk_is_white_register = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "is_white7328register");
                // White-register mode, when "1" is stored under is_white7328register: with auto
                // login on and both a token and user id stored, it checks the stored login and
                // reports through InterfaceActivityRemote_ with code 1; otherwise it opens
                // AutoRegisterActivity with the stored theme value.
                if(strk_is_white_register.equals("1")){
                    CfgIsdk.LogCfgIsdk("Bocor disini strk_is_white_register ");
                    String strk_is_autologin = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "is_autologin2112");
                    boolean bstrk_is_autologin = false;
                    if (strk_is_autologin.equals("1")) bstrk_is_autologin = true;
                    CfgIsdk.LogCfgIsdk("Garvitia 0");
                    CfgIsdk.LogCfgIsdk("strk_is_autologin 123ew1 " + strk_is_autologin);
                    CfgIsdk.LogCfgIsdk("bstrk_is_autologin 123ew1 " + bstrk_is_autologin);
                    if(bstrk_is_autologin){
                        String token = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "token_6s8dfautor");
                        String userId = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "usesdfdsfrId_autor");
                        String username = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "usernsd4434ame_autor");
                        BoilerplateMain BoilerplateMain_ = BoilerplateMain.init();
                        BoilerplateMain_.token = token;
                        BoilerplateMain_.userId = userId;
                        BoilerplateMain_.username = username;
                        BoilerplateMain_.isAutoRegisterLogin = "2";
                        boolean btoken = false;
                        if (!TextUtils.isEmpty(token)) {
                            btoken = true;
                        }
                        boolean buserId = false;
                        if (!TextUtils.isEmpty(userId)) {
                            buserId = true;
                        }
                        boolean isDoCheckLogin = false;
                        if (btoken && buserId) isDoCheckLogin = true;
                        CfgIsdk.LogCfgIsdk("bstrk_is_autologin isDoCheckLogin " + isDoCheckLogin);
                        if(isDoCheckLogin){
                            AccountManager.getInstance().doCheckLoginAutor(aActivity, new LoginListener() {
                                @Override
                                public void onLoginComplete(int aErrorCode, String aMessage, Account aAccount) {
                                    Loading2Activity.stopLoading();
                                    // With no InterfaceActivityRemote_ set, the login result is
                                    // dropped.
                                    if(Garvitia.InterfaceActivityRemote_!=null){
                                        Garvitia.InterfaceActivityRemote_.onAuthenticatedSdk(1, aAccount);
                                    }
                                }
                            }, BoilerplateMain_);
                            return;
                        }
                    }
                    if(CfgIsdk.f_auto_register_theme){

                    }
                    BoilerplateMain BoilerplateMain_a = BoilerplateMain.init();
                    BoilerplateMain_a.isAutoRegisterTheme = strk_is_white_register;
                    AutoRegisterActivity.startActivity(aActivity, BoilerplateMain_a);
                    return;

                }
            }


            // Normal login: an activity in activity mode, otherwise a login channel view
            // controller pushed on a new navigation stack.
            if (CfgIsdk.f_login_activity) {
                CfgIsdk.LogCfgIsdk(Garvitia.getClassName_() + " loginp   LoginActivity  call ");
                LoginActivity.startActivity(aActivity, null);
            } else {
                NavigationController nav = new NavigationController(aActivity);
                mNavigatorList.add(nav);

                GarvitiaLoginChannelViewController viewController = new GarvitiaLoginChannelViewController(aActivity);
                // The one-shot flag is handed over and reset here, so only this screen sees a
                // fresh permission grant.
                viewController.isFreshPermission = isFreshPermission;
                isFreshPermission = false;
                viewController.setAuthenticationListener(aListener);
                viewController.init();
                nav.pushViewController(viewController);
            }
        } else {
            mTempAuthenticationListener = aListener;
            Util.askingForStoragePermissions(aActivity, 1101);
        }
    }


    /**
     * Finishes the auto-register login: keeps the result in CfgIsdk.BoilerplateAutor_ and, for a
     * non-null account, stores its id as the last user and as the login id that showFloatingAction
     * and doUserSetting require.
     */
    public void AutoRegisterActivity_start(final Activity aActivity, final int aErrorCode, final String aMessage, final Account aAccount) {
        CfgIsdk.LogCfgIsdk("Garvitia AutoRegisterActivity_start aErrorCode " + aErrorCode);
        CfgIsdk.LogCfgIsdk("Garvitia AutoRegisterActivity_start aMessage " + aMessage);
        CfgIsdk.LogCfgIsdk("Garvitia AutoRegisterActivity_start aAccount " + aAccount);

        CfgIsdk.BoilerplateAutor_ = BoilerplateAutor.init();
        CfgIsdk.BoilerplateAutor_.data(aErrorCode, aMessage, aAccount);

        try {
            if(aAccount!=null){
                SharedPreferencesManager.getInstance(aActivity).setLastUserId(aAccount.getId());
                CfgIsdk.setget_preference_str(String.valueOf(aAccount.getId()), aActivity, CfgIsdk.set_id, "game_idCheck6675s2");
            }
        } catch (Exception e) {

        }
        CfgIsdk.LogCfgIsdk("Garvitia AutoRegisterActivity_start aAccount " + aAccount);
        // Account data is copied into CfgIsdk only when f_auto_register_data is set, even for a
        // null account.
        if (CfgIsdk.f_auto_register_data) {
            CfgIsdk.setDataAccountAutor(aAccount, aActivity);
        }
        Loading2Activity.stopLoading();
        AutoRegisterActivity.startActivity(aActivity, null);
    }

    /**
     * Logging out stores "false" under st88art and "1" as play-now, so the next auto-register
     * login uses a play-now login; it also stops the floating service, destroys the in-app button
     * and clears the value under game_idCheck6675s2float before showing the logout view.
     */
    public void logout(Activity aActivity, AuthenticationListener aListener) {
        CfgIsdk.setget_preference_str(String.valueOf(false), aActivity, CfgIsdk.set_id, "st88art");

        CfgIsdk.setget_preference_str("1", aActivity, CfgIsdk.set_id, "is_playnow7867autor");
        CfgIsdk.setLogoutAutor(aActivity);

        CfgIsdk.stopService_floating(aActivity);
        if (mActionManager != null)
            mActionManager.onDestroy();
        CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.set_id, "game_idCheck6675s2float");


        GarvitiaLogoutViewController viewController = new GarvitiaLogoutViewController(aActivity);
        viewController.setAuthenticationListener(aListener);
        viewController.init();
    }

    /*
     * Facebook Shared
     */

    public void facebookShared(Activity aActivity, String aFilename) {
        // With write permission it also asks for read permission and shows the share view at once
        // without waiting for the answer; without it, only the storage permission request is made.
        if (Util.isPermissionGranted(aActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String[] permissions = new String[] {
                    Manifest.permission.READ_EXTERNAL_STORAGE };
            Util.askingForPermissions(aActivity, permissions, 1101);

            FacebookSharedController viewController = new FacebookSharedController(
                    aActivity);
            viewController.setFilename(aFilename);
            viewController.init();
        } else {
            Util.askingForStoragePermissions(aActivity, 1101);
        }
    }

    /*
     * Bind Account
     */

    public void bindAccount(Activity aActivity) {
        // In non-activity mode the bind screen opens only for a logged-in user; in activity mode
        // bindAccountStatic opens it in every case.
        if (CfgIsdk.f_login_activity) {
            bindAccountStatic(aActivity);
        } else {
            if (SharedPreferencesManager.getInstance(aActivity)
                    .isUserLoggedIn()) {
                NavigationController nav = new NavigationController(aActivity);
                mNavigatorList.add(nav);

                ChooseBindAccountViewController viewController = new ChooseBindAccountViewController(
                        aActivity);
                viewController.init();
                nav.pushViewController(viewController);
            }
        }
    }


    /**
     * BindingActivity always starts, since isLogin is fixed to true.
     */
    public static void bindAccountStatic(Context aActivity) {
        String loginId = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "game_idCheck6675s2float");
        if (!TextUtils.isEmpty(loginId)) {
        }
        boolean isLogin = true;
        if (isLogin){
            BindingActivity.startActivity(aActivity, null);
        }

    }

    /*
     * Customer Service
     */

    public void openCS(Activity aActivity) {
        // The customer service URL is the v2.3 cs path followed by the game id, built with
        // strApiMakerWebview.
        if (CfgIsdk.f_login_activity) {
            openCSStatic(aActivity);
        } else {
            String url = CfgIsdk.strApiMakerWebview("v2.3/url/cs/");
            url += StringResourceReader.getGameId(aActivity);

            NavigationController nav = new NavigationController(aActivity);
            mNavigatorList.add(nav);

            WebViewViewController viewController = new WebViewViewController(
                    aActivity);
            viewController.setUrl(url);
            viewController.init();
            nav.pushViewController(viewController);
        }
    }

    public static void adjustPaymentTracker(String eventToken, double revenue,
                                            String currency, String orderId) {


    }


    /**
     * Builds the same customer service URL and opens it in WebviewActivity, so it can be called
     * with any Context.
     */
    public static void openCSStatic(Context aActivity) {
        String url = CfgIsdk.strApiMakerWebview("v2.3/url/cs/" + StringResourceReader.getGameId(aActivity));
        BoilerplateMain BoilerplateMain_ = new BoilerplateMain();
        BoilerplateMain_.url_api = url;
        WebviewActivity.startActivity(aActivity, BoilerplateMain_);
    }

    /*
     * Payment History
     */

    public void openPaymentHistory(Activity aActivity) {
        // History and the tv page build their URL with strApiMaker rather than strApiMakerWebview.
        // Any exception while building the URL or opening the view shows a short toast in English,
        // Chinese or Russian, Russian winning when both flags are set.
        try {
            String url = CfgIsdk.strApiMaker("v2.3/url/history/payments/" + StringResourceReader.getGameId(aActivity));
            if (CfgIsdk.f_login_activity) {
                BoilerplateMain BoilerplateMain_ = new BoilerplateMain();
                BoilerplateMain_.url_api = url;
                WebviewActivity.startActivity(aActivity, BoilerplateMain_);
            } else {
                NavigationController nav = new NavigationController(aActivity);
                mNavigatorList.add(nav);

                WebViewViewController viewController = new WebViewViewController(
                        aActivity);
                viewController.setUrl(url);
                viewController.init();
                nav.pushViewController(viewController);
            }
        } catch (Exception e) {
            String stringMessage = "Can't open WebView";
            if (CfgIsdk.f_cn_translation) {
                stringMessage = "无法打开网页视图";
            }
            if (CfgIsdk.f_russian_translation_ifun) {
                stringMessage = "Не могу открыть WebView";
            }
            Toast.makeText(aActivity, stringMessage, Toast.LENGTH_SHORT).show();
        }
    }

    public void openNimo(Activity aActivity) {
        try {
            String url = CfgIsdk.strApiMaker("v2.3/url/tv/" + StringResourceReader.getGameId(aActivity));
            if (CfgIsdk.f_login_activity) {
                BoilerplateMain BoilerplateMain_ = new BoilerplateMain();
                BoilerplateMain_.url_api = url;
                WebviewActivity.startActivity(aActivity, BoilerplateMain_);
            } else {
                NavigationController nav = new NavigationController(aActivity);
                mNavigatorList.add(nav);

                WebViewViewController viewController = new WebViewViewController(
                        aActivity);
                viewController.setUrl(url);
                viewController.init();
                nav.pushViewController(viewController);
            }
        } catch (Exception e) {
            String stringMessage = "Can't open WebView";
            if (CfgIsdk.f_cn_translation) {
                stringMessage = "无法打开网页视图";
            }
            if (CfgIsdk.f_russian_translation_ifun) {
                stringMessage = "Не могу открыть WebView";
            }
            Toast.makeText(aActivity, stringMessage, Toast.LENGTH_SHORT).show();
        }
    }

 	/**
 	 * The banner opens only when a non-empty value other than "0" is stored under
 	 * is_banner_showx2112; unlike the history page, errors are not caught here.
 	 */
 	public void openBanner(Activity aActivity) {
 		String strk_is_banner_show = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "is_banner_showx2112");
 		boolean isShow_bb = true;
 		if(TextUtils.isEmpty(strk_is_banner_show))isShow_bb=false;
 		else{
 			if(strk_is_banner_show.equals("0"))isShow_bb=false;
 		}
         if(isShow_bb){
	        String url = CfgIsdk.strApiMaker("v2.3/url/banners/" + StringResourceReader.getGameId(aActivity));
	        if (CfgIsdk.f_login_activity) {
	            BoilerplateMain BoilerplateMain_ = new BoilerplateMain();
	    		BoilerplateMain_.url_api = url;
	            WebviewActivity.startActivity(aActivity, BoilerplateMain_);
	        } else {
	            NavigationController nav = new NavigationController(aActivity);
	            mNavigatorList.add(nav);

	            WebViewViewController viewController = new WebViewViewController(
	                    aActivity);
	            viewController.setUrl(url);
	            viewController.init();
	            nav.pushViewController(viewController);
	        }
        }
        
    }

    /**
     * Each popup gets its own navigation controller, so it becomes the target of the next back
     * press.
     */
    public void showStatusPopup(Activity aActivity, String aMessage, PopupViewListener aCallback) {
        NavigationController nav = new NavigationController(aActivity);
        mNavigatorList.add(nav);

        nav.showStatusPopup(aMessage, aCallback);
    }

    public void openEvent(Activity aActivity) {
        // Event page: a web activity in activity mode, otherwise a web view controller on a new
        // navigation stack.
        if (CfgIsdk.f_login_activity) {
            openEventStatic(aActivity);

        } else {
            String url = CfgIsdk.strApiMakerWebview("v2.3/url/event/" + StringResourceReader.getGameId(aActivity));

            NavigationController nav = new NavigationController(aActivity);
            mNavigatorList.add(nav);

            WebViewViewController viewController = new WebViewViewController(aActivity);
            viewController.setUrl(url);
            viewController.init();
            nav.pushViewController(viewController);
        }
    }

    public static void openEventStatic(Context aActivity) {
        String url = CfgIsdk.strApiMakerWebview("v2.3/url/event/" + StringResourceReader.getGameId(aActivity));
        BoilerplateMain BoilerplateMain_ = new BoilerplateMain();
        BoilerplateMain_.url_api = url;
        WebviewActivity.startActivity(aActivity, BoilerplateMain_);
    }
    public static void openEventP(Activity aActivity,String url) {}

    /**
     * The EULA URL is built before the mode check, so both modes open the same address.
     */
    public void openEula(Activity aActivity) {
        String url = CfgIsdk.strApiMakerWebview("v2.3/url/eula/" + StringResourceReader.getGameId(aActivity));
        if (CfgIsdk.f_login_activity) {
            BoilerplateMain BoilerplateMain_ = new BoilerplateMain();
            BoilerplateMain_.url_api = url;
            WebviewActivity.startActivity(aActivity, BoilerplateMain_);
        } else {
            NavigationController nav = new NavigationController(aActivity);
            mNavigatorList.add(nav);
            WebViewViewController viewController = new WebViewViewController(aActivity);
            viewController.setUrl(url);
            viewController.init();
            nav.pushViewController(viewController);
        }
    }

    /*
     * Garvitia Profile
     */
    public void openProfile(Activity aActivity) {
        // In activity mode the profile opens without a login check; in non-activity mode only for
        // a logged-in user.
        if (CfgIsdk.f_login_activity) {

            ProfileActivity.startActivity(aActivity, null);
        } else {
            if (SharedPreferencesManager.getInstance(aActivity)
                    .isUserLoggedIn()) {

                NavigationController nav = new NavigationController(aActivity);
                mNavigatorList.add(nav);

                ProfileViewController viewController = new ProfileViewController(
                        aActivity);
                viewController.init();
                nav.pushViewController(viewController);
            }
        }
    }


    /**
     * Like bindAccountStatic, this always starts ProfileActivity, since isLogin is fixed to true.
     */
    public static void openProfileStatic(Context aActivity) {
        CfgIsdk.LogCfgIsdk("SharedPreferencesManager. mSingletonInstance " + SharedPreferencesManager.mSingletonInstance);
        String loginId = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "game_idCheck6675s2float");
        if (!TextUtils.isEmpty(loginId)) {
        }
        boolean isLogin = true;
        if (isLogin){
            ProfileActivity.startActivity(aActivity, null);
        }
    }

    /**
     * Returns the text stored under sku334DetailsList.
     */
    public String getSkuDetails(Activity Activity_) {
        if (CfgIsdk.f_get_purchase_detail) {

        }
        return CfgIsdk.setget_preference_str("", Activity_, CfgIsdk.get_id, "sku334DetailsList");
    }


    /**
     * Static and replaced by each activity-mode topup call, so only the most recent listener is
     * kept.
     */
    public static TopupListener TopupListener_ = null;

    public void topuptest(TopupListener aListener) {
        TopupListener_ = aListener;
    }

    /**
     * Only logs the current TopupListener_; it never calls it.
     */
    public static TopupListener TopupListener_2 = new TopupListener() {
        @Override
        public void onTopupComplete(int aErrorCode, Payment aPayment) {
            CfgIsdk.LogCfgIsdk("TopupListener_2 ADA TEst   mListener 865 " + TopupListener_);
        }
    };

    /**
     * Starts a purchase. Activity mode copies every field into a BoilerplateMain for TopupActivity
     * and keeps the listener in TopupListener_. Otherwise a vendor chooser is pushed on a new
     * stack; it gets every field through setters, and some also through its BoilerplateMain under
     * s-prefixed names.
     */
    public void topup(Activity aActivity, String aOrderId, String aServerId,
                      String aServerName, String aCharacterLevel, String aCharacterId,
                      String aCharacterName, String aGoodsId, String aGoodsName,
                      String aCustomParameters, TopupListener aListener) {
        Log.v("/b/", "topup aGoodsId " + aGoodsId);
        Log.v("/b/", "topup aOrderId " + aOrderId);

        if (CfgIsdk.f_topup_activity) {
            TopupListener_ = aListener;
            BoilerplateMain BoilerplateMain_ = BoilerplateMain.init();
            BoilerplateMain_.aOrderId = aOrderId;
            BoilerplateMain_.aServerId = aServerId;
            BoilerplateMain_.aServerName = aServerName;
            BoilerplateMain_.aCharacterLevel = aCharacterLevel;
            BoilerplateMain_.aCharacterId = aCharacterId;
            BoilerplateMain_.aCharacterName = aCharacterName;
            BoilerplateMain_.aGoodsId = aGoodsId;
            BoilerplateMain_.aGoodsName = aGoodsName;
            BoilerplateMain_.aCustomParameters = aCustomParameters;
            TopupActivity.startActivity(aActivity, BoilerplateMain_);
        } else {
            NavigationController nav = new NavigationController(aActivity);
            mNavigatorList.add(nav);

            ChooseVendorViewController viewController = new ChooseVendorViewController(
                    aActivity);

            // Character level, goods id and custom parameters are not copied into this
            // BoilerplateMain; the vendor chooser gets them only through the setters below.
            viewController.BoilerplateMain_ = BoilerplateMain.init();
            viewController.BoilerplateMain_.sGameOrderId = aOrderId;
            viewController.BoilerplateMain_.sServerId = aServerId;
            viewController.BoilerplateMain_.sServerName = aServerName;
            viewController.BoilerplateMain_.sCharacterId = aCharacterId;
            viewController.BoilerplateMain_.sInGameName = aCharacterName;
            viewController.BoilerplateMain_.sGoodsName = aGoodsName;

            viewController.setTopupListener(aListener);
            viewController.setOrderId(aOrderId);
            viewController.setServerId(aServerId);
            viewController.setServerName(aServerName);
            viewController.setCharacterLevel(aCharacterLevel);
            viewController.setCharacterId(aCharacterId);
            viewController.setCharacterName(aCharacterName);
            viewController.setGoodsId(aGoodsId);
            viewController.setGoodsName(aGoodsName);
            viewController.setCustomParameters(aCustomParameters);
            viewController.init();
            nav.pushViewController(viewController);
        }
    }


    /**
     * Reuses ChooseVendorViewController without a navigation stack: the prepared BoilerplateMain
     * must carry the activity, and onPush is called directly instead of through
     * pushViewController.
     */
    public void top34221tocheck(BoilerplateMain BoilerplateMainTc) {
        CfgIsdk.LogCfgIsdk("top34221tocheck flag XS  " + BoilerplateMainTc.flag);
        ChooseVendorViewController viewController = new ChooseVendorViewController(BoilerplateMainTc.Activity_);
        viewController.BoilerplateMainTc = BoilerplateMainTc;
        viewController.onPush();
    }

    /*
     * Log Push Notification Open
     *
     * Description: track push notif. when user open push notification
     */
    public void logPushNotificationOpen(Activity aActivity, Bundle aBundle) {
        // The push fields read are "im" for the ads id, "ia" for the image URL and "url" for a
        // link to open.
        ILog.d(TAG, "logPushNotificationOpen. bundle: " + aBundle + ", intent: " + aActivity.getIntent());
        String adsId = null;
        String imageUrl = null;
        String url = null;
        Intent intent = aActivity.getIntent();
        if (aBundle != null) {
            for (String key : aBundle.keySet()) {
                ILog.d(TAG, "key=" + key + ", value=" + aBundle.get(key));
            }
            adsId = aBundle.getString("im");
            imageUrl = aBundle.getString("ia");
            url = aBundle.getString("url");
        }
        // Intent extras are read after the bundle and overwrite all three values whenever extras
        // exist, even with null for a key that is missing.
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    ILog.d(TAG, "extras: key=" + key + ", value=" + extras.get(key));
                }
                adsId = extras.getString("im");
                imageUrl = extras.getString("ia");
                url = extras.getString("url");
            }
        }
        // fall back to the values stored when the push was received; they are cleared once logged
        if (adsId == null || adsId.isEmpty()) {
            adsId = SharedPreferencesManager.getLastPushAdsId(aActivity.getApplicationContext());
        }
        if (imageUrl == null || imageUrl.isEmpty()) {
            imageUrl = SharedPreferencesManager.getLastPushImageUrl(aActivity.getApplicationContext());
        }
        // The open is logged when either the ads id or the image is present; clearing the stored
        // push afterwards stops the same notification from being logged again on a later create.
        if (adsId != null && !adsId.isEmpty() || imageUrl != null && !imageUrl.isEmpty()) {
            LogManager.getInstance().doLogPushNotificationOpen(aActivity, adsId, imageUrl);
            SharedPreferencesManager.clearLastPush(aActivity.getApplicationContext());
        }
        if (url != null && !url.isEmpty()) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            aActivity.startActivity(browserIntent);
        }
    }

    /*
     * On Back Pressed
     *
     * Description: passes the back press to the topmost navigation controller,
     * or to the action manager when there is none
     */
    public boolean onBackPressed() {
        ILog.d(TAG, "onBackPressed");
        boolean aIsHandle = false;

        // Returns false when there is no stack and no action manager is set.
        if (mNavigatorList.size() > 0) {
            NavigationController nav = mNavigatorList.get(mNavigatorList.size() - 1);
            aIsHandle = nav.onBackPressed();
        } else {
            if (mActionManager != null) {
                aIsHandle = mActionManager.onBackPressed();
            }
        }
        return aIsHandle;
    }

    /*
     * On Configuration Changed
     *
     * Description: handle when user rotate screen
     */
    public void onConfigurationChanged(Configuration aNewConfig) {
        // Forwards a rotation to every stack, refreshes the floating button for ActivityGarvitia,
        // then tells the action manager.
        for (NavigationController nav : mNavigatorList) {
            nav.onConfigurationChanged(aNewConfig);
        }

        CfgIsdk.resumeFloatingAction(ActivityGarvitia);
        mActionManager.onConfigurationChanged(aNewConfig);
    }

    /**
     * Records the onCreate time and handles a push that may have launched the activity, using
     * savedInstanceState as the bundle.
     */
    public void onCreate(Activity aActivity, Bundle savedInstanceState) {
        doTimeTracking(aActivity, "onCreate");
        ILog.d(TAG, "onCreate");
        logPushNotificationOpen(aActivity, savedInstanceState);
    }

    @Override
    public void onCallbackSdk(BoilerplateMain BoilerplateMain_) {
        if (BoilerplateMain_ != null) {
            if ("doLogin".equals(BoilerplateMain_.flag)) {
                if (CfgIsdk.f_auto_register_theme) {

                }
                CfgIsdk.LogCfgIsdk("SDK Garvitia onCallbackSdk strk_doLogin BoilerplateMain_.url_result " + BoilerplateMain_.url_result);
                // Storing the reply lets loginpa fall back to it later if building a new request
                // fails.
                CfgIsdk.setget_preference_str(BoilerplateMain_.url_result, BoilerplateMain_.Activity_, CfgIsdk.set_id, "InitIndofunUIwrite32234");
                CfgIsdk.LogCfgIsdk("SDK Garvitia onCallbackSdk s " + BoilerplateMain_.url_result);
                config_ui(BoilerplateMain_.url_result);
                loginp(Activitylg, AuthenticationListenerlg);
            } else if ("doGarvitiaConfigApi".equals(BoilerplateMain_.flag)) {
                Garvitia.getInstanceP(Garvitia.ActivityGarvitia);
            } else if ("sku2233lists".equals(BoilerplateMain_.flag)) {
                if (CfgIsdk.f_get_purchase_detail) {

                }
                CfgIsdk.LogCfgIsdk("SDK Garvitia onCallbackSdk strk_sku_lists ready ");

                // The result may arrive off the main thread, so the SKU work is posted to
                // ActivityGarvitia's UI thread.
                ActivityGarvitia.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Garvitia.getSkuDataP(Garvitia.ActivityGarvitia);
                    }
                });
            }
        }
    }

    @Override
    public void onFailureSdk(BoilerplateMain BoilerplateMain_) {

    }


    /**
     * Stores the flag as "true" or "false" text; does nothing before an activity is known.
     */
    public static void isActivityUI(boolean b) {
        if (ActivityGarvitia != null) {
            CfgIsdk.setget_preference_str(String.valueOf(b), ActivityGarvitia, CfgIsdk.set_id, "isActi342vityUI");
        }
    }

    /**
     * Parses the JSON array stored under sku2233lists and hands it with the activity to
     * PurchaseUpdatedListenerJava; empty or invalid text throws and is only logged.
     */
    public static void getSkuDataP(Activity aActivity) {
        CfgIsdk.LogCfgIsdk("Garvitia f_get_purchase_detail getInstanceP " + mSingletonInstance);
        if (CfgIsdk.f_get_purchase_detail) {
            try {
                String sku_lists = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "sku2233lists");
                CfgIsdk.LogCfgIsdk("Garvitia f_get_purchase_detail getInstanceP str   " + sku_lists);
                JSONArray sku_info = new JSONArray(sku_lists);
                if (sku_info != null) {
                    PurchaseUpdatedListenerJava PurchaseUpdatedListenerJava_ = new PurchaseUpdatedListenerJava();
                    PurchaseUpdatedListenerJava_.Activity_ = aActivity;
                    PurchaseUpdatedListenerJava_.JSONArray_ = sku_info;
                    PurchaseUpdatedListenerJava_.getData();
                }
            } catch (Exception e) {
                CfgIsdk.LogCfgIsdk("Garvitia f_get_purchase_detail getInstanceP Error    " + e);
            }
        }
    }


    /**
     * Starts a fresh UI configuration request after clearing the remote floating flag and the
     * stored floating position, so old coordinates are not reused. With purchase details enabled
     * the singleton is set as the getsku callback, so those results reach onCallbackSdk.
     */
    public static void getInstanceP(Activity aActivity) {
        CfgIsdk.isShowRemoteFloating = false;
        CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.set_id, "floating_x2112");
        CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.set_id, "floating_y32112");
        BoilerplateMain BoilerplateMain_ = BoilerplateMain.init();
        BoilerplateMain_.Activity_ = aActivity;

        if (CfgIsdk.f_get_purchase_detail) {
            BoilerplateMain_.InterfaceCallbackSdk_getsku = mSingletonInstance;
        }

        BoilerplateMain_.setInitGarvitiaUI();
        CfgIsdk.LogCfgIsdk("WebApi doInitGarvitiaUI ALPHA 1");
        WebApi.init().doInitGarvitiaUI(BoilerplateMain_);

    }


    /**
     * Default reward-confirmation callback that only logs; InitIronsourceSdk replaces it with the
     * caller's.
     */
    public InterfaceCallbackSdkAds InterfaceCallbackSdkAds_confirmedTopup = new InterfaceCallbackSdkAds() {
        @Override
        public void onSuccessSdk(BoilerplateResponse BoilerplateResponse_) {
            Log.v("/b/", "onSuccessSdk Internal ");
        }

        @Override
        public void onFailureSdk(BoilerplateResponse BoilerplateResponse_) {
            Log.v("/b/", "onFailureSdk Internal ");
        }
    };
    /**
     * Default ads callback that only logs; InitIronsourceSdkP2 replaces it with the one carried by
     * the BoilerplateSDK.
     */
    public InterfaceCallbackSdkAds InterfaceCallbackSdkAds_ = new InterfaceCallbackSdkAds() {
        @Override
        public void onSuccessSdk(BoilerplateResponse BoilerplateResponse_) {
            Log.v("/b/", "onSuccessSdk ");
            Log.v("/b/", "Your Sample Project BoilerplateResponse_ isShowAds ab " + BoilerplateResponse_.isShowAds);
            Log.v("/b/", "Your Sample Project BoilerplateResponse_ adsType ab " + BoilerplateResponse_.adsType);

        }

        @Override
        public void onFailureSdk(BoilerplateResponse BoilerplateResponse_) {
            Log.v("/b/", "onFailureSdk ");
            Log.v("/b/", "Your Sample Project  BoilerplateResponse_ isShowAds " + BoilerplateResponse_.isShowAds);
            Log.v("/b/", "Your Sample Project  BoilerplateResponse_ adsType " + BoilerplateResponse_.adsType);
        }
    };


    private void runThread() {
    }

    /*
     * On Start
     *
     * Description: handle start activity.
     */
    public void onStart(Activity aActivity) {
        ILog.d(TAG, "onStart");
        // Forwarded so AccountManager can tie its work to the activity's start and stop.
        AccountManager.getInstance().onStart(aActivity);
    }

    /*
     * On Stop
     *
     * Description: handle stop activity.
     */
    public void onStop(Activity aActivity) {
        ILog.d(TAG, "onStop");
        AccountManager.getInstance().onStop(aActivity);
    }

    /*
     * On Destroy
     *
     * Description: handle destroy activity
     */
    public void onDestroy(Activity aActivity) {
        // Records the destroy time, writes "onDestroy" under gs6473jf2 and stops the time report
        // service before anything is torn down.
        doTimeTracking(aActivity, "onDestroy");
        CfgIsdk.setget_preference_str("onDestroy", aActivity, CfgIsdk.set_id, "gs6473jf2");
        ServiceTimeReport.StopService(aActivity);
        ILog.d(TAG, "onDestroy");

        // Clearing the singleton makes the next getInstance rebuild everything; this object still
        // finishes its own cleanup below.
        mSingletonInstance = null;
        if (mActionManager != null)
            mActionManager.onDestroy();
        if (CfgIsdk.f_floating_service) {
            if(CfgIsdk.f_floating_service_test){
                CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.set_id, "is_show37849floating");
            }
        }
        mActionManager = null;
    }

    /*
     * On Activity Result
     *
     * Description: handle activity results, including the storage permission
     * (1101) and the floating overlay permission (8723) requests.
     */
    public void onActivityResult(Activity aActivity, int requestCode, int resultCode, Intent data) {

        // AccountManager and every navigation stack see each result before the request codes
        // handled here.
        AccountManager.getInstance().onActivityResult(aActivity, requestCode, resultCode, data);

        for (NavigationController nav : mNavigatorList) {
            nav.onActivityResult(requestCode, resultCode, data);
        }

        // Code 1101 resumes loginp with the listener saved before the permission request. The
        // overlay result stores "true" under sb656234ee, which onResumeFloating reads once and
        // clears.
        if (requestCode == 1101) {
            if (Util.isPermissionGranted(aActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                loginp(aActivity, mTempAuthenticationListener);
            }
        } else if (requestCode == CfgIsdk.REQUEST_OVERLAY) {
            if (CfgIsdk.f_floating_service) {
            }

            CfgIsdk.LogCfgIsdk("allow_floating CKBRK int_showFloatingActionMode");
            CfgIsdk.setget_preference_str(String.valueOf(true), aActivity, CfgIsdk.set_id, "sb656234ee");
        }
    }

    /*
     * On Request Permission Result
     *
     * Description: continue the login once the storage permission is granted
     */
    public void onRequestPermissionsResult(Activity aActivity, int requestCode, String[] permissions, int[] grantResults) {
        ILog.d(TAG, "onRequestPermissionsResult::requestCode: " + requestCode);
        // Same resume as in onActivityResult, for the runtime permission dialog answer.
        if (requestCode == 1101) {
            if (Util.isPermissionGranted(aActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                loginp(aActivity, mTempAuthenticationListener);
            }
        }
    }



    public void onPause(Activity aActivity) {
        // The floating service is stopped on each pause and can be brought back by onResume.
        CfgIsdk.stopService_floating(aActivity);
    }

    public void onResume(Activity aActivity) {
        // Order: time tracking first, then the floating button refresh through CfgIsdk, then the
        // service check.
        doTimeTracking(aActivity, "onResume");
        CfgIsdk.resumeFloatingAction(aActivity);
        onResumeFloating(aActivity);
    }

    /**
     * Works only in service mode. The overlay-granted value is one-shot: it is read and then
     * cleared, so it applies to a single resume. If it is true on API level M or later, a
     * background thread waits 900 ms and shows the floating service only if drawing overlays is
     * allowed.
     */
    public void onResumeFloating(final Activity aActivity) {
        if (CfgIsdk.f_floating_service) {

            if (aActivity != null) {

                boolean allow_floating = false;
                String str_allow_floating = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "sb656234ee");
                if (!TextUtils.isEmpty(str_allow_floating)) {
                    allow_floating = Boolean.parseBoolean(str_allow_floating);
                    CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.set_id, "sb656234ee");
                }

                // Written on every resume in service mode, matching the "onDestroy" value written
                // by onDestroy.
                CfgIsdk.setget_preference_str("onResume", aActivity, CfgIsdk.set_id, "gs6473jf2");

                CfgIsdk.LogCfgIsdk("allow_floating CKBRK " + allow_floating);
                if (allow_floating) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Thread thread = new Thread(new Runnable() {

                            @Override
                            public void run() {

                                try {
                                    Thread.sleep(900);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    try {
                                        boolean canDrawOverlays = Settings.canDrawOverlays(aActivity);
                                        CfgIsdk.LogCfgIsdk("allow_floating AI " + canDrawOverlays);
                                        if (canDrawOverlays) {
                                            FloatingActionService.showFloatingAction_service(aActivity);
                                        }
                                    } catch (Exception e) {
                                    }
                                }

                            }
                        });
                        thread.start();
                    }
                }
            }
        }

    }

    /**
     * Records time intervals per lifecycle state. Does nothing when "0" is stored under
     * is_tracking5564time. The state is mapped to a preference key, a pair of the previous event
     * time and now is appended to the list under that key, and now is stored as the previous time
     * for the next event.
     */
    public void doTimeTracking(Activity aActivity, String state_now) {
        try {
            CfgIsdk.LogCfgIsdk("doTimeTracking Call");

            if (aActivity != null) {
                String strk_is_tracking_time = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "is_tracking5564time");
                if (strk_is_tracking_time.equals("0")) {
                    CfgIsdk.LogCfgIsdk("doTimeTracking Blocked ");
                    return;
                }
            }
            String state_previous_time = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "prevstatetime747ew");
            String state_previous = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "prevstate747ew");
            CfgIsdk.LogCfgIsdk("doTimeTracking  state_previous_time " + state_previous_time);
            CfgIsdk.LogCfgIsdk("doTimeTracking  state_previous " + state_previous);

            CfgIsdk.setget_preference_str(state_now, aActivity, CfgIsdk.set_id, "prevstate747ew");
            CfgIsdk.LogCfgIsdk("doTimeTracking  state_now " + state_now);

            String strk_lc_state = state_now;

            CfgIsdk.LogCfgIsdk("ServiceTimeReport strk_lc_state " + strk_lc_state);

            String str_key = "";

            // An unknown state leaves str_key empty, and the empty key is still used for the reads
            // and writes below.
            if (strk_lc_state.equals("onDestroy")) {
                str_key = "des3244ff";
            } else if (strk_lc_state.equals("onPause")) {
                str_key = "ps244ff";
            } else if (strk_lc_state.equals("onCreate")) {
                str_key = "cr3244ff";
            } else if (strk_lc_state.equals("onResume")) {
                str_key = "res3244ff";
            }

            CfgIsdk.LogCfgIsdk("doTimeTracking str_key " + str_key);
            CfgIsdk.LogCfgIsdk("doTimeTracking strk_lc_state " + strk_lc_state);

            if (!TextUtils.isEmpty(strk_lc_state)) {
                String str_key_isi = CfgIsdk.setget_preference_str("[]", aActivity, CfgIsdk.get_id, str_key);
                String str = str_key_isi;

                // Stored before the pair is built, so the next call of any state measures from
                // this one.
                long time = System.currentTimeMillis();
                CfgIsdk.setget_preference_str(String.valueOf(time), aActivity, CfgIsdk.set_id, "prevstatetime747ew");
                CfgIsdk.LogCfgIsdk("doTimeTracking ServiceTimeReport time " + CfgIsdk.setget_preference_str(String.valueOf(time), aActivity, CfgIsdk.get_id, "prevstatetime747ew"));

                // append a [previous time, current time] pair to the list stored for this state
                try {
                    // Example: previous time 1000, now 5000 and "[]" stored under res3244ff give
                    // "[[1000,5000]]". The previous time is shared by all states, so each pair
                    // spans from whichever event came last. Without a previous time nothing is
                    // appended; a non-numeric one throws here and the list is written back
                    // unchanged.
                    JSONArray JSONArrayTime = new JSONArray(str);
                    JSONArray JSONArrayTimeI = new JSONArray();
                    if (!TextUtils.isEmpty(state_previous_time)) {
                        long timePrev = Long.valueOf(state_previous_time);
                        JSONArrayTimeI.put(timePrev);
                        JSONArrayTimeI.put(time);
                        JSONArrayTime.put(JSONArrayTimeI);
                        str = JSONArrayTime.toString();
                    }
                } catch (Exception e) {
                }
                if (!TextUtils.isEmpty(state_previous_time)) {
                    CfgIsdk.setget_preference_str(str, aActivity, CfgIsdk.set_id, str_key);
                }
                str_key_isi = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, str_key);
                CfgIsdk.LogCfgIsdk("doTimeTracking ServiceTimeReport str_key " + str_key_isi);
            }

            // The state written earlier is cleared again here, so it ends up empty after every
            // call and only the previous time carries over.
            CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.set_id, "prevstate747ew");
            String str_key_isi = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, str_key);
            CfgIsdk.LogCfgIsdk(new StringBuilder("doTimeTracking strk_lc_state ").append(strk_lc_state).toString());
            CfgIsdk.LogCfgIsdk(new StringBuilder("doTimeTracking str_key ").append(str_key).toString());
            CfgIsdk.LogCfgIsdk(new StringBuilder("doTimeTracking str_key_isi ").append(str_key_isi).toString());
        } catch (Exception e) {

        }
    }
}
