// Part of the stand-in for the app's HTTP JSON backend: the wallet and coupon calls: balance,
// top-up records, the bill (the wallet detail list), my coupons and the wallet tabs.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * install copies each seed coupon whose mobile_number matches a user into store.userCoupons,
 * numbering ids by the list's size. It then registers handlers that all read or append to the same
 * Store lists, so a top-up made here shows at once in the bill but counts toward the balance only
 * once its status is paid. Amounts are kept as plain strings with two decimals. Coupon expiry is
 * judged by comparing expiredate with Store.now() as text.
 */
public class WalletCalls {

    static void install(BackendServer backend) {
        final Store store = backend.store;
        // 演示用户的券（seed.json demo_coupons，按手机号找用户）
        JSONArray demoCoupons = store.seed.getJSONArray("demo_coupons");
        for (int i = 0; demoCoupons != null && i < demoCoupons.size(); i++) {
            JSONObject coupon = demoCoupons.getJSONObject(i).clone();
            Store.User owner = store.userByMobile((String) coupon.remove("mobile_number"));
            if (owner != null) {
                coupon.put("id", store.userCoupons.size() + 1);
                coupon.put("user_id", owner.id);
                coupon.put("delflag", 0);
                coupon.put("updatetime", coupon.getString("createtime"));
                store.userCoupons.add(coupon);
            }
        }

        // 余额：data.sum = 已支付的充值之和
        backend.route("GET", "/mobile/oauth/wallet/own/overview", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                BigDecimal sum = BigDecimal.ZERO;
                for (JSONObject record : store.walletRecords) {
                    if (record.getIntValue("user_id") == user.id && "paid".equals(record.getString("status"))) {
                        sum = sum.add(record.getBigDecimal("amount"));
                    }
                }
                JSONObject data = new JSONObject(true);
                data.put("sum", sum.setScale(2).toPlainString());
                return Reply.ok(data);
            }
        });

        // 充值：{user_id, amount, from_pay_type} → 一条未支付的充值记录，data{id, amount}
        backend.route("POST", "/mobile/oauth/wallet/rechargerecord/submit", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                String amount = req.param("amount");
                if (amount == null || !amount.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(amount).signum() <= 0) {
                    return Reply.refuse("充值金额须大于0，最多两位小数");
                }
                JSONObject record = new JSONObject(true);
                record.put("id", store.walletRecords.size() + 1);
                record.put("user_id", user.id);
                record.put("amount", new BigDecimal(amount).setScale(2).toPlainString());
                record.put("from_pay_type", req.param("from_pay_type"));
                record.put("status", "unpaid");
                record.put("createtime", Store.now());
                store.walletRecords.add(record);
                JSONObject data = new JSONObject(true);
                data.put("id", record.get("id"));
                data.put("amount", record.get("amount"));
                return Reply.ok(data);
            }
        });

        // 账单（PostUrl.WALLET_MY_BILL）：我的钱包记录，新的在前，data{totalItemNum, items[PJWalletBill]}
        backend.route("GET", "/mobile/oauth/wallet/detail/own/list", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                List<JSONObject> bills = new ArrayList<JSONObject>();
                for (JSONObject record : store.walletRecords) {
                    if (record.getIntValue("user_id") != user.id) {
                        continue;
                    }
                    JSONObject bill = new JSONObject(true);
                    bill.put("createtime", record.getString("createtime"));
                    bill.put("bill_type", "充值");
                    bill.put("bill_value", record.getString("amount"));
                    bill.put("in_outcome", 1);
                    bill.put("remark", "paid".equals(record.getString("status")) ? "已到账" : "未支付");
                    bills.add(0, bill);
                }
                JSONObject data = new JSONObject(true);
                data.put("totalItemNum", bills.size());
                data.put("items", Reply.page(bills, req));
                return Reply.ok(data);
            }
        });

        // 我的券（不带 c，用户取路径里的 uid）：status 0 待使用、1 已使用、2 已过期（过了 expiredate 时算出）
        backend.route("GET", "/mobile/oauth/user/coupon/{uid}/own", new Handler() {
            @Override
            public Object handle(Request req) {
                String uid = req.path.split("/")[5];
                String now = Store.now();
                List<JSONObject> mine = new ArrayList<JSONObject>();
                for (JSONObject coupon : store.userCoupons) {
                    if (!uid.equals(coupon.getString("user_id"))) {
                        continue;
                    }
                    JSONObject item = coupon.clone();
                    if ("0".equals(item.getString("status")) && item.getString("expiredate").compareTo(now) < 0) {
                        item.put("status", "2");
                    }
                    mine.add(item);
                }
                JSONObject data = new JSONObject(true);
                data.put("totalItemNum", mine.size());
                data.put("items", Reply.page(mine, req));
                return Reply.ok(data);
            }
        });

        // 钱包页：我发布的需求里 status 在所给列表中的，data[需求]
        backend.route("GET", "/mobile/oauth/require/query/byuseridandstatus", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                List<String> statuses = Arrays.asList(String.valueOf(req.query("status")).split(","));
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject r : store.requirements.values()) {
                    if (r.getIntValue("user_id") == user.id && statuses.contains(r.getString("status"))) {
                        found.add(store.requireEntity(r));
                    }
                }
                return Reply.ok(found);
            }
        });
    }
}
