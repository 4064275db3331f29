/*
 * Read-only paging reply: nothing in these classes writes a field, so every value comes from
 * whatever fills them from outside.
 */
package com.example.lib_network.bean;

import java.util.List;

/**
 * One page of the user's appointment requests.
 */
public class ApplicationFormBean {
    /**
     * Stays null when nothing fills it, as it has no initialiser.
     */
    private List<ListData> list;
    private int row_count;
    /**
     * Primitive fields default to 0 and false, so a page missing them reads as zero rows and no
     * next page.
     */
    private boolean has_next_page;

    public List<ListData> getList() {
        return list;
    }

    public int getRow_count() {
        return row_count;
    }

    public boolean isHas_next_page() {
        return has_next_page;
    }

    /**
     * One appointment request; cancel is "1" or "2" once it was cancelled.
     */
    public static class ListData {
        private int id;
        /**
         * An int, so a missing status reads as 0 rather than null.
         */
        private int apply_order_status;
        private String cancel;
        private String patient_name;
        private String area_name;
        private String hospital_name;
        private String doctor_name;

        public int getId() {
            return id;
        }

        public int getApply_order_status() {
            return apply_order_status;
        }

        public String getCancel() {
            return cancel;
        }

        public String getPatient_name() {
            return patient_name;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getHospital_name() {
            return hospital_name;
        }

        public String getDoctor_name() {
            return doctor_name;
        }
    }
}
