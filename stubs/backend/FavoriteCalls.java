// Part of the stand-in for the app's HTTP JSON backend: an order's favourites (is it mine, add,
// remove, my list) and its statistics (record a view, views, sign-ups), from the state.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FavoriteCalls {

    static void install(BackendServer backend) {
        final Store store = backend.store;

        // 这个需求我收藏了吗：收藏了 flag 000000，否则 100000
        backend.route("GET", "/mobile/oauth/requirefavorite/sign/{requireId}/collected", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                if (favorite(store, user.id, req.path.split("/")[5]) == null) {
                    return Reply.refuse("未收藏");
                }
                return Reply.ok(null);
            }
        });

        // 收藏：{favorite_user_id, require_user_id, require_id}；自己的需求拒绝，已收藏的照旧成功
        backend.route("POST", "/mobile/oauth/requirefavorite/create", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                JSONObject r = store.requirements.get(Integer.valueOf(req.param("require_id")));
                if (r == null) {
                    return Reply.refuse("200000", "该需求不存在");
                }
                if (r.getIntValue("user_id") == user.id) {
                    return Reply.refuse("200000", "不能收藏自己的需求");
                }
                JSONObject favorite = favorite(store, user.id, r.getString("id"));
                if (favorite == null) {
                    favorite = new JSONObject(true);
                    favorite.put("user_id", user.id);
                    favorite.put("require_id", r.getIntValue("id"));
                    favorite.put("require_user_id", r.getIntValue("user_id"));
                    favorite.put("favoritetime", Store.now());
                    store.requireFavorites.add(favorite);
                }
                return Reply.ok(favorite);
            }
        });

        // 取消收藏：require_id；没收藏过则拒绝
        backend.route("POST", "/mobile/oauth/requirefavorite/{uid}/cancelcollected", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                JSONObject favorite = favorite(store, user.id, req.query("require_id"));
                if (favorite == null) {
                    return Reply.refuse("未收藏");
                }
                store.requireFavorites.remove(favorite);
                return Reply.ok(null);
            }
        });

        // 我收藏的需求，新的在前：data{totalItemNum, items[{requireEntityDisplayVO{requireEntity, serviceTypeEntity},
        // 以及平的 id、title、abstracts、favoritetime、coverimagename}]}，外层也带 totalItemNum
        backend.route("GET", "/mobile/oauth/requirefavorite/{uid}/list", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (int i = store.requireFavorites.size() - 1; i >= 0; i--) {
                    JSONObject favorite = store.requireFavorites.get(i);
                    if (favorite.getIntValue("user_id") == user.id && store.requirements.containsKey(favorite.getInteger("require_id"))) {
                        found.add(favorite);
                    }
                }
                List<JSONObject> items = new ArrayList<JSONObject>();
                for (JSONObject favorite : Reply.page(found, req)) {
                    JSONObject r = store.requirements.get(favorite.getInteger("require_id"));
                    JSONObject display = new JSONObject(true);
                    display.put("requireEntity", store.requireEntity(r));
                    display.put("serviceTypeEntity", store.serviceTypeEntity(r));
                    JSONObject item = new JSONObject(true);
                    item.put("requireEntityDisplayVO", display);
                    item.put("id", r.get("id"));
                    item.put("title", r.get("title"));
                    item.put("abstracts", r.get("abstracts"));
                    item.put("favoritetime", favorite.get("favoritetime"));
                    item.put("coverimagename", r.get("coverimagename"));
                    items.add(item);
                }
                JSONObject data = new JSONObject(true);
                data.put("totalItemNum", found.size());
                data.put("items", items);
                JSONObject answer = Reply.ok(data);
                answer.put("totalItemNum", found.size());
                return answer;
            }
        });

        // 记一次浏览：require_id
        backend.route("GET", "/mobile/require/vistics/{uid}/hits", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                JSONObject visit = new JSONObject(true);
                visit.put("user_id", user.id);
                visit.put("require_id", Integer.valueOf(req.query("require_id")));
                visit.put("time", Store.now());
                store.visits.add(visit);
                return Reply.ok(null);
            }
        });

        // 需求被浏览的次数：data 为整数
        backend.route("GET", "/mobile/require/vistics/requirevisitedcount", new Handler() {
            @Override
            public Object handle(Request req) {
                return Reply.ok(count(store.visits, req.query("require_id")));
            }
        });

        // 需求的报名人数：data 为整数
        backend.route("GET", "/mobile/resume/statistics/enrolledcount", new Handler() {
            @Override
            public Object handle(Request req) {
                return Reply.ok(count(store.applicants, req.query("require_id")));
            }
        });
    }

    static JSONObject favorite(Store store, int userId, String requireId) {
        for (JSONObject favorite : store.requireFavorites) {
            if (favorite.getIntValue("user_id") == userId && favorite.getString("require_id").equals(requireId)) {
                return favorite;
            }
        }
        return null;
    }

    /**
     * 记录里 require_id 等于这个值的条数
     */
    static int count(List<JSONObject> records, String requireId) {
        int n = 0;
        for (JSONObject record : records) {
            if (record.getString("require_id").equals(requireId)) {
                n++;
            }
        }
        return n;
    }
}
