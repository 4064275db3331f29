/*
 * Read-only record of what a scan yielded: doctor, store and hospital ids and display fields, all
 * as text; no setters exist, so values stay as first filled.
 */
package com.example.lib_network.bean;

import java.io.Serializable;

/**
 * A doctor and drug store to consult, as read from a prescribing QR code. Serializable, as it
 * travels as an Intent extra.
 */
public class ScanBean implements Serializable {
    /**
     * Every field is a String, which is itself Serializable, so default Java serialization covers
     * the whole object.
     */
    private String scene;
    private String doctorid;
    private String drugstoreId;
    private String accId;
    /**
     * Ids here are text, including hospitalId, unlike the numeric hospital ids in order records.
     */
    private String hospitalId;
    private String headImg;
    private String name;
    private String officer;
    private String hospitalName;
    private String drugstoreName;

    public String getScene() {
        return scene;
    }

    public String getDoctorid() {
        return doctorid;
    }

    public String getDrugstoreId() {
        return drugstoreId;
    }

    public String getAccId() {
        return accId;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getName() {
        return name;
    }

    public String getOfficer() {
        return officer;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDrugstoreName() {
        return drugstoreName;
    }
}
