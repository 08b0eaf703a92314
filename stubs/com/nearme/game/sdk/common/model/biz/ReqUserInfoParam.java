// Stand-in for the phone maker's game-center SDK user-info request: the signed-in token and ssoid.
package com.nearme.game.sdk.common.model.biz;

public class ReqUserInfoParam {

    private final String mToken;
    private final String mSsoid;

    public ReqUserInfoParam(String token, String ssoid) {
        mToken = token;
        mSsoid = ssoid;
    }

    public String getToken() {
        return mToken;
    }

    public String getSsoid() {
        return mSsoid;
    }
}
