/*
 * Read-only hospital entry: the id, name, logo and link are text, while the two forward values are
 * ints.
 */
package com.example.lib_network.bean;

/**
 * One internet hospital of an area; forwardType and forwardFlag say how a tap opens its page.
 */
public class list {
    private String id;
    private String hospitalName;
    private String logoUrl;
    private String linkUrl;
    /**
     * Both forward values are primitive ints, so when unset they read as 0.
     */
    private int forwardType;
    private int forwardFlag;

    public String getId() {
        return id;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getForwardType() {
        return forwardType;
    }

    public int getForwardFlag() {
        return forwardFlag;
    }
}
