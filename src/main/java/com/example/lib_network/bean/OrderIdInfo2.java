/*
 * Wraps a single list of consult orders; the list is null until it is set.
 */
package com.example.lib_network.bean;

import java.util.List;

/**
 * One page of the user's consult orders.
 */
public class OrderIdInfo2 {
    private List<OrderIdInfoItem2> list;

    public List<OrderIdInfoItem2> getList() {
        return list;
    }
}
