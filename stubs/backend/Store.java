// Part of the stand-in for the app's HTTP JSON backend: its state, kept in memory (users, sessions, SMS codes, ...)
// on top of the seed data read from seed.json.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melronix.yr.aes.BYHCryptoAES;
import com.melronix.yr.aes.BYHICrypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class Store {
    /** 验证码有效期 */
    static final long SMS_VALID_MILLIS = 10 * 60 * 1000L;

    public static class User {
        public final int id;
        public final String mobile;
        public String password;
        public String registerId = "";
        public final String createtime;
        /** 每个用户一个长期 token，每次登录原样返回 */
        public final String token;
        public String nickname;
        public int integral = 500;
        public int integralMinus = 0;
        /** 首页订阅的一级分类 id */
        public final Set<Integer> homeSubscriptions = new LinkedHashSet<Integer>();

        User(int id, String mobile, String password, String token) {
            this.id = id;
            this.mobile = mobile;
            this.password = password;
            this.token = token;
            this.createtime = now();
        }
    }

    static class SmsCode {
        final String mobile;
        final String purpose;
        final String code;
        final long expires;

        SmsCode(String mobile, String purpose, String code, long expires) {
            this.mobile = mobile;
            this.purpose = purpose;
            this.code = code;
            this.expires = expires;
        }
    }

    /** seed.json：分类树、城市、省份学校、券模板、版本 */
    final JSONObject seed;
    final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    /** token -> user id */
    final Map<String, Integer> sessions = new HashMap<String, Integer>();
    /** mobile + "/" + purpose -> 当前有效的验证码 */
    final Map<String, SmsCode> smsCodes = new HashMap<String, SmsCode>();
    /** mobile -> 最后发出的验证码（给进程内的测试代替看手机） */
    final Map<String, String> lastSms = new HashMap<String, String>();
    /** user id -> 店铺、实名认证、技能认证记录（由各自的接口写入；登录据此算 openShop 等） */
    final Map<Integer, JSONObject> shops = new HashMap<Integer, JSONObject>();
    final Map<Integer, JSONObject> realnameAuth = new HashMap<Integer, JSONObject>();
    final Map<Integer, JSONObject> skillAuth = new HashMap<Integer, JSONObject>();

    private final BYHICrypto crypto = new BYHCryptoAES();
    private final Random random = new Random();
    private int nextUserId = 1001;

    Store(JSONObject seed) {
        this.seed = seed;
    }

    static JSONObject loadSeed() {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IllegalStateException("backend/seed.json not on the class path");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return JSON.parseObject(new String(out.toByteArray(), "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    User userByMobile(String mobile) {
        if (mobile == null) {
            return null;
        }
        for (User user : users.values()) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    User user(int id) {
        return users.get(id);
    }

    /**
     * 新用户：昵称、积分、首页订阅取默认值，并发一个长期 token
     */
    User register(String mobile, String password) {
        String token = UUID.randomUUID().toString().replace("-", "");
        User user = new User(nextUserId++, mobile, password, token);
        user.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        JSONArray types = seed.getJSONArray("service_types");
        for (int i = 0; i < types.size(); i++) {
            JSONObject type = types.getJSONObject(i);
            if (type.getIntValue("level") == 1) {
                user.homeSubscriptions.add(type.getInteger("id"));
            }
        }
        users.put(user.id, user);
        sessions.put(token, user.id);
        return user;
    }

    /**
     * c = BYHCryptoAES.encrypt("userid:token")：对已发出的每个会话算一遍，找出对应的用户
     */
    User userByC(String c) {
        if (c == null || c.length() == 0) {
            return null;
        }
        for (Map.Entry<String, Integer> session : sessions.entrySet()) {
            if (crypto.encrypt(session.getValue() + ":" + session.getKey()).equals(c)) {
                return users.get(session.getValue());
            }
        }
        return null;
    }

    /**
     * 生成 6 位验证码，记下用途和有效期，打印到日志（代替短信）
     */
    String sendSms(String mobile, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile + "/" + purpose, new SmsCode(mobile, purpose, code,
                System.currentTimeMillis() + SMS_VALID_MILLIS));
        lastSms.put(mobile, code);
        System.out.println("SMS to " + mobile + " (" + purpose + "): " + code);
        return code;
    }

    private SmsCode liveSms(String mobile, String purpose) {
        SmsCode sms = smsCodes.get(mobile + "/" + purpose);
        if (sms == null || sms.expires < System.currentTimeMillis()) {
            return null;
        }
        return sms;
    }

    boolean checkSms(String mobile, String purpose, String code) {
        SmsCode sms = liveSms(mobile, purpose);
        return sms != null && sms.code.equals(code);
    }

    /**
     * c = BYHCryptoAES.encrypt("phone:code")：与当前有效验证码算出的值相同才算数
     */
    boolean checkSmsCipher(String mobile, String purpose, String c) {
        SmsCode sms = liveSms(mobile, purpose);
        return sms != null && crypto.encrypt(mobile + ":" + sms.code).equals(c);
    }

    /**
     * 验证码用过即作废
     */
    void useSms(String mobile, String purpose) {
        smsCodes.remove(mobile + "/" + purpose);
    }
}
