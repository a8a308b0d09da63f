// Part of the stand-in for the app's HTTP JSON backend: the Me tab's own lists: my published
// requirements, taking one down and putting it back, the requirements I applied to and my data
// statistics, computed from the requirements, sign-ups, orders and views kept in the state.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyListCalls {

    static void install(BackendServer backend) {
        final Store store = backend.store;

        // 我发布的需求（任何状态），新的在前：data[RL]；一个也没有时 100000
        backend.route("GET", "/mobile/oauth/require/search/own/require", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                List<JSONObject> mine = new ArrayList<JSONObject>();
                for (JSONObject r : store.requirements.values()) {
                    if (r.getIntValue("user_id") == user.id) {
                        mine.add(0, listItem(store, r));
                    }
                }
                return mine.isEmpty() ? Reply.refuse("您还没有发布过需求") : Reply.ok(Reply.page(mine, req));
            }
        });

        // 我报名过的需求，新报的在前：data{totalItemNum, items[RL]}；一个也没有时 100000
        backend.route("GET", "/mobile/oauth/requireapplicant/{uid}/alllist", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                List<JSONObject> applied = new ArrayList<JSONObject>();
                for (JSONObject applicant : store.applicants) {
                    JSONObject r = store.requirements.get(applicant.getInteger("require_id"));
                    if (applicant.getIntValue("applicant_id") == user.id && r != null) {
                        applied.add(0, listItem(store, r));
                    }
                }
                if (applied.isEmpty()) {
                    return Reply.refuse("您还没有报名过需求");
                }
                JSONObject data = new JSONObject(true);
                data.put("totalItemNum", applied.size());
                data.put("items", Reply.page(applied, req));
                return Reply.ok(data);
            }
        });

        // 下架（id）、重新上架（require_id）：只有发布者能做；下架 0 → 11，重新上架 11 → 0
        backend.route("POST", "/mobile/oauth/require/undercarriage", shelf(store, "id", 0, 11));
        backend.route("GET", "/mobile/oauth/require/{uid}/reshelf", shelf(store, "require_id", 11, 0));

        // 数据统计：data[{name, todaycount, yesterdaycount, totalcount}]，我的（需求浏览、发出和收到的报名、订单）与全站的
        backend.route("GET", "/mobile/require/vistics/{uid}/visticscount", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                List<JSONObject> myViews = new ArrayList<JSONObject>();
                for (JSONObject visit : store.visits) {
                    JSONObject r = store.requirements.get(visit.getInteger("require_id"));
                    if (r != null && r.getIntValue("user_id") == user.id) {
                        myViews.add(visit);
                    }
                }
                List<JSONObject> sent = new ArrayList<JSONObject>();
                List<JSONObject> received = new ArrayList<JSONObject>();
                for (JSONObject applicant : store.applicants) {
                    if (applicant.getIntValue("applicant_id") == user.id) {
                        sent.add(applicant);
                    }
                    if (applicant.getIntValue("require_user_id") == user.id) {
                        received.add(applicant);
                    }
                }
                List<JSONObject> myOrders = new ArrayList<JSONObject>();
                for (JSONObject order : store.orders.values()) {
                    if (order.getIntValue("executor_id") == user.id || order.getIntValue("require_user_id") == user.id) {
                        myOrders.add(order);
                    }
                }
                List<JSONObject> counts = new ArrayList<JSONObject>();
                counts.add(count("我的需求", myViews, "time"));
                counts.add(count("我发送的简历", sent, "createtime"));
                counts.add(count("我收到的简历", received, "createtime"));
                counts.add(count("我的订单量", myOrders, "createtime"));
                counts.add(count("系统需求", store.visits, "time"));
                counts.add(count("系统发送简历", store.applicants, "createtime"));
                counts.add(count("系统订单量", new ArrayList<JSONObject>(store.orders.values()), "createtime"));
                return Reply.ok(counts);
            }
        });
    }

    /**
     * RL = {regionName, requireEntity, serviceTypeEntity}
     */
    static JSONObject listItem(Store store, JSONObject r) {
        JSONObject item = new JSONObject(true);
        item.put("regionName", r.getString("region_name"));
        item.put("requireEntity", store.requireEntity(r));
        item.put("serviceTypeEntity", store.serviceTypeEntity(r));
        return item;
    }

    /**
     * 把 c 对应用户的需求（查询参数 idParam）从状态 from 改成 to
     */
    static Handler shelf(final Store store, final String idParam, final int from, final int to) {
        return new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                String id = req.query(idParam);
                JSONObject r = id == null || !id.matches("\\d+") ? null : store.requirements.get(Integer.valueOf(id));
                if (r == null || r.getIntValue("user_id") != user.id) {
                    return Reply.refuse("200000", "只能操作自己发布的需求");
                }
                if (r.getIntValue("status") != from) {
                    return Reply.refuse("200000", to == 0 ? "该需求没有下架" : "该需求不在架上");
                }
                r.put("status", to);
                r.put("updatetime", Store.now());
                return Reply.ok(null);
            }
        };
    }

    /**
     * 记录按日期（time 字段的 yyyy-MM-dd）数今天、昨天和总数
     */
    static JSONObject count(String name, List<JSONObject> records, String timeField) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String today = day.format(new Date());
        String yesterday = day.format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
        int todayCount = 0;
        int yesterdayCount = 0;
        for (JSONObject record : records) {
            String time = record.getString(timeField);
            if (time != null && time.startsWith(today)) {
                todayCount++;
            } else if (time != null && time.startsWith(yesterday)) {
                yesterdayCount++;
            }
        }
        JSONObject entry = new JSONObject(true);
        entry.put("name", name);
        entry.put("todaycount", todayCount);
        entry.put("yesterdaycount", yesterdayCount);
        entry.put("totalcount", records.size());
        return entry;
    }
}
