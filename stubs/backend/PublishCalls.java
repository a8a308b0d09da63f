// Part of the stand-in for the app's HTTP JSON backend: publishing a requirement and the
// multi-image upload whose URLs it names; the images are kept and served back, the requirement joins the lists.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PublishCalls {

    static void install(BackendServer backend) {
        final Store store = backend.store;

        // 上传多张图：multipart 的各个 attachment 部分按顺序存到 (qiniuyunkey, module) 下；
        // 返回图片 URL 的数组（不是信封），无空格
        backend.route("POST", "/file/app/upload/image/multi/{module}", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                String module = req.path.split("/")[6];
                String key = req.query("qiniuyunkey") == null ? "" : req.query("qiniuyunkey");
                if (!store.imageGroups.containsKey(key)) {
                    store.imageGroups.put(key, new ArrayList<String>());
                }
                JSONArray urls = new JSONArray();
                // require 的部分从 attachment1 起，shop 和 require_order_attachment 的从 attachment0 起（店铺最多 10 张）
                for (int i = 0; i <= 10; i++) {
                    byte[] bytes = UploadCalls.part(req.raw, "attachment" + i);
                    if (bytes == null || bytes.length == 0) {
                        continue;
                    }
                    String url = "http://203.0.113.10/img/" + module + "/" + key + "_" + store.images.size() + ".png";
                    // 应用把 JPEG 存成 *.png
                    boolean jpeg = bytes.length > 1 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8;
                    store.addImage(url, bytes, jpeg ? "image/jpeg" : "image/png");
                    store.imageGroups.get(key).add(url);
                    urls.add(url);
                }
                return urls;
            }
        });

        // 发布需求：{currentEntity:{title, price, service_type_id, service_type_pid, abstracts, description,
        // qiniuyun_key_prefix_*, lat, lng, address, pay_method_id, tasktime, coverimagename}, imagelist}
        // -> data{id, price}；城市按地址开头的城市名或最近的城市算
        backend.route("POST", "/mobile/oauth/require/createwithimage", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                JSONObject body = req.json();
                JSONObject posted = body == null ? null : body.getJSONObject("currentEntity");
                if (posted == null) {
                    return Reply.refuse("缺少需求内容");
                }
                String title = posted.getString("title");
                if (title == null || title.trim().length() == 0) {
                    return Reply.refuse("请输入任务标题");
                }
                JSONObject type = store.serviceType(posted.getIntValue("service_type_id"));
                if (type == null || type.getIntValue("parent_id") == 0
                        || type.getIntValue("parent_id") != posted.getIntValue("service_type_pid")) {
                    return Reply.refuse("请选择任务分类");
                }
                double price;
                try {
                    price = Double.parseDouble(posted.getString("price"));
                } catch (Exception e) {
                    price = 0;
                }
                if (price <= 0) {
                    return Reply.refuse("请输入价格");
                }
                SimpleDateFormat taskFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String expiredate;
                try {
                    long taskTime = taskFormat.parse(posted.getString("tasktime")).getTime();
                    expiredate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(taskTime + 24 * 60 * 60 * 1000L);
                } catch (ParseException | NullPointerException e) {
                    return Reply.refuse("请选择任务时间");
                }
                double lat = posted.getDoubleValue("lat");
                double lng = posted.getDoubleValue("lng");
                JSONObject city = store.cityOf(posted.getString("address"), lat, lng);
                String now = Store.now();
                JSONObject r = new JSONObject(true);
                r.put("id", Store.nextId(store.requirements));
                r.put("user_id", user.id);
                r.put("title", title.trim());
                r.put("price", posted.getString("price").trim());
                r.put("abstracts", posted.getString("abstracts"));
                r.put("description", posted.getString("description"));
                r.put("address", posted.getString("address"));
                r.put("lat", lat);
                r.put("lng", lng);
                r.put("tasktime", posted.getString("tasktime"));
                r.put("createtime", now);
                r.put("updatetime", now);
                r.put("expiredate", expiredate);
                r.put("service_type_id", type.getIntValue("id"));
                r.put("service_type_pid", type.getIntValue("parent_id"));
                r.put("pay_method_id", posted.getIntValue("pay_method_id"));
                r.put("status", 0);
                r.put("originate_type", 1);
                r.put("docno", "YR" + r.getString("id"));
                r.put("coverimagename", posted.getString("coverimagename"));
                r.put("imagelist", body.getJSONArray("imagelist") == null ? new JSONArray() : body.getJSONArray("imagelist"));
                r.put("qiniuyun_key_prefix_imagekey", posted.getString("qiniuyun_key_prefix_imagekey"));
                r.put("qiniuyun_key_prefix_imagelibrarykey", posted.getString("qiniuyun_key_prefix_imagelibrarykey"));
                r.put("citycode", city.getString("citycode"));
                r.put("region_name", city.getString("name"));
                store.requirements.put(r.getInteger("id"), r);
                JSONObject data = new JSONObject(true);
                data.put("id", r.getInteger("id"));
                data.put("price", r.getString("price"));
                return Reply.ok(data);
            }
        });
    }
}
