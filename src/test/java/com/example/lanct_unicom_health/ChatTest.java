/*
 * Robolectric tests drive the doctor-chat screens end to end against the test server's JSON store.
 * They sign a user in and open a chat through the IM UI kit or a web page's JavaScript bridge.
 * MsgService feeds in messages, cards and notifications, and each test then checks the screen
 * text, the next activity started and what was written back to the store. Most tests first edit
 * the seeded store to set an order state, then pause and resume the chat so it reloads. Every chat
 * opened through open is torn down after its test.
 */
package com.example.lanct_unicom_health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.lanct_unicom_health.ui.web.BaseJsInterface;
import com.example.lanct_unicom_health.ui.web.CommonWebViewActivity;
import com.example.lib_network.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.AddDrugActivity;
import com.netease.nim.uikit.business.session.activity.P2PDocMessageActivity;
import com.netease.nim.uikit.business.session.activity.P2PPreMessageActivity;
import com.netease.nim.uikit.business.session.activity.SearchDrugActivity;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Chat with doctors: opening a chat, its consultation state, cards, drugs for the patient, typing notice. */
public class ChatTest extends AppTest {
    /**
     * Calling onCreate on this application again reruns the app's startup work inside a test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by open and emptied of meaning by closeChats; controllers built directly with
     * Robolectric are not added here.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Gathers all text under the window's decor view, so assertions can match substrings anywhere
     * on the screen.
     */
    private static String text(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
    }

    /** The seeded consultation of user 1 with doctor101. */
    private JsonObject order() {
        // Finds the consultation by order number and returns the store's own element, so
        // addProperty or remove on the result changes what later requests see, as the tests rely
        // on.
        for (JsonElement e : server.store().getAsJsonArray("consultOrders")) {
            if (e.getAsJsonObject().get("orderNo").getAsString().equals("C10001")) {
                return e.getAsJsonObject();
            }
        }
        // Reached only when the order has been taken out of the store, as
        // consultAgainWithoutAnOrderOpensNothing does.
        return null;
    }

    /** User 1 signed in, and the app started as after consent (IM and cards set up). */
    private void start() {
        // Signing in first means the rerun startup below sees a signed-in user.
        signIn(1);
        app.onCreate();
    }

