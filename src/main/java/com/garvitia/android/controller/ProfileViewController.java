/*
 * Builds the profile screen from profile_layout, fills it with the user's data read at init, and
 * sends profile edits and password changes through AccountManager, with this object as the
 * listener for both kinds of answer. The data read answers in onLoginComplete, while the save and
 * password answers both come back in onRequestComplete, which closes the loading view that the
 * button opened and shows the server's message. Both buttons and the answers use mNavigation,
 * which is set only when a NavigationController pushes this controller, so init and the push must
 * come first.
 */
package com.garvitia.android.controller;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvitia.android.R;
import com.garvitia.android.common.ILog;
import com.garvitia.android.manager.AccountManager;
import com.garvitia.android.manager.listener.LoginListener;
import com.garvitia.android.manager.listener.RequestListener;
import com.garvitia.android.model.Account;

import custom.CfgIsdk;
import custom.InterfaceExit;

import org.json.JSONObject;

/**
 * The logged-in user's profile: read from the server, edited and saved, and the password
 * changed. Each answer shows in a status popup.
 */
public class ProfileViewController extends ViewController implements LoginListener, RequestListener {
    private final String TAG = "Indo.PVC";
    /**
     * When set, the close button leaves through this exit interface instead of popping the
     * controller off the navigation.
     */
    public InterfaceExit InterfaceExit_;

    public ProfileViewController(Activity aActivity) {
        super(aActivity);
    }

    @Override
    public void init() {
        // Inflated with no parent; NavigationController adds it to its container at full size when
        // the controller is pushed.
        mView = (FrameLayout) LayoutInflater.from(mActivity).inflate(R.layout.profile_layout, null);

        mView.findViewById(R.id.profile_x_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (InterfaceExit_ != null) {
                    InterfaceExit_.onExitActivity();
                } else {
                    mNavigation.popViewController();
                }
            }
        });

        mView.findViewById(R.id.profile_save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                mNavigation.showLoading();
                // Only the full name and email fields are sent; the six other profile arguments go
                // as empty strings. The loading view is shown first so that onRequestComplete has
                // one to close.
                AccountManager.getInstance().doUpdateProfile(mActivity,
                        textOf(R.id.profile_fullname_textfield), textOf(R.id.profile_email_textfield),
                        "", "", "", "", "", "",
                        ProfileViewController.this);
            }
        });

        mView.findViewById(R.id.profile_change_password_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                String oldPassword = textOf(R.id.profile_old_password_textfield);
                String newPassword = textOf(R.id.profile_new_password_textfield);
                // An empty field stops the request here, so no loading view is opened and no
                // answer is waited for. The message is chosen in order: the default string, then
                // the cn flag's string, then the trus flag's string, so with both flags set the
                // trus string wins.
                if (oldPassword.isEmpty() || newPassword.isEmpty()) {
                    int aMsg = R.string.password_must_be_filled;
                    if (CfgIsdk.f_cn_translation) {
                        aMsg = R.string.password_must_be_filled_cn;
                    }
                    if (CfgIsdk.f_russian_translation_ifun) {
                        aMsg = R.string.password_must_be_filled_trus;
                    }
                    showAlertOrPopup(mActivity.getString(aMsg), null);
                } else {
                    mNavigation.showLoading();
                    AccountManager.getInstance().doChangePassword(mActivity, oldPassword, newPassword, ProfileViewController.this);
                }
            }
        });

        // The answer arrives in onLoginComplete, which fills the id and username labels and the
        // editable fields.
        AccountManager.getInstance().doReadUserData(mActivity, this);
    }

    /**
     * Assumes the id names an EditText inside mView; an id not found there, or a view of another
     * type, throws.
     */
    private String textOf(int aId) {
        return ((EditText) mView.findViewById(aId)).getText().toString();
    }

    /** The user's data as the server reads it. */
    @Override
    public void onLoginComplete(int aErrorCode, String aMessage, Account aAccount) {
        ILog.d(TAG, "onLoginComplete " + aErrorCode);
        // Any code other than 1 is a failure: only the message is shown, and the labels and fields
        // keep their inflated contents. This read opened no loading view, so none is closed here.
        if (aErrorCode != 1) {
            showAlertOrPopup(aMessage, null);
            return;
        }
        ((TextView) mView.findViewById(R.id.profile_user_id)).setText(mActivity.getString(R.string.ctrl_profile_user_id, aAccount.getId()));
        ((TextView) mView.findViewById(R.id.profile_username)).setText(mActivity.getString(R.string.ctrl_profile_username, aAccount.getUsername()));
        try {
            // The account's raw string is parsed as JSON: "n" fills the full name and "e" the
            // email, each empty when absent. If parsing fails, the error is only logged, leaving
            // the id and username labels set but the two fields unfilled.
            JSONObject data = new JSONObject(aAccount.raw);
            ((EditText) mView.findViewById(R.id.profile_fullname_textfield)).setText(data.optString("n", ""));
            ((EditText) mView.findViewById(R.id.profile_email_textfield)).setText(data.optString("e", ""));
        } catch (Exception e) {
            ILog.e(TAG, "user data: " + e);
        }
    }

    /** Answer of the profile update or of the password change. */
    @Override
    public void onRequestComplete(int aErrorCode, String aMessage) {
        ILog.d(TAG, "onRequestComplete " + aErrorCode);
        // There is no check of the error code here: success and failure alike close the loading
        // view and show the server's message.
        mNavigation.closeLoading();
        showAlertOrPopup(aMessage, null);
    }
}
