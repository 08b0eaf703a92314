package custom;

import android.content.Intent;
import android.content.res.Configuration;

import com.garvitia.android.model.Account;
import com.garvitia.android.model.Payment;

/** What the host activity hands the SDK so that screens of their own can report back to it. */
public interface InterfaceActivityRemote {
    void onStartSdk();

    void onStopSdk();

    void onBackPressedSdk();

    void onConfigurationChangedSdk(Configuration aNewConfig);

    void onDestroySdk();

    void onAuthenticatedSdk(int aErrorCode, Account aAccount);

    void onTopupCompleteSdk(int aErrorCode, Payment aPayment);

    void onRequestPermissionsResultSdk(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResultSdk(int requestCode, int resultCode, Intent data);
}
