/*
 * Read-only paging reply of follow-up tasks; nothing in these classes writes a field, so each
 * value is whatever fills it.
 */
package com.example.lib_network.bean;

import java.util.List;

/**
 * One page of follow-up tasks.
 */
public class FamilyTaskBean {
    private List<Data> list;
    /**
     * A count kept apart from list; nothing here checks that it matches the list size, and it
     * reads as 0 when missing.
     */
    private int total;

    public List<Data> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    /**
     * One follow-up task.
     */
    public static class Data {
        private String orderNo;
        private String businessTypeName;
        private String statusName;
        /**
         * doctorAccId sits beside doctorName and doctorPhoto, and any of them may be null.
         */
        private String doctorAccId;
        private String doctorName;
        private String doctorPhoto;
        private String patientName;
        /**
         * gender is an int while age is text; a missing gender reads as 0, with no meaning given
         * here.
         */
        private int gender;
        private String age;
        private String hospitalName;
        /**
         * appointmentTime, timeoutPrompt and serviceEvaluation are kept as the text received, with
         * no format or value checked here.
         */
        private String appointmentTime;
        private String timeoutPrompt;
        private String serviceEvaluation;

        public String getOrderNo() {
            return orderNo;
        }

        public String getBusinessTypeName() {
            return businessTypeName;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getDoctorAccId() {
            return doctorAccId;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getDoctorPhoto() {
            return doctorPhoto;
        }

        public String getPatientName() {
            return patientName;
        }

        public int getGender() {
            return gender;
        }

        public String getAge() {
            return age;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getAppointmentTime() {
            return appointmentTime;
        }

        public String getTimeoutPrompt() {
            return timeoutPrompt;
        }

        public String getServiceEvaluation() {
            return serviceEvaluation;
        }
    }
}
