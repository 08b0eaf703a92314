// Stand-in for the Facebook SDK's settings (only what the SDK calls): the debug-log switch, which
// has nothing to switch here since the stand-in writes no debug log.
package com.facebook;

public final class FacebookSdk {
    public static void setIsDebugEnabled(boolean enabled) {
    }
}
