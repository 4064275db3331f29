/*
 * Holds one title and its text, set once in the constructor; no setters exist to change them
 * afterwards.
 */
package com.example.lanct_unicom_health.bean;

/**
 * One titled line of a medicine's description.
 */
public class DrugDescBean {
    private String title;
    private String desc;

    public DrugDescBean(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
