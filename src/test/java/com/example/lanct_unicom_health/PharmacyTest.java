/*
 * Drives the pharmacy screens under Robolectric as a signed-in user and checks both what each
 * screen shows and what the server's JSON store ends up holding. Each test signs in, builds an
 * activity with setup(), then polls with waitFor until asynchronous loads reach the view tree.
 * item() finds a row by its exact text so the click goes to the row, and nextStarted() returns the
 * intent a click launched, so the test can check its target and extras or build that activity
 * next. Cart and order effects are read back from the pharmacyCarts and pharmacyOrders arrays of
 * server.store(), and putInCart seeds that cart before a screen loads it.
 */
package com.example.lanct_unicom_health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.lanct_unicom_health.ui.activity.DetailDrugMarketActivity;
import com.example.lanct_unicom_health.ui.activity.DetailMedicineActivity;
import com.example.lanct_unicom_health.ui.activity.DrugMarketActivity;
import com.example.lanct_unicom_health.ui.activity.KaiFangActivity;
import com.example.lanct_unicom_health.ui.activity.SearchDrugStoreActivity;
import com.example.lanct_unicom_health.ui.activity.SearchMedicineActivity;
import com.example.lib_network.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.business.session.activity.P2PDocMessageActivity;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.time.LocalDate;
import java.time.Period;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The pharmacy: market, search, store page with its cart, medicine detail and the consultation request. */
@Config(qualifiers = "h800dp")
public class PharmacyTest extends AppTest {
    /**
     * Card number written as patientCardNo on every seeded cart row. These are the same digits as
     * ID1 in SignInTest, so seeded rows match the account that signIn(1) opens.
     */
    private static final String CARD = "321002198001010038";

    /**
     * Everything the activity's window shows, as one string from screenText. The assertions search
     * it by substring.
     */
    private static String text(Activity a) {
        return screenText(a.getWindow().getDecorView());
    }

