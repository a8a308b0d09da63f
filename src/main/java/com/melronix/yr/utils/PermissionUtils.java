/*
 * Lazily created singleton that asks at runtime for camera, phone, location or storage
 * permissions. Each public method names its permission group and calls request, which filters out
 * those already granted and asks only for the rest under the caller's request code.
 */
package com.melronix.yr.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态申请权限：只申请还没有授予的，结果回到Activity的 onRequestPermissionsResult
 */
public class PermissionUtils {
    private static PermissionUtils permissionUtils;

    public static synchronized PermissionUtils getPermission() {
        if (permissionUtils == null) {
            permissionUtils = new PermissionUtils();
        }
        return permissionUtils;
    }

    // 相机、相册（存储）
    public void getCamera(Activity activity, int requestCode) {
        request(activity, requestCode, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // 拨打电话
    public void getPhone(Activity activity, int requestCode) {
        request(activity, requestCode, Manifest.permission.CALL_PHONE);
    }

    // 定位
    public void getPosition(Context context, int requestCode) {
        // A Context that is not an Activity leads to no request and no callback.
        if (context instanceof Activity) {
            request((Activity) context, requestCode, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    // 读写SD卡
    public void getSD(Activity activity, int requestCode) {
        request(activity, requestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void request(Activity activity, int requestCode, String... permissions) {
        List<String> needed = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        // When everything is already granted no dialog appears and onRequestPermissionsResult is
        // not called, so callers must also handle that case.
        if (needed.size() > 0) {
            ActivityCompat.requestPermissions(activity, needed.toArray(new String[needed.size()]), requestCode);
        }
    }
}
