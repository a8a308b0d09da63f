/*
 * Registers a pattern in two steps. The first accepted draw becomes the gesture view's expected
 * key, and the second draw must match it. On a match the key is saved under "gesture_key" and the
 * screen closes. isSetting records which step is active, and limitNum is handed to the view as the
 * minimum pattern size.
 */
package com.melronix.yr.gesturelock;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.TextView;

import com.melronix.yr.R;
import com.melronix.yr.view.PJTopActivity;

/**
 * 设置手势密码界面
 * 
 */
public class PJSetGestureLockActivity extends PJTopActivity {
	private PJLockAdapter lockAdapter;
	private GridView gv_lock;
	private PJGestureLockView gestureLockView;
	private TextView gv_textview;
	private TranslateAnimation animation;
	/**
	 * False while the first draw is awaited, true once it has been accepted.
	 */
	private boolean isSetting;
	private int limitNum = 4;// 密码至少4个点

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_gesturelock);
		initTopbar("设置手势密码");
		initView();
		addListener();
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		gv_lock = (GridView) findViewById(R.id.gv_lock);
		lockAdapter = new PJLockAdapter(this);
		gv_lock.setAdapter(lockAdapter);
		gv_textview = (TextView) findViewById(R.id.gv_textview);
		gv_textview.setText("请绘制手势密码");
		gv_textview.setVisibility(View.VISIBLE);
		gv_textview.setTextColor(getResources().getColor(R.color.albumback));
		gestureLockView = (PJGestureLockView) findViewById(R.id.gestureLockView);
		gestureLockView.setLimitNum(limitNum);
	}

	/**
	 * 状态改变时动画效果与手势完成事件
	 */
	private void addListener() {
		animation = new TranslateAnimation(-20, 20, 0, 0);
		animation.setDuration(50);
		animation.setRepeatCount(2);
		animation.setRepeatMode(Animation.REVERSE);
		gestureLockView.setOnGestureFinishListener(new PJGestureLockView.OnGestureFinishListener() {
					@Override
					public void OnGestureFinish(boolean success, String key) {
						if (success) {
							lockAdapter.setKey(key);
							if (!isSetting) {
								gv_textview.setText("再次绘制");
								// Making the first draw the view's key means the next success
								// report confirms the repeat matches it.
								gestureLockView.setKey(key);
								isSetting = true;
							} else {
								gv_textview.setTextColor(getResources().getColor(R.color.white));
								gv_textview.setText("绘制成功");
								PJLockPatternUtils.saveLockPattern(
										getApplicationContext(),
										"gesture_key", key);
								finish();
							}
						} else {
							// A failed key at least limitNum characters long is taken as a
							// mismatch with the first draw; a shorter one is reported as too few
							// points. With limitNum 4, a 3-character key gives the too-few
							// message.
							if (key.length() >= limitNum) {
								gv_textview.setText("绘制的密码与上次不一致！");
							} else {
								gv_textview.setText("绘制的个数不能低于" + limitNum
										+ "个");
							}
							// Shakes the message and turns it red for either kind of failure.
							gv_textview.startAnimation(animation);
							gv_textview.setTextColor(getResources().getColor(R.color.red));
						}
					}
				});
	}
}
