/*
 * Read-only model of one appointment request; every field is private with only a getter, so
 * nothing in this class changes it after it is filled.
 */
package com.example.lib_network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One expert appointment request as the server holds it. Serializable, as it travels as an
 * Intent extra.
 */
public class AppointmentDetailBean implements Serializable {
    /**
     * The only numeric field; it defaults to 0 when nothing sets it, while every other field stays
     * null.
     */
    private int status;
    /**
     * Java serialization of this bean also writes each list element, so it throws
     * NotSerializableException unless the list and its elements are serializable.
     */
    private List<UploadFileBean> file_list;
    private String service_content;
    private String area_name;
    private String hospital_name;
    private String department_name;
    private String doctor_name;
    private String visit_time;
    private String patient_name;
    /**
     * Age, sex, card number and phone are all text, so callers parse or format them themselves;
     * none is checked here.
     */
    private String patient_age;
    private String patient_sex;
    private String patient_card_no;
    private String patient_phone;
    private String disease_desc;
    /**
     * order_no and order_code are separate fields, and this class does not relate one to the
     * other.
     */
    private String order_no;
    private String create_time;
    private String apply_type_name;
    private String customer_phone;
    private String signature;
    private String order_code;
    /**
     * family_id is text as well, so comparing it with an int id needs a conversion first.
     */
    private String family_id;
    private String relation;

    public int getStatus() {
        return status;
    }

    public List<UploadFileBean> getFile_list() {
        return file_list;
    }

    public String getService_content() {
        return service_content;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public String getVisit_time() {
        return visit_time;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public String getPatient_age() {
        return patient_age;
    }

    public String getPatient_sex() {
        return patient_sex;
    }

    public String getPatient_card_no() {
        return patient_card_no;
    }

    public String getPatient_phone() {
        return patient_phone;
    }

    public String getDisease_desc() {
        return disease_desc;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getApply_type_name() {
        return apply_type_name;
    }

    public String getCustomer_phone() {
        return customer_phone;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrder_code() {
        return order_code;
    }

    public String getFamily_id() {
        return family_id;
    }

    public String getRelation() {
        return relation;
    }
}
