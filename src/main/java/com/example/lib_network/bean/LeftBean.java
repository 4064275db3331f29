/*
 * Store class record whose only writable field is select, toggled in place.
 */
package com.example.lib_network.bean;

/**
 * A medicine class of a store; select marks the picked one.
 */
public class LeftBean {
    private String id;
    private String name;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Nothing here clears other rows, so keeping a single pick is up to the caller.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
