// Stand-in for the Adjust attribution SDK. Nothing leaves the device: once onCreate has been given
// a config, each tracked event's token is kept, in order, in the public list trackedEvents (so a
// test can read it) and logged; events tracked before onCreate are dropped, as nothing is set up.
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Adjust {

    private static final String TAG = "Adjust";
    private static AdjustConfig sConfig = null;

    public static final List<String> trackedEvents = Collections.synchronizedList(new ArrayList<String>());

    public static void onCreate(AdjustConfig config) {
        sConfig = config;
        log("started, app token " + config.appToken + ", environment " + config.environment);
    }

    public static void trackEvent(AdjustEvent event) {
        if (sConfig == null) {
            Log.e(TAG, "not started, event " + event.eventToken + " dropped");
            return;
        }
        trackedEvents.add(event.eventToken);
        log("event " + event.eventToken + " tracked");
    }

    public static void onResume() {
        log("session resumed");
    }

    public static void onPause() {
        log("session paused");
    }

    private static void log(String message) {
        if (sConfig != null && sConfig.logLevel == LogLevel.VERBOSE) {
            Log.v(TAG, message);
        }
    }
}
