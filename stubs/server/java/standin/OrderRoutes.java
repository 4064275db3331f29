// Part of the backend stand-in: the services for orders and expert appointments.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.function.Predicate;

import standin.BackendServer.Fail;
import standin.BackendServer.Request;

import static standin.Routes.text;

class OrderRoutes {
    /** Service codes of an application or order ("1,3"): expert clinic, expert surgery, escort. */
    static final String[] SERVICES = {"", "专家门诊", "专家手术", "陪诊服务"};
    /** Consultation states (as the chat services keep them), 4 = closed. */
    static final String[] CONSULT_STATES = {"待支付", "待接诊", "问诊中", "已问诊", "已关闭"};

    static void register(BackendServer s) {
        applications(s);
        expertOrders(s);
        consultOrders(s);
        s.user("api/vipUser/syncUserInfo", r -> {
            JsonObject synced = s.find("vipSyncedUsers", "user_id", text(r.user, "id"));
            if (synced == null) {
                synced = new JsonObject();
                synced.add("user_id", r.user.get("id"));
                s.list("vipSyncedUsers").add(synced);
            }
            for (String f : new String[]{"card_no", "card_type", "name", "phone"}) {
                synced.addProperty(f, r.str(f));
            }
            return null;
        });
        s.user("api/operaPage/getOperaPageInfo/zjyy", r -> s.find("operaPages", "code", "zjyy"));
        // Files are kept in the store (as the Me services keep theirs) and named by their content.
        s.user("api/file/uploadFile", r -> {
            byte[] file = r.parts.get("file");
            if (file == null || file.length == 0) {
                throw new Fail(1401, "请选择文件");
            }
            JsonObject stored = new JsonObject();
            stored.addProperty("name", BackendServer.sha256(file).substring(0, 16) + ".jpg");
            stored.addProperty("size", file.length);
            stored.addProperty("data", Base64.getEncoder().encodeToString(file));
            s.list("files").add(stored);
            JsonObject answer = new JsonObject();
            answer.addProperty("file_url", "http://" + r.headers.get("host") + "/files/" + text(stored, "name"));
            return answer;
        });
    }

    /** One page of the user's records that pass the filter, as ApplicationFormBean / OrderBean read it. */
    static JsonObject page(BackendServer s, Request r, String list, String userField, Predicate<JsonObject> keep) {
        JsonArray all = new JsonArray();
        for (JsonElement e : s.where(list, userField, text(r.user, "id"))) {
            if (keep.test(e.getAsJsonObject())) {
                all.add(e.getAsJsonObject().deepCopy());
            }
        }
        int index = r.num("page_index", 1);
        int size = r.num("page_size", 20);
        JsonObject page = new JsonObject();
        page.add("list", BackendServer.page(all, index, size));
        page.addProperty("row_count", all.size());
        page.addProperty("has_next_page", index * size < all.size());
        return page;
    }

    static String serviceNames(String content) {
        StringBuilder names = new StringBuilder();
        for (String code : content.split(",")) {
            if (code.matches("[1-3]")) {
                names.append(names.length() > 0 ? "," : "").append(SERVICES[Integer.parseInt(code)]);
            }
        }
        return names.toString();
    }

    static JsonObject withNames(BackendServer s, JsonObject o) {
        JsonObject out = o.deepCopy();
        out.addProperty("apply_type_name", serviceNames(text(o, "service_content")));
        out.addProperty("customer_phone", text(s.store, "expertServicePhone"));
        out.addProperty("service_tel", text(s.store, "expertServicePhone"));
        return out;
    }

    /**
     * Applications (applyOrders): status 0 submitted, 1 in review, 2 accepted (order_code names the
     * order made from it), 3 closed (cancel "1" by the patient, "2" by the hospital). The list's
     * status 0 is all, 1 is waiting (0 or 1), 2 and 3 are themselves.
     */
    static void applications(BackendServer s) {
        s.user("api/applyOrder/getApplyOrderList", r -> {
            int status = r.num("status", 0);
            JsonObject page = page(s, r, "applyOrders", "apply_user_id", o -> {
                int st = o.get("status").getAsInt();
                return status == 0 || st == status || (status == 1 && st == 0);
            });
            for (JsonElement e : page.getAsJsonArray("list")) {
                e.getAsJsonObject().add("apply_order_status", e.getAsJsonObject().get("status"));
            }
            return page;
        });
        s.user("api/applyOrder/getApplyOrderInfo", r -> {
            JsonObject o = s.find("applyOrders", "id", r.str("id"));
            if (o == null || !text(o, "apply_user_id").equals(text(r.user, "id"))) {
                throw new Fail(1402, "申请单不存在");
            }
            return withNames(s, o);
        });
        s.user("api/applyOrder/cancelApplyOrder", r -> {
            JsonObject o = s.find("applyOrders", "id", r.str("id"));
            if (o == null || !text(o, "apply_user_id").equals(text(r.user, "id"))) {
                throw new Fail(1402, "申请单不存在");
            }
            if (o.get("status").getAsInt() > 1) {
                throw new Fail(1403, "该申请单已处理，不能取消");
            }
            o.addProperty("status", 3);
            o.addProperty("cancel", r.str("cancel"));
            o.addProperty("reason", r.str("reason"));
            return null;
        });
        s.user("api/applyOrder/addApplyOrder", r -> {
            if (text(r.body, "service_content").isEmpty() || text(r.body, "visit_time").isEmpty()) {
                throw new Fail(1404, "请选择服务类型和就诊时间");
            }
            JsonObject o = r.body.deepCopy();
            int id = s.nextId("applyOrders");
            o.addProperty("id", id);
            o.add("apply_user_id", r.user.get("id"));
            o.addProperty("status", 0);
            o.addProperty("order_no", "A" + (20000 + id));
            o.addProperty("create_time", BackendServer.now());
            s.list("applyOrders").add(o);
            JsonObject result = withNames(s, o);
            result.addProperty("apply_type", 1);
            return result;
        });
    }

