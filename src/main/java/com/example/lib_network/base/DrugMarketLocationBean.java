/*
 * Holds only adcode, which has no setter, so it stays null unless a parser writes the private
 * field directly.
 */
package com.example.lib_network.base;

/**
 * The map service's answer for a position: the area code of the place, not wrapped in HttpResult.
 */
public class DrugMarketLocationBean {
    private String adcode;

    public String getAdcode() {
        return adcode;
    }
}
