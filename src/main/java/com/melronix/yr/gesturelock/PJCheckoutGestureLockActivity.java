/*
 * Checks a drawn gesture against the pattern stored under "gesture_key", then acts on the
 * "activityId" extra: unlock and close, clear the pattern, or open the set-pattern screen. init
 * reads that extra into id, and toActivity later switches on it, so init must run before any
 * gesture completes. Failed attempts are counted in the default preferences under
 * "gesture_error_num". Reaching limitErrorNum clears the login flag, the "online" flag and the
 * stored pattern, then sends the user to the login screen. Back always returns to the main screen
 * after sending a broadcast.
 */
package com.melronix.yr.gesturelock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.melronix.yr.R;
import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.login.PJLoginActivity;
import com.melronix.yr.utils.CircleImageView;
import com.melronix.yr.view.PJTopActivity;

/**
 * 手势密码校验界面
 * 
 */
public class PJCheckoutGestureLockActivity extends PJTopActivity {
	private PJGestureLockView gestureLockView;
	/**
	 * Loaded from the preferences in init and raised by one on each failed gesture.
	 */
	private int errorNum;// 错误次数
	/**
	 * With 5, the fifth failure (errorNum 5 >= 5) forces a new login.
	 */
	private int limitErrorNum = 5;// 错误次数超过显示该次数则重新登录
	private Animation animation;
	private TextView textview;
	private CircleImageView mGestureLockPhoto;
	private TextView mGestureLockText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_checkout_gesturelock);
		initTopbar("手势密码");
		init();
	}

	/**
	 * 初始化View
	 */
	public void init() {
		gestureLockView = (PJGestureLockView) findViewById(R.id.gestureLockView);
		textview = (TextView) findViewById(R.id.tv_worrg);
		mGestureLockPhoto = (CircleImageView) findViewById(R.id.civ_gesturelock_photo);
		mGestureLockText = (TextView) findViewById(R.id.tv_gesturelock_text);
		// Shake effect: the text slides from -20 to 20 px in 50 ms, then repeats twice in reverse,
		// giving three passes in all.
		animation = new TranslateAnimation(-20, 20, 0, 0);
		animation.setDuration(50);
		animation.setRepeatCount(2);
		animation.setRepeatMode(Animation.REVERSE);
		// id picks both the header shown here and the action in toActivity. The default 0 matches
		// neither button id, so a plain unlock shows the photo and only finishes.
		id = getIntent().getIntExtra("activityId",0);
		if (id == R.id.tv_gesture_lock_change_password
				|| id == R.id.check_gesture_lock_password) {
			mGestureLockPhoto.setVisibility(View.GONE);
			mGestureLockText.setVisibility(View.VISIBLE);
		}else{
			mGestureLockPhoto.setVisibility(View.VISIBLE);
			mGestureLockText.setVisibility(View.GONE);
		}
		// getLockPattern returns null when nothing is stored, and isEmpty treats null and ""
		// alike, so with no pattern there is nothing to check and the screen closes.
		final String key = PJLockPatternUtils.getLockPattern(this, "gesture_key");
		if (TextUtils.isEmpty(key)) {
			finish();
		} else {
			gestureLockView.setKey(key);
		}
		// The count is kept in the preferences, so a lock screen opened again goes on counting.
		errorNum = PreferenceManager.getDefaultSharedPreferences(this).getInt("gesture_error_num", 0);
		gestureLockView
				.setOnGestureFinishListener(new PJGestureLockView.OnGestureFinishListener() {
					@Override
					public void OnGestureFinish(boolean success, String key) {
						if (success) {
							textview.setTextColor(Color.parseColor("#FFFFFF"));
							textview.setVisibility(View.VISIBLE);
							textview.setText("密码正确");
							textview.startAnimation(animation);
							// After unlocking, the counter is reset so the next lock screen starts
							// from zero.
							MyApplication.getInstance().unlock();// 解除锁定状态
							PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
									.putInt("gesture_error_num", 0).commit();
							toActivity();// 进入activity
						} else {
							errorNum++;
							// Stores the count while it is under the limit, else 0. For example,
							// the third failure stores 3 and the fifth stores 0, so counting
							// starts fresh after logging in again.
							PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
									.putInt("gesture_error_num", errorNum < limitErrorNum ? errorNum : 0).commit();
							if (errorNum >= limitErrorNum) {
								Toast.makeText(getApplicationContext(),
										"错误次数超过" + limitErrorNum + "次，请重新登录", Toast.LENGTH_SHORT)
										.show();
								PJLockPatternUtils.setLogin(getApplicationContext(), false);
								getSharedPreferences("MobileRemoteMedical", MODE_PRIVATE).edit()
										.putBoolean("online", false).commit();
								// Saving "" makes both this screen and the settings screen treat
								// the lock as switched off.
								PJLockPatternUtils.saveLockPattern(
										getApplicationContext(),
										"gesture_key", "");
								startActivity(new Intent(
										PJCheckoutGestureLockActivity.this,
										PJLoginActivity.class));
								finish();
							}
							textview.setTextColor(Color.parseColor("#FF2525"));
							textview.setVisibility(View.VISIBLE);
							// Shows the running count, e.g. "密码错误3次" after the third failure.
							textview.setText("密码错误" + errorNum + "次");
							textview.startAnimation(animation);
						}
					}
				});
		findViewById(R.id.top_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Routed through onBackPressed so the top-left button gets the same
						// broadcast and navigation.
						onBackPressed();
					}
				});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		sendBroadcast(new Intent().setAction("com.android.broadcast.RECEIVER_ACTION"));
		Intent intent=new Intent(this, PJMainActivity.class);
		// If the main screen is already in the task, CLEAR_TOP removes the activities above it and
		// returns to that instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/*
	 * 进入activity
	 */
	private int id;
	public void toActivity() {
		// For the close switch the stored pattern is cleared. For change, the set screen saves a
		// new one under the same key. Any other id just closes this screen.
		switch (id) {
		// 关闭手势密码
		case R.id.check_gesture_lock_password:
			PJLockPatternUtils.saveLockPattern(this,
					"gesture_key", "");
			break;
		// 修改手势密码
		case R.id.tv_gesture_lock_change_password:
			startActivity(new Intent(this, PJSetGestureLockActivity.class));
			break;
		}
		finish();
	}
}
