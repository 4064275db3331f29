/*
 * One class serves both e-prescription codes, taking its code from the parser. Each getter reads
 * its own key, so of getTime and getPresTime only the one the sender filled returns a value.
 */
package com.netease.nim.uikit.im.extension;

import java.util.List;

/**
 * 电子处方: patient, date, drugs and the page (url) of an e-prescription; num is the drug count the
 * card states.
 */
public class ElePreTextViewAttachment extends JsonAttachment {

    ElePreTextViewAttachment(int type) {
        super(type);
    }

    public String getTime() {
        return data.getString("time");
    }

    public String getPresTime() {
        return data.getString("presTime");
    }

    public String getPatientName() {
        return data.getString("patientName");
    }

    public List<Medication> getDrugs() {
        // Converted to Medication beans on each call; null when the card has no drugs array.
        return list("drugs", Medication.class);
    }

    public String getUrl() {
        return data.getString("url");
    }

    /**
     * Read as a string whatever JSON type was sent, so a num of 1 comes back as "1".
     */
    public String getNum() {
        return data.getString("num");
    }
}
