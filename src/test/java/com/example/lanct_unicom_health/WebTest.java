/*
 * Robolectric tests that drive the app's web screens through the test server. seed() adds five
 * Me-tab tiles and a VIP entry for user 1. The helpers sign user 1 in, start a web screen from a
 * tile or an Intent, and reach the WebView's "javaHandler" or "Native" bridge objects. Bridge
 * calls answer the page by loading or evaluating JavaScript. The tests read those replies back
 * from the ShadowWebView's last URL or script, and check the server's store, SPUtils and the
 * started Intents.
 */
package com.example.lanct_unicom_health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.lanct_unicom_health.ui.activity.AlvovanBottomSeverActivity;
import com.example.lanct_unicom_health.ui.activity.LoginAndRegisterActivity;
import com.example.lanct_unicom_health.ui.activity.ReceiveBenefitsActivity;
import com.example.lanct_unicom_health.ui.activity.WebviewActivity;
import com.example.lanct_unicom_health.ui.web.BaseJsInterface;
import com.example.lanct_unicom_health.ui.web.CommonWebViewActivity;
import com.example.lanct_unicom_health.ui.web.ImmersionWebViewActivity;
import com.example.lanct_unicom_health.ui.web.SubEntryWebViewActivity;
import com.example.lib_network.rx.RxManager;
import com.example.lib_network.util.LocalManageUtil;
import com.example.lib_network.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.liwg.jsbridge.library.BridgeWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The web screens, their javaHandler bridge and the e-signature page, against the backend stand-in. */
public class WebTest extends AppTest {
    /**
     * URL that page() passes as the "url" extra, so it stands for any page opened with startH5tAc.
     */
    private static final String PAGE = "https://h5.example/page";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tile names in the order seed() adds them; tiles() uses a name's index here as its adapter
     * position to scroll to.
     */
    private static final List<String> TILES = Arrays.asList("健康资讯", "互联网医院", "挂号服务", "云取药", "我的签名");
    /**
     * Set by tiles() and familyPagePicksTheMemberTheDoctorTabShows, so waitFor lambdas can read
     * the main screen built there.
     */
    private MainActivity main;

    @Override
    protected JsonObject seed() throws Exception {
        // Extends the parent seed: it puts in a fresh mineMenu array and adds to the vipUsers
        // array, which the parent seed must already hold or getAsJsonArray returns null.
        JsonObject seed = super.seed();
        seed.add("mineMenu", new JsonArray());
        // Each row is targetPageCode, bannerName, linkUrl; MY_SIGNATURE gets "sign" as its link,
        // and its screen loads a local asset page instead (see signatureIsDrawnUploadedAndSaved).
        for (String[] t : new String[][]{{"START_WEB", "健康资讯", "https://h5.example/news?id=1"},
                {"SUB_ENTRY", "互联网医院", "https://h5.example/hospital"},
                {"MAKE_APPOINTMENT", "挂号服务", "https://h5.example/booking"},
                {"CLOUD_DRUG", "云取药", "https://h5.example/drug"},
                {"MY_SIGNATURE", "我的签名", "sign"}}) {
            // The JSON is built by string concatenation, so the names and URLs must not contain
            // quotes or backslashes.
            seed.getAsJsonArray("mineMenu").add(JsonParser.parseString(
                    "{\"targetPageCode\":\"" + t[0] + "\",\"bannerName\":\"" + t[1] + "\",\"linkUrl\":\"" + t[2] + "\",\"bannerUrl\":\"\"}"));
        }
        // Gives user 1 a VIP record with one award, which the benefits dialog in
        // plusPaymentOffersTheBenefits depends on.
        seed.getAsJsonArray("vipUsers").add(JsonParser.parseString(
                "{\"user_id\":1,\"valid_end_time\":\"2999-12-31 00:00:00\",\"awards\":[\"体检套餐\"]}"));
        return seed;
    }