    /** A chat screen, destroyed after the test so that its IM and event observers go. */
    private <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // setup runs the screen through create, start, resume and visible before the test touches
        // it.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller;
    }

    /**
     * Pause, stop, destroy follows the real lifecycle order, so each screen's teardown code runs
     * as on a device.
     */
    @After
    public void closeChats() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * 600_000 ms is ten minutes; the pattern matches the endTime strings the server stores. For
     * example, at 09:00:00 the result is the same day at 09:10:00.
     */
    private static String inTenMinutes() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 600_000));
    }

    private ActivityController<P2PDocMessageActivity> openDocChat() {
        // A bare activity gives startP2PSession a context to start from; the intent it fires is
        // then captured and built as the real chat.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The last argument is the name shown for the doctor; the third is left null.
        NimUIKit.startP2PSession(host, "doctor101", null, "王医生");
        return open(P2PDocMessageActivity.class, nextStarted(host));
    }

    private static MessageFragment messages(P2PDocMessageActivity chat) {
        // Assumes the chat's first fragment is its message list.
        return (MessageFragment) chat.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Covers the path from the doctor tab: a message that arrives before the chat opens still
     * shows, and a typed message shows beside the doctor's next reply.
     */
    @Test
    public void openChatFromMyDoctorsAndSend() {
        signIn(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_doctor).performClick();
        waitFor(() -> text(main).contains("王医生"));
        // Received while no chat is open, so it must come back from history when the chat loads.
        MsgService.receive("doctor101", "您好，请描述一下症状");
        main.findViewById(R.id.common_tv_me_see_blue).performClick();
        Intent intent = nextStarted(main);
        assertEquals(P2PDocMessageActivity.class.getName(), intent.getComponent().getClassName());
        P2PDocMessageActivity chat = open(P2PDocMessageActivity.class, intent).get();
        waitFor(() -> text(chat).contains("等待医生接诊"));
        assertTrue(text(chat).contains("医生：王医生"));
        assertTrue(text(chat).contains("您好，请描述一下症状"));
        // Children are taken by position: index 1 is the input box and index 2 the send button.
        ViewGroup bar = (ViewGroup) messages(chat).textMessageLayout;
        ((EditText) bar.getChildAt(1)).setText("头疼两天了");
        bar.getChildAt(2).performClick();
        MsgService.receive("doctor101", "有发热吗");
        // Waiting for the doctor's reply also gives the sent text time to appear before it is
        // checked.
        waitFor(() -> text(chat).contains("有发热吗"));
        assertTrue(text(chat).contains("头疼两天了"));
    }

    /**
     * The banner is rebuilt from the order's status each time the screen resumes, so each edit is
     * followed by pause and resume.
     */
    @Test
    public void docChatBannerFollowsTheOrder() {
        start();
        ActivityController<P2PDocMessageActivity> controller = openDocChat();
        P2PDocMessageActivity chat = controller.get();
        waitFor(() -> text(chat).contains("等待医生接诊"));
        assertEquals(View.VISIBLE, messages(chat).textMessageLayout.getVisibility());
        // Status 0 is expected to show the pay-first banner.
        order().addProperty("status", 0);
        controller.pause().resume();
        waitFor(() -> text(chat).contains("待支付，支付后医生开始接诊"));
        order().addProperty("status", 2);
        // Status 2 with an end ten minutes ahead is expected to show the in-progress banner with a
        // countdown.
        order().addProperty("endTime", inTenMinutes());
        controller.pause().resume();
        waitFor(() -> text(chat).contains("后问诊结束"));
        assertTrue(text(chat).contains("问诊中"));
        // Advances main-looper time eleven minutes, one past endTime's lead, so delayed tasks due
        // by then run and the ended banner can appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        waitFor(() -> text(chat).contains("本次问诊已结束"));
        assertTrue(text(chat).contains("再次咨询"));
        // Once ended, the input bar is hidden as well as the banner changing.
        assertEquals(View.GONE, messages(chat).textMessageLayout.getVisibility());
    }

    /**
     * The patient ends the consultation through a confirm dialog; the order must move to status 3
     * and the chat must close and return to the main screen.
     */
    @Test
    public void endConsultationLeadsToMain() {
        start();
        P2PDocMessageActivity chat = openDocChat().get();
        waitFor(() -> messages(chat).tv_patient_end.getVisibility() == View.VISIBLE);
        messages(chat).tv_patient_end.performClick();
        // Clicks the confirm button of the most recent dialog.
        ShadowDialog.getLatestDialog().findViewById(com.netease.nim.uikit.R.id.tv_queding).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(chat).getComponent().getClassName());
        assertEquals(3, order().get("status").getAsInt());
        assertTrue(chat.isFinishing());
    }

    @Test
    public void consultAgainOpensTheCheckout() {
        // Set before the app starts, so the chat opens on an already ended order.
        order().addProperty("status", 3);
        start();
        P2PDocMessageActivity chat = openDocChat().get();
        waitFor(() -> text(chat).contains("本次问诊已结束"));
        // The consult-again entry of the ended banner.
        chat.findViewById(com.netease.nim.uikit.R.id.rl_add_my_case).performClick();
        Intent checkout = nextStarted(chat);
        assertEquals(CommonWebViewActivity.class.getName(), checkout.getComponent().getClassName());
        JsonArray orders = server.store().getAsJsonArray("consultOrders");
        // The server appends the new order, so it is the last array element; status 0 means it
        // still awaits payment.
        JsonObject created = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals(0, created.get("status").getAsInt());
        assertEquals("doctor101", created.get("doctorAccId").getAsString());
        // The checkout page address ends with the new order's number.
        assertTrue(checkout.getStringExtra("url").endsWith(created.get("orderNo").getAsString()));
    }

    @Test
    public void consultAgainWithoutAnOrderOpensNothing() {
        // Removes the seeded order itself, so the chat finds none.
        server.store().getAsJsonArray("consultOrders").remove(order());
        start();
        P2PDocMessageActivity chat = openDocChat().get();
        waitFor(() -> text(chat).contains("再次咨询"));
        chat.findViewById(com.netease.nim.uikit.R.id.rl_add_my_case).performClick();
        // Without an order, the tap starts no activity.
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    /** The doctor sends a card; its row, once on screen. */
    private static View receiveCard(P2PDocMessageActivity chat, int type, String data) {
        // Wraps the data as the type/data JSON the chat parses; data is inserted unquoted, so it
        // must itself be valid JSON.
        MsgService.receiveCustom("doctor101", "{\"type\":" + type + ",\"data\":" + data + "}");
        // The fragment's first child is taken as the message list.
        RecyclerView list = (RecyclerView) ((ViewGroup) messages(chat).getView()).getChildAt(0);
        // A one-element array lets the lambda below hand the found row back.
        View[] row = new View[1];
        // Waits until the last adapter position has a laid-out row; with 5 messages that is
        // position 4.
        waitFor(() -> (row[0] = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1)) != null);
        return row[0];
    }

    /**
     * Sends each card type in turn and checks that its row shows its fields and that tapping it
     * opens what its data names.
     */
    @Test
    public void cardsShowAndOpenWhatTheySay() {
        start();
        P2PDocMessageActivity chat = openDocChat().get();
        View card = receiveCard(chat, 304, "{\"patientName\":\"张三\",\"patientSex\":\"男\",\"patientAge\":\"46\",\"storeName\":\"扬州大药房\","
                + "\"appeal\":\"咳嗽三天\",\"drugList\":[{\"count\":2,\"commonName\":\"阿莫西林胶囊\",\"specName\":\"0.25g*24粒\"}]}");
        // The header joins the separate name, sex and age fields.
        assertTrue(screenText(card).contains("问诊卡（张三 男 46岁）"));
        assertTrue(screenText(card).contains("阿莫西林胶囊"));
        card = receiveCard(chat, 306, "{\"doctorName\":\"王医生\",\"doctorOfficer\":\"主任医师\",\"departmentName\":\"全科\",\"hospitalName\":\"扬州市第一人民医院\"}");
        assertTrue(screenText(card).contains("全科 · 扬州市第一人民医院"));
        card = receiveCard(chat, 300, "{\"patientName\":\"张三\",\"conclusion\":\"上呼吸道感染\",\"prescriptionData\":\"2026-12-05\","
                + "\"medications\":[{\"name\":\"阿莫西林胶囊\",\"spec\":\"0.25g*24粒\",\"num\":\"2\"}],\"doctorUrl\":\"https://records.health-web.example/rx/1\"}");
        assertTrue(screenText(card).contains("上呼吸道感染"));
        card.performClick();
        Intent page = nextStarted(chat);
        assertEquals("https://records.health-web.example/rx/1", page.getStringExtra("url"));
        // The prescription card opens the in-app page with its doctorUrl and a type extra of 103.
        assertEquals(103, page.getIntExtra("type", 0));
        card = receiveCard(chat, 5300, "{\"time\":\"2026-12-06\",\"patientName\":\"张三\",\"num\":\"1\",\"url\":\"https://records.health-web.example/erx/2\","
                + "\"drugs\":[{\"name\":\"布洛芬缓释胶囊\",\"spec\":\"0.3g*20粒\",\"num\":\"1\"}]}");
        assertTrue(screenText(card).contains("2026-12-06"));
        card.findViewById(com.netease.nim.uikit.R.id.tv_detail).performClick();
        assertEquals("https://records.health-web.example/erx/2", nextStarted(chat).getStringExtra("url"));
        card = receiveCard(chat, 303, "{\"content\":\"满意度调查\",\"linkUrl\":\"https://records.health-web.example/survey\"}");
        card.findViewById(com.netease.nim.uikit.R.id.ll_p).performClick();
        Intent survey = nextStarted(chat);
        // A survey card with linkUrl opens the address in an outside viewer through ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, survey.getAction());
        assertEquals("https://records.health-web.example/survey", survey.getDataString());
        card = receiveCard(chat, 303, "{\"content\":\"满意度调查\"}");
        card.findViewById(com.netease.nim.uikit.R.id.ll_p).performClick();
        // The same card without linkUrl starts nothing when tapped.
        assertNull(shadowOf(chat).getNextStartedActivity());
        card = receiveCard(chat, 301, "{\"title\":\"请评价本次服务\"}");
        card.findViewById(com.netease.nim.uikit.R.id.ll_two).performClick();
        TextView chosen = card.findViewById(com.netease.nim.uikit.R.id.tv_two);
        TextView other = card.findViewById(com.netease.nim.uikit.R.id.tv_one);
        // Picking the second option must colour it differently from the first.
        assertTrue(chosen.getCurrentTextColor() != other.getCurrentTextColor());
        card = receiveCard(chat, 305, "{\"id\":\"L1\",\"appeal\":\"需要退烧药\",\"drugList\":[{\"commonName\":\"布洛芬缓释胶囊\",\"specName\":\"0.3g*20粒\",\"count\":1}]}");
        assertTrue(screenText(card).contains("需要退烧药"));
        card.findViewById(com.netease.nim.uikit.R.id.llparent).performClick();
        Activity drugs = Robolectric.buildActivity(AddDrugActivity.class, nextStarted(chat)).setup().get();
        // The drug-request card opens the patient's drug list, which loads from the store.
        waitFor(() -> text(drugs).contains("维生素C泡腾片"));
    }

    @Test
    public void authorizeCardGrantsTheDoctorRecords() {
        start();
        P2PDocMessageActivity chat = openDocChat().get();
        View card = receiveCard(chat, 302, "{\"title\":\"健康档案授权\",\"msg\":\"医生申请查看您的健康档案，\",\"subContent\":\"是否同意？\"}");
        // The card joins msg and subContent into one sentence.
        assertTrue(screenText(card).contains("医生申请查看您的健康档案，是否同意？"));
        card.findViewById(com.netease.nim.uikit.R.id.tvCheckMore).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.netease.nim.uikit.R.id.tv_queding).performClick();
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming stores a grant for this doctor with authorize set to 1.
        JsonObject grant = server.store().getAsJsonArray("healthAuthorizations").get(0).getAsJsonObject();
        assertEquals("doctor101", grant.get("doctorAccId").getAsString());
        assertEquals(1, grant.get("authorize").getAsInt());
    }

    @Test
    public void typingNoticeShows() {
        start();
        openDocChat();
        Map<String, Object> payload = new HashMap<>();
        payload.put("IM_MESSAGE_TYPE", "MY_PRESCRIPTION");
        // A custom notification whose payload carries IM_MESSAGE_TYPE is expected to show the
        // typing toast.
        MsgService.receiveNotification(new CustomNotification("doctor101", SessionTypeEnum.P2P, "{\"id\":1}", payload));
        waitFor(() -> "对方正在输入...".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void preConsultationFollowsItsStateAndOpensTheCloudPharmacy() throws Exception {
        // Sets the first drug consultation to in progress before startup so the pre-consultation
        // chat opens on it.
        JsonObject consult = server.store().getAsJsonArray("drugConsults").get(0).getAsJsonObject();
        consult.addProperty("status", 2);
        consult.addProperty("endTime", inTenMinutes());
        start();
        // The address the ended pre-consultation's entry is expected to open, kept in shared
        // preferences.
        SPUtils.put("SP_CLOUD_DRUG", "https://records.health-web.example/#/cloud-drug");
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class,
                new Intent().putExtra("url", "https://records.health-web.example/#/doctor")).setup().get();
        // Fetches the object the page reaches as javaHandler and calls it directly, as the page's
        // script would.
        BaseJsInterface page = (BaseJsInterface) shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("javaHandler");
        page.goPrescriptionConsultPage("{\"accId\":\"doctor101\",\"doctorId\":\"101\",\"hospitalId\":\"11\"}");
        // The bridge call must start the pre-consultation chat for the doctor named in the JSON.
        Intent intent = nextStarted(web);
        assertEquals(P2PPreMessageActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<P2PPreMessageActivity> controller = open(P2PPreMessageActivity.class, intent);
        P2PPreMessageActivity chat = controller.get();
        waitFor(() -> text(chat).contains("后问诊结束"));
        assertTrue(text(chat).contains("问诊中"));
        consult.addProperty("status", 3);
        controller.pause().resume();
        waitFor(() -> text(chat).contains("本次问诊已结束"));
        Thread.sleep(600); // a pause, as a user's, so the tap is not taken for a repeat of the page's call
        chat.findViewById(com.netease.nim.uikit.R.id.rl_pre_case).performClick();
        assertEquals("https://records.health-web.example/#/cloud-drug", nextStarted(chat).getStringExtra("url"));
    }

    /**
     * Waits until the given adapter position is laid out in the list and returns its row.
     */
    private static View row(Activity activity, int list, int position) {
        RecyclerView rv = activity.findViewById(list);
        View[] row = new View[1];
        waitFor(() -> (row[0] = rv.getLayoutManager().findViewByPosition(position)) != null);
        return row[0];
    }

    /**
     * Finds the patient's drug by medicineId; null once it has been deleted from the store.
     */
    private JsonObject patientDrug(String medicineId) {
        for (JsonElement e : server.store().getAsJsonArray("patientMedicines")) {
            if (e.getAsJsonObject().get("medicineId").getAsString().equals(medicineId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Adds drugs from the patient's list and from a paged search, then deletes one from the
     * selected-drug popup; each step is checked both on screen and in the store.
     */
    @Test
    public void searchAndAddDrugsForThePatient() {
        start();
        P2PDocMessageActivity chat = openDocChat().get();
        waitFor(() -> messages(chat).imgAdd.getVisibility() == View.VISIBLE);
        messages(chat).imgAdd.performClick();
        Activity list = Robolectric.buildActivity(AddDrugActivity.class, nextStarted(chat)).setup().get();
        waitFor(() -> text(list).contains("维生素C泡腾片"));
        row(list, com.netease.nim.uikit.R.id.rvDrug, 0).findViewById(com.netease.nim.uikit.R.id.imgAdd).performClick();
        // The plus button on the first row raises that drug's stored count to 3.
        waitFor(() -> patientDrug("M3").get("count").getAsInt() == 3);
        list.findViewById(com.netease.nim.uikit.R.id.tvAdd).performClick();
        Activity search = Robolectric.buildActivity(SearchDrugActivity.class, nextStarted(list)).setup().get();
        TextView check = search.findViewById(com.netease.nim.uikit.R.id.tvCheck);
        waitFor(() -> check.getText().toString().contains("已选1种"));
        // Twenty extra drugs of the same store, all matching the search word, so the first page is
        // full.
        for (int i = 0; i < 20; i++) {
            JsonObject more = new JsonObject();
            more.addProperty("id", "X" + i);
            more.addProperty("storeId", "S1");
            more.addProperty("commonName", "胶囊" + i);
            server.store().getAsJsonArray("storeMedicines").add(more);
        }
        ((EditText) search.findViewById(com.netease.nim.uikit.R.id.etSearch)).setText("胶囊");
        RecyclerView results = search.findViewById(com.netease.nim.uikit.R.id.rvDrug);
        // The first page holds 20 results.
        waitFor(() -> results.getAdapter().getItemCount() == 20);
        // The list must sit at its end for the pull-up below to load more.
        results.scrollToPosition(19);
        row(search, com.netease.nim.uikit.R.id.rvDrug, 19);
        View refresh = search.findViewById(com.netease.nim.uikit.R.id.rlRefresh);
        // A synthetic drag from y=400 up to y=100, a 300-pixel swipe at the list's end, asks for
        // the next page; the total must grow to 22.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
        waitFor(() -> results.getAdapter().getItemCount() == 22);
        results.scrollToPosition(0);
        // Selects the first result and adds it, which takes the count to two kinds and stores M1
        // with count 1.
        row(search, com.netease.nim.uikit.R.id.rvDrug, 0).performClick();
        search.findViewById(com.netease.nim.uikit.R.id.tvAdd).performClick();
        waitFor(() -> check.getText().toString().contains("已选2种"));
        assertEquals(1, patientDrug("M1").get("count").getAsInt());
        check.performClick();
        // The popup opened from the selected-count text.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        RecyclerView selected = popup.getContentView().findViewById(R.id.rvSelectDrug);
        waitFor(() -> selected.getLayoutManager().findViewByPosition(1) != null);
        assertTrue(screenText(selected).contains("商品名：力度伸"));
        // Deletes the first selected drug and confirms; the count drops back to one and M3 leaves
        // the store.
        selected.getLayoutManager().findViewByPosition(0).findViewById(com.netease.nim.uikit.R.id.tvDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.example.lib_network.R.id.tv_confirm_sure).performClick();
        waitFor(() -> check.getText().toString().contains("已选1种"));
        assertEquals(null, patientDrug("M3"));
    }
}
