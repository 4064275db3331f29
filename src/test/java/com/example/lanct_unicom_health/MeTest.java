/*
 * Robolectric tests that drive the Me tab and the screens it opens, then check both the visible
 * text and the records the `server` store holds afterwards. `meTab` builds `MainActivity` and
 * switches to the Me tab. `tap` and `find` locate a label in the view tree and click the nearest
 * clickable ancestor. `open` checks that an intent targets the expected activity and then builds
 * that activity from it. `stored` reads a field back from the store, so each test can confirm what
 * the app actually sent. Most tests call `signIn(1)` first, because the menu rows behave
 * differently when there is no token.
 */
package com.example.lanct_unicom_health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;


import com.example.lanct_unicom_health.ui.activity.AboutUsActivity;
import com.example.lanct_unicom_health.ui.activity.AlvovanBottomSeverActivity;
import com.example.lanct_unicom_health.ui.activity.CenterActivity;
import com.example.lanct_unicom_health.ui.activity.ChooseLanguageActivity;
import com.example.lanct_unicom_health.ui.activity.LoginAndRegisterActivity;
import com.example.lanct_unicom_health.ui.activity.ReceiveBenefitsActivity;
import com.example.lanct_unicom_health.ui.activity.UpdateDialogActivity;
import com.example.lanct_unicom_health.ui.web.CommonWebViewActivity;
import com.example.lanct_unicom_health.util.PickPhotoUtil;
import com.example.lib_network.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.io.FileOutputStream;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Me tab, personal info, about and updates, PLUS membership and the package payment sheet, against the backend stand-in. */
public class MeTest extends AppTest {
    /**
     * Waits until the language row's text is on screen, so later taps find the tab's menu already
     * laid out.
     */
    private MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_me).performClick();
        waitFor(() -> text(main).contains("选择语言"));
        return main;
    }

    private static String text(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
    }

    /** Taps the row or control that shows the text. */
    private static void tap(Activity activity, String label) {
        // The label must be on screen: `find` returns null otherwise, and the loop below would
        // then throw.
        View view = find(activity.getWindow().getDecorView(), label);
        // A label is often a plain TextView inside a clickable row, so climb parents until one has
        // a click listener and click that instead.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The first view that shows the label, or is of the class. */
    private static View find(View view, Object label) {
        // A `Class` argument matches by type (used for the NumberPicker inside a dialog); any
        // other argument must equal a TextView's text exactly. The search is depth-first,
        // pre-order, and the first match wins.
        if (label instanceof Class ? ((Class<?>) label).isInstance(view)
                : view instanceof TextView && ((TextView) view).getText().toString().equals(label)) {
            return view;
        }
        // The `instanceof` test sits in the loop condition, so leaf views skip the loop and the
        // method returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends Activity> T open(Class<T> type, Intent started) {
        // Failing on the component name first gives a clear mismatch, rather than silently
        // building the wrong screen.
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /**
     * Reads element `index` of the named array in the store; a missing field yields "", which lets
     * a test assert that a value was sent empty.
     */
    private String stored(String list, int index, String field) {
        JsonObject o = server.store().getAsJsonArray(list).get(index).getAsJsonObject();
        return o.has(field) ? o.get(field).getAsString() : "";
    }

    @Test
    public void meTabMenuOpensItsScreensAndAsksSignInWhenSignedOut() {
        signIn(1);
        MainActivity main = meTab();
        // The signed-in user's name must appear on the tab.
        assertTrue(text(main).contains("张三"));
        tap(main, "选择语言");
        assertEquals(ChooseLanguageActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // Clearing the token makes the app treat the user as signed out, so the next menu row
        // starts the login screen instead of its own screen.
        SPUtils.put("token", "");
        tap(main, "关于我们");
        assertEquals(LoginAndRegisterActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void personalInfoSavesHeightAndAvatar() throws Exception {
        // Dropping the first user's weight sets up the check below that an unset weight is saved
        // as empty.
        server.store().getAsJsonArray("users").get(0).getAsJsonObject().remove("weight");
        signIn(1);
        MainActivity main = meTab();
        tap(main, "个人信息");
        CenterActivity center = open(CenterActivity.class, nextStarted(main));
        assertTrue(text(center).contains("321002198001010038"));
        tap(center, "身高");
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) find(picker.getWindow().getDecorView(), NumberPicker.class)).setValue(75);
        picker.findViewById(R.id.tv_finish).performClick();
        // The save is asynchronous, so wait until the store holds the new stature before checking
        // the screen.
        waitFor(() -> "175 cm".equals(stored("users", 0, "stature")));
        assertTrue(text(center).contains("175 cm"));
        // A weight never set is sent empty, not as the screen's placeholder.
        assertEquals("", stored("users", 0, "weight"));

        tap(center, "头像");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_carmea).performClick();
        // The first time, the app explains and asks for the camera; the user grants it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_queding).performClick();
        String[] camera = {android.Manifest.permission.CAMERA};
        // The first camera tap must request exactly the CAMERA permission.
        assertEquals(camera[0], shadowOf(center).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
        // The shadow does not deliver permission results by itself, so the callback is invoked
        // directly; grant result 0 is `PackageManager.PERMISSION_GRANTED`.
        center.onRequestPermissionsResult(shadowOf(center).getLastRequestedPermission().requestCode, camera, new int[]{0});
        Intent shot = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // Writes a real 8×8 JPEG at `PickPhotoUtil.imagePath`, where the capture intent's output
        // is read, so the result handler finds a decodable image.
        try (FileOutputStream out = new FileOutputStream(PickPhotoUtil.imagePath)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(center).receiveResult(shot, Activity.RESULT_OK, null);
        // The header preference is set only after the upload completes. Its value must equal the
        // avatar the store saved and must point under "/files/".
        waitFor(() -> !SPUtils.getString("user_account_header").isEmpty());
        assertEquals(stored("users", 0, "avatar"), SPUtils.getString("user_account_header"));
        assertTrue(SPUtils.getString("user_account_header").contains("/files/"));
    }

    @Test
    public void aboutShowsVersionClearsCacheAndOpensPages() {
        signIn(1);
        MainActivity main = meTab();
        tap(main, "关于我们");
        AboutUsActivity about = open(AboutUsActivity.class, nextStarted(main));
        waitFor(() -> text(about).contains("V1.0"));
        // Reads the clear-cache row's label from the view instead of hard-coding it, then taps
        // that row.
        tap(about, ((TextView) about.findViewById(R.id.me_clear_c_left)).getText().toString());
        // After clearing, the cache size must read "0M".
        assertTrue(text(about).contains("0M"));
        about.findViewById(R.id.rl_about_rule).performClick();
        Intent page = nextStarted(about);
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The agreement row opens the common web view with the agreement page URL.
        assertEquals("https://records.health-web.example/#/agreement", page.getStringExtra("url"));
        about.findViewById(R.id.rl_call_phone).performClick();
        Intent dial = nextStarted(about);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:055501000000", dial.getDataString());
        about.findViewById(R.id.rl_about_update).performClick();
        // `String.valueOf` turns a missing toast into "null", so the wait keeps polling until the
        // no-newer-version toast appears.
        waitFor(() -> "已是最新版本".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** The update screen the app opens on start when the server has a newer version. */
    private UpdateDialogActivity updateOnStart(String forced) {
        // Raises the served version to 2 and sets a change log and the forced flag. A freshly
        // built `MainActivity` then opens `UpdateDialogActivity` by itself on start.
        JsonObject latest = server.store().getAsJsonObject("version");
        latest.addProperty("versionCode", 2);
        latest.add("changeLogs", JsonParser.parseString("[\"新增PLUS会员\"]"));
        latest.addProperty("isForced", forced);
        signIn(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UpdateDialogActivity update = open(UpdateDialogActivity.class, nextStarted(main));
        assertTrue(text(update).contains("新增PLUS会员"));
        return update;
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() {
        UpdateDialogActivity update = updateOnStart("0");
        Application app = RuntimeEnvironment.getApplication();
        // Granting storage access up front lets the download begin without a permission prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(update, "立即更新");
        // Tapping update closes the dialog screen; the download then continues without it.
        assertTrue(update.isFinishing());
        // The system starts the served downloader's service that the app asked for.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
        // A one-element array lets the lambda hand the matching intent back out.
        Intent[] install = new Intent[1];
        waitFor(() -> {
            // The downloader hands its progress to the main thread with a short delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals((install[0] = next).getAction());
        });
        // The installer intent carries the APK MIME type and a content URI from the app's
        // FileProvider authority.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.example.lanct_unicom_health.fileProvider", install[0].getData().getAuthority());
    }

    @Test
    public void forcedUpdateCannotBeDismissed() {
        UpdateDialogActivity update = updateOnStart("1");
        // A forced update ("1") hides the cancel button.
        assertEquals(View.GONE, update.findViewById(R.id.update_cancel).getVisibility());
        // A full back press, down then up, must leave the screen open.
        update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(update.isFinishing());
    }

    @Test
    public void benefitsAreClaimedFromTheMeTabAfterAPurchase() {
        signIn(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView tip = main.findViewById(R.id.tvTip);
        // Waits for the non-member tip first, so the member record added next is a real change.
        waitFor(() -> tip.getText().toString().startsWith("开通会员"));
        // The user buys PLUS on a web page; the checkout makes him a member with an award.
        server.store().getAsJsonArray("vipUsers").add(JsonParser.parseString(
                "{\"user_id\": \"1\", \"valid_end_time\": \"2099-12-31\", \"awards\": [\"免费问诊一次\"]}"));
        // Switching to the Me tab reloads membership; the tip then changes to the validity text.
        main.findViewById(R.id.tab_me).performClick();
        waitFor(() -> tip.getText().toString().equals("有效期至2099-12-31"));
        View claim = main.findViewById(R.id.llTips);
        // The claim entry stays hidden until the refresh event below arrives.
        assertEquals(View.GONE, claim.getVisibility());
        // What the web bridge posts after a PLUS purchase.
        EventBus.getDefault().post("refreshVip");
        waitFor(() -> claim.getVisibility() == View.VISIBLE);
        claim.performClick();
        ReceiveBenefitsActivity benefits = open(ReceiveBenefitsActivity.class, nextStarted(main));
        // The benefits screen loads a list of regions. Tapping one claims the award, shows the
        // success toast, finishes the screen and stores area id "32".
        waitFor(() -> text(benefits).contains("江苏省"));
        tap(benefits, "江苏省");
        waitFor(benefits::isFinishing);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals("32", stored("vipAwardDraws", 0, "area_id"));
        // Once the award is drawn, the claim entry hides again.
        waitFor(() -> claim.getVisibility() == View.GONE);
    }

    @Test
    public void plusIsDescribedAndOrderedForTheCheckoutPage() {
        signIn(1);
        MainActivity main = meTab();
        waitFor(() -> ((TextView) main.findViewById(R.id.tvTip)).getText().toString().startsWith("开通会员"));
        // The code keeps the PLUS card (clVip) hidden; its buttons are wired as they are.
        main.findViewById(R.id.imgYinSi).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View desc = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) desc.findViewById(R.id.rvPic)).getAdapter().getItemCount());
        desc.findViewById(R.id.tvOpen).performClick();
        // The description popup's open button replaces it with the payment popup, which shows the
        // price.
        View pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("¥99.0", ((TextView) pay.findViewById(R.id.tvPrice)).getText().toString());
        pay.findViewById(R.id.tvOpen).performClick();
        Intent checkout = nextStarted(main);
        assertEquals(CommonWebViewActivity.class.getName(), checkout.getComponent().getClassName());
        // Checkout opens with order type 2 and the new order id, while the store still marks that
        // order unpaid.
        assertEquals("https://pay.health-web.example/#/checkout?orderType=2&orderId=V10001", checkout.getStringExtra("url"));
        assertEquals("unpaid", stored("vipOrders", 0, "status"));
    }

    @Test
    public void packageSheetOrdersTheChosenPackageAndOpensCheckout() {
        signIn(1);
        // What the web bridge's getDialogPayData hands over: the packages the page offers.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlvovanBottomSeverActivity.class).putExtra("pay_data_list",
                "{\"type\": \"0\", \"data\": " + server.store().get("goods") + "}");
        AlvovanBottomSeverActivity sheet = Robolectric.buildActivity(AlvovanBottomSeverActivity.class, intent).setup().get();
        assertTrue(text(sheet).contains("请选择问诊套餐"));
        // Before any choice, the pay button shows the default package's price.
        assertTrue(text(sheet).contains("¥199  确认支付"));
        // Choosing a package relabels the pay button with that package's price. Tapping the button
        // orders PKG-M, saves the order number in `sp_order_no`, opens checkout with that number
        // and finishes the sheet.
        tap(sheet, "月度套餐");
        tap(sheet, "¥29.9  确认支付");
        Intent checkout = nextStarted(sheet);
        assertEquals(CommonWebViewActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("PKG-M", stored("goodsOrders", 0, "goodsCode"));
        String orderNo = stored("goodsOrders", 0, "orderNo");
        assertEquals(orderNo, SPUtils.getString("sp_order_no"));
        assertEquals("https://pay.health-web.example/#/checkout?orderNo=" + orderNo, checkout.getStringExtra("url"));
        assertTrue(sheet.isFinishing());
    }
}
