package custom;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garvitia.android.R;
import com.garvitia.android.manager.AccountManager;
import com.garvitia.android.manager.SharedPreferencesManager;
import com.garvitia.android.manager.listener.LoginListener;
import com.garvitia.android.model.Account;

public class FragmentLoginGarvitia extends Fragment {

    public Activity Activity_;

    View view;
    private Bundle Bundle_;
    public FragmentLoginGarvitia() {
    }
    public boolean iskeepFragmentSwitchAccount = false;
    public boolean isfromMainLoginSDK = false;

    public LoginListener LoginListener_root = new LoginListener() {
        @Override
        public void onLoginComplete(int aErrorCode, String aMessage, Account aAccount) {

        }
    };
    public InterfaceCallbackSdk InterfaceCallbackSdk_root = new InterfaceCallbackSdk() {
        @Override public void onCallbackSdk(BoilerplateMain BoilerplateMain_){}
        @Override public void onFailureSdk(BoilerplateMain BoilerplateMain_){}
    };



    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return the inflated view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.Bundle_ = savedInstanceState;
        return this.onCreateView_p(inflater,container,savedInstanceState);
    }

    /**
     * To get text from edittext username
     */
    EditText usernameText;

    /**
     * To get text from edittext password
     */
    EditText passwordText;

    String username = "";
    String password = "";

    /**
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return the inflated view
     */
    public View onCreateView_p(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int fragment_login_garvitia_ = R.layout.fragment_login_garvitia_ifun;

        if (CfgIsdk.f_playfun_autor) {
            fragment_login_garvitia_ = R.layout.fragment_login_garvitia_pf;
        }

        if (CfgIsdk.f_russian_translation_ifun) {
            fragment_login_garvitia_ = R.layout.fragment_login_garvitia_ifun_trus;
        }
        if ((CfgIsdk.f_cn_translation==true) && (CfgIsdk.f_cn_bt_logo==true)) {
            fragment_login_garvitia_ = R.layout.fragment_login_garvitia_bt_tcn;
        }

        view = inflater.inflate(fragment_login_garvitia_, null);
        ((View)(view.findViewById(R.id.btn_garvitia))).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                boolean is_test = false;

                if (is_test == true) {
                    username = "is_test";
                    password = "is_test";
                }
                boolean is_doLogin = doLogin();
                if (is_test) {
                    is_doLogin = true;
                }
                if (is_doLogin) {

                    BoilerplateAPI BoilerplateAPI_ = BoilerplateAPI.init();
                    AccountManager.getInstance().doLogin(Activity_, username, password, BoilerplateAPI_, LoginListener_root);
                }
            }
        });

        ((View)(view.findViewById(R.id.btn_register))).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean is_test = false;

                if (is_test == true) {
                    CfgIsdk.LogCfgIsdk("FragmentLoginGarvitia btn_register ");
                } else {
                    BoilerplateMain BoilerplateMain_ = new BoilerplateMain();
                    BoilerplateMain_.flag = "toFragmentRegister";
                    InterfaceCallbackSdk_root.onCallbackSdk(BoilerplateMain_);
                }

            }
        });
        ((View)(view.findViewById(R.id.btn_forgot))).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BoilerplateMain BoilerplateMain_ = new BoilerplateMain();
                BoilerplateMain_.flag = "toFragmentPassword";
                InterfaceCallbackSdk_root.onCallbackSdk(BoilerplateMain_);
            }
        });

        ((View)(view.findViewById(R.id.btn_back))).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                BoilerplateMain BoilerplateMain_ = new BoilerplateMain();
                BoilerplateMain_.flag = "toFragmentSwitchAccount";
                if (iskeepFragmentSwitchAccount) {
                    BoilerplateMain_.flag = "toFragmentSwitchAccount";
                    BoilerplateMain_.flag2 = "iskeepFragmentSwitchAccount";
                }
                if (isfromMainLoginSDK) {
                    BoilerplateMain_.flag = "toFragmentMainLoginSDK";
                }
                InterfaceCallbackSdk_root.onCallbackSdk(BoilerplateMain_);
            }
        });

        usernameText = (EditText) view.findViewById(R.id.username_textfield);
        passwordText = (EditText) view.findViewById(R.id.password_textfield);

        /**
         * Prefill the last used credentials from SharedPreferences
         */
        try {
            String lPass = SharedPreferencesManager.getInstance(Activity_).getLastPassword();
            String lUser = SharedPreferencesManager.getInstance(Activity_).getLastUsername();
            if (!TextUtils.isEmpty(lPass) && !TextUtils.isEmpty(lUser)) {
                usernameText.setText(lUser);
                passwordText.setText(lPass);
            }
        } catch (Exception e) {

        }
        return view;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Reads and validates the username and password fields
     *
     * @return boolean for ready to login or not
     */
    private boolean doLogin() {
        boolean ready = false;

        /*
         * Convert from Editable to String Type
         */
        username = usernameText.getText().toString();
        password = passwordText.getText().toString();

        if (username.isEmpty()) {
            int id_str = R.string.username_must_be_filled;
            if (CfgIsdk.f_cn_translation) {
                id_str = R.string.username_must_be_filled_cn;
            }

            if (CfgIsdk.f_russian_translation_ifun) {
                id_str = R.string.username_must_be_filled_trus;
            }

            AlertActivity.startActivity(Activity_, Activity_.getString(id_str));
        } else if (password.isEmpty()) {
            int id_str = R.string.password_must_be_filled;

            if (CfgIsdk.f_cn_translation) {
                id_str = R.string.password_must_be_filled_cn;
            }

            if (CfgIsdk.f_russian_translation_ifun) {
                id_str = R.string.password_must_be_filled_trus;
            }

            AlertActivity.startActivity(Activity_, Activity_.getString(id_str));
        } else {
            ready = true;
        }

        return ready;
    }

    /**
     * @return FragmentLoginGarvitia bound to the given activity
     */
    public static FragmentLoginGarvitia init(Activity Activity_) {
        FragmentLoginGarvitia fragment = new FragmentLoginGarvitia();
        fragment.Activity_ = Activity_;
        return fragment;
    }
}
