/*
 * Builds the SDK's HTTP calls to its backend and sends them through one shared OkHttp client; it
 * also builds the web page URLs the SDK opens. Each public post method fills an insertion-ordered
 * parameter map. Most methods then add device identifiers through putLoginDeviceId and the s and g
 * entries through signParams, and hand the map to okHttpPost. The central okHttp method turns the
 * map into a form body and attaches headers from getHeaders, whose vr value is an MD5 over the
 * same entries in the same order, then enqueues the call. Results reach a MOkHttpListener on the
 * main thread as a status code and raw body bytes. The singleton's current Activity supplies the
 * preferences, resources and device services every request reads.
 */
package com.garvitia.android.manager.net;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.garvitia.android.common.ILog;
import com.garvitia.android.common.StringResourceReader;
import com.garvitia.android.common.Util;
import com.garvitia.android.manager.SharedPreferencesManager;

import custom.BoilerplateAPI;
import custom.BoilerplateMain;
import custom.CfgIsdk;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

public class RequestFactory {
    /**
     * Only POST attaches a body. GET carries its parameters in the URL that okHttpGet has already
     * built, so a GET request gets no vr checksum header.
     */
    private enum HttpMethod { GET, POST }

    /**
     * aCode is the HTTP status of any response, including 4xx and 5xx. It is -1 when the call
     * fails or cannot be built, and then the body is a one-byte array holding 0. It is 0 for the
     * fixed reply of payment test mode.
     */
    public interface MOkHttpListener {
        public abstract void OnOkComplete(int aCode, byte[] aResponse);
    }

    /**
     * Public and not final, so other code can reassign it at run time.
     */
    public static String BASE_URL = "https://api.gamestudio.example/";
    /**
     * Prefix shared by almost every endpoint path below, so changing it moves all of them
     * together.
     */
    private static final String API_VERSION = "v2.3/";

    private static final String TAG = "Indo.RF";
    /**
     * Header names that getHeaders writes. tk and sk appear only when stored values exist, and vr
     * only when the request carries body parameters.
     */
    private static final String VERSION_HEADER_NAME = "IF-SDK";
    private static final String CONTENT_TYPE_HEADER_NAME = "Content-Type";
    private static final String CONTENT_TYPE_HEADER_VALUE = "application/x-www-form-urlencoded";
    private static final String CACHE_CONTROL = "Cache-Control";
    private static final String TOKEN_HEADER_NAME = "tk";
    private static final String SECURITY_TOKEN_HEADER_NAME = "sk";
    private static final String CHECKSUM_HEADER_NAME = "vr";

    /**
     * Relative endpoint paths. Each is passed through CfgIsdk.strApiMaker before a request is
     * sent.
     */
    private static final String LOGIN_URL = API_VERSION + "auth/login";
    public static final String REGISTER_URL = API_VERSION + "auth";
    private static final String LOGOUT_URL = API_VERSION + "auth/logout";
    private static final String BIND_GARVITIA_ACCOUNT_URL = API_VERSION + "bindGarvitia";
    public static final String BIND_ACCOUNT_URL = API_VERSION + "user/bind";
    private static final String READ_USER_DATA = API_VERSION + "user/read";
    private static final String READ_USER_PLAYNOW_DATA = API_VERSION + "user/read/playnow";
    private static final String CHANGE_PASSWORD_URL = API_VERSION + "user/change_password";
    private static final String FORGOT_PASSWORD_URL = API_VERSION + "user/forgot-password";
    private static final String UPDATE_PROFILE_URL = API_VERSION + "user/update_profile";
    private static final String DEVICE_UPDATE_URL = API_VERSION + "user/update/device";
    public static final String CAMPAIGN_TRACKING_URL = API_VERSION + "tracking";
    private static final String LOAD_VENDOR_URL = API_VERSION + "payment/vendors/load";
    private static final String LOAD_IN_APP_URL = API_VERSION + "payment/gems/load";
    public static final String PAYMENT_URL = API_VERSION + "transaction/sdk";
    /**
     * Unlike its neighbours this path has no API_VERSION prefix. postPaymentRequest picks it
     * instead of PAYMENT_URL when the order's isURLAds is "1".
     */
    public static final String PAYMENT_ADS = "notification/transaction/duniagames/ads";
    private static final String LOG_TRANSACTION_URL = API_VERSION + "transaction/log";
    private static final String LOG_ADS_TRACKING_URL = API_VERSION + "ads/tracking";
    public static final String REFERRAL_URL = API_VERSION + "users/referral_code/create";

    public final static String url_config=API_VERSION+"config";
    public final static String url_userInGameData=API_VERSION+"user/in-game-character";
    public final static String url_userTrackingTime=API_VERSION+"tracking/time";
    public final static String url_userTrackingEvent=API_VERSION+"tracking/event";
    public final static String WEB_PAYMENT_URL = API_VERSION + "url/payment/web";
    /**
     * Web page paths. The helpers at the end append a slash and the game id to the EULA, event and
     * customer service paths.
     */
    public final static String PRIVACY_POLICY_URL = API_VERSION + "url/privacy_policy/";
    public final static String TNC_URL = API_VERSION + "url/tnc/";
    public final static String EULA_URL = API_VERSION + "url/eula/";
    public static final String EVENT_URL = API_VERSION + "url/event/";
    public static final String CUSTOMER_SERVICE_URL = API_VERSION + "url/cs/";
    public static final String NIMO_URL = API_VERSION + "url/tv/";
    public static final String PAYMENTH_URL = API_VERSION + "url/history/payments/";
    public static final String BANNER_URL = API_VERSION + "url/banners/";

