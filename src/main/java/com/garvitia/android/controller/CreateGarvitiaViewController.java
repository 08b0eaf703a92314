/*
 * Either registers a new account or binds the current user to new credentials, as chosen by
 * setIsBindAccountMode before init(). init() inflates the form and, in bind mode, relabels the
 * title and button. Submit checks the fields and calls the account manager with this controller as
 * the listener. Registration answers through onLoginComplete and binding through
 * onRequestComplete; each closes the loading indicator and treats code 1 as success.
 */
package com.garvitia.android.controller;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.common.ILog;
import com.garvitia.android.controller.listener.AuthenticationListener;
import com.garvitia.android.controller.listener.PopupViewListener;
import com.garvitia.android.manager.AccountManager;
import com.garvitia.android.manager.listener.LoginListener;
import com.garvitia.android.manager.listener.RequestListener;
import com.garvitia.android.model.Account;

import custom.BoilerplateAPI;
import custom.CfgIsdk;

/**
 * Creates a Garvitia account (username, password, email) and logs it in, or, in bind mode,
 * binds the current (e.g. play-now) user to that new username and password.
 */
public class CreateGarvitiaViewController extends ViewController implements LoginListener, RequestListener {
    private final String TAG = "Indo.CIVC";
    private AuthenticationListener mListener;
    /**
     * Must be set before init(), which reads it once to relabel the form; doSubmit reads it again
     * to pick the request.
     */
    private boolean mIsBindAccountMode = false;

    public CreateGarvitiaViewController(Activity aActivity) {
        super(aActivity);
    }

    public void setAuthenticationListener(AuthenticationListener aListener) {
        mListener = aListener;
    }

    public void setIsBindAccountMode(boolean aIsBindAccountMode) {
        mIsBindAccountMode = aIsBindAccountMode;
    }

    @Override
    public void init() {
        mView = (FrameLayout) LayoutInflater.from(mActivity).inflate(R.layout.create_garvitia_layout, null);

        if (mIsBindAccountMode) {
            ((TextView) mView.findViewById(R.id.create_title)).setText(R.string.ctrl_bind_title);
            ((Button) mView.findViewById(R.id.create_submit_button)).setText(R.string.ctrl_bind_button);
        }

        // Closing only pops back to the previous screen, unlike a successful registration, which
        // dismisses the whole navigation.
        mView.findViewById(R.id.create_x_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                mNavigation.popViewController();
            }
        });

        mView.findViewById(R.id.create_submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                doSubmit();
            }
        });
    }

    private void doSubmit() {
        String username = ((EditText) mView.findViewById(R.id.create_username_textfield)).getText().toString();
        String password = ((EditText) mView.findViewById(R.id.create_password_textfield)).getText().toString();
        String email = ((EditText) mView.findViewById(R.id.create_email_textfield)).getText().toString();

        // The username is checked before the password, so only the first missing field is
        // reported; the email may be empty and is not checked here.
        if (username.isEmpty()) {
            // The Russian text wins over the Chinese when both flags are on, as it is assigned
            // last.
            int aMsg = R.string.username_must_be_filled;
            if (CfgIsdk.f_cn_translation) {
                aMsg = R.string.username_must_be_filled_cn;
            }
            if (CfgIsdk.f_russian_translation_ifun) {
                aMsg = R.string.username_must_be_filled_trus;
            }
            showAlertOrPopup(mActivity.getString(aMsg), null);
        } else if (password.isEmpty()) {
            int aMsg = R.string.password_must_be_filled;
            if (CfgIsdk.f_cn_translation) {
                aMsg = R.string.password_must_be_filled_cn;
            }
            if (CfgIsdk.f_russian_translation_ifun) {
                aMsg = R.string.password_must_be_filled_trus;
            }
            showAlertOrPopup(mActivity.getString(aMsg), null);
        } else {
            // Loading stays up until one of the two callbacks closes it.
            mNavigation.showLoading();
            if (mIsBindAccountMode) {
                // Binding passes null in the argument where registration passes
                // BoilerplateAPI.init().
                AccountManager.getInstance().doBindWithGarvitia(mActivity, username, password, email, null, this);
            } else {
                AccountManager.getInstance().doRegisterGarvitia(mActivity, username, password, email, BoilerplateAPI.init(), this);
            }
        }
    }

    /** Result of the registration: a success is a login. */
    @Override
    public void onLoginComplete(int aErrorCode, String aMessage, Account aAccount) {
        ILog.d(TAG, "onLoginComplete " + aErrorCode);
        mNavigation.closeLoading();
        // On success the account id is stored as a string under two preference keys, the floating
        // button is shown, the whole navigation is dismissed, and only then is the listener told.
        // Any other code keeps the form open with the server message.
        if (aErrorCode == 1) {
            // the same marks of a logged-in user as the login channel leaves
            CfgIsdk.setget_preference_str(String.valueOf(aAccount.getId()), mActivity, CfgIsdk.set_id, "game_idCheck6675s2float");
            CfgIsdk.setget_preference_str(String.valueOf(aAccount.getId()), mActivity, CfgIsdk.set_id, "game_idCheck6675s2");
            Garvitia.getInstance(mActivity).showFloatingController();
            mNavigation.dismissView();
            if (mListener != null) {
                mListener.onAuthenticated(1, aAccount);
            }
        } else {
            showAlertOrPopup(aMessage, null);
        }
    }

    /** Result of the bind. */
    @Override
    public void onRequestComplete(int aErrorCode, String aMessage) {
        ILog.d(TAG, "onRequestComplete " + aErrorCode);
        mNavigation.closeLoading();
        // Success shows a localized confirmation and dismisses the screen only when the popup's
        // callback fires; on failure the form stays open for another try.
        if (aErrorCode == 1) {
            int aMsg = R.string.account_binding_successful;
            if (CfgIsdk.f_cn_translation) {
                aMsg = R.string.account_binding_successful_cn;
            }
            if (CfgIsdk.f_russian_translation_ifun) {
                aMsg = R.string.account_binding_successful_trus;
            }
            showAlertOrPopup(mActivity.getString(aMsg), new PopupViewListener() {
                @Override
                public void onCallback() {
                    mNavigation.dismissView();
                }
            });
        } else {
            showAlertOrPopup(aMessage, null);
        }
    }
}
