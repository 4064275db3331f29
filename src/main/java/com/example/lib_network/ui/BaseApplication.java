/*
 * Sets a static reference to itself and caches display metrics in onCreate, installs a default
 * pull-to-refresh header once at class load, and wraps the base context with a locale from
 * LocalManageUtil. It also holds a shared patient list and an account id field that other code
 * reads and writes.
 */
package com.example.lib_network.ui;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.example.lib_network.bean.PatientDetailBean;
import com.example.lib_network.util.LocalManageUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.takwolf.android.foreback.Foreback;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseApplication extends Application implements Foreback.Listener {

    public DisplayMetrics mDesplay;

    public static BaseApplication application;

    /**
     * Starts empty; the setter assigns the caller's list reference, so later changes by that
     * caller show through here.
     */
    public List<PatientDetailBean> patientDetailBeanList = new ArrayList<>();

    static {
        // Runs once when the class loads, before any refresh layout is built, so each
        // SmartRefreshLayout without its own header gets an AlvovanHeaderView.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new AlvovanHeaderView(context);
            }
        });
    }

    public List<PatientDetailBean> getPatientDetailBeanList() {
        return patientDetailBeanList;
    }

    public void setPatientDetailBeanList(List<PatientDetailBean> patientDetailBeanList) {
        this.patientDetailBeanList = patientDetailBeanList;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // application stays null until this runs, so static readers must not use it earlier.
        application = this;
        mDesplay = getResources().getDisplayMetrics();
    }

    public String currentP2PAccId;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocalManageUtil.onConfigurationChanged(getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        //保存系统选择语言
        LocalManageUtil.saveSystemCurrentLanguage(base);
        // The system language is saved first, before setLocal supplies the context the app runs
        // with.
        super.attachBaseContext(LocalManageUtil.setLocal(base));

    }


}
