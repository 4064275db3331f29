/*
 * Drives the order hub, the expert appointment flow and the order detail screen end to end under
 * Robolectric. Each test signs in, builds real activities, taps their views and then checks both
 * what the screens show and what the server's JSON store recorded. Navigation drains the intents
 * an activity started with started, and open rebuilds the target screen from that intent, so a
 * test moves between screens with the same extras the app passes. Views are found by their visible
 * text through find, tap and row, and confirmations go through the most recently shown dialog. The
 * tests assume the store holds the records they name, such as applications 1 to 3 and orders
 * E30001 and E30002.
 */
package com.example.lanct_unicom_health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.lanct_unicom_health.ui.activity.AppointmentFormActivity;
import com.example.lanct_unicom_health.ui.activity.AppointmentListActivity;
import com.example.lanct_unicom_health.ui.activity.AppointmentResultActivity;
import com.example.lanct_unicom_health.ui.activity.CommonBannerActivity;
import com.example.lanct_unicom_health.ui.activity.CreateFileActivity;
import com.example.lanct_unicom_health.ui.activity.DetailOrderInfoActivity;
import com.example.lanct_unicom_health.ui.activity.PhotoViewAcitiviy;
import com.example.lanct_unicom_health.ui.activity.WebviewActivity;
import com.example.lanct_unicom_health.ui.fragment.EntryDialogFragment;
import com.example.lanct_unicom_health.ui.web.BaseJsInterface;
import com.example.lanct_unicom_health.ui.web.CommonWebViewActivity;
import com.example.lanct_unicom_health.ui.web.YZLocationCommonWebActivity;
import com.example.lib_network.bean.AppointmentExpertEvent;
import com.example.lib_network.util.SPUtils;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.business.session.activity.P2PDocMessageActivity;

import java.io.File;
import java.nio.file.Files;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Orders and expert appointments, through the real screens against the backend stand-in. */
@Config(qualifiers = "h2000dp")
public class OrdersTest extends AppTest {

    /**
     * setup() takes the activity through create, start and resume, so its views exist and its
     * first requests are under way before the caller touches it.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The latest screen of this type the activity started (later ones, such as permission requests, skipped). */
    private static Intent started(Activity from, Class<?> type) {
        // A one-slot array lets the lambda hand its match back, because a lambda can only read
        // effectively final locals.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each poll drains the shadow's queue of started intents, so intents for other screens
            // ahead of the match are consumed and lost; a later call cannot find them again.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                // Implicit intents, such as a map or permission request, carry no component and
                // are skipped rather than dereferenced.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * The intent the app fired is passed on unchanged, so the new screen receives the same extras
     * (applyId, orderCode and so on) it would get on a device.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        return start(type, started(from, type));
    }

    private static String text(Activity a) {
        return screenText(a.getWindow().getDecorView());
    }

