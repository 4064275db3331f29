/*
 * Holds the saved words as a mutable list reference; the setter replaces the whole list and the
 * getter returns that same list.
 */
package com.example.lib_network.bean;

import com.example.lanct_unicom_health.bean.SearchHotwords;
import java.util.List;

/**
 * The saved doctor search words.
 */
public class SearchHistoryBean {
    private List<SearchHotwords> searchHotwordsList;

    public List<SearchHotwords> getSearchHotwordsList() {
        return searchHotwordsList;
    }

    public void setSearchHotwordsList(List<SearchHotwords> searchHotwordsList) {
        this.searchHotwordsList = searchHotwordsList;
    }
}
