// Part of the stand-in for the app's HTTP JSON backend: the requirement calls: the lists by city
// of the home and Nearby tabs and the search, computed from the requirements kept in the state.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RequireCalls {

    static void install(BackendServer backend) {
        final Store store = backend.store;

        // 按城市的需求列表：citycode、sortby(0 时间 1 价格 2 距离)、st_id/st_pid、startLat/startLng、start、size
        backend.route("GET", "/mobile/oauth/require/switchcity/require", new Handler() {
            @Override
            public Object handle(Request req) {
                String citycode = req.query("citycode");
                String stId = req.query("st_id");
                String stPid = req.query("st_pid");
                final String now = Store.now();
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject r : store.requirements.values()) {
                    if (citycode == null || !citycode.equals(r.getString("citycode"))
                            || r.getIntValue("status") != 0
                            || (r.getString("expiredate") != null && r.getString("expiredate").compareTo(now) < 0)
                            || (r.getInteger("originate_type") != null && r.getIntValue("originate_type") != 1)
                            || !ofType(r, stId) || !ofType(r, stPid)) {
                        continue;
                    }
                    found.add(r);
                }
                sort(found, req.query("sortby"), req.query("startLat"), req.query("startLng"));
                return Reply.ok(items(store, found, req));
            }
        });

        // 搜索需求：q 为逗号分开的关键字，任一出现在进行中需求的标题、内容、备注或地址里即算，新的在前
        backend.route("GET", "/client/front/require/fuzzyquery", new Handler() {
            @Override
            public Object handle(Request req) {
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject r : store.requirements.values()) {
                    if (r.getIntValue("status") == 0 && matches(r.getString("title") + " " + r.getString("abstracts")
                            + " " + r.getString("description") + " " + r.getString("address"), req.query("q"))) {
                        found.add(r);
                    }
                }
                sort(found, "0", null, null);
                return Reply.ok(items(store, found, req));
            }
        });
    }

    /**
     * data{totalItemNum, items:[RL]}，按 start/size 分页
     */
    private static JSONObject items(Store store, List<JSONObject> found, Request req) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject r : Reply.page(found, req)) {
            JSONObject item = new JSONObject(true);
            item.put("regionName", r.getString("region_name"));
            item.put("requireEntity", store.requireEntity(r));
            item.put("serviceTypeEntity", store.serviceTypeEntity(r));
            items.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("totalItemNum", found.size());
        data.put("items", items);
        return data;
    }

    /**
     * 模糊查询：关键字以逗号分开，任一出现在 text 里即算；没有关键字时全部算
     */
    static boolean matches(String text, String keywords) {
        for (String word : (keywords == null ? "" : keywords).split(",")) {
            if (text.contains(word.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 分类条件：空或没给表示全部；给了就要等于一级分类 id 或子分类 id
     */
    static boolean ofType(JSONObject r, String typeId) {
        if (typeId == null || typeId.length() == 0) {
            return true;
        }
        return typeId.equals(r.getString("service_type_pid")) || typeId.equals(r.getString("service_type_id"));
    }

    /**
     * 0 新的在前；1 价格从低到高；2 离 (startLat, startLng) 近的在前
     */
    static void sort(List<JSONObject> list, String sortby, String startLat, String startLng) {
        if ("1".equals(sortby)) {
            Collections.sort(list, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Double.compare(a.getDoubleValue("price"), b.getDoubleValue("price"));
                }
            });
        } else if ("2".equals(sortby) && startLat != null && startLng != null) {
            final double lat = Double.parseDouble(startLat);
            final double lng = Double.parseDouble(startLng);
            Collections.sort(list, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Double.compare(distance(lat, lng, a), distance(lat, lng, b));
                }
            });
        } else {
            Collections.sort(list, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return b.getString("createtime").compareTo(a.getString("createtime"));
                }
            });
        }
    }

    /**
     * 两点间的球面距离（米）
     */
    static double distance(double lat, double lng, JSONObject r) {
        double lat1 = Math.toRadians(lat);
        double lat2 = Math.toRadians(r.getDoubleValue("lat"));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(r.getDoubleValue("lng") - lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
