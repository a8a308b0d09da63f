// Part of the stand-in for the app's HTTP JSON backend: client management: my requirements with
// the users who applied for them, the chosen executor first once there is an order.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ClientCalls {

    static void install(BackendServer backend) {
        final Store store = backend.store;

        // 客户管理：data[]{type（0 还在收报名，1 已有订单）, requireEntity, infoEntityDisplayVOs[]}
        backend.route("GET", "/mobile/oauth/user/{uid}/manager", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                JSONArray data = new JSONArray();
                for (JSONObject r : store.requirements.values()) {
                    if (r.getIntValue("user_id") != user.id) {
                        continue;
                    }
                    JSONObject order = store.orderOf(r.getIntValue("id"));
                    JSONArray clients = new JSONArray();
                    for (JSONObject applicant : store.applicants) {
                        if (applicant.getIntValue("require_id") != r.getIntValue("id")) {
                            continue;
                        }
                        boolean executor = order != null && order.getIntValue("executor_id") == applicant.getIntValue("applicant_id");
                        clients.add(executor ? 0 : clients.size(), client(store, applicant));
                    }
                    JSONObject item = new JSONObject(true);
                    item.put("type", order == null ? 0 : 1);
                    item.put("requireEntity", store.requireEntity(r));
                    item.put("infoEntityDisplayVOs", clients);
                    data.add(item);
                }
                return Reply.ok(data);
            }
        });
    }

    /**
     * 一个报名者：{applicantTimeDate, resumeEntity, userExtendEntity{id = 用户 id, user_id, nickname}, integralEntity}
     */
    private static JSONObject client(Store store, JSONObject applicant) {
        int uid = applicant.getIntValue("applicant_id");
        Store.User user = store.user(uid);
        JSONObject resume = new JSONObject(true);
        if (store.resumes.get(uid) != null) {
            resume.putAll(store.resumes.get(uid));
        }
        if (resume.get("name") == null) {
            resume.put("name", user.nickname);
        }
        JSONObject extend = new JSONObject(true);
        extend.put("id", uid);
        extend.put("user_id", uid);
        extend.put("nickname", user.nickname);
        JSONObject client = new JSONObject(true);
        client.put("applicantTimeDate", applicant.getString("createtime"));
        client.put("resumeEntity", resume);
        client.put("userExtendEntity", extend);
        client.put("integralEntity", store.integral(uid));
        return client;
    }
}
