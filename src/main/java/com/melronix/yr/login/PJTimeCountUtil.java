/*
 * Countdown that drives the send-code button. Each tick disables the button and shows the
 * remaining whole seconds, with the first two characters in red. On finish, the button is
 * re-enabled with retry text.
 */
package com.melronix.yr.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

public class PJTimeCountUtil extends CountDownTimer {

	private Button btn;
	private Activity mActivity;
	
	public PJTimeCountUtil(long minisecond, long interval) {
		super(minisecond, interval);
	}
	
	public PJTimeCountUtil(Activity activity,long minisecond, long interval,Button button){
		super(minisecond,interval);
		this.mActivity=activity;
		this.btn=button;
	}
	/**
	 * 间隔的倒计时时间
	 * @param minisecond 当前剩余毫秒数
	 */
	@Override
	@SuppressLint("NewApi")
	public void onTick(long minisecond) {
		//点击发送以后，将按钮设置为不可用状态
		btn.setEnabled(false);
		//字符串拼接，将毫秒转换成秒，并加上“秒”
		btn.setText(minisecond / 1000 + "秒后可重新发送");
		// Integer division truncates: 59999 ms shows "59秒后可重新发送" with "59" in red. At 9000 ms the
		// red span covers "9秒".
		Spannable span = new SpannableString(btn.getText().toString());
		span.setSpan(new ForegroundColorSpan(Color.RED), 0, 2,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		btn.setText(span);
	}

	/**
	 * 倒计时完成时调用
	 */
	@Override
	@SuppressLint("NewApi")
	public void onFinish() {
		//重新设置按钮文字和状态
		btn.setText("重新获取验证码");
		btn.setEnabled(true);
	}

}
