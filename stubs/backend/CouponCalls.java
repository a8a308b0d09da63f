// Part of the stand-in for the app's HTTP JSON backend: claiming a gift coupon on 203.0.113.1:
// one coupon from a seeded template, once per user and template; and a template's info.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CouponCalls {

    static void install(BackendServer backend) {
        final Store store = backend.store;

        // 领取优惠券：路径里的用户，查询串的 coupon_id 是模板 id
        backend.route("POST", "/mobile/user/coupon/{uid}/receive", new Handler() {
            @Override
            public Object handle(Request req) {
                Store.User user = store.user(Integer.parseInt(req.path.split("/")[4]));
                JSONObject template = store.couponTemplate(req.query("coupon_id"));
                if (user == null || template == null) {
                    return Reply.refuse("没有这张优惠券");
                }
                for (JSONObject coupon : store.userCoupons) {
                    if (coupon.getIntValue("user_id") == user.id
                            && template.getInteger("id").equals(coupon.getInteger("template_id"))) {
                        return Reply.refuse("您已经领取过这张优惠券了");
                    }
                }
                long days = template.getLongValue("validity_days");
                JSONObject coupon = new JSONObject(true);
                coupon.put("id", store.userCoupons.size() + 1);
                coupon.put("user_id", user.id);
                coupon.put("template_id", template.getIntValue("id"));
                for (String key : new String[]{"name", "price", "count", "type", "shop_id", "description"}) {
                    coupon.put(key, template.get(key));
                }
                coupon.put("status", "0");
                coupon.put("delflag", 0);
                coupon.put("createtime", Store.now());
                coupon.put("updatetime", Store.now());
                coupon.put("expiredate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(new Date(System.currentTimeMillis() + days * 24 * 3600 * 1000L)));
                store.userCoupons.add(coupon);
                return Reply.ok(coupon);
            }
        });

        // 优惠券信息：路径没有 "?"，最后一段是 "0&status=1"，取开头的数字为模板 id，data 为模板
        backend.route("GET", "/mobile/oauth/coupon/search/{rest}", new Handler() {
            @Override
            public Object handle(Request req) {
                JSONObject template = store.couponTemplate(req.path.split("/")[5].replaceAll("^(\\d*).*$", "$1"));
                return template == null ? Reply.refuse("没有这张优惠券") : Reply.ok(template);
            }
        });
    }
}