    //----------------------------
    private static RequestFactory mSingletonInstance;

    /**
     * Base client. getClient derives a per-call client from it with fixed timeouts and no cache.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Context for every request: headers, device identifiers and signing values are all read
     * through it. Any non-null Activity given to getInstance replaces it.
     */
    private Activity mActivity;

    /**
     * Private, so the only way in is getInstance.
     */
    private RequestFactory(Activity aActivity){
        mActivity = aActivity;
        mOkHttpClient = new OkHttpClient();
    }

    /**
     * Lazy singleton without synchronization, so the first call is expected on one thread. If that
     * first call passes null, mActivity stays null until a later call supplies an Activity.
     */
    public static RequestFactory getInstance(Activity aActivity){
        if (mSingletonInstance == null)
            mSingletonInstance = new RequestFactory(aActivity);
        else if (aActivity != null)
            mSingletonInstance.mActivity = aActivity; // the latest caller's activity serves the next requests

        return mSingletonInstance;
    }

    //Builds the version header describing the game build and the device; null on failure
    public static String constructVersionHeader(Activity aActivity) {
        // Stays null if any step below throws. getHeaders then leaves out the IF-SDK header
        // instead of sending a partial value.
        String versionHeader = null;

        try {

            SharedPreferencesManager.getInstance(aActivity);

            String versionName = StringResourceReader.getGameVersionName(aActivity);
            int versionCode = StringResourceReader.getGameVersionCode(aActivity);
            String gameId = StringResourceReader.getGameId(aActivity);

            // Only the country part of the default locale, such as ID. It is an empty string when
            // the locale has no country.
            String locale = Locale.getDefault().getCountry();

            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            String brand = Build.BRAND;
            String product = Build.PRODUCT;

            String osVersionName = "";
            // Finds the constant name of the running API level by reflection. For example, SDK_INT
            // 28 matches the field P. If several constants share the value, the last one in
            // getFields order wins; if none matches, the name stays empty.
            for (Field field : Build.VERSION_CODES.class.getFields()) {
                if (field.getInt(null) == Build.VERSION.SDK_INT) osVersionName = field.getName();
            }
            // The numeric level is always sent as well, so the header carries the level even when
            // no name was found.
            String osVersionCode = String.valueOf(Build.VERSION.SDK_INT);

            // Semicolon-separated key=value pairs in a fixed order, for example
            // versionName=1.2;versionCode=12;gameId=…;locale=ID;…;osVersionCode=28.
            versionHeader = "versionName=" + versionName + ";"
                    + "versionCode=" + versionCode + ";"
                    + "gameId=" + gameId + ";"
                    + "locale=" + locale + ";"
                    + "manufacturer=" + manufacturer + ";"
                    + "model=" + model + ";"
                    + "brand=" + brand + ";"
                    + "product=" + product + ";"
                    + "osVersionName=" + osVersionName + ";"
                    + "osVersionCode=" + osVersionCode;
        } catch (Exception e) {
            // The exception is logged and swallowed. Callers see only the null result.
            ILog.e(TAG, "Failed to extract version from manifest.\n" + e.getMessage());
        }
        return versionHeader;
    }

    /**
     * Assembles the headers for one request from the version string, the stored tokens and a
     * checksum of the form parameters. Tokens are read from preferences each time, so a token
     * saved after login applies to the next request.
     */
    public static Headers getHeaders(String queryString, Activity aActivity) {
        String versionHeader = constructVersionHeader(aActivity);
        Headers.Builder headerBuilder = new Headers.Builder()
                .add(CONTENT_TYPE_HEADER_NAME, CONTENT_TYPE_HEADER_VALUE)
                .add(CACHE_CONTROL, "no-cache");

        if (versionHeader != null) {
            // OkHttp throws when a header value contains characters outside printable ASCII.
            // Inside okHttp that throw lands in its catch and becomes a -1 result.
            headerBuilder.add(VERSION_HEADER_NAME, versionHeader);
        }

        String tk =  SharedPreferencesManager.getInstance(aActivity).getLastToken();
        String sk =  SharedPreferencesManager.getInstance(aActivity).getLastSecurityToken();

        // Null or empty tokens are left out rather than sent as blank headers.
        if (tk != null && !tk.isEmpty()) {
            headerBuilder.add(TOKEN_HEADER_NAME, tk);
        }

        if (sk != null && !sk.isEmpty()) {
            headerBuilder.add(SECURITY_TOKEN_HEADER_NAME, sk);
        }

        if (queryString != null && !queryString.isEmpty()) {
            // For example, parameters a=1 and i=42 give vr = MD5("a=1&i=42"). The string is
            // unencoded and follows map order, so reordering the puts in a request method changes
            // the checksum.
            headerBuilder.add(CHECKSUM_HEADER_NAME, Util.MD5(queryString));
        }

        return headerBuilder.build();
    }

