/*
 * Handles in-app updates. checkUpdate compares the server version code held in static
 * HXPUpdateInformation fields with the installed one and shows a dialog when the server's is
 * higher. Choosing update calls startDownload, which checks a stored permission flag, shows a
 * progress dialog and streams the package to external storage on a background thread. Progress and
 * the result are posted back to the main thread through mHandler. On success the file path goes to
 * HXPUpdateReceiver: by broadcast when the context is PJMainActivity, and by a direct onReceive
 * call otherwise.
 */
package com.melronix.yr.server;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.bean.HXPUpdateInformation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：比较服务器版本和本机版本，提示更新，下载新的安装包，
 * 下载完成后发送 "hexiangpeng" 广播（extra "file" 为安装包路径），由主界面的 HXPUpdateReceiver 安装
 */
public class HXPUpdateManager {
    public static final String ACTION_UPDATE = "hexiangpeng";
    public static final String EXTRA_FILE = "file";

    private Context mContext;
    /**
     * Bound to the main looper so runnables posted from the download thread can update the dialogs
     * and show toasts.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog mProgressDialog;

    /**
     * Both dialogs and the toasts are built on this context.
     */
    public HXPUpdateManager(Context context) {
        this.mContext = context;
    }

    /**
     * 有新版本时弹出更新提示并返回true，已是最新版本返回false
     */
    public boolean checkUpdate(HXPUpdateInformation information) {
        // All values come from HXPUpdateInformation's static fields, which must be filled before
        // this call. Equal versions count as up to date.
        if (HXPUpdateInformation.serverVersion <= getVersionCode()) {
            return false;
        }
        // 强制更新：没有"以后再说"，不能取消
        boolean force = HXPUpdateInformation.lastForce == 1 || HXPUpdateInformation.serverFlag == 1;
        showNoticeDialog(force);
        return true;
    }

    /**
     * Falls back to 0 if the package lookup fails, so any positive server version then counts as
     * newer.
     */
    private int getVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private void showNoticeDialog(final boolean force) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("发现新版本");
        builder.setMessage(HXPUpdateInformation.upgradeinfo);
        builder.setCancelable(!force);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startDownload();
            }
        });
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private void startDownload() {
        // 存储权限由调用者申请，结果记在 MobileRemoteMedical 的 "isOk?"
        SharedPreferences preferences = mContext.getSharedPreferences("MobileRemoteMedical", Context.MODE_PRIVATE);
        // Without the stored flag nothing is downloaded, and the user is only told to grant
        // access.
        if (!preferences.getBoolean("isOk?", false)) {
            Toast.makeText(mContext, "需要存储权限才能下载更新，请授权后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setTitle("正在下载");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        // Non-cancelable, so the dialog stays until the thread's success or failure runnable
        // dismisses it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        final String url = HXPUpdateInformation.updateurl;
        // A null or empty app name falls back to "update", which gives update.apk.
        final String name = HXPUpdateInformation.appname == null || HXPUpdateInformation.appname.equals("")
                ? "update" : HXPUpdateInformation.appname;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Saved at the root of external storage. FileOutputStream truncates any existing
                // file with the same name.
                final File file = new File(Environment.getExternalStorageDirectory(), name + ".apk");
                try {
                    download(url, file);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss();
                            Intent intent = new Intent(ACTION_UPDATE);
                            intent.putExtra(EXTRA_FILE, file.getAbsolutePath());
                            // 主界面注册了接收者；从别的界面（如设置）开始的更新由本界面直接安装
                            if (mContext instanceof PJMainActivity) {
                                mContext.sendBroadcast(intent);
                            } else {
                                // A receiver created with isFinish false opens the installer
                                // without finishing this context.
                                new HXPUpdateReceiver(false).onReceive(mContext, intent);
                            }
                        }
                    });
                } catch (final Exception e) {
                    Log.e("下载更新失败", e.toString());
                    // Deletes the partial file so no incomplete package is left at that path.
                    file.delete();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss();
                            Toast.makeText(mContext, "下载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    // 在子线程中下载
    private void download(String url, File file) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // 10 seconds to connect and 30 seconds per read. A timeout throws and reaches
        // startDownload's failure branch.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // Any status other than 200 throws and takes the caller's failure path.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + conn.getResponseCode());
            }
            // This is -1 when the server sends no length. Progress updates are then skipped and
            // the bar stays at 0.
            int length = conn.getContentLength();
            is = conn.getInputStream();
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            fos = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int count = 0;
            int lastProgress = -1;
            int read;
            while ((read = is.read(buf)) != -1) {
                fos.write(buf, 0, read);
                count += read;
                if (length > 0) {
                    // Long arithmetic keeps count * 100 from overflowing int on files above about
                    // 21 MB. Example: 3,000,000 of 12,000,000 bytes gives 25.
                    final int progress = (int) (count * 100L / length);
                    // Posts only when the whole percentage changes, so there are at most 101 posts
                    // instead of one per 8 KB buffer.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.setProgress(progress);
                            }
                        });
                    }
                }
            }
            fos.flush();
        } finally {
            if (fos != null) {
                fos.close();
            }
            if (is != null) {
                is.close();
            }
            conn.disconnect();
        }
    }
}
