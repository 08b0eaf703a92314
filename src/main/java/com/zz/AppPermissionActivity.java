/*
 * Requests runtime permissions and reacts to the user's answer. requestPermissions asks only for
 * the missing permissions and remembers the message and request code. onRequestPermissionsResult
 * then either confirms success with a toast, or, when a denied permission can no longer be asked
 * for in the app, shows a dialog leading to the app's settings page. Below Android 6.0 every
 * permission counts as granted.
 */
package com.zz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class AppPermissionActivity extends AppBaseActivity {

    private int _requestCode;
    private String _requestMessage;

    /**
     * Returns true without asking when all permissions are already held, when the array is empty,
     * or on releases before Android 6.0. Otherwise it returns false and requests only the missing
     * ones: if CAMERA is held and storage is not, only storage is requested.
     */
    public boolean requestPermissions(String[] permissions, String msg, int code) {
        boolean isGranted = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        }
        else {
            List<String> reqPermissions = new ArrayList<String>();
            for (String permission : permissions) {
                boolean hasPermission = checkPermission(permission);
                if (!hasPermission) {
                    isGranted = false;
                    reqPermissions.add(permission);
                }
            }
            if (!isGranted) {
                _requestMessage = msg;
                _requestCode = code;
                String[] request = reqPermissions.toArray(new String[reqPermissions.size()]);
                ActivityCompat.requestPermissions(this, request, code);
            }
        }
        return isGranted;
    }

    /**
     * Returns false only on Android 6.0 or later when the permission is not granted. An exception
     * during the check is printed and counts as granted.
     */
    public boolean checkPermission(String permission) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int i = ContextCompat.checkSelfPermission(this, permission);
                if (i != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Shows the message stored by requestPermissions and cannot be dismissed by tapping outside.
     * Its positive button opens this app's system details page using the stored request code.
     */
    private void showDialogTipUserGoToAppSettting() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(_requestMessage)
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", AppBaseActivity.getContext().getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, _requestCode);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Toast.makeText(AppPermissionActivity.this, "用户取消授权", Toast.LENGTH_SHORT).show();
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code of the last requestPermissions call is handled.
        if (requestCode == _requestCode) {
            boolean isAllGranted = true;
            // Settings are suggested only when none of the denied permissions should show a
            // rationale, as after the user has chosen not to be asked again.
            boolean isNeedSetting = true;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                }else{
                    isAllGranted = false;
                    boolean isTip = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    if (isTip) {
                        isNeedSetting = false;
                    }
                }
            }

            if (isAllGranted) {
                Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
            } else {
                if (isNeedSetting) {
                    showDialogTipUserGoToAppSettting();
                } else {
                    Toast.makeText(this, "权限申请失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
