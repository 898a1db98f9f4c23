package com.ixnevex.appfactory.model;

/**
 * One saved search: the keyword as it was searched.
 */
public class SearchHistoryItem {
    private String data;

    public SearchHistoryItem(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
