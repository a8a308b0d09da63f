// Part of the stand-in for the app's HTTP JSON backend: the profile edits of the Me tab: my
// nickname, signature and avatar, and my credit points.
package backend;

import com.alibaba.fastjson.JSONObject;

public class ProfileEditCalls {

    static void install(BackendServer backend) {
        final Store store = backend.store;

        // 改昵称：?nickname=，无请求体；应用只看 HTTP 是否成功
        backend.route("POST", "/mobile/oauth/userextend/update/{uid}/nickname", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                String nickname = req.query("nickname");
                if (nickname == null || nickname.trim().length() == 0) {
                    return new Reply(400, Reply.refuse("昵称不能为空"));
                }
                user.nickname = nickname.trim();
                return Reply.ok(null);
            }
        });

        // 改签名：?signature=，同改昵称
        backend.route("POST", "/mobile/oauth/userextend/update/{uid}/signature", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                String signature = req.query("signature");
                user.signature = signature == null || signature.trim().length() == 0 ? null : signature.trim();
                return Reply.ok(null);
            }
        });

        // 改头像：请求体 {avatar: 上传一张图得到的 url, qiniuyun_key_prefix_imagekey}
        backend.route("POST", "/mobile/oauth/userextend/update/{uid}/avatar", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                String avatar = req.param("avatar");
                if (avatar == null || avatar.length() == 0) {
                    return new Reply(400, Reply.refuse("没有头像地址"));
                }
                user.avatar = avatar;
                return Reply.ok(null);
            }
        });

        // 信用积分（不带 c）：路径里的用户，data{integral, integral_minus}
        backend.route("GET", "/client/front/integral/{uid}/overview", new Handler() {
            @Override
            public Object handle(Request req) {
                String uid = req.path.split("/")[4];
                Store.User user = uid.matches("\\d+") ? store.user(Integer.parseInt(uid)) : null;
                if (user == null) {
                    return Reply.refuse("没有这个用户");
                }
                return Reply.ok(store.integral(user.id));
            }
        });
    }
}
