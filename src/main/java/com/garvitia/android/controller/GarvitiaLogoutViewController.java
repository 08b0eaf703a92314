package com.garvitia.android.controller;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.common.ILog;
import com.garvitia.android.controller.listener.AuthenticationListener;
import com.garvitia.android.manager.AccountManager;
import com.garvitia.android.manager.listener.RequestListener;

/**
 * Asks to confirm the logout. Yes logs the user out and opens the login screen again, whose
 * result goes to the listener (an AuthenticationListener hears logins only); no closes the
 * question and leaves the user logged in. It shows itself: Garvitia.logout only calls init().
 */
public class GarvitiaLogoutViewController extends ViewController implements RequestListener {
    private final String TAG = "Indo.ILVC";
    private AuthenticationListener mListener;

    public GarvitiaLogoutViewController(Activity aActivity) {
        super(aActivity);
    }

    public void setAuthenticationListener(AuthenticationListener aListener) {
        mListener = aListener;
    }

    @Override
    public void init() {
        mView = (FrameLayout) LayoutInflater.from(mActivity).inflate(R.layout.logout_layout, null);

        mView.findViewById(R.id.logout_yes_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManager.getInstance().doLogout(mActivity, GarvitiaLogoutViewController.this);
                mNavigation.dismissView();
                Garvitia.getInstance(mActivity).login(mActivity, mListener);
            }
        });

        mView.findViewById(R.id.logout_no_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNavigation.popViewController();
                // Garvitia.logout took the floating button down before asking
                Garvitia.getInstance(mActivity).showFloatingController();
            }
        });

        NavigationController nav = new NavigationController(mActivity);
        Garvitia.getInstance(mActivity).addNavigationController(nav);
        nav.pushViewController(this);
    }

    /** Only a failed logout reaches here; the user is logged out on this device either way. */
    @Override
    public void onRequestComplete(int aErrorCode, String aMessage) {
        ILog.d(TAG, "onRequestComplete " + aErrorCode + " " + aMessage);
    }
}
