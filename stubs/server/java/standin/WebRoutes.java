// Part of the backend stand-in: the services for the web pages' bridge calls: uploads, signature, mini programs, doctors.
package standin;

import com.google.gson.JsonObject;

import java.util.Base64;

import standin.BackendServer.Fail;

import static standin.Routes.text;

// The signature's file goes through api/file/uploadFile and a mini program's link through
// patient-api/mini/linkUrl, which OrderRoutes and HomeRoutes serve.
class WebRoutes {
    static void register(BackendServer s) {
        // A picture a web page asked for (UploadPicturePresenter): its URL, stored as api/file/uploadFile stores files.
        s.user("upload", r -> {
            byte[] file = r.parts.get("file");
            if (file == null || file.length == 0) {
                throw new Fail(1501, "请选择图片");
            }
            JsonObject stored = new JsonObject();
            stored.addProperty("name", BackendServer.sha256(file).substring(0, 16) + ".jpg");
            stored.addProperty("size", file.length);
            stored.addProperty("data", Base64.getEncoder().encodeToString(file));
            s.list("files").add(stored);
            return "http://" + r.headers.get("host") + "/files/" + text(stored, "name");
        });
        // The user's e-signature: an uploaded file's URL, or "" to delete it.
        s.user("patient-core/signature/save", r -> {
            r.user.addProperty("signature", text(r.body, "signature"));
            return null;
        });
        // A doctor the page shows, added to the family member's doctors.
        s.user("api/takeWith/bindingDoctor", r -> {
            JsonObject doctor = s.find("doctors", "doctorId", r.str("doctorId"));
            if (doctor == null) {
                throw new Fail(1502, "医生不存在");
            }
            JsonObject mine = new JsonObject();
            mine.add("userId", r.user.get("id"));
            mine.addProperty("familyUserId", r.num("familyUserId", 0));
            mine.add("iconUrl", doctor.get("headImg"));
            mine.add("name", doctor.get("name"));
            mine.add("secondaryDeptName", doctor.get("departmentName"));
            mine.add("hospitalName", doctor.get("hospitalName"));
            mine.add("inquiryPrice", doctor.get("inquiryPrice"));
            mine.add("doctorId", doctor.get("doctorId"));
            mine.add("doctorAccId", doctor.get("doctorAccId"));
            mine.addProperty("hospitalId", text(doctor, "hospitalId"));
            s.list("myDoctors").add(mine);
            return null;
        });
    }
}
