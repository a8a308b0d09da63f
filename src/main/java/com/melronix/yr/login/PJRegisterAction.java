/*
 * Logs a user in by phone number and password, then sets up the signed-in session. Each login
 * overload checks the input locally, posts the credentials to the login endpoint and hands the raw
 * reply to its own parser. On a success flag, the parser stores the user id, an encrypted
 * "userid:token" string and permission flags in the MyApplication singleton, and saves the
 * credentials in shared preferences. It also binds the push alias, signs in to the chat service on
 * a background thread and replaces the current screen with PJMainActivity. The Context passed in
 * must be an Activity, because the callbacks cast it to Activity in order to finish it.
 */
package com.melronix.yr.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.aes.BYHCryptoAES;
import com.melronix.yr.aes.BYHICrypto;
import com.melronix.yr.application.MyApplication;

import java.io.UnsupportedEncodingException;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.entity.StringEntity;

/**
 * Stateless holder of static helpers. Each login overload is paired with one response parser: the
 * dialog-free overload uses loginResonpseNoDialog, and the dialog overload uses LoginResponse.
 */
public class PJRegisterAction {
    /**
     * 验证手机格式
     */
    public static boolean isMoblieValid(String moblie) {
        // 第一位为1，第二位为3、5、8、4、9或7，其余9位为0-9
        boolean flag = false;
        // Matches exactly 11 digits whose first two come from the listed prefixes. For example,
        // "13812345678" passes, while "16812345678" fails on its prefix and "1381234567" fails on
        // length.
        String expreession = "^(13|15|18|14|19|17)[0-9]{9}$";
        CharSequence inputStr = moblie;
        Pattern pattern = Pattern.compile(expreession);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            flag = true;
        }
        return flag;
    }

    /**
     * 提交用户名和密码到服务器验证  不需要任何动画
     */
    public static void login(final String phone, String pwd, final Context context) {
        // An invalid phone only shows a toast. No request is sent and the user stays on the
        // current screen.
        if ("".equals(phone) || phone.length() == 0 || !PJRegisterAction.isMoblieValid(phone)) {
            Toast.makeText(context, "手机号码格式不对", Toast.LENGTH_SHORT).show();

        } else {
            // Passwords must be 5 to 20 characters, both ends included. A 4-character password is
            // rejected and a 20-character one is accepted.
            if ("".equals(pwd) || pwd.length() < 5 || pwd.length() > 20 || pwd.length() == 0) {
                Toast.makeText(context, "密码格式不对", Toast.LENGTH_SHORT).show();

            } else {

                // JSON.toJSONString quotes and escapes each value, so a password containing a
                // quote still produces a valid JSON body.
                String pwdDate = "{\"mobile_number\":" + JSON.toJSONString(phone) + ",\"password\":" + JSON.toJSONString(pwd) + "}";
                RequestParams param = new RequestParams();
                param.addHeader("Content-Type", "application/json");
                try {
                    param.setBodyEntity(new StringEntity(pwdDate));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Sending the push registration id lets the server link this device to the
                // account.
                String registrationID = JPushInterface.getRegistrationID(context);
                // The credentials also travel in the query string, with only the password
                // Uri-encoded. The phone needs no encoding because it has already matched the
                // digits-only pattern.
                MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://203.0.113.10/mobile/login?username=" + phone + "&password=" + Uri.encode(pwd) + "&register_id=" + registrationID, param, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        // In this dialog-free flow, any network failure falls back to the manual
                        // login screen and closes the current one.
                        context.startActivity(new Intent(context, PJLoginActivity.class));
                        ((Activity) context).finish();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        PJRegisterAction.loginResonpseNoDialog(phone, pwd, result, context);
                    }
                });

            }
        }

    }

    /**
     * 提交用户名和密码到服务器验证，结束时关闭对话框
     */
    public static void login(final String phone, String pwd, final PJCustomDialog customDialog, final Context context) {
        if ("".equals(phone) || phone.length() == 0 || !PJRegisterAction.isMoblieValid(phone)) {
            Toast.makeText(context, "手机号码格式不对", Toast.LENGTH_SHORT).show();
            customDialog.dismiss();
        } else {
            if ("".equals(pwd) || pwd.length() < 5 || pwd.length() > 20 || pwd.length() == 0) {
                Toast.makeText(context, "密码格式不对", Toast.LENGTH_SHORT).show();
                customDialog.dismiss();
            } else {

                // Builds the same body as the dialog-free overload. This variant differs in that
                // it dismisses the dialog on every exit path and reports errors with toasts
                // instead of navigating away.
                final String pwdDate = "{\"mobile_number\":" + JSON.toJSONString(phone) + ",\"password\":" + JSON.toJSONString(pwd) + "}";
                RequestParams param = new RequestParams();
                param.addHeader("Content-Type", "application/json");
                try {
                    param.setBodyEntity(new StringEntity(pwdDate));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String registrationID = JPushInterface.getRegistrationID(context);
                // 日志中不含密码
                String url = "http://203.0.113.10/mobile/login?username=" + phone + "&register_id=" + registrationID;
                Log.i("login", url);
                // This call sends the password in the URL, unlike the logged string above.
                MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://203.0.113.10/mobile/login?username=" + phone + "&password=" + Uri.encode(pwd) + "&register_id=" + registrationID, param, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Shows the server's message and then the numeric exception code as two
                        // separate toasts. The user stays on the current screen.
                        customDialog.dismiss();
                            Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                        Toast.makeText(context, e.getExceptionCode()+"", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The dialog is dismissed before parsing, so it closes even if the parser
                        // throws or the flag is not a success.
                        customDialog.dismiss();
                        String result = responseInfo.result;
                        PJRegisterAction.LoginResponse(phone, pwd, result, context);
                    }
                });

            }
        }

    }


    /**
     * 解析一键登陆的用户名密码返回消息
     *
     * @param result  登陆成功返回的消息
     */
    private static void loginResonpseNoDialog(String phone, String pw, String result, Context context) {
        // A null, empty or "NONE" reply does nothing at all, with no toast and no navigation, so
        // the current screen stays open.
        if (!"".equals(result) && result != null && !"NONE".equals(result)) {
            JSONObject jsonObject = JSON.parseObject(result);
            String flag = jsonObject.getString("flag");
            // Only the flag value "000000" counts as success. Any other value, including a missing
            // flag, takes the else branch.
            if (!"".equals(flag) && "000000".equals(flag)) {
                JSONObject jsonObject1 = JSON.parseObject(result);
                JSONObject data = jsonObject1.getJSONObject("data");
                // Assumes that a success reply always carries data.authStatus.code, data.token and
                // data.userid.
                JSONObject authStatus = data.getJSONObject("authStatus");
                String code = authStatus.getString("code");
                final String token = data.getString("token");
                final String user_id = data.getString("userid");
                // getBooleanValue yields false when a key is absent, so missing permission fields
                // read as not granted.
                boolean isOpenShop = data.getBooleanValue("openShop");
                boolean isAuthRealname = data.getBooleanValue("auth_realname");
                boolean isAuthSkill = data.getBooleanValue("auth_skill");
                // Binds the user id as the push alias so that pushes can target this account. The
                // callback ignores the result.
                JPushInterface.setAlias(context, user_id, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                    }
                });


                String uid = user_id;
                // For example, user id "42" and token "abc" give "42:abc", which is encrypted and
                // stored in MyApplication via setResult.
                String idAndToken = "" + uid + ":" + token;
                BYHICrypto sIns = new BYHCryptoAES();
                String encrypt = sIns.encrypt(idAndToken);
                Log.e("消息返回", uid);
                // 环信登录
                new Thread(new Runnable() {
                    // The chat login runs on its own thread so it does not block the caller. Its
                    // failure is only logged and does not undo the app login.
                    @Override
                    public void run() {
                        try {
                            EMClient.getInstance().login(user_id, "CHAT_PASSWORD_PLACEHOLDER", new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    // Group and conversation data are loaded only after a
                                    // successful chat login.
                                    EMClient.getInstance().groupManager().loadAllGroups();
                                    EMClient.getInstance().chatManager().loadAllConversations();
                                    Log.e("main", "登录聊天服务器成功！");
                                }

                                @Override
                                public void onProgress(int i, String s) {

                                }

                                @Override
                                public void onError(int i, String s) {
                                    Log.e("main", "登录聊天服务器失败！");
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();


                //                加入内存
                SharedPreferences preferences = context.getSharedPreferences("MobileRemoteMedical", PJRegisterActivity.MODE_PRIVATE);
                // Preferences hold the online flag, the password and the phone number, presumably
                // for a later dialog-free login.
                SharedPreferences.Editor edit = preferences.edit();
                edit.putBoolean("online", true);
                edit.putString("pwd", pw);
                edit.putString("userMobile", phone);
                MyApplication.getInstance();
                MyApplication.getInstance().setUserId(user_id);
                MyApplication.getInstance().setResult(encrypt);
                MyApplication.getInstance().setStatusCode(code);
                MyApplication.getInstance().setOpenShop(isOpenShop);
                MyApplication.getInstance().setAuthRealname(isAuthRealname);
                MyApplication.getInstance().setAuthSkill(isAuthSkill);
                // commit writes synchronously, so the saved values are on disk before
                // PJMainActivity starts.
                edit.commit();
                ((Activity) context).startActivity(new Intent(context, PJMainActivity.class));
                ((Activity) context).finish();

            } else {
                // A non-success flag sends the user back to the manual login screen.
                context.startActivity(new Intent(context, PJLoginActivity.class));
                ((Activity) context).finish();
            }
        }
    }


    /**
     * Same success handling as loginResonpseNoDialog, plus a success toast. On a non-success flag
     * it keeps the user on the current screen and shows the server's "desc" text instead of
     * navigating.
     */
    public static void LoginResponse(String phone, String pw, String result, Context context) {


        // As in the dialog-free parser, an empty, null or "NONE" reply is ignored silently.
        if (!"".equals(result) && result != null && !"NONE".equals(result)) {
            JSONObject jsonObject = JSON.parseObject(result);
            String flag = jsonObject.getString("flag");
            if (!"".equals(flag) && "000000".equals(flag)) {
                JSONObject jsonObject1 = JSON.parseObject(result);
                JSONObject data = jsonObject1.getJSONObject("data");
                JSONObject authStatus = data.getJSONObject("authStatus");
                String code = authStatus.getString("code");
                final String token = data.getString("token");
                final String user_id = data.getString("userid");
                boolean isOpenShop = data.getBooleanValue("openShop");
                boolean isAuthRealname = data.getBooleanValue("auth_realname");
                boolean isAuthSkill = data.getBooleanValue("auth_skill");


                String uid = user_id;
                String idAndToken = "" + uid + ":" + token;
                JPushInterface.setAlias(context, user_id, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                    }
                });
                BYHICrypto sIns = new BYHCryptoAES();
                String encrypt = sIns.encrypt(idAndToken);
                Log.e("消息返回", uid);
                // 环信登录
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            EMClient.getInstance().login(user_id, "CHAT_PASSWORD_PLACEHOLDER", new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    EMClient.getInstance().groupManager().loadAllGroups();
                                    EMClient.getInstance().chatManager().loadAllConversations();
                                    Log.e("main", "登录聊天服务器成功！");
                                }

                                @Override
                                public void onProgress(int i, String s) {

                                }

                                @Override
                                public void onError(int i, String s) {
                                    Log.e("main", "登录聊天服务器失败！");
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                // The toast is shown before the session state is stored and the screen changes.
                Toast.makeText(context, "登陆成功", Toast.LENGTH_SHORT).show();


                //                加入内存
                SharedPreferences preferences = context.getSharedPreferences("MobileRemoteMedical", PJRegisterActivity.MODE_PRIVATE);
                SharedPreferences.Editor edit = preferences.edit();
                edit.putBoolean("online", true);
                edit.putString("pwd", pw);
                edit.putString("userMobile", phone);
                MyApplication.getInstance();
                MyApplication.getInstance().setUserId(user_id);
                MyApplication.getInstance().setResult(encrypt);
                MyApplication.getInstance().setStatusCode(code);
                MyApplication.getInstance().setOpenShop(isOpenShop);
                MyApplication.getInstance().setAuthRealname(isAuthRealname);
                MyApplication.getInstance().setAuthSkill(isAuthSkill);
                edit.commit();
                ((Activity) context).startActivity(new Intent(context, PJMainActivity.class));
                ((Activity) context).finish();

            } else {

                // Relies on the reply carrying a "desc" field with the failure text.
                Toast.makeText(context, jsonObject.getString("desc"), Toast.LENGTH_SHORT).show();
            }
        }
    }


}
