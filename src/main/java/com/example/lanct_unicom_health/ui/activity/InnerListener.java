/*
 * Implemented by the screen hosting the pickers. Each picker calls only the method for its own
 * event, and the screen decides what locating, a picked city or a picked hospital leads to.
 */
package com.example.lanct_unicom_health.ui.activity;

import com.example.lanct_unicom_health.bean.HosptionData;
import com.example.lib_network.bean.LocationCity;
import com.example.lib_network.cn.CNPinyin;

/**
 * What the area and hospital pickers report back to their screen: a location request, a city
 * closing the picker, and the hospital row tapped in the hospital list.
 */
public interface InnerListener {
    /**
     * Asks the host to find the current position. Nothing is passed in, and nothing is expected
     * back.
     */
    void locate();

    void dismiss(int position, LocationCity data);

    void dismissHosp(int position, CNPinyin<HosptionData> data);
}