    /** The list row (or tile) holding a shown text exactly as given. */
    private static View item(View v, String shown) {
        // A hidden view ends the search for its whole subtree. Rows inside a GONE or INVISIBLE
        // container therefore never match, which is what lets a test wait for a row to disappear.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // On an exact text match this climbs the parents until it reaches the view whose parent is
        // a RecyclerView, and returns that row so a click reaches the row's own listener. A match
        // outside any RecyclerView yields nothing here and the search goes on in later siblings.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(shown)) {
            for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
                if (row.getParent() instanceof RecyclerView) {
                    return row;
                }
            }
        }
        // The search is depth-first in child order, so when the same text shows twice, the first
        // row in layout order wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = item(((ViewGroup) v).getChildAt(i), shown);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View item(Activity a, String shown) {
        return item(a.getWindow().getDecorView(), shown);
    }

    /**
     * Content view of the latest PopupWindow the application showed. Callers open the popup just
     * before reading it, so this is the one their click produced.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Setting the text and then firing IME_ACTION_SEARCH on the field takes the same path as the
     * keyboard's search key, so the screen's editor-action listener runs the query.
     */
    private static void search(Activity a, String keyword) {
        EditText et = a.findViewById(R.id.etSearch);
        et.setText(keyword);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its first requests
     * are already issued when this returns.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The store page as the market list opens it. */
    private DetailDrugMarketActivity store() {
        // The extras are listed as key/value pairs and added two at a time, so the array must keep
        // an even length or extras[k + 1] runs past its end. lat and lng are empty strings.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailDrugMarketActivity.class);
        String[] extras = {"storeId", "1", "name", "仁心大药房", "code", "320100", "lat", "", "lng", "", "avatar", "",
                "storename", "仁心大药房", "address", "南京市中山路1号", "phone", "025-84000001"};
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        DetailDrugMarketActivity page = open(DetailDrugMarketActivity.class, i);
        // Returns only after a known medicine of store 1 is on screen, so callers can look up its
        // row at once.
        waitFor(() -> text(page).contains("连花清瘟胶囊"));
        return page;
    }

    private DetailMedicineActivity medicine(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailMedicineActivity.class).putExtra("storeId", "1").putExtra("medicineId", id);
        DetailMedicineActivity detail = open(DetailMedicineActivity.class, i);
        // The approval-number prefix appears only once the detail response is shown, so this marks
        // the load as done.
        waitFor(() -> text(detail).contains("国药准字"));
        return detail;
    }

    /** The cart count of a medicine on the server (0 when not in the cart). */
    private int inCart(String medicineId) {
        // Returns the count of the first pharmacyCarts row with this medicineId. Rows are not
        // filtered by patient or store.
        for (JsonElement e : server.store().getAsJsonArray("pharmacyCarts")) {
            if (e.getAsJsonObject().get("medicineId").getAsString().equals(medicineId)) {
                return e.getAsJsonObject().get("count").getAsInt();
            }
        }
        return 0;
    }

    private JsonArray orders() {
        return server.store().getAsJsonArray("pharmacyOrders");
    }

    @Test
    public void marketFromTheHomeTileListsNearbyStoresFirst() {
        signIn(1);
        // Location permissions are granted before the market screen exists, so it can read the
        // position on its first start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> text(main).contains("云药房"));
        item(main, "云药房").performClick();
        // The controller is built but not yet set up, so the screen's LocationManager can be
        // seeded before onCreate asks for the last known position.
        ActivityController<DrugMarketActivity> opened = Robolectric.buildActivity(DrugMarketActivity.class, nextStarted(main));
        // The device's last known position, as the screen's own LocationManager reports it.
        LocationManager lm = (LocationManager) opened.get().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(32.0460);
        here.setLongitude(118.7875);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        DrugMarketActivity market = opened.setup().get();
        waitFor(() -> text(market).contains("仁心大药房"));
        String shown = text(market);
        // Stores are listed nearest first: the cabinet close to the seeded position comes before
        // store 1.
        assertTrue(shown.indexOf("新街口智能药柜") < shown.indexOf("仁心大药房"));
        // The distance label is worked out from the seeded coordinates and the store data the
        // server returns.
        assertTrue(shown.contains("距您 121m"));
        assertTrue(shown.contains("药店统筹"));
        // The screen saves the latitude as a string under LAT, and the trailing zero drops out:
        // 32.0460 is stored as "32.046".
        assertEquals("32.046", SPUtils.getString("LAT"));
        // A row click passes the store's fields as extras, the same keys that store() builds by
        // hand.
        item(market, "仁心大药房").performClick();
        Intent page = nextStarted(market);
        assertEquals(DetailDrugMarketActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("1", page.getStringExtra("storeId"));
        assertEquals("025-84000001", page.getStringExtra("phone"));
        market.findViewById(R.id.llSearch).performClick();
        assertEquals(SearchDrugStoreActivity.class.getName(), nextStarted(market).getComponent().getClassName());
    }

    @Test
    public void searchFindsStoresAndMedicinesOrSaysNothingFound() {
        signIn(1);
        SearchDrugStoreActivity s = open(SearchDrugStoreActivity.class, new Intent());
        // The keyword matches both stores whose names contain it but not the cabinet.
        search(s, "大药房");
        waitFor(() -> text(s).contains("康泰大药房"));
        assertTrue(text(s).contains("仁心大药房"));
        assertFalse(text(s).contains("新街口智能药柜"));
        item(s, "仁心大药房").performClick();
        assertEquals("1", nextStarted(s).getStringExtra("storeId"));
        // Editing the search text takes the old results off the screen.
        ((EditText) s.findViewById(R.id.etSearch)).setText("大药房");
        waitFor(() -> item(s, "仁心大药房") == null);

        // Switching the type away and back searches again and shows each store once.
        s.findViewById(R.id.tvType).performClick();
        popup().findViewById(R.id.tvType2).performClick();
        // In medicine mode this store keyword finds no medicine, so the empty message repeats the
        // keyword.
        waitFor(() -> text(s).contains("未找到大药房的相关药品"));
        // The store result object is read by reflection so the wait below can tell that switching
        // back replaced it with a new response.
        Object stores = ReflectionHelpers.getField(s, "drugMarketBean");
        s.findViewById(R.id.tvType).performClick();
        popup().findViewById(R.id.tvType1).performClick();
        waitFor(() -> ReflectionHelpers.getField(s, "drugMarketBean") != stores && text(s).contains("康泰大药房"));
        // With limit -1, split keeps trailing empty pieces, so the piece count minus one is the
        // number of occurrences. For example "aXbX" splits into "a", "b", "" and gives 2. A result
        // of 1 means the list was replaced, not appended.
        assertEquals(1, text(s).split("康泰大药房", -1).length - 1);

        s.findViewById(R.id.tvType).performClick();
        popup().findViewById(R.id.tvType2).performClick();
        // The type is set back to medicines before this search, so the results are medicines
        // listed per store.
        search(s, "布洛芬");
        waitFor(() -> text(s).contains("新街口智能药柜"));
        assertTrue(text(s).contains("¥9.80"));
        item(s, "新街口智能药柜").performClick();
        Intent detail = nextStarted(s);
        assertEquals(DetailMedicineActivity.class.getName(), detail.getComponent().getClassName());
        // The row carries the ids of the store and of the medicine in that store, so the detail
        // screen opens for that exact pair.
        assertEquals("2", detail.getStringExtra("storeId"));
        assertEquals("201", detail.getStringExtra("medicineId"));

        // A search with no match both shows the keyword message and removes the previous medicine
        // rows.
        search(s, "青霉素");
        waitFor(() -> text(s).contains("未找到青霉素的相关药品"));
        assertFalse(text(s).contains("布洛芬"));
    }

    @Test
    public void storePageKeepsTheCartOnTheServer() {
        signIn(1);
        DetailDrugMarketActivity page = store();
        assertTrue(text(page).contains("感冒用药"));
        // Each cart change is written to the server. The wait checks the server count and the
        // bottom badge together, so both must agree before the test goes on.
        item(page, "连花清瘟胶囊").findViewById(R.id.imgAdd).performClick();
        waitFor(() -> inCart("101") == 1
                && ((TextView) page.findViewById(R.id.tvMedicineCount)).getText().toString().equals("1"));
        item(page, "连花清瘟胶囊").findViewById(R.id.imgAdd).performClick();
        // Two units show ¥29.00, so one unit costs ¥14.50, the same price the detail page shows.
        waitFor(() -> ((TextView) page.findViewById(R.id.tvTotal)).getText().toString().equals("¥29.00"));
        item(page, "连花清瘟胶囊").findViewById(R.id.imgSubtract).performClick();
        waitFor(() -> ((TextView) page.findViewById(R.id.tvMedicineCount)).getText().toString().equals("1"));
        // A number typed into the row's field sets the server count to that value: 1 becomes 3,
        // not 4.
        EditText typed = item(page, "连花清瘟胶囊").findViewById(R.id.tvDrugNum);
        typed.requestFocus();
        typed.setText("3");
        waitFor(() -> inCart("101") == 3);

        // Picking a category replaces the list, so the cold medicine row leaves the screen while
        // its cart entry stays.
        item(page, "肠胃用药").performClick();
        waitFor(() -> text(page).contains("蒙脱石散") && !text(page).contains("连花清瘟胶囊"));

        page.findViewById(R.id.clShopCar).performClick();
        waitFor(() -> screenText(popup()).contains("连花清瘟胶囊"));
        // Clear-all asks for confirmation first. Only the dialog's confirm empties the server cart
        // and hides the badge.
        popup().findViewById(R.id.tvClearAll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(() -> page.findViewById(R.id.tvMedicineCount).getVisibility() == View.GONE);
        assertEquals(0, server.store().getAsJsonArray("pharmacyCarts").size());

        // The consultation button sends the store id along, so the request is tied to this store.
        page.findViewById(R.id.imgWenZhen).performClick();
        Intent consult = nextStarted(page);
        assertEquals(KaiFangActivity.class.getName(), consult.getComponent().getClassName());
        assertEquals("1", consult.getStringExtra("storeId"));

        page.findViewById(R.id.llCall).performClick();
        // The call button first shows an in-app explanation, and only its confirm leads to the
        // system request for CALL_PHONE.
        assertTrue(screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请求拨打电话权限"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
    }

    /**
     * Adds a raw cart row straight to the server store, before any screen loads the cart. Gson's
     * parser accepts the single-quoted, unquoted-key form, and every row belongs to patient1 in
     * store 1.
     */
    private void putInCart(String medicineId, int count) {
        server.store().getAsJsonArray("pharmacyCarts").add(JsonParser.parseString("{patientAccId:'patient1',patientCardNo:'" + CARD
                + "',storeId:'1',medicineId:'" + medicineId + "',count:" + count + "}"));
    }

    /** The user's family record, with the sex and birthday the request sends. */
    @Test
    public void cartRefusesOver99AndOverStock() {
        signIn(1);
        putInCart("101", 99);
        putInCart("102", 5);
        DetailDrugMarketActivity page = store();
        // With 99 + 5 = 104 units in the cart, the badge shows "···" instead of a number.
        assertEquals("···", ((TextView) page.findViewById(R.id.tvMedicineCount)).getText().toString());
        // One more unit on top of 99 is refused with a toast and nothing is sent.
        item(page, "连花清瘟胶囊").findViewById(R.id.imgAdd).performClick();
        assertEquals("数量过多,请重新输入", ShadowToast.getTextOfLatestToast());
        // With 5 units of 102 already in the cart, adding one is refused as over stock, so the
        // server's stock for 102 is no more than 5.
        item(page, "布洛芬缓释胶囊").findViewById(R.id.imgAdd).performClick();
        assertEquals("已超出库存，请重新输入", ShadowToast.getTextOfLatestToast());

        // The detail page keeps the same 99 limit with its own shorter message. The checks after
        // it confirm that neither refusal changed the server counts.
        DetailMedicineActivity detail = medicine("101");
        detail.findViewById(R.id.tvAdd).performClick();
        assertEquals("数量过多", ShadowToast.getTextOfLatestToast());
        assertEquals(99, inCart("101"));
        assertEquals(5, inCart("102"));
    }

    @Test
    public void inStoreSearchFindsOnlyThatStoresMedicines() {
        signIn(1);
        DetailDrugMarketActivity page = store();
        // The store page's search field only starts the in-store search screen, which is built
        // here from that intent so it keeps store 1's id.
        page.findViewById(R.id.etSearch).performClick();
        SearchMedicineActivity s = open(SearchMedicineActivity.class, nextStarted(page));
        search(s, "布洛芬");
        waitFor(() -> text(s).contains("布洛芬缓释胶囊"));
        assertTrue(text(s).contains("¥9.80"));
        // The same drug at another price must not appear, so results from other stores are left
        // out.
        assertFalse(text(s).contains("¥10.50"));
        item(s, "布洛芬缓释胶囊").performClick();
        Intent detail = nextStarted(s);
        assertEquals(DetailMedicineActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("medicineId"));
    }

    @Test
    public void medicineDetailShowsTheDrugAndAddsToTheCart() {
        signIn(1);
        DetailMedicineActivity detail = medicine("101");
        String shown = text(detail);
        // Each expected text is passed as the failure message, so a failing run names the missing
        // one.
        for (String s : new String[]{"国药准字Z20040063", "连花清瘟", "口服 一日3次", "孕妇禁用", "¥14.50", "以药店实际为准", "仁心大药房"}) {
            assertTrue(s, shown.contains(s));
        }
        detail.findViewById(R.id.tvAdd).performClick();
        waitFor(() -> inCart("101") == 1);
        // One unit added from the detail page gives a bottom total of ¥14.50.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tvTotal)).getText().toString().equals("¥14.50"));
        // Enter-store passes the store's name along with the rest of the store page's extras.
        detail.findViewById(R.id.tvEnterStore).performClick();
        Intent store = nextStarted(detail);
        assertEquals(DetailDrugMarketActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("仁心大药房", store.getStringExtra("name"));
        detail.findViewById(R.id.tvZiXun).performClick();
        assertEquals(KaiFangActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
    }

    @Test
    public void consultationWithTheCartOpensTheChat() {
        signIn(1);
        // Registers the pharmacist's profile so the chat intent can carry a display name for that
        // account.
        UserService.putUserInfo(new NimUserInfo("pharmacist1", "王药师"));
        DetailMedicineActivity detail = medicine("101");
        detail.findViewById(R.id.tvAdd).performClick();
        // The consult button is polled until enabled, so the add has finished before the click.
        waitFor(() -> detail.findViewById(R.id.tvZiXun).isEnabled());
        detail.findViewById(R.id.tvZiXun).performClick();
        KaiFangActivity consult = open(KaiFangActivity.class, nextStarted(detail));
        // The account holder's sex and age come from his card number (born 1980-01-01).
        String age = String.valueOf(Period.between(LocalDate.of(1980, 1, 1), LocalDate.now()).getYears());
        waitFor(() -> text(consult).contains("张三  男  " + age + "岁"));
        assertTrue(text(consult).contains("连花清瘟胶囊"));
        // Submit stays disabled until a complaint is typed.
        assertFalse(consult.findViewById(R.id.tvKaiFang).isEnabled());
        ((EditText) consult.findViewById(R.id.ed_zhusu)).setText("咳嗽三天");
        // The complaint has 4 characters, so the counter reads 4 of a 100 limit.
        assertTrue(text(consult).contains("4/100"));
        consult.findViewById(R.id.tvKaiFang).performClick();
        Intent chat = nextStarted(consult);
        assertEquals(P2PDocMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("pharmacist1", chat.getStringExtra("account"));
        assertEquals("王药师", chat.getStringExtra("name"));
        // A submitted request finishes both the form and the detail page behind it, so back from
        // the chat skips them.
        assertTrue(consult.isFinishing());
        assertTrue(detail.isFinishing());
        // The saved order carries the complaint, the sex and age derived from the card, and the
        // cart's medicines, and the cart itself is emptied.
        JsonObject order = orders().get(0).getAsJsonObject();
        assertEquals("咳嗽三天", order.get("appeal").getAsString());
        assertEquals("男", order.get("patientSex").getAsString());
        assertEquals(age, order.get("patientAge").getAsString());
        assertEquals("101", order.getAsJsonArray("medicineList").get(0).getAsJsonObject().get("medicineId").getAsString());
        assertEquals(0, inCart("101"));
    }

    @Test
    public void consultationWithoutACartGoesToTheStore() {
        signIn(1);
        DetailDrugMarketActivity page = store();
        page.findViewById(R.id.imgWenZhen).performClick();
        KaiFangActivity consult = open(KaiFangActivity.class, nextStarted(page));
        waitFor(() -> text(consult).contains("张三  男"));
        // With an empty cart the form shows the tips63 string.
        assertTrue(text(consult).contains(consult.getString(R.string.tips63)));
        ((EditText) consult.findViewById(R.id.ed_zhusu)).setText("想咨询用药");
        consult.findViewById(R.id.tvKaiFang).performClick();
        assertEquals("pharmacist1", nextStarted(consult).getStringExtra("account"));
        JsonObject order = orders().get(0).getAsJsonObject();
        // Without cart items the order is a store consultation, with shoppingCartType "1" and the
        // store's id, and the store page is finished.
        assertEquals("1", order.get("shoppingCartType").getAsString());
        assertEquals("1", order.get("storeId").getAsString());
        assertTrue(page.isFinishing());
    }
}
