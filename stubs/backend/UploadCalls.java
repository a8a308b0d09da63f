// Part of the stand-in for the app's HTTP JSON backend: uploading one image (a multipart part "attachment"), kept
// with its bytes and served back under the URL it answers.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.UUID;

public class UploadCalls {
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

    static void install(BackendServer backend) {
        final Store store = backend.store;

        // 上传一张图：module 为 resume/userextend/shop/auth_realname，qiniuyunkey；回答裸的 {"url"}
        backend.route("POST", "/file/app/upload/image/single/{module}", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                byte[] image = part(req.raw, "attachment");
                if (image == null || image.length == 0) {
                    return new Reply(400, Reply.refuse("没有收到图片"));
                }
                String url = "http://203.0.113.10/img/" + req.path.split("/")[6] + "/"
                        + UUID.randomUUID().toString().replace("-", "") + ".png";
                store.addImage(url, image, "image/jpeg");
                JSONObject answer = new JSONObject(true);
                answer.put("url", url);
                return answer;
            }
        });
    }

    /**
     * multipart 请求体里名为 name 的部分的内容（按字节截取），没有则为 null
     */
    static byte[] part(byte[] body, String name) {
        String text = new String(body, LATIN1);
        int header = text.indexOf("name=\"" + name + "\"");
        if (header < 0) {
            return null;
        }
        String boundary = text.substring(0, text.indexOf("\r\n"));
        int start = text.indexOf("\r\n\r\n", header) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        return Arrays.copyOfRange(body, start, end);
    }
}
