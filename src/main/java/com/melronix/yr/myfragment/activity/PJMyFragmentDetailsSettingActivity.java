/*
 * Builds the settings screen: it shows the app version, shows or hides the account rows in
 * onResume according to the "online" flag, and routes taps through click by view id. Both
 * SharedPreferences fields open the same "MobileRemoteMedical" file. editor11 records the "isOk?"
 * storage-permission flag, written either from the update check or from
 * onRequestPermissionsResult. Logging out clears "online", empties ACache, logs out of EMClient
 * and closes the screen, so the next time it opens the account rows are hidden.
 */
package com.melronix.yr.myfragment.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.melronix.yr.R;
import com.melronix.yr.activity.HXPChatActivity;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.HXPUpdateInformation;
import com.melronix.yr.filedatafragment.activity.ZHBPayInformationaActivity;
import com.melronix.yr.login.PJForgetLoginPasswordActivity;
import com.melronix.yr.server.HXPGetresultinfo;
import com.melronix.yr.server.HXPHttpServer;
import com.melronix.yr.server.HXPUpdateManager;
import com.melronix.yr.utils.ACache;
import com.melronix.yr.utils.BYHJudgeNetworkConnect;
import com.melronix.yr.utils.PermissionUtils;
import com.melronix.yr.view.PJTopActivity;

/**
 * 我的设置模块<br>
 * "设置"模块窗口
 */
public class PJMyFragmentDetailsSettingActivity extends PJTopActivity {

    private TextView changeLoginPassword;

    private TextView changeAlipayTv;//支付宝号

    private View mLinearView; //分割线

    private Button exitLogin; //退出登录按钮

    /**
     * Opened in onCreate only to create editor11; reads go through mySharedPreferences, which
     * names the same file.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Shared by onRequestPermissionsResult and the update callback to write "isOk?"; each write is
     * committed at once.
     */
    private SharedPreferences.Editor editor11;

