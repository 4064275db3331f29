/*
 * Request body set only through its constructor; with no getters or setters, both fields stay
 * fixed afterwards.
 */
package com.example.lib_network.bean;

/**
 * Body that adds a doctor to a family member's doctors.
 */
public class AddDoctorResp2 {
    private String doctorId;
    private int familyUserId;

    public AddDoctorResp2(String doctorId, int familyUserId) {
        this.doctorId = doctorId;
        this.familyUserId = familyUserId;
    }
}
