// Part of the backend stand-in: the services for home tiles, city, hospitals, doctors and online consultation.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.BackendServer.Fail;
import standin.BackendServer.Request;

import static standin.Routes.text;

class HomeRoutes {
    static void register(BackendServer s) {
        hospitals(s);
        quickConsult(s);
        doctors(s);
    }

    /** The pickers' rows carry an unset selection flag, which the app's adapters read. */
    static JsonArray unread(JsonArray rows) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("isRead", false);
            out.add(o);
        }
        return out;
    }

    static boolean has(String text, String keyword) {
        return keyword == null || text.contains(keyword);
    }

    static void hospitals(BackendServer s) {
        s.on("patient-api/hospital/listConfig", r -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : s.where("internetHospitals", "areaCode", r.str("areaCode"))) {
                if (has(text(e.getAsJsonObject(), "hospitalName"), r.str("key"))) {
                    found.add(e);
                }
            }
            JsonObject page = new JsonObject();
            page.add("list", BackendServer.page(found, 1, r.num("pageSize", 20)));
            return page;
        });
        // The areas that have internet hospitals.
        s.on("patient-api/hospital/areaList", r -> {
            JsonArray areas = new JsonArray();
            for (JsonElement e : s.list("areas")) {
                if (s.find("internetHospitals", "areaCode", text(e.getAsJsonObject(), "areaCode")) != null) {
                    areas.add(e);
                }
            }
            return areas;
        });
        s.on("patient-api/mini/linkUrl", r -> {
            JsonObject hospital = s.find("internetHospitals", "id", r.str("id"));
            if (hospital == null) {
                throw new Fail(1401, "医院不存在");
            }
            return hospital.get("linkUrl");
        });
    }

    /** A doctor and drug store to consult at, as a scanned prescribing code names them (ScanBean). */
    static JsonObject scan(BackendServer s, JsonObject scene) {
        JsonObject doctor = s.find("doctors", "doctorId", text(scene, "doctorId"));
        JsonObject bean = new JsonObject();
        bean.add("scene", scene.get("scene"));
        bean.add("doctorid", doctor.get("doctorId"));
        bean.add("accId", doctor.get("doctorAccId"));
        for (String f : new String[]{"hospitalId", "headImg", "name", "officer", "hospitalName"}) {
            bean.add(f, doctor.get(f));
        }
        bean.add("drugstoreId", scene.get("drugstoreId"));
        bean.add("drugstoreName", scene.get("drugstoreName"));
        return bean;
    }

    static void quickConsult(BackendServer s) {
        s.user("api/drugstore/prescribingQrcode", r -> {
            JsonObject scene = s.find("prescribingScenes", "scene", r.str("scene"));
            if (scene == null) {
                throw new Fail(1402, "无效的二维码");
            }
            return scan(s, scene);
        });
        // The doctor on duty for the novel coronavirus consultation.
        s.user("api/doctor/getNovelDoctor", r -> {
            JsonObject scene = s.find("prescribingScenes", "novel", "true");
            if (scene == null) {
                throw new Fail(1403, "暂无值班医生");
            }
            return scan(s, scene);
        });
        // A free consultation with the scanned doctor: it waits for the doctor at once.
        s.user("api/order/quickCreate", r -> {
            JsonObject doctor = s.find("doctors", "doctorId", r.str("doctorId"));
            if (doctor == null || s.find("prescribingScenes", "scene", r.str("scene")) == null) {
                throw new Fail(1404, "医生不存在");
            }
            JsonObject order = Routes.consultOrder(s, r, doctor);
            for (String f : new String[]{"drugstoreId", "familyPhone", "comment", "pastHistory", "picUrl"}) {
                order.addProperty(f, r.str(f));
            }
            for (String f : new String[]{"scene", "familyRelations", "familyUserId", "businessType"}) {
                order.addProperty(f, r.num(f, 0));
            }
            order.addProperty("status", 1);
            order.addProperty("endTime", "");
            order.addProperty("createTime", BackendServer.now());
            s.list("consultOrders").add(order);
            JsonObject seq = new JsonObject();
            seq.add("orderId", order.get("id"));
            seq.add("orderNo", order.get("orderNo"));
            seq.add("doctorAccid", doctor.get("doctorAccId"));
            seq.add("doctorHeadUrl", doctor.get("headImg"));
            seq.add("doctorName", doctor.get("name"));
            seq.add("doctorId", doctor.get("doctorId"));
            seq.add("hospitalId", doctor.get("hospitalId"));
            seq.add("drugstoreId", order.get("drugstoreId"));
            seq.add("patientAccId", r.user.get("accountNo"));
            return seq;
        });
    }

    /** A doctor as the lists show it (DoctorList). */
    static JsonObject doctor(JsonObject d) {
        JsonObject o = d.deepCopy();
        String[][] same = {{"doctorid", "doctorId"}, {"doctorName", "name"}, {"iconUrl", "headImg"}, {"cityName", "areaName"},
                {"secondaryDeptId", "departmentId"}, {"secondaryDeptName", "departmentName"}, {"isexpert", "isExpert"}, {"price", "inquiryPrice"}};
        for (String[] f : same) {
            o.add(f[0], d.get(f[1]));
        }
        for (String f : new String[]{"orderNo", "pyName", "patientAccId", "checkoutUrl"}) {
            o.addProperty(f, "");
        }
        o.addProperty("inquiry", 0);
        o.addProperty("inquiryStatus", 0);
        o.addProperty("time", 0);
        o.addProperty("select", false);
        return o;
    }

    /** The doctors of a kind ("vip" or "consult") that match the request's filters (DoctorBeanReq; 0 is no filter). */
    static JsonArray doctors(BackendServer s, Request r, String kind) {
        JsonArray found = new JsonArray();
        for (JsonElement e : s.where("doctors", kind, "true")) {
            JsonObject d = e.getAsJsonObject();
            boolean match = has(text(d, "name") + text(d, "hospitalName") + text(d, "departmentName") + text(d, "specialty"), r.str("keyword"));
            for (String f : new String[]{"areaId", "hospitalId", "departmentId"}) {
                match &= r.num(f, 0) == 0 || r.num(f, 0) == d.get(f).getAsInt();
            }
            if (match) {
                found.add(doctor(d));
            }
        }
        return found;
    }

    /** The hospitals of an area where such doctors work (HosptionData). */
    static JsonArray hospitals(BackendServer s, Request r, String kind) {
        JsonArray found = new JsonArray();
        for (JsonElement e : s.where("doctors", kind, "true")) {
            JsonObject d = e.getAsJsonObject();
            boolean known = false;
            for (JsonElement h : found) {
                known |= h.getAsJsonObject().get("hospitalid").equals(d.get("hospitalId"));
            }
            if (!known && text(d, "areaId").equals(r.str("areaId")) && has(text(d, "hospitalName"), r.str("keyword"))) {
                JsonObject h = new JsonObject();
                h.addProperty("isRead", false);
                h.add("hospitalid", d.get("hospitalId"));
                h.add("name", d.get("hospitalName"));
                h.add("hospitalName", d.get("hospitalName"));
                h.add("areaId", d.get("areaId"));
                found.add(h);
            }
        }
        return found;
    }

    static void doctors(BackendServer s) {
        s.on("api/newCommon/getAreaAll", r -> {
            JsonArray provinces = unread(s.list("areaTree"));
            for (JsonElement p : provinces) {
                p.getAsJsonObject().add("child", unread(p.getAsJsonObject().getAsJsonArray("child")));
            }
            return provinces;
        });
        s.on("api/vipEquity/getVipHospital", r -> hospitals(s, r, "vip"));
        s.on("api/newCommon/getAreaHospital", r -> hospitals(s, r, "consult"));
        // A hospital's departments (DepartData), each first-level one with its second-level ones.
        s.on("api/newCommon/getHospitalDepartment", r -> {
            JsonArray departs = new JsonArray();
            for (JsonElement e : s.where("doctors", "hospitalId", r.str("hospitalId"))) {
                JsonObject d = e.getAsJsonObject();
                JsonObject first = null;
                for (JsonElement f : departs) {
                    first = f.getAsJsonObject().get("departmentid").getAsString().equals(text(d, "firstDeptId")) ? f.getAsJsonObject() : first;
                }
                if (first == null) {
                    first = new JsonObject();
                    first.addProperty("name", text(d, "firstDeptName"));
                    first.addProperty("departmentid", text(d, "firstDeptId"));
                    first.addProperty("pid", "0");
                    first.addProperty("hospitalid", text(d, "hospitalId"));
                    first.addProperty("isRead", false);
                    first.add("childList", new JsonArray());
                    departs.add(first);
                }
                JsonObject second = new JsonObject();
                second.addProperty("name", text(d, "departmentName"));
                second.addProperty("departmentid", text(d, "departmentId"));
                second.addProperty("pid", text(d, "firstDeptId"));
                second.addProperty("isRead", false);
                if (!first.getAsJsonArray("childList").contains(second)) {
                    first.getAsJsonArray("childList").add(second);
                }
            }
            return departs;
        });
        s.on("api/vipEquity/searchVipDoctor", r -> page(doctors(s, r, "vip"), r));
        s.on("api/takeWith/searchDoctorList", r -> page(doctors(s, r, "consult"), r));
        // The user's last consultation with the doctor: 0 none, 1 unpaid, 2 under way, 3 ended.
        s.user("api/takeWith/getPatientDoctorLastOrder", r -> {
            JsonObject order = ChatRoutes.latest(s, "consultOrders", "doctorId", r.str("doctorId"), "userId", r.str("userId"));
            JsonObject last = new JsonObject();
            int status = order == null ? -1 : ChatRoutes.status(order);
            last.addProperty("status", status < 0 ? 0 : status == 0 ? 1 : status == 3 ? 3 : 2);
            last.addProperty("checkoutUrl", status == 0 ? text(s.store, "consultCheckoutUrl") + text(order, "orderNo") : "");
            return last;
        });
    }

    /** One page of a doctor list (DoctorBeanSpe). */
    static JsonObject page(JsonArray all, Request r) {
        int size = r.num("pageSize", 20);
        JsonObject page = new JsonObject();
        page.add("list", BackendServer.page(all, r.num("pageNum", 1), size));
        page.addProperty("total", all.size());
        page.addProperty("totalPage", (all.size() + size - 1) / size);
        return page;
    }
}
