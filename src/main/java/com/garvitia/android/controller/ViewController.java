package com.garvitia.android.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.garvitia.android.controller.listener.PopupViewListener;

import custom.AlertActivity;
import custom.CfgIsdk;

/**
 * A screen of the SDK. init() builds mView; a NavigationController then shows it over the
 * activity and sets mNavigation.
 */
public abstract class ViewController {
    protected Activity mActivity;
    protected FrameLayout mView;
    protected NavigationController mNavigation;

    public ViewController(Activity aActivity) {
        mActivity = aActivity;
    }

    public abstract void init();

    public void hideKeyboard() {
        View focus = mActivity.getCurrentFocus();
        if (focus == null) {
            focus = mView;
        }
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void onBackPressed() {
        mNavigation.popViewController();
    }

    public void onConfigurationChanged(Configuration aNewConfig) {
    }

    public void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
    }

    /**
     * Shows a message the way the other screens do: AlertActivity when f_alert_activity is set
     * (the listener is then not called), otherwise the status popup.
     */
    protected void showAlertOrPopup(String aMessage, PopupViewListener aListener) {
        if (CfgIsdk.f_alert_activity) {
            AlertActivity.startActivity(mActivity, String.valueOf(aMessage));
        } else {
            mNavigation.showStatusPopup(aMessage, aListener);
        }
    }
}
