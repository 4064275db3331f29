/*
 * Plain mutable holder of five string values, orderNo among them. Each getter and setter returns
 * or stores its field unchanged. Nothing is validated or parsed, and every field is null until its
 * setter runs.
 */
package com.example.lib_network.bean;

public class EvaluationBean {

    private String doctorHeadImg;
    private String doctorName;
    private String orderNo;
    /**
     * satisfaction is a String, not a number, so any comparison on it compares text: "10" sorts
     * before "9".
     */
    private String satisfaction;
    private String serviceEvaluation;

    public String getDoctorHeadImg() {
        return doctorHeadImg;
    }

    public void setDoctorHeadImg(String doctorHeadImg) {
        this.doctorHeadImg = doctorHeadImg;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSatisfaction() {
        return satisfaction;
    }

    public void setSatisfaction(String satisfaction) {
        this.satisfaction = satisfaction;
    }

    public String getServiceEvaluation() {
        return serviceEvaluation;
    }

    public void setServiceEvaluation(String serviceEvaluation) {
        this.serviceEvaluation = serviceEvaluation;
    }
}
