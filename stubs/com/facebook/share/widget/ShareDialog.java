// Stand-in for the Facebook share dialog. No Facebook app or site is reached: show() keeps the
// content it was handed in lastShared, where a test can see what would have been posted.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    public static SharePhotoContent lastShared;

    private final Activity mActivity;

    public ShareDialog(Activity aActivity) {
        mActivity = aActivity;
    }

    public void show(SharePhotoContent aContent) {
        if (mActivity == null || aContent == null) {
            throw new IllegalArgumentException("ShareDialog needs an activity and content");
        }
        lastShared = aContent;
    }
}
