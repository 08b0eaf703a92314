/*
 * All members are static, so every switch and piece of state is shared across the process and set
 * from code elsewhere. Stored values go through setget_preference_str into the default preferences
 * of the application context. The auto-register player is four keys: setDataAccountAutor writes
 * them together, and setLogoutAutor removes them together and also drops BoilerplateAutor_. Server
 * addresses are RequestFactory.BASE_URL plus a path. LogCfgIsdk and logu print only while
 * f_show_logx is on.
 */
package custom;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.manager.net.RequestFactory;
import com.garvitia.android.model.Account;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * The SDK's switches and shared state, and the helpers every screen uses: preferences, server
 * URLs, device checks, logging and the floating button service.
 */
public class CfgIsdk {

    // test switches
    public static boolean f_pay_test = false;
    public static boolean f_binding_test = false;
    public static boolean f_register_forced_test = false;
    public static boolean f_activity_login_crash = false;
    public static boolean f_payment_error_test = false;
    public static boolean f_topup_3rd_party_test = false;
    public static boolean f_floating_service_test = false;
    public static boolean f_test_auto_register = false;
    public static boolean f_usersetting_autor_test = false;
    public static boolean f_oppo_sdk_layout_test = false;
    public static boolean f_oppo_sdk_layout_test2 = false;
    public static boolean f_test_activity = false;
    public static boolean f_show_logx = false;
    public static boolean f_isIronSourceValidate = false;
    public static String str_bindingTest = "";
    public static String str_read_user_test = "";

    // language and brand
    public static boolean f_cn_translation = false;
    public static boolean f_russian_translation_ifun = false;
    public static boolean f_cn_bt_logo = false;
    public static boolean f_playfun_autor = false;

    // behaviour
    public static boolean f_oppo_sdk = false;
    public static boolean f_oppo_sdk_permanen_disabled = false;
    public static boolean f_login_activity = false;
    public static boolean f_topup_activity = false;
    public static boolean f_topup_activity_close = false;
    public static boolean f_alert_activity = false;
    public static boolean f_floating_service = false;
    public static boolean f_floating_button_disabled = false;
    public static boolean f_landscape_only = false;
    public static boolean f_is_sandbox = false;
    public static boolean f_adjust_sandbox = false;
    public static boolean f_userReadBugFixAutor = false;
    public static boolean f_register_forced = false;
    public static boolean f_facebook_autoreg_fix = false;
    public static boolean f_noLoading_binding = false;
    public static boolean f_adjust_login_fresh_user = false;
    public static boolean f_adjust_event_internal_sdk = false;
    public static boolean f_auto_register = false;
    public static boolean f_auto_register_logoutin = false;
    public static boolean f_auto_register_theme = false;
    public static boolean f_cek_sdk = false;
    public static boolean f_sp_mod = false;
    public static boolean f_auto_register_active = true;
    public static boolean f_auto_register_data = true;
    public static boolean f_binding_after_playnow = true;
    public static boolean f_initialize_sdk_check = true;
    public static boolean f_get_purchase_detail = true;
    public static boolean f_adjust_login_open = true;
    public static boolean f_adjust_accept_permission = true;

    // state
    public static boolean f_is_strk_is_auto_register = false;
    public static boolean isInitSDK = false;
    public static boolean isInitAdjust = false;
    public static boolean isShowRemoteFloating = false;
    public static String setIsInitIronsource = "";
    /**
     * Replaced on each successful auto-register login and set to null on logout.
     */
    public static BoilerplateAutor BoilerplateAutor_;

    /**
     * The modes of setget_preference_str; any value other than set_id reads.
     */
    public static final int set_id = 1;
    public static final int get_id = 2;

    private static final String TAG = "/b/";
    /**
     * The request code the overlay permission screen returns its result with.
     */
    public static final int REQUEST_OVERLAY = 8723;
    /**
     * Must name the same four keys setDataAccountAutor writes, or logout leaves one of them
     * behind.
     */
    private static final String[] AUTOR_KEYS = {"usesdfdsfrId_autor", "usernsd4434ame_autor", "token_6s8dfautor",
            "is_playnow7867autor"};
    /**
     * Made once per process and not stored, so each start gets a new one.
     */
    private static String sUuid;

