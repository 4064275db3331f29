/*
 * Pages a store's medicines: list holds this page's items and hasNextPage tells whether another
 * page follows; everything is read-only except each item's currentCount.
 */
package com.example.lib_network.bean;

import java.util.List;

/**
 * One page of a store's medicines.
 */
public class RightBean {
    private List<Data> list;
    /**
     * A primitive boolean, so an unset flag reads as false, the same as the last page.
     */
    private boolean hasNextPage;

    public List<Data> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    /**
     * One medicine of the store.
     */
    public static class Data {
        /**
         * Ids are text, not numbers.
         */
        private String id;
        private String storeId;
        private String storeName;
        private int storeType;
        private String cover;
        private String commonName;
        private String specName;
        /**
         * The price is text; parse it before doing arithmetic.
         */
        private String price;
        private int stock;
        /**
         * The only field with a setter, so its value can change after the page is read; unset, it
         * starts at 0.
         */
        private int currentCount;
        /**
         * Both distance forms are stored as given; neither is derived from the other here.
         */
        private String distance;
        private String distanceStr;

        public String getId() {
            return id;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public int getStoreType() {
            return storeType;
        }

        public String getCover() {
            return cover;
        }

        public String getCommonName() {
            return commonName;
        }

        public String getSpecName() {
            return specName;
        }

        public String getPrice() {
            return price;
        }

        public int getStock() {
            return stock;
        }

        public int getCurrentCount() {
            return currentCount;
        }

        public void setCurrentCount(int currentCount) {
            this.currentCount = currentCount;
        }

        public String getDistance() {
            return distance;
        }

        public String getDistanceStr() {
            return distanceStr;
        }
    }
}
