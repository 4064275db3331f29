/*
 * Carries a cart medicine together with the count it should take. The count is a String, and
 * subscribers read both values through the getters.
 */
package com.example.lanct_unicom_health.bean;

import com.example.lib_network.bean.DrugYuGouBean;

/**
 * EventBus event: set the cart count of a cart medicine.
 */
public class ChangeDrugCarEvent {
    private DrugYuGouBean.Data data;
    private String count;

    public DrugYuGouBean.Data getData() {
        return data;
    }

    public String getCount() {
        return count;
    }
}
