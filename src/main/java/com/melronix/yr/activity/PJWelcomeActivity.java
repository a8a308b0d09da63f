/*
 * Splash screen that fades in its background, shows the app version, then routes the user from a
 * background thread once about two seconds have passed. A first run opens PJFlashActivity whether
 * or not a network exists. When online, saved credentials are handed to PJRegisterAction.login;
 * without them the login screen opens. When offline, it stores online as false, shows a toast and
 * opens the main screen.
 */
package com.melronix.yr.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.melronix.yr.R;
import com.melronix.yr.login.PJLoginActivity;
import com.melronix.yr.login.PJRegisterAction;
import com.melronix.yr.server.WYMusHttpSever;

/***
 * 欢迎界面
 */
public class PJWelcomeActivity extends Activity {
	private static final int sleepTime = 2000;
	private int access_count = 0;
	/**
	 * Set on the first onStart so coming back to this screen does not start a second routing
	 * thread.
	 */
	private boolean launchStarted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);;
		setContentView(R.layout.activity_welcome);
		
		RelativeLayout backGroudRl = (RelativeLayout) findViewById(R.id.rl_welcome_backgroud);
		AlphaAnimation animation = new AlphaAnimation(0.3f,1.0f);
		animation.setDuration(1500);
		backGroudRl.setAnimation(animation);
		
		TextView versionTv = (TextView) findViewById(R.id.tv_welcome_text);
		versionTv.setText(getVersion());
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (launchStarted) {
			return;
		}
		launchStarted = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				long beginTime = System.currentTimeMillis();
				SharedPreferences mySharedPreferences = getSharedPreferences(
						"MobileRemoteMedical", MODE_PRIVATE);
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				boolean isFirstRun = mySharedPreferences.getBoolean(
						"userIsFirstRun", true);
				if (WYMusHttpSever.isNetworkConnected(PJWelcomeActivity.this)) {
					String username = mySharedPreferences.getString(
							"userMobile", "");
					String password = mySharedPreferences.getString(
							"pwd", "");
					Log.e("isFirstRun", "" + isFirstRun);
					long costTime = System.currentTimeMillis() - beginTime;
					// Pads the wait to about sleepTime in total: if reading preferences took 50
					// ms, it sleeps 1950 ms; past 2000 ms it continues at once.
					if (sleepTime - costTime > 0) {
						try {
							Thread.sleep(sleepTime - costTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (isFirstRun) {
						Intent intent = new Intent(PJWelcomeActivity.this,
								PJFlashActivity.class);
						startActivity(intent);
						PJWelcomeActivity.this.finish();
						access_count = 0;
						fileList();
					} else {
						if (!"".equals(username) && username.length() > 0
								&& password.length() > 0
								&& !"".equals(password)) {
							// This activity is passed to login and is not finished on this path.
							PJRegisterAction.login(username, password,
									PJWelcomeActivity.this);
						} else {
							Intent intent = new Intent(PJWelcomeActivity.this,
									PJLoginActivity.class);
							startActivity(intent);
							finish();
						}
					}
				} else {
					// The only place the editor is committed.
					editor.putBoolean("online", false);
					editor.commit();
					// Toast is posted to the UI thread because this code runs on the worker
					// thread.
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(
									PJWelcomeActivity.this,
									"检查网络后请重新登录",Toast.LENGTH_SHORT).show();
						}
					});
					long costTime = System.currentTimeMillis() - beginTime;
					if (sleepTime - costTime > 0) {
						try {
							Thread.sleep(sleepTime - costTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (isFirstRun) {
						Intent intent = new Intent(PJWelcomeActivity.this,
								PJFlashActivity.class);
						startActivity(intent);
						PJWelcomeActivity.this.finish();
						access_count = 0;
						fileList();
					} else {
						Intent intent = new Intent(PJWelcomeActivity.this,
								PJMainActivity.class);
						startActivity(intent);
						PJWelcomeActivity.this.finish();
					}
				}
			}
		}).start();

	}

	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Fixed text used when the package lookup fails.
			return "v 1.0.1";
		}
	}

	private void getbasis(int access_count2) {
		Log.d("kaka1_count", "" + access_count2);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// JPush gets matching resume and pause calls from this screen.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Counts up, logs the value through getbasis, then resets to zero.
		access_count++;
		getbasis(access_count);
		access_count = 0;
		JPushInterface.onPause(this);
	}

}
