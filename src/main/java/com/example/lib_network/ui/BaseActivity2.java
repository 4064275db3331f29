/*
 * Wraps every subclass page in a shared frame with a title row, and on each creation queries a
 * version endpoint, opening an update activity when the reply asks for it. The frame is inflated
 * inside onCreate, so the overridden setContentView methods, which subclasses call after
 * super.onCreate, put their content into the inner container. onCreate also creates an RxManager,
 * styles the status bar, registers with EventBus and adds itself to ActivityUtil. onDestroy
 * releases the ImmersionBar, RxManager and EventBus registration. A lazily built progress dialog
 * is shown and hidden around requests by applySchedulers and the failure handlers.
 */
package com.example.lib_network.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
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

public abstract class BaseActivity2 extends RxAppCompatActivity {
    public TextView toolbar_title;
    private LinearLayout root;
    private FrameLayout mContain;
    public Toolbar mToolbar;

    private ImageView ivIconLeft, ivIconRight;
    private TextView  tvLeftMsg, tvRightMsg;

    public RxManager rxManager;
    /**
     * Static reference set in onCreate to the most recently created instance; getInstance returns
     * it, and it stays null until the first onCreate runs.
     */
    public static AppCompatActivity activity;
    public ImmersionBar mImmersionBar;

    public void initClick() {
    }

    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Portrait is requested on every API level except 26 (Build.VERSION_CODES.O), where the
        // orientation is left as declared.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Must run before any subclass setContentView call, because the overrides below read
        // mContain, which is assigned only in initViews; calling them earlier would throw
        // NullPointerException.
        initViews();

        this.rxManager = new RxManager();
        setImmersionBarColor(true);
        activity = this;
        // EventBus register needs at least one @Subscribe method on the class; the empty baseEvent
        // handler below supplies it.
        EventBus.getDefault().register(this);
        ActivityUtil.getInstance().addActivity(this);

        // Runs on every creation of any subclass; when the data's isUpdate is anything other than
        // 0, the data is serialized to JSON and passed as the up_dialog_data extra to an
        // explicitly named activity.
        Network.getInstance().latestVersion()
                .compose(RxSchedulersUtils.io_main())
                .subscribe(new HttpResultSubscriber<UpdataBean>() {
                    @Override
                    public void success(HttpResult<UpdataBean> result) {
                        if (result != null ) {
                            // requireNonNull throws NullPointerException when the result carries
                            // no data, so a null payload fails here rather than being skipped.
                            if (Objects.requireNonNull(result.getData()).isUpdate() != 0) {
                                ComponentName componentName = new ComponentName("com.example.lanct_unicom_health", "com.example.lanct_unicom_health.ui.activity.UpdateDialogActivity");
                                Intent intent = new Intent();
                                intent.putExtra("up_dialog_data",new Gson().toJson(result.getData()));
                                intent.setComponent(componentName);
                                startActivity(intent);
                            }
                        }
                    }
                });



    }



    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Removes the background of the ll_ac_root view, which must exist in the current hierarchy or
     * findViewById returns null.
     */
    public void setBgColor() {
        View rootBg = findViewById(R.id.ll_ac_root);
        rootBg.setBackground(null);
    }

    public static Activity getInstance() {
        return activity;
    }

    /**
     * Builds a new ImmersionBar for this activity on each call; true asks for dark status bar
     * text, and init applies the settings.
     */
    public void setImmersionBarColor(boolean isDarkColor) {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(isDarkColor);
        mImmersionBar.statusBarDarkFont(isDarkColor);
        mImmersionBar.init();
    }

    /**
     * 加载基础布局，页面内容放入 base_contain
     */
    private void initViews() {
        // Calls super so the frame goes into the window itself; the overrides here would need
        // mContain, which is still null at this point.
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

    /**
     * Clears the container first, so a second call swaps the page content while the title row
     * stays.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        mContain.removeAllViews();
        View.inflate(this, layoutResID, mContain);
    }

    @Override
    public void setContentView(View view) {
        mContain.removeAllViews();
        mContain.addView(view);
    }

    /**
     * Shows the title row and fills both sides; either listener may be null, because each icon
     * click is forwarded only when its listener is set, and the side texts get no click handler.
     */
    public void initToolBar(String centerMsg, Drawable iconLeft, String leftMsg, Drawable iconRight, String rightMsg, View.OnClickListener LeftOnClickListener, View.OnClickListener rightOnClickListener) {
        isShowTitle(true);
        toolbar_title.setText(centerMsg);
        ivIconLeft.setImageDrawable(iconLeft);
        ivIconRight.setImageDrawable(iconRight);
        tvLeftMsg.setText(leftMsg);
        tvRightMsg.setText(rightMsg);
        ivIconLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LeftOnClickListener != null) {
                    LeftOnClickListener.onClick(v);
                }
            }
        });
        ivIconRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightOnClickListener != null) {
                    rightOnClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * 是否显示title
     *
     * @param isShow
     */
    public void isShowTitle(boolean isShow) {
        // GONE also frees the root view's layout space, unlike INVISIBLE.
        if (isShow) {
            root.setVisibility(View.VISIBLE);
        } else {
            root.setVisibility(View.GONE);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mContain.removeAllViews();
        mContain.addView(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // ImmersionBar state, the bus listeners and the EventBus registration made in onCreate are
        // released here.
        ImmersionBar.destroy(this, null);
        // rxManager is non-null here because onCreate always assigns it before returning.
        rxManager.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posted String events arrive here on the main thread and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void baseEvent(String msg) {

    }

    /**
     * 请求失败错误信息提示
     *
     * @param errorMsg
     */
    protected void onBaseFailure(String errorMsg) {
        // The toast is skipped for null or empty messages, while the dialog is hidden in every
        // case.
        hideProgressDialog();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.showToast(errorMsg);
        }

    }

    /**
     * 异步线程发布 Observable
     *
     * @param <T>
     * @return
     */
    public <T> Observable.Transformer<T, T> applySchedulers(String message) {
        // bindToLifecycle ends the stream with the activity; the later subscribeOn(mainThread)
        // makes doOnSubscribe, and so the dialog, run on the main thread while the source
        // subscribes on io, and the dialog is hidden after completion or error.
        return observable -> observable.compose(bindToLifecycle()).subscribeOn(Schedulers.io())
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
     * 请求失败
     *
     * @param errorMsg
     */

    public void onFailure(String errorMsg) {
        // Unlike onBaseFailure, this shows a centered toast without checking the message for
        // emptiness.
        hideProgressDialog();
        ToastUtil.showCenterToast(errorMsg);

    }

    public ProgressDialog progressDialog;

    public void showProgressDialog() {
        showProgressDialog("");
    }

    /**
     * 加载数据中的加载框
     */
    public void showProgressDialog(String msg) {

        // Built once and reused by later calls; theme 0 selects the context's default dialog
        // theme.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, 0);
        }
        // Repeated calls don't restack the dialog, and none is shown while the activity is
        // finishing; an empty msg, as from showProgressDialog(), falls back to the wait_for_load
        // string.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(TextUtils.isEmpty(msg) ? getResources().getString(R.string.wait_for_load) : msg);
            progressDialog.show();
        }
    }

    /**
     * 取消加载网络加载框
     */
    public void hideProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden, so several failure
        // and termination paths can call it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
