/*
 * totalCount is a primitive int that reads 0 when unset; data is null until it is set.
 */
package com.example.lib_network.bean;

import java.util.List;

/**
 * One page of a medicine search.
 */
public class SearchDrugBean {
    private int totalCount;
    private List<DrugBean> data;

    public int getTotalCount() {
        return totalCount;
    }

    public List<DrugBean> getData() {
        return data;
    }
}
