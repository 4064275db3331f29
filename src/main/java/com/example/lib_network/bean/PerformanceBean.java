/*
 * Plain holder of six string values, each returned unchanged by its getter. doctorName, siContent
 * and siName share names with fields of ResidentSignProjectDTOs, but the two classes have no type
 * link.
 */
package com.example.lib_network.bean;

public class PerformanceBean {
    private String doctorName;
    private String siContent;
    private String siName;
    /**
     * psDate is kept as raw text. No parsing or format check happens here, so an invalid date
     * passes through unchanged.
     */
    private String psDate;
    private String psOrganname;
    private String psTeamname;

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getSiContent() {
        return siContent;
    }

    public void setSiContent(String siContent) {
        this.siContent = siContent;
    }

    public String getSiName() {
        return siName;
    }

    public void setSiName(String siName) {
        this.siName = siName;
    }

    public String getPsDate() {
        return psDate;
    }

    public void setPsDate(String psDate) {
        this.psDate = psDate;
    }

    public String getPsOrganname() {
        return psOrganname;
    }

    public void setPsOrganname(String psOrganname) {
        this.psOrganname = psOrganname;
    }

    public String getPsTeamname() {
        return psTeamname;
    }

    public void setPsTeamname(String psTeamname) {
        this.psTeamname = psTeamname;
    }
}
