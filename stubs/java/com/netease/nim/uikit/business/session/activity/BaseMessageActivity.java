// Stand-in for the NetEase IM UI kit (not served): chat screen base: lays out the subclass's view, its tool bar and its MessageFragment.
package com.netease.nim.uikit.business.session.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.example.lib_network.rx.RxManager;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;

public abstract class BaseMessageActivity extends AppCompatActivity {
    /** The other side's account (extra "account"). */
    protected String sessionId;
    protected MessageFragment messageFragment;
    protected RxManager rxManager = new RxManager();
    private Toolbar toolbar;

    /** The message fragment, its container id set. */
    protected abstract MessageFragment fragment();

    protected abstract int getContentViewId();

    /** Calls setToolBar. */
    protected abstract void initToolBar();

    /** Proximity-sensor use for audio playback; this kit plays no audio. */
    protected abstract boolean enableSensor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionId = getIntent().getStringExtra("account");
        setContentView(getContentViewId());
        initToolBar();
        messageFragment = fragment();
        getSupportFragmentManager().beginTransaction().replace(messageFragment.getContainerId(), messageFragment).commitNow();
    }

    public void setToolBar(int toolbarId, NimToolBarOptions options) {
        toolbar = findViewById(toolbarId);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void setTitle(String title, boolean animate) {
        setTitle(title);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    public void setSubTitle(String subTitle) {
        toolbar.setSubtitle(subTitle);
    }
}
