/*
 * Runs a login screen that fills in the phone and password saved under the "MobileRemoteMedical"
 * preferences. The finish button passes the entered values and a wait dialog to
 * PJRegisterAction.login. Other controls close the screen or open the registration and
 * forgot-password screens. Clear icons follow the same focus-and-text rules as on the
 * forgot-password screen.
 */
package com.melronix.yr.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melronix.yr.R;

/**
 * 登录页面
 */
public class PJLoginActivity extends Activity implements View.OnClickListener {
	private EditText loginPhone;
	private EditText loginPwd;
	private Button finish;
	private TextView clearPhone;
	private TextView clearPwd;
	private boolean isfirst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setOuterLayoutFullScreen reads the first child of the content view, so the layout must
		// be set before it runs.
		setContentView(R.layout.activity_login);
		//设置状态栏translucent
		setOuterLayoutFullScreen();
		isfirst = getIntent().getBooleanExtra("isfirst", false);
		initView();
	}


	public void setOuterLayoutFullScreen(){
		// On API 19 and above the status bar becomes translucent. fitsSystemWindows on the root
		// child pads the content below the status bar so it is not drawn underneath.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			ViewGroup lp= (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
			lp.setFitsSystemWindows(true);
			lp.setClipToPadding(true);
		}
	}
	
	private void initView() {
		TextView fastLoginTv=(TextView)findViewById(R.id.top_center);
		loginPhone = (EditText) findViewById(R.id.lagin_phone);
		loginPwd = (EditText) findViewById(R.id.lagin_pwd);
		finish = (Button) findViewById(R.id.lagin_finish_bth);
		clearPhone = (TextView) findViewById(R.id.login_clear_phone);
		clearPwd = (TextView) findViewById(R.id.login_clear_pwd);
		Typeface iconfoot = Typeface.createFromAsset(getAssets(),
				"iconfont/iconfont.ttf");
		clearPhone.setTypeface(iconfoot);
		clearPwd.setTypeface(iconfoot);
		final ImageView backGroudIv=(ImageView) findViewById(R.id.iv_login_backgroud);
		// The background animation is posted to run 200 ms later rather than starting during
		// onCreate.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Animation animation= AnimationUtils.loadAnimation(PJLoginActivity.this,
						R.anim.translate_anim);
				backGroudIv.startAnimation(animation);
			}
		}, 200);

		// Giving focus to the title view keeps either EditText from starting focused.
		fastLoginTv.setFocusable(true);
		fastLoginTv.setFocusableInTouchMode(true);
		fastLoginTv.requestFocus();
		fastLoginTv.requestFocusFromTouch();
		SharedPreferences mySharedPreferences = getSharedPreferences
				("MobileRemoteMedical", MODE_PRIVATE);

		// Missing keys default to "", so a first launch shows empty fields.
		String phone = mySharedPreferences.getString("userMobile", "");
		String pwd = mySharedPreferences.getString("pwd", "");
		finish.setOnClickListener(this);
		// The fields are filled before the TextWatchers are added further down, so this prefill
		// does not change the icons' visibility.
		loginPhone.setText(phone);
		loginPwd.setText(pwd);
		findViewById(R.id.iv_top_login_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back icon closes only this activity.
				finish();
			}
		});

		findViewById(R.id.tv_login_regist).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(PJLoginActivity.this,PJRegisterActivity.class);
				startActivity(intent);
			}
		});

		findViewById(R.id.tv_login_forget_login_password).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PJLoginActivity.this,
						PJForgetLoginPasswordActivity.class));
			}
		});

		/**
		 * 对手机号码输入框加EditText失去焦点监听事件
		 * 失去焦点则清除icon不可见
		 */
		loginPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// An Editable is never equal to the String "", so the length test alone
					// decides here.
					if("".equals(loginPhone.getText())||loginPhone.getText().length()<=0){
						clearPhone.setVisibility(View.INVISIBLE);
					}else {
						clearPhone.setVisibility(View.VISIBLE);
					}
				}else{
					clearPhone.setVisibility(View.INVISIBLE);
				}
			}
		});

		/**
		 * 对密码输入框加EditText失去焦点监听事件
		 * 失去焦点则清除icon不可见
		 */
		loginPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if("".equals(loginPwd.getText())||loginPwd.getText().length()<=0){
						clearPwd.setVisibility(View.INVISIBLE);
					}else {
						clearPwd.setVisibility(View.VISIBLE);
					}
				}else{
					clearPwd.setVisibility(View.INVISIBLE);
				}
			}
		});


		/**
		 * 对手机号码输入框加EditText文字改变监听事件
		 * 如果EditText的值为空，则清除按钮不可见
		 * 反之，则可见
		 */
		loginPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				// Runs on every edit, including the clear button's setText(""), which hides the
				// icon.
				if("".equals(loginPhone.getText())||loginPhone.getText().length()<=0){
					clearPhone.setVisibility(View.INVISIBLE);
				}else {
					clearPhone.setVisibility(View.VISIBLE);

				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		/**
		 * 对密码输入框加EditText文字改变监听事件
		 * 如果EditText的值为空，则清除按钮不可见
		 * 反之，则可见
		 */
		loginPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				if("".equals(loginPwd.getText())||loginPwd.getText().length()<=0){
					clearPwd.setVisibility(View.INVISIBLE);
				}else {
					clearPwd.setVisibility(View.VISIBLE);

				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});


		/**
		 * 对手机号码输入框加清除事件
		 */
		clearPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginPhone.setText("");
			}
		});

		/**
		 * 对密码输入框加清除事件
		 */
		clearPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginPwd.setText("");
			}
		});
	}


	/**
	 * this function is used to toast
	 */
	public void showToast(String str) {
		Toast.makeText(PJLoginActivity.this, str, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		// Only the finish button is registered with this listener, so this switch has one case.
		switch (v.getId()) {
			case R.id.lagin_finish_bth:
				// The raw text is used as typed, with no trim, unlike the forgot-password screen.
				String phone = loginPhone.getText() + "";
				String pwd = loginPwd.getText() + "";
				// This screen uses the WaitDialog style. The dialog is passed to login still
				// showing.
				PJCustomDialog dialog = new PJCustomDialog(PJLoginActivity.this,
						R.style.WaitDialog, R.layout.tip_wait_dialog);
				dialog.setText("登陆中...");
				dialog.show();
				PJRegisterAction.login(phone, pwd, dialog, PJLoginActivity.this);
				break;
			
		}
	}
	
	
}
