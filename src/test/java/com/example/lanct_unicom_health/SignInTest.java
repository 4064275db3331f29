/*
 * Runs the login screen's SMS and face tabs, the phone binding and changing screens, language
 * choice and three ways a session ends, driving real activities under Robolectric. Each test
 * checks the screen state and the server's store of sessions, users and unbind records. Screens
 * are chained by taking the next intent one activity started and building the next activity from
 * it. One-time codes are read by reflection from the server's private codes map, and the face
 * tests feed camera frames through the shadow camera in capture.
 */
package com.example.lanct_unicom_health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.lanct_unicom_health.dialog.SMSTipDialog;
import com.example.lanct_unicom_health.ui.activity.AlvovanPhoneSeverActivity;
import com.example.lanct_unicom_health.ui.activity.CaptureActivity3;
import com.example.lanct_unicom_health.ui.activity.CenterActivity;
import com.example.lanct_unicom_health.ui.activity.ChangeMobileActivity;
import com.example.lanct_unicom_health.ui.activity.ChooseLanguageActivity;
import com.example.lanct_unicom_health.ui.activity.FaceIDActivity;
import com.example.lanct_unicom_health.ui.activity.LoginAndRegisterActivity;
import com.example.lanct_unicom_health.ui.fragment.FaceFragment;
import com.example.lanct_unicom_health.ui.fragment.SMSFragment;
import com.example.lanct_unicom_health.ui.web.CommonWebViewActivity;
import com.example.lanct_unicom_health.util.PickPhotoUtil;
import com.example.lib_network.base.Network;
import com.example.lib_network.bean.LoginReq;
import com.example.lib_network.util.SPUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Sign-in jobs through the login screen's tabs, against the backend stand-in. */
public class SignInTest extends AppTest {
    /**
     * The tests pair ID1 with 张三 (user 1, who has a phone on record) and ID2 with 李四 (user 2, who
     * has none).
     */
    private static final String ID1 = "321002198001010038";
    private static final String ID2 = "321002199002150045";

    private LoginAndRegisterActivity login() {
        return Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
    }

