/*
 * Lets the user pick between two languages stored as 1 (cb1) or 2 (cb2). The radio buttons start
 * from the saved value, and commit saves the checked one through LocalManageUtil and resets
 * Network. It then restarts the app at the login screen or MainActivity, depending on the
 * isFromLogin extra, with the task cleared so every screen is rebuilt.
 */
package com.example.lanct_unicom_health.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.example.lanct_unicom_health.MainActivity;
import com.example.lanct_unicom_health.R;
import com.example.lib_network.base.Network;
import com.example.lib_network.ui.BaseActivity;
import com.example.lib_network.util.LocalManageUtil;
import com.example.lib_network.util.SPUtil;
import com.gyf.immersionbar.ImmersionBar;

public class ChooseLanguageActivity extends BaseActivity implements View.OnClickListener {


    private RadioButton cb1;
    private RadioButton cb2;
    /**
     * Chooses where commit restarts the app; defaults to false, which sends the user to
     * MainActivity.
     */
    private boolean isFromLogin;


    public static void goIntent(Context context,boolean isFromLogin) {
        Intent intent = new Intent(context, ChooseLanguageActivity.class);
        intent.putExtra("isFromLogin",isFromLogin);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).init();
        isFromLogin=getIntent().getBooleanExtra("isFromLogin",false);
        cb2 = findViewById(R.id.cb2);
        cb1 = findViewById(R.id.cb1);

        SPUtil.getInstance(this).getSelectLanguage();
        // Only a stored 2 checks cb2; any other value, including an unset default, checks cb1.
        if (SPUtil.getInstance(this).getSelectLanguage() == 2) {
            cb2.setChecked(true);

        } else {
            cb1.setChecked(true);
        }

        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.tvCommit).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.tvCommit:
                // Both branches save the same mapping: cb1 checked saves 1, anything else saves 2.
                // They differ only in the activity started afterwards.
                if(isFromLogin){
                    finish();
                    if (cb1.isChecked()) {
                        LocalManageUtil.saveSelectLanguage(this, 1);
                    } else {
                        LocalManageUtil.saveSelectLanguage(this, 2);
                    }
                    Network.resetNetWork();
                    Intent intent = new Intent(this, LoginAndRegisterActivity.class);
                    // NEW_TASK with CLEAR_TASK removes every activity in the task, so no screen
                    // created under the old language remains on the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }else {
                    if (cb1.isChecked()) {
                        LocalManageUtil.saveSelectLanguage(this, 1);
                    } else {
                        LocalManageUtil.saveSelectLanguage(this, 2);
                    }
                    Network.resetNetWork();
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

                break;
        }
    }
}
