// Stand-in for the ironSource integration checker: logs whether the app holds the permissions the
// ad SDK needs.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

public class IntegrationHelper {

    private static final String TAG = "IntegrationHelper";
    private static final String[] PERMISSIONS = {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"};

    public static void validateIntegration(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        for (String permission : PERMISSIONS) {
            boolean granted = pm.checkPermission(permission, activity.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            Log.i(TAG, permission + (granted ? " - VERIFIED" : " - MISSING"));
        }
    }
}
