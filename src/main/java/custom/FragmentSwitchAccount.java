/*
 * Shows the account-switch screen, where the user picks Google, Facebook or the in-house login, or
 * goes back. The layout comes from CfgIsdk flags, and the buttons either start a login through
 * AccountManager or send a BoilerplateMain with a flag string to InterfaceCallbackSdk_root so the
 * host can change screens. Login results go to LoginListener_root. Activity_ must be set through
 * init or initv2 before any button is clicked, because every handler passes it on or calls it.
 * initv2 also swaps the no-op callbacks for the ones held by a BoilerplateFragment.
 */
package custom;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.garvitia.android.R;
import com.garvitia.android.manager.AccountManager;
import com.garvitia.android.manager.listener.LoginListener;
import com.garvitia.android.model.Account;

import java.util.ArrayList;
import java.util.List;

public class FragmentSwitchAccount extends Fragment {
	public Activity Activity_;
    private Bundle   Bundle_;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle_ = savedInstanceState;

        return onCreateView_p(inflater, container, savedInstanceState);
    }

    /**
     * Set again by each login_fb call; the Facebook SDK fires the registered callback only when
     * the activity result reaches this CallbackManager.
     */
    CallbackManager CallbackManager_fb;
    /**
     * Starts a direct Facebook login with the email and public_profile read permissions; the
     * result is only logged, never passed to LoginListener_root.
     */
    public void login_fb(){
        boolean test = true;

        if(test){
            // Logging out first makes every call begin a fresh login, not reuse an existing
            // session.
            LoginManager.getInstance().logOut();
            CallbackManager_fb = CallbackManager.Factory.create();
            LoginManager manager = LoginManager.getInstance();
            List<String> permissions = new ArrayList<String>();
            permissions.add("email");
            permissions.add("public_profile");

            manager.logInWithReadPermissions(Activity_, permissions);

            // The callback is registered after the login request is sent, but it can still receive
            // the result, since results come back through the CallbackManager later.
            manager.registerCallback(CallbackManager_fb, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    CfgIsdk.LogCfgIsdk("c loginResult loginResult ");
                    Log.v("/b/", "1");
                }

                @Override
                public void onCancel() {
                    CfgIsdk.LogCfgIsdk("c facebooklogin onCancel ");
                    Log.v("/b/", "11");

                }

                @Override
                public void onError(FacebookException error) {
                    CfgIsdk.LogCfgIsdk("c facebooklogin onError ");
                    Log.v("/b/", "111");

                }
            });
        }
    }

	public View onCreateView_p(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later matching flags override the layout chosen before them
        int xml_layout = R.layout.fragment_switch_account;
        // This overwrites the base layout on the line above, so the ifun layout is the default
        // when no flag below matches.
        xml_layout = R.layout.fragment_switch_account_ifun;
        if(CfgIsdk.f_playfun_autor){
            xml_layout = R.layout.fragment_switch_account_pf;
        }

        // Both Chinese flags must be set; with only f_cn_translation the earlier choice stands.
        if(CfgIsdk.f_cn_translation && CfgIsdk.f_cn_bt_logo){
            xml_layout = R.layout.fragment_switch_account_bt_tcn;
        }

        // Checked last, so it wins: with f_playfun_autor and this flag both true, the Russian ifun
        // layout is used.
        if(CfgIsdk.f_russian_translation_ifun){
            xml_layout = R.layout.fragment_switch_account_ifun_trus;
        }

	    // Inflated with no parent, so the root view's layout params from the XML are not applied
	    // against a container.
	    view = inflater.inflate(xml_layout, null);

		view.findViewById(R.id.btn_google).setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
                BoilerplateAPI BoilerplateAPI_ = BoilerplateAPI.init();

                // A new BoilerplateAPI is built on each click and handed, with Activity_ and the
                // result listener, to the Google login.
                AccountManager.getInstance().doGoogleLogin(Activity_,BoilerplateAPI_,LoginListener_root);
	        }
	    });
		view.findViewById(R.id.btn_facebook).setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
                CfgIsdk.LogCfgIsdk("FragmentSwitchAccount btn_facebook");
                // With this flag on, the host is first told to show the continue-login screen; the
                // Facebook login below still starts either way.
                if(CfgIsdk.f_facebook_autoreg_fix){
                    BoilerplateMain BoilerplateMain_ = new BoilerplateMain();
                    BoilerplateMain_.flag = "toFragmentLoginContinue";
                    InterfaceCallbackSdk_root.onCallbackSdk(BoilerplateMain_);

                }

                BoilerplateAPI BoilerplateAPI_ = BoilerplateAPI.init();

                AccountManager.getInstance().doFacebookLogin(Activity_,BoilerplateAPI_,LoginListener_root);
	        }
	    });

        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isBackExit is false unless the creator sets it: true closes through the
                // activity's back handling, false asks the host to show the account-choose screen.
                if (isBackExit) {
                    Activity_.onBackPressed();
                }else {
                    BoilerplateMain BoilerplateMain_ = new BoilerplateMain();
                    BoilerplateMain_.flag = "toFragmentAccountChoose";
                    InterfaceCallbackSdk_root.onCallbackSdk(BoilerplateMain_);
                }
            }
        });

		view.findViewById(R.id.btn_garvitia).setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	BoilerplateMain BoilerplateMain_ = new BoilerplateMain();
            	BoilerplateMain_.flag = "toFragmentLoginGarvitia";
            	// flag2 tells the next screen how its own back button should behave.
            	BoilerplateMain_.flag2 = "isBackExit";
	            InterfaceCallbackSdk_root.onCallbackSdk(BoilerplateMain_);
	        }
	    });


        return view;
    }
	
	View view;
	public FragmentSwitchAccount(){}


	/**
	 * Read on every back click, so it can be set after creation as long as that happens before the
	 * user presses back.
	 */
	public boolean isBackExit = false;
    /**
     * No-op default: navigation clicks do nothing until initv2 or the creator replaces this.
     */
    public InterfaceCallbackSdk InterfaceCallbackSdk_root = new InterfaceCallbackSdk(){
        @Override
        public void onCallbackSdk(BoilerplateMain BoilerplateMain_){}

        @Override
        public void onFailureSdk(BoilerplateMain BoilerplateMain_) {}
    };
	/**
	 * Default listener only logs the error code, message and account of a finished login.
	 */
	public LoginListener LoginListener_root = new LoginListener(){
        @Override
        public void onLoginComplete(int aErrorCode,String aMessage,Account aAccount) {
            CfgIsdk.LogCfgIsdk("FragmentSwitchAccount onLoginComplete ");
            CfgIsdk.LogCfgIsdk("aMessage "+aMessage);
            CfgIsdk.LogCfgIsdk("aAccount "+aAccount);
            CfgIsdk.LogCfgIsdk("aErrorCode "+aErrorCode);
        }

    };
	/**
	 * Sets only the activity; callbacks stay at their defaults.
	 */
	public static FragmentSwitchAccount init(Activity Activity_){
	    FragmentSwitchAccount fragment = new FragmentSwitchAccount();
	    fragment.Activity_ = Activity_;
		return fragment;
	}

    /**
     * BoilerplateFragment_ must be non-null, and its two callback fields should be too, because
     * they replace the defaults and are called without checks.
     */
    public static FragmentSwitchAccount initv2(Activity Activity_,BoilerplateFragment BoilerplateFragment_){
        FragmentSwitchAccount fragment = new FragmentSwitchAccount();
        fragment.Activity_ = Activity_;
        fragment.InterfaceCallbackSdk_root = BoilerplateFragment_.InterfaceCallbackSdk_;
        fragment.LoginListener_root = BoilerplateFragment_.LoginListener_;
        return fragment;
    }
}
