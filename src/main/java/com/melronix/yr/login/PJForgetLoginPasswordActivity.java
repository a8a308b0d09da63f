/*
 * Runs a reset-password screen. The user enters a phone number and asks for an SMS code, then
 * types the code and the new password twice and confirms. The confirm handler checks the input; on
 * success checkoutCode posts the phone and code. Only when that reply's flag is "000000" does
 * submitToDB post the new password and pass control to PJRegisterAction.login. A single wait
 * dialog is created in checkoutCode and handed down this chain, so each branch either dismisses it
 * or passes it on. Each of the three text fields has a clear icon whose visibility follows the
 * field's focus and content.
 */
package com.melronix.yr.login;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melronix.yr.R;
import com.melronix.yr.aes.BYHCryptoAES;
import com.melronix.yr.aes.BYHICrypto;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.view.PJTopActivity;

/**
 * 忘记登录密码页面Activity
 */
public class PJForgetLoginPasswordActivity extends PJTopActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTopbar and initView, because both look up views inside
        // it by id.
        setContentView(R.layout.activity_forget_login_password);
        initTopbar("设置新密码");
        initView();
    }

    /**
     * 初始化控件，并添加事件
     * 获取验证码、确定提交修改
     * 手机号、新密码、重复输入处理
     */
    private void initView()
    {
        // The views are final so the anonymous listeners below can capture them.
        final EditText phoneNumber = (EditText) findViewById(R.id.et_forget_login_password_phone);//手机号EditText
        final EditText verificationCode = (EditText) findViewById(R.id.et_forget_login_password_verification_code);//验证码EditText
        final EditText newPassword = (EditText) findViewById(R.id.et_forget_after_login_password_pwd);//新密码EditText
        final EditText newAgainPasswordEt = (EditText) findViewById(R.id.et_forget_after_again_login_password_pwd);//重复密码EditText
        final TextView clearPhoneTv = (TextView) findViewById(R.id.tv_forget_login_password_clear_phone);//清除手机文字icon
        final TextView clearPwdTv = (TextView) findViewById(R.id.tv_forget_login_password_clear_pwd);//清除新密码文字icon
        final TextView clearAgainTv = (TextView) findViewById(R.id.tv_forget_again_login_password_clear_pwd);//清除重复密码文字icon
        final ImageView phoneIconIv= (ImageView)findViewById(R.id.iv_forget_login_password_icon);
        Button sendCode = (Button) findViewById(R.id.bt_forget_login_password_send_verification_code);//发送验证码bt
        Button confirmChange = (Button) findViewById(R.id.bt_forget_login_password_confirm);//确认修改bt
        // The clear TextViews draw their icons as glyphs of this asset font, so they need the font
        // to show the right symbol.
        Typeface iconfoot = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");//加载矢量字库

        //设定清除按钮为扁平字库
        clearPhoneTv.setTypeface(iconfoot);
        clearPwdTv.setTypeface(iconfoot);
        clearAgainTv.setTypeface(iconfoot);
        // Giving focus to this icon at startup keeps the phone EditText from starting focused, so
        // no focus listener fires with hasFocus true on open.
        phoneIconIv.setFocusable(true);
        phoneIconIv.setFocusableInTouchMode(true);
        phoneIconIv.requestFocus();
        phoneIconIv.requestFocusFromTouch();
        /**
         * 对手机号码输入框加EditText失去焦点监听事件
         * 失去焦点则清除icon不可见
         */
        phoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // getText() returns an Editable, so comparing it with the String "" is always
                    // false; the length test alone decides. An empty field has length 0 and its
                    // icon is hidden.
                    if("".equals(phoneNumber.getText())||phoneNumber.getText().length()<=0){
                        clearPhoneTv.setVisibility(View.INVISIBLE);
                    }else {
                        clearPhoneTv.setVisibility(View.VISIBLE);
                    }
                }else{
                    // Losing focus hides the icon even if the field has text, so only the focused
                    // field ever shows its clear icon.
                    clearPhoneTv.setVisibility(View.INVISIBLE);
                }
            }
        });

        /**
         * 对新密码输入框加EditText失去焦点监听事件
         * 失去焦点则清除icon不可见
         */
        newPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if("".equals(newPassword.getText())||newPassword.getText().length()<=0){
                        clearPwdTv.setVisibility(View.INVISIBLE);
                    }else {
                        clearPwdTv.setVisibility(View.VISIBLE);
                    }
                }else{
                    clearPwdTv.setVisibility(View.INVISIBLE);
                }
            }
        });

        /**
         * 对再次输入密码加EditText失去焦点监听事件
         * 失去焦点则清除icon不可见
         */
        newAgainPasswordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if("".equals(newAgainPasswordEt.getText())||newAgainPasswordEt.getText().length()<=0){
                        clearAgainTv.setVisibility(View.INVISIBLE);
                    }else {
                        clearAgainTv.setVisibility(View.VISIBLE);
                    }
                }else{
                    clearAgainTv.setVisibility(View.INVISIBLE);
                }
            }
        });


        /**
         * 对手机号码输入框加EditText文字改变监听事件
         * 如果EditText的值为空，则清除按钮不可见
         * 反之，则可见
         */
        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // The watcher reads the field itself rather than s. It sets visibility on every
                // change whether or not the field has focus.
                if("".equals(phoneNumber.getText())||phoneNumber.getText().length()<=0){
                    clearPhoneTv.setVisibility(View.INVISIBLE);
                }else {
                    clearPhoneTv.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /**
         * 对新密码输入框加EditText文字改变监听事件
         * 如果EditText的值为空，则清除按钮不可见
         * 反之，则可见
         */
        newPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if("".equals(newPassword.getText())||newPassword.getText().length()<=0){
                    clearPwdTv.setVisibility(View.INVISIBLE);
                }else {
                    clearPwdTv.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        /**
         * 对再次输入密码加EditText文字改变监听事件
         * 如果EditText的值为空，则清除按钮不可见
         * 反之，则可见
         */
        newAgainPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if("".equals(newAgainPasswordEt.getText())||newAgainPasswordEt.getText().length()<=0){
                    clearAgainTv.setVisibility(View.INVISIBLE);
                }else {
                    clearAgainTv.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /**
         * 对手机号码输入框加清除事件
         */
        clearPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the TextWatcher above, which hides the icon again.
                phoneNumber.setText("");
            }
        });

        /**
         * 对手新密码入框加清除事件
         */
        clearPwdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPassword.setText("");
            }
        });

        /**
         * 对再次输入密码框加清除事件
         */
        clearAgainTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newAgainPasswordEt.setText("");
            }
        });

        /**
         * 确定选项逻辑的监听事件
         * onClick
         */
        confirmChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Appending "" turns the Editable into a String, and trim drops edge spaces. For
                // example, " 138 " becomes "138" before the checks and the request.
                String phone = (phoneNumber.getText() + "").trim();//获取手机
                String code = (verificationCode.getText() + "").trim();//获取验证码
                String newPwd = (newPassword.getText() + "").trim();//获新输入密码
                String newAgainPwd = (newAgainPasswordEt.getText() + "").trim();//获再次输入密码
                // Checks run in order, and the first failure shows one toast and stops, so the
                // user sees one problem at a time.
                if (!PJRegisterAction.isMoblieValid(phone)) {
                    showToast("您输入的手机号码有误");
                } else if ("".equals(code) || code.length() == 0) {
                    showToast("您输入的验证码有误");
                } else if ("".equals(newPwd) || newPwd.length() == 0) {
                    showToast("您输入的密码有误");
                } else if (newPwd.length() < 5 || newPwd.length() > 20) {
                    showToast("请输入5-20位密码");
                }else if(!(newPwd.matches("^.*[a-zA-Z]+.*$")&&newPwd.matches("^.*[0-9]+.*$")))
                {
                    showToast("必须是5-20位（数字+字母）组合密码");
                } else if ("".equals(newAgainPwd) || newAgainPwd.length() == 0) {
                    showToast("您输入新密码");
                } else if (newAgainPwd.length() < 5 || newAgainPwd.length() > 20) {
                    showToast("请输入5-20位密码");
                }
                else if(!(newAgainPwd.matches("^.*[a-zA-Z]+.*$")&&newAgainPwd.matches("^.*[0-9]+.*$")))
                {
                    showToast("必须是5-20位（数字+字母）组合密码");
                }
                else if (newPwd.length() != newAgainPwd.length() || !newPwd.equals(newAgainPwd)) {
                    showToast("两次输入的密码不一致");
                } else {
                    // The code is checked on the server first, and the password is sent only after
                    // that check succeeds.
                    checkoutCode(phone, newPwd, code);// 提交验证码
                }
            }
        });

        /**
         * 获取验证码处理和提示
         * 向服务器提交手机号码
         */
        sendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String phone = (phoneNumber.getText() + "").trim();

                // A request is sent only for a number that passes the same check used at confirm
                // time; otherwise only a toast is shown.
                if (PJRegisterAction.isMoblieValid(phone)) {
                    sendCodeToMobile(phone);

                } else {
                    showToast("您输入的手机号码格式有误");
                }
            }
        });
    }




    /**
     * 提交验证码和手机号码
     *
     * @param phone
     * @param newPwd
     * @param code
     */
    private void checkoutCode(final String phone, final String newPwd, final String code) {
        // This dialog is owned by the chain. It is dismissed here on failure, on an empty reply or
        // on a non-success flag; otherwise it is handed to submitToDB still showing.
        final PJCustomDialog dialog = new PJCustomDialog(this,
                R.style.MyDialog, R.layout.tip_wait_dialog);
        dialog.setText("正在修改...");
        dialog.show();
        RequestParams params = new RequestParams();
        // The phone goes both in the body and in the URL query, along with the code and
        // platform=1.
        params.addBodyParameter("phone", phone);
        String url="http://203.0.113.10/message/front/sm/check4findpwd?mobile="+phone+"&code="+code+"&platform=1";
        MyApplication.getInstance().getHttpUtils().send(
                HttpRequest.HttpMethod.POST, url
                , params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        dialog.dismiss();
                        // s is the failure message supplied by the HTTP library and is shown as
                        // is.
                        showToast(s);
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String responseText = responseInfo.result;
                        // An empty, null or "NONE" body closes the dialog with no message.
                        // "".equals(null) is false, so a null body reaches the null test without
                        // an exception.
                        if ("".equals(responseText) ||
                                responseText == null || "NONE".equals(responseText)) {
                            dialog.dismiss();
                        } else {
                            // 解析反馈信息
                            PJResponseBase responseBase = JSON.parseObject(responseText,
                                    PJResponseBase.class);
                            // Only the exact flag "000000" counts as success. A null flag fails
                            // the equals and goes to the else branch.
                            if (!"".equals(responseBase.getFlag()) && "000000".equals(responseBase.getFlag())) {
                                showToast("验证码正确");
                                submitToDB(phone,newPwd,code,dialog);
                            } else {
                                dialog.dismiss();
                                // Failure shows flag, description and data joined by "---".
                                showToast(responseBase.getFlag()+"---"+responseBase.getDesc()+"---"+responseBase.getData());
                            }
                        }

                    }
                }
        );
    }

    /**
     * 提交新密码，修改成功后自动登录
     */
    public void submitToDB(final String phone,final String pwd,final String code,final PJCustomDialog dialog) {
        String json="{\"mobile_number\":\""+phone + "\",\"password\":" + "\"" + pwd + "\"}";
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json");

        // The phone and code are joined with a colon, as "phone:code", and the encrypted result is
        // sent as the c query parameter.
        String userNameAndCode=phone+":"+code;
        //对用户名和验证码进行加密
        BYHICrypto crypto=new BYHCryptoAES();
        String  c=crypto.encrypt(userNameAndCode);

        params.addBodyParameter("", phone);
        params.addBodyParameter("", pwd);
        MyApplication.getInstance().getHttpUtils().send(
                HttpRequest.HttpMethod.POST, "http://203.0.113.10/client/front/findPwd/resetpassword?userName="+phone+"&newpassword="+Uri.encode(pwd)+"&c="+c, params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        dialog.dismiss();
                        showToast(arg1);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String responseText = arg0.result;
                        if ("".equals(responseText) ||
                                responseText == null || "NONE".equals(responseText)) {
                            // An empty, null or "NONE" body closes the dialog with no toast.
                            dialog.dismiss();
                        } else {
                            // 解析反馈信息
                            PJResponseBase responseBase = JSON.parseObject(responseText,
                                    PJResponseBase.class);
                            if (!"".equals(responseBase.getFlag()) && "000000".equals(responseBase.getFlag())) {
                                showToast("修改成功");//修改成功，自动登录
                                // On success the dialog is passed to login instead of being
                                // dismissed here.
                                PJRegisterAction.login(phone, pwd, dialog, PJForgetLoginPasswordActivity.this);

                            } else {
                                dialog.dismiss();
                                // Unlike checkoutCode, a failure here shows only the description.
                                showToast(responseBase.getDesc());
                            }
                        }
                    }

                });
    }

    /**
     * 向手机发送验证码的通用处理
     */
    public void sendCodeToMobile(final String phone) {
        final PJCustomDialog dialog = new PJCustomDialog(
                PJForgetLoginPasswordActivity.this,
                R.style.MyDialog, R.layout.tip_wait_dialog);
        dialog.setText("正在获取验证码...");
        dialog.show();
        RequestParams params = new RequestParams();
        params.addBodyParameter("", phone);
        MyApplication.getInstance().getHttpUtils().send(
                HttpRequest.HttpMethod.POST,
                "http://203.0.113.10/message/front/sm/send4findpwd?mobile="+phone+"&platform=1",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        dialog.dismiss();
                        showToast(s);
                    }
                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {
                        // The dialog closes first on every reply, so the branches below need not
                        // dismiss it.
                        dialog.dismiss();
                        String responseText = responseInfo.result;
                        // An empty, null or "NONE" body shows nothing.
                        if ("".equals(responseText) || responseText == null || "NONE".equals(responseText)) {
                        } else {
                            // 解析反馈信息
                            PJResponseBase responseBase = JSON.parseObject(
                                    responseText, PJResponseBase.class);
                            if (!"".equals(responseBase.getFlag()) && "000000".equals(responseBase.getFlag())) {
                                showToast("发送验证码成功");
                                // The send button is looked up again by id because the local from
                                // initView is out of scope here. The helper gets 60000L, 1000L and
                                // that button, and is then started.
                                PJTimeCountUtil timeCountUtil = new PJTimeCountUtil(
                                        PJForgetLoginPasswordActivity.this,
                                        60000L, 1000L,
                                        ((Button) findViewById(R.id.bt_forget_login_password_send_verification_code)));
                                timeCountUtil.start();
                            } else {
                                showToast(responseBase.getDesc());
                            }
                        }
                    }
                }
        );
    }


    /***
     * this function is used to toast
     */
    public void showToast(String str) {
        // Every message on this screen goes through here as a short toast.
        Toast.makeText(PJForgetLoginPasswordActivity.this, str, Toast.LENGTH_SHORT)
                .show();
    }
}
