/*
 * Decides the first screen on launch and hosts the three tabs. onCreate goes either to the privacy
 * dialog or straight to start(). start() then either sends the user to sign-in or builds the tabs.
 * Fragments and tab buttons are matched by index in tabs and tabIds, and current names the one
 * shown. Permission and scanner results come back through the request codes below and are routed
 * to the home tab or to the scan lookup.
 */
package com.example.lanct_unicom_health;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.lanct_unicom_health.dialog.PrivacyDialog;
import com.example.lanct_unicom_health.ui.activity.WenZhenActivity;
import com.example.lanct_unicom_health.ui.factory.ChannelIntentFactory;
import com.example.lanct_unicom_health.ui.fragment.DoctorFragment;
import com.example.lanct_unicom_health.ui.fragment.HomeFragment;
import com.example.lanct_unicom_health.ui.fragment.MeFragment;
import com.example.lanct_unicom_health.ui.web.CommonWebViewActivity;
import com.example.lanct_unicom_health.util.OpenActivityUtils;
import com.example.lib_network.base.HttpResultSubscriber;
import com.example.lib_network.base.Network;
import com.example.lib_network.base.RxSchedulersUtils;
import com.example.lib_network.bean.HttpResult;
import com.example.lib_network.bean.ScanBean;
import com.example.lib_network.ui.BaseActivity;
import com.example.lib_network.util.SPUtils;
import com.example.lib_network.util.ToastUtil;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher: home, doctor and Me tabs, added once and switched by hiding and showing (the home
 * tab keeps listening for its events while hidden). Privacy consent is asked for first; then a
 * signed-out user goes to sign-in instead. It also runs the QR scanner for the tabs and asks for
 * location for the home tab.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The three request codes differ so that the permission and activity result callbacks can tell
     * the camera grant, the location grant and the scanner result apart.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_LOCATION = 101;
    private static final int REQUEST_SCAN = 102;
    /**
     * hasLocation needs both entries granted, and the location request asks for both at once.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Kept apart from the tabs array so that its permission method can be called on its concrete
     * type.
     */
    private final HomeFragment home = new HomeFragment();
    /**
     * tabs and tabIds are parallel: index 0 is home, 1 is doctor and 2 is Me, so a button's index
     * picks its fragment.
     */
    private final Fragment[] tabs = {home, new DoctorFragment(), new MeFragment()};
    private final int[] tabIds = {R.id.tab_home, R.id.tab_doctor, R.id.tab_me};
    /**
     * Index of the shown tab in both arrays. It starts at 0, so home is visible first, and onClick
     * keeps it matched to the selected button.
     */
    private int current;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tabs are always built anew, so fragments the system saved are not restored beside them.
        super.onCreate(null);
        // Consent comes first, signed in or not: nothing is sent, and the IM SDK is not set up, before it.
        if (SPUtils.getBoolean("is_first")) start(); else showPrivacy();
    }

    private void start() {
        // Both the token and pay_id must be non-empty. If either is missing, the user is sent to
        // sign-in and this screen closes before any tab is built.
        if (TextUtils.isEmpty(SPUtils.getString("token")) || TextUtils.isEmpty(SPUtils.getString("pay_id"))) {
            OpenActivityUtils.INSTANCE.startLoginAc(this);
            finish();
            return;
        }
        // The signed-in account is the family's main account.
        SPUtils.put("SP_main_ID", Integer.parseInt(SPUtils.getString("pay_id")));
        setContentView(R.layout.activity_main);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every fragment is added once and all but the current one are hidden. Later switches
        // therefore only hide and show, and each tab keeps its views and state.
        for (int i = 0; i < tabs.length; i++) {
            transaction.add(R.id.main_container, tabs[i]);
            if (i != current) transaction.hide(tabs[i]);
            findViewById(tabIds[i]).setOnClickListener(this);
        }
        transaction.commit();
        findViewById(tabIds[current]).setSelected(true);
        // A "closed_main" message on the rx manager closes this screen.
        rxManager.on("closed_main", s -> finish());
        // If both location permissions are already granted, the home tab is told at once.
        // Otherwise it waits until the permission request made from baseEvent returns.
        if (hasLocation()) home.requestBasicPermission();
    }

    @Override
    public void onClick(View v) {
        // Example: with current at 0, tapping the doctor button (index 1) hides home, shows the
        // doctor tab, moves the selected state and sets current to 1. Tapping the tab already
        // shown changes nothing.
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId() && i != current) {
                getSupportFragmentManager().beginTransaction().hide(tabs[current]).show(tabs[i]).commit();
                findViewById(tabIds[current]).setSelected(false);
                v.setSelected(true);
                current = i;
            }
        }
    }

    private void showPrivacy() {
        PrivacyDialog dialog = new PrivacyDialog(this);
        dialog.setOnClickListener(new PrivacyDialog.OnClickListener() {
            @Override
            public void clickOk(int position) {
                // Positions 0 and 1 open the policy and agreement pages, 2 closes this screen
                // without consent, and 3 accepts. Any other value is ignored.
                if (position == 0 || position == 1) {
                    Intent intent = new Intent(MainActivity.this, CommonWebViewActivity.class);
                    intent.putExtra("url", position == 0 ? "https://records.health-web.example/#/policy"
                            : "https://records.health-web.example/#/agreement");
                    startActivity(intent);
                } else if (position == 2) {
                    finish();
                } else if (position == 3) {
                    // Consent is stored now ("is_first"), so the application start runs the SDK
                    // set-up it skipped without it.
                    getApplication().onCreate();
                    // start() then runs as on a consented launch, including the sign-in check.
                    start();
                }
            }
        });
        dialog.show();
    }

    private boolean hasLocation() {
        // Returns false at the first permission not granted, so true means both are granted.
        for (String permission : LOCATION) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void baseEvent(String msg) {
        // Only this one message string triggers the location request; any other event string is
        // ignored here.
        if ("请求定位权限".equals(msg)) ActivityCompat.requestPermissions(this, LOCATION, REQUEST_LOCATION);
    }

    /** Opens the QR scanner; what it reads is routed in onActivityResult. */
    public void startScanAc() {
        startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_SCAN);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request leaves grantResults empty, and the length check then keeps the
        // scanner closed. Only the first result is read.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScanAc();
        } else if (requestCode == REQUEST_LOCATION) {
            // Without the permission the home tab still loads its city list and data.
            home.requestBasicPermission();
        }
    }

    /**
     * A doctor's QR link opens as a web page; any other code is a drug store's prescribing scene
     * number, looked up to open that doctor's consultation card.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan that carries data goes on; a cancel, or a result for another
        // request, stops here.
        if (requestCode != REQUEST_SCAN || resultCode != RESULT_OK || data == null) return;
        String content = data.getStringExtra(CaptureActivity.EXTRA_CONTENT);
        if (TextUtils.isEmpty(content)) return;
        // The check matches a substring, so any host and query may surround that path.
        if (content.contains("api/patient_controller/sweepDoctorQrcode")) {
            ChannelIntentFactory.createIntent(this, "START_WEB", content, "");
            return;
        }
        // Example: a scanned " AB 12 " becomes "AB 12" and is sent as scene=AB%2012. The trimmed
        // value, not the encoded one, is what the consultation screen receives.
        String scene = content.trim();
        Network.getInstance().drugstorePrescribingQrcode("https://consult.health.example/api/drugstore/prescribingQrcode?scene=" + Uri.encode(scene))
                .compose(RxSchedulersUtils.io_main())
                .subscribe(new HttpResultSubscriber<ScanBean>() {
                    @Override
                    public void success(HttpResult<ScanBean> t) {
                        // A reply without data shows the server's message instead of opening a
                        // card.
                        if (t.getData() != null) {
                            WenZhenActivity.goIntent(MainActivity.this, t.getData(), scene);
                        } else {
                            ToastUtil.showCenterToast(t.getMsg());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.showCenterToast(msg);
                    }
                });
    }
}
