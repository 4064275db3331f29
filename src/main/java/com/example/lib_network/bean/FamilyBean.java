/*
 * Read-only reply holding one family member and a link; both fields stay null when nothing fills
 * them.
 */
package com.example.lib_network.bean;

/**
 * Reply of family: the signed-in family member and the page of the family's records.
 */
public class FamilyBean {
    private FamilyBeanItem user;
    private String linkUrl;

    public FamilyBeanItem getUser() {
        return user;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
