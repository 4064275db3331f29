/*
 * Mutable holder of a team member's name, phone and level; each has a getter and a setter that
 * store the value as given.
 */
package com.example.lib_network.bean;

/**
 * A member of a family doctor team.
 */
public class MemberBean {
    private String name;
    private String mobile;
    /**
     * The level is text, not a number.
     */
    private String level;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
