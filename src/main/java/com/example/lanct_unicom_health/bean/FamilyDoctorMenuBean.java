/*
 * Describes one menu tile. The values are fixed at construction.
 */
package com.example.lanct_unicom_health.bean;

/**
 * One tile of the family doctor menu: its title, background colour (#RRGGBB) and icon.
 */
public class FamilyDoctorMenuBean {
    private String title;
    private String bg;
    /**
     * A drawable resource id, such as the R.mipmap icons FamilyDoctorActivity passes.
     */
    private int src;

    public FamilyDoctorMenuBean(String title, String bg, int src) {
        this.title = title;
        this.bg = bg;
        this.src = src;
    }

    public String getTitle() {
        return title;
    }

    public String getBg() {
        return bg;
    }

    public int getSrc() {
        return src;
    }
}
