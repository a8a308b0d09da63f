// Part of the stand-in for the app's HTTP JSON backend: the service-type tree from seed.json and
// the home-category subscriptions kept per user.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ServiceTypeCalls {

    static void install(BackendServer backend) {
        final Store store = backend.store;

        // 分类：q=level=1 一级分类（id 从大到小）；q=parent_id={pid} 其子分类，pid=0 即一级分类
        backend.route("GET", "/client/front/service/servicetype/search", new Handler() {
            @Override
            public Object handle(Request req) {
                String q = req.query("q");
                JSONArray data = new JSONArray();
                if ("level=1".equals(q)) {
                    for (JSONObject type : store.topLevelTypes()) {
                        data.add(brief(type, "imagepath"));
                    }
                } else if (q != null && q.startsWith("parent_id=")) {
                    int pid = Integer.parseInt(q.substring("parent_id=".length()));
                    if (pid == 0) {
                        for (JSONObject type : store.topLevelTypes()) {
                            data.add(brief(type, "parent_id"));
                        }
                    } else {
                        JSONArray types = store.seed.getJSONArray("service_types");
                        for (int i = 0; i < types.size(); i++) {
                            if (types.getJSONObject(i).getIntValue("parent_id") == pid) {
                                data.add(brief(types.getJSONObject(i), "parent_id"));
                            }
                        }
                    }
                } else {
                    return Reply.refuse("不支持的查询: " + q);
                }
                return Reply.ok(data);
            }
        });

        // 我订阅的首页分类 / 我没订阅的首页分类：按 c 找用户，按分类列表的顺序
        backend.route("GET", "/mobile/oauth/subscription/alreadysubs", subscriptions(store, true));
        backend.route("GET", "/mobile/oauth/subscription/nosubs", subscriptions(store, false));

        // 改一个首页订阅：option=1 订阅，0 退订（至少留 3 个）
        backend.route("GET", "/mobile/oauth/subscription/addst", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                JSONObject type = store.serviceType(Integer.parseInt(req.query("service_type_id")));
                if (type == null || type.getIntValue("level") != 1) {
                    return Reply.refuse("没有这个分类");
                }
                if ("1".equals(req.query("option"))) {
                    user.homeSubscriptions.add(type.getInteger("id"));
                } else if (user.homeSubscriptions.size() <= 3) {
                    return Reply.refuse("至少保留3个分类");
                } else {
                    user.homeSubscriptions.remove(type.getInteger("id"));
                }
                return Reply.ok(null);
            }
        });
    }

    private static Handler subscriptions(final Store store, final boolean subscribed) {
        return new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                JSONArray data = new JSONArray();
                for (JSONObject type : store.topLevelTypes()) {
                    if (user.homeSubscriptions.contains(type.getInteger("id")) == subscribed) {
                        data.add(brief(type, "imagepath"));
                    }
                }
                return Reply.ok(data);
            }
        };
    }

    /**
     * {id, name, 再加一个字段（imagepath 或 parent_id）}
     */
    private static JSONObject brief(JSONObject type, String extra) {
        JSONObject item = new JSONObject(true);
        item.put("id", type.getInteger("id"));
        item.put("name", type.getString("name"));
        item.put(extra, type.get(extra));
        return item;
    }
}
