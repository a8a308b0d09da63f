/*
 * Checks whether the device has a connected active network and can show a dialog that opens the
 * wireless settings screen. Neither method calls the other, so callers check first and show the
 * dialog themselves.
 */
package com.melronix.yr.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 网络检测：判断是否连接，未连接时提示去系统设置打开网络
 */
public class BYHJudgeNetworkConnect {

    public boolean isConn(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, as in airplane mode, gives false.
        return info != null && info.isConnected();
    }

    // 打开网络设置的对话框
    public void setNetworkMethod(final Context context) {
        // The context must be able to host a dialog, which for AlertDialog means an Activity;
        // Cancel only dismisses it.
        new AlertDialog.Builder(context)
                .setTitle("网络设置提示")
                .setMessage("网络连接不可用，是否进行设置？")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
