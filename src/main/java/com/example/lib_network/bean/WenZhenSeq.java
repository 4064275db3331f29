/*
 * Holds the identifiers and display values tied to one order as a mutable bean: seven String
 * properties and five int properties. Each has a plain getter and setter that read or overwrite
 * the field with no checks or side effects.
 */
package com.example.lib_network.bean;

public class WenZhenSeq {
    /**
     * These fields have no access modifier, so other classes in com.example.lib_network.bean can
     * read and write them directly without going through the setters.
     */
    String doctorAccid;
    String doctorHeadUrl;
    /**
     * drugstoreId is a String while doctorId, hospitalId and orderId are int, so callers must not
     * handle all the ids the same way.
     */
    String drugstoreId;
    String doctorName;
    String orderNo;
    String patientAccId;
    String patientToken;
    /**
     * The int fields default to 0 when never set, so a 0 cannot be told apart from a missing
     * value; the String fields default to null instead.
     */
    int doctorId;
    int doctorImid;
    int hospitalId;
    int orderId;
    int patientImid;

    public String getDoctorAccid() {
        return doctorAccid;
    }

    public void setDoctorAccid(String doctorAccid) {
        this.doctorAccid = doctorAccid;
    }

    public String getDoctorHeadUrl() {
        return doctorHeadUrl;
    }

    public void setDoctorHeadUrl(String doctorHeadUrl) {
        this.doctorHeadUrl = doctorHeadUrl;
    }

    public String getDrugstoreId() {
        return drugstoreId;
    }

    public void setDrugstoreId(String drugstoreId) {
        this.drugstoreId = drugstoreId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPatientAccId() {
        return patientAccId;
    }

    public void setPatientAccId(String patientAccId) {
        this.patientAccId = patientAccId;
    }

    public String getPatientToken() {
        return patientToken;
    }

    public void setPatientToken(String patientToken) {
        this.patientToken = patientToken;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public int getDoctorImid() {
        return doctorImid;
    }

    public void setDoctorImid(int doctorImid) {
        this.doctorImid = doctorImid;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getPatientImid() {
        return patientImid;
    }

    public void setPatientImid(int patientImid) {
        this.patientImid = patientImid;
    }
}
