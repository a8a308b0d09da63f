// Part of the stand-in for the app's HTTP JSON backend: its state, kept in memory (users, sessions, SMS codes, ...)
// on top of the seed data read from seed.json.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melronix.yr.aes.BYHCryptoAES;
import com.melronix.yr.aes.BYHICrypto;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class Store {
    /** 验证码有效期 */
    static final long SMS_VALID_MILLIS = 10 * 60 * 1000L;

    public static class User {
        public final int id;
        public final String mobile;
        public String password;
        /** 每个用户一个长期 token，每次登录原样返回 */
        public final String token;
        public String nickname;
        /** 签名、头像 URL：未设置时为 null */
        public String signature;
        public String avatar;
        /** 首页订阅的一级分类 id */
        public final Set<Integer> homeSubscriptions = new LinkedHashSet<Integer>();

        User(int id, String mobile, String password, String token) {
            this.id = id;
            this.mobile = mobile;
            this.password = password;
            this.token = token;
        }
    }

    /** 一张图：应用按 url 取回（Picasso） */
    static class Image {
        final byte[] bytes;
        final String contentType;

        Image(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    static class SmsCode {
        final String code;
        final long expires;

        SmsCode(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    /** seed.json：分类树、城市、版本、演示用户 */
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
    /** 需求 id -> 需求（发布时存的字段；citycode、region_name 不随需求发出） */
    final Map<Integer, JSONObject> requirements = new LinkedHashMap<Integer, JSONObject>();
    /** 订单 id -> {id, require_id, require_user_id, executor_id, docno, remark, status, createtime, delflag} */
    final Map<Integer, JSONObject> orders = new LinkedHashMap<Integer, JSONObject>();
    /** 路径（如 /img/servicetype/61.png）-> 图 */
    final Map<String, Image> images = new HashMap<String, Image>();
    /** user id + "/" + 一级分类 id -> {status, types:[{service_type_id, service_type_name}]}（按子分类关注服务商） */
    final Map<String, JSONObject> shopSubscriptions = new HashMap<String, JSONObject>();
    /** qiniuyunkey -> 这组里上传的图片 URL，按上传顺序 */
    final Map<String, List<String>> imageGroups = new HashMap<String, List<String>>();
    /** 订单 id -> 完成凭证 {order_id, submit_user_id, remark, coverimagename, imagelibrarykey, imagelist, createtime} */
    final Map<Integer, JSONObject> orderAttachments = new HashMap<Integer, JSONObject>();
    /** user id -> 信用积分 {integral, integral_minus}，初值 500 / 0 */
    final Map<Integer, JSONObject> integrals = new HashMap<Integer, JSONObject>();

    private final BYHICrypto crypto = new BYHCryptoAES();
    private final Random random = new Random();
    private int nextUserId = 1001;
    /** 报名：{id, require_id, require_user_id, applicant_id, createtime} */
    final List<JSONObject> applicants = new ArrayList<JSONObject>();
    /** user id -> 简历（创建、修改简历时写入） */
    final Map<Integer, JSONObject> resumes = new HashMap<Integer, JSONObject>();
    /** user id -> 绑定的支付宝 {account, realname, mobile_number, email, pay_type}（绑定时写入） */
    final Map<Integer, JSONObject> thirdpay = new HashMap<Integer, JSONObject>();
    /** 需求收藏：{user_id, require_id, require_user_id, favoritetime} */
    final List<JSONObject> requireFavorites = new ArrayList<JSONObject>();
    /** 浏览：{user_id, require_id, time} */
    final List<JSONObject> visits = new ArrayList<JSONObject>();
    /** user id -> 登录时带来的 JPush register_id */
    final Map<Integer, String> registerIds = new HashMap<Integer, String>();
    /** 推送中转收到的推送 */
    final List<JSONObject> pushLog = new ArrayList<JSONObject>();
    /** 钱包记录：充值 {id, user_id, amount, from_pay_type, status "unpaid"/"paid", createtime}；余额只算已支付的 */
    final List<JSONObject> walletRecords = new ArrayList<JSONObject>();
    /** 用户的券 {id, user_id, name, price, count, type, shop_id, description, status, createtime, updatetime, expiredate, delflag}；
     * status 存 "0" 待使用或 "1" 已使用，过了 expiredate 的待使用券答成 "2" */
    final List<JSONObject> userCoupons = new ArrayList<JSONObject>();
    /** 评价：{kind, from_user_id, to_user_id, require_id, order_id, score, remark, createtime} */
    final List<JSONObject> comments = new ArrayList<JSONObject>();
    /** 店铺预约：{id, require_id, shop_id, shop_user_id, priority_level, applicant_status, createtime} */
    final List<JSONObject> shopApplicants = new ArrayList<JSONObject>();
    /** 店铺收藏：{user_id, shop_id, shop_user_id, createtime} */
    final List<JSONObject> shopFavorites = new ArrayList<JSONObject>();

    Store(JSONObject seed) {
        this.seed = seed;
        JSONArray types = seed.getJSONArray("service_types");
        for (int i = 0; i < types.size(); i++) {
            String imagepath = types.getJSONObject(i).getString("imagepath");
            if (imagepath != null) {
                addImage(imagepath, icon(types.getJSONObject(i).getIntValue("id")), "image/png");
            }
        }
        JSONArray demoUsers = seed.getJSONArray("demo_users");
        for (int i = 0; i < demoUsers.size(); i++) {
            register(demoUsers.getJSONObject(i).getString("mobile_number"), demoUsers.getJSONObject(i).getString("password"));
        }
        seedDemoContent();
    }

    /**
     * 记下一张图，按它 URL 的路径取回
     */
    void addImage(String url, byte[] bytes, String contentType) {
        String path = URI.create(url).getPath();
        images.put(path, new Image(bytes, contentType));
    }

    /**
     * 分类图标：一个按 id 取色的圆形 PNG
     */
    static byte[] icon(int id) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((id * 37 % 360) / 360f, 0.55f, 0.85f));
        g.fillOval(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static JSONObject loadSeed() {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IllegalStateException("backend/seed.json not on the class path");
        }
        try {
            return JSON.parseObject(BackendServer.readAll(in));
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
     * 分类树里的一项，没有则为 null
     */
    JSONObject serviceType(int id) {
        JSONArray types = seed.getJSONArray("service_types");
        for (int i = 0; i < types.size(); i++) {
            if (types.getJSONObject(i).getIntValue("id") == id) {
                return types.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * 一级分类，按 id 从大到小（61,60,57,...,50：首页和发布页按这个顺序对位）
     */
    List<JSONObject> topLevelTypes() {
        List<JSONObject> top = new ArrayList<JSONObject>();
        JSONArray types = seed.getJSONArray("service_types");
        for (int i = 0; i < types.size(); i++) {
            if (types.getJSONObject(i).getIntValue("level") == 1) {
                top.add(types.getJSONObject(i));
            }
        }
        Collections.sort(top, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.getIntValue("id") - a.getIntValue("id");
            }
        });
        return top;
    }

    /**
     * 新用户：昵称、首页订阅取默认值，并发一个长期 token
     */
    User register(String mobile, String password) {
        String token = UUID.randomUUID().toString().replace("-", "");
        User user = new User(nextUserId++, mobile, password, token);
        user.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        for (JSONObject type : topLevelTypes()) {
            user.homeSubscriptions.add(type.getInteger("id"));
        }
        users.put(user.id, user);
        sessions.put(token, user.id);
        return user;
    }

    /**
     * 发给应用的 requireEntity：存的需求，去掉内部的 citycode/region_name，加上发布者手机号
     */
    JSONObject requireEntity(JSONObject r) {
        JSONObject entity = new JSONObject(true);
        entity.putAll(r);
        entity.remove("citycode");
        entity.remove("region_name");
        User publisher = users.get(r.getInteger("user_id"));
        entity.put("mobile_number", publisher == null ? null : publisher.mobile);
        return entity;
    }

    /**
     * 需求的 serviceTypeEntity {name, imagepath}：子分类的名字，图取一级分类的图标
     */
    JSONObject serviceTypeEntity(JSONObject r) {
        JSONObject type = serviceType(r.getIntValue("service_type_id"));
        JSONObject parent = serviceType(r.getIntValue("service_type_pid"));
        JSONObject entity = new JSONObject(true);
        entity.put("name", type != null ? type.getString("name") : parent != null ? parent.getString("name") : null);
        entity.put("imagepath", parent != null ? parent.getString("imagepath") : null);
        return entity;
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
        smsCodes.put(mobile + "/" + purpose, new SmsCode(code, System.currentTimeMillis() + SMS_VALID_MILLIS));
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

    /**
     * 用户的信用积分，第一次问到时取注册默认值 500 / 0
     */
    JSONObject integral(int userId) {
        JSONObject integral = integrals.get(userId);
        if (integral == null) {
            integral = new JSONObject(true);
            integral.put("integral", 500);
            integral.put("integral_minus", 0);
            integrals.put(userId, integral);
        }
        return integral;
    }

    /**
     * 需求上已有的订单，没有则为 null
     */
    JSONObject orderOf(int requireId) {
        for (JSONObject order : orders.values()) {
            if (order.getIntValue("require_id") == requireId) {
                return order;
            }
        }
        return null;
    }

    /**
     * 演示内容（seed.json 的 demo_requirements、demo_shops）：发布者、店主按手机号注册（密码 abc123），
     * 需求按列出的顺序从新到旧，30 天后过期
     */
    private void seedDemoContent() {
        long now = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONArray demo = seed.getJSONArray("demo_requirements");
        for (int i = 0; i < demo.size(); i++) {
            JSONObject r = new JSONObject(true);
            r.putAll(demo.getJSONObject(i));
            User publisher = seedUser(r.getString("mobile_number"));
            r.remove("mobile_number");
            r.put("id", requirements.size() + 1);
            r.put("user_id", publisher.id);
            r.put("status", 0);
            r.put("originate_type", 1);
            r.put("pay_method_id", 1);
            r.put("createtime", format.format(new Date(now - i * 60000L)));
            r.put("expiredate", format.format(new Date(now + 30 * 24 * 3600000L)));
            r.put("updatetime", r.getString("createtime"));
            r.put("docno", "YR" + r.getString("id"));
            requirements.put(r.getInteger("id"), r);
        }
        JSONArray shopList = seed.getJSONArray("demo_shops");
        for (int i = 0; i < shopList.size(); i++) {
            JSONObject shop = new JSONObject(true);
            shop.putAll(shopList.getJSONObject(i));
            User owner = seedUser(shop.getString("mobile_number"));
            shop.put("id", shops.size() + 1);
            shop.put("user_id", owner.id);
            shop.put("createtime", format.format(new Date(now - i * 60000L)));
            shop.put("logo", "http://203.0.113.10/img/shop/" + shop.getString("id") + ".png");
            addImage(shop.getString("logo"), icon(shop.getIntValue("id")), "image/png");
            shops.put(owner.id, shop);
        }
    }

    private User seedUser(String mobile) {
        User user = userByMobile(mobile);
        return user != null ? user : register(mobile, "abc123");
    }

    /**
     * 新记录的 id：表里最大的 id 加一
     */
    static int nextId(Map<Integer, ?> table) {
        int id = 0;
        for (int key : table.keySet()) {
            id = Math.max(id, key);
        }
        return id + 1;
    }

    /**
     * 地址所在的城市：地址以哪个城市名开头就是哪个，否则取离 (lat, lng) 最近的城市
     */
    JSONObject cityOf(String address, double lat, double lng) {
        JSONArray cities = seed.getJSONArray("cities");
        JSONObject nearest = null;
        for (int i = 0; i < cities.size(); i++) {
            JSONObject city = cities.getJSONObject(i);
            if (address != null && address.startsWith(city.getString("name"))) {
                return city;
            }
            if (nearest == null || RequireCalls.distance(lat, lng, city) < RequireCalls.distance(lat, lng, nearest)) {
                nearest = city;
            }
        }
        return nearest;
    }

    /**
     * seed.json 里 id 为给定值的优惠券模板，没有则为 null
     */
    JSONObject couponTemplate(String id) {
        JSONArray templates = seed.getJSONArray("coupon_templates");
        for (int i = 0; i < templates.size(); i++) {
            if (templates.getJSONObject(i).getString("id").equals(id)) {
                return templates.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * 这个用户是否已按这个方向评价过这个需求
     */
    boolean commented(String kind, int fromUserId, int requireId) {
        for (JSONObject comment : comments) {
            if (comment.getString("kind").equals(kind) && comment.getIntValue("from_user_id") == fromUserId
                    && comment.getIntValue("require_id") == requireId) {
                return true;
            }
        }
        return false;
    }
}
