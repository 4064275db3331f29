/*
 * Read-only holder of an avatar and three ids, all strings; nothing in this class sets them, so
 * each may be null.
 */
package com.example.lib_network.bean;

/**
 * The doctor a web page asks to chat with.
 */
public class ConsultDoctorBean {
    private String doctorAvatar;
    private String accId;
    private String hospitalId;
    private String doctorId;

    public String getDoctorAvatar() {
        return doctorAvatar;
    }

    public String getAccId() {
        return accId;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public String getDoctorId() {
        return doctorId;
    }
}
