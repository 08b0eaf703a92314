/*
 * Sends the SDK's form POSTs through one shared OkHttp client and returns every answer through the
 * BoilerplateMain it was given. Each public do method builds a field map, sign adds the SDK key
 * and game id, post turns the map into a form body, and send queues the request. deliver then
 * moves the result to the main thread, where answer writes the status and body into the
 * BoilerplateMain and calls its callback. doInitGarvitiaUI also saves the returned config into
 * preferences before it answers.
 */
package custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garvitia.android.common.StringResourceReader;
import com.garvitia.android.manager.SharedPreferencesManager;
import com.garvitia.android.manager.net.RequestFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's own server calls (config, player details, tracking, the phone maker's store). Each
 * answer reaches the BoilerplateMain's InterfaceCallbackSdk_ on the main thread with raw,
 * response, url_result (the body) and responseCode (the HTTP status, -1 when the call failed).
 */
public class WebApi {
    /**
     * Relative paths handed to CfgIsdk.strApiMaker, as the RequestFactory paths are elsewhere in
     * this class.
     */
    private static final String OPPO_LOGIN_URL = "v2.3/auth/oppo";
    private static final String OPPO_BIND_URL = "v2.3/user/bind/oppo";
    /**
     * Used only by doTimeTracking, which sends a prebuilt query string; post lets FormBody set its
     * own content type.
     */
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");
    /**
     * Static, so every WebApi instance shares one client and its connection pool. All three
     * timeouts are RequestFactory values read as milliseconds.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(RequestFactory.HttpConnectionTimeout, TimeUnit.MILLISECONDS)
            .readTimeout(RequestFactory.HttpReadTimeout, TimeUnit.MILLISECONDS)
            .writeTimeout(RequestFactory.HttpWriteTimeout, TimeUnit.MILLISECONDS)
            .build();
    // config key -> the preference key the code reads it back from
    private static final String[][] CONFIG_KEYS = {
            {"floating_x", "floating_x2112"}, {"floating_y", "floating_y32112"},
            {"is_banner_show", "is_banner_showx2112"}, {"is_autologin", "is_autologin2112"},
            {"is_auto_register", "is_auto7878s87register"}, {"is_white_register", "is_white7328register"},
            {"is_floating_show", "is_show37849floating"}, {"is_userset_show", "is34234userset4354show"},
            {"is_emulator_access", "is_emulator2314access"}, {"msg_emulator_access", "msg_emulator654access"},
            {"is_broadband_access", "is_broadband2343ccess"}, {"msg_broadband_access", "msg_broadband654access"},
            {"is_developer_option_access", "is_developer34321option_access"},
            {"msg_developer_option_access", "msg_developer654option_access"},
            {"is_root_access", "is_root33234access"}, {"msg_root_access", "msg_root654access"},
            {"is_tracking_time", "is_tracking5564time"}, {"auto_register_countdown", "auto_register7389349countdown"}};

    /**
     * OkHttp runs enqueue callbacks on its own threads; posting through this main-looper handler
     * puts every answer, and so every SDK callback, on the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Each call returns a new instance with its own handler, but the HTTP client stays shared.
     */
    public static WebApi init() {
        return new WebApi();
    }

    /** Posts v2.3/config, stores each setting, then answers "doLogin" and "sku2233lists". */
    public void doInitGarvitiaUI(final BoilerplateMain bm) {
        // Resolved once, before the request, so storeConfig writes through the same context when
        // the answer comes.
        final Context context = context(bm);
        // The only fields sent are the s and g fields that sign adds. The URL is whatever the
        // caller put in bm.url_api.
        post(bm.url_api, sign(new LinkedHashMap<String, String>(), context), new Answer() {
            @Override
            public void onAnswer(int code, String body) {
                // Runs before both callbacks, so a callback that reads preferences already sees
                // this answer's config.
                storeConfig(context, body);
                // Both answers fill the same bm, so the second overwrites flag with
                // "sku2233lists". The first callback sees "doLogin" only because it runs
                // synchronously inside answer. Either callback may be null and is then skipped.
                answer(bm, code, body, "doLogin", bm.InterfaceCallbackSdk_);
                answer(bm, code, body, "sku2233lists", bm.InterfaceCallbackSdk_getsku);
            }
        });
    }

