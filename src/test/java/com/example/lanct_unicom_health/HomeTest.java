/*
 * Tests the home page and the screens it leads to under Robolectric, against a server store seeded
 * by AppTest and extended here. seed adds three home tools and two consultation orders, one under
 * way and one unpaid, which several tests depend on. Most steps go through tap, which first
 * advances the main looper two seconds, then waits for a visible exact text, climbs to the right
 * clickable view and clicks it. The Intent each click starts is captured and often built into the
 * next activity with open, so a test can walk several screens in a row. Orders the app creates are
 * read back with lastOrder, the last entry of the store's consultOrders.
 */
package com.example.lanct_unicom_health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.lanct_unicom_health.ui.activity.CityActivity;
import com.example.lanct_unicom_health.ui.activity.CreateFileActivity;
import com.example.lanct_unicom_health.ui.activity.HulianwangYiyuan;
import com.example.lanct_unicom_health.ui.activity.SearchDoctorActivity;
import com.example.lanct_unicom_health.ui.activity.address.AddressOutActivity;
import com.example.lanct_unicom_health.ui.factory.ChannelIntentFactory;
import com.example.lib_network.bean.FamilyBeanItem;
import com.example.lib_network.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Home tiles, city, internet hospitals, quick consultation, doctor pickers, my doctors, online consultation and team. */
@Config(qualifiers = "h1200dp")
public class HomeTest extends AppTest {
    /**
     * Class name of the web page that checkout and other link pages open in; compared as a string.
     */
    private static final String WEB = "com.example.lanct_unicom_health.ui.web.CommonWebViewActivity";
    /**
     * Class name of the P2P doctor chat, compared against started Intents as a string.
     */
    private static final String CHAT = "com.netease.nim.uikit.business.session.activity.P2PDocMessageActivity";

    /** The home page also offers the internet hospitals, the quick consultation and a tile not linked yet. */
    @Override
    protected JsonObject seed() throws Exception {
        JsonObject seed = super.seed();
        // The new tools are appended to the seeded TOOLS array, so they show after the base tiles.
        JsonArray tools = seed.getAsJsonObject("homePage").getAsJsonArray("TOOLS");
        // Each row is page code, banner name, link. The hospitals and novel links are what the
        // app's router receives for these tools.
        for (String[] t : new String[][]{{"INTERNET_HOSPITAL", "互联网医院", "hospitals"}, {"NOVEL_CONSULTATION", "新冠问诊", "novel"},
                {"MAKE_APPOINTMENT", "预约挂号", ""}}) {
            JsonObject tool = new JsonObject();
            tool.addProperty("targetPageCode", t[0]);
            tool.addProperty("bannerName", t[1]);
            tool.addProperty("linkUrl", t[2]);
            tool.addProperty("bannerUrl", "");
            tools.add(tool);
        }
        // The user's consultations: the one with 王医生 is under way, the one with 孙医生 waits for payment.
        seed.add("consultOrders", new JsonArray());
        // Each row is id, doctor id and status, and builds both the orderNo and the chat account.
        // For example {"51","102","0"} gives orderNo "C10051", doctorAccId "doctor102", doctorId
        // "102" and status 0. That is the unpaid order whose checkout URL the online consultation
        // test expects.
        for (String[] o : new String[][]{{"50", "101", "2"}, {"51", "102", "0"}}) {
            seed.getAsJsonArray("consultOrders").add(JsonParser.parseString("{\"id\": " + o[0] + ", \"orderNo\": \"C100" + o[0]
                    + "\", \"userId\": 1, \"familyUserId\": 1, \"doctorAccId\": \"doctor" + o[1] + "\", \"doctorId\": \"" + o[1]
                    + "\", \"status\": " + o[2] + ", \"endTime\": \"2099-01-01 00:00:00\"}"));
        }
        // Both orders end in the far future, so neither counts as ended while the tests run.
        return seed;
    }

