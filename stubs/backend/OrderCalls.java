// Part of the stand-in for the app's HTTP JSON backend: the order calls: whether a requirement's executor is
// chosen, the orders on my requirements and those where I am the executor, computed from the orders and
// requirements kept in the state.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OrderCalls {
    /** 订单状态 -> userObject.statusName */
    static String statusName(int status) {
        switch (status) {
            case 0:
                return "执行中";
            case 1:
                return "已提交完成凭证";
            case 2:
                return "已通过";
            case -1:
                return "未通过";
            default:
                return "";
        }
    }

    static void install(BackendServer backend) {
        final Store store = backend.store;

        // 这个需求是否已选定执行人：有订单时 data 为执行人 id，否则 100000
        backend.route("GET", "/mobile/oauth/requireorder/executoer/status", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                JSONObject order = store.orderOf(Integer.parseInt(req.query("require_id")));
                return order == null ? Reply.refuse("还没有选定执行人") : Reply.ok(order.getIntValue("executor_id"));
            }
        });

        // 我发布的需求上的订单 / 我执行的订单：status 按需求状态过滤（-1 全部，0 处理中，12 已完成，11 下架），
        // start、size，新的在前；O 形的订单列表：data{totalItemNum, items}，外层也带 totalItemNum
        for (final String side : new String[]{"publisher", "executor"}) {
            final String field = "publisher".equals(side) ? "require_user_id" : "executor_id";
            backend.route("GET", "/mobile/oauth/requireorder/" + side + "/{uid}/order", new UserHandler(store) {
                @Override
                Object handle(Request req, Store.User user) {
                    String status = req.query("status");
                    List<JSONObject> found = new ArrayList<JSONObject>();
                    for (JSONObject order : store.orders.values()) {
                        JSONObject r = store.requirements.get(order.getInteger("require_id"));
                        if (order.getIntValue(field) != user.id || r == null
                                || (status != null && !"-1".equals(status) && !status.equals(r.getString("status")))) {
                            continue;
                        }
                        found.add(order);
                    }
                    Collections.sort(found, new Comparator<JSONObject>() {
                        @Override
                        public int compare(JSONObject a, JSONObject b) {
                            return b.getIntValue("id") - a.getIntValue("id");
                        }
                    });
                    List<JSONObject> items = new ArrayList<JSONObject>();
                    for (JSONObject order : Reply.page(found, req)) {
                        items.add(orderItem(store, order));
                    }
                    JSONObject data = new JSONObject(true);
                    data.put("totalItemNum", found.size());
                    data.put("items", items);
                    JSONObject answer = Reply.ok(data);
                    answer.put("totalItemNum", found.size());
                    return answer;
                }
            });
        }
    }

    /**
     * O = {requireOrderEntity, userObject, requireEntityDisplayVO, resumeDisplayVO}
     */
    static JSONObject orderItem(Store store, JSONObject order) {
        JSONObject r = store.requirements.get(order.getInteger("require_id"));
        JSONObject orderEntity = new JSONObject(true);
        for (String key : new String[]{"id", "delflag", "createtime", "docno", "require_id", "require_user_id", "executor_id"}) {
            orderEntity.put(key, order.get(key));
        }
        JSONObject userObject = new JSONObject(true);
        userObject.put("statusCode", order.getIntValue("status"));
        userObject.put("statusName", statusName(order.getIntValue("status")));
        JSONObject display = new JSONObject(true);
        display.put("requireEntity", store.requireEntity(r));
        display.put("serviceTypeEntity", store.serviceTypeEntity(r));
        Store.User executor = store.user(order.getIntValue("executor_id"));
        JSONObject resumeEntity = new JSONObject(true);
        resumeEntity.put("user_id", order.getIntValue("executor_id"));
        resumeEntity.put("name", executor == null ? null : executor.nickname);
        resumeEntity.put("mobile_number", executor == null ? null : executor.mobile);
        JSONObject resume = new JSONObject(true);
        resume.put("resumeEntity", resumeEntity);
        JSONObject item = new JSONObject(true);
        item.put("requireOrderEntity", orderEntity);
        item.put("userObject", userObject);
        item.put("requireEntityDisplayVO", display);
        item.put("resumeDisplayVO", resume);
        return item;
    }
}
