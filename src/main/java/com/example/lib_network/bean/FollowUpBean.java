/*
 * Read-only doctor record with an account id, name and photo, all strings that stay null when
 * nothing fills them.
 */
package com.example.lib_network.bean;

/**
 * A doctor who follows the patient up.
 */
public class FollowUpBean {
    private String doctorAccId;
    private String doctorName;
    private String doctorPhoto;

    public String getDoctorAccId() {
        return doctorAccId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorPhoto() {
        return doctorPhoto;
    }
}
