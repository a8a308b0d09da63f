// Part of the stand-in for the app's HTTP JSON backend: the image calls: a fresh image-group key
// for later uploads, given to a logged-in user; and the fetches of the images kept.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

public class ImageCalls {

    static void install(BackendServer backend) {
        final Store store = backend.store;

        // 取图（Picasso）：存过的图原样返回
        backend.route("GET", "/img/{module}/{name}", new Handler() {
            @Override
            public Object handle(Request req) {
                Store.Image image = store.images.get(req.path);
                if (image == null) {
                    return new Reply(404, Reply.refuse("404", "没有这张图: " + req.path));
                }
                return new Reply(200, image.bytes, image.contentType);
            }
        });

        // 取一个新的 qiniu key：data{qiniuyunkey, imagekey}，每次不同
        backend.route("GET", "/file/app/upload/image/key", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                JSONObject data = new JSONObject(true);
                data.put("qiniuyunkey", UUID.randomUUID().toString().replace("-", ""));
                data.put("imagekey", UUID.randomUUID().toString().replace("-", ""));
                return Reply.ok(data);
            }
        });
    }
}
