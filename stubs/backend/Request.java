// Part of the stand-in for the app's HTTP JSON backend: one request as the app sent it (query values split on the
// first '=' only, raw or percent-encoded; a body that may be JSON or a form with unnamed fields).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Request {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public final String method;
    public final String path;
    private final Map<String, String> query = new HashMap<String, String>();
    private JSONObject json;
    private final List<String[]> form = new ArrayList<String[]>();
    /** 原样的请求体（上传的图片要原样存下） */
    final byte[] raw;

    Request(String method, String path, String rawQuery, byte[] raw) {
        this.method = method;
        this.path = path;
        this.raw = raw;
        String body = new String(raw, UTF8);
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                name = decode(name, false);
                if (!query.containsKey(name)) {
                    query.put(name, decode(value, false));
                }
            }
        }
        String text = body.trim();
        if (text.startsWith("{")) {
            try {
                json = JSON.parseObject(text);
            } catch (Exception e) {
                json = null;
            }
        }
        if (json == null && text.length() > 0) {
            // 表单：字段可以没有名字（"=13800000000&=secret"）
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.add(new String[]{decode(name, true), decode(value, true)});
            }
        }
    }

    /**
     * 查询串里的值，没有则为 null
     */
    public String query(String name) {
        return query.get(name);
    }

    /**
     * 先看查询串，再看 JSON 请求体，最后看有名字的表单字段
     */
    public String param(String name) {
        String value = query.get(name);
        if (value != null) {
            return value;
        }
        if (json != null && json.containsKey(name)) {
            return json.getString(name);
        }
        for (String[] field : form) {
            if (field[0].equals(name)) {
                return field[1];
            }
        }
        return null;
    }

    /**
     * 解开 %XX（按 UTF-8）；不成对的 % 原样保留。应用多数值不编码，所以查询串里的 '+' 保持 '+'，
     * 只有表单体里 '+' 才是空格
     */
    static String decode(String s, boolean plusIsSpace) {
        if (s.indexOf('%') < 0 && !(plusIsSpace && s.indexOf('+') >= 0)) {
            return s;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < s.length()) {
            char ch = s.charAt(i);
            if (ch == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                out.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 3;
            } else if (ch == '+' && plusIsSpace) {
                out.write(' ');
                i++;
            } else {
                int end = i + (Character.isHighSurrogate(ch) && i + 1 < s.length() ? 2 : 1);
                byte[] bytes = s.substring(i, end).getBytes(UTF8);
                out.write(bytes, 0, bytes.length);
                i = end;
            }
        }
        return new String(out.toByteArray(), UTF8);
    }

    private static int hex(char ch) {
        if (ch >= '0' && ch <= '9') {
            return ch - '0';
        }
        if (ch >= 'a' && ch <= 'f') {
            return ch - 'a' + 10;
        }
        if (ch >= 'A' && ch <= 'F') {
            return ch - 'A' + 10;
        }
        return -1;
    }

    /**
     * JSON 请求体，不是 JSON 时为 null
     */
    public JSONObject json() {
        return json;
    }
}
