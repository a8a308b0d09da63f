// Part of the stand-in for the app's HTTP JSON backend: real-name verification; the record it keeps
// gives the login and status calls auth_realname and authStatus.code "01" (under review).
package backend;

import com.alibaba.fastjson.JSONObject;

public class AuthCalls {

    static void install(BackendServer backend) {
        final Store store = backend.store;

        // 实名认证：{currentEntity{realname, idcode, cardfrontwithbody, ...}, imagelist}；应用只看 HTTP 是否成功
        backend.route("POST", "/mobile/oauth/authentication/auth_realname/createwithimage", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                JSONObject posted = req.json() == null ? null : req.json().getJSONObject("currentEntity");
                if (posted == null || posted.getString("realname") == null || posted.getString("realname").trim().length() == 0
                        || posted.getString("idcode") == null || !posted.getString("idcode").matches("[1-9]\\d{16}[0-9xX]")
                        || posted.getString("cardfrontwithbody") == null || posted.getString("cardfrontwithbody").length() == 0) {
                    return new Reply(400, Reply.refuse("请填写姓名、18位身份证号并上传手持身份证照片"));
                }
                JSONObject record = new JSONObject(true);
                for (String field : new String[]{"realname", "idcode", "cardfrontwithbody", "cardfront", "cardback",
                        "qiniuyun_key_prefix_imagekey"}) {
                    record.put(field, posted.getString(field));
                }
                record.put("user_id", user.id);
                record.put("code", "01");
                record.put("createtime", Store.now());
                store.realnameAuth.put(user.id, record);
                return Reply.ok(null);
            }
        });
    }
}