    public static void LogCfgIsdk(String s) {
        // A null message is logged as "null".
        if (f_show_logx) Log.v(TAG, String.valueOf(s));
    }

    public static void logu(String s) {
        if (f_show_logx) Log.v(TAG, "u " + s);
    }

    private static SharedPreferences prefs(Context context) {
        // The application context makes every caller, activity or not, reach the same preferences
        // without holding the caller.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /** set_id stores value under key and returns it; get_id returns what is stored, value when nothing is. */
    public static String setget_preference_str(String value, Context context, int mode, String key) {
        SharedPreferences sp = prefs(context);
        if (mode == set_id) {
            // apply updates memory at once and writes to disk later, so a read straight after sees
            // the new value.
            sp.edit().putString(key, value).apply();
            return value;
        }
        // If nothing is stored, the given value comes back; for example, a get with "" on a new
        // key returns "".
        return sp.getString(key, value);
    }

    public static String strApiMaker(String path) {
        return RequestFactory.BASE_URL + path;
    }

    public static String strApiMakerWebview(String path) {
        // Builds the same address as strApiMaker.
        return RequestFactory.BASE_URL + path;
    }

    public static Activity getActivity() {
        // Garvitia.Activity_ wins; null when neither is set.
        return Garvitia.Activity_ != null ? Garvitia.Activity_ : Garvitia.ActivityGarvitia;
    }

    /** Logs how many test switches are on; says nothing when none is. */
    public static void setAmountTest() {
        // The two strings count as switches when non-empty. For example, f_pay_test on and
        // str_bindingTest "x" give a count of 2.
        boolean[] tests = {f_pay_test, f_binding_test, f_register_forced_test, f_activity_login_crash,
                f_payment_error_test, f_topup_3rd_party_test, f_floating_service_test, f_test_auto_register,
                f_usersetting_autor_test, f_oppo_sdk_layout_test, f_oppo_sdk_layout_test2, f_test_activity,
                !TextUtils.isEmpty(str_bindingTest), !TextUtils.isEmpty(str_read_user_test)};
        int amount = 0;
        for (boolean t : tests) {
            if (t) amount++;
        }
        // Uses Log.v directly, so it prints even while f_show_logx is off.
        if (amount > 0) Log.v(TAG, "test switches on: " + amount);
    }

    public static String did(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static synchronized String uuid() {
        // synchronized so two first calls on different threads get the same id.
        if (sUuid == null) sUuid = UUID.randomUUID().toString();
        return sUuid;
    }

    @SuppressWarnings("deprecation")
    public static String dsn() {
        String serial = Build.SERIAL;
        // A null serial or Build.UNKNOWN gives empty text.
        return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
    }

    public static boolean isEmulator() {
        // True as soon as any one build marker matches.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator") || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu") || Build.PRODUCT.contains("sdk_gphone")
                || "google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT)
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }

    public static boolean isRootAvailable() {
        String path = System.getenv("PATH");
        if (path == null) return false;
        // Only checks whether a file named su exists in each PATH directory; nothing is run.
        for (String dir : path.split(":")) {
            if (new File(dir, "su").exists()) return true;
        }
        return false;
    }

    /** The baseband version; "" on a device without a radio. */
    public static String isRadioVersion() {
        String radio = Build.getRadioVersion();
        return radio == null ? "" : radio;
    }

    /** "1" when the developer options are on, else "0". */
    public static String isDevOption(Context context) {
        // Reads 0 when the setting is absent, giving "0".
        int on = Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
        return on != 0 ? "1" : "0";
    }

    /**
     * Reads a login answer that failed: the stored auto-register player is dropped (its token
     * was refused) and the server's message is shown, in the alert (mode 0) or a toast.
     */
    public static void parseJSONErrorLogin(String input, int mode, Activity activity) {
        String message;
        try {
            JSONObject json = new JSONObject(input);
            // An answer with s equal to 1 is not an error; it returns before the stored player is
            // touched.
            if (json.optInt("s") == 1) return;
            JSONObject d = json.optJSONObject("d");
            message = d != null ? d.optString("m", "") : "";
        } catch (Exception e) {
            // Unreadable input leaves the message empty, so the connection_failed text is shown
            // instead.
            message = "";
        }
        LogCfgIsdk("parseJSONErrorLogin " + message);
        // The stored player is dropped for every failure that gets this far, including unreadable
        // input.
        setLogoutAutor(activity);
        if (TextUtils.isEmpty(message)) message = activity.getString(R.string.connection_failed);
        // Mode 0 opens the alert; any other mode shows a short toast.
        if (mode == 0) {
            AlertActivity.startActivity(activity, message);
        } else {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Turns stored [from, to] millisecond pairs (or single times) into local date-time text. */
    public static String jsonArray_timeConvert(String input) {
        JSONArray out = new JSONArray();
        try {
            JSONArray in = new JSONArray(input);
            // Locale.US fixes the digits, but the time zone is the device default.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            for (int i = 0; i < in.length(); i++) {
                JSONArray pair = in.optJSONArray(i);
                // An element that is not an array is read as one millisecond value. For example,
                // [[0,1000],5] gives a pair of texts and then one text.
                if (pair == null) {
                    out.put(format.format(new Date(in.getLong(i))));
                } else {
                    JSONArray p = new JSONArray();
                    for (int j = 0; j < pair.length(); j++) {
                        p.put(format.format(new Date(pair.getLong(j))));
                    }
                    out.put(p);
                }
            }
        } catch (Exception e) {
            LogCfgIsdk("jsonArray_timeConvert " + e);
        }
        return out.toString();
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) return true;
        }
        return false;
    }

    public static String getAppkey_ironsource() {
        Activity activity = getActivity();
        // Empty text when no activity is known.
        return activity == null ? "" : activity.getString(R.string.appkey_ironsource);
    }

    /** Notes the device and build in the log, for a report of what the alert was about. */
    public static void bug_note() {
        // Only two of the test switches are included.
        LogCfgIsdk("bug_note " + Build.MANUFACTURER + " " + Build.MODEL + " sdk " + Build.VERSION.SDK_INT
                + " lang " + Locale.getDefault() + " test " + f_pay_test + "/" + f_binding_test);
    }

    public static void showFloatingAction(Activity activity) {
        // Returns early when the service says the button should not show.
        if (!FloatingActionService.isShowFloating(activity)) return;
        // Before Android M no overlay permission is needed. Otherwise the settings screen opens,
        // and its result comes back under REQUEST_OVERLAY.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)) {
            FloatingActionService.showFloatingAction_service(activity);
        } else {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, REQUEST_OVERLAY);
        }
    }

    /** Shows the floating button again (after a pause or a rotation) when it was showing for a logged-in player. */
    public static void resumeFloatingAction(Activity activity) {
        // Needs the floating feature on, the button shown before, and an activity.
        if (!f_floating_service || !isShowRemoteFloating || activity == null) return;
        // The key is written at a successful auto-register login, so without a logged-in player
        // nothing is shown.
        if (TextUtils.isEmpty(setget_preference_str("", activity, get_id, "game_idCheck6675s2float"))) return;
        // Unlike showFloatingAction it never asks for the permission; without it, nothing happens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)) {
            FloatingActionService.showFloatingAction_service(activity);
        }
    }

    public static void stopService_floating(Activity activity) {
        // A null activity is ignored.
        if (activity != null) activity.stopService(new Intent(activity, FloatingActionService.class));
    }

    /** Keeps the player of an auto-register login for the continue screen and the next start. */
    public static void setDataAccountAutor(Account account, Activity activity) {
        // A null account leaves the stored player as it was.
        if (account == null) return;
        setget_preference_str(account.getId(), activity, set_id, "usesdfdsfrId_autor");
        setget_preference_str(account.getUsername(), activity, set_id, "usernsd4434ame_autor");
        setget_preference_str(account.getToken(), activity, set_id, "token_6s8dfautor");
        // Stored as "1" only when the value is exactly 1.
        setget_preference_str(account.getIsPlayNow() == 1 ? "1" : "0", activity, set_id, "is_playnow7867autor");
    }

    public static void setLogoutAutor(Activity activity) {
        // One editor removes all four keys in a single apply.
        SharedPreferences.Editor editor = prefs(activity).edit();
        for (String key : AUTOR_KEYS) {
            editor.remove(key);
        }
        editor.apply();
        // The in-memory login result is cleared along with the stored keys.
        BoilerplateAutor_ = null;
    }
}
