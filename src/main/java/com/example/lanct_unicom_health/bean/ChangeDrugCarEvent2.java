/*
 * Carries a store medicine together with the count it should take. The count is a String and is
 * read through the getter.
 */
package com.example.lanct_unicom_health.bean;

import com.example.lib_network.bean.RightBean;

/**
 * EventBus event: set the cart count of a store medicine.
 */
public class ChangeDrugCarEvent2 {
    private RightBean.Data data;
    private String count;

    public RightBean.Data getData() {
        return data;
    }

    public String getCount() {
        return count;
    }
}