    /**
     * Expert orders (expertOrders): pay_status -1 closed, 0 unpaid, 1 paid; status -1 closed, 4 paid
     * and waiting for the visit, 6 visited. The list's order_status 0 is all, 1 unpaid, 2 waiting
     * for the visit, 3 visited, 4 closed.
     */
    static void expertOrders(BackendServer s) {
        s.user("api/order/selectOrderList4User", r -> {
            int wanted = r.num("order_status", 0);
            return page(s, r, "expertOrders", "user_id", o -> {
                int st = o.get("status").getAsInt();
                int pay = o.get("pay_status").getAsInt();
                int state = st == -1 || pay == -1 ? 4 : pay == 0 ? 1 : st == 6 ? 3 : 2;
                return wanted == 0 || wanted == state;
            });
        });
        s.user("api/order/getOrderDetail/{}", r -> {
            JsonObject o = s.find("expertOrders", "order_code", r.vars[0]);
            if (o == null || !text(o, "user_id").equals(text(r.user, "id"))) {
                throw new Fail(1405, "订单不存在");
            }
            return withNames(s, o);
        });
        s.user("api/order/cancelOrder", r -> {
            JsonObject o = unpaid(s, r);
            o.addProperty("status", -1);
            o.addProperty("pay_status", -1);
            o.addProperty("reason", r.str("reason"));
            return null;
        });
        // The checkout page takes the payment from here; the stand-in never marks anything paid.
        s.user("api/order/createPayOrder", r -> {
            JsonObject o = unpaid(s, r);
            if (text(r.body, "signature").isEmpty()) {
                throw new Fail(1407, "请先完成电子签名");
            }
            o.addProperty("signature", r.str("signature"));
            JsonObject pay = new JsonObject();
            pay.addProperty("check_out_url", text(s.store, "expertCheckoutUrl"));
            pay.add("order_id", o.get("order_code"));
            pay.addProperty("order_type", 2);
            return pay;
        });
    }

    static JsonObject unpaid(BackendServer s, Request r) throws Fail {
        JsonObject o = s.find("expertOrders", "order_code", r.str("order_code"));
        if (o == null || !text(o, "user_id").equals(text(r.user, "id"))) {
            throw new Fail(1405, "订单不存在");
        }
        if (o.get("pay_status").getAsInt() != 0 || o.get("status").getAsInt() == -1) {
            throw new Fail(1406, "订单状态已变更");
        }
        return o;
    }

    /** The consultation orders the chat services keep (consultOrders), listed per family member. */
    static void consultOrders(BackendServer s) {
        s.user("api/order/patientOrderList", r -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : s.where("consultOrders", "familyUserId", r.str("familyUserId"))) {
                JsonObject o = e.getAsJsonObject();
                int status = ChatRoutes.status(o);
                if (text(o, "userId").equals(text(r.user, "id")) && (r.str("status") == null || r.num("status", -1) == status)) {
                    mine.add(consultItem(s, o, status));
                }
            }
            JsonObject page = new JsonObject();
            page.add("list", BackendServer.page(mine, r.num("pageNum", 1), r.num("pageSize", 20)));
            return page;
        });
        s.user("api/order/cancelOrder/{}", r -> {
            JsonObject o = s.find("consultOrders", "orderNo", r.vars[0]);
            if (o == null || !text(o, "userId").equals(text(r.user, "id"))) {
                throw new Fail(1405, "订单不存在");
            }
            if (ChatRoutes.status(o) != 0) {
                throw new Fail(1406, "订单状态已变更");
            }
            o.addProperty("status", 4);
            return null;
        });
    }

    /** An OrderIdInfoItem2: the order, with the doctor's details from the doctors the store knows. */
    static JsonObject consultItem(BackendServer s, JsonObject o, int status) {
        JsonObject doctor = s.find("myDoctors", "doctorId", text(o, "doctorId"));
        JsonObject item = new JsonObject();
        for (String f : new String[]{"orderNo", "doctorName", "doctorAccId", "hospitalId", "doctorId"}) {
            item.add(f, o.get(f));
        }
        item.addProperty("deptName", o.has("deptName") ? text(o, "deptName") : text(doctor, "secondaryDeptName"));
        item.addProperty("hospitalName", o.has("hospitalName") ? text(o, "hospitalName") : text(doctor, "hospitalName"));
        item.addProperty("doctorPhoto", o.has("doctorPhoto") ? text(o, "doctorPhoto") : text(doctor, "iconUrl"));
        item.add("payPrice", o.has("payPrice") ? o.get("payPrice") : doctor == null ? null : doctor.get("inquiryPrice"));
        item.addProperty("orderTime", text(o, "createTime"));
        item.addProperty("inquirystatus", status);
        item.addProperty("statusName", CONSULT_STATES[status]);
        item.addProperty("checkoutUrl", text(s.store, "consultCheckoutUrl") + text(o, "orderNo"));
        return item;
    }
}
