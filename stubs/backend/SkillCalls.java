// Part of the stand-in for the app's HTTP JSON backend: the Android upload path and the skill verification:
// an image-group key, the certificates kept and served back, the verification record.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SkillCalls {

    static void install(BackendServer backend) {
        final Store store = backend.store;

        // 取一个新的图片组 key（Android 路径，不带 c）：data{imagekey, qiniuyunkey}
        backend.route("GET", "/file/android/upload/image/key", new Handler() {
            @Override
            public Object handle(Request req) {
                JSONObject data = new JSONObject(true);
                data.put("imagekey", UUID.randomUUID().toString().replace("-", ""));
                data.put("qiniuyunkey", UUID.randomUUID().toString().replace("-", ""));
                return Reply.ok(data);
            }
        });

        // 上传图片（部分 attachment1..3）：存下每张，返回不带信封的 URL 数组，按部分顺序
        backend.route("POST", "/file/android/upload/image/upload/{module}", new Handler() {
            @Override
            public Object handle(Request req) {
                JSONArray urls = new JSONArray();
                for (int i = 1; i <= 3; i++) {
                    byte[] image = UploadCalls.part(req.raw, "attachment" + i);
                    if (image != null) {
                        String url = "http://203.0.113.10/img/" + req.query("moduletype") + "/"
                                + req.query("qiniuyunkey") + "_" + i + ".png";
                        store.addImage(url, image, "image/jpeg");
                        urls.add(url);
                    }
                }
                return urls;
            }
        });

        // 技能认证：记下 currentEntity 和图片；之后登录的 auth_skill 为 true
        backend.route("POST", "/mobile/oauth/authentication/auth_skill/createwithimage", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                JSONObject body = JSON.parseObject(new String(req.raw, StandardCharsets.UTF_8));
                JSONObject record = body.getJSONObject("currentEntity");
                if (record == null || record.getString("bankno") == null || record.getString("bankno").length() != 19) {
                    return Reply.refuse("请输入正确的19位银行卡号");
                }
                record.put("user_id", user.id);
                record.put("imagelist", body.getJSONArray("imagelist"));
                record.put("createtime", Store.now());
                store.skillAuth.put(user.id, record);
                return Reply.ok(record);
            }
        });
    }
}
