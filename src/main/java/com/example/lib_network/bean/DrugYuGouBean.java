/*
 * Read-only cart of one store with its medicine rows; both classes implement Serializable so the
 * cart and its rows can be written together.
 */
package com.example.lib_network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A patient's cart at one store: its medicines and totals. Serializable, as it travels as an
 * Intent extra.
 */
public class DrugYuGouBean implements Serializable {
    /**
     * Data implements Serializable, so a serializable list of it can be written along with the
     * cart.
     */
    private List<Data> medicineList;
    private String storeId;
    private String storeName;
    private String doctorAccId;
    private int storeType;
    /**
     * totalCount is an int while totalMoney is text; nothing here checks either against the rows.
     */
    private int totalCount;
    private String totalMoney;

    public List<Data> getMedicineList() {
        return medicineList;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getDoctorAccId() {
        return doctorAccId;
    }

    public int getStoreType() {
        return storeType;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    /**
     * One medicine in the cart.
     */
    public static class Data implements Serializable {
        private String medicineId;
        /**
         * Each row repeats a storeId; nothing here ties it to the cart's own storeId.
         */
        private String storeId;
        private String cover;
        private String commonName;
        private String specName;
        /**
         * Price is text, so a row total such as price times count needs a parse first.
         */
        private String price;
        private int count;
        /**
         * stock and count default to 0; nothing here keeps count within stock.
         */
        private int stock;

        public String getMedicineId() {
            return medicineId;
        }

        public String getStoreId() {
            return storeId;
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

        public int getCount() {
            return count;
        }

        public int getStock() {
            return stock;
        }
    }
}
