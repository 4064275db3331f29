// Part of the backend stand-in: the services for the pharmacy: stores, medicines, the cart and consultation requests.
// The "sign" header (NetworkForDrug's HMAC) is accepted as it comes.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.BackendServer.Fail;
import standin.BackendServer.Request;

import static standin.Routes.text;

class PharmacyRoutes {
    static void register(BackendServer s) {
        // The map service: the area code of the seeded city nearest to "lng,lat", sent without the
        // envelope, as the app reads it (DataService.location).
        s.bare("mapcore/map/position", r -> {
            String[] at = opt(r.str("location")).split(",");
            JsonObject nearest = null;
            for (JsonElement e : s.list("pharmacyCities")) {
                if (at.length == 2 && (nearest == null || meters(e.getAsJsonObject(), at[1], at[0]) < meters(nearest, at[1], at[0]))) {
                    nearest = e.getAsJsonObject();
                }
            }
            JsonObject position = new JsonObject();
            position.addProperty("adcode", text(nearest, "adcode"));
            return position;
        });
        s.on("store/medicine/online/getOnlineStoreList", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.list("pharmacyStores")) {
                JsonObject store = e.getAsJsonObject();
                if (is(store, "cityCode", r.str("cityCode")) && text(store, "name").contains(opt(r.str("name")))) {
                    found.add(placed(store.deepCopy(), store, r));
                }
            }
            return page(found, r);
        });
        s.on("store/medicine/online/selectStoreMedicineList", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.list("pharmacyMedicines")) {
                JsonObject m = e.getAsJsonObject();
                JsonObject store = s.find("pharmacyStores", "id", text(m, "storeId"));
                String name = opt(r.str("name"));
                if (is(m, "storeId", r.str("storeId")) && is(m, "classifyId", r.str("medicineClassifyId"))
                        && is(store, "cityCode", r.str("cityCode"))
                        && (text(m, "commonName").contains(name) || text(m, "name").contains(name))) {
                    found.add(placed(ofStore(m.deepCopy(), store), store, r));
                }
            }
            return page(found, r);
        });
        s.on("store/medicine/online/getStoreMedicineClassifyList", r -> s.where("pharmacyClassifies", "storeId", r.str("storeId")));
        s.on("store/medicine/online/getStoreMedicineDetail", r -> {
            JsonObject m = medicine(s, r.str("storeId"), r.str("medicineId"));
            JsonObject store = s.find("pharmacyStores", "id", r.str("storeId"));
            JsonObject detail = placed(ofStore(m.deepCopy(), store), store, r);
            for (String f : new String[]{"cityCode", "address", "mobile"}) {
                detail.add(f, store.get(f));
            }
            detail.add("storeCover", store.get("cover"));
            return detail;
        });
        s.user("storePatientMedicine/getPatientStoreMedicineInfo", r -> cart(s, r));
        // The count sent is the new amount of that medicine in the cart.
        s.user("storePatientMedicine/addOnlineMedicine", r -> {
            JsonObject m = medicine(s, r.str("storeId"), r.str("medicineId"));
            int count = r.num("count", 0);
            if (count < 1 || count > m.get("stock").getAsInt()) {
                throw new Fail(3002, "已超出库存，请重新输入");
            }
            JsonObject line = null;
            for (JsonObject l : lines(s, r)) {
                if (text(l, "medicineId").equals(r.str("medicineId"))) {
                    line = l;
                }
            }
            if (line == null) {
                line = new JsonObject();
                for (String f : new String[]{"patientAccId", "patientCardNo", "storeId", "medicineId"}) {
                    line.addProperty(f, r.str(f));
                }
                s.list("pharmacyCarts").add(line);
            }
            line.addProperty("count", count);
            return cart(s, r);
        });
        // Without a medicineId the whole cart of the store is emptied.
        s.user("storePatientMedicine/deleteOnlineMedicine", r -> {
            for (JsonObject l : lines(s, r)) {
                if (opt(r.str("medicineId")).isEmpty() || text(l, "medicineId").equals(r.str("medicineId"))) {
                    s.list("pharmacyCarts").remove(l);
                }
            }
            return cart(s, r);
        });
        // A consultation request goes to the store's pharmacist; with shoppingCartType 0 the cart
        // goes with it and is emptied.
        s.user("storePatientMedicineOrder/createOnlineOrder", r -> {
            JsonObject store = s.find("pharmacyStores", "id", r.str("storeId"));
            String appeal = opt(r.str("appeal")).trim();
            if (store == null || appeal.isEmpty() || appeal.length() > 100) {
                throw new Fail(3003, store == null ? "药店不存在" : "请填写1-100字的主诉");
            }
            JsonObject order = r.num("shoppingCartType", 1) == 0 ? cart(s, r) : ofStore(new JsonObject(), store);
            order.addProperty("id", s.nextId("pharmacyOrders"));
            order.add("userId", r.user.get("id"));
            for (String f : new String[]{"patientAccId", "patientCardNo", "patientName", "patientSex", "patientAge", "appeal", "scene", "shoppingCartType"}) {
                order.addProperty(f, r.str(f));
            }
            order.add("storeId", store.get("id"));
            order.add("doctorAccId", store.get("doctorAccId"));
            order.addProperty("createTime", BackendServer.now());
            s.list("pharmacyOrders").add(order);
            if (r.num("shoppingCartType", 1) == 0) {
                for (JsonObject l : lines(s, r)) {
                    s.list("pharmacyCarts").remove(l);
                }
            }
            return order;
        });
    }

    static String opt(String value) {
        return value == null ? "" : value;
    }

    /** An empty wanted value matches every record. */
    static boolean is(JsonObject o, String field, String wanted) {
        return opt(wanted).isEmpty() || text(o, field).equals(wanted);
    }

    static JsonObject medicine(BackendServer s, String storeId, String medicineId) throws Fail {
        for (JsonElement e : s.where("pharmacyMedicines", "storeId", storeId)) {
            if (text(e.getAsJsonObject(), "id").equals(medicineId)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(3001, "药品不存在");
    }

    static JsonObject ofStore(JsonObject o, JsonObject store) {
        o.add("storeId", store.get("id"));
        o.add("storeName", store.get("name"));
        o.add("storeType", store.get("type"));
        return o;
    }

    /** Adds the distance from the request's position (empty without one). */
    static JsonObject placed(JsonObject o, JsonObject at, Request r) {
        String lat = opt(r.str("latitude"));
        String lng = opt(r.str("longitude"));
        double m = lat.isEmpty() || lng.isEmpty() ? -1 : meters(at, lat, lng);
        o.addProperty("meters", m);
        o.addProperty("distance", m < 0 ? "" : m < 1000 ? String.valueOf(Math.round(m)) : String.format("%.1f", m / 1000));
        o.addProperty("distanceStr", m < 0 ? "" : m < 1000 ? "m" : "km");
        return o;
    }

    static double meters(JsonObject at, String lat, String lng) {
        double p1 = Math.toRadians(at.get("latitude").getAsDouble());
        double p2 = Math.toRadians(Double.parseDouble(lat));
        double dl = Math.toRadians(Double.parseDouble(lng) - at.get("longitude").getAsDouble());
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Nearest first when a position was given, then one page of pageSize from pageIndex 1. */
    static JsonObject page(List<JsonObject> found, Request r) {
        found.sort(Comparator.comparingDouble(o -> o.get("meters").getAsDouble()));
        JsonArray all = new JsonArray();
        found.forEach(all::add);
        int index = r.num("pageIndex", 1);
        int size = r.num("pageSize", 20);
        JsonObject page = new JsonObject();
        page.add("list", BackendServer.page(all, index, size));
        page.addProperty("hasNextPage", index * size < all.size());
        return page;
    }

    /** The cart lines of the request's patient in the request's store. */
    static List<JsonObject> lines(BackendServer s, Request r) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : s.list("pharmacyCarts")) {
            JsonObject l = e.getAsJsonObject();
            if (text(l, "patientAccId").equals(r.str("patientAccId")) && text(l, "patientCardNo").equals(r.str("patientCardNo"))
                    && text(l, "storeId").equals(r.str("storeId"))) {
                lines.add(l);
            }
        }
        return lines;
    }

    /** The cart (DrugYuGouBean): its medicines, total count and money, and the store. */
    static JsonObject cart(BackendServer s, Request r) throws Fail {
        JsonObject store = s.find("pharmacyStores", "id", r.str("storeId"));
        if (store == null) {
            throw new Fail(3004, "药店不存在");
        }
        JsonArray list = new JsonArray();
        int count = 0;
        BigDecimal money = BigDecimal.ZERO.setScale(2);
        for (JsonObject l : lines(s, r)) {
            JsonObject m = medicine(s, r.str("storeId"), text(l, "medicineId"));
            JsonObject item = new JsonObject();
            item.add("medicineId", m.get("id"));
            for (String f : new String[]{"storeId", "cover", "commonName", "specName", "price", "stock"}) {
                item.add(f, m.get(f));
            }
            item.add("count", l.get("count"));
            list.add(item);
            count += l.get("count").getAsInt();
            money = money.add(new BigDecimal(text(m, "price")).multiply(BigDecimal.valueOf(l.get("count").getAsInt())));
        }
        JsonObject cart = ofStore(new JsonObject(), store);
        cart.add("medicineList", list);
        cart.add("doctorAccId", store.get("doctorAccId"));
        cart.addProperty("totalCount", count);
        cart.addProperty("totalMoney", money.toPlainString());
        return cart;
    }
}
