// Part of the backend stand-in: the services for the chat screens: consultation state, authorisation, drugs for the patient.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import standin.BackendServer.Fail;
import standin.BackendServer.Request;

import static standin.Routes.text;

class ChatRoutes {
    static void register(BackendServer s) {
        consult(s);
        drugs(s);
    }

    /** Seconds until a record's endTime ("yyyy-MM-dd HH:mm:ss"); 0 once past. */
    static long secondsLeft(JsonObject o) {
        try {
            long end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text(o, "endTime")).getTime();
            return Math.max(0, (end - System.currentTimeMillis()) / 1000);
        } catch (ParseException e) {
            return 0;
        }
    }

    /** 0 wait for payment, 1 wait for the doctor, 2 in progress (until endTime), 3 ended. */
    static int status(JsonObject o) {
        int status = o.get("status").getAsInt();
        return status == 2 && secondsLeft(o) == 0 ? 3 : status;
    }

    /** The newest record of the list whose fields equal the values. */
    static JsonObject latest(BackendServer s, String list, String... fieldValues) {
        JsonObject found = null;
        for (JsonElement e : s.list(list)) {
            boolean all = true;
            for (int i = 0; i < fieldValues.length; i += 2) {
                all &= text(e.getAsJsonObject(), fieldValues[i]).equals(fieldValues[i + 1]);
            }
            found = all ? e.getAsJsonObject() : found;
        }
        return found;
    }

    static void consult(BackendServer s) {
        s.user("api/takeWith/orderStatus", r -> {
            JsonObject order = latest(s, "consultOrders", "doctorAccId", r.str("doctorAccId"), "userId", r.str("userId"));
            if (order == null) {
                return null;
            }
            JsonObject info = new JsonObject();
            info.addProperty("inquirystatus", status(order));
            info.addProperty("second", String.valueOf(secondsLeft(order)));
            info.add("orderno", order.get("orderNo"));
            info.add("doctorid", order.get("doctorId"));
            info.add("doctorname", order.get("doctorName"));
            info.addProperty("idCard", text(s.find("users", "id", text(order, "userId")), "cardNo"));
            for (String f : new String[]{"drugstoreId", "hospitalId", "scene", "familyPhone", "familyRelations", "familyUserId"}) {
                info.add(f, order.get(f));
            }
            return info;
        });
        // A new consultation (OrderDocId2) with a doctor the store knows, waiting for payment on the checkout page.
        s.user("api/order/create", r -> {
            JsonObject doctor = s.find("doctors", "doctorId", r.str("doctorId"));
            doctor = doctor != null ? doctor : s.find("myDoctors", "doctorId", r.str("doctorId"));
            if (doctor == null) {
                throw new Fail(1301, "医生不存在");
            }
            JsonObject order = Routes.consultOrder(s, r, doctor);
            for (String f : new String[]{"familyPhone", "comment", "pastHistory", "picUrl"}) {
                order.addProperty(f, text(r.body, f));
            }
            for (String f : new String[]{"businessType", "familyRelations", "familyUserId"}) {
                order.addProperty(f, r.num(f, 0));
            }
            order.addProperty("drugstoreId", "");
            order.addProperty("scene", 0);
            order.addProperty("status", 0);
            order.addProperty("endTime", "");
            order.addProperty("createTime", BackendServer.now());
            s.list("consultOrders").add(order);
            JsonObject pay = new JsonObject();
            pay.add("orderNo", order.get("orderNo"));
            pay.addProperty("checkoutUrl", text(s.store, "consultCheckoutUrl") + order.get("orderNo").getAsString());
            return pay;
        });
        s.user("api/takeWith/orderConsultedPatient", r -> {
            JsonObject order = s.find("consultOrders", "orderNo", r.str("orderNo"));
            if (order == null || !text(order, "userId").equals(r.str("userId"))) {
                throw new Fail(1302, "订单不存在");
            }
            order.addProperty("status", 3);
            order.addProperty("endTime", BackendServer.now());
            return null;
        });
        s.user("api/takeWith/authorizeViewHealth", r -> {
            JsonObject grant = latest(s, "healthAuthorizations", "doctorAccId", r.str("doctorAccId"), "userId", r.str("userId"));
            if (grant == null) {
                grant = new JsonObject();
                grant.addProperty("doctorAccId", r.str("doctorAccId"));
                grant.addProperty("userId", r.str("userId"));
                s.list("healthAuthorizations").add(grant);
            }
            grant.addProperty("authorize", r.num("authorize", 0));
            return null;
        });
        // The prescription consultation with a doctor (OrderDocId: the doctor's id).
        s.user("consult/drug/detail", r -> {
            JsonObject consult = latest(s, "drugConsults", "doctorId", r.str("doctorId"), "userId", text(r.user, "id"));
            if (consult == null) {
                return null;
            }
            JsonObject info = new JsonObject();
            info.addProperty("inquiryStatus", status(consult));
            info.addProperty("second", String.valueOf(secondsLeft(consult)));
            return info;
        });
    }

    /** The patient's drugs at a store: by the list id a drug card names, or by store and patient. */
    static JsonArray patientDrugs(BackendServer s, Request r) {
        JsonObject key = r.str("id") == null ? null : s.find("drugLists", "id", r.str("id"));
        String store = key == null ? r.str("storeId") : text(key, "storeId");
        String acc = key == null ? r.str("patientAccId") : text(key, "patientAccId");
        String card = key == null ? r.str("patientCardNo") : text(key, "patientCardNo");
        JsonArray mine = new JsonArray();
        for (JsonElement e : s.where("patientMedicines", "storeId", store)) {
            if (text(e.getAsJsonObject(), "patientAccId").equals(acc) && text(e.getAsJsonObject(), "patientCardNo").equals(card)) {
                mine.add(e);
            }
        }
        return mine;
    }

    static JsonObject patientDrug(BackendServer s, Request r, String medicineId) throws Fail {
        for (JsonElement e : patientDrugs(s, r)) {
            if (text(e.getAsJsonObject(), "medicineId").equals(medicineId)) {
                return e.getAsJsonObject();
            }
        }
        JsonObject medicine = s.find("storeMedicines", "id", medicineId);
        if (medicine == null || !text(medicine, "storeId").equals(r.str("storeId"))) {
            throw new Fail(1303, "药品不存在");
        }
        JsonObject drug = medicine.deepCopy();
        drug.addProperty("id", String.valueOf(s.nextId("patientMedicines")));
        drug.addProperty("medicineId", medicineId);
        drug.addProperty("patientAccId", r.str("patientAccId"));
        drug.addProperty("patientCardNo", r.str("patientCardNo"));
        drug.addProperty("count", 0);
        s.list("patientMedicines").add(drug);
        return drug;
    }

    static void drugs(BackendServer s) {
        s.on("drugstore/storePatientMedicine/getPatientStoreMedicineList", r -> patientDrugs(s, r));
        s.on("drugstore/storeMedicine/queryStoreMedicineList", r -> {
            String keyword = r.str("keyword") == null ? "" : r.str("keyword");
            JsonArray found = new JsonArray();
            for (JsonElement e : s.where("storeMedicines", "storeId", r.str("storeId"))) {
                if (!keyword.isEmpty() && (text(e.getAsJsonObject(), "name") + text(e.getAsJsonObject(), "commonName")).contains(keyword)) {
                    found.add(e);
                }
            }
            JsonObject page = new JsonObject();
            page.addProperty("totalCount", found.size());
            page.add("data", BackendServer.page(found, r.num("currentPage", 1), r.num("pageSize", 20)));
            return page;
        });
        s.on("drugstore/storePatientMedicine/batchAddMedicine", r -> {
            for (String id : r.str("medicineId").split(",")) {
                JsonObject drug = patientDrug(s, r, id);
                drug.addProperty("count", drug.get("count").getAsInt() + r.num("count", 1));
            }
            return patientDrugs(s, r);
        });
        s.on("drugstore/storePatientMedicine/addMedicine", r -> {
            patientDrug(s, r, r.str("medicineId")).addProperty("count", r.num("count", 1));
            return patientDrugs(s, r);
        });
        // Without a medicineId the patient's whole list at the store is cleared.
        s.on("drugstore/storePatientMedicine/deleteMedicine", r -> {
            for (JsonElement e : patientDrugs(s, r)) {
                if (r.str("medicineId") == null || text(e.getAsJsonObject(), "medicineId").equals(r.str("medicineId"))) {
                    s.list("patientMedicines").remove(e);
                }
            }
            return patientDrugs(s, r);
        });
    }
}
