/*
 * Read-only wrapper around one List<list>, which stays null when nothing fills it.
 */
package com.example.lib_network.bean;

import java.util.List;

/**
 * The internet hospitals of an area.
 */
public class HospitalItemBean {
    private List<list> list;

    public List<list> getList() {
        return list;
    }
}
