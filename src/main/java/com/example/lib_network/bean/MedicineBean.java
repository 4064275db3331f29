/*
 * Holds one medicine's fields and its store's fields side by side in one flat object; there are
 * getters only, with no setters or constructor arguments.
 */
package com.example.lib_network.bean;

/**
 * One medicine of a store with the store's details.
 */
public class MedicineBean {
    private String cover;
    private String name;
    private String commonName;
    private String specName;
    private String unit;
    /**
     * The price is text, not a number, so any sum or comparison must parse it first.
     */
    private String price;
    /**
     * A primitive int: when never set it reads as 0, the same as an empty stock.
     */
    private int stock;
    private String approve;
    private String producer;
    private String sources;
    private String typeName;
    private String drugCode;
    /**
     * Usage method and frequency are held as names, not codes.
     */
    private String useMethodName;
    private String useFrequencyName;
    private String remark;
    /**
     * Also a primitive int, so an unset store type reads as 0.
     */
    private int storeType;
    private String storeName;
    private String storeCover;
    private String cityCode;
    private String address;
    private String mobile;
    /**
     * Both distance forms are stored as given; neither is computed from the other here.
     */
    private String distance;
    private String distanceStr;

    public String getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }

    public String getCommonName() {
        return commonName;
    }

    public String getSpecName() {
        return specName;
    }

    public String getUnit() {
        return unit;
    }

    public String getPrice() {
        return price;
    }

    public int getStock() {
        return stock;
    }

    public String getApprove() {
        return approve;
    }

    public String getProducer() {
        return producer;
    }

    public String getSources() {
        return sources;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getDrugCode() {
        return drugCode;
    }

    public String getUseMethodName() {
        return useMethodName;
    }

    public String getUseFrequencyName() {
        return useFrequencyName;
    }

    public String getRemark() {
        return remark;
    }

    public int getStoreType() {
        return storeType;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreCover() {
        return storeCover;
    }

    public String getCityCode() {
        return cityCode;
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
}
