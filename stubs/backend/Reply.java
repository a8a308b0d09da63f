// Part of the stand-in for the app's HTTP JSON backend: an answer with its HTTP status (JSON, or bytes with their
// content type), and the app's {"flag","desc","data"} envelope.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Reply {
    public static final String OK = "000000";
    public static final String REFUSED = "100000";
    static final int MAX_PAGE = 1000;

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

    /**
     * 分页：start 是条目偏移，size 是页长（有调用方发 size=1000000000，所以限到 MAX_PAGE）
     */
    public static <T> List<T> page(List<T> all, Request req) {
        int start = req.param("start") == null ? 0 : Integer.parseInt(req.param("start"));
        long size = req.param("size") == null ? MAX_PAGE : Long.parseLong(req.param("size"));
        int from = Math.min(Math.max(start, 0), all.size());
        int to = (int) Math.min(all.size(), from + Math.min(Math.max(size, 0), MAX_PAGE));
        return new ArrayList<T>(all.subList(from, to));
    }
}
