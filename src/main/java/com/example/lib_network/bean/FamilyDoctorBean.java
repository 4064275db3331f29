/*
 * Holds one paged result: four int counters, a list of DataOne records and a list of Orders
 * entries. Each DataOne carries its own lists of ResidentSignTeamMemberDTOs and
 * ResidentSignProjectDTOs. Every type stores what it is given through plain getters and setters,
 * with no checks and no derived values. The four nested types are non-static inner classes, so
 * each instance is bound to an enclosing FamilyDoctorBean and is created as outer.new DataOne()
 * rather than new DataOne(). All five types implement Serializable, and serializing an inner
 * instance also writes the enclosing bean it points to.
 */
package com.example.lib_network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or on the nested types, so Java derives one from each
 * class's structure. Adding, removing or retyping a field changes it, and instances written with
 * the old shape then fail to deserialize with InvalidClassException.
 */
public class FamilyDoctorBean implements Serializable {

    /**
     * The paging counters default to 0 and are independent of one another. Nothing here computes
     * totalPage from total and pageSize, so after setTotal(45) with pageSize 10, totalPage keeps
     * whatever was last set, not 5, until setTotalPage is called.
     */
    private int current;
    private int pageSize;
    private int total;
    private int totalPage;
    /**
     * list and orders are null until their setters run, so code iterating them must check for null
     * first; an empty list and an unset one are different states.
     */
    private List<DataOne> list;
    private List<Orders> orders;

    /**
     * current is stored as given, with no check against totalPage, so 0, a negative value or a
     * page past the last one is kept as is.
     */
    public void setCurrent(int current) {
        this.current = current;
    }
    public int getCurrent() {
        return current;
    }

    /**
     * Keeps the caller's list reference itself rather than a copy, so later changes to that list
     * show through getList, and changes made through getList reach the caller's list.
     */
    public void setList(List<DataOne> list) {
        this.list = list;
    }
    public List<DataOne> getList() {
        return list;
    }

    /**
     * Like setList, this stores the given reference, so the bean and the caller share one orders
     * list.
     */
    public void setOrders(List<Orders> orders) {
        this.orders = orders;
    }
    public List<Orders> getOrders() {
        return orders;
    }

    /**
     * Nothing here divides by pageSize, so 0 or a negative value is simply kept and returned.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
    public int getPageSize() {
        return pageSize;
    }

    public void setTotal(int total) {
        this.total = total;
    }
    public int getTotal() {
        return total;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
    public int getTotalPage() {
        return totalPage;
    }

    /**
     * One record of the page. All its scalar fields are Strings copied in and out unchanged,
     * including date-like ones such as fdtBdate, rsBdate and uploadTime, which get no format check
     * here. As an inner class it holds a hidden reference to the FamilyDoctorBean that created it,
     * so serializing one DataOne also writes that whole bean with its list.
     */
    public class DataOne implements Serializable {

