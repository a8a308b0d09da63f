// Part of the stand-in for the app's HTTP JSON backend: the user profile call: my nickname,
// signature and avatar for the Me tab header.
package backend;

import com.alibaba.fastjson.JSONObject;

public class ProfileCalls {

    static void install(BackendServer backend) {
        final Store store = backend.store;

        // 我的资料：data{nickname, signature, avatar}，c 对应的用户
        backend.route("GET", "/mobile/oauth/userextend/{uid}/extendinfo", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                JSONObject data = new JSONObject(true);
                data.put("nickname", user.nickname);
                data.put("signature", user.signature);
                data.put("avatar", user.avatar);
                return Reply.ok(data);
            }
        });
    }
}
