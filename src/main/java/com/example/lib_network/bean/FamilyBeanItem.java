/*
 * Read-only family member record; nothing in this class writes its fields, and all but userId and
 * main may be null.
 */
package com.example.lib_network.bean;

import java.io.Serializable;

/**
 * A family member. Serializable, as it travels as an Intent extra.
 */
public class FamilyBeanItem implements Serializable {
    /**
     * An int, so a missing id reads as 0.
     */
    private int userId;
    private String name;
    private String mobile;
    private String relationName;
    private String cardNo;
    private String gender;
    private String birthDay;
    /**
     * Defaults to false when unset, so a record missing it reads as not the main member.
     */
    private boolean main;

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRelationName() {
        return relationName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public boolean isMain() {
        return main;
    }
}
