/*
 * Builds and runs a sign-in screen: init reads stored preferences, may send a tracking event and
 * start a silent session check, picks one of several layouts by orientation and feature flags,
 * wires each button, and prefills the last saved username and password. Password, guest, Facebook
 * and Google sign-ins go through AccountManager with this controller as the LoginListener, and
 * their results arrive in onLoginComplete, which stores the account id, shows the floating
 * controller and reports to the AuthenticationListener. The Oppo path is a two-stage chain: the
 * Oppo button hands InterfaceCallbackSdkOppo to Garvitia, that callback points the request at
 * InterfaceCallbackSdkOppoApi and calls WebApi, and the server answer goes to AccountManager with
 * this controller as listener. Each showLoading is closed at the start of a completion callback or
 * in the catch that follows a failed start. init must run before anything touches mView.
 */
package com.garvitia.android.controller;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.common.ILog;
import com.garvitia.android.controller.listener.AuthenticationListener;
import com.garvitia.android.controller.listener.PopupViewListener;
import com.garvitia.android.manager.AccountManager;
import com.garvitia.android.manager.SharedPreferencesManager;
import com.garvitia.android.manager.listener.LoginListener;
import com.garvitia.android.model.Account;

import custom.AlertActivity;
import custom.BoilerplateAPI;
import custom.BoilerplateMain;
import custom.CfgIsdk;
import custom.InterfaceCallbackSdk;
import custom.InterfaceExit;
import custom.WebApi;

public class GarvitiaLoginChannelViewController extends ViewController implements LoginListener {
    /**
     * Log tag passed to ILog by resize; the other logging in this class goes through
     * CfgIsdk.LogCfgIsdk instead.
     */
    private final String TAG = "Indo.ILCVC";
    /**
     * Receives onAuthenticated(1, account) after a successful sign-in and is handed on to each
     * CreateGarvitiaViewController this screen pushes; when it is null, a success still dismisses
     * the view but nobody is told.
     */
    private AuthenticationListener mListener;
    /**
     * Static, so every instance shares it: init sets it true when the screen opens in portrait,
     * and nothing in this class sets it back to false.
     */
    public static boolean isBePotrait = false;
    public boolean isFreshPermission = false;

    public GarvitiaLoginChannelViewController(Activity activity) {
        super(activity);
    }

    public AuthenticationListener getAuthenticationListener() {
        return mListener;
    }

    public void setAuthenticationListener(AuthenticationListener listener) {
        mListener = listener;
    }

    /**
     * Fixed text used as the prefix of the init log line.
     */
    public static String getClassName_(){
        return "GarvitiaLoginChannelViewController";
    }

