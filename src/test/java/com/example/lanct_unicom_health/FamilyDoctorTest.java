/*
 * Robolectric tests cover the family-doctor area on a 1600dp-tall screen, so whole lists lay out.
 * They reach the hub from the home tile, follow its menu tiles and unread dot, and check the
 * signing history, its detail, service projects, follow-up records and the rating screens. Views
 * are found by their shown text: find walks the visible view tree and row climbs to the enclosing
 * list row, so tests click what a user would see. Data comes from the server's seeded store, and
 * the rating tests read it back to confirm what was saved.
 */
package com.example.lanct_unicom_health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.lanct_unicom_health.ui.activity.CheckEvaluateActivity;
import com.example.lanct_unicom_health.ui.activity.DetailSubscriptionInfoActivity;
import com.example.lanct_unicom_health.ui.activity.FamilyDoctorActivity;
import com.example.lanct_unicom_health.ui.activity.FollowUpEvaluateActivity;
import com.example.lanct_unicom_health.ui.activity.FollowUpRecordsActivity;
import com.example.lanct_unicom_health.ui.activity.ProjectActivity;
import com.example.lanct_unicom_health.ui.activity.SubscriptionInfoActivity;
import com.example.lanct_unicom_health.ui.activity.TeamActivity;
import com.example.lanct_unicom_health.widget.ratingbar.BaseRatingBar;
import com.example.lib_network.bean.FamilyBeanItem;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.business.session.activity.P2PDocMessageActivity;

import java.time.LocalDate;
import java.time.Period;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The family doctor: hub, signing history and detail, service projects, follow-ups and their ratings (on a tall screen, so that whole lists show). */
@Config(qualifiers = "h1600dp")
public class FamilyDoctorTest extends AppTest {
    /**
     * The seeded resident's card number that every menu intent must carry.
     */
    private static final String CARD = "321002198001010038";

    private static String text(Activity a) {
        return screenText(a.getWindow().getDecorView());
    }

