/*
 * Shows one screen at a time in a single container, with mCurrent tracking which screen is up.
 * Fragments get the shared mHost, which carries mNavigator and mLoginListener. They move between
 * screens by calling back with a flag string and report logins to the listener. Create-account and
 * forgot-password run on a NavigationController made on first need. That controller gets the back
 * key first and also receives activity results.
 */
package custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.controller.CreateGarvitiaViewController;
import com.garvitia.android.controller.ForgotPasswordViewController;
import com.garvitia.android.controller.NavigationController;
import com.garvitia.android.controller.ViewController;
import com.garvitia.android.controller.listener.AuthenticationListener;
import com.garvitia.android.manager.AccountManager;
import com.garvitia.android.manager.listener.LoginListener;
import com.garvitia.android.model.Account;

/**
 * The auto-register screens: the terms (once), then "continue as" the player logged in before,
 * or a switch to another account. With the white-register theme it starts at the ways in;
 * after a refused forced login it starts at the account switch. A login made here is handed to
 * Garvitia.InterfaceActivityRemote_ and closes the screen.
 */
public class AutoRegisterActivity extends FragmentActivity {
    /**
     * Both start as empty text, so the equals and isEmpty checks below never meet null.
     */
    private String isAutoRegisterTheme = "";
    private String isAutoRegisterLogin = "";
    private Fragment mCurrent;
    private NavigationController mNavigation;
    /**
     * Built with the activity; its two fields are filled in onCreate before any fragment receives
     * it.
     */
    private final BoilerplateFragment mHost = new BoilerplateFragment();

    /**
     * With a null BoilerplateMain no extras are added, and onCreate keeps the empty defaults.
     */
    public static void startActivity(Activity Activity_, BoilerplateMain BoilerplateMain_) {
        Intent i = new Intent(Activity_, AutoRegisterActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (BoilerplateMain_ != null) {
            i.putExtra("isAutoRegisterTheme", BoilerplateMain_.isAutoRegisterTheme);
            i.putExtra("isAutoRegisterLogin", BoilerplateMain_.isAutoRegisterLogin);
        }
        Activity_.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the fragments hold this activity, so they are made anew rather than restored
        super.onCreate(null);
        setContentView(R.layout.activity_auto_register);
        if (getIntent().getStringExtra("isAutoRegisterTheme") != null) {
            isAutoRegisterTheme = getIntent().getStringExtra("isAutoRegisterTheme");
        }
        if (getIntent().getStringExtra("isAutoRegisterLogin") != null) {
            isAutoRegisterLogin = getIntent().getStringExtra("isAutoRegisterLogin");
        }
        // These are set before the first fragment is built, because initv2 receives mHost.
        mHost.InterfaceCallbackSdk_ = mNavigator;
        mHost.LoginListener_ = mLoginListener;

        // The terms show unless the stored value is exactly "1". When nothing is stored, the empty
        // default also leads to the terms.
        String agreed = CfgIsdk.setget_preference_str("", this, CfgIsdk.get_id, "agree" + "523f33btn");
        if (agreed.equals("1")) {
            showStart(true);
        } else {
            show(FragmentTnc.initv2(this, mHost));
        }
    }

    /** The screen after the terms. */
    private void showStart(boolean isTimer) {
        // The theme is checked first, so theme "1" with a non-empty login still opens the main
        // login screen.
        if (isAutoRegisterTheme.equals("1")) {
            showMainLoginSDK();
        } else if (!TextUtils.isEmpty(isAutoRegisterLogin)) {
            showSwitchAccount(true);
        } else {
            showLoginContinue(isTimer);
        }
    }

    /**
     * Stops the outgoing continue screen's countdown before replacing it. commitAllowingStateLoss
     * lets a switch made after the state is saved go through instead of throwing; no saved state
     * is restored anyway.
     */
    private void show(Fragment fragment) {
        if (mCurrent instanceof FragmentLoginContinue) {
            ((FragmentLoginContinue) mCurrent).btn_continue_timer_stop();
        }
        mCurrent = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.auto_register_container, fragment)
                .commitAllowingStateLoss();
    }