    /**
     * Must run before the screen is shown, since it creates mView. The steps run in this order:
     * optional tracking event, stored auto-login switch and session check, layout choice,
     * inflation, button wiring, then field prefill. Only the wiring, prefill and resize depend on
     * which layout branch is taken.
     */
    @Override
    public void init() {
        String adjust_event_open_ui_str = "";
        // Any exception in the tracking step is swallowed, so a missing resource or a preference
        // error never stops the screen from being built.
        try{
            if(CfgIsdk.f_adjust_login_open){
                // The event name comes from a string resource. An empty name means no event is
                // configured, and only the "not call" line is logged.
                adjust_event_open_ui_str = mActivity.getApplication().getString(R.string.adjust_event_open_login_ui);

                if(!TextUtils.isEmpty(adjust_event_open_ui_str)){

                    boolean boolSend = true;
                    // With the fresh-user flag on, sending becomes opt-in: the event goes out only
                    // when the stored key reads "1". The key is then rewritten with an empty
                    // value, so the same stored "1" does not send the event again on the next
                    // open.
                    if(CfgIsdk.f_adjust_login_fresh_user){
                        boolSend = false;
                        String adjust_login_fresh_user = CfgIsdk.setget_preference_str("",mActivity,CfgIsdk.get_id,"adjust_login678377fresh_user");
                        if(adjust_login_fresh_user.equals("1")){
                            boolSend = true;
                            CfgIsdk.setget_preference_str("",mActivity,CfgIsdk.set_id,"adjust_login678377fresh_user");
                        }
                    }

                    if(boolSend){
                        CfgIsdk.LogCfgIsdk("Garvitia.AdjustEvent(s); Send " + adjust_event_open_ui_str);
                        Garvitia.AdjustEvent(adjust_event_open_ui_str);
                    }
                    CfgIsdk.LogCfgIsdk("GarvitiaLoginChannelViewController init val "+"adjust_event_open_login_ui " + " call");
                }else{
                    CfgIsdk.LogCfgIsdk("GarvitiaLoginChannelViewController init val "+"adjust_event_open_login_ui " + " (not) call");
                }
            }
        }catch (Exception e){
        }

        // Auto-login defaults to on. Only a stored "0" turns it off; "1", an empty value or any
        // other text leaves it on. For example, a stored "2" still runs the session check.
        boolean is_autologin = true;
        String strk_is_autologin = CfgIsdk.setget_preference_str("",mActivity,CfgIsdk.get_id,"is_autologin2112");
        CfgIsdk.LogCfgIsdk("f_is_autologin val  "+ strk_is_autologin);
        if(strk_is_autologin.equals("0")){
            is_autologin = false;
        }else if(strk_is_autologin.equals("1")){
            is_autologin = true;
        }

        if(CfgIsdk.f_test_auto_register){
        }

        boolean doCheckLogin = true;
        if(doCheckLogin && is_autologin){
            // The session check gets this controller as its LoginListener, so it can start before
            // the layout below has been inflated.
            AccountManager.getInstance().doCheckLogin(mActivity,this);
        }

        int garvitia_login_channel_layout = R.layout.garvitia_login_channel_layout;
        if ( CfgIsdk.f_oppo_sdk ) {
            garvitia_login_channel_layout = R.layout.garvitia_login_channel_layout_op;
        }
        // isBePotrait is decided from the orientation at init time. A later rotation does not
        // update it, since onConfigurationChanged only calls resize.
        if (mActivity.getResources().getConfiguration().orientation 
            == Configuration.ORIENTATION_PORTRAIT) {
            isBePotrait=true;
            garvitia_login_channel_layout = R.layout.garvitia_login_channel_layout_p;
            if ( CfgIsdk.f_oppo_sdk ) {
                garvitia_login_channel_layout = R.layout.garvitia_login_channel_layout_p_oppo;
            }
        }
        // From here the layout follows a fixed precedence, and each later match replaces the
        // earlier choice: orientation picks the ltk landscape or portrait variant, then
        // f_cn_bt_logo, then f_russian_translation_ifun. Example: portrait with both flags set
        // ends on login_layout_ltk_rus.
        garvitia_login_channel_layout = R.layout.garvitia_login_channel_layout_ltk;
        if (mActivity.getResources().getConfiguration().orientation
            == Configuration.ORIENTATION_PORTRAIT) {
            garvitia_login_channel_layout = R.layout.garvitia_login_channel_layoutp_ltk;
        }
        if(CfgIsdk.f_cn_bt_logo){
            garvitia_login_channel_layout = R.layout.garvitia_login_channel_layout_bt;
        }
        if(CfgIsdk.f_russian_translation_ifun){
            garvitia_login_channel_layout = R.layout.login_layout_ltk_rus;
        }
        if(CfgIsdk.f_russian_translation_ifun){
        }
        if(CfgIsdk.f_oppo_sdk){
        }
        // Under either test-layout flag, init ends after inflating: no button gets a listener, the
        // fields are not prefilled and resize is not called. f_oppo_sdk_layout_test wins if both
        // flags are set.
        if(CfgIsdk.f_oppo_sdk_layout_test){
            garvitia_login_channel_layout = R.layout.garvitia_login_channel_layout_op2;
            mView = (FrameLayout) LayoutInflater.from(mActivity)
                    .inflate(garvitia_login_channel_layout, null);
        }else if(CfgIsdk.f_oppo_sdk_layout_test2){
            garvitia_login_channel_layout = R.layout.garvitia_login_channel_layout_ltk_oppo;
            mView = (FrameLayout) LayoutInflater.from(mActivity)
                    .inflate(garvitia_login_channel_layout, null);
        }else{
            // The cast requires the chosen layout's root to be a FrameLayout. Inflating with a
            // null parent means the root's layout_ attributes from XML are ignored.
            mView = (FrameLayout) LayoutInflater.from(mActivity)
                    .inflate(garvitia_login_channel_layout, null);

            // The Oppo button is looked up only under f_oppo_sdk, so only layouts used with that
            // flag need create_oppo_button.
            if(CfgIsdk.f_oppo_sdk){
                ImageButton create_oppo_button = (ImageButton) mView.findViewById(R.id.create_oppo_button);
                create_oppo_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean doAct = true;
                        boolean cat_doAct = false;

                        try{
                            if(CfgIsdk.f_oppo_sdk){
                            }
                            if(cat_doAct){
                                doAct = false;
                            }

                            if(doAct){
                                // The first Oppo stage starts here: a BoilerplateMain tagged
                                // "oppologin" carries InterfaceCallbackSdkOppo, so Garvitia's
                                // answer comes back to that callback rather than to
                                // onLoginComplete.
                                BoilerplateMain BoilerplateMain_ = new BoilerplateMain();
                                BoilerplateMain_.flag = "oppologin";
                                BoilerplateMain_.Activity_ = mActivity;
                                BoilerplateMain_.InterfaceCallbackSdk_ = InterfaceCallbackSdkOppo;
                                Garvitia.getInstance(mActivity).doOppoLoginComplete(mActivity, BoilerplateMain_);
                            }

                        }catch(Exception e){

                        }
                    }
                });
            }

            // Every id looked up from here on must exist in the inflated layout. The lookups and
            // setOnClickListener calls sit outside any try, so a missing id throws out of init.
            // Each layout therefore needs both the older ids (btn_login, btn_forgot_password,
            // garvitia_login_button, facebook_login_button, google_login_button) and the newer
            // ones further down.
            ImageButton loginButton = (ImageButton) mView.findViewById(R.id.btn_login);
            loginButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try{
                        hideKeyboard();

                        doLogin();
                    }catch(Exception e){
                        // Error texts are English by default, then Chinese, then Russian. The
                        // Russian check comes last, so it wins when both translation flags are
                        // set. The same pattern repeats in every handler below.
                        String errorText = "Can't login";
                        if(CfgIsdk.f_cn_translation){
                            errorText = "\u65e0\u6cd5\u767b\u5f55";
                        }
                        if(CfgIsdk.f_russian_translation_ifun){
                            errorText = "\u041d\u0435 \u043c\u043e\u0433\u0443 \u0432\u043e\u0439\u0442\u0438";
                        }
                        Toast.makeText(mActivity,  errorText , Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // btn_forgot_password and forgot_password_button open the same screen, so both layout
            // families reach it.
            View forgotPasswordButton = mView.findViewById(R.id.btn_forgot_password);
            forgotPasswordButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try{
                        hideKeyboard();

                        // The forgot-password screen is pushed onto the same navigation stack but
                        // is not given mListener, unlike the create-account screen.
                        ForgotPasswordViewController viewController = new ForgotPasswordViewController(mActivity);
                        viewController.init();

                        mNavigation.pushViewController(viewController);
                    }catch(Exception e){
                        String errorText = "Can't open forgot password";
                        if(CfgIsdk.f_cn_translation){
                            errorText = "\u65e0\u6cd5\u542f\u7528\"\u5fd8\u8bb0\u5bc6\u7801\"\u529f\u80fd";
                        }
                        if(CfgIsdk.f_russian_translation_ifun){
                            errorText = "\u041d\u0435 \u043c\u043e\u0433\u0443 \u043e\u0442\u043a\u0440\u044b\u0442\u044c \u0437\u0430\u0431\u044b\u043b \u043f\u0430\u0440\u043e\u043b\u044c";
                        }
                        Toast.makeText(mActivity,  errorText , Toast.LENGTH_SHORT).show();
                    }
                }
            });

            View createGarvitiaButton = mView.findViewById(R.id.garvitia_login_button);
            createGarvitiaButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try{
                        hideKeyboard();

                        CreateGarvitiaViewController viewController = new CreateGarvitiaViewController(mActivity);
                        // mListener is passed on, so a sign-up finished on that screen reports to
                        // the same AuthenticationListener this screen reports to.
                        viewController.setAuthenticationListener(mListener);
                        viewController.init();

                        mNavigation.pushViewController(viewController);
                    }catch(Exception e){
                        String errorText = "Can't open create account";
                        if(CfgIsdk.f_cn_translation){
                            errorText = "\u65e0\u6cd5\u542f\u7528\"\u521b\u5efa\u8d26\u53f7\"\u529f\u80fd";
                        }
                        if(CfgIsdk.f_russian_translation_ifun){
                            errorText = "\u041d\u0435 \u043c\u043e\u0433\u0443 \u043e\u0442\u043a\u0440\u044b\u0442\u044c \u0441\u043e\u0437\u0434\u0430\u0442\u044c \u0430\u043a\u043a\u0430\u0443\u043d\u0442";
                        }
                        Toast.makeText(mActivity,  errorText , Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The guest sign-in needs no field input; AccountManager receives only the activity
            // and this controller as listener.
            ImageButton playnowButton = (ImageButton) mView.findViewById(R.id.playnow_login_button);
            playnowButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try{
                        hideKeyboard();
                        // The loading indicator shown here is closed at the start of
                        // onLoginComplete, or by the catch if starting the request throws.
                        mNavigation.showLoading();

                        AccountManager.getInstance().doPlayNowLogin(mActivity, GarvitiaLoginChannelViewController.this);
                    }catch(Exception e){
                        mNavigation.closeLoading();
                        String errorText = "Can't sign in as guest";
                        if(CfgIsdk.f_cn_translation){
                            errorText = "\u65e0\u6cd5\u4ee5\u6e38\u5ba2\u767b\u5f55";
                        }
                        if(CfgIsdk.f_russian_translation_ifun){
                            errorText = "\u041d\u0435 \u043c\u043e\u0433\u0443 \u0432\u043e\u0439\u0442\u0438 \u043a\u0430\u043a \u0433\u043e\u0441\u0442\u044c";
                        }
                        Toast.makeText(mActivity,  errorText , Toast.LENGTH_SHORT).show();
                    }
                }
            });

            View x_button = mView.findViewById(R.id.x_button);
            x_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // InterfaceExit_ is a public field set by whoever opens this screen. When it
                    // is unset, the close button falls back to the controller's own back handling.
                    if(InterfaceExit_ != null){
                        InterfaceExit_.onExitActivity();
                    }else{
                        onBackPressed();
                    }
                }
            });

            // A fresh BoilerplateAPI is obtained for each click and passed along with this
            // controller as the LoginListener.
            ImageButton createFacebookButton = (ImageButton) mView.findViewById(R.id.facebook_login_button);
            createFacebookButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try{
                        hideKeyboard();
                        mNavigation.showLoading();

                        BoilerplateAPI BoilerplateAPI_ = BoilerplateAPI.init();
                        AccountManager.getInstance().doFacebookLogin(mActivity, BoilerplateAPI_, GarvitiaLoginChannelViewController.this);
                    }catch(Exception e){
                        mNavigation.closeLoading();
                        String errorText = "Can't login";
                        if(CfgIsdk.f_cn_translation){
                            errorText = "\u65e0\u6cd5\u767b\u5f55";
                        }
                        if(CfgIsdk.f_russian_translation_ifun){
                            errorText = "\u041d\u0435 \u043c\u043e\u0433\u0443 \u0432\u043e\u0439\u0442\u0438";
                        }
                        Toast.makeText(mActivity,  errorText , Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // No loading indicator is shown before the Google request, so this catch has none to
            // close.
            ImageButton createGoogleButton = (ImageButton) mView.findViewById(R.id.google_login_button);
            createGoogleButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try{
                        hideKeyboard();

                        BoilerplateAPI BoilerplateAPI_ = BoilerplateAPI.init();
                        AccountManager.getInstance().doGoogleLogin(mActivity, BoilerplateAPI_, GarvitiaLoginChannelViewController.this);
                    }catch(Exception e){
                        String errorText = "Can't login";
                        if(CfgIsdk.f_cn_translation){
                            errorText = "\u65e0\u6cd5\u767b\u5f55";
                        }
                        if(CfgIsdk.f_russian_translation_ifun){
                            errorText = "\u041d\u0435 \u043c\u043e\u0433\u0443 \u0432\u043e\u0439\u0442\u0438";
                        }
                        Toast.makeText(mActivity,  errorText , Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // login_button and btn_login both run doLogin, so either layout family's sign-in
            // button reads the same username_textfield and password_textfield.
            ImageButton loginButtonLtk = (ImageButton) mView.findViewById(R.id.login_button);
            loginButtonLtk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try{
                        hideKeyboard();
                        doLogin();
                    }catch(Exception e){
                        String errorText = "Can't login";
                        if(CfgIsdk.f_cn_translation){
                            errorText = "\u65e0\u6cd5\u767b\u5f55";
                        }
                        if(CfgIsdk.f_russian_translation_ifun){
                            errorText = "\u041d\u0435 \u043c\u043e\u0433\u0443 \u0432\u043e\u0439\u0442\u0438";
                        }
                        Toast.makeText(mActivity,  errorText , Toast.LENGTH_SHORT).show();
                    }
                }
            });

            Button forgotPasswordrButton = (Button) mView.findViewById(R.id.forgot_password_button);
            forgotPasswordrButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try{
                        hideKeyboard();

                        ForgotPasswordViewController viewController = new ForgotPasswordViewController(mActivity);
                        viewController.init();

                        mNavigation.pushViewController(viewController);
                    }catch(Exception e){
                        String errorText = "Can't open forgot password";
                        if(CfgIsdk.f_cn_translation){
                            errorText = "\u65e0\u6cd5\u542f\u7528\"\u5fd8\u8bb0\u5bc6\u7801\"\u529f\u80fd";
                        }
                        if(CfgIsdk.f_russian_translation_ifun){
                            errorText = "\u041d\u0435 \u043c\u043e\u0433\u0443 \u043e\u0442\u043a\u0440\u044b\u0442\u044c \u0437\u0430\u0431\u044b\u043b \u043f\u0430\u0440\u043e\u043b\u044c";
                        }
                        Toast.makeText(mActivity,  errorText , Toast.LENGTH_SHORT).show();
                    }
                }
            });

            Button createGarvitiaButtonBt = (Button) mView.findViewById(R.id.create_garvitia_button);
            createGarvitiaButtonBt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try{
                        hideKeyboard();

                        CreateGarvitiaViewController viewController = new CreateGarvitiaViewController(mActivity);
                        viewController.setAuthenticationListener(mListener);
                        viewController.init();

                        mNavigation.pushViewController(viewController);
                    }catch(Exception e){
                        String errorText = "Can't open create account";
                        if(CfgIsdk.f_cn_translation){
                            errorText = "\u65e0\u6cd5\u542f\u7528\"\u521b\u5efa\u8d26\u53f7\"\u529f\u80fd";
                        }
                        if(CfgIsdk.f_russian_translation_ifun){
                            errorText = "\u041d\u0435 \u043c\u043e\u0433\u0443 \u043e\u0442\u043a\u0440\u044b\u0442\u044c \u0441\u043e\u0437\u0434\u0430\u0442\u044c \u0430\u043a\u043a\u0430\u0443\u043d\u0442";
                        }
                        Toast.makeText(mActivity,  errorText , Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // This looks up playnow_login_button again, the same id as above. A view holds one
            // click listener, so this registration replaces the earlier one; both do the same
            // guest sign-in.
            ImageButton playnowButtonBt = (ImageButton) mView.findViewById(R.id.playnow_login_button);
            playnowButtonBt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try{
                        hideKeyboard();
                        mNavigation.showLoading();

                        AccountManager.getInstance().doPlayNowLogin(mActivity, GarvitiaLoginChannelViewController.this);
                    }catch(Exception e){
                        mNavigation.closeLoading();
                        String errorText = "Can't sign in as guest";
                        if(CfgIsdk.f_cn_translation){
                            errorText = "\u65e0\u6cd5\u4ee5\u6e38\u5ba2\u767b\u5f55";
                        }
                        if(CfgIsdk.f_russian_translation_ifun){
                            errorText = "\u041d\u0435 \u043c\u043e\u0433\u0443 \u0432\u043e\u0439\u0442\u0438 \u043a\u0430\u043a \u0433\u043e\u0441\u0442\u044c";
                        }
                        Toast.makeText(mActivity,  errorText , Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // create_facebook_button and create_google_button mirror the facebook_login_button and
            // google_login_button handlers, for layouts that use these ids.
            ImageButton createFacebookButtonBt = (ImageButton) mView.findViewById(R.id.create_facebook_button);
            createFacebookButtonBt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try{
                        hideKeyboard();
                        mNavigation.showLoading();

                        BoilerplateAPI BoilerplateAPI_ = BoilerplateAPI.init();
                        AccountManager.getInstance().doFacebookLogin(mActivity, BoilerplateAPI_, GarvitiaLoginChannelViewController.this);
                    }catch(Exception e){
                        mNavigation.closeLoading();
                        String errorText = "Can't login";
                        if(CfgIsdk.f_cn_translation){
                            errorText = "\u65e0\u6cd5\u767b\u5f55";
                        }
                        if(CfgIsdk.f_russian_translation_ifun){
                            errorText = "\u041d\u0435 \u043c\u043e\u0433\u0443 \u0432\u043e\u0439\u0442\u0438";
                        }
                        Toast.makeText(mActivity,  errorText , Toast.LENGTH_SHORT).show();
                    }
                }
            });

            ImageButton createGoogleButtonBt = (ImageButton) mView.findViewById(R.id.create_google_button);
            createGoogleButtonBt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try{
                        hideKeyboard();

                        BoilerplateAPI BoilerplateAPI_ = BoilerplateAPI.init();
                        AccountManager.getInstance().doGoogleLogin(mActivity, BoilerplateAPI_, GarvitiaLoginChannelViewController.this);
                    }catch(Exception e){
                        String errorText = "Can't login";
                        if(CfgIsdk.f_cn_translation){
                            errorText = "\u65e0\u6cd5\u767b\u5f55";
                        }
                        if(CfgIsdk.f_russian_translation_ifun){
                            errorText = "\u041d\u0435 \u043c\u043e\u0433\u0443 \u0432\u043e\u0439\u0442\u0438";
                        }
                        Toast.makeText(mActivity,  errorText , Toast.LENGTH_SHORT).show();
                    }
                }
            });





            // A click listener that does nothing still makes the background clickable, so taps on
            // empty parts of the panel are consumed instead of reaching views behind it.
            View backgroundView = mView.findViewById(R.id.backgroundLogin);
            backgroundView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });

            EditText usernameText, passwordText;

            usernameText = (EditText) mView.findViewById(R.id.username_textfield);
            passwordText = (EditText) mView.findViewById(R.id.password_textfield);
            if(CfgIsdk.f_auto_register_logoutin){

            }else{
            }
            // The fields are filled from the last saved credentials each time init runs through
            // this branch.
            usernameText.setText(SharedPreferencesManager.getInstance(mActivity).getLastUsername());
            passwordText.setText(SharedPreferencesManager.getInstance(mActivity).getLastPassword());

            CfgIsdk.LogCfgIsdk(getClassName_()+" init"+"   " + "Unblocked" + "  ");
            resize();
        }
    }

    /**
     * Reads the text fields at click time rather than caching them. It checks the username before
     * the password, so only one message shows at a time. Only when both are non-empty does it show
     * loading and hand the credentials to AccountManager with this controller as the
     * LoginListener.
     */
    private void doLogin() {
        EditText usernameText, passwordText;
        usernameText = (EditText) mView.findViewById(R.id.username_textfield);
        passwordText = (EditText) mView.findViewById(R.id.password_textfield);

        String username, password;
        username = usernameText.getText().toString();
        password = passwordText.getText().toString();
        
        // isEmpty checks length only, so a username made of spaces passes and is sent on. The
        // message is English by default, and the Russian flag overrides the Chinese one.
        if (username.isEmpty()){
            int msg =  R.string.username_must_be_filled;
            if(CfgIsdk.f_cn_translation){
                msg =  R.string.username_must_be_filled_cn;
            }
            if(CfgIsdk.f_russian_translation_ifun){
                msg = R.string.username_must_be_filled_trus;
            }
            boolean show_popup = true;
            // With f_alert_activity the message opens AlertActivity instead of a navigation popup;
            // exactly one of the two is shown.
            if(CfgIsdk.f_alert_activity){
                AlertActivity.startActivity(mActivity,mActivity.getString(msg));
                show_popup = false;
            }
            if(show_popup){
                mNavigation.showStatusPopup(mActivity.getString(msg), null);
            }
        }
        else if (password.isEmpty()){
            int msg =  R.string.password_must_be_filled;
            if(CfgIsdk.f_cn_translation){
                msg =  R.string.password_must_be_filled_cn;
            }
            if(CfgIsdk.f_russian_translation_ifun){
                msg = R.string.password_must_be_filled_trus;
            }
            boolean show_popup = true;
            if(CfgIsdk.f_alert_activity){
                AlertActivity.startActivity(mActivity,mActivity.getString(msg));
                show_popup = false;
            }
            if(show_popup){
                mNavigation.showStatusPopup(mActivity.getString(msg), null);
            }
        }else{
            // Loading is shown only after both checks pass, so a failed check never leaves an
            // indicator open; onLoginComplete closes it.
            mNavigation.showLoading();
            BoilerplateAPI BoilerplateAPI_ = BoilerplateAPI.init();

            AccountManager.getInstance().doLogin(mActivity, username, password, BoilerplateAPI_, this);
        }
    }

    /**
     * Listener for the session check, password, guest, Facebook and Google paths, and the target
     * AccountManager receives in the second Oppo stage. errorCode 1 is success; any other value
     * shows the given message.
     */
    @Override
    public void onLoginComplete(final int errorCode, final String message, final Account account) {
        // closeLoading runs first on both branches, matching the showLoading calls made before
        // each request.
        mNavigation.closeLoading();
        if(CfgIsdk.f_test_auto_register){
            CfgIsdk.LogCfgIsdk("GarvitiaLoginChannelViewController "+"onLoginComplete RAVE");
        }
        if(CfgIsdk.f_login_activity){
        }

        CfgIsdk.LogCfgIsdk("GarvitiaLoginChannelViewController "+"onLoginComplete stop here  ");

        CfgIsdk.LogCfgIsdk("GarvitiaLoginChannelViewController "+"onLoginCompletea "+"Message"+"  "+ message);


        if (errorCode == 1) {
            try {
                // The account id is written under two preference keys before the floating
                // controller is shown. If account is null, getId throws and the catch below shows
                // the failure message instead of reporting success.
                CfgIsdk.setget_preference_str(String.valueOf(account.getId()),mActivity,CfgIsdk.set_id,"game_idCheck6675s2float");
                CfgIsdk.setget_preference_str(String.valueOf(account.getId()),mActivity,CfgIsdk.set_id,"game_idCheck6675s2");
                Garvitia.getInstance(mActivity).showFloatingController();

                // An account with isSecured 0 gets a bind popup first, and the listener is told
                // only after that popup calls back. Any other value dismisses the screen and
                // reports at once. Either way onAuthenticated receives code 1 and the same
                // account.
                if (account.getIsSecured() == 0){
                    int insecureMsg = R.string.account_insecure;
                    if(CfgIsdk.f_cn_translation){
                        insecureMsg = R.string.account_insecure_cn;
                    }
                    if(CfgIsdk.f_russian_translation_ifun){
                        insecureMsg = R.string.account_insecure_trus;
                    }
                    if(CfgIsdk.f_login_activity){
                    }
                    CfgIsdk.LogCfgIsdk("onLoginComplete GarvitiaLoginChannelViewController POP 2");
                    mNavigation.showStatusPopupBind(mActivity.getString(insecureMsg), new PopupViewListener() {

                        @Override
                        public void onCallback() {
                            mNavigation.dismissView();
                            if (mListener != null){
                                mListener.onAuthenticated(1, account);
                            }
                        }
                    });
                }else{
                    mNavigation.dismissView();
                    if (mListener != null){
                        mListener.onAuthenticated(1, account);
                    }
                }
            }catch(Exception e){
                // Any exception during the success handling turns into a generic failure message,
                // so the user still sees a result when a follow-up step throws.
                String errorText = "Login Failed";
                if(CfgIsdk.f_cn_translation){
                    errorText = "\u767b\u5f55\u5931\u8d25";
                }
                if(CfgIsdk.f_russian_translation_ifun){
                    errorText = "\u041d\u0435 \u0423\u0434\u0430\u043b\u0441\u044f";
                }
                CfgIsdk.LogCfgIsdk("onLoginComplete GarvitiaLoginChannelViewController POP 3");
                boolean show_popup = true;
                if(CfgIsdk.f_alert_activity){
                    AlertActivity.startActivity(mActivity,String.valueOf(errorText));
                    show_popup = false;
                }
                if(show_popup){
                    mNavigation.showStatusPopup(errorText, null);
                }
            }
        }else{
            // The server's message is shown as is. On the AlertActivity path, String.valueOf turns
            // a null message into the text "null".
            try{
                CfgIsdk.LogCfgIsdk("onLoginComplete GarvitiaLoginChannelViewController POP 1");
                boolean show_popup = true;
                if(CfgIsdk.f_alert_activity){
                    AlertActivity.startActivity(mActivity,String.valueOf(message));
                    show_popup = false;
                }
                if(show_popup){
                    mNavigation.showStatusPopup(message, null);
                }
            }catch(Exception e){
                String errorText = "Login Failed";
                if(CfgIsdk.f_cn_translation){
                    errorText = "\u767b\u5f55\u5931\u8d25";
                }
                if(CfgIsdk.f_russian_translation_ifun){
                    errorText = "\u041d\u0435 \u0423\u0434\u0430\u043b\u0441\u044f";
                }

                CfgIsdk.LogCfgIsdk("onLoginComplete GarvitiaLoginChannelViewController POP 3");
                boolean show_popup = true;
                if(CfgIsdk.f_alert_activity){
                    AlertActivity.startActivity(mActivity,String.valueOf(errorText));
                    show_popup = false;
                }
                if(show_popup){
                    mNavigation.showStatusPopup(errorText, null);
                }
            }
        }
    }

    private void resize() {
        boolean doResize = false;
        if (doResize){
            DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();

            FrameLayout frame = (FrameLayout) mView.findViewById(R.id.garvitia_login_channel_frame);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) frame.getLayoutParams();

            int vHeight = Math.round(mActivity.getResources().getDimension(R.dimen.garvitia_login_channel_frame_height));
            // The limit is the screen height minus twice fab_margin. Example: a 1080 px screen
            // with a 24 px margin gives tHeight 1032, so a 1200 px frame is cut to 1032 while a
            // 900 px frame keeps 900.
            int tHeight = dm.heightPixels - (Math.round(mActivity.getResources().getDimension(R.dimen.fab_margin)) * 2);

            ILog.d(TAG, "vHeight: " + vHeight + ", tHeight: " + tHeight);

            if (vHeight > tHeight) {
                lp.height = tHeight;
            } else {
                lp.height = vHeight;
            }
        }
    }

    /**
     * Rotation is handled only by resize. The layout chosen in init is not inflated again, so a
     * screen opened in landscape keeps its landscape layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        resize();
    }

    /**
     * Second Oppo stage: receives WebApi's answer. Both Oppo callbacks are field initializers, so
     * they exist from construction, before init wires the button that uses them.
     */
    InterfaceCallbackSdk InterfaceCallbackSdkOppoApi = new InterfaceCallbackSdk() {
        @Override
        public void onCallbackSdk(final BoilerplateMain BoilerplateMain_) {
            // runOnUiThread moves the work to the main thread, which closeLoading and the later
            // popups need because they touch views. When already on the main thread, the runnable
            // runs at once.
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    mNavigation.closeLoading();
                    // A null result skips parsing, but the loading indicator has already been
                    // closed above.
                    if (BoilerplateMain_ != null) {
                        // The raw response text is turned into bytes with the platform default
                        // charset and passed, with the response code, to AccountManager, using
                        // this controller as the listener.
                        byte[] data = BoilerplateMain_.raw.getBytes();
                        int statusCode = BoilerplateMain_.responseCode;

                        CfgIsdk.LogCfgIsdk("GarvitiaLoginChannelViewController InterfaceCallbackSdkOppoApi " + BoilerplateMain_.raw);
                        AccountManager.getInstance().handleLoginRequest(statusCode, data, null, mActivity, GarvitiaLoginChannelViewController.this);
                    }
                }
            });
        }

        @Override
        public void onFailureSdk(BoilerplateMain BoilerplateMain_) {
            // closes the loading and shows the failed request's error, as an answer does
            onCallbackSdk(BoilerplateMain_);
        }
    };
    /**
     * Optional exit hook read by the close button; when it is null, the close button calls
     * onBackPressed.
     */
    public InterfaceExit InterfaceExit_;

    /**
     * First Oppo stage: receives Garvitia's Oppo sign-in result and reads its fields. It then
     * points the same BoilerplateMain at InterfaceCallbackSdkOppoApi, so the WebApi answer lands
     * in the second stage.
     */
    InterfaceCallbackSdk InterfaceCallbackSdkOppo = new InterfaceCallbackSdk() {
        @Override
        public void onCallbackSdk(final BoilerplateMain BoilerplateMain_) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (BoilerplateMain_ != null) {

                        BoilerplateMain_.readOppoVariable();
                        try{
                            hideKeyboard();

                            // The loading shown here is closed by InterfaceCallbackSdkOppoApi when
                            // the server answers, or by the catch if the request cannot start.
                            mNavigation.showLoading();

                            // The swap happens before doOppoLogin, so the request already carries
                            // the second-stage callback when it is sent.
                            BoilerplateMain_.InterfaceCallbackSdk_ = InterfaceCallbackSdkOppoApi;

                            CfgIsdk.LogCfgIsdk("f_oppo_binding"+" "+"InterfaceCallbackSdkOppo" + " " +InterfaceCallbackSdkOppo);

                            WebApi.init().doOppoLogin(BoilerplateMain_);
                        }catch(Exception e){
                            mNavigation.closeLoading();
                            String errorText = "Can't login";
                            if(CfgIsdk.f_cn_translation){
                                errorText = "\u65e0\u6cd5\u767b\u5f55";
                            }
                            if(CfgIsdk.f_russian_translation_ifun){
                                errorText = "\u041d\u0435 \u043c\u043e\u0433\u0443 \u0432\u043e\u0439\u0442\u0438";
                            }
                            Toast.makeText(mActivity,  errorText , Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }

        // A failed first stage does nothing. No loading indicator has been shown at that point, so
        // none needs closing and the screen stays as it was.
        @Override
        public void onFailureSdk(BoilerplateMain BoilerplateMain_) {}
    };
}
