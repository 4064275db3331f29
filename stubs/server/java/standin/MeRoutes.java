// Part of the backend stand-in: the services for the Me tab, personal info, updates, PLUS membership and the package payment sheet.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.BackendServer.Fail;

import static standin.Routes.text;

class MeRoutes {
    static void register(BackendServer s) {
        // The avatar is kept in the store and served back at the URL the reply names.
        s.user("user/avatar", r -> {
            byte[] file = r.parts.get("file");
            if (file == null || file.length == 0) {
                throw new Fail(1101, "请选择图片");
            }
            String name = BackendServer.sha256(file).substring(0, 16) + ".jpg";
            JsonObject stored = new JsonObject();
            stored.addProperty("name", name);
            stored.addProperty("size", file.length);
            s.list("files").add(stored);
            String url = "http://" + r.headers.get("host") + "/files/" + name;
            r.user.addProperty("avatar", url);
            return url;
        });
        s.on("files/{}", r -> {
            JsonObject stored = s.find("files", "name", r.vars[0]);
            if (stored == null) {
                throw new Fail(404, "文件不存在");
            }
            return stored;
        });
        // The icon of one of the user's family members (the user himself when he is the member).
        s.user("api/takeWith/updatePatientIcon", r -> {
            String member = r.str("familyUserId");
            JsonObject record = text(r.user, "id").equals(member) ? r.user : null;
            for (JsonElement e : s.where("family", "userId", member)) {
                if (text(e.getAsJsonObject(), "ownerId").equals(text(r.user, "id"))) {
                    record = e.getAsJsonObject();
                }
            }
            if (record == null) {
                throw new Fail(1102, "就诊人不存在");
            }
            record.addProperty("avatar", r.str("avatar"));
            return null;
        });
        s.user("user/updateBaseInfo", r -> {
            JsonObject info = new JsonObject();
            for (String f : new String[]{"blood", "stature", "weight"}) {
                if (r.str(f) != null) {
                    r.user.addProperty(f, r.str(f));
                }
                info.addProperty(f, text(r.user, f));
            }
            return info;
        });
        // The update file of a version: the stand-in serves its record as the file.
        s.on("app/download/{}", r -> {
            JsonObject latest = s.store.getAsJsonObject("version");
            if (!(text(latest, "versionCode") + ".apk").equals(r.vars[0])) {
                throw new Fail(404, "文件不存在");
            }
            return latest;
        });
        // A PLUS order waits for payment on the checkout page; nothing here makes it paid.
        s.user("api/vipUser/createVipOrder", r -> {
            JsonObject price = s.store.getAsJsonObject("vipPrice");
            if (!text(price, "id").equals(r.str("vip_price_id"))) {
                throw new Fail(1103, "会员价格已变更，请重新开通");
            }
            JsonObject order = new JsonObject();
            int id = s.nextId("vipOrders");
            order.addProperty("id", id);
            order.addProperty("order_id", "V" + (10000 + id));
            order.add("order_type", s.store.get("vipOrderType"));
            for (String f : new String[]{"user_id", "card_no", "name", "phone", "vip_price_id"}) {
                order.addProperty(f, r.str(f));
            }
            order.add("price", price.get("price"));
            order.addProperty("status", "unpaid");
            order.addProperty("create_time", BackendServer.now());
            s.list("vipOrders").add(order);
            JsonObject seq = new JsonObject();
            seq.add("check_out_url", s.store.get("meCheckoutUrl"));
            seq.add("order_id", order.get("order_id"));
            seq.add("order_type", order.get("order_type"));
            return seq;
        });
        s.on("api/operaPage/getOperaPageInfo/vip_desc", r -> s.find("operaPages", "code", "vip_desc"));
        // A member claims one of his awards, in the area he chose.
        s.user("api/vipUser/drawVipUserAward", r -> {
            JsonObject vip = s.find("vipUsers", "user_id", text(r.user, "id"));
            JsonArray awards = vip == null || !vip.has("awards") ? new JsonArray() : vip.getAsJsonArray("awards");
            if (!text(r.user, "id").equals(r.str("user_id")) || awards.size() == 0) {
                throw new Fail(1104, "暂无可领取的福利");
            }
            JsonObject draw = new JsonObject();
            draw.addProperty("user_id", r.str("user_id"));
            draw.addProperty("area_id", r.str("area_id"));
            draw.add("award", awards.remove(0));
            draw.addProperty("time", BackendServer.now());
            s.list("vipAwardDraws").add(draw);
            return null;
        });
        // A package chosen on the payment sheet: an unpaid order for it, paid on the checkout page.
        s.user("/order/create", r -> {
            JsonObject goods = s.find("goods", "goodsCode", r.str("goodsCode"));
            if (goods == null) {
                throw new Fail(1105, "套餐不存在");
            }
            JsonObject order = new JsonObject();
            int id = s.nextId("goodsOrders");
            order.addProperty("id", id);
            order.addProperty("orderNo", "G" + (10000 + id));
            order.add("userId", r.user.get("id"));
            order.add("goodsCode", goods.get("goodsCode"));
            order.add("goodsPrice", goods.get("goodsPrice"));
            order.addProperty("status", "unpaid");
            order.addProperty("createTime", BackendServer.now());
            s.list("goodsOrders").add(order);
            JsonObject pay = new JsonObject();
            pay.add("orderNo", order.get("orderNo"));
            pay.addProperty("checkoutUrl", text(s.store, "meCheckoutUrl") + "?orderNo=" + text(order, "orderNo"));
            return pay;
        });
    }
}