    /** Posts the player's character (BoilerplateUserDetail_) to v2.3/user/in-game-character. */
    public void doUserDetail(final BoilerplateMain bm) {
        Context context = context(bm);
        // The fields come from userDetailParams: the last stored user id and token, plus the
        // character details.
        post(CfgIsdk.strApiMaker(RequestFactory.url_userInGameData), userDetailParams(bm, context), new Answer() {
            @Override
            public void onAnswer(int code, String body) {
                // Passing bm.flag writes the caller's own flag back unchanged.
                answer(bm, code, body, bm.flag, bm.InterfaceCallbackSdk_);
            }
        });
    }

    /**
     * Posts the player's character to v2.3/tracking/event and keeps the server's message under
     * "doUsersdfser3wDetailEvent" ("true" when it accepts without one).
     */
    public void doUserDetailEvent(final BoilerplateMain bm) {
        final Context context = context(bm);
        post(CfgIsdk.strApiMaker(RequestFactory.url_userTrackingEvent), userDetailParams(bm, context), new Answer() {
            @Override
            public void onAnswer(int code, String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    JSONObject d = json.optJSONObject("d");
                    // Takes "m" when present; otherwise "true" if s is 1; otherwise d.m or "". So
                    // {"m":"ok","s":0} gives "ok", {"s":1} gives "true", and {"s":0,"d":{"m":"x"}}
                    // gives "x".
                    String verdict = json.optString("m", json.optInt("s") == 1 ? "true" : d != null ? d.optString("m", "") : "");
                    CfgIsdk.setget_preference_str(verdict, context, CfgIsdk.set_id, "doUsersdfser3wDetailEvent");
                } catch (Exception e) {
                    CfgIsdk.LogCfgIsdk("doUserDetailEvent " + e);
                }
                answer(bm, code, body, bm.flag, bm.InterfaceCallbackSdk_);
            }
        });
    }

    /** Posts the time report readied by setServiceTimeReport (its query) to v2.3/tracking/time. */
    public void doTimeTracking(final BoilerplateMain bm) {
        // A non-empty url_api_custom overrides url_api.
        String url = !TextUtils.isEmpty(bm.url_api_custom) ? bm.url_api_custom : bm.url_api;
        // bm.query goes out as the raw form body, unsigned, so the caller must already have put
        // every field into it.
        send(new Request.Builder().url(url).post(RequestBody.create(FORM, bm.query)).build(), new Answer() {
            @Override
            public void onAnswer(int code, String body) {
                answer(bm, code, body, bm.flag, bm.InterfaceCallbackSdk_);
            }
        });
    }

    /** Logs in with the phone maker's store account (ssoid, token, its user name). */
    public void doOppoLogin(final BoilerplateMain bm) {
        // LinkedHashMap sends the fields in insertion order. Null values, such as a missing ssoid,
        // are dropped by post rather than sent empty.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("ssoid", bm.ssoid);
        params.put("token", bm.token);
        params.put("u", bm.username);
        post(CfgIsdk.strApiMaker(OPPO_LOGIN_URL), sign(params, context(bm)), new Answer() {
            @Override
            public void onAnswer(int code, String body) {
                answer(bm, code, body, bm.flag, bm.InterfaceCallbackSdk_);
            }
        });
    }

    /** Binds the logged-in player (userId, tokenUser) to the phone maker's store account. */
    public void doOppoBind(final BoilerplateMain bm) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("i", bm.userId);
        params.put("tk", bm.tokenUser);
        params.put("ssoid", bm.ssoid);
        params.put("token", bm.token);
        post(CfgIsdk.strApiMaker(OPPO_BIND_URL), sign(params, context(bm)), new Answer() {
            @Override
            public void onAnswer(int code, String body) {
                answer(bm, code, body, bm.flag, bm.InterfaceCallbackSdk_);
            }
        });
    }

    /**
     * Tries bm's activity, then bm's context, then the user detail's activity, and finally
     * CfgIsdk.getActivity().
     */
    private static Context context(BoilerplateMain bm) {
        if (bm.Activity_ != null) return bm.Activity_;
        if (bm.Context_ != null) return bm.Context_;
        if (bm.BoilerplateUserDetail_ != null && bm.BoilerplateUserDetail_.Activity_ != null) {
            return bm.BoilerplateUserDetail_.Activity_;
        }
        return CfgIsdk.getActivity();
    }

    /**
     * Adds to and returns the same map, so the caller's map is changed. Any s or g the caller had
     * set is overwritten.
     */
    private static Map<String, String> sign(Map<String, String> params, Context context) {
        params.put("s", StringResourceReader.getSdkKey(context));
        params.put("g", StringResourceReader.getGameId(context));
        return params;
    }

    private static Map<String, String> userDetailParams(BoilerplateMain bm, Context context) {
        // With no detail on bm, a fresh BoilerplateUserDetail.init() is used; any of its fields
        // that are null are left out of the form by post.
        BoilerplateUserDetail detail = bm.BoilerplateUserDetail_ != null ? bm.BoilerplateUserDetail_
                : BoilerplateUserDetail.init();
        SharedPreferencesManager spm = SharedPreferencesManager.getInstance(context);
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("i", spm.getLastUserId());
        params.put("tk", spm.getLastToken());
        params.put("si", detail.serverId);
        params.put("sn", detail.serverName);
        params.put("ig", detail.characterName);
        params.put("cl", detail.characterLevel);
        params.put("ci", detail.characterId);
        return sign(params, context);
    }

    private static void storeConfig(Context context, String body) {
        try {
            JSONObject json = new JSONObject(body);
            // Writes only when s is 1. An error answer keeps every previously stored setting.
            if (json.optInt("s") != 1) return;
            // Each CONFIG_KEYS pair is copied only if the answer has that key, so absent keys keep
            // their old values. optString turns numbers into text, so {"floating_x":300} stores
            // "300". A parse error stops the loop, but keys already written stay written.
            for (String[] key : CONFIG_KEYS) {
                if (json.has(key[0])) {
                    CfgIsdk.setget_preference_str(json.optString(key[0]), context, CfgIsdk.set_id, key[1]);
                }
            }
            if (json.has("sku_lists")) {
                // The comma list is stored as a JSON array string under "sku2233lists".
                CfgIsdk.setget_preference_str(skuArray(json.optString("sku_lists")), context, CfgIsdk.set_id, "sku2233lists");
            }
        } catch (Exception e) {
            CfgIsdk.LogCfgIsdk("doInitGarvitiaUI config " + e);
        }
    }

    /** "a,b,c" -> the JSON array of ids that getSkuDataP reads. */
    private static String skuArray(String list) {
        // Blank pieces are skipped and the rest trimmed, so "a, b,,c," gives ["a","b","c"].
        JSONArray array = new JSONArray();
        for (String sku : list.split(",")) {
            if (!sku.trim().isEmpty()) array.put(sku.trim());
        }
        return array.toString();
    }

    /**
     * Always calls onCallbackSdk, even for HTTP errors or a failed connection, so callers must
     * check responseCode. raw, response and url_result all hold the same body.
     */
    private static void answer(BoilerplateMain bm, int code, String body, String flag, InterfaceCallbackSdk callback) {
        bm.responseCode = code;
        bm.raw = body;
        bm.response = body;
        bm.url_result = body;
        bm.flag = flag;
        if (callback != null) callback.onCallbackSdk(bm);
    }

    /**
     * Internal callback that carries only the status and body, before answer copies them into a
     * BoilerplateMain.
     */
    private interface Answer {
        void onAnswer(int code, String body);
    }

    private void post(String url, Map<String, String> params, Answer answer) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A null value leaves the field out entirely instead of sending an empty one.
            if (param.getValue() != null) form.add(param.getKey(), param.getValue());
        }
        send(new Request.Builder().url(url).post(form.build()).build(), answer);
    }

    private void send(Request request, final Answer answer) {
        CfgIsdk.LogCfgIsdk("WebApi " + request.url());
        // enqueue returns at once, so no public method blocks its caller; the answer always comes
        // later through deliver.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CfgIsdk.LogCfgIsdk("WebApi failure " + e);
                // A connection failure is reported as code -1 with an empty body.
                deliver(answer, -1, "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                // The whole body is read into a string before close, so the answer holds text
                // rather than an open stream.
                String body = response.body() != null ? response.body().string() : "";
                response.close();
                deliver(answer, code, body);
            }
        });
    }

    private void deliver(final Answer answer, final int code, final String body) {
        // Runs the answer on the main thread, where the SDK callbacks are called.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                answer.onAnswer(code, body);
            }
        });
    }
}
