package com.valsadex.ieltspractice.model;

import java.io.Serializable;

/**
 * Request form sent with the question and test-list calls through DataManager and
 * RemoteDataSource. Every field is boxed, so unset ones stay null.
 */
public class Itest24TestsForm implements Serializable {
    private Long testid;
    private Long userId;
    /**
     * Has a setter but no getter.
     */
    private Long testType;
    private Long appCategoryId;
    private String searchText;

    public Long getTestid() {
        return testid;
    }

    public void setTestid(Long testid) {
        this.testid = testid;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setTestType(Long testType) {
        this.testType = testType;
    }

    public Long getAppCategoryId() {
        return appCategoryId;
    }

    public void setAppCategoryId(Long appCategoryId) {
        this.appCategoryId = appCategoryId;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
