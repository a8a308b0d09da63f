// Part of the stand-in for the app's HTTP JSON backend: an answer with its HTTP status (JSON, or bytes with their
// content type), and the app's {"flag","desc","data"} envelope.
package backend;

import com.alibaba.fastjson.JSONObject;

public class Reply {
    public static final String OK = "000000";
    public static final String REFUSED = "100000";

    final int status;
    /** 要转成 JSON 的对象；为 byte[] 时原样写出 */
    final Object body;
    final String contentType;

    public Reply(int status, Object body) {
        this(status, body, "application/json;charset=UTF-8");
    }

    public Reply(int status, Object body, String contentType) {
        this.status = status;
        this.body = body;
        this.contentType = contentType;
    }

    /**
     * 成功：flag "000000"，desc ""
     */
    public static JSONObject ok(Object data) {
        JSONObject json = new JSONObject(true);
        json.put("flag", OK);
        json.put("desc", "");
        json.put("data", data);
        return json;
    }

    /**
     * 业务拒绝：flag "100000"，desc 给用户看
     */
    public static JSONObject refuse(String desc) {
        return refuse(REFUSED, desc);
    }

    public static JSONObject refuse(String flag, String desc) {
        JSONObject json = new JSONObject(true);
        json.put("flag", flag);
        json.put("desc", desc);
        return json;
    }
}
