// Stand-in for the Facebook SDK's LoginManager. logInWithReadPermissions starts the sign-in
// screen (SignInActivity) for a result; the host activity passes that result to the
// CallbackManager given to registerCallback, which reports it to the FacebookCallback.
// A session stays until logOut, and a new login within it keeps its token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    static final int REQUEST_CODE = 0xFB00;

    private static LoginManager instance;

    private AccessToken currentToken;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                    return;
                }
                String token = data == null ? null : data.getStringExtra(SignInActivity.EXTRA_TOKEN);
                String profile = data == null ? null : data.getStringExtra(SignInActivity.EXTRA_PROFILE);
                if (resultCode != Activity.RESULT_OK || token == null || profile == null) {
                    callback.onError(new FacebookException("Facebook login failed"));
                    return;
                }
                try {
                    JSONObject profileJson = new JSONObject(profile);
                    // The token is kept only in this singleton's field; the real SDK also makes it
                    // the app-wide current access token.
                    currentToken = new AccessToken(token, profileJson.getString("id"));
                    callback.onSuccess(new LoginResult(currentToken, profileJson));
                } catch (org.json.JSONException e) {
                    callback.onError(new FacebookException(e.getMessage()));
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, SignInActivity.class);
        intent.putStringArrayListExtra(SignInActivity.EXTRA_PERMISSIONS, new ArrayList<String>(permissions));
        if (currentToken != null) {
            intent.putExtra(SignInActivity.EXTRA_TOKEN, currentToken.getToken());
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Only this manager's field is cleared; the real logOut also clears the current access token
     * and profile.
     */
    public void logOut() {
        currentToken = null;
    }
}
