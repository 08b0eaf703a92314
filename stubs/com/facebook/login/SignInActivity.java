// Stand-in for the Facebook login screen. It signs in the device's own user without asking:
// the user id comes from the device (ANDROID_ID and the build fingerprint), the name from the
// device's maker and model, the location from its locale; a new token is issued unless the
// caller's session token is passed in. It answers RESULT_OK with the token and the profile.
// Declare it in the manifest where the login runs on a device.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

public class SignInActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_TOKEN = "token";
    static final String EXTRA_PROFILE = "profile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String id = Long.toString(UUID.nameUUIDFromBytes(("facebook:" + androidId + ":" + Build.FINGERPRINT)
                .getBytes()).getMostSignificantBits() & Long.MAX_VALUE);
        String token = getIntent().getStringExtra(EXTRA_TOKEN);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        ArrayList<String> permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);

        try {
            JSONObject profile = new JSONObject();
            profile.put("id", id);
            profile.put("name", Build.MANUFACTURER + " " + Build.MODEL);
            if (permissions != null && permissions.contains("email")) {
                profile.put("email", id + "@facebook.example");
            }
            profile.put("location", new JSONObject().put("name", Locale.getDefault().getDisplayCountry()));

            setResult(RESULT_OK, new Intent()
                    .putExtra(EXTRA_TOKEN, token)
                    .putExtra(EXTRA_PROFILE, profile.toString()));
        } catch (JSONException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
