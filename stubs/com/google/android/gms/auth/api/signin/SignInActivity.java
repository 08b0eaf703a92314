// Stand-in for Google's sign-in screen. It signs in the device's own user without asking: the
// account id comes from the device (ANDROID_ID and the build fingerprint), the display name from
// the device's maker and model; a new id token is issued for the asked server client id, and the
// e-mail is given only when asked for. It answers RESULT_OK with the account.
// Declare it in the manifest where the sign-in runs on a device.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import java.util.UUID;

public class SignInActivity extends Activity {
    static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";
    static final String EXTRA_REQUEST_EMAIL = "request_email";
    static final String EXTRA_ID = "id";
    static final String EXTRA_ID_TOKEN = "id_token";
    static final String EXTRA_EMAIL = "email";
    static final String EXTRA_DISPLAY_NAME = "display_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String id = Long.toString(UUID.nameUUIDFromBytes(("google:" + androidId + ":" + Build.FINGERPRINT)
                .getBytes()).getMostSignificantBits() & Long.MAX_VALUE);
        String serverClientId = getIntent().getStringExtra(EXTRA_SERVER_CLIENT_ID);

        Intent data = new Intent()
                .putExtra(EXTRA_ID, id)
                .putExtra(EXTRA_DISPLAY_NAME, Build.MANUFACTURER + " " + Build.MODEL);
        if (serverClientId != null) {
            data.putExtra(EXTRA_ID_TOKEN, serverClientId + "." + UUID.randomUUID().toString().replace("-", ""));
        }
        if (getIntent().getBooleanExtra(EXTRA_REQUEST_EMAIL, false)) {
            data.putExtra(EXTRA_EMAIL, id + "@google.example");
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
