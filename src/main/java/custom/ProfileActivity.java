/*
 * Hosts the profile screen in the same login layout, using a NavigationController and a
 * ProfileViewController that reports back to this activity. On authentication or an activity
 * result it closes itself first, then forwards the result to the static listeners in Garvitia.
 * Setup errors close the screen. The forwarding calls are not wrapped, so those static listeners
 * must be set before results arrive.
 */
package custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.controller.NavigationController;
import com.garvitia.android.controller.ProfileViewController;
import com.garvitia.android.controller.listener.AuthenticationListener;
import com.garvitia.android.controller.listener.TopupListener;
import com.garvitia.android.model.Account;
import com.garvitia.android.model.Payment;

/**
 * Hosts the profile controller and forwards authentication and activity results to Garvitia's
 * static listeners.
 */
public class ProfileActivity extends Activity implements AuthenticationListener, TopupListener, InterfaceExit {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int xml_layout = R.layout.activity_login;
            setContentView(xml_layout);

            // Kept local, unlike the login screen's field, because nothing here uses it after
            // setup.
            NavigationController nav = new NavigationController(this);
            ProfileViewController viewController = new ProfileViewController(this);
            viewController.InterfaceExit_ = this;
            viewController.init();
            nav.pushViewController(viewController);

        } catch (Exception e) {
            onBackPressed();
        }

    }

    public static void startActivity(Context Activity_, BoilerplateMain BoilerplateMain_) {
        Intent i = new Intent(Activity_, ProfileActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Activity_.startActivity(i);
    }

    @Override
    public void onAuthenticated(int aErrorCode, Account aAccount) {
        Log.v("/b/", "MA32f2 ProfileActivity onAuthenticated");
        // Closing first does not stop the forwards below, because onBackPressed only starts
        // finishing the activity.
        onExitActivity();
        // Both static listeners are called without null checks; if the first throws, the second is
        // never called.
        Garvitia.AuthenticationListener_.onAuthenticated(aErrorCode, aAccount);
        Garvitia.InterfaceActivityRemote_.onAuthenticatedSdk(aErrorCode, aAccount);
    }

    @Override
    public void onTopupComplete(int aErrorCode, Payment aPayment) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        onExitActivity();
        // Forwarded with the original request code, result code and intent, after the close has
        // started.
        Garvitia.InterfaceActivityRemote_.onActivityResultSdk(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressedReset() {

    }

    @Override
    public void onCreateExit() {
    }

    @Override
    public void activityClose() {

    }

    @Override
    public void onExitActivity() {

        Runnable Runnable_ = new Runnable() {
            @Override
            public void run() {
                try {
                    // The direct run presses back; the posted run then finds the activity
                    // finishing and does nothing.
                    if (!isFinishing()) onBackPressed();
                } catch (Exception e) {

                }

            }
        };
        // Runs the close both posted and immediately
        Handler mHandler = new Handler();
        mHandler.post(Runnable_);
        // The direct run closes the screen at once. The posted copy runs later on this thread's
        // looper and presses back only if the screen is not closing by then.
        Runnable_.run();

    }
}
