/*
 * Screen for changing the login password: the user enters a phone number, an SMS code, the current
 * password and the new password twice. The send button posts the phone number to request a code
 * and, when the server returns its success flag, starts a 60-second countdown on that button. The
 * confirm button checks every field locally and compares the old password with the one kept in
 * shared preferences, then calls checkoutCode. checkoutCode verifies the code on the server and,
 * only on the success flag, goes on to submitToDB. The wait dialog created in checkoutCode is
 * handed to submitToDB, which dismisses it and, on success, saves the new password under the same
 * preferences key used for the old-password check.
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
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.view.PJTopActivity;

public class PJChangeLoginPasswordActivity extends PJTopActivity {
    /**
     * Each endpoint ends with an open query value; the calling method appends the phone number, or
     * the URL-encoded old password, directly after it.
     */
    private String SEND_CODE_CHANGE_LOGIN_PASSWORD = "http://203.0.113.10/client/front/sm/send4Find?mobile=";
    private String CHECEOUT_CODE_CHANGE_LOGIN_PASSWORD = "http://203.0.113.10/client/front/sm/check4Find?mobile=";
    private String CHNAGE_LOGIN_PASSWORD = "http://203.0.113.10/mobile/oauth/user/changepassword/?oldpassword=";

    /**
     * The layout must be set before initView, because initView finds every widget in it by id.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_login_password);
        initTopbar("修改登录密码");
        initView();
    }

    /**
     * Wires every widget: each of the four clear buttons (phone, old, new, repeat) shows only
     * while its field has focus and text, and clicking it empties that field; the confirm and send
     * buttons start the network requests.
     */
    private void initView() {
        final EditText phoneNumber = (EditText) findViewById(R.id.et_change_login_password_phone);
        final EditText verificationCode = (EditText) findViewById(R.id.et_change_login_password_verification_code);
        final EditText newPassword = (EditText) findViewById(R.id.et_change_after_login_password_pwd);
        final EditText oldPasswordEt = (EditText) findViewById(R.id.et_change_old_login_password_pwd);
        final EditText newAgainPasswordEt = (EditText) findViewById(R.id.et_change_after_again_login_password_pwd);
        final TextView clearAgainPwdTv = (TextView) findViewById(R.id.tv_change_again_login_password_clear_pwd);
        final TextView clearPhoneTv = (TextView) findViewById(R.id.tv_change_login_password_clear_phone);
        final TextView clearPwdTv = (TextView) findViewById(R.id.tv_change_login_password_clear_pwd);
        final TextView clearOldPwdTv = (TextView) findViewById(R.id.tv_change_cld_login_password_clear_pwd);
        ImageView phoneIconIv = (ImageView) findViewById(R.id.iv_change_login_password_icon);
        Button sendCode = (Button) findViewById(R.id.bt_change_login_password_send_verification_code);
        Button confirmChange = (Button) findViewById(R.id.bt_change_login_password_confirm);
        // The clear buttons are TextViews drawn with an icon font loaded from assets, so their
        // text is rendered with that font's icons.
        Typeface iconfoot = Typeface.createFromAsset(getAssets(),  "iconfont/iconfont.ttf");
        clearPhoneTv.setTypeface(iconfoot);
        clearPwdTv.setTypeface(iconfoot);
        clearOldPwdTv.setTypeface(iconfoot);
        clearAgainPwdTv.setTypeface(iconfoot);
        // Focus is given to the phone icon at start so that no EditText begins focused and no
        // clear button appears when the screen opens.
        phoneIconIv.setFocusable(true);
        phoneIconIv.setFocusableInTouchMode(true);
        phoneIconIv.requestFocus();
        phoneIconIv.requestFocusFromTouch();

        // On gaining focus, the clear button follows whether the field holds text; on losing focus
        // it is hidden, so a clear button shows only beside the field being edited.
        phoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The field's length decides: 0 characters hides the button, 1 or more shows
                    // it.
                    if(!"".equals(phoneNumber.getText()) && phoneNumber.getText().length() > 0){
                        clearPhoneTv.setVisibility(View.VISIBLE);
                    }else{
                        clearPhoneTv.setVisibility(View.INVISIBLE);
                    }
                } else {
                    clearPhoneTv.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Same focus rule for the old-password field and its clear button.
        oldPasswordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if(!"".equals(oldPasswordEt.getText()) && oldPasswordEt.getText().length() > 0){
                        clearOldPwdTv.setVisibility(View.VISIBLE);
                    }else{
                        clearOldPwdTv.setVisibility(View.INVISIBLE);
                    }
                } else {
                    clearOldPwdTv.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Same focus rule for the new-password field.
        newPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if(!"".equals(newPassword.getText()) && newPassword.getText().length() > 0){
                        clearPwdTv.setVisibility(View.VISIBLE);
                    }else{
                        clearPwdTv.setVisibility(View.INVISIBLE);
                    }
                } else {
                    clearPwdTv.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Same focus rule for the repeated new-password field.
        newAgainPasswordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if(!"".equals(newAgainPasswordEt.getText()) && newAgainPasswordEt.getText().length() > 0){
                        clearAgainPwdTv.setVisibility(View.VISIBLE);
                    }else{
                        clearAgainPwdTv.setVisibility(View.INVISIBLE);
                    }
                } else {
                    clearAgainPwdTv.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Keeps the clear button in step while typing: deleting the last character drops the
        // length to 0 and hides it, and typing one character shows it again. Only onTextChanged
        // does work; the other two callbacks are required by TextWatcher.
        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!"".equals(phoneNumber.getText()) && phoneNumber.getText().length() > 0){
                    clearPhoneTv.setVisibility(View.VISIBLE);
                }else{
                    clearPhoneTv.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        // Same text rule for the old-password field.
        oldPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!"".equals(oldPasswordEt.getText()) && oldPasswordEt.getText().length() > 0){
                    clearOldPwdTv.setVisibility(View.VISIBLE);
                }else{
                    clearOldPwdTv.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        // Same text rule for the new-password field.
        newPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!"".equals(newPassword.getText()) && newPassword.getText().length() > 0){
                    clearPwdTv.setVisibility(View.VISIBLE);
                }else{
                    clearPwdTv.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        // Same text rule for the repeated new-password field.
        newAgainPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!"".equals(newAgainPasswordEt.getText()) && newAgainPasswordEt.getText().length() > 0){
                    clearAgainPwdTv.setVisibility(View.VISIBLE);
                }else{
                    clearAgainPwdTv.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        // Setting empty text fires the field's text watcher, which hides this same button.
        clearPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNumber.setText("");
            }
        });

        clearOldPwdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldPasswordEt.setText("");
            }
        });

        clearPwdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPassword.setText("");
            }
        });

        clearAgainPwdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newAgainPasswordEt.setText("");
            }
        });

        confirmChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with an empty string turns the field's Editable into a String
                // before trimming, so leading and trailing spaces never count toward the length
                // checks below.
                String phone = ("" + phoneNumber.getText()).trim();
                String code = ("" + verificationCode.getText()).trim();

                String newPwd = ("" + newPassword.getText()).trim();
                String oldPwd = ("" + oldPasswordEt.getText()).trim();
                String newAgainPwd = ("" + newAgainPasswordEt.getText()).trim();
                //获取本地存储的正确密码
                String pwd = getSharedPreferences(PJConstants.SHARED_PREFERENCE_NAME, MODE_PRIVATE).getString(PJConstants.USER_PWD, "");
                // The checks run in a fixed order and stop at the first failure, each showing a
                // single toast: phone format, code present, old password present and 5-20
                // characters, old password equal to the stored one, then the new password and its
                // repeat.
                if (!PJRegisterAction.isMoblieValid(phone)) {
                    showToast("您输入的手机号码有误");
                } else if ("".equals(code) || code.length() == 0) {
                    showToast("您输入的验证码有误");
                } else if ("".equals(oldPwd) || oldPwd.length() == 0) {
                    showToast("您输入原密码有误");
                } else if (oldPwd.length() < 5 || oldPwd.length() > 20) {
                    showToast("请输入5-20位密码");
                } else {
                    // The stored password read above defaults to an empty string when none is
                    // saved. That never equals an old password that has already passed the
                    // 5-character minimum, so with nothing stored the change is refused here.
                    if (!pwd.equals(oldPwd)) {
                        showToast("密码错误!");
                    } else if ("".equals(newPwd) || newPwd.length() == 0) {
                        showToast("您输入新密码");
                    } else if (newPwd.length() < 5 || newPwd.length() > 20) {
                        showToast("请输入5-20位密码");
                    } else if (!(newPwd.matches("^.*[a-zA-Z]+.*$") && newPwd.matches("^.*[0-9]+.*$"))) {
                        showToast("必须是5-20位（数字+字母）组合密码");
                    } else if ("".equals(newAgainPwd) || newAgainPwd.length() == 0) {
                        showToast("您输入新密码");
                    } else if (newAgainPwd.length() < 5 || newAgainPwd.length() > 20) {
                        showToast("请输入5-20位密码");
                    } else if (!(newAgainPwd.matches("^.*[a-zA-Z]+.*$") && newAgainPwd.matches("^.*[0-9]+.*$"))) {
                        showToast("必须是5-20位（数字+字母）组合密码");
                    } else if (!(newPwd.length() == newAgainPwd.length()) || !newPwd.equals(newAgainPwd)) {
                        showToast("两次输入的密码不一致");
                    } else {
                        // The server is contacted only when every check passes; the code is
                        // verified first, and the password change follows from that request's
                        // callback.
                        checkoutCode(phone, oldPwd, newPwd, code);
                    }
                }

            }
        });
        // Only a phone number that passes the same check that confirm uses triggers a request; no
        // other field is read here.
        sendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = ("" + phoneNumber.getText()).trim();
                if (PJRegisterAction.isMoblieValid(phone)) {
                    sendCodeToMobile(phone);
                } else {
                    showToast("您输入的手机号码格式有误");
                }

            }
        });


    }

    /**
     * Verifies the SMS code with the server. The phone number and code travel in the URL query and
     * also in the POST body, together with the old password. On flag "000000" it continues to
     * submitToDB with the dialog still showing. On any other outcome it dismisses the dialog;
     * failures and non-success flags also show a message.
     */
    private void checkoutCode(final String phone, final String oldPwd, final String newPwd, String code) {
        // This dialog stays open on the success path; submitToDB receives it and dismisses it when
        // the second request finishes.
        final PJCustomDialog dialog = new PJCustomDialog(PJChangeLoginPasswordActivity.this, R.style.MyDialog, R.layout.tip_wait_dialog);
        dialog.setText("正在修改...");
        dialog.show();
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("code", code);
        params.addBodyParameter("oldPwd", oldPwd);
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, CHECEOUT_CODE_CHANGE_LOGIN_PASSWORD + phone + "&code=" + code, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception, String message) {
                        dialog.dismiss();
                        showToast(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String str = responseInfo.result;
                        // A null or empty body, or the literal "NONE", counts as no result, and
                        // the dialog closes without a message.
                        if (!"".equals(str) && str != null && !"NONE".equals(str)) {
                            PJResponseBase responseBase = JSON.parseObject(str, PJResponseBase.class);
                            // Only the flag "000000" counts as success; any other flag shows the
                            // server's desc text.
                            if (!"".equals(responseBase.getFlag()) && "000000".equals(responseBase.getFlag())) {
                                showToast("验证码正确");
                                submitToDB(phone, oldPwd, newPwd, dialog);
                            } else {
                                dialog.dismiss();
                                showToast(responseBase.getDesc());
                            }
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Sends the password change: the old and new passwords are URL-encoded into the query,
     * followed by the value of MyApplication.getResult() as the c parameter. On flag "000000" the
     * new password replaces the stored one, so the next change checks the old password against it.
     */
    public void submitToDB(String phone, String oldPwd, String newPwd, final PJCustomDialog dialog) {
        String json = "{" +
                "\"mobile_number\":\"" +
                phone + "\"," +
                "\"password\":\"" +
                newPwd + "\"" +
                "}";
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json");
        String result = MyApplication.getInstance().getResult();
        params.addBodyParameter("", phone);
        params.addBodyParameter("", newPwd);
        // Uri.encode escapes characters such as & and =, so a password containing them stays a
        // single query value; for example "a&b1c" is sent as a%26b1c.
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, CHNAGE_LOGIN_PASSWORD + Uri.encode(oldPwd) + "&newpassword=" + Uri.encode(newPwd) + "&c=" + result, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception, String message) {
                        dialog.dismiss();
                        showToast(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The dialog is dismissed first so it closes on every response, including
                        // an empty or "NONE" body, which shows no message.
                        dialog.dismiss();
                        String str = responseInfo.result;
                        if (!"".equals(str) && str != null && !"NONE".equals(str)) {
                            PJResponseBase responseBase = JSON.parseObject(str, PJResponseBase.class);
                            if (!"".equals(responseBase.getFlag()) && "000000".equals(responseBase.getFlag())) {
                                // commit() writes synchronously; the stored value must match the
                                // password the server now holds, because the confirm button
                                // compares the old password with it.
                                getSharedPreferences(PJConstants.SHARED_PREFERENCE_NAME, MODE_PRIVATE).edit().putString(PJConstants.USER_PWD, newPwd).commit();
                                showToast("修改成功");
                            } else {
                                showToast(responseBase.getDesc());
                            }
                        }
                    }
                });
    }


    /**
     * Requests an SMS code: the phone number is appended to the send URL and also posted in the
     * body. The dialog is dismissed on every response, and a non-success flag shows the server's
     * desc text.
     */
    public void sendCodeToMobile(String phone) {
        final PJCustomDialog dialog = new PJCustomDialog(PJChangeLoginPasswordActivity.this, R.style.MyDialog, R.layout.tip_wait_dialog);
        dialog.setText("正在获取验证码...");
        dialog.show();
        RequestParams params = new RequestParams();
        params.addBodyParameter("", phone);
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, SEND_CODE_CHANGE_LOGIN_PASSWORD + phone, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception, String message) {
                        dialog.dismiss();
                        showToast(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        String str = responseInfo.result;
                        if (!"".equals(str) && str != null && !"NONE".equals(str)) {
                            PJResponseBase responseBase = JSON.parseObject(str, PJResponseBase.class);
                            if (!"".equals(responseBase.getFlag()) && "000000".equals(responseBase.getFlag())) {
                                showToast("发送验证码成功");
                                // On success a countdown object is built with 60000 ms, a 1000 ms
                                // step and the send button, which gives 60 one-second ticks, and
                                // is then started. The button is found again by id because the
                                // local variable from initView is not in scope here.
                                PJTimeCountUtil timeCountUtil = new PJTimeCountUtil(PJChangeLoginPasswordActivity.this, 60000L, 1000L,
                                        (Button) findViewById(R.id.bt_change_login_password_send_verification_code));
                                timeCountUtil.start();
                            } else {
                                showToast(responseBase.getDesc());
                            }

                        }
                    }
                });

    }

    /**
     * Short toast with this activity as context; every validation message and server message on
     * this screen goes through here.
     */
    public void showToast(String text) {
        Toast.makeText(PJChangeLoginPasswordActivity.this, text, Toast.LENGTH_SHORT).show();
    }
}