    private SharedPreferences mySharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfragment_details_setting);

        sharedPreferences = getSharedPreferences("MobileRemoteMedical", Activity.MODE_PRIVATE);
        editor11 = sharedPreferences.edit();

        initTopbar("设置");
        // Must run in onCreate, because onResume, which the lifecycle calls afterwards, uses the
        // view fields and mySharedPreferences assigned here.
        addViewData();
    }

    public void addViewData() {
        TextView versionName = (TextView) findViewById(R.id.tv_setting_version);
        // getVersion falls back to a fixed string if the package lookup fails.
        versionName.setText("当前版本：" + getVersion());

        changeLoginPassword = (TextView) findViewById(R.id.tv_setting_change_login_password);
        changeAlipayTv = (TextView) findViewById(R.id.tv_setting_change_alipay_number);
        mLinearView = (View) findViewById(R.id.view_setting_view);
        exitLogin = (Button) findViewById(R.id.bt_myfragment_details_setting_linearlayout_exitlogin);
        mySharedPreferences = getSharedPreferences("MobileRemoteMedical", Activity.MODE_PRIVATE);

    }

    /**
     * 获取当前版本信息
     *
     * @return 版本信息
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "v 1.0.1";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Defaults to true when the key was never written, so a fresh install shows the account
        // rows; in this class only the logout branch of click writes false.
        Boolean isOnLine = mySharedPreferences.getBoolean("online", true);
        if (true == isOnLine) {
            exitLogin.setVisibility(View.VISIBLE);
            changeLoginPassword.setVisibility(View.VISIBLE);
            changeAlipayTv.setVisibility(View.VISIBLE);
            mLinearView.setVisibility(View.VISIBLE);
        } else {
            exitLogin.setVisibility(View.GONE);
            changeLoginPassword.setVisibility(View.GONE);
            changeAlipayTv.setVisibility(View.GONE);
            mLinearView.setVisibility(View.GONE);
        }
    }

    /**
     * Neither requestCode nor the permission names are checked, so any permission answer delivered
     * here sets "isOk?" from its first result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is interrupted, falls to the else branch: the
        // flag becomes false and the toast asks the user to grant and retry.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            editor11.putBoolean("isOk?", true);
            editor11.commit();
        } else {
            editor11.putBoolean("isOk?", false);
            editor11.commit();
            Toast.makeText(this, "需要授权相关功能，请授权后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 点击关联的事件处理
     *
     * @param v 视图View
     */
    public void click(View v) {
        // 设置模块点击各个TextView跳转及逻辑实现
        switch (v.getId()) {
            //修改登陆密码
            case R.id.tv_setting_change_login_password:
                startActivity(new Intent(this, PJForgetLoginPasswordActivity.class));
                break;
            //绑定/修改支付宝账号
            case R.id.tv_setting_change_alipay_number:
                Intent intent = new Intent(this, ZHBPayInformationaActivity.class);
                intent.putExtra("zfb", "绑定支付宝");
                startActivity(intent);
                break;
            //版本更新
            case R.id.tv_setting_checkUpdate:
                // The server hands an update-information object to the callback, which casts it to
                // HXPUpdateInformation; the boolean from checkUpdate chooses between the
                // up-to-date toast and the storage-permission path.
                HXPHttpServer server = new HXPHttpServer();
                server.getUpdateinfo(new HXPGetresultinfo() {
                    @Override
                    public void getResultInfo(Object object) {
                        //根据服务器的版本进行更新
                        HXPUpdateManager updateManager = new HXPUpdateManager(PJMyFragmentDetailsSettingActivity.this);
                        boolean isUpdata = updateManager.checkUpdate((HXPUpdateInformation) object);
                        Log.d("WYMKEY", isUpdata + "");
                        if (!isUpdata) {
                            // The toasts use the application context, which does not depend on
                            // this Activity still being open when the callback runs.
                            Toast.makeText(MyApplication.getInstance().getApplicationContext(), "您已经是最新版本！", Toast.LENGTH_LONG).show();
                        } else {
                            // When storage write permission is missing, PermissionUtils asks for
                            // it with request code 56785 and the answer arrives in
                            // onRequestPermissionsResult; when it is already granted, "isOk?" is
                            // set to true here directly.
                            if (ActivityCompat.checkSelfPermission(PJMyFragmentDetailsSettingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                PermissionUtils.getPermission().getSD(PJMyFragmentDetailsSettingActivity.this, 56785);
                                Log.d("WYM111", "000000000000");
                            } else {
                                editor11.putBoolean("isOk?", true);
                                editor11.commit();
                                Log.d("WYM111", "111111111111");
                            }
                        }
                    }
                });
                break;
            //网络检测
            case R.id.tv_setting_checkNetwork:
                // A new BYHJudgeNetworkConnect is made for the check and another for the dialog;
                // no state is kept between them.
                BYHJudgeNetworkConnect connect = new BYHJudgeNetworkConnect();
                boolean isNetworkBoolean = connect.isConn(PJMyFragmentDetailsSettingActivity.this);
                if (!isNetworkBoolean) {
                    //无连接，设置网络的dialog
                    new BYHJudgeNetworkConnect().setNetworkMethod(this);
                } else {
                    Toast.makeText(MyApplication.getInstance().getApplicationContext(), "您的网络状况良好！", Toast.LENGTH_SHORT).show();
                }
                break;
            //清除缓存
            case R.id.tv_setting_clear_chache:
                // The cache is reached through the application context and cleared entirely; the
                // same clear runs again on logout.
                ACache aCache = ACache.getInstance(MyApplication.getInstance().getApplicationContext());
                aCache.clear();
                Toast.makeText(MyApplication.getInstance().getApplicationContext(), "缓存清除完成！", Toast.LENGTH_SHORT).show();
                break;
            //意见反馈
            case R.id.tv_setting_clear_feedback:
                // The peer "id" and display "nickname" are fixed extras, so every user's feedback
                // opens a chat with the same account.
                Intent chat = new Intent(PJMyFragmentDetailsSettingActivity.this, HXPChatActivity.class);
                chat.putExtra("id","514");
                chat.putExtra("nickname","99客服");
                startActivity(chat);
                break;
            //推荐给好友
            case R.id.tv_setting_shared:
                startActivity(new Intent(PJMyFragmentDetailsSettingActivity.this, PJMyFragmentDetailsSharedActivity.class));
                break;
            //关于我们
            case R.id.tv_setting_clear_statement:
                // About and help both open PJMyFragmentDetailsAboutActivity; only the "TEXT" title
                // and "URL" extras differ.
                Intent intentAbout = new Intent(this, PJMyFragmentDetailsAboutActivity.class);
                intentAbout.putExtra("TEXT", "关于我们");
                intentAbout.putExtra("URL", "http://www.servicehub.example:3000/user/gywm");
                startActivity(intentAbout);
                break;
            //帮助
            case R.id.tv_setting_clear_help:
                Intent intentHelp = new Intent(this, PJMyFragmentDetailsAboutActivity.class);
                intentHelp.putExtra("TEXT", "帮助");
                intentHelp.putExtra("URL", "http://www.servicehub.example:3000/user/help");
                startActivity(intentHelp);
                break;
            //退出登录
            case R.id.bt_myfragment_details_setting_linearlayout_exitlogin:
                // A fresh editor on the same file commits before finish, so "online" is already
                // false the next time this screen's onResume reads it.
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putBoolean("online", false);
                editor.commit();
                ACache.getInstance(MyApplication.getInstance().getApplicationContext()).clear();
                // Only two views are hidden here because finish follows; when the screen opens
                // again, onResume reads "online" as false and hides all four.
                exitLogin.setVisibility(View.GONE);
                changeLoginPassword.setVisibility(View.GONE);

                //退出环信登录
                EMClient.getInstance().logout(true);

                finish();
                break;
            // Ids without a case are ignored.
            default:
                break;
        }
    }

}
