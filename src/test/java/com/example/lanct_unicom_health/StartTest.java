package com.example.lanct_unicom_health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.example.lanct_unicom_health.ui.activity.LoginAndRegisterActivity;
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
        SPUtils.put("is_first", true);
        MainActivity main = start();
        assertEquals(LoginAndRegisterActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void unknownTokenLeadsToSignIn() {
        signIn(1);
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
        assertFalse(text(main).contains("王医生"));
    }

    @Test
    public void privacyConsentIsStoredAndAskedOnce() {
        signIn(1);
        SPUtils.put("is_first", false);
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_login).performClick();
        assertTrue(SPUtils.getBoolean("is_first"));
        assertFalse(dialog.isShowing());
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
