/*
 * Serializable category record with an id, a display name, a code and a parent id; only the id and
 * the name have setters.
 */
package com.valsadex.ieltspractice.model;

import java.io.Serializable;

public class AppCategory implements Serializable {
    private Long appCategoryId;
    private String categoryName;
    private String categoryCode;
    /**
     * A boxed Long, so it can be null when no parent is set.
     */
    private Long parentId;

    public Long getAppCategoryId() {
        return appCategoryId;
    }

    public void setAppCategoryId(Long appCategoryId) {
        this.appCategoryId = appCategoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public Long getParentId() {
        return parentId;
    }
}
