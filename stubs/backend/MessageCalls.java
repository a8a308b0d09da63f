// Part of the stand-in for the app's HTTP JSON backend: the calls of the Message tab: choosing
// or accepting an executor, the résumés of those who signed up for my requirements, the ratings and their lists,
// the requirements recommended to me and the bookings of my shop, computed from the state kept.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageCalls {

    static void install(BackendServer backend) {
        final Store store = backend.store;

        // 选定执行人 / 店铺接受预约：{require_id, executor_id, remark} 或 {require_id, require_user_id, executor_id,
        // originate_type}；需求已有订单时拒绝（100000）
        backend.route("POST", "/mobile/oauth/requireorder/submit", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                JSONObject r = req.param("require_id") == null ? null
                        : store.requirements.get(Integer.valueOf(req.param("require_id")));
                if (r == null || req.param("executor_id") == null) {
                    return Reply.refuse("500001", "没有这个需求");
                }
                if (store.orderOf(r.getIntValue("id")) != null) {
                    return Reply.refuse("您已经选择过一次");
                }
                JSONObject order = new JSONObject(true);
                order.put("id", Store.nextId(store.orders));
                order.put("require_id", r.getIntValue("id"));
                order.put("require_user_id", r.getIntValue("user_id"));
                order.put("executor_id", Integer.valueOf(req.param("executor_id")));
                order.put("docno", "DD" + System.currentTimeMillis() + order.getIntValue("id"));
                order.put("remark", req.param("remark"));
                order.put("status", 0);
                order.put("createtime", Store.now());
                order.put("delflag", 0);
                store.orders.put(order.getInteger("id"), order);
                // 店铺接受预约：这家店的预约记为已接单（2），同一预约的其他店记为被别家接走（1）
                for (JSONObject applicant : store.shopApplicants) {
                    if (applicant.getIntValue("require_id") == r.getIntValue("id")) {
                        applicant.put("applicant_status", applicant.getIntValue("shop_user_id") == order.getIntValue("executor_id") ? 2 : 1);
                    }
                }
                return Reply.ok(order);
            }
        });

        // 我收到的简历：我的需求里有人报名的每个一项，新的在前；applicantBaseinfo 取报名人的简历，
        // 没写简历的取昵称和手机号
        backend.route("GET", "/mobile/oauth/requireapplicant/{uid}/applicantlist", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject r : store.requirements.values()) {
                    JSONArray infos = new JSONArray();
                    for (JSONObject applicant : store.applicants) {
                        if (r.getIntValue("user_id") != user.id || applicant.getIntValue("require_id") != r.getIntValue("id")) {
                            continue;
                        }
                        Store.User who = store.user(applicant.getIntValue("applicant_id"));
                        JSONObject info = new JSONObject(true);
                        if (store.resumes.containsKey(who.id)) {
                            info.putAll(store.resumes.get(who.id));
                        }
                        info.put("user_id", who.id);
                        info.put("name", info.getString("name") == null ? who.nickname : info.getString("name"));
                        info.put("mobile_number", info.getString("mobile_number") == null ? who.mobile : info.getString("mobile_number"));
                        infos.add(info);
                    }
                    if (!infos.isEmpty()) {
                        JSONObject item = new JSONObject(true);
                        item.put("regionName", r.getString("region_name"));
                        item.put("requireEntity", store.requireEntity(r));
                        item.put("applicantBaseinfo", infos);
                        found.add(0, item);
                    }
                }
                JSONObject data = new JSONObject(true);
                data.put("totalItemNum", found.size());
                data.put("items", Reply.page(found, req));
                return Reply.ok(data);
            }
        });

        // 雇主评价执行人（commenttoseller）、执行人评价雇主（commenttobuyer）：四项分的 currentEntity，
        // 或平的 {score, remark}；被评价人取自订单，不信请求里的 to_user_id
        for (final String kind : new String[]{"commenttoseller", "commenttobuyer"}) {
            backend.route("POST", "/mobile/oauth/" + kind + "/{requireId}/comment", new UserHandler(store) {
                @Override
                Object handle(Request req, Store.User user) {
                    JSONObject order = store.orderOf(Integer.parseInt(req.path.split("/")[4]));
                    if (order == null) {
                        return Reply.refuse("这个需求还没有订单");
                    }
                    JSONObject entity = req.param("currentEntity") == null ? null : JSON.parseObject(req.param("currentEntity"));
                    double score = 0;
                    if (entity == null) {
                        score = Double.parseDouble(req.param("score"));
                    } else {
                        for (String key : new String[]{"service_attitude_score", "credit_score", "service_quality_score", "skill_level_score"}) {
                            score += entity.getDoubleValue(key) / 4;
                        }
                    }
                    JSONObject comment = new JSONObject(true);
                    comment.put("kind", kind);
                    comment.put("from_user_id", user.id);
                    comment.put("to_user_id", order.getIntValue("commenttoseller".equals(kind) ? "executor_id" : "require_user_id"));
                    comment.put("require_id", order.getIntValue("require_id"));
                    comment.put("order_id", order.getIntValue("id"));
                    comment.put("score", Math.round(score));
                    comment.put("remark", entity == null ? req.param("remark") : entity.getString("remark"));
                    comment.put("createtime", Store.now());
                    store.comments.add(comment);
                    return Reply.ok(null);
                }
            });
            // 评价列表：from 为我写的，to 为我收到的；四个列表都用 commentToSellerEntity 这个键
            for (final String side : new String[]{"from", "to"}) {
                backend.route("GET", "/mobile/oauth/" + kind + "/comment/" + side + "/{uid}", new UserHandler(store) {
                    @Override
                    Object handle(Request req, Store.User user) {
                        List<JSONObject> found = new ArrayList<JSONObject>();
                        for (int i = store.comments.size() - 1; i >= 0; i--) {
                            JSONObject comment = store.comments.get(i);
                            if (kind.equals(comment.getString("kind")) && comment.getIntValue(side + "_user_id") == user.id) {
                                found.add(comment);
                            }
                        }
                        List<JSONObject> items = new ArrayList<JSONObject>();
                        for (JSONObject comment : Reply.page(found, req)) {
                            JSONObject display = new JSONObject(true);
                            display.put("requireEntity", store.requireEntity(store.requirements.get(comment.getInteger("require_id"))));
                            JSONObject item = new JSONObject(true);
                            item.put("requireEntityDisplayVO", display);
                            item.put("commentToSellerEntity", comment);
                            items.add(item);
                        }
                        JSONObject data = new JSONObject(true);
                        data.put("totalItemNum", found.size());
                        data.put("items", items);
                        return Reply.ok(data);
                    }
                });
            }
        }

        // 推荐给我的需求：别人发布、进行中、还没选定执行人、未过期，一级分类在我的首页订阅或我店铺的服务分类里；新的在前
        backend.route("GET", "/mobile/oauth/pushed/own", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                Set<Integer> types = new HashSet<Integer>(user.homeSubscriptions);
                JSONArray shopTypes = store.shops.containsKey(user.id) ? store.shops.get(user.id).getJSONArray("ssEntityList") : null;
                for (int i = 0; shopTypes != null && i < shopTypes.size(); i++) {
                    types.add(shopTypes.getJSONObject(i).getInteger("service_type_pid"));
                }
                String now = Store.now();
                List<JSONObject> items = new ArrayList<JSONObject>();
                for (JSONObject r : store.requirements.values()) {
                    if (r.getIntValue("user_id") == user.id || r.getIntValue("status") != 0 || store.orderOf(r.getIntValue("id")) != null
                            || (r.getString("expiredate") != null && r.getString("expiredate").compareTo(now) < 0)
                            || (r.getInteger("originate_type") != null && r.getIntValue("originate_type") != 1)
                            || !types.contains(r.getInteger("service_type_pid"))) {
                        continue;
                    }
                    JSONObject item = new JSONObject(true);
                    item.put("requireEntity", store.requireEntity(r));
                    item.put("serviceTypeEntity", store.serviceTypeEntity(r));
                    items.add(0, item);
                }
                return Reply.ok(items);
            }
        });

        // 顾客向我的店铺发来的预约：data[]{applicant_status, requireEntity, userExtendEntity{user_id, nickname}}，新的在前
        backend.route("GET", "/mobile/oauth/shopapplicant/own/receive/applicant", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject applicant : store.shopApplicants) {
                    if (applicant.getIntValue("shop_user_id") == user.id) {
                        found.add(0, applicant);
                    }
                }
                List<JSONObject> items = new ArrayList<JSONObject>();
                for (JSONObject applicant : Reply.page(found, req)) {
                    JSONObject r = store.requirements.get(applicant.getInteger("require_id"));
                    Store.User requester = store.user(r.getIntValue("user_id"));
                    JSONObject userExtend = new JSONObject(true);
                    userExtend.put("user_id", requester.id);
                    userExtend.put("nickname", requester.nickname);
                    JSONObject item = new JSONObject(true);
                    item.put("applicant_status", applicant.getIntValue("applicant_status"));
                    item.put("requireEntity", store.requireEntity(r));
                    item.put("userExtendEntity", userExtend);
                    items.add(item);
                }
                return Reply.ok(items);
            }
        });
    }
}
