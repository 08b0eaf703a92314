package com.garvitia.android.controller;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.common.ILog;
import com.garvitia.android.controller.listener.PopupViewListener;

import java.util.ArrayList;

/**
 * A stack of ViewControllers shown full-screen over the activity, with a loading view and a
 * status popup on top of them. The top controller gets back presses.
 */
public class NavigationController {
    private final String TAG = "Indo.NC";
    /** Set by hosts whose activity exists only for this stack: emptying the stack finishes it. */
    public boolean is_activity_mode = false;

    private Activity mActivity;
    private FrameLayout mContainer;
    private ArrayList<ViewController> mControllers = new ArrayList<ViewController>();
    private View mLoadingView;
    private View mPopupView;
    private PopupViewListener mPopupListener;

    public NavigationController(Activity aActivity) {
        mActivity = aActivity;
    }

    private FrameLayout getContainer() {
        if (mContainer == null) {
            mContainer = new FrameLayout(mActivity);
            mActivity.addContentView(mContainer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return mContainer;
    }

    /** Shows a controller whose init() has already run, hiding the one below it. */
    public void pushViewController(ViewController aController) {
        ILog.d(TAG, "pushViewController " + aController.getClass().getSimpleName());
        aController.mNavigation = this;
        if (!mControllers.isEmpty()) {
            ViewController top = mControllers.get(mControllers.size() - 1);
            if (top.mView != null) {
                top.mView.setVisibility(View.GONE);
            }
        }
        mControllers.add(aController);
        if (aController.mView != null) {
            // below the loading view and the popup, if they are showing
            int index = getContainer().getChildCount();
            if (mLoadingView != null) index--;
            if (mPopupView != null) index--;
            getContainer().addView(aController.mView, index, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void popViewController() {
        if (mControllers.isEmpty()) {
            dismissView();
            return;
        }
        ViewController top = mControllers.remove(mControllers.size() - 1);
        ILog.d(TAG, "popViewController " + top.getClass().getSimpleName());
        top.hideKeyboard();
        if (top.mView != null && mContainer != null) {
            mContainer.removeView(top.mView);
        }
        if (mControllers.isEmpty()) {
            dismissView();
        } else {
            ViewController next = mControllers.get(mControllers.size() - 1);
            if (next.mView != null) {
                next.mView.setVisibility(View.VISIBLE);
            }
        }
    }

    /** Removes every controller, the loading view and the popup, and leaves Garvitia's list. */
    public void dismissView() {
        ILog.d(TAG, "dismissView");
        if (!mControllers.isEmpty()) {
            mControllers.get(mControllers.size() - 1).hideKeyboard();
        }
        mControllers.clear();
        mLoadingView = null;
        mPopupView = null;
        if (mContainer != null) {
            mContainer.removeAllViews();
            ViewGroup parent = (ViewGroup) mContainer.getParent();
            if (parent != null) {
                parent.removeView(mContainer);
            }
            mContainer = null;
        }
        Garvitia.getInstance(mActivity).removeNavigationController(this);
        if (is_activity_mode) {
            mActivity.finish();
        }
    }

    public void showLoading() {
        if (mLoadingView != null) {
            return;
        }
        mLoadingView = LayoutInflater.from(mActivity).inflate(R.layout.loading_layout, getContainer(), false);
        // swallow taps so nothing underneath is pressed while waiting
        mLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // the popup, if any, stays on top
        int index = getContainer().getChildCount();
        if (mPopupView != null) index--;
        getContainer().addView(mLoadingView, index);
    }

    public void closeLoading() {
        if (mLoadingView != null) {
            if (mContainer != null) {
                mContainer.removeView(mLoadingView);
            }
            mLoadingView = null;
            dismissIfEmpty();
        }
    }

    public void showStatusPopup(String aMessage, PopupViewListener aListener) {
        showPopup(aMessage, aListener, false);
    }

    /** The popup that asks a user to bind (secure) the account: same as showStatusPopup, with a title. */
    public void showStatusPopupBind(String aMessage, PopupViewListener aListener) {
        showPopup(aMessage, aListener, true);
    }

    private void showPopup(String aMessage, final PopupViewListener aListener, boolean aIsBind) {
        ILog.d(TAG, "showStatusPopup " + aMessage);
        if (mPopupView != null && mContainer != null) {
            mContainer.removeView(mPopupView);
        }
        final View popup = LayoutInflater.from(mActivity).inflate(R.layout.popup_layout, getContainer(), false);
        ((TextView) popup.findViewById(R.id.ctrl_popup_message)).setText(aMessage);
        if (aIsBind) {
            popup.findViewById(R.id.ctrl_popup_title).setVisibility(View.VISIBLE);
        }
        popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        popup.findViewById(R.id.ctrl_popup_ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupView == popup) {
                    closePopup(aListener);
                }
            }
        });
        mPopupView = popup;
        mPopupListener = aListener;
        getContainer().addView(popup);
    }

    private void closePopup(PopupViewListener aListener) {
        if (mContainer != null) {
            mContainer.removeView(mPopupView);
        }
        mPopupView = null;
        mPopupListener = null;
        if (aListener != null) {
            aListener.onCallback();
        }
        dismissIfEmpty();
    }

    /** A navigation that shows nothing any more (e.g. one made only for a popup) goes away. */
    private void dismissIfEmpty() {
        if (mContainer != null && mControllers.isEmpty() && mLoadingView == null && mPopupView == null) {
            dismissView();
        }
    }

    /**
     * @return true when the press was used: it closes the popup (as its OK does) or the loading
     * view, or goes to the top controller.
     */
    public boolean onBackPressed() {
        if (mPopupView != null) {
            closePopup(mPopupListener);
            return true;
        }
        if (mLoadingView != null) {
            closeLoading();
            return true;
        }
        if (!mControllers.isEmpty()) {
            mControllers.get(mControllers.size() - 1).onBackPressed();
            return true;
        }
        return false;
    }

    public void onConfigurationChanged(Configuration aNewConfig) {
        for (ViewController controller : new ArrayList<ViewController>(mControllers)) {
            controller.onConfigurationChanged(aNewConfig);
        }
    }

    public void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
        for (ViewController controller : new ArrayList<ViewController>(mControllers)) {
            controller.onActivityResult(aRequestCode, aResultCode, aData);
        }
    }
}
