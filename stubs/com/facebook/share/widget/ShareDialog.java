// Stand-in for the Facebook share dialog. No Facebook app or site is reached: show() keeps the
// content it was handed in lastShared, where a test can see what would have been posted.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    public static SharePhotoContent lastShared;

    public ShareDialog(Activity aActivity) {
    }

    public void show(SharePhotoContent aContent) {
        lastShared = aContent;
    }
}
