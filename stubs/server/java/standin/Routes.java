// Part of the backend stand-in: the services the app calls, each answered from the store and the request.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.BackendServer.Fail;
import standin.BackendServer.Request;

class Routes {
    static void register(BackendServer s) {
        signIn(s);
        app(s);
        SignInRoutes.register(s);
        MeRoutes.register(s);
        HomeRoutes.register(s);
        OrderRoutes.register(s);
        PharmacyRoutes.register(s);
        FamilyDoctorRoutes.register(s);
        WebRoutes.register(s);
        ChatRoutes.register(s);
    }

    /** The signed-in reply (FaceIdResp): a new session for the user, which ends the user's others (signed in elsewhere). */
    static JsonObject session(BackendServer s, JsonObject user) {
        s.sessions().entrySet().removeIf(e -> e.getValue().getAsInt() == user.get("id").getAsInt());
        JsonObject resp = account(user);
        resp.addProperty("token", s.newToken(user));
        return resp;
    }

    static JsonObject account(JsonObject user) {
        JsonObject resp = new JsonObject();
        for (String f : new String[]{"id", "name", "cardNo", "mobile", "accountNo", "accountPassword", "signature", "avatar"}) {
            if (user.has(f)) {
                resp.add(f, user.get(f));
            }
        }
        resp.addProperty("faceId", user.get("id").getAsInt());
        return resp;
    }

    static JsonObject newUser(BackendServer s, String name, String cardNo) {
        JsonObject user = new JsonObject();
        int id = s.nextId("users");
        user.addProperty("id", id);
        user.addProperty("name", name);
        user.addProperty("cardNo", cardNo);
        user.addProperty("mobile", "");
        user.addProperty("accountNo", "patient" + id);
        user.addProperty("accountPassword", java.util.UUID.randomUUID().toString().substring(0, 8));
        s.list("users").add(user);
        return user;
    }

    /** A new consultation order of the signed-in user with the doctor; the caller adds the rest and stores it. */
    static JsonObject consultOrder(BackendServer s, Request r, JsonObject doctor) {
        JsonObject order = new JsonObject();
        int id = s.nextId("consultOrders");
        order.addProperty("id", id);
        order.addProperty("orderNo", "C" + (10000 + id));
        order.addProperty("userId", r.num("userId", 0));
        order.add("doctorAccId", doctor.get("doctorAccId"));
        order.add("doctorId", doctor.get("doctorId"));
        order.add("doctorName", doctor.get("name"));
        order.add("hospitalId", doctor.get("hospitalId"));
        return order;
    }

