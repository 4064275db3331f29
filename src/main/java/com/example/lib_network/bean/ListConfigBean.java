/*
 * Holds an area's display name and its code, with getters only and no setters.
 */
package com.example.lib_network.bean;

/**
 * An area that has internet hospitals.
 */
public class ListConfigBean {
    private String areaName;
    private String areaCode;

    public String getAreaName() {
        return areaName;
    }

    public String getAreaCode() {
        return areaCode;
    }
}