        /**
         * The cap*, res*, doctor*, reg* and update* fields form separate groups of similar values
         * (name, sex, birthday, mobile, phone, card). Each field is set on its own, so nothing
         * keeps one group consistent with another.
         */
        private String capBirthday;
        private String capCardtp;
        private String capIdcard;
        private String capMobile;
        private String capName;
        private String capPhone;
        private String capSex;
        private String doctorIdcard;
        private String fdtAddr;
        private String fdtBdate;
        private String fdtCode;
        private String fdtEdate;
        private String fdtId;
        private String fdtMs;
        private String fdtName;
        private String fdtQq;
        private String fdtRemark;
        private String fdtType;
        /**
         * hospCode with hospName, and packCode with packName, are stored as separate fields;
         * changing a code leaves the matching name untouched.
         */
        private String hospCode;
        private String hospName;
        private String packCode;
        private String packName;
        private String packTypeDesc;
        /**
         * The reg* and update* fields, with uploadDistrictCode and uploadTime, repeat under the
         * same names in ResidentSignTeamMemberDTOs. The two classes share no base type, so a
         * rename or a new field in this group has to be made in both by hand.
         */
        private String regDate;
        private String regIdcard;
        private String regMen;
        private String regOrganCode;
        private String regOrganName;
        private String residentPackTypeDesc;
        private String resBirthday;
        private String resCardno;
        private String resCardtp;
        private String resId;
        private String resMobile;
        private String resName;
        private String resPhone;
        private String resSex;
        private String rsBdate;
        private String rsEdate;
        private String updateDate;
        private String updateIdcard;
        private String updateMan;
        private String updateOrganCode;
        private String updateOrganName;
        private String uploadDistrictCode;
        private String uploadTime;
        /**
         * Null until setResidentSignTeamMemberDTOs runs; the setter keeps the given list reference
         * rather than a copy.
         */
        private List<ResidentSignTeamMemberDTOs> residentSignTeamMemberDTOs;
        /**
         * doctorName, doctorMobile, doctorMenPost and doctorMenPostDesc are flat values held on
         * the record itself. They are not read from residentSignTeamMemberDTOs, so the two can
         * disagree.
         */
        private String doctorName;
        private String doctorMobile;
        /**
         * doctorMenPostDesc and doctorMenPost are separate fields; setting one never updates the
         * other.
         */
        private String doctorMenPostDesc;
        private String doctorMenPost;
        /**
         * rsTeamname and rsOrganname are plain strings on the record. They are unrelated to the
         * hosp* or reg* organisation fields and not derived from them.
         */
        private String rsTeamname;

        public String getRsTeamname() {
            return rsTeamname;
        }

        public void setRsTeamname(String rsTeamname) {
            this.rsTeamname = rsTeamname;
        }

        /**
         * Declared below earlier accessors. Neither rsOrganname nor residentSignProjectDTOs has an
         * initializer, so the position of these fields in the class changes nothing at run time.
         */
        private String rsOrganname;

        /**
         * Null until its setter runs; the setter stores the given list reference unchanged.
         */
        private List<ResidentSignProjectDTOs> residentSignProjectDTOs;

        public void setRsOrganname(String rsOrganname) {
            this.rsOrganname = rsOrganname;
        }

        public String getRsOrganname() {
            return rsOrganname;
        }

        public void setResCardtp(String resCardtp) {
            this.resCardtp = resCardtp;
        }
        public String getResCardtp() {
            return resCardtp;
        }

        public void setResCardno(String resCardno) {
            this.resCardno = resCardno;
        }
        public String getResCardno() {
            return resCardno;
        }

        public void setResName(String resName) {
            this.resName = resName;
        }
        public String getResName() {
            return resName;
        }

        public void setResSex(String resSex) {
            this.resSex = resSex;
        }
        public String getResSex() {
            return resSex;
        }

        public void setResBirthday(String resBirthday) {
            this.resBirthday = resBirthday;
        }
        public String getResBirthday() {
            return resBirthday;
        }

        public void setResMobile(String resMobile) {
            this.resMobile = resMobile;
        }
        public String getResMobile() {
            return resMobile;
        }

        public void setResPhone(String resPhone) {
            this.resPhone = resPhone;
        }
        public String getResPhone() {
            return resPhone;
        }

        /**
         * Each ResidentSignProjectDTOs entry also has rsBdate and rsEdate. This record-level pair
         * is stored separately and is never computed from those entries.
         */
        public void setRsBdate(String rsBdate) {
            this.rsBdate = rsBdate;
        }
        public String getRsBdate() {
            return rsBdate;
        }

        public void setRsEdate(String rsEdate) {
            this.rsEdate = rsEdate;
        }
        public String getRsEdate() {
            return rsEdate;
        }

        /**
         * Returns the stored list itself, or null if never set, so edits made through it change
         * this record.
         */
        public List<ResidentSignProjectDTOs> getResidentSignProjectDTOs() {
            return residentSignProjectDTOs;
        }

        public void setResidentSignProjectDTOs(List<ResidentSignProjectDTOs> residentSignProjectDTOs) {
            this.residentSignProjectDTOs = residentSignProjectDTOs;
        }

