package com.garvitia.android.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.garvitia.android.R;
import com.garvitia.android.common.ILog;

import java.io.File;

/**
 * Shares a picture file on Facebook through the share dialog. Garvitia.facebookShared creates it
 * once the storage permission is granted.
 */
public class FacebookSharedController {
    private final String TAG = "Indo.FBSC";

    private Activity mActivity;
    private String mFilename;

    public FacebookSharedController(Activity aActivity) {
        mActivity = aActivity;
    }

    public void setFilename(String aFilename) {
        mFilename = aFilename;
    }

    public void init() {
        ILog.d(TAG, "share file: " + mFilename);
        // null when the file is missing or is not a picture
        Bitmap bitmap = mFilename != null && new File(mFilename).isFile() ? BitmapFactory.decodeFile(mFilename) : null;
        if (bitmap == null) {
            ILog.e(TAG, "can't read picture: " + mFilename);
            Toast.makeText(mActivity, mActivity.getString(R.string.facebook_share_no_picture), Toast.LENGTH_SHORT).show();
            return;
        }

        SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
        new ShareDialog(mActivity).show(content);
    }
}
