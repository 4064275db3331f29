/*
 * Holder whose public fields fastjson fills by matching the JSON keys name, spec and num; keys
 * with no field are dropped and missing keys stay null.
 */
package com.netease.nim.uikit.im.extension;

/**
 * A drug line of a prescription card (PrescriptionAttachment) or an e-prescription card
 * (ElePreTextViewAttachment), filled from the card's JSON by field name.
 */
public class Medication {

    public String name;
    public String spec;
    public String num;

    public String getName() {
        return name;
    }

    public String getSpec() {
        return spec;
    }

    public String getNum() {
        return num;
    }
}
