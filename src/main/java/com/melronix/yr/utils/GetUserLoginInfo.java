/*
 * Handles a user's login-related state. getUserLoginInfo checks connectivity through
 * IsNetworkAvailable; when no network is reported, it reads the cached user_id, isOpenShop,
 * isAuthRealname, isAuthSkill and result strings from the application's ACache. loginIm signs a
 * user id into the EMClient chat server on a background thread and, once that succeeds, loads the
 * account's groups and conversations.
 */
package com.melronix.yr.utils;

import android.content.Context;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.melronix.yr.application.MyApplication;

public class GetUserLoginInfo {
    /*****
     * 获取用户登录信息
     * ****/
    public void getUserLoginInfo(String phone, String pwd, Context context) {
        IsNetworkAvailable isNetworkAvailable = new IsNetworkAvailable();
        boolean isAvailable = isNetworkAvailable.isNetworkAvailable();
        if (isAvailable == true) {

        } else {
            // All five reads use the application context rather than the passed-in one, so every
            // caller reaches the same cache.
            String user_id = ACache.getInstance(MyApplication.getInstance().getApplicationContext()).getAsString("user_id");
            String isOpenShop = ACache.getInstance(MyApplication.getInstance().getApplicationContext()).getAsString("isOpenShop");
            String isAuthRealname = ACache.getInstance(MyApplication.getInstance().getApplicationContext()).getAsString("isAuthRealname");
            String isAuthSkill = ACache.getInstance(MyApplication.getInstance().getApplicationContext()).getAsString("isAuthSkill");
            String result = ACache.getInstance(MyApplication.getInstance().getApplicationContext()).getAsString("result");

        }
    }
    /****
     * 登录环信服务器
     */

    private void loginIm(final String user_id) {
        Log.e("用户ID", user_id);
        // The login runs on its own thread so the caller's thread is not held while the client
        // connects.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().login(user_id, "IM_PASSWORD_PLACEHOLDER", new EMCallBack() {

                        @Override
                        public void onSuccess() {
                            // Groups and conversations are loaded only after login succeeds,
                            // because they belong to the account just signed in.
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            Log.e("main", "登录聊天服务器成功！");

                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                        @Override
                        public void onError(int code, String message) {


                            // A failed login is only logged, and nothing retries it.
                            Log.e("main", message);
                        }
                    });
                } catch (Exception e) {
                    // Exceptions thrown while starting the login are printed and swallowed, so the
                    // caller learns of no failure.
                    e.printStackTrace();
                }

            }
        }).start();
    }

}
