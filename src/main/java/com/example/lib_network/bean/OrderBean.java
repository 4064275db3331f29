/*
 * Holds one page of orders plus a flag telling whether another page follows; ListData holds each
 * order's fields, with snake_case names that the getters repeat.
 */
package com.example.lib_network.bean;

import java.util.List;

/**
 * One page of the user's expert orders.
 */
public class OrderBean {
    /**
     * Null when no list was set, so callers check before iterating.
     */
    private List<ListData> list;
    /**
     * A primitive boolean: unset, it reads as false, the same as having no next page.
     */
    private boolean has_next_page;

    public List<ListData> getList() {
        return list;
    }

    public boolean isHas_next_page() {
        return has_next_page;
    }

    /**
     * One order with its status, payment and refund state.
     */
    public static class ListData {
        /**
         * The three states are separate ints; each reads 0 when unset, and their meanings are not
         * defined in this class.
         */
        private int status;
        private int pay_status;
        private int refund_status;
        private String service_content;
        /**
         * Both amounts are text, so they are parsed before any arithmetic.
         */
        private String refund_money;
        private String money;
        /**
         * The visit start time is text, in whatever form it was received.
         */
        private String visit_start_time;
        private String department_name;
        private String hospital_name;
        private String patient_name;
        private String doctor_name;
        private String doctor_photo;
        private String order_code;

        public int getStatus() {
            return status;
        }

        public int getPay_status() {
            return pay_status;
        }

        public int getRefund_status() {
            return refund_status;
        }

        public String getService_content() {
            return service_content;
        }

        public String getRefund_money() {
            return refund_money;
        }

        public String getMoney() {
            return money;
        }

        public String getVisit_start_time() {
            return visit_start_time;
        }

        public String getDepartment_name() {
            return department_name;
        }

        public String getHospital_name() {
            return hospital_name;
        }

        public String getPatient_name() {
            return patient_name;
        }

        public String getDoctor_name() {
            return doctor_name;
        }

        public String getDoctor_photo() {
            return doctor_photo;
        }

        public String getOrder_code() {
            return order_code;
        }
    }
}