        /**
         * residentPackTypeDesc and packTypeDesc are two distinct fields, and each accessor pair
         * touches only its own.
         */
        public String getResidentPackTypeDesc() {
            return residentPackTypeDesc;
        }

        public void setResidentPackTypeDesc(String residentPackTypeDesc) {
            this.residentPackTypeDesc = residentPackTypeDesc;
        }

        public String getPackTypeDesc() {
            return packTypeDesc;
        }

        public void setPackTypeDesc(String packTypeDesc) {
            this.packTypeDesc = packTypeDesc;
        }

        public void setCapBirthday(String capBirthday) {
            this.capBirthday = capBirthday;
        }
        public String getCapBirthday() {
            return capBirthday;
        }

        public void setCapCardtp(String capCardtp) {
            this.capCardtp = capCardtp;
        }
        public String getCapCardtp() {
            return capCardtp;
        }

        public void setCapIdcard(String capIdcard) {
            this.capIdcard = capIdcard;
        }
        public String getCapIdcard() {
            return capIdcard;
        }

        public void setCapMobile(String capMobile) {
            this.capMobile = capMobile;
        }
        public String getCapMobile() {
            return capMobile;
        }

        public void setCapName(String capName) {
            this.capName = capName;
        }
        public String getCapName() {
            return capName;
        }

        public void setCapPhone(String capPhone) {
            this.capPhone = capPhone;
        }
        public String getCapPhone() {
            return capPhone;
        }

        public void setCapSex(String capSex) {
            this.capSex = capSex;
        }
        public String getCapSex() {
            return capSex;
        }

        public void setDoctorIdcard(String doctorIdcard) {
            this.doctorIdcard = doctorIdcard;
        }
        public String getDoctorIdcard() {
            return doctorIdcard;
        }

        public void setFdtAddr(String fdtAddr) {
            this.fdtAddr = fdtAddr;
        }
        public String getFdtAddr() {
            return fdtAddr;
        }

        public void setFdtBdate(String fdtBdate) {
            this.fdtBdate = fdtBdate;
        }
        public String getFdtBdate() {
            return fdtBdate;
        }

        public void setFdtCode(String fdtCode) {
            this.fdtCode = fdtCode;
        }
        public String getFdtCode() {
            return fdtCode;
        }

        public void setFdtEdate(String fdtEdate) {
            this.fdtEdate = fdtEdate;
        }
        public String getFdtEdate() {
            return fdtEdate;
        }

        public void setFdtId(String fdtId) {
            this.fdtId = fdtId;
        }
        public String getFdtId() {
            return fdtId;
        }

        public void setFdtMs(String fdtMs) {
            this.fdtMs = fdtMs;
        }
        public String getFdtMs() {
            return fdtMs;
        }

        public void setFdtName(String fdtName) {
            this.fdtName = fdtName;
        }
        public String getFdtName() {
            return fdtName;
        }

        public void setFdtQq(String fdtQq) {
            this.fdtQq = fdtQq;
        }
        public String getFdtQq() {
            return fdtQq;
        }

