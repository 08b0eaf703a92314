/*
 * Shows the main login choice screen, with buttons for the Garvitia account form, Facebook,
 * Google, play-now and back. Facebook and Google taps call AccountManager directly with a new
 * BoilerplateAPI and LoginListener_root. The other buttons only build a BoilerplateMain with a
 * flag string and pass it to InterfaceCallbackSdk_root, leaving the navigation to whoever supplies
 * that callback. Activity_ must be set, normally through init, before a social login button is
 * tapped.
 */
package custom;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvitia.android.R;
import com.garvitia.android.manager.AccountManager;
import com.garvitia.android.manager.listener.LoginListener;
import com.garvitia.android.model.Account;

public class FragmentMainLoginSDK extends Fragment {

    public Activity Activity_;

    View view;
    private Bundle Bundle_;

    public FragmentMainLoginSDK() {

    }

    /**
     * Default listener that only logs the login result. The field is public, so a caller can
     * assign its own listener before the social buttons are used.
     */
    public LoginListener LoginListener_root = new LoginListener() {
        @Override
        public void onLoginComplete(int aErrorCode, String aMessage, Account aAccount) {
            CfgIsdk.LogCfgIsdk("FragmentSwitchAccount onLoginComplete ");
            CfgIsdk.LogCfgIsdk("aMessage " + aMessage);
            CfgIsdk.LogCfgIsdk("aAccount " + aAccount);
            CfgIsdk.LogCfgIsdk("aErrorCode " + aErrorCode);

        }
    };
    /**
     * Default callback that ignores every flag, so the Garvitia, back and play-now buttons do
     * nothing until a caller assigns a real callback.
     */
    public InterfaceCallbackSdk InterfaceCallbackSdk_root = new InterfaceCallbackSdk() {
        @Override
        public void onCallbackSdk(BoilerplateMain BoilerplateMain_) {
        }

        @Override
        public void onFailureSdk(BoilerplateMain BoilerplateMain_) {
        }
    };


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.Bundle_ = savedInstanceState;
        return this.onCreateView_p(inflater,container,savedInstanceState);
    }



    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The ifun layout is the default, and the playfun flag is the only override checked here.
     */
    public View onCreateView_p(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int fragment_main_login_sdk = R.layout.fragment_main_login_sdk_ifun;
        if (CfgIsdk.f_playfun_autor) {
            fragment_main_login_sdk = R.layout.fragment_main_login_sdk_pf;
        }

        view = inflater.inflate(fragment_main_login_sdk, null);
        ((View)(view.findViewById(R.id.btn_garvitia))).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BoilerplateMain BoilerplateMain_ = new BoilerplateMain();
                BoilerplateMain_.flag = "toFragmentLoginGarvitia";
                // flag2 tells the receiver that the account form was opened from this screen.
                BoilerplateMain_.flag2 = "fromMainLoginSDK";
                InterfaceCallbackSdk_root.onCallbackSdk(BoilerplateMain_);
            }
        });

        ((View)(view.findViewById(R.id.btn_facebook))).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap builds a fresh BoilerplateAPI; the login outcome arrives later through
                // LoginListener_root.
                BoilerplateAPI BoilerplateAPI_ = BoilerplateAPI.init();
                AccountManager.getInstance().doFacebookLogin(Activity_,BoilerplateAPI_,LoginListener_root);
            }
        });

        ((View)(view.findViewById(R.id.btn_google))).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BoilerplateAPI BoilerplateAPI_ = BoilerplateAPI.init();
                AccountManager.getInstance().doGoogleLogin(Activity_,BoilerplateAPI_,LoginListener_root);

            }
        });

        ((View)(view.findViewById(R.id.btn_back))).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                BoilerplateMain BoilerplateMain_ = new BoilerplateMain();
                // Back is not handled here; the "toOnBackPressed" flag asks the callback owner to
                // perform it.
                BoilerplateMain_.flag = "toOnBackPressed";
                InterfaceCallbackSdk_root.onCallbackSdk(BoilerplateMain_);
            }
        });

        ((View)(view.findViewById(R.id.btn_playnow))).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Play-now is routed through the callback rather than AccountManager, so its
                // handling lives with the callback owner.
                BoilerplateMain BoilerplateMain_ = new BoilerplateMain();
                BoilerplateMain_.flag = "toLoginPlayNow";
                InterfaceCallbackSdk_root.onCallbackSdk(BoilerplateMain_);
            }
        });

        return view;
    }

    public void backButton() {
    }

    /**
     * @return FragmentMainLoginSDK bound to the given activity
     */
    public static FragmentMainLoginSDK init(Activity Activity_) {
        // Binds only the activity; the listener and callback keep their defaults unless the caller
        // assigns them afterward.
        FragmentMainLoginSDK fragment = new FragmentMainLoginSDK();
        fragment.Activity_ = Activity_;
        return fragment;
    }
}