    private static View tab(FragmentActivity activity, Class<? extends Fragment> type) {
        // Only the activity's top-level fragments are searched, and the first one of the type
        // wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        // A missing tab fails with the fragment's name instead of a null pointer later on.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * The result is the view's text as a string, so a cleared field reads as "".
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void smsSignIn() {
        LoginAndRegisterActivity login = login();
        View sms = tab(login, SMSFragment.class);
        type(sms, R.id.sms_et_name, "张三");
        type(sms, R.id.sms_et_id, ID1);
        // A known name and ID number make the form look up the bound phone and fill it in.
        waitFor(() -> text(sms, R.id.sms_et_phone).equals("13800138000"));
        // The code hint shows the phone masked, keeping only the first three and last four digits.
        assertTrue(text(sms, R.id.sms_tv_code).contains("138****8000"));
        sms.findViewById(R.id.tv_time).performClick();
        // The code only exists after the send request reaches the server, so the test waits for
        // it.
        waitFor(() -> codeFor("13800138000") != null);
        type(sms, R.id.sms_et_sms, codeFor("13800138000"));
        sms.findViewById(R.id.chb_deal).performClick();
        assertTrue(sms.findViewById(R.id.sms_btn).isEnabled());
        sms.findViewById(R.id.sms_btn).performClick();
        Intent main = nextStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A successful sign-in opens the main screen and finishes the login screen.
        assertTrue(login.isFinishing());
        // The session map links the saved token to user 1.
        assertEquals(1, server.store().getAsJsonObject("sessions").get(SPUtils.getString("token")).getAsInt());
    }

    @Test
    public void wrongCodeStaysOnTheFormWithTheServersMessage() {
        LoginAndRegisterActivity login = login();
        View sms = tab(login, SMSFragment.class);
        type(sms, R.id.sms_et_name, "李四");
        type(sms, R.id.sms_et_id, ID2);
        // No phone on record: the phone row opens with a tip.
        waitFor(() -> sms.findViewById(R.id.sms_ll_phone).getVisibility() == View.VISIBLE);
        // ID2 has no phone on record, so a tip dialog opens along with the phone row.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SMSTipDialog);
        type(sms, R.id.sms_et_phone, "13900139000");
        sms.findViewById(R.id.tv_time).performClick();
        waitFor(() -> codeFor("13900139000") != null);
        // Picks a code that certainly differs from the one sent: "111111" if the sent code is
        // "000000", otherwise "000000".
        type(sms, R.id.sms_et_sms, codeFor("13900139000").equals("000000") ? "111111" : "000000");
        sms.findViewById(R.id.chb_deal).performClick();
        sms.findViewById(R.id.sms_btn).performClick();
        // The toast shows the server's error message, and the login screen stays open.
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A failed sign-in leaves user 2's mobile empty.
        assertEquals("", user(2).get("mobile").getAsString());
    }

    @Test
    public void idPhotoFillsNameAndId() throws Exception {
        LoginAndRegisterActivity login = login();
        View sms = tab(login, SMSFragment.class);
        sms.findViewById(R.id.login_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_carmea).performClick();
        // The app explains, the system asks, the user allows the camera.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_queding).performClick();
        // The permission request is recorded, and the intent it started is dropped so the next
        // started intent is the camera.
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        shadowOf(login).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // The zeros in the results array read as PERMISSION_GRANTED, which is 0.
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[1]);
        Intent camera = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera app writes the shot where it was asked to.
        try (InputStream in = getClass().getResourceAsStream("/id-photo.jpg")) {
            Files.copy(in, PickPhotoUtil.imagePath.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The result carries no data; the app reads the shot from the file it named and fills in
        // the name and ID number from it.
        shadowOf(login).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> text(sms, R.id.sms_et_id).equals(ID1));
        assertEquals("张三", text(sms, R.id.sms_et_name));
    }

    @Test
    public void faceSignInAsksForTheAgreementTickFirst() {
        LoginAndRegisterActivity login = login();
        View face = tab(login, FaceFragment.class);
        type(face, R.id.face_et_name, "张三");
        type(face, R.id.face_et_id, ID1);
        face.findViewById(R.id.face_id).performClick();
        // Without the tick, the agreement row gets an animation and a toast asks for it, and
        // nothing starts.
        assertNotNull(face.findViewById(R.id.ll_share).getAnimation());
        assertEquals(login.getString(R.string.gouxuanxieyi), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void faceSignIn() {
        LoginAndRegisterActivity login = login();
        View face = tab(login, FaceFragment.class);
        type(face, R.id.face_et_name, "张三");
        type(face, R.id.face_et_id, ID1);
        face.findViewById(R.id.chb_deal).performClick();
        face.findViewById(R.id.face_id).performClick();
        // With the tick, the face button opens the face screen, and its own button then asks for
        // the camera.
        FaceIDActivity faceId = Robolectric.buildActivity(FaceIDActivity.class, nextStarted(login)).setup().get();
        faceId.findViewById(R.id.face_btn).performClick();
        // The system asks for the camera and the user allows it.
        ShadowActivity.PermissionsRequest asked = shadowOf(faceId).getLastRequestedPermission();
        shadowOf(faceId).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // The results array is as long as the requested permissions, so each one is reported as
        // granted.
        faceId.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        CaptureActivity3 capture = capture(nextStarted(faceId));
        // After the captured frame, user 1 is signed in and the main screen opens.
        assertEquals(MainActivity.class.getName(), nextStarted(capture).getComponent().getClassName());
        assertEquals(1, server.store().getAsJsonObject("sessions").get(SPUtils.getString("token")).getAsInt());
    }

    @Test
    public void faceSignInWithoutAPhoneBindsOne() {
        // What the face tab stores before the capture.
        SPUtils.put("sp_user_name", "李四");
        SPUtils.put("id", ID2);
        // Granting up front keeps the capture screen from stopping at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        CaptureActivity3 capture = capture(new Intent(RuntimeEnvironment.getApplication(), CaptureActivity3.class));
        Intent bindIntent = nextStarted(capture);
        // A face match for a user without a phone leads to the bind screen with that user's id,
        // here 2.
        assertEquals(2, bindIntent.getIntExtra("faceId", 0));
        AlvovanPhoneSeverActivity bind = Robolectric.buildActivity(AlvovanPhoneSeverActivity.class, bindIntent).setup().get();
        View root = bind.getWindow().getDecorView();
        type(root, R.id.tv_phone, "13900139000");
        root.findViewById(R.id.tv_time).performClick();
        waitFor(() -> codeFor("13900139000") != null);
        type(root, R.id.phone_et_sms, codeFor("13900139000"));
        root.findViewById(R.id.btn_confirm).performClick();
        waitFor(bind::isFinishing);
        // The bind screen's result code and data are handed back to the capture screen, as the
        // system would deliver them on return.
        shadowOf(capture).receiveResult(bindIntent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertEquals(MainActivity.class.getName(), nextStarted(capture).getComponent().getClassName());
        assertEquals(2, server.store().getAsJsonObject("sessions").get(SPUtils.getString("token")).getAsInt());
        // The session belongs to user 2, and the bound phone is now on record.
        assertEquals("13900139000", user(2).get("mobile").getAsString());
    }

    @Test
    public void theSmsFormStillChecksItsFieldsAfterAnotherForm() {
        LoginAndRegisterActivity login = login();
        View sms = tab(login, SMSFragment.class);
        type(sms, R.id.sms_et_name, "张三");
        type(sms, R.id.sms_et_id, ID1);
        waitFor(() -> text(sms, R.id.sms_et_phone).equals("13800138000"));
        sms.findViewById(R.id.chb_deal).performClick();
        assertTrue(sms.findViewById(R.id.sms_btn).isEnabled());
        // Another form screen is built in between, and the SMS button must still follow this
        // form's own fields.
        Robolectric.buildActivity(AlvovanPhoneSeverActivity.class).setup();
        type(sms, R.id.sms_et_name, "");
        // Clearing the name disables the button again.
        assertFalse(sms.findViewById(R.id.sms_btn).isEnabled());
    }

    @Test
    public void changeTheBoundPhone() {
        LoginAndRegisterActivity login = login();
        View sms = tab(login, SMSFragment.class);
        type(sms, R.id.sms_et_name, "张三");
        type(sms, R.id.sms_et_id, ID1);
        waitFor(() -> text(sms, R.id.sms_et_phone).equals("13800138000"));
        sms.findViewById(R.id.tvChangeMobile).performClick();
        ChangeMobileActivity change = Robolectric.buildActivity(ChangeMobileActivity.class, nextStarted(login)).setup().get();
        View root = change.getWindow().getDecorView();
        // The change screen opens with the currently bound phone filled in.
        assertEquals("13800138000", text(root, R.id.etMobile));
        type(root, R.id.etMobile, "13900139000");
        root.findViewById(R.id.tvSendCode).performClick();
        waitFor(() -> codeFor("13900139000") != null);
        type(root, R.id.etCode, codeFor("13900139000"));
        // Commit is enabled once a new phone and its code are entered.
        assertTrue(root.findViewById(R.id.tvCommit).isEnabled());
        root.findViewById(R.id.tvCommit).performClick();
        waitFor(change::isFinishing);
        // The server records the change as an unbind with the user's id and the new phone.
        JsonObject unbind = server.store().getAsJsonArray("unbinds").get(0).getAsJsonObject();
        assertEquals(1, unbind.get("userId").getAsInt());
        assertEquals("13900139000", unbind.get("mobile").getAsString());
    }

    @Test
    public void chosenLanguageIsTheOneScreensAndPagesUse() {
        LoginAndRegisterActivity login = login();
        tab(login, FaceFragment.class).findViewById(R.id.tv_chooseLanguage).performClick();
        ChooseLanguageActivity choose = Robolectric.buildActivity(ChooseLanguageActivity.class, nextStarted(login)).setup().get();
        choose.findViewById(R.id.cb2).performClick();
        choose.findViewById(R.id.tvCommit).performClick();
        Intent restart = nextStarted(choose);
        assertEquals(LoginAndRegisterActivity.class.getName(), restart.getComponent().getClassName());
        // Confirming a language restarts login with FLAG_ACTIVITY_CLEAR_TASK, clearing the old
        // screens.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        LoginAndRegisterActivity again = Robolectric.buildActivity(LoginAndRegisterActivity.class, restart).setup().get();
        // The rebuilt screen uses the chosen locale "bo".
        assertEquals("bo", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        Intent page = new Intent(again, CommonWebViewActivity.class).putExtra("url", "https://portal.example/#/agreement");
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, page).setup().get();
        // Web pages get the chosen language appended as language=bo.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("language=bo"));
    }

    @Test
    public void logoutFromTheMeTab() {
        signIn(1);
        // The token is read before logout because logout clears it.
        String token = SPUtils.getString("token");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_me).performClick();
        main.findViewById(R.id.me_logout).performClick();
        // Logout from the me tab asks for confirmation first.
        ShadowDialog.getLatestDialog().findViewById(com.example.lib_network.R.id.tv_confirm_sure).performClick();
        assertLoginOpens(main);
        assertTrue(main.isFinishing());
        // The session is removed on the server as well as on the device.
        assertFalse(server.store().getAsJsonObject("sessions").has(token));
    }

    @Test
    public void logoutFromPersonalInfo() {
        signIn(1);
        String token = SPUtils.getString("token");
        CenterActivity center = Robolectric.buildActivity(CenterActivity.class).setup().get();
        // Logout from personal info has no confirmation step, and it also clears the stored user
        // name.
        center.findViewById(R.id.center_cancel).performClick();
        assertLoginOpens(center);
        assertFalse(server.store().getAsJsonObject("sessions").has(token));
        assertEquals("", SPUtils.getString("sp_user_name"));
    }

    @Test
    public void signingInElsewhereEndsThisSession() {
        signIn(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the home content to load first lets the test act on a fully loaded main
        // screen.
        waitFor(() -> screenText(main.getWindow().getDecorView()).contains("春季健康小贴士"));
        // The same user signs in on another phone.
        Network.getInstance().getSmsCode("13800138000").toBlocking().first();
        // toBlocking().first() waits for each reply, so the second sign-in is done before the tab
        // tap.
        Network.getInstance().getLogin(new LoginReq("13800138000", "张三", ID1, "", 0, codeFor("13800138000"))).toBlocking().first();
        main.findViewById(R.id.tab_me).performClick();
        // After the sign-in elsewhere, the next action on this device lands on the login screen.
        assertLoginOpens(main);
    }

    /** The login screen opens, and shows with the session gone from this device. */
    private static void assertLoginOpens(Activity from) {
        Intent next;
        // Started intents are skipped until one targets the login screen; implicit intents without
        // a component are passed over.
        do {
            next = nextStarted(from);
        } while (next.getComponent() == null || !next.getComponent().getClassName().equals(LoginAndRegisterActivity.class.getName()));
        // The login screen is built so its startup runs before the token is checked.
        Robolectric.buildActivity(LoginAndRegisterActivity.class, next).setup();
        assertEquals("", SPUtils.getString("token"));
    }

    private JsonObject user(int id) {
        // Searches the stored users by numeric id and returns null if none matches.
        for (JsonElement e : server.store().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The front camera shows a preview; a tap on the button focuses it and sends one frame. */
    private static CaptureActivity3 capture(Intent intent) {
        // Setup builds the activity, but no surface is ever created here, so each callback
        // registered on the preview's holder is told directly that it was created.
        CaptureActivity3 capture = Robolectric.buildActivity(CaptureActivity3.class, intent).setup().get();
        SurfaceView preview = capture.findViewById(R.id.scanner_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        capture.findViewById(R.id.shibie).performClick();
        // Idling two seconds of looper time runs the delayed work the tap scheduled, including the
        // focus request.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The camera is held in a private field, so it is read by reflection.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        // Reporting a successful focus lets the screen take a frame.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The buffer size is that of a YUV 4:2:0 frame, 12 bits per pixel, for the preview size;
        // for example 640×480 gives 640×480×3/2 = 460,800 bytes.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        return capture;
    }

    /**
     * Returns null until a code has been requested for that phone, which is why callers wait on
     * it.
     */
    private String codeFor(String mobile) {
        // The one-time code the stand-in "sent" (as the user reads the SMS).
        return ReflectionHelpers.<java.util.Map<String, String>>getField(server, "codes").get(mobile);
    }
}
