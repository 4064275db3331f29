/*
 * Request body whose single id is set only by the constructor.
 */
package com.example.lib_network.bean;

/**
 * Body that names one item by its id.
 */
public class IdBean {
    private String id;

    public IdBean(String id) {
        this.id = id;
    }
}
