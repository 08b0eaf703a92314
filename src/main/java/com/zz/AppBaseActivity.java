/*
 * Extends the Cocos2d-x activity with native services that the script layer calls through
 * string-in, string-out methods. These cover a splash image over the game view, the battery
 * percentage, a gallery pick or camera shot followed by a square crop, and the sound switch. The
 * splash goes away only after both the 2.5-second timer and gameStart have asked for it, in either
 * order. A cropped image is written to the cache folder and reported through
 * JavaBridge.onImageSaved. The camera path and crop width survive activity recreation.
 */
package com.zz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppBaseActivity extends Cocos2dxActivity {

    private static final int REQUEST_CODE_GETIMAGE_CAMERA = 1;
    private static final int REQUEST_CODE_GETIMAGE_SDCARD = 2;
    private static final int REQUEST_CODE_GETIMAGE_RESULT = 3;
    private static final String IMAGE_UNSPECIFIED = "image/*";
    private View m_splashScreen = null;
    /**
     * Set by the first removeSplashScreen call, so that the second call does the removal.
     */
    private boolean m_launchCanRemove = false;
    /**
     * Assigned at the start of onCreate, so getInstance returns null until an activity is created
     * and afterwards returns the most recently created one.
     */
    private static AppBaseActivity _instance = null;
    public static AppBaseActivity getInstance() {
        return _instance;
    }

    private BroadcastReceiver batteryReceiver;
    /**
     * Holds the last battery percentage as text and stays empty until a battery broadcast arrives.
     */
    private String m_power = "";
    private String m_camera_path = null;
    /**
     * Side length in pixels of the cropped image. It is 100 unless a positive width is passed to
     * doOpenPhoto or doOpenCamera.
     */
    private int m_width = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        _instance = this;
        super.onCreate(savedInstanceState);
        // Restores the saved values so that a camera result arriving after recreation still finds
        // its file and crop size.
        if (savedInstanceState != null) {
            m_camera_path = savedInstanceState.getString("m_camera_path");
            m_width = savedInstanceState.getInt("m_width", m_width);
        }
        monitorBatteryState();
        if (m_splashScreen==null&&mFrameLayout!=null) {
            m_splashScreen = createSplashScreen();
        }
    }

    protected void setSplashScreenTime(int delay) {
        m_launchCanRemove = false;
        if (delay>0) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    removeSplashScreen();
                }
            }, delay);
        }
    }

    /**
     * The first call only arms the flag, and the second call removes the view on the UI thread.
     * Example: if gameStart comes at 1 s, it arms the flag and the 2500 ms timer removes the view;
     * if the game starts at 4 s, the timer arms the flag and gameStart removes the view.
     */
    private synchronized void removeSplashScreen() {
        if (m_splashScreen!=null) {
            if (!m_launchCanRemove) {
                m_launchCanRemove = true;
            }
            else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        mFrameLayout.removeView(m_splashScreen);
                        m_splashScreen = null;
                    }
                });
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera writes to this path while the activity may be destroyed and made anew.
        outState.putString("m_camera_path", m_camera_path);
        outState.putInt("m_width", m_width);
    }

    /**
     * Shows the "launch" image stretched over the whole frame and starts the 2500 ms timer.
     * Returns null and shows nothing when no such resource exists.
     */
    protected View createSplashScreen() {
        View view = null;
        Bitmap bmp = getRes("launch", 0);
        if (bmp!=null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            view = new ImageView(this);
            ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
            view.setLayoutParams(lp);
            ((ImageView) view).setImageBitmap(bmp);
            mFrameLayout.addView(view);
            setSplashScreenTime(2500);
        }
        return view;
    }

    /**
     * Looks the name up as a drawable first and then as a mipmap, returning null if neither
     * exists. Rotation uses degree modulo 360, so 450 turns the image by 90 degrees.
     */
    private Bitmap getRes(String name, int degree) {
        ApplicationInfo appInfo = this.getApplicationInfo();
        int resID = getResources().getIdentifier(name, "drawable", appInfo.packageName);
        if (resID==0) {
            resID = getResources().getIdentifier(name, "mipmap", appInfo.packageName);
            if (resID==0) {
                return null;
            }
        }
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), resID);
        // 图像旋转degree度
        if (degree%360!=0)
        {
            Matrix m = new Matrix();
            m.postRotate(degree%360);
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
        }
        return bmp;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(batteryReceiver);
    }

    protected void monitorBatteryState()
    {
        batteryReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String action = intent.getAction();
                if (Intent.ACTION_BATTERY_CHANGED.equals(action))
                {
                    int current = intent.getIntExtra("level", 0);// 获得当前电量
                    int total = intent.getIntExtra("scale", 100);// 获得手机总电量
                    // Gives the whole-number share of level over scale, rounded down: level 37
                    // with scale 50 gives 74.
                    int percent = current * 100 / total;
                    m_power = String.valueOf(percent);
                }
            }
        };

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering for it delivers the current
        // state at once.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, intentFilter);
    }

    // 获取电池电量返回百分比
    public String getBatteryLevel(String content, String content2)
    {
        return m_power;
    }

    // 游戏启动
    public String gameStart(String content, String content2)
    {
        // Counts as one of the two calls the splash needs before it is removed.
        removeSplashScreen();
        return "";
    }

    /**
     * Returns "0" once the picker is started and "1" when content is not an integer. A width of 0 or
     * less keeps the previous crop size, which starts at 100.
     */
    public String doOpenPhoto(String content, String content2) {
        String message = "0";
        try {
            int width = Integer.parseInt(content);
            if (width>0) {
                m_width = width;
            }
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_SDCARD);
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
            message = "1";
        }
        return message;
    }

    /**
     * Uses the same return codes and width rule as doOpenPhoto. The camera writes its JPEG to a
     * timestamped file in the writable folder, and onActivityResult then crops that file.
     */
    public String doOpenCamera(String content, String content2) {
        String message = "0";
        try {
            int width = Integer.parseInt(content);
            if (width>0) {
                m_width = width;
            }
            String fileName = "img_"+String.valueOf(System.currentTimeMillis())+".jpg";
            m_camera_path = JavaBridge.getWritablePath(null, null)+fileName;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(m_camera_path)));
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_CAMERA);
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
            message = "1";
        }
        return message;
    }

    /**
     * Each result starts the next step: a camera or gallery result opens the crop, and the crop
     * result is saved. Any result other than RESULT_OK, such as a cancel, ends the chain with
     * nothing further done.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK) {
            if (requestCode==REQUEST_CODE_GETIMAGE_CAMERA) {
                File picture = new File(m_camera_path);
                startPhotoZoom(Uri.fromFile(picture));

            }
            else if (requestCode==REQUEST_CODE_GETIMAGE_SDCARD) {
                if (data!=null&&data.getData()!=null) {
                    Uri uri = data.getData();
                    startPhotoZoom(uri);
                }
            }
            else if (requestCode==REQUEST_CODE_GETIMAGE_RESULT) {
                try {
                    // The crop screen was asked to return its bitmap in the "data" extra.
                    Bundle extras = data.getExtras();
                    if (extras!=null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        Bitmap photo = extras.getParcelable("data");
                        photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        // The file name is fixed, so each new crop overwrites the previous image
                        // before JavaBridge is given its path.
                        String path = JavaBridge.getCachePath("", "")+"custom_head.jpg";
                        saveMyBitmap(path, photo);
                        JavaBridge.onImageSaved(path);
                    }
                }
                catch (Exception e) {
                    // A failure while reading or saving is only printed, and in that case
                    // onImageSaved is not called.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Requests a 1:1 crop scaled to m_width by m_width pixels, which is 100 by 100 by default,
     * with the bitmap returned inside the result intent.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", m_width);// 输出图片大小
        intent.putExtra("outputY", m_width);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_RESULT);
    }

    /**
     * Writes the bitmap as a JPEG at quality 100. A failure to create the file is ignored, and the
     * open that follows decides whether writing can go ahead.
     */
    public void saveMyBitmap(String filePath, Bitmap mBitmap) {
        File f = new File(filePath);
        try {
            f.createNewFile();
        } catch (IOException e) {
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 设置是否开启声音，参数：是(1)(0)否
    public String doSetAudioState(String content, String content2) {
        // Only the exact string "1" turns sound on; "0", any other text or null turns it off.
        setAudioState("1".equals(content));
        return "";
    }
}
