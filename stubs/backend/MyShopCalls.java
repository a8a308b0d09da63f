// Part of the stand-in for the app's HTTP JSON backend: my shop: open it, edit it, and add,
// remove and price its service types. Each shop is kept under its owner's user id as the shop lists
// keep it: the currentEntity fields, its citycode and ssEntityList [{service_type_id, service_type_pid, price}].
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class MyShopCalls {
    /** 店铺字段：应用发来的 currentEntity 里只取这些 */
    private static final String[] FIELDS = {"name", "address", "logo", "signature", "mobile_number", "starttime",
            "endtime", "description", "service_day", "qiniuyun_key_prefix_imagekey", "qiniuyun_key_prefix_imagelibrarykey"};

    static void install(BackendServer backend) {
        final Store store = backend.store;

        // 开店：{shopImageEntity{currentEntity, imagelist}, ssEntityList}；一人一店，要有店名和 logo
        backend.route("POST", "/mobile/oauth/shop/createwithimage", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                JSONObject posted = shopEntity(req);
                if (store.shops.containsKey(user.id)) {
                    return new Reply(400, Reply.refuse("您已经开过店了"));
                }
                if (empty(posted.getString("name")) || empty(posted.getString("logo"))) {
                    return new Reply(400, Reply.refuse("店铺名称和店铺头像不能为空"));
                }
                int id = 1;
                for (JSONObject shop : store.shops.values()) {
                    id = Math.max(id, shop.getIntValue("id") + 1);
                }
                JSONObject shop = new JSONObject(true);
                shop.put("id", id);
                shop.put("user_id", user.id);
                shop.put("createtime", Store.now());
                write(store, shop, posted, req.json().getJSONArray("ssEntityList"));
                store.shops.put(user.id, shop);
                return Reply.ok(shop);
            }
        });

        // 修改店铺：同开店的请求体；logo 为空时保留原来的，服务类型整体替换
        backend.route("POST", "/mobile/oauth/shop/updatewithimage/{shopId}", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                JSONObject shop = store.shops.get(user.id);
                if (shop == null || !req.path.endsWith("/" + shop.getString("id"))) {
                    return new Reply(400, Reply.refuse("没有这个店铺"));
                }
                write(store, shop, shopEntity(req), req.json().getJSONArray("ssEntityList"));
                return Reply.ok(shop);
            }
        });

        // 添加服务类型：{shopid, ssEntityList}；已有的类型只改价格
        backend.route("POST", "/mobile/oauth/shopservicetype/addshopsst", new ServiceTypesHandler(store, "shopid") {
            @Override
            void change(JSONObject shop, JSONArray types, JSONObject posted) {
                JSONObject same = find(types, posted);
                if (same == null) {
                    types.add(serviceType(posted));
                } else {
                    same.put("price", serviceType(posted).get("price"));
                }
            }
        });

        // 删除服务类型：{shopid, ssEntityList}；至少留一种
        backend.route("POST", "/mobile/oauth/shopservicetype/removeshopsst", new ServiceTypesHandler(store, "shopid") {
            @Override
            void change(JSONObject shop, JSONArray types, JSONObject posted) {
                JSONObject same = find(types, posted);
                if (same != null && types.size() > 1) {
                    types.remove(same);
                }
            }
        });

        // 改价格：{shop_id, ssEntityList}（这里的键是 shop_id）
        backend.route("POST", "/mobile/oauth/shopservicetype/updateprice", new ServiceTypesHandler(store, "shop_id") {
            @Override
            void change(JSONObject shop, JSONArray types, JSONObject posted) {
                JSONObject same = find(types, posted);
                if (same != null) {
                    same.put("price", serviceType(posted).get("price"));
                }
            }
        });
    }

    /**
     * 添加、删除服务类型和改价格：按请求体里的店铺 id 找到我的店，对 ssEntityList 的每一项做一次 change
     */
    private abstract static class ServiceTypesHandler extends UserHandler {
        private final Store store;
        private final String shopKey;

        ServiceTypesHandler(Store store, String shopKey) {
            super(store);
            this.store = store;
            this.shopKey = shopKey;
        }

        @Override
        Object handle(Request req, Store.User user) {
            JSONObject shop = store.shops.get(user.id);
            JSONArray posted = req.json() == null ? null : req.json().getJSONArray("ssEntityList");
            if (shop == null || posted == null
                    || !shop.getString("id").equals(req.param(shopKey))) {
                return new Reply(400, Reply.refuse("没有这个店铺"));
            }
            for (int i = 0; i < posted.size(); i++) {
                change(shop, shop.getJSONArray("ssEntityList"), posted.getJSONObject(i));
            }
            return Reply.ok(shop.getJSONArray("ssEntityList"));
        }

        abstract void change(JSONObject shop, JSONArray types, JSONObject posted);
    }

    private static JSONObject shopEntity(Request req) {
        JSONObject body = req.json();
        JSONObject imageEntity = body == null ? null : body.getJSONObject("shopImageEntity");
        JSONObject entity = imageEntity == null ? null : imageEntity.getJSONObject("currentEntity");
        return entity == null ? new JSONObject() : entity;
    }

    /**
     * 把发来的店铺字段写进店铺（空的 logo 不覆盖），按坐标定城市，并替换服务类型
     */
    private static void write(Store store, JSONObject entity, JSONObject posted, JSONArray types) {
        for (String field : FIELDS) {
            if (!"logo".equals(field) || !empty(posted.getString(field))) {
                entity.put(field, posted.getString(field));
            }
        }
        try {
            entity.put("lat", Double.parseDouble(posted.getString("lat")));
            entity.put("lng", Double.parseDouble(posted.getString("lng")));
        } catch (RuntimeException e) {
            // 没有坐标：保留原来的
        }
        entity.put("citycode", store.cityOf(entity.getString("address"), entity.getDoubleValue("lat"),
                entity.getDoubleValue("lng")).getString("citycode"));
        JSONArray list = new JSONArray();
        for (int i = 0; types != null && i < types.size(); i++) {
            if (find(list, types.getJSONObject(i)) == null) {
                list.add(serviceType(types.getJSONObject(i)));
            }
        }
        entity.put("ssEntityList", list);
    }

    /**
     * 存下的一种服务类型 {service_type_id, service_type_pid, price}（没填价格为 29）；名字在列出时按分类树组成
     */
    private static JSONObject serviceType(JSONObject posted) {
        JSONObject type = new JSONObject(true);
        type.put("service_type_id", posted.getIntValue("service_type_id"));
        type.put("service_type_pid", posted.getIntValue("service_type_pid"));
        type.put("price", empty(posted.getString("price")) ? 29 : Double.parseDouble(posted.getString("price")));
        return type;
    }

    private static JSONObject find(JSONArray types, JSONObject posted) {
        for (int i = 0; i < types.size(); i++) {
            if (types.getJSONObject(i).getIntValue("service_type_id") == posted.getIntValue("service_type_id")) {
                return types.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
