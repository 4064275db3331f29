/*
 * Supplies a shared shell for the app's screens: onCreate installs a layout holding a toolbar row
 * and a content frame, and the overridden setContentView methods place each subclass's layout
 * inside that frame. It also sets up the status bar, an RxManager, EventBus registration and a
 * version check that can launch an update screen. The immersion bar, RxManager and EventBus are
 * released in onDestroy. A progress dialog, created on first use, is shown and hidden around
 * requests wrapped by applySchedulers, and touches outside a focused EditText close the soft
 * keyboard.
 */
package com.example.lib_network.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.example.lib_network.R;
import com.example.lib_network.base.HttpResultSubscriber;
import com.example.lib_network.base.Network;
import com.example.lib_network.base.RxSchedulersUtils;
import com.example.lib_network.bean.HttpResult;
import com.example.lib_network.bean.UpdataBean;
import com.example.lib_network.rx.RxManager;
import com.example.lib_network.util.ActivityUtil;
import com.example.lib_network.util.LocalManageUtil;
import com.example.lib_network.util.ToastUtil;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public abstract class BaseActivity extends RxAppCompatActivity {
    /**
     * Points at the most recently created BaseActivity; it is written in onCreate and returned by
     * getInstance, and because it is static every screen shares it.
     */
    public static AppCompatActivity activity;

    public ImmersionBar mImmersionBar;

    private FrameLayout mContain;

    public Toolbar mToolbar;
    private TextView tvLeftMsg;
    private TextView tvRightMsg;
    public TextView toolbar_title;
    private ImageView ivIconLeft;
    private ImageView ivIconRight;
    private LinearLayout root;

    public ProgressDialog progressDialog;//圆形进度条
    /**
     * Assigned in onCreate and cleared in onDestroy, so it is null before onCreate runs.
     */
    public RxManager rxManager;

    @Override
    @Subscribe
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content is set, which is why initViews comes
        // after it; calling it once content exists makes the window throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Portrait is locked on every API level except 26 (Android O), where no orientation is
        // requested here.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Must run before any subclass calls setContentView, because the overrides below add views
        // to mContain, which this call assigns.
        initViews();

        rxManager = new RxManager();
        setImmersionBarColor(true);

        activity = this;
        // EventBus registration requires at least one @Subscribe method on the class; baseEvent
        // provides one, and onDestroy unregisters.
        EventBus.getDefault().register(this);

        ActivityUtil.getInstance().addActivity(this);

        Network.getInstance().latestVersion()
                .compose(RxSchedulersUtils.io_main())
                .subscribe(new HttpResultSubscriber<UpdataBean>() {
                    @Override
                    public void success(HttpResult<UpdataBean> response) {
                        // A null response or an isUpdate() value of 0 means there is nothing to
                        // show; a response whose data is null makes requireNonNull throw
                        // NullPointerException.
                        if (response == null || Objects.requireNonNull(response.getData()).isUpdate() == 0) return;
                        // Launches the update screen by explicit component name and passes the
                        // update data, serialized to JSON by Gson, under the up_dialog_data extra.
                        // This check runs every time a BaseActivity is created.
                        ComponentName comp = new ComponentName("com.example.lanct_unicom_health", "com.example.lanct_unicom_health.ui.activity.UpdateDialogActivity");
                        Intent intent = new Intent();
                        intent.putExtra("up_dialog_data", new Gson().toJson(response.getData()));
                        intent.setComponent(comp);
                        startActivity(intent);
                    }
                });
    }

    public void setBgColor() {
        findViewById(R.id.ll_ac_root).setBackground(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns the static reference set in onCreate, or null if no BaseActivity has been created
     * yet.
     */
    public static Activity getInstance() {
        return activity;
    }

    /**
     * The dark-font choice takes effect through init(), which is called last; onCreate passes
     * true.
     */
    public void setImmersionBarColor(boolean isDarkFont) {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(isDarkFont);

        mImmersionBar.statusBarDarkFont(isDarkFont);
        mImmersionBar.init();
    }

    /**
     * Calls super.setContentView so the frame layout becomes the window content; going through
     * this class's override would try to add it to mContain, which is still null at this point.
     */
    private void initViews() {
        super.setContentView(R.layout.activity_abstract_layout);
        mContain = findViewById(R.id.base_contain);
        root = findViewById(R.id.root);
        mToolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);

        ivIconLeft = findViewById(R.id.iv_icon_left);
        ivIconRight = findViewById(R.id.iv_icon_right);
        tvLeftMsg = findViewById(R.id.tv_msg_left);
        tvRightMsg = findViewById(R.id.tv_msg_right);
    }

    public void initClick() { }

    /**
     * Also makes the toolbar row visible. Each icon listener forwards to its callback only when
     * the callback is non-null, so passing null leaves that icon without an effect; the left and
     * right text views get no listeners.
     */
    public void initToolBar(String title,
                            Drawable leftIcon, String leftMsg,
                            Drawable rightIcon, String rightMsg,
                            View.OnClickListener leftOnClick, View.OnClickListener rightOnClick) {
        isShowTitle(true);
        toolbar_title.setText(title);
        ivIconLeft.setImageDrawable(leftIcon);
        ivIconRight.setImageDrawable(rightIcon);
        tvLeftMsg.setText(leftMsg);
        tvRightMsg.setText(rightMsg);
        ivIconLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftOnClick != null) leftOnClick.onClick(v);
            }
        });
        ivIconRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightOnClick != null) rightOnClick.onClick(v);
            }
        });
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden toolbar row takes no space in the layout.
     */
    public void isShowTitle(boolean isShow) {
        if (isShow) {
            root.setVisibility(View.VISIBLE);
        } else {
            root.setVisibility(View.GONE);
        }
    }

    /**
     * Each override clears mContain first, so calling setContentView again replaces the previous
     * page instead of stacking on top of it.
     */
    @Override
    public void setContentView(int layoutResID) {
        mContain.removeAllViews();
        View.inflate(this, layoutResID, mContain);
    }

    @Override
    public void setContentView(View view) {
        mContain.removeAllViews();
        mContain.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mContain.removeAllViews();
        mContain.addView(view);
    }

    /**
     * Releases what onCreate set up: the immersion bar, the subscriptions held by rxManager and
     * the EventBus registration.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.destroy(this, null);
        rxManager.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives String events on the main thread and does nothing with them; subclasses can
     * override it to react to those events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void baseEvent(String msg) {
    }

    /**
     * Unlike onFailure, this shows a toast only when the message is non-empty; a null or ""
     * message just hides the dialog.
     */
    protected void onBaseFailure(String pMsg) {
        hideProgressDialog();
        if (!TextUtils.isEmpty(pMsg)) {
            ToastUtil.showToast(pMsg);
        }
    }


    /**
     * Upstream work runs on the io scheduler. The later subscribeOn(mainThread) makes the
     * doOnSubscribe dialog call run on the main thread, results arrive on the main thread, and
     * doAfterTerminate hides the dialog after either completion or error. bindToLifecycle ties the
     * subscription to this activity's lifecycle.
     */
    public <T> Observable.Transformer<T, T> applySchedulers(String message) {
        return observable -> observable
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> showProgressDialog(message))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        hideProgressDialog();
                    }
                });
    }


    /**
     * Always shows a centred toast, even for an empty message; compare onBaseFailure.
     */
    public void onFailure(String pMsg) {
        hideProgressDialog();
        ToastUtil.showCenterToast(pMsg);
    }

    public void showProgressDialog() {
        showProgressDialog("");
    }

    /**
     * 显示进度条圆形进度条
     */
    public void showProgressDialog(String pMsg) {
        // Created once and then reused. If the dialog is already showing or the activity is
        // finishing, the call returns early, so overlapping requests share a single dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, 0);
        }

        if (progressDialog.isShowing() || isFinishing()) return;

        progressDialog.setCanceledOnTouchOutside(false);
        // A null or empty message falls back to the wait_for_load string resource.
        progressDialog.setMessage(TextUtils.isEmpty(pMsg) ? getResources().getString(R.string.wait_for_load) : pMsg);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing when no dialog has been created yet or it is already hidden, so callers may
        // call it without checking first.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocalManageUtil.setLocal(newBase));
    }

    /**
     * 按钮点击空白处隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed on to super, so hiding the
        // keyboard never consumes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns false unless the focused view is an EditText. The bounds are exclusive: for an
        // EditText at window position (100, 200) sized 300 by 50, a touch at (150, 220) is inside
        // and keeps the keyboard, while a touch at (100, 220) lies on the edge and counts as
        // outside.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null token is ignored. HIDE_NOT_ALWAYS leaves the keyboard open if it was forced open.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
