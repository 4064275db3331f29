/*
 * Both coordinates are set once in the constructor as text; no getter or setter exists.
 */
package com.example.lib_network.bean;

/**
 * Reply to a web page's location request.
 */
public class YZCallBackBean {
    private String longitude;
    private String latitude;

    public YZCallBackBean(String longitude, String latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
