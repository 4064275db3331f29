/*
 * Read-only paging reply of stores; nothing in these classes writes a field.
 */
package com.example.lib_network.bean;

import java.util.List;

/**
 * One page of drug stores.
 */
public class DrugMarketBean {
    /**
     * Null, not empty, when nothing fills it.
     */
    private List<DrugMarketListBean> list;
    /**
     * Defaults to false, so a reply without it reads as the last page.
     */
    private boolean hasNextPage;

    public List<DrugMarketListBean> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    /**
     * One drug store.
     */
    public static class DrugMarketListBean {
        private String id;
        private String name;
        private String cityCode;
        private String cover;
        private String address;
        private String mobile;
        /**
         * distance and distanceStr are both strings kept side by side; sorting by distance means
         * parsing distance, which may be null.
         */
        private String distance;
        private String distanceStr;
        /**
         * canMedicalPay and type are ints that read as 0 when missing; no meaning for their values
         * is given here.
         */
        private int canMedicalPay;
        private int type;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCover() {
            return cover;
        }

        public String getAddress() {
            return address;
        }

        public String getMobile() {
            return mobile;
        }

        public String getDistance() {
            return distance;
        }

        public String getDistanceStr() {
            return distanceStr;
        }

        public int getCanMedicalPay() {
            return canMedicalPay;
        }

        public int getType() {
            return type;
        }
    }
}
