// Part of the stand-in for the app's HTTP JSON backend: the bound Alipay payout account (query, bind or
// change), one account per user.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ThirdpayCalls {

    static void install(BackendServer backend) {
        final Store store = backend.store;

        // 我绑定的支付宝：data 为 [] 或 [{account, realname, mobile_number, email, pay_type}]
        backend.route("GET", "/mobile/oauth/bind/thirdpay/query", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                JSONArray data = new JSONArray();
                if (store.thirdpay.containsKey(user.id)) {
                    data.add(store.thirdpay.get(user.id));
                }
                return Reply.ok(data);
            }
        });

        // 绑定或修改：{account, email, mobile_number, pay_type, realname, user_id}，账号和姓名不能为空
        backend.route("POST", "/mobile/oauth/bind/thirdpay/create/and/modify", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                String account = req.param("account");
                String realname = req.param("realname");
                if (account == null || account.trim().length() == 0 || realname == null || realname.trim().length() == 0) {
                    return Reply.refuse("账号和姓名不能为空");
                }
                JSONObject record = new JSONObject(true);
                record.put("account", account.trim());
                record.put("realname", realname.trim());
                record.put("mobile_number", req.param("mobile_number"));
                record.put("email", req.param("email"));
                record.put("pay_type", req.param("pay_type") == null ? 1 : Integer.parseInt(req.param("pay_type")));
                store.thirdpay.put(user.id, record);
                return Reply.ok(record);
            }
        });
    }
}
