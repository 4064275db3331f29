/*
 * Carries one sign detail record as plain mutable state: a flat set of String properties plus a
 * list of nested ResidentSignProjectDTOs entries, each with its own String properties. Nothing
 * here validates, parses or converts values, so dates, codes and card values stay exactly as the
 * strings that were set. Any property never set reads back as null. Every getter returns its field
 * as is and every setter overwrites it, so the bean holds whatever it was last given.
 */
package com.example.lib_network.bean;

import java.util.List;

public class SignDetailBean {
    /**
     * Kept as a String like every other top-level property; no getter or setter here derives it
     * from packType or any other field, so the two can disagree if set separately.
     */
    private   String residentPackTypeDesc;

    /**
     * Null until setResidentSignProjectDTOs is called, so callers iterating it must handle that
     * case; an empty list simply means no entries.
     */
    private   List<ResidentSignProjectDTOs> residentSignProjectDTOs;
    private   String fdtTypeDesc;
    private   String ecReason;
    private   String ecMark;
    private   String ecDate;
    /**
     * resId, resCardtp and resCardno are stored as independent strings; nothing here ties
     * resCardno to resCardtp or checks either one.
     */
    private   String resId;
    private   String resCardtp;
    private   String resCardno;
    private   String resName;
    private   String resSex;
    private   String resBirthday;
    private   String resMobile;
    private   String resPhone;
    /**
     * rsBdate and rsEdate are raw strings with no enforced format, so comparing them or checking
     * that one comes before the other needs parsing by the caller.
     */
    private   String rsBdate;
    private   String rsEdate;
    private   String packType;
    private   String packName;
    private   String packExplain;
    private   String rsOrgancode;
    private   String rsOrganname;
    private   String rsTeamcode;
    private   String rsTeamname;
    private   String doctorName;
    private   String doctorMobile;
    private   String recMan;




    /**
     * Each accessor pair below is a direct field read or write with no side effects, so setters
     * can be called in any order and repeatedly; the last value written wins.
     */
    public String getFdtTypeDesc() {
        return fdtTypeDesc;
    }

    public void setFdtTypeDesc(String fdtTypeDesc) {
        this.fdtTypeDesc = fdtTypeDesc;
    }

    public String getEcReason() {
        return ecReason;
    }

    public void setEcReason(String ecReason) {
        this.ecReason = ecReason;
    }

    public String getEcMark() {
        return ecMark;
    }

    public void setEcMark(String ecMark) {
        this.ecMark = ecMark;
    }

    public String getEcDate() {
        return ecDate;
    }

