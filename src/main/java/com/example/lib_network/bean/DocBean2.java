/*
 * Read-only doctor or hospital record; nothing in this class writes its fields.
 */
package com.example.lib_network.bean;

/**
 * A doctor of the user, or a hospital when doctorId is empty.
 */
public class DocBean2 {
    private String iconUrl;
    private String name;
    private String secondaryDeptName;
    private String hospitalName;
    /**
     * Boxed Float and Integer can be null, and unboxing a null into float or int throws
     * NullPointerException.
     */
    private Float inquiryPrice;
    /**
     * An empty id marks a hospital; a null id is not empty, and calling isEmpty on it throws
     * NullPointerException.
     */
    private String doctorId;
    private Integer inquiry;
    private String doctorAccId;
    private String hospitalId;
    private String checkoutUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getSecondaryDeptName() {
        return secondaryDeptName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public Float getInquiryPrice() {
        return inquiryPrice;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public Integer getInquiry() {
        return inquiry;
    }

    public String getDoctorAccId() {
        return doctorAccId;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public String getCheckoutUrl() {
        return checkoutUrl;
    }
}