    static String text(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static void signIn(BackendServer s) {
        s.on("login/sms/otp/register/{}", r -> {
            if (!r.vars[0].matches("1\\d{10}")) {
                throw new Fail(1001, "请输入正确的手机号");
            }
            s.newCode(r.vars[0]);
            return null;
        });
        s.on("login/getPatientMobile", r -> {
            JsonObject user = s.find("users", "cardNo", r.str("cardNo"));
            return user != null && text(user, "name").equals(r.str("name")) ? text(user, "mobile") : "";
        });
        s.on("login/otpLogin", r -> {
            String mobile = r.str("mobile");
            String otp = r.str("otp");
            if (mobile == null || otp == null || !otp.equals(s.codes.get(mobile))) {
                throw new Fail(1002, "验证码错误或已过期");
            }
            int faceId = r.num("faceId", 0);
            JsonObject user = faceId > 0 ? s.find("users", "id", String.valueOf(faceId)) : s.find("users", "cardNo", r.str("cardNo"));
            if (user == null) {
                user = newUser(s, r.str("name"), r.str("cardNo"));
            } else if (faceId == 0 && !text(user, "name").equals(r.str("name"))) {
                throw new Fail(1003, "姓名与身份证号不匹配");
            }
            JsonObject other = s.find("users", "mobile", mobile);
            if (other != null && other != user) {
                throw new Fail(1004, "存在相同手机号的就诊人，请更换手机号");
            }
            s.codes.remove(mobile);
            user.addProperty("mobile", mobile);
            return session(s, user);
        });
        s.on("login/logout", r -> {
            String token = r.headers.get("token");
            if (token != null) {
                s.sessions().remove(token);
            }
            return null;
        });
        // Face matching can't be rebuilt: the person is matched by the name and ID number the
        // request carries, and the image is accepted as it is.
        s.on("login/faceLogin", r -> {
            if (!r.parts.containsKey("file")) {
                throw new Fail(1005, "未采集到人脸");
            }
            JsonObject user = s.find("users", "cardNo", r.str("cardNo"));
            if (user == null) {
                user = newUser(s, r.str("name"), r.str("cardNo"));
            } else if (!text(user, "name").equals(r.str("name"))) {
                throw new Fail(1003, "姓名与身份证号不匹配");
            }
            return text(user, "mobile").isEmpty() ? account(user) : session(s, user);
        });
        // OCR can't be rebuilt: only the ID photos the store lists (by content hash) are read.
        s.on("login/getOcrUserInfo", r -> {
            byte[] file = r.parts.get("file");
            JsonObject known = file == null ? null : s.find("idPhotos", "sha256", BackendServer.sha256(file));
            if (known == null) {
                throw new Fail(1006, "无法识别该证件照片，请重新拍摄");
            }
            JsonObject data = new JsonObject();
            data.add("name", known.get("name"));
            data.add("idNum", known.get("idNum"));
            return data;
        });
    }

    static void app(BackendServer s) {
        s.on("app/latestVersion", r -> {
            JsonObject latest = s.store.getAsJsonObject("version").deepCopy();
            // The app sends its own version code in the "version" header.
            boolean newer = latest.get("versionCode").getAsInt() > parse(r.headers.get("version"));
            latest.addProperty("isUpdate", !newer ? 0 : "1".equals(text(latest, "isForced")) ? 2 : 1);
            if (text(latest, "downLink").isEmpty()) {
                // With no link of its own, the update file is served by the stand-in.
                latest.addProperty("downLink", "http://" + r.headers.get("host") + "/app/download/" + text(latest, "versionCode") + ".apk");
            }
            latest.addProperty("versionCode", text(latest, "versionCode"));
            return latest;
        });
        s.on("appArea/list", r -> s.list("areas"));
        s.user("app/homePage", r -> {
            JsonObject home = new JsonObject();
            home.add("banners", s.store.get("homePage"));
            return home;
        });
        s.user("article", r -> s.list("articles"));
        s.user("app/minePage", r -> {
            JsonObject info = new JsonObject();
            info.add("mineBgImgUrl", s.store.get("mineBgImgUrl"));
            for (String f : new String[]{"blood", "stature", "weight", "avatar"}) {
                info.addProperty(f, text(r.user, f));
            }
            JsonObject banners = new JsonObject();
            banners.add("HEADER", s.list("mineMenu"));
            JsonObject mine = new JsonObject();
            mine.add("userBaseInfoResponse", info);
            mine.add("banners", banners);
            return mine;
        });
        s.user("family", r -> {
            JsonObject family = new JsonObject();
            family.add("user", BackendServer.orNull(mainMember(s, r.user)));
            family.add("linkUrl", s.store.get("familyLink"));
            return family;
        });
        s.user("api/vipUser/getUserVipInfo/{}", r -> {
            JsonObject vip = s.find("vipUsers", "user_id", r.vars[0]);
            JsonObject info = new JsonObject();
            String end = text(vip, "valid_end_time");
            info.addProperty("vip_status", vip == null ? 0 : end.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) >= 0 ? 1 : 2);
            info.addProperty("vip", vip != null && end.compareTo(BackendServer.now()) >= 0);
            info.addProperty("has_award", vip != null && vip.has("awards") && vip.getAsJsonArray("awards").size() > 0);
            info.add("vip_price_info", s.store.get("vipPrice"));
            info.add("vip_user_info", BackendServer.orNull(vip));
            return info;
        });
        s.user("api/takeWith/getMyDoctorList", r -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : s.where("myDoctors", "familyUserId", String.valueOf(r.num("familyUserId", 0)))) {
                if (text(e.getAsJsonObject(), "userId").equals(text(r.user, "id"))) {
                    // inquiry: the last consultation's state (0 unpaid, 1/2 under way, 3 ended), 4 none yet.
                    JsonObject doctor = e.getAsJsonObject().deepCopy();
                    JsonObject order = ChatRoutes.latest(s, "consultOrders", "doctorAccId", text(doctor, "doctorAccId"),
                            "userId", text(r.user, "id"), "familyUserId", text(doctor, "familyUserId"));
                    int status = order == null ? 4 : ChatRoutes.status(order);
                    doctor.addProperty("inquiry", status);
                    doctor.addProperty("checkoutUrl", status == 0 ? text(s.store, "consultCheckoutUrl") + text(order, "orderNo") : "");
                    mine.add(doctor);
                }
            }
            return mine;
        });
    }

    /** The family member the user acts for: the one the store marks main, else the user. */
    static JsonObject mainMember(BackendServer s, JsonObject user) {
        for (JsonElement e : s.where("family", "ownerId", text(user, "id"))) {
            if (e.getAsJsonObject().get("main").getAsBoolean()) {
                return e.getAsJsonObject();
            }
        }
        JsonObject self = new JsonObject();
        self.add("userId", user.get("id"));
        self.add("name", user.get("name"));
        self.add("mobile", user.get("mobile"));
        self.add("cardNo", user.get("cardNo"));
        // The card number holds the birth date (digits 7-14) and the sex (digit 17: odd 男, even 女).
        String card = text(user, "cardNo");
        if (card.length() == 18) {
            self.addProperty("birthDay", card.substring(6, 10) + "-" + card.substring(10, 12) + "-" + card.substring(12, 14));
            self.addProperty("gender", (card.charAt(16) - '0') % 2 == 1 ? "男" : "女");
        }
        self.addProperty("relationName", "本人");
        self.addProperty("main", true);
        return self;
    }

    static int parse(String number) {
        try {
            return number == null ? Integer.MAX_VALUE : Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