        /**
         * getFdtRemark appears further down, after the doctor accessors. Both work on the same
         * fdtRemark field; the order of methods in the class does not matter.
         */
        public void setFdtRemark(String fdtRemark) {
            this.fdtRemark = fdtRemark;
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

        public String getDoctorMenPostDesc() {
            return doctorMenPostDesc;
        }

        public void setDoctorMenPostDesc(String doctorMenPostDesc) {
            this.doctorMenPostDesc = doctorMenPostDesc;
        }

        public String getDoctorMenPost() {
            return doctorMenPost;
        }

        public void setDoctorMenPost(String doctorMenPost) {
            this.doctorMenPost = doctorMenPost;
        }

        /**
         * Reads the fdtRemark field written by setFdtRemark above.
         */
        public String getFdtRemark() {
            return fdtRemark;
        }

        public void setFdtType(String fdtType) {
            this.fdtType = fdtType;
        }
        public String getFdtType() {
            return fdtType;
        }

        public void setHospCode(String hospCode) {
            this.hospCode = hospCode;
        }
        public String getHospCode() {
            return hospCode;
        }

        public void setHospName(String hospName) {
            this.hospName = hospName;
        }
        public String getHospName() {
            return hospName;
        }

        public void setPackCode(String packCode) {
            this.packCode = packCode;
        }
        public String getPackCode() {
            return packCode;
        }

        public void setPackName(String packName) {
            this.packName = packName;
        }
        public String getPackName() {
            return packName;
        }

        public void setRegDate(String regDate) {
            this.regDate = regDate;
        }
        public String getRegDate() {
            return regDate;
        }

        public void setRegIdcard(String regIdcard) {
            this.regIdcard = regIdcard;
        }
        public String getRegIdcard() {
            return regIdcard;
        }

        public void setRegMen(String regMen) {
            this.regMen = regMen;
        }
        public String getRegMen() {
            return regMen;
        }

        public void setRegOrganCode(String regOrganCode) {
            this.regOrganCode = regOrganCode;
        }
        public String getRegOrganCode() {
            return regOrganCode;
        }

        public void setRegOrganName(String regOrganName) {
            this.regOrganName = regOrganName;
        }
        public String getRegOrganName() {
            return regOrganName;
        }

        public void setResId(String resId) {
            this.resId = resId;
        }
        public String getResId() {
            return resId;
        }

        /**
         * Stores the caller's list reference itself, so later additions to that list show up
         * through the getter.
         */
        public void setResidentSignTeamMemberDTOs(List<ResidentSignTeamMemberDTOs> residentSignTeamMemberDTOs) {
            this.residentSignTeamMemberDTOs = residentSignTeamMemberDTOs;
        }
        public List<ResidentSignTeamMemberDTOs> getResidentSignTeamMemberDTOs() {
            return residentSignTeamMemberDTOs;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }
        public String getUpdateDate() {
            return updateDate;
        }

        public void setUpdateIdcard(String updateIdcard) {
            this.updateIdcard = updateIdcard;
        }
        public String getUpdateIdcard() {
            return updateIdcard;
        }

        public void setUpdateMan(String updateMan) {
            this.updateMan = updateMan;
        }
        public String getUpdateMan() {
            return updateMan;
        }

        public void setUpdateOrganCode(String updateOrganCode) {
            this.updateOrganCode = updateOrganCode;
        }
        public String getUpdateOrganCode() {
            return updateOrganCode;
        }

        public void setUpdateOrganName(String updateOrganName) {
            this.updateOrganName = updateOrganName;
        }
        public String getUpdateOrganName() {
            return updateOrganName;
        }

        /**
         * uploadDistrictCode and uploadTime are kept as given; nothing here checks either one
         * against the reg* or update* values.
         */
        public void setUploadDistrictCode(String uploadDistrictCode) {
            this.uploadDistrictCode = uploadDistrictCode;
        }
        public String getUploadDistrictCode() {
            return uploadDistrictCode;
        }

        public void setUploadTime(String uploadTime) {
            this.uploadTime = uploadTime;
        }
        public String getUploadTime() {
            return uploadTime;
        }
    }

    /**
     * One team member entry, held in DataOne.residentSignTeamMemberDTOs. It is an inner class of
     * FamilyDoctorBean, not of DataOne, so its hidden reference points at the outer bean. Its
     * fdt*, hosp*, reg* and update* fields mirror DataOne's by name but are stored separately for
     * each member.
     */
    public class ResidentSignTeamMemberDTOs  implements Serializable {

