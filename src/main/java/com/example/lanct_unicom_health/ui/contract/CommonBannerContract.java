/*
 * Contracts between the doctor screens and their presenters. View serves the pickers, and
 * SearchView serves the search screen. The presenter bases only fix each one's view type for
 * BasePresenter.
 */
package com.example.lanct_unicom_health.ui.contract;

import com.alvovan.network.mvp.base.BasePresenter;
import com.alvovan.network.mvp.base.BaseView;
import com.example.lanct_unicom_health.bean.CommonCityData;
import com.example.lanct_unicom_health.bean.DepartData;
import com.example.lanct_unicom_health.bean.DoctorBeanSpe;
import com.example.lanct_unicom_health.bean.HosptionData;
import com.example.lanct_unicom_health.bean.SearchHotwords;
import com.example.lib_network.mvp.base.NewBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * Doctor pickers (area, hospital, department filters and a paged doctor list) and the doctor
 * search screen.
 */
public interface CommonBannerContract {
    /**
     * Each kind of data has a success call and a matching error call, so a screen can end its
     * loading state on either.
     */
    interface View extends BaseView {
        void successAreaData(List<CommonCityData> data);

        void errorAreaData(String msg);

        void getDoctor(DoctorBeanSpe data);

        void errorDoctor();

        void successNewHospatil(List<HosptionData> data);

        void errorHospatil();

        void successDepart(List<DepartData> data);

        void errorDepart();
    }

    /**
     * Built on NewBaseView, not BaseView. It carries its own failure callback, which the search
     * screen uses for empty or failed pages.
     */
    interface SearchView extends NewBaseView {
        void getDoctor(DoctorBeanSpe data);

        void getHotwords(ArrayList<SearchHotwords> list);
    }

    /**
     * Declares no members; it only ties BasePresenter to View.
     */
    abstract class Presenter extends BasePresenter<View> {
    }

    /**
     * Declares no members; it only ties BasePresenter to SearchView.
     */
    abstract class SearchPresenter extends BasePresenter<SearchView> {
    }
}
