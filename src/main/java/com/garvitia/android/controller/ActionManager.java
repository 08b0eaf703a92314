/*
 * Puts one floating button over the host activity that opens the user settings when tapped. init()
 * stores the activity and must come before show(). show() builds the button, adds it as a content
 * view and places it through position(), which clamps the configured coordinates to the screen.
 * onConfigurationChanged repeats the placement after a rotation, and onDestroy detaches the button
 * so a later show() builds a new one.
 */
package com.garvitia.android.controller;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.common.ILog;

import custom.CfgIsdk;

/**
 * The floating button over the game's activity. It sits at the config's floating_x / floating_y
 * (pixels from the top left, kept on screen) and opens the user settings.
 */
public class ActionManager {
    private final String TAG = "Indo.ACM";
    private Activity mActivity;
    private Button mButton;

    public ActionManager() {
    }

    public void init(Activity aActivity) {
        mActivity = aActivity;
    }

    public void show() {
        // A second show() while the button exists returns here, so no duplicate view is added.
        if (mButton != null) {
            return;
        }
        mButton = new Button(mActivity);
        mButton.setText(R.string.ctrl_floating_button);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Garvitia.doUserSetting(mActivity);
            }
        });
        // TOP|LEFT gravity makes the margins set in position() act as offsets from the top-left
        // corner.
        mActivity.addContentView(mButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        position();
    }

    private void position() {
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mButton.getLayoutParams();
        // measured here: before its first layout the button has no size yet
        mButton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Clamps between 0 and the screen width minus the button width. For example, x=2000 on a
        // 1080-px screen with a 200-px button gives 880, a negative x gives 0, and a button wider
        // than the screen also gives 0.
        lp.leftMargin = Math.max(0, Math.min(readPosition(mActivity, "floating_x2112"), dm.widthPixels - mButton.getMeasuredWidth()));
        lp.topMargin = Math.max(0, Math.min(readPosition(mActivity, "floating_y32112"), dm.heightPixels - mButton.getMeasuredHeight()));
        mButton.setLayoutParams(lp);
        ILog.d(TAG, "floating button at " + lp.leftMargin + "," + lp.topMargin);
    }

    /** The config's floating_x / floating_y (stored under aKey) in whole pixels; 0 when unset. */
    public static int readPosition(Context aContext, String aKey) {
        String value = CfgIsdk.setget_preference_str("", aContext, CfgIsdk.get_id, aKey);
        try {
            // Fractional text is accepted and rounded, so "12.6" gives 13; a null, empty or
            // non-numeric value ends in the catch and gives 0.
            return Math.round(Float.parseFloat(value.trim()));
        } catch (Exception e) {
            return 0;
        }
    }

    public void onDestroy() {
        if (mButton != null) {
            // The button is removed from whatever parent addContentView attached it to, and the
            // field is cleared so show() can add it again.
            ViewGroup parent = (ViewGroup) mButton.getParent();
            if (parent != null) {
                parent.removeView(mButton);
            }
            mButton = null;
        }
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onConfigurationChanged(Configuration aNewConfig) {
        if (mButton != null) {
            position();
        }
    }
}
