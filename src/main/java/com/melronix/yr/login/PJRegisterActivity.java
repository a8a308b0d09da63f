/*
 * Registration screen that walks the user through a chain of asynchronous HTTP calls. Tapping
 * send-code validates the phone and asks the server whether it is already registered. Only an
 * unregistered number leads to sendCode, which starts a 60-second countdown on the button. Tapping
 * finish validates phone, code and password locally, then codeCheckout verifies the code and, only
 * on success, saveToDB registers, logs in and opens the main screen. One wait dialog is created
 * per tap and handed down the chain; each failure end dismisses it.
 */
package com.melronix.yr.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melronix.yr.R;
import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.aes.BYHCryptoAES;
import com.melronix.yr.aes.BYHICrypto;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.view.PJTopActivity;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class PJRegisterActivity extends PJTopActivity implements View.OnClickListener {
	/**
	 * Looked up in onCreate; sendCode uses it to re-enable the button with retry text when the
	 * server rejects a send request.
	 */
	private Button bt_send_code;
	@Override
	public void onClick(View v) {
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// initView wires the input fields first; bt_send_code is assigned before listener() so it
		// is set before any send response can arrive.
		initView();
		bt_send_code = (Button) this.findViewById(R.id.register_send_verification_code);
		listener();
	}
	private void initView() {
		final EditText phoneNumberEt = (EditText) this
				.findViewById(R.id.register_phone);// 电话号码
		final EditText passwordEt = (EditText) this
				.findViewById(R.id.register_pwd);// 密码
		final ImageView phoneIconIv = (ImageView) this
				.findViewById(R.id.iv_register_icon);// 图标
		TextView clearPhoneTv = (TextView) this
				.findViewById(R.id.tv_register_clear_phone);// 清除电话号码的标志
		TextView clearPwdTv = (TextView) this
				.findViewById(R.id.tv_register_clear_pwd);// 清除密码的标志
		TextView loginTv = (TextView) this.findViewById(R.id.tv_rgister_login);
		loginTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(PJRegisterActivity.this,PJLoginActivity.class);
				startActivity(intent);
			}
		});
		// The icon font makes the two clear TextViews render as glyphs rather than plain text.
		final Typeface iconfoot = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
		final ImageView backGroudIv=(ImageView) findViewById(R.id.rg_register_img_backgroud);
		// The Handler posts to the main thread, so the background animation starts 200 ms after
		// the layout is set, not immediately.
		Handler handler=new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Animation translate = AnimationUtils.loadAnimation(PJRegisterActivity.this, R.anim.translate_anim);
				backGroudIv.startAnimation(translate);
			}
		}, 200);
		
		clearPhoneTv.setTypeface(iconfoot);
		clearPwdTv.setTypeface(iconfoot);
		// 让图标获取焦点，以便显示电话输入框的时候，是显示的图标，提示我们输入的是手机号码
		phoneIconIv.setFocusable(true);
		phoneIconIv.setFocusableInTouchMode(true);
		phoneIconIv.requestFocus();
		phoneIconIv.requestFocusFromTouch();
		
		// 设置监听事件
		// 当电话输入框获取焦点时
		phoneNumberEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The clear icon shows only while the field has focus and holds at least one
				// character; losing focus hides it whatever the content.
				if (hasFocus) {
					if (!"".equals(phoneNumberEt.getText())
							&& phoneNumberEt.getText().length() > 0) {
						clearPhoneTv.setVisibility(View.VISIBLE);
					} else {
						clearPhoneTv.setVisibility(View.INVISIBLE);
					}
				} else {
					clearPhoneTv.setVisibility(View.INVISIBLE);
				}
			}
		});
		// 当密码输入框获取焦点时
		passwordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!"".equals(passwordEt.getText())
							&& passwordEt.getText().length() > 0) {
						clearPwdTv.setVisibility(View.VISIBLE);
					} else {
						clearPwdTv.setVisibility(View.INVISIBLE);
					}
				} else {
					clearPwdTv.setVisibility(View.INVISIBLE);
				}
			}
		});
		// 当输入框里面的内容发生变化的时候
		phoneNumberEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the clear icon in step with typing, so deleting the last character hides
				// it again.
				if (!"".equals(phoneNumberEt.getText())
						&& phoneNumberEt.getText().length() > 0) {
					clearPhoneTv.setVisibility(View.VISIBLE);
				} else {
					clearPhoneTv.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		passwordEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!"".equals(passwordEt.getText())
						&& passwordEt.getText().length() > 0) {
					clearPwdTv.setVisibility(View.VISIBLE);
				} else {
					clearPwdTv.setVisibility(View.INVISIBLE);
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// 删除输入的文本
		clearPhoneTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting empty text fires the TextWatcher above, which hides this icon.
				phoneNumberEt.setText("");
			}
		});
		clearPwdTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				passwordEt.setText("");
			}
		});
		
	}
	// 点击按钮操作
		private void listener() {
			// 发送验证码点击事件
			findViewById(R.id.register_send_verification_code).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							// A new dialog for each tap; isAlreadyMobile and sendCode receive it
							// and must dismiss it on every ending path.
							final PJCustomDialog dialog = new PJCustomDialog(PJRegisterActivity.this,R.style.MyDialog,R.layout.tip_wait_dialog);
							dialog.setText("正在获取验证码...");
							dialog.show();
							//获取注册EditText里面的内容
							String phone = "" + ((EditText) findViewById(R.id.register_phone)).getText();
							// Only a number accepted by PJRegisterAction.isMoblieValid reaches the
							// server; otherwise the dialog closes at once.
							if (PJRegisterAction.isMoblieValid(phone)) {
								isAlreadyMobile(phone, dialog);
							} else {
								showToast("您输入的手机号码有误");
								dialog.dismiss();
							}
						}
					});
			// 忘记登录密码点击事件
			findViewById(R.id.tv_register_forget_login_password).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							startActivity(new Intent(PJRegisterActivity.this,
									PJForgetLoginPasswordActivity.class));
							// Finishing here means Back from the forgot-password screen does not
							// return to registration.
							finish();
						}
					});
			// 完成按钮事件
			findViewById(R.id.register_finish).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View arg0) {

							String phone = ""
									+ ((EditText) findViewById(R.id.register_phone))
											.getText();
							String pwd = ""
									+ ((EditText) findViewById(R.id.register_pwd))
											.getText();
							String code = ""
									+ ((EditText) findViewById(R.id.register_verification_code))
											.getText();
							// Checks run in order and stop at the first failure with one toast,
							// before any dialog or request is made.
							if (!PJRegisterAction.isMoblieValid(phone)) {
								showToast("您输入的手机号码有误");
							}
							else if ("".equals(code) || code.length()==0) {
								showToast("您输入的验证码有误");
							}
							else if ("".equals(pwd) || pwd.length()==0) {
								showToast("您输入的密码有误");
							}
							else if (pwd.length()<5||pwd.length()>20||!(pwd.matches("^.*[a-zA-Z]+.*$")
									&&pwd.matches("^.*[0-9]+.*$"))) {
								showToast("必须输入至少五位数字和字母组合");
							}
							else{
								final PJCustomDialog dialog = new PJCustomDialog(PJRegisterActivity.this,R.style.MyDialog,R.layout.tip_wait_dialog);
								dialog.setText("注册中...");
								dialog.show();
								// The dialog stays open through codeCheckout and, on success,
								// through saveToDB.
								codeCheckout(pwd, phone, code, dialog);
							}
							
						}
					});
		}
		//提交注册信息
		public void saveToDB(String password, final String mobile_number,String code, final PJCustomDialog dialog){
			// The JSON body carries only the password and the mobile number; the code travels
			// separately inside c.
			JSONObject paramObject=new JSONObject();
			paramObject.put("password", password);
			paramObject.put("mobile_number", mobile_number);
			String param=paramObject.toJSONString();
			// The phone and the code are joined as "phone:code", and the result is encrypted with
			// BYHCryptoAES.
			String phoneAndCode=mobile_number+":"+code;
			BYHICrypto crypto =new BYHCryptoAES();
			String c = crypto.encrypt(phoneAndCode);//获得加密过得电话号码参数
			//将参数通过URL和body同时传入
			RequestParams params= new RequestParams();
			params.addHeader("Content-Type", "application/json");
			try {
				params.setBodyEntity(new StringEntity(param));
				// c is added as a body parameter here and also appended to the query string of the
				// request.
				params.addBodyParameter("c", c);
			} catch (UnsupportedEncodingException e) {
				// An encoding failure is only logged; the request is still sent.
				e.printStackTrace();
			}
			MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST,"http://203.0.113.10/client/front/register/frommobile?c="+c,
					params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0,
								String arg1) {
							dialog.dismiss();
							// The error message supplied by the HTTP library is shown directly as
							// a toast.
							showToast(arg1);
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result=responseInfo.result;
							// The response is parsed only when it is non-empty and not the literal
							// "NONE"; otherwise it is reported as a failed registration.
							if(!"".equals(result)&&result!=null&&!"NONE".equals(result)){
								PJResponseBase base=JSON.parseObject(result, PJResponseBase.class);
								// A flag of "000000" is treated as success. The dialog then goes
								// to PJRegisterAction.login, and the main screen is started
								// without waiting for the login result.
								if(!"".equals(base.getFlag())&&"000000".equals(base.getFlag())){
									showToast("注册成功");
									//发送请求请求登录
									PJRegisterAction.login(mobile_number, password, dialog, PJRegisterActivity.this);
									Intent intent =new Intent(PJRegisterActivity.this,PJMainActivity.class);
									startActivity(intent);
								}
								else{
									dialog.dismiss();
									showToast("密码格式错误或格式错误！");
								}
							}
							else{
								dialog.dismiss();
								showToast("注册失败，请稍后重试");
							}
						}

					});
		}
		
		//验证验证码
		public void codeCheckout(final String password,final String mobile_phone, String code,final PJCustomDialog dialog){
			RequestParams params= new RequestParams();
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("phone", mobile_phone);
			jsonObject.put("code", code);
			// Platform 1 is sent both in the JSON body and in the query string, along with the
			// mobile number and code.
			jsonObject.put("platform", 1);
			params.addHeader("Content-Type", "application/json");
			try {
				params.setBodyEntity(new StringEntity(jsonObject.toJSONString()));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST,"http://203.0.113.10/message/front/sm/check4register?mobile="+mobile_phone+"&code="+code+"&platform="+1,
					params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0,
								String arg1) {
							dialog.dismiss();
							showToast(arg1);
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result=responseInfo.result;
							PJResponseBase base=JSON.parseObject(result, PJResponseBase.class);
							// When parsing yields null, both branches are skipped, so no toast is
							// shown and the dialog is not dismissed here.
							if(!"".equals(base)&&base!=null&&!"NONE".equals(base)){
								//验证码正确
								if("000000".equals(base.getFlag())){
									// A correct code moves on to registration with the same dialog
									// still showing.
									saveToDB(password,mobile_phone,code,dialog);
								}
								else{
									showToast("您输入的验证码有误");
									dialog.dismiss();
								}
							}
						}

					});
		}
		
		
		//查询手机号是否存在
		public void isAlreadyMobile(final String phone,final PJCustomDialog dialog){
			// Existence check by GET with the phone number in the query; it has no request body.
			MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET,"http://203.0.113.10/client/front/register/exist?q=mobile_number="+phone,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0,
								String arg1) {
							dialog.dismiss();
							showToast(arg1);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result=responseInfo.result;
							PJResponseBase base=JSON.parseObject(result, PJResponseBase.class);
							if(!"".equals(base)&&base!=null&&!"NONE".equals(base)){
								//如果可以注册
								if("false".equals(base.getData())){
									//发送验证码
									sendCode(phone, dialog);
								}
								else{
									showToast("您输入的手机号已经被注册");
									dialog.dismiss();
								}
							}
						}

					});
		}
		//发送验证码
		public void sendCode(final String phone,final PJCustomDialog dialog){
			RequestParams params= new RequestParams();
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("platform", 1);
			params.addHeader("Content-Type", "application/json");
			try {
				params.setBodyEntity(new StringEntity(jsonObject.toJSONString()));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST,"http://203.0.113.10/message/front/sm/send4register?mobile="+phone+"&platform="+1,
					params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0,
								String arg1) {
							// A network failure only closes the dialog; no toast appears and no
							// countdown starts.
							dialog.dismiss();
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result=responseInfo.result;
							PJResponseBase base=JSON.parseObject(result, PJResponseBase.class);
							if(!"".equals(base)&&base!=null&&!"NONE".equals(base)){
								//发送成功
								if("000000".equals(base.getFlag())){
									dialog.dismiss();
									showToast("发送验证码成功");
									// Counts down 60000 ms in 1000 ms ticks, keeping the button
									// disabled and relabelled for about 60 seconds.
									PJTimeCountUtil timeCountUtil=new PJTimeCountUtil(PJRegisterActivity.this, 60000,1000, (Button) findViewById(R.id.register_send_verification_code));
									timeCountUtil.start();// 开始计时
								}
								else{
									dialog.dismiss();
									showToast("网络不给力，请刷新试试");
									// Restores the button so the user can request a code again
									// right away.
									bt_send_code.setEnabled(true);
									bt_send_code.setText("重新获取验证码");
								}
							}
						}

					});
		}

		
		//提示
		public void showToast(String text)
		{
			// A short toast in this activity's context, used for every message on this screen.
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
}
