// Stand-in for the phone maker's game-center SDK (store sign-in and store pay). There is no store
// app here: the signed-in store user is the device itself (its ANDROID_ID is the ssoid; a device
// without one has no store account), each login makes a new token, and every payment answers
// unpaid (onFailure with code 1004).
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class GameCenterSDK {

    private static final String TAG = "GameCenterSDK";
    private static final int CODE_NOT_SIGNED_IN = 1001;
    private static final int CODE_PAY_FAILED = 1004;
    private static GameCenterSDK sInstance = null;

    private String mSsoid = null;
    private String mToken = null;

    public static void init(String appSecret, Context context) {
        sInstance = new GameCenterSDK();
        Log.d(TAG, "init for " + context.getPackageName());
    }

    public static GameCenterSDK getInstance() {
        return sInstance;
    }

    public void doLogin(Context context, ApiCallback callback) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(deviceId)) {
            callback.onFailure("login failed: no store account on this device", CODE_NOT_SIGNED_IN);
            return;
        }
        mSsoid = deviceId;
        mToken = UUID.randomUUID().toString();
        callback.onSuccess("login success");
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        if (mToken == null) {
            callback.onFailure("not signed in", CODE_NOT_SIGNED_IN);
            return;
        }
        try {
            callback.onSuccess(new JSONObject().put("token", mToken).put("ssoid", mSsoid).toString());
        } catch (JSONException e) {
            callback.onFailure(e.toString(), CODE_NOT_SIGNED_IN);
        }
    }

    public void doGetUserInfo(ReqUserInfoParam param, ApiCallback callback) {
        if (mToken == null || !mToken.equals(param.getToken()) || !mSsoid.equals(param.getSsoid())) {
            callback.onFailure("token or ssoid not valid", CODE_NOT_SIGNED_IN);
            return;
        }
        try {
            callback.onSuccess(new JSONObject().put("ssoid", mSsoid).put("userName", "player_" + mSsoid).toString());
        } catch (JSONException e) {
            callback.onFailure(e.toString(), CODE_NOT_SIGNED_IN);
        }
    }

    public void doPay(Context context, PayInfo payInfo, ApiCallback callback) {
        Log.d(TAG, "doPay order " + payInfo.getOrder() + " amount " + payInfo.getAmount());
        if (TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))) {
            callback.onFailure("no store account on this device", CODE_NOT_SIGNED_IN);
        } else {
            callback.onFailure("payment not completed", CODE_PAY_FAILED);
        }
    }

    /** No store exit dialog here: the player's choice to leave goes straight to the game. */
    public void onExit(Activity activity, GameExitCallback callback) {
        callback.exitGame();
    }
}
