// Part of the stand-in for the app's HTTP JSON backend: the "home services" list (endpoints.md O1) on
// 203.0.113.10:5000: the shops opened so far, nearest first, as a bare array.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomeServiceCalls {

    static void install(BackendServer backend) {
        final Store store = backend.store;

        // O1 附近的服务：{title, content, companyname, address, number, introduction, distance(米)}
        backend.route("GET", "/homeService", new Handler() {
            @Override
            public Object handle(Request req) {
                double lat = parse(req.query("lat"));
                double lon = parse(req.query("lon"));
                List<JSONObject> items = new ArrayList<JSONObject>();
                for (JSONObject shop : store.shops.values()) {
                    JSONObject item = new JSONObject(true);
                    item.put("title", shop.getString("name"));
                    item.put("content", shop.getString("signature"));
                    item.put("companyname", shop.getString("name"));
                    item.put("address", shop.getString("address"));
                    item.put("number", shop.getString("mobile_number"));
                    item.put("introduction", shop.getString("description"));
                    item.put("distance", (int) metres(lat, lon, parse(shop.getString("lat")), parse(shop.getString("lng"))));
                    items.add(item);
                }
                Collections.sort(items, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return a.getIntValue("distance") - b.getIntValue("distance");
                    }
                });
                return new JSONArray(new ArrayList<Object>(items));
            }
        });
    }

    private static double parse(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** 两点间的球面距离（米） */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
