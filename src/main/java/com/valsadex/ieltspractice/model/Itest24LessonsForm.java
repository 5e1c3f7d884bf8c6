package com.valsadex.ieltspractice.model;

import java.io.Serializable;

/**
 * Serializable form holding one search text, read and written through its getter and setter.
 */
public class Itest24LessonsForm implements Serializable {
    private String searchText;

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
