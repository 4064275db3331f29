/*
 * Read-only model of one order's details: two lists, three int states and the rest as text;
 * nothing in this class writes a field, so whatever fills it decides every value.
 */
package com.example.lib_network.bean;

import java.util.List;

/**
 * The details of one expert order.
 */
public class DetailOrderBean {
    /**
     * Both lists stay null, not empty, when nothing fills them.
     */
    private List<MoneyBean> charge_list;
    private List<UploadFileBean> file_list;
    /**
     * The three states are ints with no constants here; each reads as 0 when missing, so a missing
     * state cannot be told from a real 0.
     */
    private int pay_status;
    private int status;
    private int refund_status;
    private String service_content;
    private String visit_address;
    private String doctor_photo;
    /**
     * A string, not a boolean, so callers compare its text themselves.
     */
    private String has_medical_card;
    private String medical_card_address;
    private String signature;
    private String service_tel;
    private String create_time;
    /**
     * order_code and apply_order_code are separate values; this class ties neither to the other.
     */
    private String order_code;
    private String apply_order_code;
    private String disease_desc;
    private String patient_phone;
    private String patient_age;
    private String patient_card_no;
    private String remark;
    private String patient_name;
    private String patient_sex;
    /**
     * Times such as visit_start_time, create_time and pay_time are kept as the text received, with
     * no format checked here.
     */
    private String visit_start_time;
    private String doctor_name;
    private String department_name;
    private String hospital_name;
    /**
     * Latitude and longitude arrive as text; a map or distance call has to parse them and handle
     * null or malformed values.
     */
    private String hospital_latitude;
    private String hospital_longitude;
    private String pay_time;
    /**
     * pay_type_code is stored as received; no mapping of its codes lives here.
     */
    private String pay_type_code;
    /**
     * Amounts are strings too, so any sum or comparison of money and refund_money needs a numeric
     * parse first.
     */
    private String money;
    private String refund_money;

    public List<MoneyBean> getCharge_list() {
        return charge_list;
    }

    public List<UploadFileBean> getFile_list() {
        return file_list;
    }

    public int getPay_status() {
        return pay_status;
    }

    public int getStatus() {
        return status;
    }

    public int getRefund_status() {
        return refund_status;
    }

    public String getService_content() {
        return service_content;
    }

    public String getVisit_address() {
        return visit_address;
    }

    public String getDoctor_photo() {
        return doctor_photo;
    }

    public String getHas_medical_card() {
        return has_medical_card;
    }

    public String getMedical_card_address() {
        return medical_card_address;
    }

    public String getSignature() {
        return signature;
    }

    public String getService_tel() {
        return service_tel;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getOrder_code() {
        return order_code;
    }

    public String getApply_order_code() {
        return apply_order_code;
    }

    public String getDisease_desc() {
        return disease_desc;
    }

    public String getPatient_phone() {
        return patient_phone;
    }

    public String getPatient_age() {
        return patient_age;
    }

    public String getPatient_card_no() {
        return patient_card_no;
    }

    public String getRemark() {
        return remark;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public String getPatient_sex() {
        return patient_sex;
    }

    public String getVisit_start_time() {
        return visit_start_time;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public String getHospital_latitude() {
        return hospital_latitude;
    }

    public String getHospital_longitude() {
        return hospital_longitude;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getPay_type_code() {
        return pay_type_code;
    }

    public String getMoney() {
        return money;
    }

    public String getRefund_money() {
        return refund_money;
    }
}