    /** The shown text view with exactly this text, or null. */
    private static View find(View view, String text) {
        // A hidden view and all of its children are skipped, so hidden rows never match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Needs the whole text to match, not a part of it.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        // The loop condition also guards the cast, so a view that is not a group ends with zero
        // passes; the search is depth-first and returns the first match in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list row that shows this text, once shown. */
    private static View row(Activity a, String text) {
        // A one-element array lets the lambda hand the found view back.
        View[] v = new View[1];
        waitFor(() -> (v[0] = find(a.getWindow().getDecorView(), text)) != null);
        // Climbs until the view is a direct child of a RecyclerView, so the text must lie inside a
        // list row.
        while (!(v[0].getParent() instanceof RecyclerView)) {
            v[0] = (View) v[0].getParent();
        }
        return v[0];
    }

    /** Opens a hub menu entry as the user does, the hub reached from the home tile without a resident yet. */
    private Intent open(String tile) {
        // An empty intent opens the hub as the home tile does, with no resident passed in.
        FamilyDoctorActivity hub = Robolectric.buildActivity(FamilyDoctorActivity.class, new Intent()).setup().get();
        row(hub, tile).performClick();
        // Returns the intent without starting it; callers build the target with start.
        return nextStarted(hub);
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Checks that the intent targets the expected screen before building it.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Finds a follow-up by order number and returns the store's own element, so reads after a save
     * see the new fields.
     */
    private JsonObject order(String orderNo) {
        for (com.google.gson.JsonElement e : server.store().getAsJsonArray("followUps")) {
            if (e.getAsJsonObject().get("orderNo").getAsString().equals(orderNo)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void hubFromHomeTileShowsSigningDoctorsAndMenu() {
        signIn(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(main, "家庭医生").performClick();
        Intent intent = nextStarted(main);
        FamilyDoctorActivity hub = start(FamilyDoctorActivity.class, intent);
        // Waits for both the pack list and the doctor list to load.
        waitFor(() -> text(hub).contains("高血压管理包") && text(hub).contains("赵医生"));
        assertTrue(text(hub).contains("签约医生：刘医生"));
        assertTrue(text(hub).contains("孙医生"));
        assertFalse(text(hub).contains("基础服务包"));
        // a follow-up waits: the records tile has its dot
        waitFor(() -> row(hub, "随访记录").findViewById(R.id.unread).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(hub, "签约信息").findViewById(R.id.unread).getVisibility());

        // Targets and tiles are matched by index.
        Class<?>[] targets = {SubscriptionInfoActivity.class, ProjectActivity.class, TeamActivity.class, FollowUpRecordsActivity.class};
        String[] tiles = {"签约信息", "服务项目", "签约团队", "随访记录"};
        for (int i = 0; i < tiles.length; i++) {
            row(hub, tiles[i]).performClick();
            Intent next = nextStarted(hub);
            assertEquals(targets[i].getName(), next.getComponent().getClassName());
            // Each menu screen receives the resident as a FamilyBeanItem with the card number.
            assertEquals(CARD, ((FamilyBeanItem) next.getSerializableExtra("familyBean")).getCardNo());
        }
        // The enter button on a doctor's row opens the chat with that doctor's account.
        row(hub, "赵医生").findViewById(R.id.tvEnter).performClick();
        Intent chat = nextStarted(hub);
        assertEquals(P2PDocMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("doctor201", chat.getStringExtra("account"));
    }

    @Test
    public void signingHistoryAndDetail() {
        signIn(1);
        SubscriptionInfoActivity history = start(SubscriptionInfoActivity.class, open("签约信息"));
        waitFor(() -> text(history).contains("服务包名称：基础服务包"));
        // The age is worked out from the seeded birth date at run time, so the check holds in any
        // year; on 2026-06-01 it gives 46.
        String age = String.valueOf(Period.between(LocalDate.of(1980, 1, 1), LocalDate.now()).getYears());
        // The trailing newline makes the masked number match a whole line.
        assertTrue(text(history).contains("321002 ******** 0038\n"));
        assertTrue(text(history).contains("138 **** 8000\n"));
        // Newlines on both sides stop the age matching inside a longer number.
        assertTrue(text(history).contains("\n" + age + "\n"));
        assertTrue(text(history).contains("服务包名称：高血压管理包"));

        // The detail button of a pack's row opens its detail with that pack's resId.
        row(history, "服务包名称：高血压管理包").findViewById(R.id.llDetail).performClick();
        Intent intent = nextStarted(history);
        assertEquals("R2601", intent.getStringExtra("resId"));
        DetailSubscriptionInfoActivity detail = start(DetailSubscriptionInfoActivity.class, intent);
        waitFor(() -> text(detail).contains("项目名称：用药指导") && text(detail).contains("服务项目：血压监测"));
        assertTrue(text(detail).contains("签约团队：文昌家庭医生一队"));
        assertTrue(text(detail).contains("服务日期：2026.03.02"));
        assertTrue(text(detail).contains("321002 ******** 0038"));
    }

    @Test
    public void serviceProjectsListValidPacksWithTheirProjects() {
        signIn(1);
        ProjectActivity projects = start(ProjectActivity.class, open("服务项目"));
        waitFor(() -> text(projects).contains("项目名称：用药指导"));
        assertTrue(text(projects).contains("高血压管理包"));
        assertTrue(text(projects).contains("项目名称：血压监测"));
        assertFalse(text(projects).contains("基础服务包"));
    }

    @Test
    public void followUpRecordsByStatusAndChat() {
        signIn(1);
        FollowUpRecordsActivity records = start(FollowUpRecordsActivity.class, open("随访记录"));
        // Rows are found by order number; a waiting follow-up shows its appointment time.
        View waiting = row(records, "FU2603");
        assertTrue(screenText(waiting).contains("待随访\n"));
        assertTrue(screenText(waiting).contains("预约时间：2026-12-20 09:00"));
        assertTrue(screenText(row(records, "FU2602")).contains("立即评价"));
        assertTrue(screenText(row(records, "FU2601")).contains("查看评价"));
        View ongoing = row(records, "FU2604");
        // An ongoing follow-up offers no rating.
        assertFalse(screenText(ongoing).contains("评价"));
        ongoing.findViewById(R.id.tvEnter).performClick();
        Intent chat = nextStarted(records);
        assertEquals("doctor203", chat.getStringExtra("account"));
        P2PDocMessageActivity p2p = start(P2PDocMessageActivity.class, chat);
        waitFor(() -> text(p2p).contains("钱医生"));
    }

    @Test
    public void ratingAFollowUpIsStoredAndListed() {
        signIn(1);
        // The controller is kept so the list can be reloaded by pause and resume after rating.
        ActivityController<FollowUpRecordsActivity> records = Robolectric.buildActivity(FollowUpRecordsActivity.class, open("随访记录")).setup();
        row(records.get(), "FU2602").findViewById(R.id.tvEvaluate).performClick();
        FollowUpEvaluateActivity rate = start(FollowUpEvaluateActivity.class, nextStarted(records.get()));
        assertEquals("赵医生", ((TextView) rate.findViewById(R.id.tvName)).getText().toString());
        ((ViewGroup) rate.findViewById(R.id.ratingbar)).getChildAt(3).performClick();
        ((EditText) rate.findViewById(R.id.etEvaluate)).setText("随访及时");
        // The counter counts the four characters typed against a 500 limit.
        assertEquals("4/500", ((TextView) rate.findViewById(R.id.tvDescWordsNum)).getText().toString());
        // checkedPerformClick throws unless the view is shown and enabled, so it also checks the
        // button was enabled.
        org.robolectric.Shadows.shadowOf((View) rate.findViewById(R.id.tvSendEvaluate)).checkedPerformClick();
        waitFor(rate::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals("4.0", order("FU2602").get("satisfaction").getAsString());
        assertEquals("随访及时", order("FU2602").get("serviceEvaluation").getAsString());
        // Resuming reloads the list, which then offers view-rating for the order just rated.
        records.pause().resume();
        waitFor(() -> screenText(row(records.get(), "FU2602")).contains("查看评价"));
    }

    @Test
    public void emptyRatingTextCannotBeSent() {
        signIn(1);
        // Built directly with the extras the list would pass, so no list is needed.
        Intent intent = new Intent().setClass(org.robolectric.RuntimeEnvironment.getApplication(), FollowUpEvaluateActivity.class)
                .putExtra("orderNo", "FU2602").putExtra("tvName", "赵医生").putExtra("doctorPhoto", "");
        FollowUpEvaluateActivity rate = start(FollowUpEvaluateActivity.class, intent);
        View send = rate.findViewById(R.id.tvSendEvaluate);
        // The send button stays disabled until text is typed and becomes disabled again when it is
        // cleared.
        assertFalse(send.isEnabled());
        EditText box = rate.findViewById(R.id.etEvaluate);
        box.setText("好");
        assertTrue(send.isEnabled());
        box.setText("");
        assertFalse(send.isEnabled());
        assertEquals("0/500", ((TextView) rate.findViewById(R.id.tvDescWordsNum)).getText().toString());
        // Nothing was sent, so no evaluation reached the store.
        assertFalse(order("FU2602").has("serviceEvaluation"));
    }

    @Test
    public void viewingARatingShowsStarsTextAndDoctor() {
        signIn(1);
        FollowUpRecordsActivity records = start(FollowUpRecordsActivity.class, open("随访记录"));
        row(records, "FU2601").findViewById(R.id.tvEvaluate).performClick();
        CheckEvaluateActivity check = start(CheckEvaluateActivity.class, nextStarted(records));
        EditText box = check.findViewById(R.id.etEvaluate);
        waitFor(() -> box.getText().toString().equals("讲解耐心，很专业"));
        // The stars show the stored rating of 4 exactly, with zero tolerance.
        assertEquals(4f, ((BaseRatingBar) check.findViewById(R.id.ratingbar)).getRating(), 0f);
        assertEquals("孙医生", ((TextView) check.findViewById(R.id.tvName)).getText().toString());
        // The text box is read-only on this screen.
        assertFalse(box.isEnabled());
    }

    @Test
    public void closingARatingBeforeItLoadsShowsNoError() throws Exception {
        signIn(1);
        ActivityController<CheckEvaluateActivity> check = Robolectric.buildActivity(CheckEvaluateActivity.class,
                new Intent().putExtra("orderNo", "FU2601")).create();
        // Destroys right after create, before the rating request can answer.
        check.destroy();
        // Forty rounds of idling the main looper with 25 ms sleeps, about a second, let a late
        // response arrive and its posted work run.
        for (int i = 0; i < 40; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
