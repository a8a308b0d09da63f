// Stand-in for AMap's web service (restapi.amap.com), which the AMap search SDK calls through the proxy setting:
// POI search around a point and by keyword, and reverse geocoding, answered from the places seeded in seed.json
// (amap_places), with distances and keyword matches computed here.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AMapCalls {

    static void install(BackendServer backend) {
        final Store store = backend.store;

        // 周边搜索：location "lng,lat"，radius（米）内的地点，近的在前
        Handler around = new Handler() {
            @Override
            public Object handle(Request req) {
                double[] center = point(req.param("location"));
                // With no location, point() gives null and every place gets distance 0, so all are
                // inside the radius; AMap's around search requires a location.
                double radius = req.param("radius") == null ? 3000 : Double.parseDouble(req.param("radius"));
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject place : places(store, center)) {
                    if (place.getDoubleValue("distance") <= radius) {
                        found.add(place);
                    }
                }
                return pois(found);
            }
        };
        backend.route("POST", "/v3/place/around", around);

        // 关键字搜索：keywords 出现在地点名或地址里（city 给了时只找该城市的）
        Handler text = new Handler() {
            @Override
            public Object handle(Request req) {
                String keywords = req.param("keywords") == null ? "" : req.param("keywords").trim();
                String city = req.param("city");
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject place : places(store, point(req.param("location")))) {
                    if (keywords.length() > 0 && (place.getString("name").contains(keywords) || place.getString("address").contains(keywords))
                            && (city == null || city.length() == 0 || city.equals(place.getString("citycode")) || place.getString("cityname").startsWith(city))) {
                        found.add(place);
                    }
                }
                return pois(found);
            }
        };
        backend.route("POST", "/v3/place/text", text);

        // 逆地理编码：离 location 最近的地点所在的省、市、区和地址
        Handler regeo = new Handler() {
            @Override
            public Object handle(Request req) {
                List<JSONObject> near = places(store, point(req.param("location")));
                JSONObject answer = status();
                if (near.isEmpty()) {
                    answer.put("regeocode", new JSONObject());
                    return answer;
                }
                JSONObject place = near.get(0);
                JSONObject component = new JSONObject(true);
                component.put("country", "中国");
                component.put("province", place.getString("pname"));
                component.put("city", place.getString("cityname"));
                component.put("citycode", place.getString("citycode"));
                component.put("district", place.getString("adname"));
                // The township is filled with the district name in this stub, whereas AMap returns
                // the township itself.
                component.put("township", place.getString("adname"));
                JSONObject building = new JSONObject(true);
                building.put("name", place.getString("name"));
                component.put("building", building);
                JSONObject regeocode = new JSONObject(true);
                regeocode.put("formatted_address", place.getString("pname") + place.getString("cityname")
                        + place.getString("adname") + place.getString("address") + place.getString("name"));
                regeocode.put("addressComponent", component);
                answer.put("regeocode", regeocode);
                return answer;
            }
        };
        backend.route("POST", "/v3/geocode/regeo", regeo);
    }

    /**
     * "lng,lat" → {lat, lng}；没给时为 null
     */
    private static double[] point(String location) {
        if (location == null || location.indexOf(',') < 0) {
            return null;
        }
        String[] parts = location.split(",");
        return new double[]{Double.parseDouble(parts[1]), Double.parseDouble(parts[0])};
    }

    /**
     * 种子地点，各带离 center 的距离（米，整数），近的在前；没有 center 时按种子顺序
     */
    private static List<JSONObject> places(Store store, final double[] center) {
        JSONArray seeded = store.seed.getJSONArray("amap_places");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < seeded.size(); i++) {
            JSONObject place = seeded.getJSONObject(i).clone();
            place.put("distance", center == null ? 0 : Math.round(RequireCalls.distance(center[0], center[1], place)));
            list.add(place);
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(a.getLongValue("distance"), b.getLongValue("distance"));
            }
        });
        return list;
    }

    /**
     * {status, info, count, pois[{id, name, type, address, location "lng,lat", distance, pname, cityname, adname}]}
     */
    private static JSONObject pois(List<JSONObject> found) {
        JSONArray pois = new JSONArray();
        for (JSONObject place : found) {
            JSONObject poi = new JSONObject(true);
            poi.put("id", place.getString("id"));
            poi.put("name", place.getString("name"));
            poi.put("type", place.getString("type"));
            poi.put("typecode", place.getString("typecode"));
            poi.put("address", place.getString("address"));
            poi.put("location", place.getString("lng") + "," + place.getString("lat"));
            poi.put("distance", place.getString("distance"));
            poi.put("pname", place.getString("pname"));
            poi.put("cityname", place.getString("cityname"));
            poi.put("citycode", place.getString("citycode"));
            poi.put("adname", place.getString("adname"));
            pois.add(poi);
        }
        JSONObject answer = status();
        answer.put("count", String.valueOf(found.size()));
        answer.put("pois", pois);
        // Every match comes back in one answer, with count equal to its size; AMap pages its
        // results instead.
        return answer;
    }

    private static JSONObject status() {
        JSONObject answer = new JSONObject(true);
        answer.put("status", "1");
        answer.put("info", "OK");
        answer.put("infocode", "10000");
        return answer;
    }
}
