// Stand-in for the phone maker's game-center SDK answer callback: a result message, or a message
// and a code.
package com.nearme.game.sdk.callback;

public interface ApiCallback {
    void onSuccess(String resultMsg);

    void onFailure(String resultMsg, int resultCode);
}