    private void showLoginContinue(boolean isTimer) {
        final FragmentLoginContinue fragment = FragmentLoginContinue.initv2(this, mHost);
        show(fragment);
        if (isTimer) {
            // the countdown starts once the fragment's view is there
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Skipped if another screen replaced this one, or the activity began closing,
                    // before the posted run.
                    if (mCurrent == fragment && !isFinishing()) fragment.btn_continue_timer();
                }
            });
        }
    }

    private void showSwitchAccount(boolean isBackExit) {
        FragmentSwitchAccount fragment = FragmentSwitchAccount.initv2(this, mHost);
        // Read later by showLoginGarvitia to decide where that screen's back leads.
        fragment.isBackExit = isBackExit;
        show(fragment);
    }

    private void showMainLoginSDK() {
        FragmentMainLoginSDK fragment = FragmentMainLoginSDK.init(this);
        // These two fragments take the callbacks as fields rather than through mHost.
        fragment.InterfaceCallbackSdk_root = mHost.InterfaceCallbackSdk_;
        fragment.LoginListener_root = mHost.LoginListener_;
        show(fragment);
    }

    private void showLoginGarvitia(String flag2) {
        FragmentLoginGarvitia fragment = FragmentLoginGarvitia.init(this);
        fragment.InterfaceCallbackSdk_root = mHost.InterfaceCallbackSdk_;
        fragment.LoginListener_root = mHost.LoginListener_;
        // A flag2 of "fromMainLoginSDK" marks the main login screen as the origin.
        fragment.isfromMainLoginSDK = "fromMainLoginSDK".equals(flag2);
        // coming from a switch screen that closes on back, its back returns to such a screen
        fragment.iskeepFragmentSwitchAccount = "isBackExit".equals(flag2)
                && mCurrent instanceof FragmentSwitchAccount && ((FragmentSwitchAccount) mCurrent).isBackExit;
        show(fragment);
    }

    /** The existing create-account and forgot-password screens, over this one. */
    private void push(ViewController controller) {
        // Made lazily, which is why onBackPressed and onActivityResult check it for null.
        if (mNavigation == null) mNavigation = new NavigationController(this);
        // init runs before the push.
        controller.init();
        mNavigation.pushViewController(controller);
    }

    private final InterfaceCallbackSdk mNavigator = new InterfaceCallbackSdk() {
        @Override
        public void onCallbackSdk(BoilerplateMain bm) {
            // Flags are matched in order; an unknown flag does nothing.
            CfgIsdk.LogCfgIsdk("AutoRegisterActivity flag " + bm.flag + " " + bm.flag2);
            if ("toFragmentLoginContinue".equals(bm.flag)) {
                // bm.isTimer decides whether the continue screen starts its countdown.
                showStart(bm.isTimer);
            } else if ("toFragmentAccountChoose".equals(bm.flag)) {
                // Toggles between the two screens. From the switch screen it returns to continue
                // without a countdown; from any other screen it opens the switch screen with
                // isBackExit false.
                if (mCurrent instanceof FragmentSwitchAccount) {
                    showLoginContinue(false);
                } else {
                    showSwitchAccount(false);
                }
            } else if ("toFragmentSwitchAccount".equals(bm.flag)) {
                // The new switch screen closes on back only when flag2 is
                // "iskeepFragmentSwitchAccount".
                showSwitchAccount("iskeepFragmentSwitchAccount".equals(bm.flag2));
            } else if ("toFragmentLoginGarvitia".equals(bm.flag)) {
                showLoginGarvitia(bm.flag2);
            } else if ("toFragmentMainLoginSDK".equals(bm.flag)) {
                showMainLoginSDK();
            } else if ("toOnBackPressed".equals(bm.flag)) {
                onBackPressed();
            } else if ("toLoginPlayNow".equals(bm.flag)) {
                // The play-now result arrives at mLoginListener, like every other login here.
                AccountManager.getInstance().doPlayNowLogin(AutoRegisterActivity.this, mLoginListener);
            } else if ("toFragmentRegister".equals(bm.flag)) {
                CreateGarvitiaViewController controller = new CreateGarvitiaViewController(AutoRegisterActivity.this);
                controller.setAuthenticationListener(new AuthenticationListener() {
                    @Override
                    public void onAuthenticated(int aErrorCode, Account aAccount) {
                        // Registration is routed through the same listener with a null message, so
                        // success closes the screen here too.
                        mLoginListener.onLoginComplete(aErrorCode, null, aAccount);
                    }
                });
                push(controller);
            } else if ("toFragmentPassword".equals(bm.flag)) {
                push(new ForgotPasswordViewController(AutoRegisterActivity.this));
            }
        }

        // Failures reported by the fragments are ignored.
        @Override
        public void onFailureSdk(BoilerplateMain bm) {
        }
    };

    private final LoginListener mLoginListener = new LoginListener() {
        @Override
        public void onLoginComplete(int aErrorCode, String aMessage, Account aAccount) {
            // The loading screen is stopped first, whether the login succeeded or not.
            Loading2Activity.stopLoading();
            Activity activity = AutoRegisterActivity.this;
            // Only error code 1 with an account counts as success. Anything else shows the message
            // and keeps this screen open.
            if (aErrorCode != 1 || aAccount == null) {
                AlertActivity.startActivity(activity, aMessage);
                return;
            }
            // A new result object replaces the one kept from any earlier login.
            CfgIsdk.BoilerplateAutor_ = BoilerplateAutor.init();
            CfgIsdk.BoilerplateAutor_.data(aErrorCode, aMessage, aAccount);
            // The same id goes under two keys; resumeFloatingAction checks the first one before
            // showing the floating button again.
            CfgIsdk.setget_preference_str(aAccount.getId(), activity, CfgIsdk.set_id, "game_idCheck6675s2float");
            CfgIsdk.setget_preference_str(aAccount.getId(), activity, CfgIsdk.set_id, "game_idCheck6675s2");
            // Controlled by f_auto_register_data, which defaults to true; it keeps the player for
            // the next start.
            if (CfgIsdk.f_auto_register_data) {
                CfgIsdk.setDataAccountAutor(aAccount, activity);
            }
            Garvitia.getInstance(activity).showFloatingController();
            if (Garvitia.InterfaceActivityRemote_ != null) {
                Garvitia.InterfaceActivityRemote_.onAuthenticatedSdk(1, aAccount);
            }
            // Closes only after the host has been told, so the game gets the account first.
            finish();
        }
    };

    @Override
    public void onBackPressed() {
        // A pushed controller that consumes the back key keeps this activity open; otherwise back
        // closes it.
        if (mNavigation != null && mNavigation.onBackPressed()) return;
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both AccountManager and the navigation controller receive every result, each filtering
        // by its own request codes.
        AccountManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
        if (mNavigation != null) mNavigation.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown if the continue screen was the last one shown.
        if (mCurrent instanceof FragmentLoginContinue) {
            ((FragmentLoginContinue) mCurrent).btn_continue_timer_stop();
        }
        super.onDestroy();
    }
}
