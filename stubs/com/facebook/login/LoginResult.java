// Stand-in for the Facebook SDK's login result: the access token and the signed-in user's
// profile as granted (JSON: id, name, email when the "email" permission was asked, location).
package com.facebook.login;

import com.facebook.AccessToken;

import org.json.JSONObject;

public class LoginResult {
    private final AccessToken accessToken;
    private final JSONObject profile;

    LoginResult(AccessToken accessToken, JSONObject profile) {
        this.accessToken = accessToken;
        this.profile = profile;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public JSONObject getProfile() {
        return profile;
    }
}