    /** Signs user 1 in and builds the screen each tapped tile of the Me tab starts. */
    private List<Activity> tiles(String... names) throws Exception {
        // Each call signs in again and builds a fresh MainActivity, so calling tiles() twice in
        // one test replaces main.
        signIn(1);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_me).performClick();
        List<Activity> screens = new ArrayList<>();
        for (String name : names) {
            RecyclerView rows = main.findViewById(R.id.me_rv);
            // The menu comes from the server asynchronously, so the adapter is empty until the
            // response is bound.
            waitFor(() -> rows.getAdapter().getItemCount() > 0);
            // scrollToPosition only schedules a layout, so the next wait checks that the row's
            // text is actually on screen before clicking.
            rows.scrollToPosition(TILES.indexOf(name));
            waitFor(() -> screenText(rows).contains(name));
            // Only the rows laid out now are children; every one whose text contains the name is
            // clicked, so a name that appears in two rows would start two screens.
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (screenText(rows.getChildAt(i)).contains(name)) {
                    rows.getChildAt(i).performClick();
                }
            }
            // The started Intent is only recorded by Robolectric, so build() creates and sets up
            // the target Activity itself.
            screens.add(build(nextStarted(main)));
        }
        return screens;
    }

    private static Activity build(Intent intent) throws Exception {
        // Resolves the Activity class from the Intent's component name by reflection and passes
        // the Intent through, so the extras reach onCreate.
        return (Activity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** A web page as startH5tAc opens it, for a signed-in user. */
    private CommonWebViewActivity page() {
        signIn(1);
        return Robolectric.buildActivity(CommonWebViewActivity.class, new Intent().putExtra("url", PAGE)).setup().get();
    }

    private static ShadowWebView web(Activity a) {
        // WebviewActivity lays out its WebView under R.id.webview; every other screen used here
        // has R.id.webView.
        return shadowOf((WebView) a.findViewById(a instanceof WebviewActivity ? R.id.webview : R.id.webView));
    }

    private static BaseJsInterface js(Activity a) {
        // The bridge object registered under "javaHandler"; it is null when the screen never
        // registered one, which the tests check.
        return (BaseJsInterface) web(a).getJavascriptInterface("javaHandler");
    }

    /** The JSON the page's callback got last. */
    private static JsonObject answer(Activity a, String callBack) {
        waitFor(() -> web(a).getLastLoadedUrl().startsWith("javascript:" + callBack + "("));
        String url = web(a).getLastLoadedUrl();
        // Strips "javascript:", the callback name and "(" (name length plus 12) and the trailing
        // ")". For example, with callBack "onUser" the JSON starts at index 18.
        return JsonParser.parseString(url.substring(callBack.length() + 12, url.length() - 1)).getAsJsonObject();
    }

    /** Lets the bridge's double-tap guard (on the wall clock) pass the next call. */
    private static void later() throws InterruptedException {
        // Real sleep, because the guard reads the wall clock and Robolectric's paused looper clock
        // does not advance it.
        Thread.sleep(510);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void h5ScreensOpenFromTheirTiles() throws Exception {
        List<Activity> s = tiles("健康资讯", "挂号服务", "云取药");
        // The screen adds the current language as a query parameter, using "&" because the tile
        // URL already has "?id=1".
        assertEquals("https://h5.example/news?id=1&language=zh", web(s.get(0)).getLastLoadedUrl());
        // Pages opened from START_WEB tiles hide the native title bar background.
        assertEquals(View.GONE, s.get(0).findViewById(R.id.ll_title_back_bg).getVisibility());
        assertEquals("https://h5.example/booking?language=zh", web(s.get(1)).getLastLoadedUrl());
        assertTrue(screenText(s.get(1).getWindow().getDecorView()).contains("预约挂号"));
        assertEquals("https://h5.example/drug?language=zh", web(s.get(2)).getLastLoadedUrl());
        for (Activity a : s) {
            assertTrue(js(a) != null);
        }
        // Language index 2 is saved before the tile is built, and the loaded URL then carries "bo"
        // instead of "zh".
        LocalManageUtil.saveSelectLanguage(app, 2);
        Activity sub = tiles("互联网医院").get(0);
        assertTrue(sub instanceof SubEntryWebViewActivity);
        assertEquals("https://h5.example/hospital?language=bo", web(sub).getLastLoadedUrl());
    }

    @Test
    public void linksLoadInPlaceGoBackOrLeaveTheApp() {
        CommonWebViewActivity page = page();
        WebView view = page.findViewById(R.id.webView);
        // Percent-encoded links are decoded before loading, so "%3F" and "%3D" become "?" and "=".
        web(page).getWebViewClient().shouldOverrideUrlLoading(view, "https://h5.example/list%3Fp%3D2");
        assertEquals("https://h5.example/list?p=2", web(page).getLastLoadedUrl());
        web(page).setCanGoBack(true);
        // With canGoBack set to true, the back key steps the WebView back and does not close the
        // screen.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web(page).getGoBackInvocations());
        web(page).getWebViewClient().shouldOverrideUrlLoading(view, "hospital://B/none");
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        // A link to an app that isn't installed leaves the page as it is.
        shadowOf(app).checkActivities(true);
        web(page).getWebViewClient().shouldOverrideUrlLoading(view, "alipays://platformapi/startapp");
        assertFalse(page.isFinishing());
        shadowOf(app).checkActivities(false);
        // With checks off, the app link is handed to the system as ACTION data, and the page
        // finishes after handing it over.
        web(page).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://dl/business");
        assertEquals(Uri.parse("weixin://dl/business"), shadowOf(page).getNextStartedActivity().getData());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aClosedPageHearsNoLaterSignIn() {
        signIn(1);
        ActivityController<CommonWebViewActivity> page = Robolectric.buildActivity(CommonWebViewActivity.class, new Intent().putExtra("url", PAGE)).setup();
        js(page.get()).getUserData("{\"callBack\":\"onUser\"}");
        // Waiting for the first reply makes sure the page was set up and could answer before it is
        // destroyed.
        answer(page.get(), "onUser");
        ShadowWebView view = web(page.get());
        page.pause().stop().destroy();
        SPUtils.put("sp_user_name", "王五");
        // The sign-in event is posted on RxManager after destroy and the main looper is drained,
        // so any still-registered listener would have reloaded the user data with the new name.
        new RxManager().post("from_login_finish", "from_login_finish");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(view.getLastLoadedUrl().contains("王五"));
    }

    @Test
    public void bridgeAnswersUserAndStoredState() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer must exist before page() builds the screen; only then can the
        // orientation listener register and receive tilt().
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        CommonWebViewActivity page = page();
        BaseJsInterface js = js(page);
        js.getUserData("{\"callBack\":\"onUser\"}");
        JsonObject user = answer(page, "onUser");
        // The token comes from SPUtils, where signIn stored it.
        assertEquals(SPUtils.getString("token"), user.get("token").getAsString());
        assertEquals("张三", user.get("userName").getAsString());
        // The value is itself JSON text, stored under h5_step; getStatusData parses it back, so
        // the reply is the object {"step":2}.
        js.setStatusData("{\"key\":\"h5_step\",\"value\":\"{\\\"step\\\":2}\"}");
        js.getStatusData("{\"key\":\"h5_step\",\"callBack\":\"onState\"}");
        assertEquals(2, answer(page, "onState").get("step").getAsInt());
        js.textCopy("{\"copyContent\":\"ORDER-42\"}");
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ORDER-42", clip.getPrimaryClip().getItemAt(0).getText().toString());
        js.goToCall("{\"tel\":\"12320\"}");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12320", dial.getDataString());
        // With orientation tracking on ("1"), a tilt with x of -9.8 makes the page receive
        // orientation "2".
        js.IjiaJS_orientationState("1");
        tilt(sensors, -9.8f);
        assertEquals("javascript:IjiaJS_orientationchange(\"2\")", web(page).getLastLoadedUrl());
        // After tracking is off ("0"), the opposite tilt loads nothing new, so the last URL is
        // still the earlier "2" call.
        js.IjiaJS_orientationState("0");
        tilt(sensors, 9.8f);
        assertEquals("javascript:IjiaJS_orientationchange(\"2\")", web(page).getLastLoadedUrl());
        // type "back" closes the screen, but not synchronously, hence the wait.
        js.goToBack("{\"type\":\"back\"}");
        waitFor(page::isFinishing);
    }

    private static void tilt(SensorManager sensors, float x) {
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // One reading with only an x component, delivered to each registered listener.
        shadowOf(sensors).sendSensorEventToListeners(new SensorEvent(accelerometer, SensorManager.SENSOR_STATUS_ACCURACY_HIGH, 0, new float[]{x, 0, 0}));
    }

    @Test
    public void familyPagePicksTheMemberTheDoctorTabShows() throws Exception {
        signIn(1);
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        main = start.get();
        main.findViewById(R.id.tab_doctor).performClick();
        waitFor(() -> screenText(main.getWindow().getDecorView()).contains("王医生"));
        // ll_change is shown once the doctor tab has loaded its doctor; clicking it opens the
        // family records page.
        main.findViewById(R.id.ll_change).performClick();
        Activity family = build(nextStarted(main));
        // The family page URL carries the signed-in userId and the language.
        assertEquals("https://records.health-web.example/#/family?userId=1&language=zh", web(family).getLastLoadedUrl());
        // The picked member is stored by the bridge; type "close" then finishes the page.
        js(family).getFamilyInfo("{\"userId\":2,\"name\":\"李四\",\"mobile\":\"13900001111\",\"relationName\":\"父亲\"}");
        js(family).goToBack("{\"type\":\"close\"}");
        assertTrue(family.isFinishing());
        // Pausing and resuming the main screen makes it read the stored member again and show the
        // new name.
        start.pause().resume();
        waitFor(() -> screenText(main.getWindow().getDecorView()).contains("李四"));
        // The member's userId from the bridge call is what ends up as family_id.
        assertEquals(2, SPUtils.getInt("family_id"));
    }

    @Test
    public void bridgeOpensScreensAndChats() throws Exception {
        CommonWebViewActivity page = page();
        BaseJsInterface js = js(page);
        // Each bridge call here is preceded by later(), so the double-tap guard treats it as a
        // separate tap.
        later();
        // type "Horizontal" opens ImmersionWebViewActivity; the new screen also registers
        // javaHandler and adds the language parameter.
        js.pushNewWindow("{\"url\":\"https://h5.example/plus\",\"titleColor\":\"#FF8800\",\"type\":\"Horizontal\",\"isClosePrev\":\"1\"}");
        Activity plus = build(shadowOf(page).getNextStartedActivity());
        assertTrue(plus instanceof ImmersionWebViewActivity);
        assertEquals("https://h5.example/plus?language=zh", web(plus).getLastLoadedUrl());
        assertTrue(js(plus) != null);
        // The calling page is still open after pushNewWindow returns.
        assertFalse(page.isFinishing());
        later();
        js.openSubEntry("{\"url\":\"https://h5.example/sub\"}");
        Intent sub = shadowOf(page).getNextStartedActivity();
        assertEquals(SubEntryWebViewActivity.class.getName(), sub.getComponent().getClassName());
        // openSubEntry passes the URL unchanged as the "url" extra; the language is added only
        // once the sub-entry screen loads it.
        assertEquals("https://h5.example/sub", sub.getStringExtra("url"));
        later();
        js.getDialogPayData("{\"list\":[]}");
        Intent sheet = shadowOf(page).getNextStartedActivity();
        assertEquals(AlvovanBottomSeverActivity.class.getName(), sheet.getComponent().getClassName());
        // The raw argument string is forwarded as "pay_data_list" for the bottom sheet to parse.
        assertEquals("{\"list\":[]}", sheet.getStringExtra("pay_data_list"));
        later();
        js.goConsultPage("{\"doctorAvatar\":\"a.png\",\"accId\":\"doctor101\",\"hospitalId\":\"11\",\"doctorId\":\"101\"}");
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertTrue(chat.getComponent().getClassName().endsWith("P2PDocMessageActivity"));
        // The consult chat stores "hospitalId_doctorId" under the accId, here "11" and "101" give
        // "11_101".
        assertEquals("11_101", SPUtils.getString("doctor101"));
        later();
        js.goPrescriptionConsultPage("{\"doctorAvatar\":\"a.png\",\"accId\":\"doctor102\",\"hospitalId\":\"12\",\"doctorId\":\"102\"}");
        assertTrue(shadowOf(page).getNextStartedActivity().getComponent().getClassName().endsWith("P2PPreMessageActivity"));
        // The prescription chat reverses the order and suffixes the key: doctorId 102 and
        // hospitalId 12 give "102_12" under "doctor102-MY_PRESCRIPTION".
        assertEquals("102_12", SPUtils.getString("doctor102-MY_PRESCRIPTION"));
        // By the end of these calls the calling page is finishing.
        assertTrue(page.isFinishing());
    }

    @Test
    public void newLoginAnswersThePageOnceSignedIn() throws Exception {
        CommonWebViewActivity page = page();
        // newLogin opens the login screen and keeps the callback name until sign-in finishes.
        js(page).newLogin("{\"callBack\":\"onLogin\"}");
        Activity login = build(shadowOf(page).getNextStartedActivity());
        assertTrue(login instanceof LoginAndRegisterActivity);
        signIn(1);
        // The EventBus event, posted after signIn stored the token, is what makes the page answer
        // and the login screen close.
        EventBus.getDefault().post("from_login_finish");
        assertEquals(SPUtils.getString("token"), answer(page, "onLogin").get("token").getAsString());
        assertTrue(login.isFinishing());
    }

    @Test
    public void miniProgramOpensTheLinkTheServerGives() throws Exception {
        CommonWebViewActivity page = page();
        later();
        // The id is resolved through the server, which returns the link that the sub-entry screen
        // then loads with the language added.
        js(page).gotoMiniProgram("{\"id\":\"H2\"}");
        Intent next = nextStarted(page);
        assertEquals(SubEntryWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://records.health-web.example/#/hospital/H2?language=zh", web(build(next)).getLastLoadedUrl());
        js(page).gotoMiniProgram("{\"id\":\"H9\"}");
        // An id the server does not know shows a toast instead of opening a screen.
        waitFor(() -> "医院不存在".equals(toast()));
    }

    @Test
    public void addMyDoctorBindsTheDoctor() {
        CommonWebViewActivity page = page();
        // The doctor is added on the server, and the page then finishes with a toast.
        js(page).addMyDoctor("{\"id\":\"103\"}");
        waitFor(page::isFinishing);
        assertEquals("添加成功", toast());
        JsonObject added = null;
        // If no record with doctorId "103" exists, added stays null and the next assertion throws,
        // failing the test.
        for (JsonElement e : server.store().getAsJsonArray("myDoctors")) {
            if (e.getAsJsonObject().get("doctorId").getAsString().equals("103")) {
                added = e.getAsJsonObject();
            }
        }
        // Both the owner and the family member are user 1, because no family member was picked.
        assertEquals(1, added.get("userId").getAsInt());
        assertEquals(1, added.get("familyUserId").getAsInt());
        assertEquals("赵医生", added.get("name").getAsString());
    }

    @Test
    public void uploadFileAsksLeaveThenUploadsThePicks() throws Exception {
        CommonWebViewActivity page = page();
        // Without the permissions, the first call only shows a dialog explaining why they are
        // needed; idle lets it appear.
        js(page).uploadFile("{\"fileNum\":2,\"callBack\":\"onFiles\"}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(screenText(ask.getWindow().getDecorView()).contains("请求文件权限和拍照权限"));
        ask.findViewById(R.id.tv_queding).performClick();
        // Confirming requests the permissions, with CAMERA second in the array; granting them does
        // not replay the call, so uploadFile is called again.
        assertEquals(Manifest.permission.CAMERA, shadowOf(page).getLastRequestedPermission().requestedPermissions[1]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        js(page).uploadFile("{\"fileNum\":2,\"callBack\":\"onFiles\"}");
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        // Two picks are delivered through ClipData, which is how a multi-select picker returns
        // them.
        ClipData picks = ClipData.newRawUri("", picture("a.jpg", "first"));
        picks.addItem(new ClipData.Item(picture("b.jpg", "second")));
        Intent picked = new Intent();
        picked.setClipData(picks);
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, picked);
        // The reply holds the uploaded URLs as one comma-separated string.
        String urls = answer(page, "onFiles").get("urls").getAsString();
        // The two uploads run side by side, so the page gets their URLs in the order they finish.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("first", "second")),
                new java.util.HashSet<>(java.util.Arrays.asList(stored(urls.split(",")[0]), stored(urls.split(",")[1]))));
        // A page on the full-screen web screen gets as many pictures as it asks for, too.
        later();
        js(page).pushNewWindow("{\"url\":\"https://h5.example/plus\",\"titleColor\":\"#FF8800\",\"type\":\"Horizontal\"}");
        Activity plus = build(shadowOf(page).getNextStartedActivity());
        js(plus).uploadFile("{\"fileNum\":2,\"callBack\":\"onFiles\"}");
        shadowOf(plus).receiveResult(shadowOf(plus).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        // The full-screen screen accepts the same two-item result and replies with two URLs.
        assertEquals(2, answer(plus, "onFiles").get("urls").getAsString().split(",").length);
    }

    /** The content of the file the server stored at the URL. */
    private String stored(String url) {
        // Matches the URL by its last path segment against each stored file name and decodes the
        // stored Base64 data; returns null when nothing matches.
        for (JsonElement e : server.store().getAsJsonArray("files")) {
            if (url.endsWith("/" + e.getAsJsonObject().get("name").getAsString())) {
                return new String(Base64.getDecoder().decode(e.getAsJsonObject().get("data").getAsString()));
            }
        }
        return null;
    }

    private Uri picture(String name, String content) throws Exception {
        // Writes the text as the file's bytes in the app cache, so stored() can compare the upload
        // with it.
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes());
        return Uri.fromFile(file);
    }

    @Test
    public void payingHandsOverToThePayAppOrSaysItIsMissing() {
        CommonWebViewActivity page = page();
        BaseJsInterface js = js(page);
        // With no pay app installed, each channel shows its own toast and starts nothing.
        js.payData("{\"callBack\":\"onPay\",\"payChannel\":\"WXPAY\",\"data\":{\"appId\":\"wx1\",\"prepayId\":\"p1\"}}");
        assertEquals("请先安装微信APP", toast());
        js.jumpToMiniProgram("{\"callBack\":\"onPay\",\"data\":{\"mpUserName\":\"gh_1\",\"path\":\"pages/index\"}}");
        assertEquals("请先安装微信程序", toast());
        js.payData("{\"callBack\":\"onPay\",\"payChannel\":\"AliPay\",\"data\":{\"orderInfo\":\"order=1\"}}");
        assertEquals("请先安装支付宝APP", toast());
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Once the package is installed, the order info is URL-encoded into the data of the Intent
        // that starts the app ("order=1" becomes "order%3D1").
        shadowOf(app.getPackageManager()).installPackage(alipay);
        js.payData("{\"callBack\":\"onPay\",\"payChannel\":\"AliPay\",\"data\":{\"orderInfo\":\"order=1\"}}");
        Intent handOver = shadowOf(page).getNextStartedActivity();
        assertEquals("alipays", handOver.getData().getScheme());
        assertTrue(handOver.getDataString().contains("order%3D1"));
    }

    @Test
    public void plusPaymentOffersTheBenefits() throws Exception {
        CommonWebViewActivity page = page();
        // The success call shows a benefits dialog once the server answers, hence the wait for a
        // showing dialog.
        js(page).vipPaySuccess("{\"data\":\"1\"}");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(screenText(offer.getWindow().getDecorView()).contains("领取福利"));
        // Confirming starts the benefits screen and finishes the page.
        offer.findViewById(R.id.confirm).performClick();
        assertEquals(ReceiveBenefitsActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void locationIsStoredAndSentToThePage() throws Exception {
        // Granted before the screen is built, so it can read the location without asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity drug = tiles("云取药").get(0);
        LocationManager manager = (LocationManager) drug.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(119.41);
        here.setLatitude(32.39);
        here.setTime(System.currentTimeMillis());
        // The provider must be enabled and hold a last known fix for the bridge to answer from it.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        js(drug).getLocationData("{\"callBack\":\"onLoc\"}");
        JsonObject where = answer(drug, "onLoc");
        // Coordinates come back as strings, keeping the two decimals given.
        assertEquals("119.41", where.get("longitude").getAsString());
        assertEquals("32.39", where.get("latitude").getAsString());
    }

    /** What the Native bridge evaluates in the page last. */
    private static String evaluated(Activity sign) {
        // The Native bridge posts its evaluateJavascript calls, so the main looper is drained
        // before reading the last one.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return web(sign).getLastEvaluatedJavascript();
    }

    /**
     * Calls the "Native" bridge port the way the page does, with a method name and a JSON array of
     * arguments.
     */
    private static void call(Activity sign, String method, String args) throws Exception {
        ((BridgeWebView.Port) web(sign).getJavascriptInterface("Native")).call(method, args);
    }

    @Test
    public void signatureIsDrawnUploadedAndSaved() throws Exception {
        Activity sign = tiles("我的签名").get(0);
        // The signature page is a bundled asset; it gets the language parameter and a "client:
        // doctor" header.
        assertEquals("file:///android_asset/Sign/index.html?language=zh", web(sign).getLastLoadedUrl());
        assertEquals("doctor", web(sign).getLastAdditionalHttpHeaders().get("client"));
        call(sign, "getClientInfo", "[\"setClient\"]");
        assertTrue(evaluated(sign).startsWith("setClient(") && evaluated(sign).contains("clienttype"));
        call(sign, "getSysLanguage", "[\"setLang\"]");
        assertEquals("setLang(\"zh\")", evaluated(sign));
        call(sign, "checkImageExist", "[\"showSign\"]");
        // A user with no saved signature gets an empty signUrl.
        assertTrue(evaluated(sign).contains("signUrl\\\":\\\"\\\""));
        call(sign, "getSaveImage", "[]");
        // Saving first asks the page for its state; the evaluate callback's reply then decides
        // whether save() runs.
        assertEquals("javascript:saveBefore()", evaluated(sign));
        // Both flags true (changed and signed) make the bridge go on to call save().
        web(sign).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"isChange\":true,\"isSignature\":true}");
        assertEquals("javascript:save()", evaluated(sign));
        String png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
        // The page hands back a data URL; the part after "base64," is uploaded as the image.
        call(sign, "aa", "[{\"base64\":\"data:image/png;base64," + png + "\"}]");
        waitFor(sign::isFinishing);
        // The uploaded URL comes back as the "signUrl" result extra and is also kept in
        // SP_SIGNATURE and on the server's first user.
        String url = shadowOf(sign).getResultIntent().getStringExtra("signUrl");
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        assertEquals(url, SPUtils.getString("SP_SIGNATURE"));
        JsonObject user = server.store().getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals(url, user.get("signature").getAsString());
        // The stored file must hold exactly the decoded bytes of the data sent.
        assertEquals(new String(Base64.getDecoder().decode(png)), stored(url));
    }

    @Test
    public void signaturePagePhotoPickIsUploaded() throws Exception {
        // All four permissions are granted up front, so getPhotoImage goes straight to the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity sign = tiles("我的签名").get(0);
        call(sign, "getPhotoImage", "[\"onOk\",\"onErr\"]");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent picker = shadowOf(sign).getNextStartedActivityForResult().intent;
        shadowOf(sign).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture("c.jpg", "photo")));
        waitFor(() -> String.valueOf(evaluated(sign)).startsWith("onOk("));
        String reply = evaluated(sign);
        // The reply is onOk("...") whose argument is a JSON string; substring(5, length - 1) drops
        // "onOk(" and ")", and the string it holds is itself a JSON array of URLs.
        String picked = JsonParser.parseString(reply.substring(5, reply.length() - 1)).getAsString();
        assertEquals("photo", stored(JsonParser.parseString(picked).getAsJsonArray().get(0).getAsString()));
    }
}
