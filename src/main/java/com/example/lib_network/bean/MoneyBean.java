/*
 * Read-only pair: a charge name and its price as a double.
 */
package com.example.lib_network.bean;

/**
 * One charge of an order.
 */
public class MoneyBean {
    private String name;
    private double price;

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }
}
