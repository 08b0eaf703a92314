// Stand-in for the Facebook SDK's settings (only what the SDK calls): the debug-log switch.
package com.facebook;

public final class FacebookSdk {
    private static boolean debugEnabled;

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }
}
