// Part of the stand-in for the app's HTTP JSON backend: running an order: proof of completion,
// its review and approval, whether each side may rate the other, and an applicant's résumé,
// computed from the orders, ratings and résumés kept in the state.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class TaskCalls {

    static void install(BackendServer backend) {
        final Store store = backend.store;

        // 执行者提交完成凭证：{currentEntity{remark, coverimagename, ...}, imagelist}；订单状态 -> 1（待审核）
        backend.route("POST", "/mobile/oauth/requireorder/{orderId}/taskcomplete", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                JSONObject order = store.orders.get(pathId(req, 4));
                if (order == null || order.getIntValue("executor_id") != user.id) {
                    return Reply.refuse("只有执行者可以提交完成凭证");
                }
                if (order.getIntValue("status") != 0) {
                    return Reply.refuse("订单不在执行中");
                }
                JSONObject entity = JSON.parseObject(req.param("currentEntity"));
                JSONObject attachment = new JSONObject(true);
                attachment.put("order_id", order.getInteger("id"));
                attachment.put("submit_user_id", user.id);
                attachment.put("remark", entity.getString("remark"));
                attachment.put("coverimagename", entity.getString("coverimagename"));
                attachment.put("imagelibrarykey", entity.getString("imagelibrarykey"));
                String images = req.param("imagelist");
                attachment.put("imagelist", images == null ? new JSONArray() : JSON.parseArray(images));
                attachment.put("createtime", Store.now());
                store.orderAttachments.put(order.getInteger("id"), attachment);
                order.put("status", 1);
                return Reply.ok(null);
            }
        });

        // 雇主查看完成凭证：data{remark, imagelist, coverimagename}
        backend.route("GET", "/mobile/oauth/requireorderattchment/overview/task/{orderId}/compete/attachment", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                JSONObject order = store.orders.get(pathId(req, 6));
                JSONObject attachment = order == null ? null : store.orderAttachments.get(order.getInteger("id"));
                if (attachment == null || (order.getIntValue("require_user_id") != user.id && order.getIntValue("executor_id") != user.id)) {
                    return Reply.refuse("没有完成凭证");
                }
                JSONObject data = new JSONObject(true);
                data.put("remark", attachment.getString("remark"));
                data.put("imagelist", attachment.getJSONArray("imagelist"));
                data.put("coverimagename", attachment.getString("coverimagename"));
                return Reply.ok(data);
            }
        });

        // 雇主审核通过：只有发布者、只在待审核时；订单状态 -> 2，需求状态 -> 12（已完成）
        backend.route("POST", "/mobile/oauth/requireorder/{orderId}/taskcompleteok", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                JSONObject order = store.orders.get(pathId(req, 4));
                if (order == null || order.getIntValue("require_user_id") != user.id) {
                    return Reply.refuse("只有发布者可以审核");
                }
                if (order.getIntValue("status") != 1) {
                    return Reply.refuse("订单不在待审核状态");
                }
                order.put("status", 2);
                store.requirements.get(order.getInteger("require_id")).put("status", 12);
                return Reply.ok(null);
            }
        });

        // 申请者的简历：data 为那个用户的简历，没有则为 null
        backend.route("GET", "/mobile/oauth/resume/applicant/{userId}/resume", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                return Reply.ok(store.resumes.get(pathId(req, 5)));
            }
        });

        // 能否评价：from_subject_id 为订单 id；调用者在这一方且还没评价过这个需求时 000000
        for (final String kind : new String[]{"commenttoseller", "commenttobuyer"}) {
            backend.route("GET", "/mobile/oauth/" + kind + "/sign/comment", new UserHandler(store) {
                @Override
                Object handle(Request req, Store.User user) {
                    JSONObject order = store.orders.get(Integer.valueOf(req.query("from_subject_id")));
                    if (order == null || order.getIntValue(raterField(kind)) != user.id) {
                        return Reply.refuse("不能评价这个订单");
                    }
                    if (store.commented(kind, user.id, order.getIntValue("require_id"))) {
                        return Reply.refuse("已经评价过了");
                    }
                    return Reply.ok(null);
                }
            });
        }
    }

    /**
     * 评价方：给执行者的评价由发布者发出，给雇主的评价由执行者发出
     */
    static String raterField(String kind) {
        return "commenttoseller".equals(kind) ? "require_user_id" : "executor_id";
    }

    /**
     * 路径的第 index 段（从 1 数起，如 /mobile/oauth/requireorder/{orderId}/... 的 4）
     */
    static int pathId(Request req, int index) {
        return Integer.parseInt(req.path.split("/")[index]);
    }
}
