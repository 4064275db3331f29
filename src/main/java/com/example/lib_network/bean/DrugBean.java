/*
 * Medicine record that screens edit in place: every field but the two ids has a setter, so a list
 * row can change its display text, count and pick state.
 */
package com.example.lib_network.bean;

/**
 * A medicine of a consult or a search; select marks a picked one.
 */
public class DrugBean {
    /**
     * id and medicineId are read-only and kept apart; nothing here says which one a request needs.
     */
    private String id;
    private String medicineId;
    private String cover;
    private String name;
    private String commonName;
    private String specName;
    private String producer;
    /**
     * Starts at 0 when nothing sets it; setCount takes any int, with no check for negative values.
     */
    private int count;
    /**
     * Defaults to false, so new items start unpicked.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getMedicineId() {
        return medicineId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCommonName() {
        return commonName;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
