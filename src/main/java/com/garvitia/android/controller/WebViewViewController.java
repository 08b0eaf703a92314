/*
 * Shows the page at the URL given to setUrl in a WebView from webview_layout, with JavaScript and
 * DOM storage turned on. setUrl must be called before init, because init loads mUrl at once. The
 * close button and a back press with no page history both end in close, which pops this controller
 * and then, when set, calls InterfaceExit_.
 */
package com.garvitia.android.controller;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.garvitia.android.R;
import com.garvitia.android.common.ILog;

import custom.InterfaceExit;

/**
 * A web page (customer service, event, EULA, banner, ...) with a close button. Back goes back in
 * the page history first.
 */
public class WebViewViewController extends ViewController {
    private final String TAG = "Indo.WVVC";
    public InterfaceExit InterfaceExit_;
    private String mUrl;
    private WebView mWebView;

    public WebViewViewController(Activity aActivity) {
        super(aActivity);
    }

    public void setUrl(String aUrl) {
        mUrl = aUrl;
    }

    @Override
    public void init() {
        mView = (FrameLayout) LayoutInflater.from(mActivity).inflate(R.layout.webview_layout, null);

        mWebView = (WebView) mView.findViewById(R.id.webview_web);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // links open inside this view, not in a browser
        mWebView.setWebViewClient(new WebViewClient());

        mView.findViewById(R.id.webview_x_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        ILog.d(TAG, "loadUrl " + mUrl);
        mWebView.loadUrl(mUrl);
    }

    private void close() {
        // The pop comes first, so the view is already gone from the navigation when the exit
        // callback runs.
        mNavigation.popViewController();
        if (InterfaceExit_ != null) {
            InterfaceExit_.onExitActivity();
        }
    }

    @Override
    public void onBackPressed() {
        // A back press walks the page history first; the screen closes only when there is nowhere
        // left to go back to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            close();
        }
    }
}
