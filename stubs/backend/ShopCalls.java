// Part of the stand-in for the app's HTTP JSON backend: the shop lists and search, the web-crawled
// providers and the followed provider sub-types of a category, computed from the kept shops,
// the seeded net shops and each user's follows.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShopCalls {

    static void install(BackendServer backend) {
        final Store store = backend.store;

        // 按城市的店铺列表：citycode、sortby(2 按离 startLat/startLng 的距离，否则新的在前)、st_pid/st_id、start、size
        backend.route("GET", "/mobile/oauth/shop/switchcity/shop", new Handler() {
            @Override
            public Object handle(Request req) {
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject shop : store.shops.values()) {
                    if (req.query("citycode") != null && req.query("citycode").equals(shop.getString("citycode"))
                            && offers(shop, req.query("st_pid")) && offers(shop, req.query("st_id"))) {
                        found.add(shop);
                    }
                }
                if ("2".equals(req.query("sortby")) && req.query("startLat") != null && req.query("startLng") != null) {
                    final double lat = Double.parseDouble(req.query("startLat"));
                    final double lng = Double.parseDouble(req.query("startLng"));
                    Collections.sort(found, new Comparator<JSONObject>() {
                        @Override
                        public int compare(JSONObject a, JSONObject b) {
                            return Double.compare(RequireCalls.distance(lat, lng, a), RequireCalls.distance(lat, lng, b));
                        }
                    });
                } else {
                    Collections.sort(found, new Comparator<JSONObject>() {
                        @Override
                        public int compare(JSONObject a, JSONObject b) {
                            return b.getString("createtime").compareTo(a.getString("createtime"));
                        }
                    });
                }
                return Reply.ok(items(store, found, req));
            }
        });

        // 搜服务（queryString）/搜公司（keywords）：逗号分开的关键字，任一出现在店名、描述、地址或服务类型名里即算
        backend.route("GET", "/mobile/oauth/shop/front/shop/fuzzyquery", new Handler() {
            @Override
            public Object handle(Request req) {
                String q = req.query("queryString") != null ? req.query("queryString") : req.query("keywords");
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject shop : store.shops.values()) {
                    StringBuilder text = new StringBuilder();
                    text.append(shop.getString("name")).append(' ').append(shop.getString("description")).append(' ')
                            .append(shop.getString("address"));
                    for (Object ss : types(store, shop)) {
                        text.append(' ').append(((JSONObject) ss).getString("service_type_name"));
                    }
                    if (RequireCalls.matches(text.toString(), q)) {
                        found.add(shop);
                    }
                }
                return Reply.ok(items(store, found, req));
            }
        });

        // 网络抓取的服务商：seed.json 的 net_shops，按 service_type_pid（和 st_id）、citycode 过滤
        backend.route("GET", "/mobile/oauth/netshop/display", new Handler() {
            @Override
            public Object handle(Request req) {
                JSONArray netShops = store.seed.getJSONArray("net_shops");
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (int i = 0; i < netShops.size(); i++) {
                    JSONObject shop = netShops.getJSONObject(i);
                    if (shop.getString("service_type_pid").equals(req.query("service_type_pid"))
                            && (req.query("st_id") == null || shop.getString("service_type_id").equals(req.query("st_id")))
                            && (req.query("citycode") == null || shop.getString("citycode").equals(req.query("citycode")))) {
                        JSONObject item = new JSONObject(true);
                        item.put("id", i + 1);
                        for (String key : new String[]{"name", "service_day", "mobile_number", "address", "description", "lat", "lng"}) {
                            item.put(key, shop.get(key));
                        }
                        found.add(item);
                    }
                }
                JSONObject data = new JSONObject(true);
                data.put("totalItemNum", found.size());
                data.put("items", Reply.page(found, req));
                return Reply.ok(data);
            }
        });

        // 是否按子分类关注了这个一级分类的服务商
        backend.route("GET", "/mobile/oauth/shopsubscription/sign/{pid}/collect", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                JSONObject follow = store.shopSubscriptions.get(user.id + "/" + req.path.split("/")[5]);
                return Reply.ok(follow != null && follow.getBooleanValue("status"));
            }
        });

        // 关注的子分类 [{service_type_id, service_type_name}]
        backend.route("GET", "/mobile/oauth/shopsubscription/type", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                JSONObject follow = store.shopSubscriptions.get(user.id + "/" + req.query("service_type_pid"));
                return Reply.ok(follow == null ? new JSONArray() : follow.getJSONArray("types"));
            }
        });

        // 保存关注：status true 为勾选的子分类，false 为全部子分类（没勾选时）
        backend.route("POST", "/mobile/oauth/shopsubscription/subs", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                JSONArray types = new JSONArray();
                List<Integer> seen = new ArrayList<Integer>();
                for (Object o : JSON.parseArray(req.param("subscrip_types"))) {
                    JSONObject type = store.serviceType(((JSONObject) o).getIntValue("service_type_id"));
                    if (type != null && !seen.contains(type.getInteger("id"))) {
                        seen.add(type.getInteger("id"));
                        JSONObject item = new JSONObject(true);
                        item.put("service_type_id", type.getInteger("id"));
                        item.put("service_type_name", type.getString("name"));
                        types.add(item);
                    }
                }
                JSONObject follow = new JSONObject(true);
                follow.put("status", Boolean.parseBoolean(req.param("status")));
                follow.put("types", types);
                store.shopSubscriptions.put(user.id + "/" + req.param("service_type_pid"), follow);
                return Reply.ok(null);
            }
        });
    }

    /**
     * 店铺是否提供这个分类（空或没给表示全部；一级或子分类 id 均可）
     */
    static boolean offers(JSONObject shop, String typeId) {
        if (typeId == null || typeId.length() == 0) {
            return true;
        }
        JSONArray list = shop.getJSONArray("ssEntityList");
        for (int i = 0; i < list.size(); i++) {
            if (typeId.equals(list.getJSONObject(i).getString("service_type_pid"))
                    || typeId.equals(list.getJSONObject(i).getString("service_type_id"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 店铺的 SS 列表，service_type_name 为 "一级名(子分类名)"
     */
    static JSONArray types(Store store, JSONObject shop) {
        JSONArray list = new JSONArray();
        JSONArray kept = shop.getJSONArray("ssEntityList");
        for (int i = 0; kept != null && i < kept.size(); i++) {
            JSONObject ss = new JSONObject(true);
            ss.putAll(kept.getJSONObject(i));
            JSONObject parent = store.serviceType(ss.getIntValue("service_type_pid"));
            JSONObject child = store.serviceType(ss.getIntValue("service_type_id"));
            ss.put("service_type_name", (parent == null ? "" : parent.getString("name"))
                    + "(" + (child == null ? "" : child.getString("name")) + ")");
            ss.put("shop_id", shop.get("id"));
            list.add(ss);
        }
        return list;
    }

    /**
     * data{totalItemNum, items:[{currentEntity, ssEntityList}]}，按 start/size 分页
     */
    private static JSONObject items(Store store, List<JSONObject> found, Request req) {
        JSONArray items = new JSONArray();
        for (JSONObject shop : Reply.page(found, req)) {
            JSONObject current = new JSONObject(true);
            current.putAll(shop);
            current.remove("ssEntityList");
            current.remove("citycode");
            JSONObject item = new JSONObject(true);
            item.put("currentEntity", current);
            item.put("ssEntityList", types(store, shop));
            items.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("totalItemNum", found.size());
        data.put("items", items);
        return data;
    }
}
