/*
 * Read-only consult state; nothing here writes its fields.
 */
package com.example.lib_network.bean;

/**
 * The consult state of a chat; second is the time left.
 */
public class ImOrderIdInfo {
    /**
     * Boxed, so it can be null, and unboxing null to int throws.
     */
    private Integer inquiryStatus;
    private String second;

    public Integer getInquiryStatus() {
        return inquiryStatus;
    }

    public String getSecond() {
        return second;
    }
}
