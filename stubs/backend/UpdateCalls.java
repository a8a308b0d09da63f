// Part of the stand-in for the app's HTTP JSON backend: the update check on 203.0.113.10:5000,
// answering the current app version from seed.json, serverVersion as configured, and the download of its updateurl.
package backend;

import com.alibaba.fastjson.JSONObject;

public class UpdateCalls {

    static void install(final BackendServer backend) {
        // 版本信息：不带信封的对象，serverVersion/serverFlag/lastForce 为整数
        backend.route("GET", "/download/json", new Handler() {
            @Override
            public Object handle(Request req) {
                JSONObject version = new JSONObject(true);
                version.putAll(backend.store.seed.getJSONObject("app_version"));
                version.put("serverVersion", backend.serverVersion);
                return version;
            }
        });

        // updateurl 的下载：代替安装包的几个字节（应用只存下再交给安装界面）
        backend.route("GET", "/download/{file}", new Handler() {
            @Override
            public Object handle(Request req) {
                byte[] apk = ("yr versionCode " + backend.serverVersion).getBytes();
                return new Reply(200, apk, "application/vnd.android.package-archive");
            }
        });
    }
}