    private static void grant(String... permissions) {
        // Robolectric's application shadow grants these at the package level, so later permission
        // checks pass without a request dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private MainActivity home() {
        signIn(1);
        // Location and camera are granted before the activity is built, so neither the city
        // detection nor the scanner stops at a permission request.
        grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the seeded news title, which means the home data has arrived and the tiles are
        // shown.
        waitFor(() -> text(main).contains("春季健康小贴士"));
        return main;
    }

    private static String text(Activity a) {
        return screenText(a.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent next) throws Exception {
        // Loads the target class by the name in the Intent and builds it. The unchecked cast means
        // the caller's T must match that class, or the assignment fails at runtime.
        return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    private static String started(Activity from) {
        return nextStarted(from).getComponent().getClassName();
    }

    /** The visible view showing exactly this text. */
    private static View shown(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the CharSequence directly, so styled (Spanned) text still matches
        // its plain string.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static View find(View root, String text) {
        View[] found = new View[1];
        // Polls until the text is shown, then returns the view that was found.
        waitFor(() -> (found[0] = shown(root, text)) != null);
        return found[0];
    }

    private static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    private static void later() {
        // Taps follow each other after a while, as a user's would (the app drops too quick ones).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps the view showing the text (its nearest clickable ancestor: a list row, a tile), or that row's child view. */
    private static void tap(View root, String text, int child) {
        later();
        View view = find(root, text);
        while (child != 0 && !(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        view = child == 0 ? view : view.findViewById(child);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    private static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text, 0);
    }

    private static View popup() {
        // The latest popup window Robolectric recorded. Pickers open as popups, and nested levels
        // replace one another, so the newest one is always the level being chosen from.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private JsonObject lastOrder() {
        JsonArray orders = server.store().getAsJsonArray("consultOrders");
        // The last entry of consultOrders, which the tests read as the order just created. It
        // throws if the array is empty.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    @Test
    public void homeTilesAndNewsOpenTheirScreens() throws Exception {
        MainActivity main = home();
        tap(main, "在线问诊");
        assertEquals(AddressOutActivity.class.getName(), started(main));
        tap(main, "春季健康小贴士");
        Intent news = nextStarted(main);
        // The news item opens a web page with its article link, and its type extra tells the page
        // which kind of record it shows.
        assertEquals("https://records.health-web.example/article/1", news.getStringExtra("url"));
        assertEquals("MEDICAL_REPORT", news.getStringExtra("type"));
        tap(main, "预约挂号");
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        // The unlinked tile only shows the toast, and no activity is started.
        assertNull(shadowOf(main).getNextStartedActivity());
        // Every page code the router knows lands on its screen with the link.
        String[][] routes = {{"START_WEB", "web.CommonWebViewActivity"}, {"HEALTH_RECORD", "web.CommonWebViewActivity"},
                {"FAMILY_MEMBER", "web.CommonWebViewActivity"}, {"MY_PRESCRIPTION", "web.YZLocationCommonWebActivity"},
                {"MEDICINE_MALL", "activity.DrugMarketActivity"}, {"LANGUAGE", "activity.ChooseLanguageActivity"},
                {"ABOUT_US", "activity.AboutUsActivity"}, {"ONLINE_CONSULTATION", "activity.address.AddressOutActivity"},
                {"SUB_ENTRY", "web.SubEntryWebViewActivity"}, {"INTERNET_HOSPITAL", "web.SubEntryWebViewActivity"},
                {"MY_SIGNATURE", "activity.WebviewActivity"}, {"USER_FEEDBACK", "web.CommonWebViewActivity"},
                {"BASIC_INFO", "activity.CenterActivity"}, {"MY_ORDER", "activity.AppointmentListActivity"},
                {"MAKE_APPOINTMENT", "web.YZWJWCommonWebActivity"}, {"CLOUD_DRUG", "web.YZLocationCommonWebActivity"},
                {"OTHER", "web.YZLocationCommonWebActivity"}};
        for (String[] route : routes) {
            // Calls the router directly, without a tile, so every page code is checked even where
            // no home tile carries it.
            ChannelIntentFactory.createIntent(main, route[0], "https://h5.example/page", "");
            Intent next = nextStarted(main);
            // The page code is the assertion message, so a failure names the route that broke.
            assertEquals(route[0], "com.example.lanct_unicom_health.ui." + route[1], next.getComponent().getClassName());
            // A null resolveActivity means the target class is not declared in the manifest, so
            // the Intent would fail on a device.
            assertTrue(route[0], RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0) != null);
            // Only web targets need to carry the link, and USER_FEEDBACK is left out of the check.
            if (route[1].startsWith("web.") && !route[0].equals("USER_FEEDBACK")) {
                assertTrue(route[0], next.getStringExtra("url").startsWith("https://h5.example/page"));
            }
        }
        // A session that has ended sends a tile to sign-in.
        SPUtils.put("token", "");
        tap(main, "云药房");
        assertEquals("com.example.lanct_unicom_health.ui.activity.LoginAndRegisterActivity", started(main));
    }

    @Test
    public void cityIsDetectedAfterTheLocationRequestAndChosenByHand() throws Exception {
        signIn(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without location a tile asks for it, and the answer runs the city detection (the host has
        // no location, so the default city is taken).
        tap(main, "互联网医院");
        // Robolectric records a permission request as a started Intent with this action, which is
        // how the test sees that the tile asked for location.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(main).getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        grant(request.requestedPermissions);
        // The result is delivered by hand with one grant per requested permission. The two-element
        // array matches the two location permissions this request asks for.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // A short idle lets the detection that runs after the grant finish before the city label
        // is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        tap(main, "扬州");
        // With no location on the host the default city is saved, and its code is already stored
        // when the label is tapped.
        assertEquals("321000", SPUtils.getString("sp_user_city_code"));
        CityActivity picker = open(nextStarted(main));
        tap(picker, "黔南布依族苗族自治州");
        // The picker saves the short city name, not the full prefecture name shown in its list,
        // along with the code.
        assertEquals("黔南", SPUtils.getString("sp_user_city"));
        assertEquals("522700", SPUtils.getString("sp_user_city_code"));
        // Choosing a city closes the picker, and the home page then shows the new name.
        assertTrue(picker.isFinishing());
        find(main, "黔南");
    }

    @Test
    public void internetHospitalsAreSearchedByNameAndArea() throws Exception {
        signIn(1);
        // The city is preset in preferences, so the list opens filtered to that city's hospitals
        // without any detection.
        SPUtils.put("sp_user_city", "扬州");
        SPUtils.put("sp_user_city_code", "321000");
        HulianwangYiyuan hospitals = Robolectric.buildActivity(HulianwangYiyuan.class).setup().get();
        find(hospitals, "扬州大学附属医院互联网医院");
        assertFalse(text(hospitals).contains("黔南州人民医院互联网医院"));
        EditText search = hospitals.findViewById(R.id.et_input);
        search.setText("不存在");
        // Waits for both signs of the empty result: the empty view shows and the earlier match is
        // gone.
        waitFor(() -> hospitals.findViewById(R.id.rl_empty_view).getVisibility() == View.VISIBLE
                && !text(hospitals).contains("扬州大学附属医院互联网医院"));
        search.setText("苏北");
        tap(hospitals, "苏北人民医院互联网医院");
        // Tapping this hospital only shows the toast; the 黔南 hospital below, in contrast, opens a
        // web page.
        assertEquals("请先安装微信程序", ShadowToast.getTextOfLatestToast());
        search.setText("");
        // Replies are not tied to their query (the code says so): let this one land before the next search.
        find(hospitals, "扬州大学附属医院互联网医院");
        hospitals.findViewById(R.id.tvArea).performClick();
        // Choosing another area in the popup lists that area's hospitals, so the 黔南 hospital
        // becomes tappable.
        tap(popup(), "黔南布依族苗族自治州", 0);
        tap(hospitals, "黔南州人民医院互联网医院");
        Intent page = nextStarted(hospitals);
        assertEquals("com.example.lanct_unicom_health.ui.web.SubEntryWebViewActivity", page.getComponent().getClassName());
        // The page URL is the hospital's link from the seeded data, opened in the sub-entry web
        // view.
        assertEquals("https://records.health-web.example/#/hospital/H3", page.getStringExtra("url"));
    }

    @Test
    public void quickConsultationOpensTheChatOnce() {
        MainActivity main = home();
        tap(main, "新冠问诊");
        Intent chat = nextStarted(main);
        assertEquals(CHAT, chat.getComponent().getClassName());
        assertEquals("doctor108", chat.getStringExtra("account"));
        // The tap itself created a new order for the quick consultation doctor, and its number is
        // kept in preferences.
        assertEquals("108", lastOrder().get("doctorId").getAsString());
        assertEquals(lastOrder().get("orderNo").getAsString(), SPUtils.getString("orderNo"));
        assertEquals("13_108", SPUtils.getString("doctor108"));
        // Gives the queue one more pass before the check, so that a second chat launch, if queued,
        // would show up as a started activity.
        waitFor(() -> true);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void scannedCodeOpensTheDoctorCardAndItsChat() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.home_edit).performClick();
        Intent scanner = nextStarted(main);
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        // Hands the scan result back as if the scanner returned. "9999" matches no doctor, so only
        // the invalid-code toast follows.
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(CaptureActivity.EXTRA_CONTENT, "9999"));
        waitFor(() -> "无效的二维码".equals(ShadowToast.getTextOfLatestToast()));
        main.findViewById(R.id.home_edit).performClick();
        shadowOf(main).receiveResult(nextStarted(main), Activity.RESULT_OK, new Intent().putExtra(CaptureActivity.EXTRA_CONTENT, "1001"));
        Activity card = open(nextStarted(main));
        assertTrue(text(card).contains("王医生"));
        assertTrue(text(card).contains("百姓大药房(文昌店)"));
        card.findViewById(R.id.tv_to_share).performClick();
        Intent chat = nextStarted(card);
        assertEquals(CHAT, chat.getComponent().getClassName());
        assertEquals("doctor101", chat.getStringExtra("account"));
        // The order made from the card records the scanned code as its scene and the drugstore the
        // doctor's card names.
        assertEquals(1001, lastOrder().get("scene").getAsInt());
        assertEquals("S1", lastOrder().get("drugstoreId").getAsString());
    }

    @Test
    public void expertPickerFiltersAndItsProfileReturnsTheDoctorToTheForm() throws Exception {
        signIn(1);
        CreateFileActivity form = Robolectric.buildActivity(CreateFileActivity.class).setup().get();
        form.findViewById(R.id.tvRecommend).performClick();
        Activity picker = open(nextStarted(form));
        find(picker, "王医生");
        // The picker opens on its default filter, which shows one doctor but not the other.
        assertFalse(text(picker).contains("赵医生"));
        picker.findViewById(R.id.ll_era).performClick();
        // The area popup has two levels: choosing the province replaces the list with its cities.
        tap(popup(), "江苏省", 0);
        tap(popup(), "扬州市", 0);
        picker.findViewById(R.id.ll_all_hosp).performClick();
        tap(popup(), "苏北人民医院", 0);
        waitFor(() -> !text(picker).contains("王医生"));
        // Choosing the area again forgets the hospital: all the area's doctors show.
        later();
        picker.findViewById(R.id.ll_era).performClick();
        tap(popup(), "江苏省", 0);
        tap(popup(), "扬州市", 0);
        waitFor(() -> text(picker).contains("王医生"));
        later();
        picker.findViewById(R.id.ll_all_hosp).performClick();
        tap(popup(), "苏北人民医院", 0);
        waitFor(() -> !text(picker).contains("王医生"));
        // The departments picker opens once the hospital's departments have come.
        waitFor(() -> {
            later();
            picker.findViewById(R.id.ll_all_depar).performClick();
            later();
            return screenText(popup()).contains("内科");
        });
        tap(popup(), "内科", 0);
        // The department popup has two levels too: first the group, then the department.
        tap(popup(), "心内科", 0);
        tap(picker, "李医生");
        Activity profile = open(nextStarted(picker));
        profile.findViewById(R.id.tv_contact_doctors).performClick();
        // The profile's contact button writes the doctor and hospital into the form that is still
        // open, then brings it back with FLAG_ACTIVITY_CLEAR_TOP, which closes the screens above
        // it.
        assertEquals("李医生", ((TextView) form.findViewById(R.id.etDoctor)).getText().toString());
        assertEquals("苏北人民医院", ((TextView) form.findViewById(R.id.etHospital)).getText().toString());
        Intent back = nextStarted(profile);
        assertEquals(CreateFileActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void expertSearchKeepsItsHistoryAndReturnsTheChosenDoctor() throws Exception {
        signIn(1);
        CreateFileActivity form = Robolectric.buildActivity(CreateFileActivity.class).setup().get();
        form.findViewById(R.id.tvRecommend).performClick();
        Activity picker = open(nextStarted(form));
        picker.findViewById(R.id.iv_common_right).performClick();
        SearchDoctorActivity search = open(nextStarted(picker));
        EditText keyword = search.findViewById(R.id.et_search);
        keyword.setText("没有的医生");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no match still shows the results header, so the page has answered before
        // the next search.
        waitFor(() -> text(search).contains("的相关结果"));
        keyword.setText("心内");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        find(search, "李医生");
        assertFalse(text(search).contains("王医生"));
        // A newly built search screen shows the earlier keyword, which proves the history outlives
        // the screen.
        assertTrue(text(Robolectric.buildActivity(SearchDoctorActivity.class).setup().get()).contains("心内"));
        // The row's imgSelect marks the doctor, and tvSure returns the marked doctor to the form.
        tap(search.getWindow().getDecorView(), "李医生", R.id.imgSelect);
        search.findViewById(R.id.tvSure).performClick();
        assertEquals("李医生", ((TextView) form.findViewById(R.id.etDoctor)).getText().toString());
    }

    @Test
    public void myDoctorsTabChatsOrdersAndSwitchesFamily() {
        // A hospital the user follows, with no doctor and no price, shows as a hospital row.
        server.store().getAsJsonArray("myDoctors").add(JsonParser.parseString(
                "{\"userId\":1,\"familyUserId\":1,\"hospitalName\":\"扬州市妇幼保健院\",\"hospitalId\":\"12\"}"));
        signIn(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_doctor).performClick();
        find(main, "扬州市妇幼保健院");
        // The blue button in a doctor row opens the chat for that doctor's account.
        tap(main.getWindow().getDecorView(), "王医生", R.id.common_tv_me_see_blue);
        Intent chat = nextStarted(main);
        assertEquals(CHAT, chat.getComponent().getClassName());
        assertEquals("doctor101", chat.getStringExtra("account"));
        // The other button creates an unpaid order (status 0) and opens its checkout, whose URL
        // ends in the new order number.
        tap(main.getWindow().getDecorView(), "李医生", R.id.common_tv_me_see_or);
        Intent pay = nextStarted(main);
        assertEquals(WEB, pay.getComponent().getClassName());
        JsonObject order = lastOrder();
        assertEquals("108", order.get("doctorId").getAsString());
        assertEquals(0, order.get("status").getAsInt());
        assertTrue(pay.getStringExtra("url").endsWith(order.get("orderNo").getAsString()));
        // ll_change is clicked directly rather than through tap, so the pause is needed here.
        later();
        main.findViewById(R.id.ll_change).performClick();
        // Switching family opens a web page with the signed-in user's id in the URL.
        assertEquals("https://records.health-web.example/#/family?userId=1", nextStarted(main).getStringExtra("url"));
    }

    @Test
    public void myDoctorsTabOfAUserWithoutDoctorsIsEmpty() {
        signIn(2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_doctor).performClick();
        // User 2 has no doctors in the store, so the tab shows its empty message.
        find(main, "这里空空如也，没有消息");
    }

    @Test
    public void onlineConsultationOrderTakesComplaintPicturesAndAgreement() throws Exception {
        signIn(1);
        // Phone state, camera and storage are granted before the build, so the upload and submit
        // steps below are not stopped by a permission request.
        grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AddressOutActivity doctors = Robolectric.buildActivity(AddressOutActivity.class).setup().get();
        find(doctors, "赵医生");
        // An open consultation goes back to its chat, an unpaid one to its checkout page; a doctor
        // without one gets the order form.
        tap(doctors.getWindow().getDecorView(), "王医生", R.id.common_tv_me_see);
        assertEquals(CHAT, started(doctors));
        tap(doctors.getWindow().getDecorView(), "孙医生", R.id.common_tv_me_see);
        assertTrue(nextStarted(doctors).getStringExtra("url").endsWith("C10051"));
        tap(doctors.getWindow().getDecorView(), "李医生", R.id.common_tv_me_see);
        Activity form = open(nextStarted(doctors));
        // The form is filled with the resident's card number, and the complaint is typed in next.
        find(form, "321002198001010038");
        ((EditText) form.findViewById(R.id.ed_zhusu)).setText("胸闷两天");
        View submit = form.findViewById(R.id.btnDoCreateOrder);
        // A complaint alone does not enable submit; the agreement box has to be checked as well.
        assertFalse(submit.isEnabled());
        ((CheckBox) form.findViewById(R.id.chb_deal2)).setChecked(true);
        assertTrue(submit.isEnabled());
        form.findViewById(R.id.tvUpLoadPic).performClick();
        Intent picker = nextStarted(form);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ecg.jpg");
        // Writes a small real file, so that the picked URI points to something the upload can
        // read.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // Returns the picked image the way a gallery result would, with the file URI as the Intent
        // data.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> form.findViewById(R.id.imgPic).getVisibility() == View.VISIBLE);
        form.findViewById(R.id.imgPic).performClick();
        Intent viewer = nextStarted(form);
        // The upload reached the server store, and the viewer gets one image URL for the one
        // picture.
        assertEquals(1, server.store().getAsJsonArray("files").size());
        assertEquals(1, viewer.getStringArrayListExtra("image_urls").size());
        submit.performClick();
        Intent pay = nextStarted(form);
        assertEquals(WEB, pay.getComponent().getClassName());
        // Submitting creates the order for the chosen doctor and opens its checkout with the order
        // number at the end of the URL.
        assertEquals("108", lastOrder().get("doctorId").getAsString());
        assertTrue(pay.getStringExtra("url").endsWith(lastOrder().get("orderNo").getAsString()));
    }

    @Test
    public void familyDoctorHubShowsTheSignedTeam() throws Exception {
        // Removes memPost from the second member of the first team before the hub loads it.
        server.store().getAsJsonArray("familyTeams").get(0).getAsJsonObject()
                .getAsJsonArray("residentSignTeamMemberDTOs").get(1).getAsJsonObject().remove("memPost");
        MainActivity main = home();
        tap(main, "家庭医生");
        Intent hubIntent = nextStarted(main);
        // The home tile passes the signed-in resident as familyBean.
        assertEquals("张三", ((FamilyBeanItem) hubIntent.getSerializableExtra("familyBean")).getName());
        Activity hub = open(hubIntent);
        tap(hub, "签约团队");
        Activity team = open(nextStarted(hub));
        find(team, "文昌家庭医生一队");
        assertTrue(text(team).contains("陈护士"));
        assertTrue(text(team).contains("队长"));
        // A member without a post shows as 其他.
        assertTrue(text(team).contains("其他"));
    }
}