    /**
     * Derives a client per call. newBuilder shares the base client's connection pool and
     * dispatcher, so this costs less than a new OkHttpClient. The cache is disabled, in line with
     * the FORCE_NETWORK control set on each request.
     */
    private OkHttpClient getClient(){
        return mOkHttpClient.newBuilder()
                .connectTimeout(HttpConnectionTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(HttpReadTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(HttpWriteTimeout, TimeUnit.MILLISECONDS)
                .cache(null)
                .build();
    }

    /**
     * Millisecond timeouts applied by getClient: 15 s to connect, 20 s per read and 10 s per
     * write.
     */
    public final static int HttpConnectionTimeout = 15000;
    public final static int HttpReadTimeout = 20000;
    public final static int HttpWriteTimeout = 10000;
    /**
     * Longer top-up values: 20 s to connect and 120 s per read.
     */
    public final static int TopupHttpConnectionTimeout = 20000;
    public final static int TopupHttpReadTimeout = 120000;

    //Note: aParams == null if method == GET
    private Call okHttp(final HttpMethod aMethod, final String aUrl,
                           String aLastUpdate, Map<String, String> aAdditionalAuthorizationParam, final MOkHttpListener aListener) {
        // Forwards null parameters, so the request has no body and no vr header. Callers pass GET
        // URLs that already contain their query.
        return okHttp(aMethod, aUrl, null, aLastUpdate, aAdditionalAuthorizationParam, aListener);
    }

    //for debug purpose
    private String bodyToString(final Request request){
        // Returns the request body as UTF-8 text, or null if writing it fails. A form body shows
        // as encoded fields such as a=1&u=name.
        String result = null;
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            result = buffer.readUtf8();
        } catch (final IOException e) { }

        return result;
    }

    /**
     * Central send path. It builds the request, attaches headers, enqueues the call and returns
     * the Call so callers can cancel it. Failures before enqueue are caught at the end and
     * reported synchronously on the calling thread, with null returned. Network failures and
     * responses arrive later on the main thread.
     */
    private Call okHttp(final HttpMethod aMethod, final String aUrl,
                           final Map<String, String> aParams, String aLastUpdate,
                           Map<String, String> aAdditionalAuthorizationParam, final MOkHttpListener aListener) {
        try {
            Request.Builder req = new Request.Builder();

            // POST requires a non-null aParams. Iterating null throws, and the catch at the end
            // turns that into a -1 result.
            if(aMethod == HttpMethod.POST) {
                FormBody.Builder formBodyBuilder = new FormBody.Builder();
                for (Map.Entry<String, String> param : aParams.entrySet()) {
                    // Entries with a null key or value are dropped. A caller's null email, for
                    // example, means the e field is absent rather than sent as empty text.
                    if (param != null && param.getKey() != null && param.getValue() != null) {
                        formBodyBuilder.add(param.getKey(), param.getValue());
                    }
                }
                // FormBody URL-encodes keys and values, so the body differs in encoding from the
                // checksum string built below.
                req.post(formBodyBuilder.build());
            }

            StringBuilder querySB = new StringBuilder();
            // GET calls pass null here, so querySB stays empty and getHeaders adds no vr header.
            if (aParams != null) {
                // the checksum covers the entries the form body carries, so null values are left out as there
                for (Map.Entry<String, String> param : aParams.entrySet()) {
                    if (param.getKey() == null || param.getValue() == null)
                        continue;
                    if (querySB.length() > 0)
                        querySB.append("&");
                    // Values are written raw. A password of a&b adds a literal & to this string,
                    // while the form body carries it as a%26b.
                    querySB.append(param.getKey()).append("=").append(param.getValue());
                }
            }

            // A malformed or relative URL throws IllegalArgumentException here, and the catch
            // turns it into a -1 result.
            req.url(aUrl);

            // Headers are computed per call from the current mActivity, so they reflect whichever
            // Activity getInstance last received.
            Headers header = getHeaders(querySB.toString(), mActivity);
            final String requestUrl = aUrl;
            CfgIsdk.LogCfgIsdk("rf o aUrl : "+aUrl);
            CfgIsdk.LogCfgIsdk("rf o query : "+(aParams != null ? aParams.keySet().toString() : ""));
            ILog.d(TAG, "req.headers: " + header.names().toString());
            req.headers(header);
            CfgIsdk.LogCfgIsdk("rf o header : "+header.names().toString());
            // This comes after headers() because headers() replaces every header on the builder.
            // This call then replaces the Cache-Control value from getHeaders with the
            // FORCE_NETWORK one.
            req.cacheControl(CacheControl.FORCE_NETWORK); // no cache by default

            Request request = req.build();

            if(aMethod == HttpMethod.POST){
            }

            // Captured before enqueue so that both callbacks can log the total round-trip time.
            final long startTime = System.currentTimeMillis();

            Call call = getClient().newCall(request);
            // The call runs on OkHttp's dispatcher threads, and both callbacks run there too. That
            // is why every listener invocation below is posted to the main looper.
            call.enqueue(new Callback() {
                String url = requestUrl;
                // Created once per call and shared by both callbacks, so listeners always run on
                // the UI thread.
                final Handler mainHandler = new Handler(Looper.getMainLooper());

                @Override
                public void onFailure(Call call, IOException e) {

                    long endTime = System.currentTimeMillis();
                    ILog.d(TAG, "response time: " + (endTime - startTime));

                    ILog.d(TAG, "IOException: " + e.toString());
                    e.printStackTrace();

                    if (aListener != null)
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Transport failure has the same shape as the catch path: code -1
                                // and a one-byte array holding 0.
                                aListener.OnOkComplete(-1, new byte[]{0});
                            }
                        });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    long endTime = System.currentTimeMillis();
                    ILog.d(TAG, "response time: " + (endTime - startTime));

                    ILog.d(TAG, "statusCode: " + response.code());
                    ILog.d(TAG, "isSuccessful: " + response.isSuccessful());
                    ILog.d(TAG, "message: " + response.message());

                    Map<String, List<String>> headerMap = response.headers().toMultimap();
                    for (Map.Entry<String, List<String>> headers : headerMap.entrySet()) {
                    }

                    //read body. note: body() is costly and can only be read once
                    if (aListener != null){
                        // The status code is passed through unchanged. Only transport errors and
                        // pre-send exceptions become -1.
                        final int code = response.code();
                        // The body is read fully here on the worker thread, because
                        // response.close() below releases it before the posted Runnable runs.
                        final byte[] body = response.body().source().readByteArray();

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                CfgIsdk.LogCfgIsdk("rf o urll : " + url);
                                // Decodes with the platform default charset, for logging only. The
                                // listener gets the raw bytes.
                                CfgIsdk.LogCfgIsdk("rf o response : " + new String(body));
                                CfgIsdk.LogCfgIsdk("rf o code : " + code);
                                aListener.OnOkComplete(code, body);
                            }
                        });
                    }
                    // Closes the response after its bytes were copied, returning the connection to
                    // the pool. When there is no listener, the body is closed without being read.
                    response.close();
                }
            });

            // Cancelling the returned Call makes OkHttp invoke onFailure, which reports -1 to the
            // listener.
            return call;
        } catch (Exception e) {
            ILog.d(TAG, "Exception: " + e.toString());
            e.printStackTrace();
            // Unlike the callback paths, this runs on the caller's thread before the method
            // returns null.
            if (aListener != null)
                aListener.OnOkComplete(-1, new byte[]{0});
        }

        return null;
    }

    /**
     * GET with no parameters and no listener-independent extras. The URL is used as given.
     */
    private Call okHttpGet(String aUrl, MOkHttpListener aListener) {
        return okHttpGet(aUrl, null, aListener);
    }

    private Call okHttpGet(String aUrl, Map<String, String> aParams, MOkHttpListener aListener) {
        return okHttpGet(aUrl, aParams, null, null, aListener);
    }

    /**
     * aParams go into the URL. The two authorization arguments are only forwarded.
     */
    private Call okHttpGet(String aUrl, Map<String, String> aParams,
                              String aLastUpdate, Map<String, String> aAdditionalAuthorizationParam,
                              MOkHttpListener aListener) {
        String urlWithParams;
        if (aParams != null) {
            urlWithParams = String.format("%s?%s", aUrl, processGetParams(aParams));
        } else {
            urlWithParams = aUrl;
        }

        return okHttp(HttpMethod.GET, urlWithParams, aLastUpdate, aAdditionalAuthorizationParam, aListener);
    }

    /**
     * Short form used by every public post method, with lastUpdate and the extra authorization map
     * left null.
     */
    private  Call okHttpPost(final String aUrl, final Map<String, String> aParams,
                                final MOkHttpListener aListener) {
        return okHttpPost(aUrl, aParams, null, null, aListener);
    }

    private  Call okHttpPost(final String aUrl, final Map<String, String> aParams,
                                String aLastUpdate, Map<String, String> aAdditionalAuthorizationParam,
                                final MOkHttpListener aListener) {
        // The POST branch in okHttp builds the form body and checksum from aParams.
        return okHttp(HttpMethod.POST, aUrl, aParams, aLastUpdate, aAdditionalAuthorizationParam, aListener);
    }

    /**
     * Builds a query string in map order, with each pair followed by &. A null map gives an empty
     * string.
     */
    private String processGetParams(Map<String, String> aParamList) {
        String iParams = "";
        if (aParamList != null) {
            for (Map.Entry<String, String> entry : aParamList.entrySet()) {
                try {
                    String key = entry.getKey();
                    // Empty keys are skipped. A null key does not equal the empty string and is
                    // written as the text null.
                    if(!"".equals(key)){
                        String val = entry.getValue();
                        // A null value is sent as the literal text null, unlike the POST path,
                        // which drops such entries.
                        if (val == null) val = "null";
                        // Only the value is encoded. URLEncoder uses form encoding, so a space
                        // becomes + and & becomes %26, while keys go in as they are.
                        iParams += String.format("%s=%s&", key, URLEncoder.encode(val,"UTF-8"));
                    }
                } catch (UnsupportedEncodingException e) {
                    //do nothing
                }
            }
        }

        return iParams;
    }

    /**
     * Same query format as okHttpGet, for example url?s=KEY&g=7& from a signed map.
     */
    private String getSignedUrl(String aUrl, LinkedHashMap<String,String> aParamList) {
        return aUrl + "?" + this.processGetParams(aParamList);
    }

    /**
     * Adds device identifier entries to the given map in place and returns the same object, so the
     * caller's reference and the return value are one map. A null map is returned unchanged.
     */
    private LinkedHashMap<String,String> putLoginDeviceId(LinkedHashMap<String,String> aParams) {
        LinkedHashMap<String, String> params = aParams;

        try {
            if (params != null) {
                String sdid = CfgIsdk.did(mActivity);
                String duid = CfgIsdk.uuid();
                String dsn = CfgIsdk.dsn();
                String adid = CfgIsdk.setget_preference_str("", mActivity, CfgIsdk.get_id, "ad23r43id");

                params.put("did", sdid);
                params.put("duid", duid);
                params.put("dsn", dsn);
                params.put("adid", adid);

                // The sandbox key is present only when the flag is set. Otherwise it is absent,
                // not "0".
                if(CfgIsdk.f_is_sandbox){
                    String dsandbox = "1";
                    params.put("sandbox", dsandbox);
                }

                TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
                if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    // permission not granted; the reads below throw and are caught
                }
                // If these telephony reads throw, the catch below keeps the entries already added
                // and leaves out dimsi and dimei. A null return is put into the map, but okHttp's
                // null filter drops it from the body and checksum.
                String dimsi = telephonyManager.getSubscriberId();//Get SIM1 IMSI number
                params.put("dimsi",dimsi );

                String dimei = telephonyManager.getDeviceId();//Get SIM1 IMEI
                params.put("dimei",dimei );
            }
        } catch(Exception ex) {

        }
        return params;
    }

    /**
     * Adds s and g to the same map. LinkedHashMap keeps insertion order and each request method
     * calls this after its other puts, so s and g come last in both the body and the vr string. A
     * null map is returned as is.
     */
    private LinkedHashMap<String,String> signParams(LinkedHashMap<String,String> aParams) {
        LinkedHashMap<String, String> params = aParams;
        if (aParams != null) {
            params.put("s", StringResourceReader.getSdkKey(mActivity));
            params.put("g", StringResourceReader.getGameId(mActivity));
        }
        return params;
    }

    /**
     * Sends a=1 with u and p to the login endpoint, followed by device identifiers and the signing
     * entries.
     */
    public Call postGuestLoginRequest(final String aUsername, final String aPassword,
                                          BoilerplateAPI aBoilerplateApi, final MOkHttpListener aListener){

        LinkedHashMap<String,String> params = new LinkedHashMap<>();

        params.put("a", String.valueOf(1));
        params.put("u", aUsername);
        params.put("p", aPassword);

        params = putLoginDeviceId(params);
        params = signParams(params);

        return okHttpPost(CfgIsdk.strApiMaker(LOGIN_URL), params, aListener);
    }

    /**
     * Shares REGISTER_URL with the Google and registration flows. The a value, 2 here and 3 in the
     * Google method, tells the requests apart. ai, t, e and n carry the id, token, email and name.
     */
    public Call postFacebookLoginRequest(final String aFacebookId, final String aFacebookToken,
                                            final String aFullname, final String aEmail, final BoilerplateAPI aBoilerplateApi, final MOkHttpListener aListener){

        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        params.put("a", String.valueOf(2));
        params.put("ai", aFacebookId);
        params.put("t", aFacebookToken);
        params.put("e", aEmail);
        params.put("n", aFullname);

        params = putLoginDeviceId(params);
        params = signParams(params);

        return okHttpPost(CfgIsdk.strApiMaker(REGISTER_URL), params, aListener);
    }

    public Call postGoogleLoginRequest(final String aGoogleId, final String aGoogleToken,
                                          final String aFullname, final String aEmail, final BoilerplateAPI aBoilerplateApi, final MOkHttpListener aListener){

        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        params.put("a", String.valueOf(3));
        params.put("ai", aGoogleId);
        params.put("t", aGoogleToken);
        params.put("e", aEmail);
        params.put("n", aFullname);
        params = putLoginDeviceId(params);
        params = signParams(params);

        return okHttpPost(CfgIsdk.strApiMaker(REGISTER_URL), params, aListener);
    }

    /**
     * Reads aBoilerplateApi.referral_code directly, so a null aBoilerplateApi throws to the caller
     * before any request is built.
     */
    public Call postRegisterGarvitiaRequest(final String aUsername, final String aPassword, final String aEmail,
                                           final BoilerplateAPI aBoilerplateApi, final MOkHttpListener aListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        params.put("a", String.valueOf(1));
        params.put("u", aUsername);
        params.put("p", aPassword);
        params.put("e", aEmail);
        params.put("referral_code", aBoilerplateApi.referral_code);
        // A failed tracker lookup is swallowed and only leaves tracker out. A null result is
        // dropped later by okHttp.
        try {
            String tracker = CfgIsdk.setget_preference_str("", mActivity, CfgIsdk.get_id, "tracker_referrer_x2112");
            params.put("tracker", tracker);
        } catch (Exception er) {
        }

        params = putLoginDeviceId(params);
        params = signParams(params);

        return okHttpPost(CfgIsdk.strApiMaker(REGISTER_URL), params, aListener);
    }

    /**
     * Beyond a and pn, this registration relies entirely on the identifiers that putLoginDeviceId
     * adds.
     */
    public Call postRegisterPlayNowRequest(final MOkHttpListener aListener){

        LinkedHashMap<String,String> params = new LinkedHashMap<>();

        params.put("a", String.valueOf(1));
        params.put("pn", "1");

        params = putLoginDeviceId(params);
        params = signParams(params);

        return okHttpPost(CfgIsdk.strApiMaker(REGISTER_URL), params, aListener);
    }

    /**
     * Bind requests send the user id and token in the body as i and tk, on top of the stored tk
     * header from getHeaders. They do not add device identifiers.
     */
    public Call postBindGarvitiaRequest(final String aUserId, final String aToken,
                                       final String aUsername, final String aPassword, final String aEmail,
                                       final MOkHttpListener aListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        params.put("a", String.valueOf(1));
        params.put("i", aUserId);
        params.put("tk", aToken);
        params.put("u", aUsername);
        params.put("p", aPassword);
        params.put("e", aEmail);
        params = signParams(params);

        String url = CfgIsdk.strApiMaker(BIND_GARVITIA_ACCOUNT_URL);
        return okHttpPost(url, params, aListener);
    }

    /**
     * Same shape as the Google bind below, told apart by a=2 versus a=3 on BIND_ACCOUNT_URL.
     */
    public Call postBindFacebookRequest(final String aUserId, final String aToken,
                                        final String aFacebookId,
                                        final String aFacebookToken,
                                        final String aFullname, final String aEmail,
                                           final MOkHttpListener aListener) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        params.put("a", String.valueOf(2));
        params.put("i", aUserId);
        params.put("tk", aToken);
        params.put("ai", aFacebookId);
        params.put("t", aFacebookToken);
        params.put("e", aEmail);
        params.put("n", aFullname);
        params = signParams(params);

        return okHttpPost(CfgIsdk.strApiMaker(BIND_ACCOUNT_URL), params, aListener);
    }

    public Call postBindGoogleRequest(final String aUserId, final String aToken,
                                      final String aGoogleId, final String aGoogleToken,
                                      final String aFullname, final String aEmail, final MOkHttpListener aListener) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        params.put("a", String.valueOf(3));
        params.put("i", aUserId);
        params.put("tk", aToken);
        params.put("ai", aGoogleId);
        params.put("t", aGoogleToken);
        params.put("e", aEmail);
        params.put("n", aFullname);
        params = signParams(params);

        return okHttpPost(CfgIsdk.strApiMaker(BIND_ACCOUNT_URL), params, aListener);
    }

    /**
     * Unlike the bind and password requests, the read requests include device identifiers before
     * signing.
     */
    public Call postReadUserDataRequest(final String aUserId, final String aToken, final MOkHttpListener aListener){

        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        params.put("a", String.valueOf(1));
        params.put("i", aUserId);
        params.put("tk", aToken);

        params = putLoginDeviceId(params);
        params = signParams(params);

        return okHttpPost(CfgIsdk.strApiMaker(READ_USER_DATA), params, aListener);
    }

    public Call postReadUserPlayNowDataRequest(final String aUserId, final String aToken, final MOkHttpListener aListener){

        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        params.put("a", String.valueOf(1));
        params.put("i", aUserId);
        params.put("tk", aToken);

        params = putLoginDeviceId(params);
        params = signParams(params);

        return okHttpPost(CfgIsdk.strApiMaker(READ_USER_PLAYNOW_DATA), params, aListener);
    }

    /**
     * The old password goes in cp and the new one in np.
     */
    public Call postChangePasswordRequest(final String aUserId, final String aToken, final String aOldPassword,
                                             final String aNewPassword, final MOkHttpListener aListener){

        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        params.put("a", String.valueOf(1));
        params.put("i", aUserId);
        params.put("tk", aToken);
        params.put("np", aNewPassword);
        params.put("cp", aOldPassword);
        params = signParams(params);

        return okHttpPost(CfgIsdk.strApiMaker(CHANGE_PASSWORD_URL), params, aListener);
    }

    /**
     * Needs only the email. A null email is dropped, so the body then carries just a, s and g.
     */
    public Call postForgotPasswordRequest(final String aEmail, final MOkHttpListener aListener){

        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        params.put("a", String.valueOf(1));
        params.put("e", aEmail);
        params = signParams(params);

        return okHttpPost(CfgIsdk.strApiMaker(FORGOT_PASSWORD_URL), params, aListener);
    }

    /**
     * Sends the user id and token with signing entries only, without device identifiers.
     */
    public Call postLogoutRequest(final String aUserId, final String aToken, final MOkHttpListener aListener){

        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        params.put("a", String.valueOf(1));
        params.put("i", aUserId);
        params.put("tk", aToken);
        params = signParams(params);

        return okHttpPost(CfgIsdk.strApiMaker(LOGOUT_URL), params, aListener);
    }

    /**
     * The only POST request here that is not passed through signParams. It carries neither s nor
     * g, and its vr covers just these three entries.
     */
    public Call postTrackerCampaignRequest(final String aTracker, final String aDeviceIdAndroid,
                                               final String aDeviceIdTelephony, final MOkHttpListener aListener){

        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        params.put("tracker", aTracker);
        params.put("device_id_android", aDeviceIdAndroid);
        params.put("device_id_telephony", aDeviceIdTelephony);

        ILog.d(TAG, "aTracker - " + aTracker);
        return okHttpPost(CfgIsdk.strApiMaker(CAMPAIGN_TRACKING_URL), params, aListener);
    }

    /**
     * Every profile field is put as given. Null arguments are dropped by okHttp, so a partial
     * update sends only the non-null fields.
     */
    public Call postUpdateProfileRequest(final String aUserId, final String aUsername,
                                         final String aFullname, final String aEmail,
                                         final String aPhoneNumber, final String aGender,
                                         final String aCity, final String aBirthdate,
                                         final String aQuestion, final String aQuestionAnswer,
                                         final MOkHttpListener aListener){

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("a", String.valueOf(1));
        params.put("i", aUserId);
        params.put("u", aUsername);
        params.put("n", aFullname);
        params.put("e", aEmail);
        params.put("ph", aPhoneNumber);
        params.put("gd", aGender);
        params.put("ct", aCity);
        params.put("bd", aBirthdate);
        params.put("q", aQuestion);
        params.put("qa", aQuestionAnswer);
        params = signParams(params);

        CfgIsdk.LogCfgIsdk("postUpdateProfileRequest UPDATE_PROFILE_URL " +  CfgIsdk.strApiMaker(UPDATE_PROFILE_URL));

        return okHttpPost(CfgIsdk.strApiMaker(UPDATE_PROFILE_URL), params, aListener);
    }

    /**
     * Order details are added only when aBoilerplateMain is non-null, and any null fields among
     * them are then dropped by okHttp's filter.
     */
    public Call postLoadVendorRequest(final String aUserId, final String aGoodsId,
                                         final String aCharacterLevel,
                                         BoilerplateMain aBoilerplateMain, final MOkHttpListener aListener){

        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        params.put("a", String.valueOf(1));
        params.put("i", aUserId);
        params.put("gi", aGoodsId);
        params.put("cl", aCharacterLevel);

        if(aBoilerplateMain != null){
            params.put("oi", aBoilerplateMain.sGameOrderId);
            params.put("si", aBoilerplateMain.sServerId);
            params.put("sn", aBoilerplateMain.sServerName);
            params.put("ci", aBoilerplateMain.sCharacterId);
            params.put("ig", aBoilerplateMain.sInGameName);
            params.put("gn", aBoilerplateMain.sGoodsName);
        }

        params = putLoginDeviceId(params);
        params = signParams(params);

        return okHttpPost(CfgIsdk.strApiMaker(LOAD_VENDOR_URL), params, aListener);
    }

    /**
     * Loads in-app items for one vendor, signed but without device identifiers.
     */
    public Call postLoadInAppRequest(final String aUserId, final String aVendorId, final MOkHttpListener aListener){

        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        params.put("a", String.valueOf(1));
        params.put("i", aUserId);
        params.put("vd", aVendorId);

        params = signParams(params);

        return okHttpPost(CfgIsdk.strApiMaker(LOAD_IN_APP_URL), params, aListener);
    }

    /**
     * Sends the purchase record: the game order, character and goods fields plus vendor, SKU,
     * order id, purchase token and date. r is added from aBoilerplateMain when it is given.
     */
    public Call postPaymentRequest(final String aUserId, final String aGameOrderId,
                                      final String aServerId, final String aServerName,
                                      final String aCharacterLevel, final String aCharacterId,
                                      final String aInGameName, final String aGoodsId,
                                      final String aGoodsName, final String aCustomParameters,
                                      final String aVendorId, final String aSku,
                                      final String aOrderId, final String aPurchaseToken, final String aPurchaseDate,
                                      BoilerplateMain aBoilerplateMain, final MOkHttpListener aListener){

        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        params.put("a", String.valueOf(1));
        params.put("i", aUserId);
        params.put("oi", aGameOrderId);
        params.put("si", aServerId);
        params.put("sn", aServerName);
        params.put("cl", aCharacterLevel);
        params.put("ci", aCharacterId);
        params.put("ig", aInGameName);
        params.put("gi", aGoodsId);
        params.put("gn", aGoodsName);
        params.put("cp", aCustomParameters);
        params.put("vd", aVendorId);
        params.put("gc", aSku);
        params.put("pd", aPurchaseDate);
        params.put("go", aOrderId);
        params.put("pt", aPurchaseToken);

        if (aBoilerplateMain !=null){
            params.put("r", aBoilerplateMain.sReference);
            CfgIsdk.LogCfgIsdk("rf ppr  BoilerplateMain_.sReference "+aBoilerplateMain.sReference);
        }


        params = signParams(params);

        ILog.d(TAG, "Topup::Pending Payment: " + params);

         String url =PAYMENT_URL;
        // Switches to PAYMENT_ADS when isURLAds is exactly "1". A non-null aBoilerplateMain with a
        // null isURLAds throws here, because equals is called on the field.
        if(aBoilerplateMain!=null && aBoilerplateMain.isURLAds.equals("1")){
            url = PAYMENT_ADS;
        }

        Call call = null;
        // In payment test mode no network call happens. The listener is called at once on the
        // calling thread with code 0 and a fixed JSON body, and null is returned, so aListener
        // must be non-null in that mode.
        if(CfgIsdk.f_pay_test){
            CfgIsdk.LogCfgIsdk("testing mode True ");
            CfgIsdk.LogCfgIsdk("PAYMENT_URL "+CfgIsdk.strApiMaker(url));
            CfgIsdk.LogCfgIsdk("params  "+params);
            String result = "{\"s\":1,\"c\":0,\"id\":\"201812041759373762\",\"pesan\":\"testing doang\"}";
            CfgIsdk.LogCfgIsdk("result test  "+result);
            aListener.OnOkComplete(0, result.getBytes());

        }else{
              call = okHttpPost(CfgIsdk.strApiMaker(url), params, aListener);

        }
        return call;
    }

    /**
     * Unlike most requests this one has no a entry. The body holds the user, date, gateway,
     * currency, server, name, order and amount fields plus s and g.
     */
    public Call postTransactionLog(final String aUserId, final String aDatetime,
                                   final String aPaymentGateway, final String aCurrency,
                                   final String aServerId, final String aInGameName,
                                   final String aOrderId, final String aTotalAmount, final MOkHttpListener aListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("i", aUserId);

        params.put("dt", aDatetime);
        params.put("gt", aPaymentGateway);
        params.put("cr", aCurrency);
        params.put("sv", aServerId);
        params.put("ig", aInGameName);
        params.put("oi", aOrderId);
        params.put("ta", aTotalAmount);

        params = signParams(params);

        return okHttpPost(CfgIsdk.strApiMaker(LOG_TRANSACTION_URL), params, aListener);
    }

    /* [] Device Update - params user_id, firebase_token, device_id, device_model, device_brand,
  *         os_type, mcc, mnc, imsi, signature
  */
    public Call postDeviceUpdate(final String aUserId, final String aFirebaseToken,
                                 final String aDeviceId, final String aDeviceModel,
                                 final String aDeviceBrand, final String aOSType,
                                 final String aMobileCountryCode, final String aMobileNetworkCode,
                                 final String aIMSI , final MOkHttpListener aListener) {
        LinkedHashMap<String,String> params = new LinkedHashMap<String,String>();

        params.put("i", aUserId);
        params.put("f", aFirebaseToken);
        // Optional fields are put only when non-null. A null put would also be dropped by okHttp,
        // so either way the key stays out of the body and the checksum.
        if(aDeviceId != null)
            params.put("di", aDeviceId);
        params.put("dm", aDeviceModel);
        params.put("db", aDeviceBrand);
        params.put("o", aOSType);
        if(aMobileCountryCode != null)
            params.put("mc", aMobileCountryCode);
        if(aMobileNetworkCode != null)
            params.put("mn", aMobileNetworkCode);
        if (aIMSI != null)
            params.put("im", aIMSI);

        params = signParams(params);

        return okHttpPost(CfgIsdk.strApiMaker(DEVICE_UPDATE_URL), params, aListener);
    }


    /**
     * Signed log of an ad view, keyed by user, push token, ad id and image URL.
     */
    public Call postAdsTrackingLog(final String aUserId, final String aFirebaseToken,
                                   final String aAdsId,
                                   final String aImageUrl, final MOkHttpListener aListener) {
        LinkedHashMap<String,String> params = new LinkedHashMap<String,String>();

        params.put("i", aUserId);
        params.put("f", aFirebaseToken);
        params.put("ia", aAdsId);
        params.put("im", aImageUrl);

        params = signParams(params);

        return okHttpPost(CfgIsdk.strApiMaker(LOG_ADS_TRACKING_URL), params, aListener);
    }

    /**
     * Plain GET of the given absolute URL. It has no body and no vr header, but it still carries
     * the version and stored token headers from getHeaders, and the listener receives the raw
     * response bytes.
     */
    public Call getImageRequestPckg(final String aUrl, final MOkHttpListener aListener){

        return okHttpGet(aUrl, aListener);
    }


    /*-----------------------------------------  App UI v2.3-------------------------------------------*/

    public static String getEulaUrl(Activity aActivity) {
        // Builds the web path followed by a slash and the game id. EULA and customer service use
        // strApiMakerWebview, while the event page uses strApiMaker.
        StringBuilder sb = new StringBuilder(CfgIsdk.strApiMakerWebview(EULA_URL));
        sb.append("/").append(StringResourceReader.getGameId(aActivity));
        return sb.toString();
    }

    public static String getEventUrl(Activity aActivity) {
        StringBuilder sb = new StringBuilder(CfgIsdk.strApiMaker(EVENT_URL));
        sb.append("/").append(StringResourceReader.getGameId(aActivity));
        return sb.toString();
    }

    public static String getCustomerServiceUrl(Activity aActivity) {
        StringBuilder sb = new StringBuilder(CfgIsdk.strApiMakerWebview(CUSTOMER_SERVICE_URL));
        sb.append("/").append(StringResourceReader.getGameId(aActivity));
        return sb.toString();
    }

    public static String getWebPaymentUrl(Activity aActivity,
                                          String aOrderId, String aServerId, String aServerName,
                                          String aCharacterLevel, String aCharacterId, String aCharacterName,
                                          String aGoodsId, String aGoodsName, String aCustomParameters,
                                          String aVendorId) {
        // Values are percent-encoded with Uri.encode, which writes a space as %20 rather than the
        // + that processGetParams produces. g and i are appended without encoding, and the
        // parameter order is fixed.
        StringBuilder sb = new StringBuilder(CfgIsdk.strApiMakerWebview(WEB_PAYMENT_URL));

        sb.append("?");
        sb.append("g=" + StringResourceReader.getGameId(aActivity)).append("&");
        sb.append("i=" + SharedPreferencesManager.getInstance(aActivity).getLastUserId()).append("&");

        sb.append("oi=" + Uri.encode(aOrderId)).append("&");
        sb.append("si=" + Uri.encode(aServerId)).append("&");
        sb.append("sn=" + Uri.encode(aServerName)).append("&");
        sb.append("cl=" + Uri.encode(aCharacterLevel)).append("&");
        sb.append("ci=" + Uri.encode(aCharacterId)).append("&");
        sb.append("ig=" + Uri.encode(aCharacterName)).append("&");
        sb.append("gi=" + Uri.encode(aGoodsId)).append("&");
        sb.append("gn=" + Uri.encode(aGoodsName)).append("&");
        sb.append("cp=" + Uri.encode(aCustomParameters)).append("&");
        sb.append("vi=" + Uri.encode(aVendorId));

        return sb.toString();
    }
}
