/*
 * Read-only order record; status reads as 0 and checkoutUrl as null when nothing fills them.
 */
package com.example.lib_network.bean;

/**
 * The user's last order with a doctor and its checkout page.
 */
public class LastOrderBean {
    private int status;
    private String checkoutUrl;

    public int getStatus() {
        return status;
    }

    public String getCheckoutUrl() {
        return checkoutUrl;
    }
}
