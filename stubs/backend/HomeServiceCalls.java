// Part of the stand-in for the app's HTTP JSON backend: the "home services" list on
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

        // 附近的服务：{title, content, companyname, address, number, introduction, distance(米), service_day, starttime, endtime}
        backend.route("GET", "/homeService", new Handler() {
            @Override
            public Object handle(Request req) {
                double lat = Double.parseDouble(req.query("lat"));
                double lon = Double.parseDouble(req.query("lon"));
                List<JSONObject> items = new ArrayList<JSONObject>();
                for (JSONObject shop : store.shops.values()) {
                    JSONObject item = new JSONObject(true);
                    item.put("title", shop.getString("name"));
                    item.put("content", shop.getString("signature"));
                    item.put("companyname", shop.getString("name"));
                    item.put("address", shop.getString("address"));
                    item.put("number", shop.getString("mobile_number"));
                    item.put("introduction", shop.getString("description"));
                    item.put("distance", (int) RequireCalls.distance(lat, lon, shop));
                    item.put("service_day", shop.getString("service_day"));
                    item.put("starttime", shop.getString("starttime"));
                    item.put("endtime", shop.getString("endtime"));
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
}
