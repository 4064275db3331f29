/*
 * Read-only city record; nothing in this class writes its fields.
 */
package com.example.lib_network.bean;

/**
 * A city the app serves; isDefault is 1 for the one chosen when none is saved.
 */
public class CityBean {
    private String areaName;
    private String simpleName;
    private String areaCode;
    /**
     * An int, so a missing value reads as 0 and the city is then not the default.
     */
    private int isDefault;

    public String getAreaName() {
        return areaName;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public int getIsDefault() {
        return isDefault;
    }
}
