package com.valsadex.ieltspractice.model;

import java.io.Serializable;

public class Itest24Lessons implements Serializable {
    private Long lessonsId;
    private String lessonsName;
    private String lessonsContent;
    private Long appCategoryId;

    public Long getLessonsId() {
        return lessonsId;
    }

    public void setLessonsId(Long lessonsId) {
        this.lessonsId = lessonsId;
    }

    public String getLessonsName() {
        return lessonsName;
    }

    public void setLessonsName(String lessonsName) {
        this.lessonsName = lessonsName;
    }

    public String getLessonsContent() {
        return lessonsContent;
    }

    public void setLessonsContent(String lessonsContent) {
        this.lessonsContent = lessonsContent;
    }

    public Long getAppCategoryId() {
        return appCategoryId;
    }

    public void setAppCategoryId(Long appCategoryId) {
        this.appCategoryId = appCategoryId;
    }
}
