/*
 * Settings screen for the gesture lock, with an on/off switch, a toggle for drawing the gesture
 * path and an entry to change the pattern. What is shown depends on whether "gesture_key" holds a
 * non-empty pattern, and that is re-read in onResume so changes made in the child screens appear
 * on return. Turning off or changing an existing pattern first goes through
 * PJCheckoutGestureLockActivity, with activityId naming the tapped view, so the current pattern
 * must be drawn before it is cleared or replaced. With no pattern stored, both go straight to
 * PJSetGestureLockActivity.
 */
package com.melronix.yr.gesturelock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.view.PJTopActivity;

/**
 * 设置手势密码
 * 
 */
public class PJGestureLockActivity extends PJTopActivity implements
		View.OnClickListener {
	/** 手势密码路径 */
	private RelativeLayout Visiter_GestureLock_Path;
	/** 修改密码 */
	private TextView Change_GestureLock_Password;
	/** 开关手势密码 */
	private ImageView check_GestureLock_Password_Switch;
	/** 手势路径选择 */
	private ImageView gestureLock_Path_Switch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_lock);
		setIsOpenLock(true);
		initTopbar("手势密码");
		initView();
	}

	/**
	 * Runs again on each return, because the set and checkout screens may have saved or cleared
	 * the pattern.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// 通过判断手势密码是否为空初始化控件
		if (TextUtils.isEmpty(PJLockPatternUtils
				.getLockPattern(this, "gesture_key"))) {
			// With no pattern, the path toggle row and the change entry are hidden, leaving only
			// the switch.
			check_GestureLock_Password_Switch.setSelected(false);
			Visiter_GestureLock_Path.setVisibility(View.GONE);
			Change_GestureLock_Password.setVisibility(View.GONE);
		} else {
			check_GestureLock_Password_Switch.setSelected(true);
			Visiter_GestureLock_Path.setVisibility(View.VISIBLE);
			Change_GestureLock_Password.setVisibility(View.VISIBLE);
		}

		// 监听
		check_GestureLock_Password_Switch.setOnClickListener(this);
		gestureLock_Path_Switch.setOnClickListener(this);
		Change_GestureLock_Password.setOnClickListener(this);
	}

	private void initView() {
		Visiter_GestureLock_Path = (RelativeLayout) findViewById(R.id.rl_gesture_lock_visiter_path);
		Change_GestureLock_Password = (TextView) findViewById(R.id.tv_gesture_lock_change_password);
		check_GestureLock_Password_Switch = (ImageView) findViewById(R.id.check_gesture_lock_password);
		gestureLock_Path_Switch = (ImageView) findViewById(R.id.gesture_lock_path);

		// The path toggle's selected state mirrors the flag held in MyApplication.
		if (MyApplication.getInstance().getGesturesTrajectory()) {
			gestureLock_Path_Switch.setSelected(true);
			MyApplication.getInstance().setGesturesTrajectory(true);
		} else {
			gestureLock_Path_Switch.setSelected(false);
			MyApplication.getInstance().setGesturesTrajectory(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_gesture_lock_password:// 开关手势密码
			Intent intent = new Intent();
			// 本应用第一次进入手势密码功能，没有设置手势密码
			if (TextUtils.isEmpty(PJLockPatternUtils.getLockPattern(
					getApplicationContext(), "gesture_key"))) {
				// Marked on before the pattern is saved. If the user leaves the set screen without
				// saving, onResume reads the empty pattern and shows the switch as off again.
				check_GestureLock_Password_Switch.setSelected(true);
				gestureLock_Path_Switch.setSelected(true);
				intent.setClass(this, PJSetGestureLockActivity.class);
			} else { // 已经设置过手势密码
				check_GestureLock_Password_Switch.setSelected(false);
				// Passing the switch's own id tells the checkout screen to clear the pattern once
				// it is drawn correctly.
				intent.setClass(this, PJCheckoutGestureLockActivity.class);
				intent.putExtra("activityId", R.id.check_gesture_lock_password);
			}
			startActivity(intent);
			break;
		case R.id.gesture_lock_path:// 选择是否显示手势路径
			// Flips the application flag and the toggle's selected state together, so they stay in
			// step.
			if (MyApplication.getInstance().getGesturesTrajectory()) {
				gestureLock_Path_Switch.setSelected(false);
				MyApplication.getInstance().setGesturesTrajectory(false);
			} else {
				gestureLock_Path_Switch.setSelected(true);
				MyApplication.getInstance().setGesturesTrajectory(true);
			}
			break;
		case R.id.tv_gesture_lock_change_password:// 修改手势密码
			// With no pattern there is nothing to verify, so change falls back to setting a new
			// one.
			if (TextUtils.isEmpty(PJLockPatternUtils.getLockPattern(
					getApplicationContext(), "gesture_key"))) {
				startActivity(new Intent(this, PJSetGestureLockActivity.class));
			} else {
				Intent intentChangeIntent = new Intent(this,
						PJCheckoutGestureLockActivity.class);
				intentChangeIntent.putExtra("activityId",
						R.id.tv_gesture_lock_change_password);
				startActivity(intentChangeIntent);
			}
			break;
		}
	}
}
