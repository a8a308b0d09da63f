// Part of the stand-in for the app's HTTP JSON backend: the city list from the cities in seed.json.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CityCalls {

    static void install(BackendServer backend) {
        final Store store = backend.store;

        // 城市列表：q=level=city，按 adcode 升序；每项 {name, citycode, pinyin, adcode, level}
        backend.route("GET", "/client/front/amap/district/search", new Handler() {
            @Override
            public Object handle(Request req) {
                JSONArray cities = store.seed.getJSONArray("cities");
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (int i = 0; i < cities.size(); i++) {
                    if (("level=" + cities.getJSONObject(i).getString("level")).equals(req.query("q"))) {
                        JSONObject city = new JSONObject(true);
                        for (String key : new String[]{"name", "citycode", "pinyin", "adcode", "level"}) {
                            city.put(key, cities.getJSONObject(i).get(key));
                        }
                        found.add(city);
                    }
                }
                Collections.sort(found, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return a.getString("adcode").compareTo(b.getString("adcode"));
                    }
                });
                return Reply.ok(found);
            }
        });
    }
}
