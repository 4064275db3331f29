package com.example.lanct_unicom_health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.lanct_unicom_health.ui.activity.LoginAndRegisterActivity;
import com.example.lib_network.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {
    @Test
    public void signedOutStartLeadsToSignIn() {
        SPUtils.put("is_first", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = nextStarted(main);
        assertEquals(LoginAndRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void signedInStartShowsHome() {
        signIn(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> screenText(main.getWindow().getDecorView()).contains("在线问诊"));
        System.out.println(screenText(main.getWindow().getDecorView()));
    }
}
