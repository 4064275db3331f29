/*
 * Read-only consult order; its boxed number fields may be null, so unboxing one without a check
 * throws a NullPointerException.
 */
package com.example.lib_network.bean;

/**
 * One consult order; inquirystatus 0 is unpaid, 1 and 2 in consult, 3 closed.
 */
public class OrderIdInfoItem2 {
    private String doctorName;
    private String deptName;
    private String hospitalName;
    private String statusName;
    private String doctorPhoto;
    private String orderTime;
    private String orderNo;
    /**
     * A Double, so unlike the text prices of other beans it can be compared and summed directly
     * once null is ruled out.
     */
    private Double payPrice;
    /**
     * Boxed, so a missing status is null, which differs from 0, meaning unpaid.
     */
    private Integer inquirystatus;
    private String doctorAccId;
    /**
     * hospitalId is a number while doctorId is text, so the two ids cannot be mixed without
     * conversion.
     */
    private Integer hospitalId;
    private String doctorId;
    private String checkoutUrl;

    public String getDoctorName() {
        return doctorName;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getDoctorPhoto() {
        return doctorPhoto;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public Double getPayPrice() {
        return payPrice;
    }

    public Integer getInquirystatus() {
        return inquirystatus;
    }

    public String getDoctorAccId() {
        return doctorAccId;
    }

    public Integer getHospitalId() {
        return hospitalId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getCheckoutUrl() {
        return checkoutUrl;
    }
}
