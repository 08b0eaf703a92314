// Stand-in for the JS game engine's base activity. There is no GL view or script engine here: the
// activity's content is a full-screen FrameLayout (mFrameLayout) for the game's own views, work for
// the GL thread runs on the UI thread, and the audio switch is kept in audioEnabled (and logged).
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    private static final String TAG = "Cocos2dxActivity";
    private static Context sContext = null;

    protected FrameLayout mFrameLayout = null;
    public boolean audioEnabled = true;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mFrameLayout = new FrameLayout(this);
        mFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mFrameLayout);
    }

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public void setAudioState(boolean enabled) {
        audioEnabled = enabled;
        Log.d(TAG, "audio " + (enabled ? "on" : "off"));
    }
}
