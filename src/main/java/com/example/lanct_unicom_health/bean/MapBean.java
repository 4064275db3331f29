/*
 * Holds one place: its coordinates, name, address and city, plus the selection flag. latitude,
 * longitude and isSelect are public fields that also have setters, so callers can write them
 * either way. isSelect has no getter and is read through the field.
 */
package com.example.lanct_unicom_health.bean;

/**
 * A place offered by the map picker; isSelect marks the picked one.
 */
public class MapBean {
    public double latitude;
    public double longitude;
    public boolean isSelect;
    private String name;
    private String address;
    private String city;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Writes the same public isSelect field that readers use directly.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
