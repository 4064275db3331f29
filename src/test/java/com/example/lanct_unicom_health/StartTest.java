/*
 * Checks what MainActivity does at launch in each sign-in and consent state, driving it under
 * Robolectric and reading its screen text or the next activity it starts. Each test sets the
 * stored flags and session before start(), because they are read while the activity is set up. An
 * is_first of true means consent was already given, and the stored token decides whether the
 * server accepts the session.
 */
package com.example.lanct_unicom_health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.example.lanct_unicom_health.ui.activity.LoginAndRegisterActivity;
import com.example.lanct_unicom_health.ui.web.CommonWebViewActivity;
import com.example.lib_network.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The program's start: the launcher, sign-in gate, tabs and privacy consent, against the backend stand-in. */
public class StartTest extends AppTest {
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(MainActivity main) {
        return screenText(main.getWindow().getDecorView());
    }

    @Test
    public void signedOutStartLeadsToSignIn() {
        // Marks consent as given so no dialog holds up the start, and the missing sign-in alone
        // decides where it goes.
        SPUtils.put("is_first", true);
        MainActivity main = start();
        assertEquals(LoginAndRegisterActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void unknownTokenLeadsToSignIn() {
        signIn(1);
        // Replaces the session token with one the server does not know, so the start still leads
        // to sign-in even though a user was signed in.
        SPUtils.put("token", "no-such-session");
        MainActivity main = start();
        assertEquals(LoginAndRegisterActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void homeShowsTheSeededToolsAndArticles() {
        signIn(1);
        MainActivity main = start();
        waitFor(() -> text(main).contains("春季健康小贴士"));
        assertTrue(text(main).contains("在线问诊"));
        assertTrue(text(main).contains("家庭医生"));
    }

    @Test
    public void tabsShowTheUsersDoctorsAndMenu() {
        signIn(1);
        MainActivity main = start();
        main.findViewById(R.id.tab_doctor).performClick();
        waitFor(() -> text(main).contains("王医生"));
        main.findViewById(R.id.tab_me).performClick();
        waitFor(() -> text(main).contains("个人信息"));
        assertTrue(text(main).contains("关于我们"));
        // Once the Me tab is shown, the doctor list's name must be gone from the screen text.
        assertFalse(text(main).contains("王医生"));
    }

    @Test
    public void firstRunAsksConsentBeforeSignIn() {
        MainActivity main = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(main).peekNextStartedActivity());
        // Opening the privacy text starts a web screen but keeps the dialog up, so consent is
        // still pending.
        dialog.findViewById(R.id.tv_privacy_o).performClick();
        assertEquals(CommonWebViewActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_login).performClick();
        // Agreeing is what stores is_first as true; the exit test below shows that leaving the
        // dialog keeps it false.
        assertTrue(SPUtils.getBoolean("is_first"));
        assertEquals(LoginAndRegisterActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitOnTheConsentDialogOpensNothing() {
        MainActivity main = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_out).performClick();
        assertTrue(main.isFinishing());
        assertNull(shadowOf(main).peekNextStartedActivity());
        // Exiting finishes the launcher without starting any screen and leaves consent unrecorded.
        assertFalse(SPUtils.getBoolean("is_first"));
    }

    @Test
    public void consentWhenSignedInShowsTheTabsAndIsAskedOnce() {
        signIn(1);
        // Clearing the flag makes even a signed-in start ask for consent. The dialog record is
        // then reset, so the second start shows no dialog only if agreeing stored the flag.
        SPUtils.put("is_first", false);
        MainActivity main = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_login).performClick();
        waitFor(() -> text(main).contains("春季健康小贴士"));
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
