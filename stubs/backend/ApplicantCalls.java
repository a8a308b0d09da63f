// Part of the stand-in for the app's HTTP JSON backend: signing up for a requirement and the push that tells the
// publisher (a user's JPush registration id, and the push relay on :5000, which keeps each push in its log).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;

public class ApplicantCalls {

    static void install(BackendServer backend) {
        final Store store = backend.store;

        // 报名：{require_id, require_user_id, applicant_id}；自己的需求拒绝，重复报名 100000 且 desc 含 "无需重复\n"
        backend.route("POST", "/mobile/oauth/requireapplicant/create", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                JSONObject r = store.requirements.get(Integer.valueOf(req.param("require_id")));
                if (r == null) {
                    return Reply.refuse("200000", "该需求不存在");
                }
                if (r.getIntValue("user_id") == user.id) {
                    return Reply.refuse("200000", "不能报名自己的需求");
                }
                for (JSONObject applicant : store.applicants) {
                    if (applicant.getIntValue("require_id") == r.getIntValue("id") && applicant.getIntValue("applicant_id") == user.id) {
                        return Reply.refuse("已报名，无需重复\n报名");
                    }
                }
                JSONObject applicant = new JSONObject(true);
                applicant.put("id", store.applicants.size() + 1);
                applicant.put("require_id", r.getIntValue("id"));
                applicant.put("require_user_id", r.getIntValue("user_id"));
                applicant.put("applicant_id", user.id);
                applicant.put("createtime", Store.now());
                store.applicants.add(applicant);
                return Reply.ok(applicant);
            }
        });

        // 用户的 JPush registration id：data{register_id}（没登录过就没有 register_id）；没有这个用户 data 为 null
        backend.route("GET", "/mobile/query/{userId}/register", new Handler() {
            @Override
            public Object handle(Request req) {
                Store.User user = store.user(Integer.parseInt(req.path.split("/")[3]));
                if (user == null) {
                    return Reply.ok(null);
                }
                JSONObject data = new JSONObject(true);
                data.put("register_id", store.registerIds.get(user.id));
                return Reply.ok(data);
            }
        });

        // 推送中转：JPush v3 的推送对象，记进推送日志（不再转发）
        backend.route("POST", "/jpush", new Handler() {
            @Override
            public Object handle(Request req) {
                JSONObject push = JSON.parseObject(new String(req.raw, Charset.forName("UTF-8")));
                store.pushLog.add(push);
                System.out.println("push to " + push.getJSONObject("audience") + ": " + BackendServer.content(push));
                return Reply.ok(null);
            }
        });
    }
}
