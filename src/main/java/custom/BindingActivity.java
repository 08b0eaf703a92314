/*
 * Hosts the account-binding flow in a full-screen activity. onCreate builds a NavigationController
 * in activity mode and pushes a ChooseBindAccountViewController onto it. This activity registers
 * itself as that controller's InterfaceExit. Authentication and activity results are forwarded to
 * Garvitia.InterfaceActivityRemote_, which must already be set because neither call checks it for
 * null. After authentication, the screen closes through onExitActivity.
 */
package custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.controller.ChooseBindAccountViewController;
import com.garvitia.android.controller.NavigationController;
import com.garvitia.android.controller.listener.AuthenticationListener;
import com.garvitia.android.controller.listener.TopupListener;
import com.garvitia.android.model.Account;
import com.garvitia.android.model.Payment;

public class BindingActivity extends Activity implements AuthenticationListener,
        TopupListener, InterfaceExit {

    /**
     * This fixed name is handed to the bind controller as its flag.
     */
    public static final String getClassName_() {
        return "BindingActivity";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CfgIsdk.LogCfgIsdk("A77yd onCreate LoginActivity");
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int xml_layout = R.layout.activity_login;
            if (CfgIsdk.f_russian_translation_ifun) {
                xml_layout = R.layout.activity_login;
            }
            setContentView(xml_layout);
            if (CfgIsdk.f_login_activity) {
            }

            nav = new NavigationController(this);
            // The controller gets its name and this activity as its exit hook before init, so both
            // are in place before it is pushed and shown.
            nav.is_activity_mode = true;
            ChooseBindAccountViewController bindAccountViewController = new ChooseBindAccountViewController(this);
            bindAccountViewController.flag = getClassName_();
            bindAccountViewController.InterfaceExit_ = this;
            bindAccountViewController.init();
            nav.pushViewController(bindAccountViewController);
        } catch (Exception e) {
            // Any failure while building the screen closes it at once.
            onBackPressed();
        }
    }


    /**
     * Null until onCreate builds it, which is why onActivityResult checks it before closing the
     * loading view.
     */
    NavigationController nav;

    /**
     * Starts the binding screen in a new task.
     *
     * @param context
     */
    public static void startActivity(Context context, BoilerplateMain boilerplateMain) {
        // The intent carries no extras. NEW_TASK is what allows a plain Context, not just an
        // Activity, to start it.
        Intent intent = new Intent(context, BindingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public void onAuthenticated(int aErrorCode, Account aAccount) {
        CfgIsdk.LogCfgIsdk("A77yd onAuthenticated BN LoginActivity " + Garvitia.InterfaceActivityRemote_);
        // Results are handed to the remote interface first, then the screen closes.
        Garvitia.InterfaceActivityRemote_.onAuthenticatedSdk(aErrorCode, aAccount);
        onExitActivity();
    }

    @Override
    public void onTopupComplete(int aErrorCode, Payment aPayment) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CfgIsdk.LogCfgIsdk("A77yd onActivityResult LoginActivity " + requestCode + " xresultCode " + resultCode);
        try {
            // A failure while closing the loading view is swallowed, so the result is still
            // forwarded below.
            if (nav != null)
                nav.closeLoading();
        } catch (Exception ex2) {
        }
        Garvitia.InterfaceActivityRemote_.onActivityResultSdk(requestCode, resultCode, data);
    }

    @Override
    public void onExitActivity() {
        Runnable r = new Runnable() {
            public void run() {
                try {
                    // the posted copy finds the screen already closing unless the direct run failed
                    if (!isFinishing()) onBackPressed();
                } catch (Exception e) {
                }
            }
        };
        // The Handler is bound to the calling thread's Looper. Its posted run therefore happens
        // only after the direct r.run() below has already called onBackPressed.
        Handler mHandler = new Handler();
        mHandler.post(r);
        r.run();
    }

    @Override
    public void onCreateExit() {

    }

    @Override
    public void onBackPressedReset() {
    }

    @Override
    public void activityClose() {

    }
}
