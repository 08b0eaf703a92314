/*
 * Sends a password request for the email the user typed and shows the server's answer. The send
 * button shows loading and calls the account manager with this controller as the listener;
 * onRequestComplete closes loading and shows the message.
 */
package com.garvitia.android.controller;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.garvitia.android.R;
import com.garvitia.android.common.ILog;
import com.garvitia.android.controller.listener.PopupViewListener;
import com.garvitia.android.manager.AccountManager;
import com.garvitia.android.manager.listener.RequestListener;

/**
 * Asks the server to send the password of the account with the given email.
 */
public class ForgotPasswordViewController extends ViewController implements RequestListener {
    private final String TAG = "Indo.FPVC";

    public ForgotPasswordViewController(Activity aActivity) {
        super(aActivity);
    }

    @Override
    public void init() {
        mView = (FrameLayout) LayoutInflater.from(mActivity).inflate(R.layout.forgot_password_layout, null);

        mView.findViewById(R.id.forgot_x_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                mNavigation.popViewController();
            }
        });

        mView.findViewById(R.id.forgot_send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // The email is sent as typed, even when empty; nothing is checked here.
                String email = ((EditText) mView.findViewById(R.id.forgot_email_textfield)).getText().toString();
                mNavigation.showLoading();
                AccountManager.getInstance().doForgotPassword(mActivity, email, ForgotPasswordViewController.this);
            }
        });
    }

    @Override
    public void onRequestComplete(int aErrorCode, String aMessage) {
        ILog.d(TAG, "onRequestComplete " + aErrorCode);
        mNavigation.closeLoading();
        PopupViewListener aListener = null;
        // Only for code 1 does closing the popup also pop this screen; otherwise the form stays
        // open for another try.
        if (aErrorCode == 1) {
            aListener = new PopupViewListener() {
                @Override
                public void onCallback() {
                    mNavigation.popViewController();
                }
            };
        }
        // The server's message is shown for success and failure alike.
        showAlertOrPopup(aMessage, aListener);
    }
}
