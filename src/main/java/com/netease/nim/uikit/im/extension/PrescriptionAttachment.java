/*
 * Prescription card of type 300. Every getter reads one key of the data object on each call, so
 * nothing is cached and a change to the data shows at once; the date comes as the string
 * prescriptionData, unparsed.
 */
package com.netease.nim.uikit.im.extension;

import java.util.List;

/**
 * 处方笺: the patient, diagnosis, date and drugs of a prescription; doctorUrl is its page.
 */
public class PrescriptionAttachment extends JsonAttachment {

    PrescriptionAttachment() {
        super(CustomAttachParser.PRESCRIPTION);
    }

    public String getTitle() {
        return data.getString("title");
    }

    public String getPatientName() {
        return data.getString("patientName");
    }

    public String getConclusion() {
        return data.getString("conclusion");
    }

    public String getPrescriptionData() {
        return data.getString("prescriptionData");
    }

    public List<Medication> getMedications() {
        // Null when the card has no medications array, so a row drawing it must handle having no
        // list.
        return list("medications", Medication.class);
    }

    public String getDoctorUrl() {
        return data.getString("doctorUrl");
    }
}
