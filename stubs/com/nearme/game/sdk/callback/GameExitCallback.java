// Stand-in for the phone maker's game-center SDK exit callback: called when the player leaves.
package com.nearme.game.sdk.callback;

public interface GameExitCallback {
    void exitGame();
}