    /** The view showing exactly this text. */
    private static View find(View root, String text) {
        // Anything not VISIBLE, whether INVISIBLE or GONE, is pruned with its whole subtree, so
        // text on hidden rows or pages never matches.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact, not a substring, so a label must be given in full as it is shown.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        // The search is depth first in child order, so when several views show the same text the
        // earliest one in the layout wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the item showing this text (where its tap is handled). */
    private static void tap(Activity activity, String text) {
        // The lookup is repeated after waiting because the lambda only reports whether the view
        // exists and does not return it.
        waitFor(() -> find(activity.getWindow().getDecorView(), text) != null);
        View v = find(activity.getWindow().getDecorView(), text);
        // Labels often sit inside a clickable container, so the walk climbs from the text view to
        // the nearest ancestor that has a click listener; some ancestor must have one.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The list row showing this text. */
    private static View row(View root, String text) {
        View v = find(root, text);
        // The climb stops at the direct child of the RecyclerView, which is the whole item view,
        // so a later findViewById finds only that row's buttons and not those of a neighbouring
        // row.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static void confirm() {
        // The confirm view must belong to the dialog shown last, so this has to run right after
        // the action that opens the confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
    }

    /** The user's pause between taps (the app tells repeated taps by the wall clock). */
    private static void pause() throws InterruptedException {
        // The sleep spends 600 ms of real time, because the app judges repeated taps by the wall
        // clock and a shadowed looper's clock would not count.
        Thread.sleep(600);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private JsonObject stored(String list, String field, String value) {
        // The field is compared in its string form, so a numeric id is matched as "1"; null comes
        // back when nothing matches.
        for (com.google.gson.JsonElement e : server.store().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- the order hub ----

    private AppointmentListActivity hub() {
        // The hub is reached as a user would reach it: signed in as user 1, the me tab, the "我的订单"
        // entry, then the screen that entry started.
        signIn(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_me).performClick();
        tap(main, "我的订单");
        return open(main, AppointmentListActivity.class);
    }

    /** The list page the hub shows now. */
    private static View page(AppointmentListActivity hub) {
        ViewPager pager = hub.findViewById(R.id.view_pager);
        // Reads the view of the fragment the adapter's getItem gives for the pager's current
        // position, so the result follows whichever tab is selected.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private static void kind(AppointmentListActivity hub, int position) {
        // Tapping the filter container opens a popup whose content is a ListView; in the tests,
        // position 1 selects expert orders and position 2 selects consultation orders.
        hub.findViewById(R.id.ll_filter_container).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        // performItemClick needs a row view, so one is built from the adapter, and the position
        // also serves as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Idling the main looper runs the work the item click posted, such as reloading the list,
        // before the caller starts waiting on the new page.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void orderHubSwitchesBetweenTheThreeKinds() {
        AppointmentListActivity hub = hub();
        // The default kind shows applications, and this status text marks that its list has
        // loaded.
        waitFor(() -> screenText(page(hub)).contains("医院已取消"));
        assertEquals(s(R.string.zhuanjiazhitongche_apply), ((TextView) hub.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(text(hub).contains(s(R.string.menu_shenhe)));
        // Switching kinds must change the title and the status tabs together with the list
        // contents.
        kind(hub, 1);
        waitFor(() -> screenText(page(hub)).contains("¥800.00"));
        assertEquals(s(R.string.zhuanjiazhitongche_order), ((TextView) hub.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(text(hub).contains(s(R.string.menu_daijiuzhen)));
        kind(hub, 2);
        waitFor(() -> screenText(page(hub)).contains("钱医生"));
        assertTrue(screenText(page(hub)).contains("吴医生"));
        assertTrue(text(hub).contains(s(R.string.menu_jinxingzhong)));
    }

    @Test
    public void applicationsListByStatusAndCancelWithConfirmation() {
        AppointmentListActivity hub = hub();
        waitFor(() -> screenText(page(hub)).contains("赵医生"));
        // The 王医生 application starts pending, so it offers a cancel button.
        View first = row(page(hub), "王医生");
        assertTrue(screenText(first).contains(s(R.string.daichuli)));
        first.findViewById(R.id.tvCancel).performClick();
        confirm();
        waitFor(() -> screenText(page(hub)).contains(s(R.string.jiuzhenrenyiquxiao)));
        // The cancel reaches the server, and the stored status of application 1 becomes 3.
        assertEquals(3, stored("applyOrders", "id", "1").get("status").getAsInt());
        row(page(hub), "赵医生").findViewById(R.id.tvCheckDetail).performClick();
        // The detail button passes the application id as a string extra, here "2" for the 赵医生 row.
        assertEquals("2", started(hub, AppointmentFormActivity.class).getStringExtra("applyId"));
        ((ViewPager) hub.findViewById(R.id.view_pager)).setCurrentItem(2);
        // On the third status tab only the 赵医生 application is listed, so the tabs filter by
        // status.
        waitFor(() -> screenText(page(hub)).contains("赵医生"));
        assertFalse(screenText(page(hub)).contains("王医生"));
    }

    @Test
    public void expertOrdersOpenTheDetailAndCancel() {
        AppointmentListActivity hub = hub();
        kind(hub, 1);
        waitFor(() -> screenText(page(hub)).contains("¥300.00"));
        // The ¥300.00 row is the unpaid order E30001; pay and detail both open the detail screen,
        // keyed by order code.
        View unpaid = row(page(hub), "¥300.00");
        assertTrue(screenText(unpaid).contains(s(R.string.weifukuan)));
        unpaid.findViewById(R.id.tvPay).performClick();
        assertEquals("E30001", started(hub, DetailOrderInfoActivity.class).getStringExtra("orderCode"));
        row(page(hub), "¥800.00").findViewById(R.id.tvCheckDetail).performClick();
        assertEquals("E30002", started(hub, DetailOrderInfoActivity.class).getStringExtra("orderCode"));
        // The row view captured before the other clicks is reused here, so the cancel goes to the
        // same order.
        unpaid.findViewById(R.id.tvCancel).performClick();
        confirm();
        waitFor(() -> screenText(row(page(hub), "¥300.00")).contains(s(R.string.yiquxiao)));
        // After the confirmed cancel, E30001 shows as cancelled and its stored status is -1.
        assertEquals(-1, stored("expertOrders", "order_code", "E30001").get("status").getAsInt());
    }

    @Test
    public void consultationOrdersPayCloseAndChat() throws Exception {
        AppointmentListActivity hub = hub();
        kind(hub, 2);
        waitFor(() -> screenText(page(hub)).contains("钱医生"));
        View unpaid = row(page(hub), "钱医生");
        assertTrue(screenText(unpaid).contains("¥15.00"));
        // Paying opens a web checkout whose URL ends with the order number C10009.
        unpaid.findViewById(R.id.tv_play).performClick();
        assertTrue(started(hub, CommonWebViewActivity.class).getStringExtra("url").endsWith("C10009"));
        // The advisory button on the 吴医生 row opens the chat screen; the call only waits for that
        // intent.
        row(page(hub), "吴医生").findViewById(R.id.tv_advisory).performClick();
        started(hub, P2PDocMessageActivity.class);
        // The pauses keep the chat tap, the close tap and the dialog confirmation from being taken
        // as repeated taps.
        pause();
        unpaid.findViewById(R.id.tv_delete_order).performClick();
        pause();
        ShadowDialog.getLatestDialog().findViewById(com.example.lib_network.R.id.tv_confirm_sure).performClick();
        waitFor(() -> screenText(row(page(hub), "钱医生")).contains(s(R.string.menu_yiguanbi)));
        // Closing marks the order as closed on screen and sets its stored status to 4.
        assertEquals(4, stored("consultOrders", "orderNo", "C10009").get("status").getAsInt());
    }

    // ---- expert appointment: entry, form, stored application ----

    private static EntryDialogFragment sheet(androidx.fragment.app.FragmentManager fm) {
        // The search goes depth first through each fragment's child manager, because the sheet may
        // be nested inside a tab fragment rather than added directly to the activity.
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            EntryDialogFragment found = f instanceof EntryDialogFragment ? (EntryDialogFragment) f : sheet(f.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int pictures(View page) {
        // Counts the items in a sheet page's picture list; the test reads the page's adapter, not
        // the views on screen.
        return ((RecyclerView) page.findViewById(R.id.rvPic)).getAdapter().getItemCount();
    }

    @Test
    public void expertAppointmentEntryShowsTheSheetAndOpensTheForm() {
        signIn(1);
        // Granting location beforehand lets the entry open the sheet without stopping for a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, "专家预约");
        waitFor(() -> sheet(main.getSupportFragmentManager()) != null);
        EntryDialogFragment sheet = sheet(main.getSupportFragmentManager());
        // Opening the entry makes the server record exactly one synced user.
        assertEquals(1, server.store().getAsJsonArray("vipSyncedUsers").size());
        View view = sheet.getView();
        ViewPager pages = view.findViewById(R.id.viewpager);
        // The sheet has two pages, and both fragments must exist before their picture counts are
        // read.
        waitFor(() -> sheet.getChildFragmentManager().getFragments().size() == 2);
        assertEquals(2, pictures(sheet.getChildFragmentManager().getFragments().get(0).getView()));
        // tvRight moves the pager to the second page, which shows one picture where the first
        // shows two.
        view.findViewById(R.id.tvRight).performClick();
        assertEquals(1, pages.getCurrentItem());
        assertEquals(1, pictures(sheet.getChildFragmentManager().getFragments().get(1).getView()));
        view.findViewById(R.id.tvSero).performClick();
        assertEquals("https://records.health-web.example/#/zjyy-protocol", started(main, YZLocationCommonWebActivity.class).getStringExtra("url"));
        // Confirming the sheet starts the appointment form.
        view.findViewById(R.id.tvSure).performClick();
        started(main, CreateFileActivity.class);
    }

    private static CreateFileActivity form(ActivityController<CreateFileActivity> controller, String name) {
        // The controller is taken rather than the activity so a test can run the form through
        // further lifecycle steps; waiting on tvName confirms the profile data has arrived.
        CreateFileActivity form = controller.setup().get();
        waitFor(() -> ((TextView) form.findViewById(R.id.tvName)).getText().toString().equals(name));
        return form;
    }

    @Test
    public void appointmentFormSubmitsThroughPreviewToResult() throws Exception {
        signIn(1);
        ActivityController<CreateFileActivity> controller = Robolectric.buildActivity(CreateFileActivity.class);
        CreateFileActivity form = form(controller, "张三");
        form.findViewById(R.id.ll_change).performClick();
        // Changing the patient opens the family web page for the signed-in user's id.
        assertEquals("https://records.health-web.example/#/family?userId=1", started(form, CommonWebViewActivity.class).getStringExtra("url"));
        // The JavaScript bridge is called directly with the member JSON, as the family page would
        // call it.
        new BaseJsInterface(form, null).getFamilyInfo("{\"userId\":5,\"name\":\"张小宝\",\"relationName\":\"儿子\",\"mobile\":\"13800138001\",\"cardNo\":\"321002201501010011\"}");
        // The form picks up the chosen member only when it comes back to the foreground, so the
        // lifecycle is cycled as on return from the web page.
        controller.pause().stop().restart().start().resume();
        assertEquals("张小宝", ((TextView) form.findViewById(R.id.tvName)).getText().toString());
        form.findViewById(R.id.tvRecommend).performClick();
        // The recommend button opens the banner screen with common_type "0".
        assertEquals("0", started(form, CommonBannerActivity.class).getStringExtra("common_type"));
        // Posting the event stands for choosing a doctor on the banner screen; the form takes the
        // hospital, department and doctor from it.
        EventBus.getDefault().post(new AppointmentExpertEvent("", "扬州市", 321000, "扬州市第一人民医院", 11, "王医生", "101", "心内科", 5));
        ((TextView) form.findViewById(R.id.ed_zhusu)).setText("胸闷");
        // cb1 is the service type stored later as service_content "1".
        form.findViewById(R.id.cb1).performClick();
        form.findViewById(R.id.tvChooseDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2099, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date listener's posted work, so the chosen day reaches tvDate in
        // year-month-day form.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("2099-01-05", ((TextView) form.findViewById(R.id.tvDate)).getText().toString());

        // An 8×8 JPEG on disk serves as the picture the user picks.
        File jpeg = File.createTempFile("pick", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView pics = form.findViewById(R.id.rvDesc);
        // The upload tile starts a picker for a result; answering it with the file's URI makes the
        // form upload that file.
        pics.getChildAt(0).findViewById(R.id.tvUpLoadPic).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(jpeg)));
        // The picture list grows from one item to two once the upload finishes.
        waitFor(() -> pics.getAdapter().getItemCount() == 2);
        com.google.gson.JsonArray files = server.store().getAsJsonArray("files");
        JsonObject file = files.get(files.size() - 1).getAsJsonObject();
        // The server stored the file's bytes unchanged, compared here as Base64.
        assertEquals(java.util.Base64.getEncoder().encodeToString(Files.readAllBytes(jpeg.toPath())), file.get("data").getAsString());

        // The agreement tick enables submit; submitting goes to the preview, and confirming it
        // goes to the result screen.
        form.findViewById(R.id.chb_deal).performClick();
        form.findViewById(R.id.tvSure).performClick();
        AppointmentFormActivity preview = open(form, AppointmentFormActivity.class);
        assertTrue(text(preview).contains("王医生"));
        preview.findViewById(R.id.tvSure).performClick();
        AppointmentResultActivity result = open(preview, AppointmentResultActivity.class);
        // The new application gets id 4, following the three already held, and the stored record
        // carries every field set on the form.
        JsonObject applied = stored("applyOrders", "id", "4");
        assertEquals("2099-01-05", applied.get("visit_time").getAsString());
        assertEquals("1", applied.get("service_content").getAsString());
        assertEquals("王医生", applied.get("doctor_name").getAsString());
        assertEquals("5", applied.get("family_id").getAsString());
        assertEquals("儿子", applied.get("relation").getAsString());
        // The attached file is referenced by a URL ending in /files/ and the name the server gave
        // the upload.
        assertTrue(applied.getAsJsonArray("file_list").get(0).getAsJsonObject().get("file_url").getAsString().endsWith("/files/" + file.get("name").getAsString()));
        assertTrue(text(result).contains("A20004"));
        assertTrue(text(result).contains("专家门诊"));
        result.findViewById(R.id.tvCheck).performClick();
        // The result screen's check button opens the stored application by its new id.
        assertEquals("4", started(result, AppointmentFormActivity.class).getStringExtra("applyId"));
    }

    @Test
    public void aBookingWithoutAResultSaysItFailed() {
        AppointmentResultActivity result = Robolectric.buildActivity(AppointmentResultActivity.class).setup().get();
        // With no extras there is no booking result, so the screen reports failure.
        assertEquals("提交失败", ((TextView) result.findViewById(R.id.tvResult)).getText().toString());
    }

    @Test
    public void appointmentFormSaysWhatIsMissing() throws Exception {
        signIn(1);
        CreateFileActivity form = form(Robolectric.buildActivity(CreateFileActivity.class), "张三");
        // Submit stays disabled until the agreement is ticked.
        assertFalse(form.findViewById(R.id.tvSure).isEnabled());
        form.findViewById(R.id.chb_deal).performClick();
        form.findViewById(R.id.tvSure).performClick();
        // Each missing field is named by a toast, service type first and then the visit date.
        assertEquals(s(R.string.choose_fuwuleixing), toast());
        form.findViewById(R.id.cb2).performClick();
        // Without the pause, the second submit would count as a repeated tap.
        pause();
        form.findViewById(R.id.tvSure).performClick();
        assertEquals(s(R.string.choose_jiuzhenshijian), toast());
        // No screen starts while a field is missing.
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }

    private AppointmentFormActivity application(String id) {
        signIn(1);
        AppointmentFormActivity stored = start(AppointmentFormActivity.class, new Intent().putExtra("applyId", id));
        // The application number is "A2000" followed by the id, which only fits one-digit ids.
        waitFor(() -> text(stored).contains("A2000" + id));
        return stored;
    }

    @Test
    public void storedApplicationShowsItsPicturesAndCancels() {
        AppointmentFormActivity stored = application("1");
        // Application 1 is still being submitted, so it shows its pictures and can be cancelled.
        assertTrue(text(stored).contains(s(R.string.shenqingtijiaozhong)));
        ((RecyclerView) stored.findViewById(R.id.rvDesc)).getChildAt(0).findViewById(R.id.imgPic).performClick();
        Intent photos = started(stored, PhotoViewAcitiviy.class);
        // Tapping a picture passes every image URL as a list extra, starting with the tapped one.
        assertEquals("https://records.health-web.example/files/ecg.jpg", photos.getStringArrayListExtra("image_urls").get(0));
        // Starting the photo screen with that intent checks that it can show the list.
        start(PhotoViewAcitiviy.class, photos);
        stored.findViewById(R.id.tvSure).performClick();
        confirm();
        // The cancel is confirmed in one dialog, and a second dialog then offers to book again,
        // which starts the form.
        waitFor(() -> text(stored).contains(s(R.string.you_have_cancel_apply)));
        // The cancellation is stored in the application's cancel field as "1".
        assertEquals("1", stored("applyOrders", "id", "1").get("cancel").getAsString());
        confirm();
        started(stored, CreateFileActivity.class);
    }

    @Test
    public void storedApplicationLeadsToItsOrderOrToBookingAgain() {
        AppointmentFormActivity accepted = application("2");
        // An accepted application's button reads as checking the order and opens the linked order
        // E30001.
        assertEquals(s(R.string.check_order), ((TextView) accepted.findViewById(R.id.tvSure)).getText().toString());
        accepted.findViewById(R.id.tvSure).performClick();
        assertEquals("E30001", started(accepted, DetailOrderInfoActivity.class).getStringExtra("orderCode"));
        AppointmentFormActivity closed = application("3");
        closed.findViewById(R.id.tvSure).performClick();
        // Booking again from the closed application 3 starts both the form and the main screen.
        Intent booking = started(closed, CreateFileActivity.class);
        started(closed, MainActivity.class);
        CreateFileActivity again = form(Robolectric.buildActivity(CreateFileActivity.class, booking), "张三");
        // The form built from that intent is filled from the old application, with the same
        // service type and complaint.
        assertTrue(((android.widget.CheckBox) again.findViewById(R.id.cb2)).isChecked());
        assertEquals("腰痛", ((TextView) again.findViewById(R.id.ed_zhusu)).getText().toString());
    }

    // ---- order detail ----

    private DetailOrderInfoActivity detail() {
        signIn(1);
        // Order E30001 loads with 赵医生 as its doctor.
        DetailOrderInfoActivity detail = start(DetailOrderInfoActivity.class, new Intent().putExtra("orderCode", "E30001"));
        waitFor(() -> text(detail).contains("赵医生"));
        return detail;
    }

    @Test
    public void orderDetailPayNeedsSignatureAndAgreementThenOpensCheckout() {
        DetailOrderInfoActivity detail = detail();
        View pay = detail.findViewById(R.id.tvPay);
        // The pay button's label ends with the amount.
        assertTrue(((TextView) pay).getText().toString().endsWith("¥300.00"));
        // Without a stored signature, paying first asks to sign and then opens the signing page in
        // a web view.
        pay.performClick();
        confirm();
        started(detail, WebviewActivity.class);
        // A stored signature URL lets payment go on, but the authorisation box must also be
        // ticked.
        SPUtils.put("SP_SIGNATURE", "https://records.health-web.example/files/sign1.png");
        pay.performClick();
        assertEquals(s(R.string.agree_shouquan), toast());
        detail.findViewById(R.id.chb_deal1).performClick();
        pay.performClick();
        // The checkout URL carries orderType=2 and the order code.
        assertEquals("https://records.health-web.example/#/checkout?orderType=2&orderId=E30001",
                started(detail, CommonWebViewActivity.class).getStringExtra("url"));
        // The signature URL is saved on the order before checkout.
        assertEquals("https://records.health-web.example/files/sign1.png", stored("expertOrders", "order_code", "E30001").get("signature").getAsString());
        // The "paySuccess" event closes the detail screen.
        EventBus.getDefault().post("paySuccess");
        assertTrue(detail.isFinishing());
    }

    @Test
    public void orderDetailNavigatesToTheHospitalAndCancels() {
        DetailOrderInfoActivity detail = detail();
        detail.findViewById(R.id.tvDaoHang).performClick();
        // The navigation popup offers map apps, and choosing this one fires an implicit view
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvGaoDe).performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The route URI starts with the hospital's destination latitude and longitude.
        assertTrue(map.getDataString().startsWith("amapuri://route/plan/?dlat=32.3942&dlon=119.4129"));
        detail.findViewById(R.id.tvCancel).performClick();
        confirm();
        waitFor(detail::isFinishing);
        // A confirmed cancel closes the screen, and the order's stored pay_status becomes -1.
        assertEquals(-1, stored("expertOrders", "order_code", "E30001").get("pay_status").getAsInt());
    }
}
