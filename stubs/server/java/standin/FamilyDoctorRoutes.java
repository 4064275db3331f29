// Part of the backend stand-in: the services for the family doctor: signing records, projects, follow-ups and ratings.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.BackendServer.Fail;
import standin.BackendServer.Request;

class FamilyDoctorRoutes {
    /** Follow-up order states, by their stored number (the list's "status" filter; -1 is all). */
    static final String[] STATUS = {"待随访", "随访中", "已完成", "已取消"};

    static void register(BackendServer s) {
        // One endpoint for the signing data; the "serviceKey" header names the query.
        s.user("patient-api/family-doctor/commonData", r -> {
            String key = String.valueOf(r.headers.get("servicekey"));
            String card = r.str("resCardno");
            switch (key) {
                case "HD_SSX_SIGN_PAGE":
                case "HD_SSX_SIGN_PACK_PAGE":
                    return signPage(s, r, card, false);
                case "HD_SSX_SIGN_TEAM_PAGE":
                    return signPage(s, r, card, true);
                case "HD_SSX_SIGN_DETAIL":
                    for (JsonElement e : signings(s, card)) {
                        if (Routes.text(e.getAsJsonObject(), "resId").equals(r.str("resId"))) {
                            return e;
                        }
                    }
                    throw new Fail(1101, "未找到签约记录");
                case "HD_SSX_SIGN_DETAIL_PROMISE":
                    JsonArray done = new JsonArray();
                    for (JsonElement e : s.where("familyPerformances", "resId", r.str("resId"))) {
                        if (Routes.text(e.getAsJsonObject(), "resCardno").equals(card)) {
                            done.add(e);
                        }
                    }
                    return BackendServer.page(done, 1, r.num("pageSize", 10));
                default:
                    throw new Fail(1100, "unknown serviceKey: " + key);
            }
        });
        s.user("service/family/getFollowUp", r -> {
            Map<String, JsonObject> doctors = new LinkedHashMap<>();
            for (JsonElement e : s.where("followUps", "patientCard", r.str("patientCard"))) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("status").getAsInt() != 3) {
                    JsonObject doctor = new JsonObject();
                    for (String f : new String[]{"doctorAccId", "doctorName", "doctorPhoto"}) {
                        doctor.add(f, o.get(f));
                    }
                    doctors.put(Routes.text(o, "doctorAccId"), doctor);
                }
            }
            JsonArray list = new JsonArray();
            doctors.values().forEach(list::add);
            return list;
        });
        // "1" while a follow-up of the card waits to be done.
        s.user("service/family/getIsFollow", r -> {
            for (JsonElement e : s.where("followUps", "patientCard", r.str("patientCard"))) {
                if (e.getAsJsonObject().get("status").getAsInt() == 0) {
                    return "1";
                }
            }
            return "0";
        });
        s.user("service/family/patientFollowList", r -> {
            JsonObject user = s.find("users", "id", r.str("userId"));
            int status = r.num("status", -1);
            JsonArray all = new JsonArray();
            for (JsonElement e : s.where("followUps", "patientCard", Routes.text(user, "cardNo"))) {
                JsonObject o = e.getAsJsonObject();
                if (status == -1 || o.get("status").getAsInt() == status) {
                    JsonObject row = o.deepCopy();
                    row.addProperty("statusName", STATUS[o.get("status").getAsInt()]);
                    all.add(row);
                }
            }
            JsonObject page = new JsonObject();
            page.add("list", BackendServer.page(all, r.num("pageNum", 1), r.num("pageSize", 20)));
            page.addProperty("total", all.size());
            return page;
        });
        s.user("service/family/addFollowEvaluation", r -> {
            JsonObject order = s.find("followUps", "orderNo", r.str("orderNo"));
            if (order == null || !Routes.text(order, "patientCard").equals(Routes.text(r.user, "cardNo"))
                    || order.get("status").getAsInt() != 2) {
                throw new Fail(1102, "该随访不可评价");
            }
            order.addProperty("satisfaction", r.str("satisfaction"));
            order.addProperty("serviceEvaluation", r.str("serviceEvaluation"));
            return order;
        });
        s.user("service/family/getFollowEvaluation", r -> {
            JsonObject order = s.find("followUps", "orderNo", r.str("orderNo"));
            if (Routes.text(order, "serviceEvaluation").isEmpty()) {
                throw new Fail(1103, "暂无评价");
            }
            JsonObject rating = new JsonObject();
            for (String f : new String[]{"orderNo", "doctorName", "satisfaction", "serviceEvaluation"}) {
                rating.add(f, order.get(f));
            }
            rating.add("doctorHeadImg", order.get("doctorPhoto"));
            return rating;
        });
    }

    /** The card's signings, newest first. */
    static List<JsonObject> signings(BackendServer s, String card) {
        List<JsonObject> out = new ArrayList<>();
        s.where("familySigns", "resCardno", card).forEach(e -> out.add(e.getAsJsonObject()));
        out.sort((a, b) -> Routes.text(b, "rsBdate").compareTo(Routes.text(a, "rsBdate")));
        return out;
    }

    /**
     * One page of the card's signings (with valid=true only those in force today), each with its
     * service pack's projects, and with its team's record (fdtName, fdtType, members) when asked.
     */
    static JsonObject signPage(BackendServer s, Request r, String card, boolean withTeam) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        boolean valid = "true".equals(r.str("valid"));
        JsonArray all = new JsonArray();
        for (JsonObject o : signings(s, card)) {
            if (!valid || Routes.text(o, "rsEdate").compareTo(today) >= 0 && "0".equals(Routes.text(o, "ecMark"))) {
                JsonObject row = o.deepCopy();
                if (withTeam) {
                    JsonObject team = s.find("familyTeams", "rsTeamcode", Routes.text(o, "rsTeamcode"));
                    if (team != null) {
                        team.entrySet().forEach(t -> row.add(t.getKey(), t.getValue()));
                    }
                }
                all.add(row);
            }
        }
        int size = r.num("pageSize", 10);
        JsonObject page = new JsonObject();
        page.addProperty("current", 1);
        page.addProperty("pageSize", size);
        page.addProperty("total", all.size());
        page.addProperty("totalPage", (all.size() + size - 1) / size);
        page.add("list", BackendServer.page(all, 1, size));
        return page;
    }
}