        private String fdtCode;
        private String fdtName;
        private String fdtType;
        private String hospCode;
        private String hospName;
        /**
         * ifOwnSide is kept as a String, not a boolean, so whatever text was set is returned
         * unchanged, and any test on it has to compare strings.
         */
        private String ifOwnSide;
        private String memBirthday;
        private String memCardtp;
        private String memId;
        private String memIdate;
        private String memIdcard;
        private String memMobile;
        private String memOdate;
        private String memPhone;
        /**
         * memPost and memPostDesc are set independently, as with the doctor post pair in DataOne;
         * neither setter touches the other field.
         */
        private String memPost;
        private String memPostDesc;
        private String memRemark;
        private String memSex;
        private String memWork;
        private String regDate;
        private String regIdcard;
        private String regMen;
        private String regOrganCode;
        private String regOrganName;
        private String updateDate;
        private String updateIdcard;
        private String updateMan;
        private String updateOrganCode;
        private String updateOrganName;
        private String uploadDistrictCode;
        private String uploadTime;
        /**
         * memName is declared last, while its accessors sit at the top of the class. This changes
         * nothing, since the field has no initializer.
         */
        private String memName;

        public String getMemPostDesc() {
            return memPostDesc;
        }

        public String getMemName() {
            return memName;
        }

        public void setMemName(String memName) {
            this.memName = memName;
        }

        public void setMemPostDesc(String memPostDesc) {
            this.memPostDesc = memPostDesc;
        }

        public void setFdtCode(String fdtCode) {
            this.fdtCode = fdtCode;
        }
        public String getFdtCode() {
            return fdtCode;
        }

        public void setFdtName(String fdtName) {
            this.fdtName = fdtName;
        }
        public String getFdtName() {
            return fdtName;
        }

        public void setFdtType(String fdtType) {
            this.fdtType = fdtType;
        }
        public String getFdtType() {
            return fdtType;
        }

        public void setHospCode(String hospCode) {
            this.hospCode = hospCode;
        }
        public String getHospCode() {
            return hospCode;
        }

        public void setHospName(String hospName) {
            this.hospName = hospName;
        }
        public String getHospName() {
            return hospName;
        }

        public void setIfOwnSide(String ifOwnSide) {
            this.ifOwnSide = ifOwnSide;
        }
        public String getIfOwnSide() {
            return ifOwnSide;
        }

        public void setMemBirthday(String memBirthday) {
            this.memBirthday = memBirthday;
        }
        public String getMemBirthday() {
            return memBirthday;
        }

        public void setMemCardtp(String memCardtp) {
            this.memCardtp = memCardtp;
        }
        public String getMemCardtp() {
            return memCardtp;
        }

        public void setMemId(String memId) {
            this.memId = memId;
        }
        public String getMemId() {
            return memId;
        }

        public void setMemIdate(String memIdate) {
            this.memIdate = memIdate;
        }
        public String getMemIdate() {
            return memIdate;
        }

        public void setMemIdcard(String memIdcard) {
            this.memIdcard = memIdcard;
        }
        public String getMemIdcard() {
            return memIdcard;
        }

        public void setMemMobile(String memMobile) {
            this.memMobile = memMobile;
        }
        public String getMemMobile() {
            return memMobile;
        }

        public void setMemOdate(String memOdate) {
            this.memOdate = memOdate;
        }
        public String getMemOdate() {
            return memOdate;
        }

        public void setMemPhone(String memPhone) {
            this.memPhone = memPhone;
        }
        public String getMemPhone() {
            return memPhone;
        }

        public void setMemPost(String memPost) {
            this.memPost = memPost;
        }
        public String getMemPost() {
            return memPost;
        }

        public void setMemRemark(String memRemark) {
            this.memRemark = memRemark;
        }
        public String getMemRemark() {
            return memRemark;
        }

        public void setMemSex(String memSex) {
            this.memSex = memSex;
        }
        public String getMemSex() {
            return memSex;
        }

        public void setMemWork(String memWork) {
            this.memWork = memWork;
        }
        public String getMemWork() {
            return memWork;
        }

        public void setRegDate(String regDate) {
            this.regDate = regDate;
        }
        public String getRegDate() {
            return regDate;
        }

        public void setRegIdcard(String regIdcard) {
            this.regIdcard = regIdcard;
        }
        public String getRegIdcard() {
            return regIdcard;
        }

        public void setRegMen(String regMen) {
            this.regMen = regMen;
        }
        public String getRegMen() {
            return regMen;
        }

