/*
 * Doctor card of type 306; all five values are strings read from the data object on each call and
 * are null when absent.
 */
package com.netease.nim.uikit.im.extension;

/**
 * 医生名片: a doctor's name, avatar, title, department and hospital.
 */
public class UserCardAttachment extends JsonAttachment {

    UserCardAttachment() {
        super(CustomAttachParser.USER_CARD);
    }

    public String getDoctorName() {
        return data.getString("doctorName");
    }

    /**
     * Returned exactly as sent, with no check of its form.
     */
    public String getDoctorImg() {
        return data.getString("doctorImg");
    }

    public String getDoctorOfficer() {
        return data.getString("doctorOfficer");
    }

    public String getDepartmentName() {
        return data.getString("departmentName");
    }

    public String getHospitalName() {
        return data.getString("hospitalName");
    }
}
