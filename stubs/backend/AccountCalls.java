// Part of the stand-in for the app's HTTP JSON backend: the account calls: phone check,
// SMS codes (kept and printed to the log instead of sent), register, login, reset and change password.
package backend;

import com.alibaba.fastjson.JSONObject;

public class AccountCalls {
    static final String REGISTER = "register";
    static final String FINDPWD = "findpwd";
    static final String FIND = "find";

    static void install(BackendServer backend) {
        final Store store = backend.store;

        // 登录（POST）/ 状态查询（GET，用存的密码）
        Handler login = new Handler() {
            @Override
            public Object handle(Request req) {
                Store.User user = store.userByMobile(req.param("username"));
                if (user == null) {
                    return Reply.refuse("该手机号尚未注册");
                }
                if (!user.password.equals(req.param("password"))) {
                    return Reply.refuse("密码错误");
                }
                if (req.param("register_id") != null) {
                    store.registerIds.put(user.id, req.param("register_id"));
                }
                JSONObject realname = store.realnameAuth.get(user.id);
                JSONObject authStatus = new JSONObject(true);
                authStatus.put("code", realname == null ? "00" : realname.getString("code"));
                JSONObject data = new JSONObject(true);
                data.put("token", user.token);
                data.put("userid", user.id);
                data.put("openShop", store.shops.containsKey(user.id));
                data.put("auth_realname", realname != null);
                data.put("auth_skill", store.skillAuth.containsKey(user.id));
                data.put("authStatus", authStatus);
                return Reply.ok(data);
            }
        };
        backend.route("POST", "/mobile/login", login);
        backend.route("GET", "/mobile/login", login);

        // 手机号是否已注册：q=mobile_number={phone}，data 为 false 才能注册
        backend.route("GET", "/client/front/register/exist", new Handler() {
            @Override
            public Object handle(Request req) {
                String q = req.query("q");
                String mobile = q != null && q.startsWith("mobile_number=") ? q.substring("mobile_number=".length()) : null;
                return Reply.ok(store.userByMobile(mobile) != null);
            }
        });

        // 注册验证码
        backend.route("POST", "/message/front/sm/send4register", new Handler() {
            @Override
            public Object handle(Request req) {
                String mobile = req.query("mobile");
                if (mobile == null || mobile.length() == 0) {
                    return Reply.refuse("请输入手机号");
                }
                store.sendSms(mobile, REGISTER);
                return Reply.ok(null);
            }
        });

        // 校验注册验证码
        backend.route("POST", "/message/front/sm/check4register", checkCode(store, REGISTER));

        // 注册：c = encrypt(phone:code)，用当前有效的注册验证码算一遍比对
        backend.route("POST", "/client/front/register/frommobile", new Handler() {
            @Override
            public Object handle(Request req) {
                String mobile = req.param("mobile_number");
                String password = req.param("password");
                if (mobile == null || mobile.length() == 0 || password == null || password.length() == 0) {
                    return Reply.refuse("请输入手机号和密码");
                }
                if (store.userByMobile(mobile) != null) {
                    return Reply.refuse("该手机号已注册");
                }
                if (!store.checkSmsCipher(mobile, REGISTER, req.param("c"))) {
                    return Reply.refuse("验证码错误或已过期");
                }
                store.useSms(mobile, REGISTER);
                Store.User user = store.register(mobile, password);
                JSONObject data = new JSONObject(true);
                data.put("userid", user.id);
                return Reply.ok(data);
            }
        });

        // 找回密码验证码
        backend.route("POST", "/message/front/sm/send4findpwd", sendCodeToUser(store, FINDPWD));

        // 校验找回密码验证码
        backend.route("POST", "/message/front/sm/check4findpwd", checkCode(store, FINDPWD));

        // 重置密码：userName、newpassword，c = encrypt(phone:code)
        backend.route("POST", "/client/front/findPwd/resetpassword", new Handler() {
            @Override
            public Object handle(Request req) {
                String mobile = req.query("userName");
                String password = req.query("newpassword");
                Store.User user = store.userByMobile(mobile);
                if (user == null) {
                    return Reply.refuse("该手机号尚未注册");
                }
                if (password == null || password.length() == 0) {
                    return Reply.refuse("请输入新密码");
                }
                if (!store.checkSmsCipher(mobile, FINDPWD, req.query("c"))) {
                    return Reply.refuse("验证码错误或已过期");
                }
                store.useSms(mobile, FINDPWD);
                user.password = password;
                return Reply.ok(null);
            }
        });

        // 修改密码验证码（/client/front/sm/ 前缀，无 platform）
        backend.route("POST", "/client/front/sm/send4Find", sendCodeToUser(store, FIND));

        // 校验修改密码验证码
        backend.route("POST", "/client/front/sm/check4Find", checkCode(store, FIND));

        // 修改密码：c 对应的用户，原密码要对
        backend.route("POST", "/mobile/oauth/user/changepassword/", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                if (!user.password.equals(req.query("oldpassword"))) {
                    return Reply.refuse("原密码错误");
                }
                String password = req.query("newpassword");
                if (password == null || password.length() == 0) {
                    return Reply.refuse("请输入新密码");
                }
                user.password = password;
                return Reply.ok(null);
            }
        });
    }

    /**
     * 给已注册的手机号发验证码（找回密码、修改密码）
     */
    private static Handler sendCodeToUser(final Store store, final String purpose) {
        return new Handler() {
            @Override
            public Object handle(Request req) {
                String mobile = req.query("mobile");
                if (store.userByMobile(mobile) == null) {
                    return Reply.refuse("该手机号尚未注册");
                }
                store.sendSms(mobile, purpose);
                return Reply.ok(null);
            }
        };
    }

    /**
     * mobile、code 与该用途当前有效的验证码一致（注册、找回密码、修改密码的校验）
     */
    private static Handler checkCode(final Store store, final String purpose) {
        return new Handler() {
            @Override
            public Object handle(Request req) {
                String mobile = req.query("mobile");
                String code = req.query("code");
                if (mobile == null || code == null || !store.checkSms(mobile, purpose, code)) {
                    return Reply.refuse("验证码错误或已过期");
                }
                return Reply.ok(null);
            }
        };
    }
}