        public void setRegOrganCode(String regOrganCode) {
            this.regOrganCode = regOrganCode;
        }
        public String getRegOrganCode() {
            return regOrganCode;
        }

        public void setRegOrganName(String regOrganName) {
            this.regOrganName = regOrganName;
        }
        public String getRegOrganName() {
            return regOrganName;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }
        public String getUpdateDate() {
            return updateDate;
        }

        public void setUpdateIdcard(String updateIdcard) {
            this.updateIdcard = updateIdcard;
        }
        public String getUpdateIdcard() {
            return updateIdcard;
        }

        public void setUpdateMan(String updateMan) {
            this.updateMan = updateMan;
        }
        public String getUpdateMan() {
            return updateMan;
        }

        public void setUpdateOrganCode(String updateOrganCode) {
            this.updateOrganCode = updateOrganCode;
        }
        public String getUpdateOrganCode() {
            return updateOrganCode;
        }

        public void setUpdateOrganName(String updateOrganName) {
            this.updateOrganName = updateOrganName;
        }
        public String getUpdateOrganName() {
            return updateOrganName;
        }

        public void setUploadDistrictCode(String uploadDistrictCode) {
            this.uploadDistrictCode = uploadDistrictCode;
        }
        public String getUploadDistrictCode() {
            return uploadDistrictCode;
        }

        public void setUploadTime(String uploadTime) {
            this.uploadTime = uploadTime;
        }
        public String getUploadTime() {
            return uploadTime;
        }
    }
    /**
     * One sort entry of the page. Like the other nested types it needs an enclosing
     * FamilyDoctorBean to be created.
     */
    public class Orders implements Serializable {
        /**
         * asc : true
         * column :
         */

        private boolean asc;
        /**
         * asc is a primitive boolean, so an entry whose setter never ran reads false; column stays
         * null until setColumn runs.
         */
        private String column;

        public void setAsc(boolean asc) {
            this.asc = asc;
        }
        /**
         * Named getAsc rather than isAsc; it returns the primitive field directly.
         */
        public boolean getAsc() {
            return asc;
        }

        public void setColumn(String column) {
            this.column = column;
        }
        public String getColumn() {
            return column;
        }
    }

    /**
     * One entry of DataOne.residentSignProjectDTOs. It has its own resId, name, sex, birthday,
     * rsBdate and rsEdate, which are not tied to the matching fields of the DataOne holding it.
     */
    public class ResidentSignProjectDTOs  implements Serializable {
        private String siName;
        private String siContent;
        private String doctorName;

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

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        /**
         * The spName field is declared below its accessors. Java allows this, and the order has no
         * effect because the field has no initializer.
         */
        public String getSpName() {
            return spName;
        }

        public void setSpName(String spName) {
            this.spName = spName;
        }

        private String spName;

        /**
         * Every field from here down is a String returned exactly as set, and each is null until
         * its setter runs.
         */
        private String rsiId;
        private String resId;
        private String cardtp;
        private String cardno;
        private String name;
        private String sex;
        private String birthday;
        private String rsBdate;
        private String rsEdate;

        public void setRsiId(String rsiId) {
            this.rsiId = rsiId;
        }
        public String getRsiId() {
            return rsiId;
        }

        public void setResId(String resId) {
            this.resId = resId;
        }
        public String getResId() {
            return resId;
        }

        public void setCardtp(String cardtp) {
            this.cardtp = cardtp;
        }
        public String getCardtp() {
            return cardtp;
        }

        public void setCardno(String cardno) {
            this.cardno = cardno;
        }
        public String getCardno() {
            return cardno;
        }

        public void setName(String name) {
            this.name = name;
        }
        public String getName() {
            return name;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
        public String getSex() {
            return sex;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }
        public String getBirthday() {
            return birthday;
        }

        public void setRsBdate(String rsBdate) {
            this.rsBdate = rsBdate;
        }
        public String getRsBdate() {
            return rsBdate;
        }

        public void setRsEdate(String rsEdate) {
            this.rsEdate = rsEdate;
        }
        public String getRsEdate() {
            return rsEdate;
        }

    }
}
