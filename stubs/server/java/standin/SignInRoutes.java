// Part of the backend stand-in: the services for sign-in jobs: changing the bound phone.
package standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.BackendServer.Fail;

class SignInRoutes {
    /** The key and iv the app signs the mobile with (ChangeMobileActivity, AESUtil2). */
    static final String SIGN_KEY = "PLACEHOLDER_KEY0";

    static void register(BackendServer s) {
        // The mobile travels signed: AES/CBC of the number, as hex.
        s.on("api/unbind/getValidateCode2", r -> {
            String mobile = unsign(r.str("sign"));
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                throw new Fail(1001, "请输入正确的手机号");
            }
            s.newCode(mobile);
            return "验证码已发送至" + mobile.substring(0, 3) + "****" + mobile.substring(7);
        });
        // An unbind request waits for review; the new mobile is proved by the code sent to it.
        s.on("api/unbind/createPatientUnbind", r -> {
            String mobile = r.str("mobile");
            if (mobile == null || !text(r.str("mobile_code")).equals(s.codes.get(mobile))) {
                throw new Fail(1002, "验证码错误或已过期");
            }
            JsonObject user = s.find("users", "cardNo", r.str("card_no"));
            if (user == null || !Routes.text(user, "name").equals(r.str("patient_name"))) {
                throw new Fail(1003, "姓名与身份证号不匹配");
            }
            s.codes.remove(mobile);
            JsonObject unbind = new JsonObject();
            unbind.addProperty("id", s.nextId("unbinds"));
            unbind.add("userId", user.get("id"));
            unbind.add("oldMobile", user.get("mobile"));
            unbind.addProperty("mobile", mobile);
            unbind.addProperty("status", "pending");
            unbind.addProperty("createTime", BackendServer.now());
            s.list("unbinds").add(unbind);
            return null;
        });
    }

    static String text(String value) {
        return value == null ? "" : value;
    }

    static String unsign(String sign) {
        try {
            byte[] data = new byte[sign.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(sign.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] key = SIGN_KEY.getBytes(StandardCharsets.UTF_8);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
