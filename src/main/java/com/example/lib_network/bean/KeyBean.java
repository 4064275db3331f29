/*
 * Carries a key, a page size and an area code in public fields, all assigned by the constructor.
 */
package com.example.lib_network.bean;

public class KeyBean {
    public String key;
    public int pageSize;
    public String areaCode;
    /**
     * pageSize is stored as given; 0 or a negative value is not rejected here.
     */
    public KeyBean(String key, int pageSize,String areaCode) {
        this.key = key;
        this.pageSize = pageSize;
        this.areaCode = areaCode;
    }

}
