// Part of the stand-in for the app's HTTP JSON backend: the Alipay order string (PostUrl.PAY_INFO) of a
// requirement or a top-up of the user's, computed from it; paying happens in the payment SDK, so nothing
// here marks anything paid.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

public class PayCalls {

    static void install(BackendServer backend) {
        final Store store = backend.store;

        // 支付宝订单串：Product{bean_id, bean_type("1" 需求 / "10" 充值), payment_subject_type, payment_method_type}
        backend.route("POST", "/mobile/oauth/alipay/payorderstr", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                String id = req.param("bean_id");
                String tradeNo;
                String subject;
                String amount;
                if ("1".equals(req.param("bean_type"))) {
                    JSONObject r = id == null || !id.matches("\\d+") ? null : store.requirements.get(Integer.valueOf(id));
                    if (r == null || r.getIntValue("user_id") != user.id) {
                        return Reply.refuse("没有这个订单");
                    }
                    tradeNo = r.getString("docno");
                    subject = r.getString("title");
                    amount = r.getString("price");
                } else if ("10".equals(req.param("bean_type"))) {
                    JSONObject record = null;
                    for (JSONObject candidate : store.walletRecords) {
                        if (candidate.getString("id").equals(id) && candidate.getIntValue("user_id") == user.id) {
                            record = candidate;
                        }
                    }
                    if (record == null || !"unpaid".equals(record.getString("status"))) {
                        return Reply.refuse("没有待支付的充值");
                    }
                    tradeNo = "CZ" + record.getString("id");
                    subject = "钱包充值";
                    amount = record.getString("amount");
                } else {
                    return Reply.refuse("不支持的支付类型");
                }
                JSONObject biz = new JSONObject(true);
                biz.put("out_trade_no", tradeNo);
                biz.put("subject", subject);
                biz.put("total_amount", new BigDecimal(amount).setScale(2).toPlainString());
                biz.put("product_code", "QUICK_MSECURITY_PAY");
                // The order string has no sign or sign_type parameter, unlike a real Alipay
                // app-pay order string, which must be signed with the merchant's key before the
                // payment SDK accepts it.
                return Reply.ok("app_id=yr&method=alipay.trade.app.pay&charset=utf-8&timestamp=" + Store.now()
                        + "&biz_content=" + biz.toJSONString());
            }
        });
    }
}