    public void setEcDate(String ecDate) {
        this.ecDate = ecDate;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getResCardtp() {
        return resCardtp;
    }

    public void setResCardtp(String resCardtp) {
        this.resCardtp = resCardtp;
    }

    public String getResCardno() {
        return resCardno;
    }

    public void setResCardno(String resCardno) {
        this.resCardno = resCardno;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getResSex() {
        return resSex;
    }

    public void setResSex(String resSex) {
        this.resSex = resSex;
    }

    public String getResBirthday() {
        return resBirthday;
    }

    public void setResBirthday(String resBirthday) {
        this.resBirthday = resBirthday;
    }

    public String getResMobile() {
        return resMobile;
    }

    public void setResMobile(String resMobile) {
        this.resMobile = resMobile;
    }

    public String getResPhone() {
        return resPhone;
    }

    public void setResPhone(String resPhone) {
        this.resPhone = resPhone;
    }

    public String getRsBdate() {
        return rsBdate;
    }

    public void setRsBdate(String rsBdate) {
        this.rsBdate = rsBdate;
    }

    public String getRsEdate() {
        return rsEdate;
    }

    public void setRsEdate(String rsEdate) {
        this.rsEdate = rsEdate;
    }

    public String getPackType() {
        return packType;
    }

    public void setPackType(String packType) {
        this.packType = packType;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getPackExplain() {
        return packExplain;
    }

    public void setPackExplain(String packExplain) {
        this.packExplain = packExplain;
    }

    public String getRsOrgancode() {
        return rsOrgancode;
    }

    public void setRsOrgancode(String rsOrgancode) {
        this.rsOrgancode = rsOrgancode;
    }

    public String getRsOrganname() {
        return rsOrganname;
    }

    public void setRsOrganname(String rsOrganname) {
        this.rsOrganname = rsOrganname;
    }

    public String getRsTeamcode() {
        return rsTeamcode;
    }

    public void setRsTeamcode(String rsTeamcode) {
        this.rsTeamcode = rsTeamcode;
    }

    public String getRsTeamname() {
        return rsTeamname;
    }

    public void setRsTeamname(String rsTeamname) {
        this.rsTeamname = rsTeamname;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorMobile() {
        return doctorMobile;
    }

    public void setDoctorMobile(String doctorMobile) {
        this.doctorMobile = doctorMobile;
    }

    public String getRecMan() {
        return recMan;
    }

    public void setRecMan(String recMan) {
        this.recMan = recMan;
    }

    public String getResidentPackTypeDesc() {
        return residentPackTypeDesc;
    }

    public void setResidentPackTypeDesc(String residentPackTypeDesc) {
        this.residentPackTypeDesc = residentPackTypeDesc;
    }


    /**
     * Returns the stored list reference itself, not a copy, so adding or removing entries through
     * the result changes this bean's contents.
     */
    public List<ResidentSignProjectDTOs> getResidentSignProjectDTOs() {
        return residentSignProjectDTOs;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here too; passing null clears it.
     */
    public void setResidentSignProjectDTOs(List<ResidentSignProjectDTOs> residentSignProjectDTOs) {
        this.residentSignProjectDTOs = residentSignProjectDTOs;
    }


    /**
     * A non-static inner class, so each instance holds a hidden reference to an enclosing
     * SignDetailBean, and code outside the outer class must create one as outer.new
     * ResidentSignProjectDTOs().
     */
    public class ResidentSignProjectDTOs {
        private String spName;
        private String siName;
        private String siContent;
        /**
         * These organisation, team, doctor and recMan fields share names with the outer bean's
         * fields but are separate storage: setting one on an entry leaves the outer bean and every
         * other entry unchanged.
         */
        private String rsOrgancode;
        private String rsOrganname;
        private String rsTeamcode;
        private String rsTeamname;
        private String doctorIdcard;
        private String doctorName;
        private String recMan;
        private String ecDate;
        private String recDate;


        public String getSpName() {
            return spName;
        }

        public void setSpName(String spName) {
            this.spName = spName;
        }

        public String getSiName() {
            return siName;
        }

        public void setSiName(String siName) {
            this.siName = siName;
        }

        public String getSiContent() {
            return siContent;
        }

        public void setSiContent(String siContent) {
            this.siContent = siContent;
        }

        public String getRsOrgancode() {
            return rsOrgancode;
        }

        public void setRsOrgancode(String rsOrgancode) {
            this.rsOrgancode = rsOrgancode;
        }

        public String getRsOrganname() {
            return rsOrganname;
        }

        public void setRsOrganname(String rsOrganname) {
            this.rsOrganname = rsOrganname;
        }

        public String getRsTeamcode() {
            return rsTeamcode;
        }

        public void setRsTeamcode(String rsTeamcode) {
            this.rsTeamcode = rsTeamcode;
        }

        public String getRsTeamname() {
            return rsTeamname;
        }

        public void setRsTeamname(String rsTeamname) {
            this.rsTeamname = rsTeamname;
        }

        public String getDoctorIdcard() {
            return doctorIdcard;
        }

        public void setDoctorIdcard(String doctorIdcard) {
            this.doctorIdcard = doctorIdcard;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public String getRecMan() {
            return recMan;
        }

        public void setRecMan(String recMan) {
            this.recMan = recMan;
        }



        public String getRecDate() {
            return recDate;
        }

        public void setRecDate(String recDate) {
            this.recDate = recDate;
        }
    }
}
