// Part of the stand-in for the app's HTTP JSON backend: the providers' calls: a user's shop,
// its gallery, other shops to book alongside one, a booking, and shop favourites,
// computed from the shops kept in the state.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ProviderCalls {
    /** 预定时最多推荐几家其他店铺 */
    static final int RECOMMEND_SIZE = 5;

    static void install(BackendServer backend) {
        final Store store = backend.store;
        // 某用户的店铺（不带 c，无信封）：{currentEntity, ssEntityList}；没开店时 currentEntity 为 null
        backend.route("GET", "/client/front/shop/shop/user/{userId}", new Handler() {
            @Override
            public Object handle(Request req) {
                String userId = req.path.substring(req.path.lastIndexOf('/') + 1);
                JSONObject shop = userId.matches("\\d+") ? store.shops.get(Integer.valueOf(userId)) : null;
                if (shop != null) {
                    return item(store, shop);
                }
                JSONObject none = new JSONObject(true);
                none.put("currentEntity", null);
                none.put("ssEntityList", new JSONArray());
                return none;
            }
        });

        // 店铺相册：qiniuyunkey 这一组里上传过的图，按上传顺序，data[]{fileName}
        backend.route("GET", "/file/app/upload/image/smallimages", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                List<JSONObject> files = new ArrayList<JSONObject>();
                List<String> urls = store.imageGroups.get(req.query("qiniuyunkey"));
                for (int i = 0; urls != null && i < urls.size(); i++) {
                    JSONObject file = new JSONObject(true);
                    file.put("fileName", urls.get(i));
                    files.add(file);
                }
                return Reply.ok(files);
            }
        });

        // 预定时推荐的其他店铺：与 shopId 这家有相同一级分类的店，离 (lat, lng) 近的在前，至多 RECOMMEND_SIZE 家
        backend.route("GET", "/mobile/oauth/shop/recommend", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                JSONObject booked = shopById(store, req.query("shopId"));
                if (booked == null) {
                    return Reply.refuse("没有这个店铺");
                }
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject shop : store.shops.values()) {
                    if (shop != booked && sharesType(shop, booked)) {
                        found.add(item(store, shop));
                    }
                }
                final double lat = number(req.query("lat"));
                final double lng = number(req.query("lng"));
                Collections.sort(found, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return Double.compare(RequireCalls.distance(lat, lng, a.getJSONObject("currentEntity")),
                                RequireCalls.distance(lat, lng, b.getJSONObject("currentEntity")));
                    }
                });
                return Reply.ok(found.subList(0, Math.min(RECOMMEND_SIZE, found.size())));
            }
        });

        // 预定店铺：{asEntity[{priority_level, shop_id, shop_user_id}], requireEntity{abstracts, address, lat, lng,
        // price, pay_method_id, user_id}} → 一条 originate_type 2 的需求，每家店一条预约（applicant_status 0）
        backend.route("POST", "/mobile/oauth/shopapplicant/create/shop/applicant", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                JSONObject posted = req.param("requireEntity") == null ? null : JSON.parseObject(req.param("requireEntity"));
                JSONArray asEntity = req.param("asEntity") == null ? null : JSON.parseArray(req.param("asEntity"));
                if (posted == null || posted.getString("abstracts") == null || posted.getString("abstracts").trim().length() == 0) {
                    return Reply.refuse("请输入需求描述");
                }
                if (asEntity == null || asEntity.isEmpty() || shopById(store, asEntity.getJSONObject(0).getString("shop_id")) == null) {
                    return Reply.refuse("没有这个店铺");
                }
                JSONObject booked = shopById(store, asEntity.getJSONObject(0).getString("shop_id"));
                JSONArray types = booked.getJSONArray("ssEntityList");
                String abstracts = posted.getString("abstracts").trim();
                int id = Store.nextId(store.requirements);
                JSONObject r = new JSONObject(true);
                r.put("id", id);
                r.put("user_id", user.id);
                r.put("title", abstracts.length() > 10 ? abstracts.substring(0, 10) : abstracts);
                r.put("price", posted.getString("price"));
                r.put("service_type_id", types.isEmpty() ? null : types.getJSONObject(0).getInteger("service_type_id"));
                r.put("service_type_pid", types.isEmpty() ? null : types.getJSONObject(0).getInteger("service_type_pid"));
                r.put("abstracts", abstracts);
                r.put("description", "");
                r.put("address", posted.getString("address"));
                r.put("citycode", booked.getString("citycode"));
                r.put("lat", number(posted.getString("lat")));
                r.put("lng", number(posted.getString("lng")));
                r.put("createtime", Store.now());
                r.put("updatetime", Store.now());
                r.put("expiredate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L)));
                r.put("pay_method_id", posted.getInteger("pay_method_id"));
                r.put("status", 0);
                r.put("originate_type", 2);
                r.put("docno", "YR" + id);
                store.requirements.put(id, r);
                for (int i = 0; i < asEntity.size(); i++) {
                    JSONObject shop = shopById(store, asEntity.getJSONObject(i).getString("shop_id"));
                    if (shop == null) {
                        continue;
                    }
                    JSONObject applicant = new JSONObject(true);
                    applicant.put("id", store.shopApplicants.size() + 1);
                    applicant.put("require_id", id);
                    applicant.put("shop_id", shop.getIntValue("id"));
                    applicant.put("shop_user_id", shop.getIntValue("user_id"));
                    applicant.put("priority_level", asEntity.getJSONObject(i).getIntValue("priority_level"));
                    applicant.put("applicant_status", 0);
                    applicant.put("createtime", Store.now());
                    store.shopApplicants.add(applicant);
                }
                JSONObject data = new JSONObject(true);
                data.put("id", id);
                data.put("price", r.getString("price"));
                return Reply.ok(data);
            }
        });

        // 这家店是否在我的收藏里：收藏了答 000000，否则拒绝
        backend.route("GET", "/mobile/oauth/shopfavorite/sign/{shopId}/collected", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                return favorite(store, user.id, req.path.split("/")[5]) != null ? Reply.ok(null) : Reply.refuse("未收藏");
            }
        });

        // 收藏店铺：{favorite_user_id, shop_user_id, shop_id}；已收藏时不重复记
        backend.route("POST", "/mobile/oauth/shopfavorite/create", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                JSONObject shop = shopById(store, req.param("shop_id"));
                if (shop == null) {
                    return Reply.refuse("没有这个店铺");
                }
                if (favorite(store, user.id, req.param("shop_id")) == null) {
                    JSONObject favorite = new JSONObject(true);
                    favorite.put("user_id", user.id);
                    favorite.put("shop_id", shop.getIntValue("id"));
                    favorite.put("shop_user_id", shop.getIntValue("user_id"));
                    favorite.put("createtime", Store.now());
                    store.shopFavorites.add(favorite);
                }
                return Reply.ok(null);
            }
        });

        // 取消收藏：shop_id；没收藏过时拒绝
        backend.route("POST", "/mobile/oauth/shopfavorite/{uid}/cancelcollected", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                JSONObject favorite = favorite(store, user.id, req.query("shop_id"));
                if (favorite == null) {
                    return Reply.refuse("未收藏");
                }
                store.shopFavorites.remove(favorite);
                return Reply.ok(null);
            }
        });

        // 我收藏的店铺，新收藏的在前：data{totalItemNum, items[S]}
        backend.route("GET", "/mobile/oauth/shopfavorite/{uid}/list", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject favorite : store.shopFavorites) {
                    if (favorite.getIntValue("user_id") == user.id && store.shops.containsKey(favorite.getInteger("shop_user_id"))) {
                        found.add(0, item(store, store.shops.get(favorite.getInteger("shop_user_id"))));
                    }
                }
                JSONObject data = new JSONObject(true);
                data.put("totalItemNum", found.size());
                data.put("items", Reply.page(found, req));
                return Reply.ok(data);
            }
        });
    }

    /**
     * 按店铺 id（currentEntity.id）找店，没有则为 null
     */
    static JSONObject shopById(Store store, String shopId) {
        for (JSONObject shop : store.shops.values()) {
            if (shop.getString("id").equals(shopId)) {
                return shop;
            }
        }
        return null;
    }

    /**
     * 发给应用的 S：{currentEntity: 店铺字段, ssEntityList: 带 "一级名(子分类名)" 的 SS}
     */
    static JSONObject item(Store store, JSONObject shop) {
        JSONObject current = new JSONObject(true);
        current.putAll(shop);
        current.remove("ssEntityList");
        current.remove("citycode");
        JSONObject item = new JSONObject(true);
        item.put("currentEntity", current);
        item.put("ssEntityList", ShopCalls.types(store, shop));
        return item;
    }

    private static JSONObject favorite(Store store, int userId, String shopId) {
        for (JSONObject favorite : store.shopFavorites) {
            if (favorite.getIntValue("user_id") == userId && favorite.getString("shop_id").equals(shopId)) {
                return favorite;
            }
        }
        return null;
    }

    /**
     * 两家店是否有相同的一级分类
     */
    private static boolean sharesType(JSONObject shop, JSONObject other) {
        JSONArray types = shop.getJSONArray("ssEntityList");
        JSONArray otherTypes = other.getJSONArray("ssEntityList");
        for (int i = 0; i < types.size(); i++) {
            for (int j = 0; j < otherTypes.size(); j++) {
                if (types.getJSONObject(i).getIntValue("service_type_pid") == otherTypes.getJSONObject(j).getIntValue("service_type_pid")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
