/*
 * Opens the system package installer for the path carried in the intent's file extra, then may
 * finish the Activity it runs in. HXPUpdateManager either broadcasts to a registered instance or
 * calls onReceive directly.
 */
package com.melronix.yr.server;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 接收 "hexiangpeng" 广播（HXPUpdateManager 下载完成），打开安装界面
 */
public class HXPUpdateReceiver extends BroadcastReceiver {
    // 打开安装界面后是否关闭注册此广播的界面
    private boolean isFinish;

    public HXPUpdateReceiver(boolean isFinish) {
        this.isFinish = isFinish;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String path = intent.getStringExtra(HXPUpdateManager.EXTRA_FILE);
        // A missing extra or a missing file ends quietly, with no install prompt.
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK allows the installer to be started from a context that is not an Activity.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(install);
        // Finishing needs both the constructor flag and an Activity context; otherwise the caller
        // stays open.
        if (isFinish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
