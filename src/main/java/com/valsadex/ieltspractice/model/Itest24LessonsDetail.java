package com.valsadex.ieltspractice.model;

import java.io.Serializable;

public class Itest24LessonsDetail implements Serializable {
    private Long lessonsDetailId;
    private String lessonsDetailName;

    public Long getLessonsDetailId() {
        return lessonsDetailId;
    }

    public void setLessonsDetailId(Long lessonsDetailId) {
        this.lessonsDetailId = lessonsDetailId;
    }

    public String getLessonsDetailName() {
        return lessonsDetailName;
    }

    public void setLessonsDetailName(String lessonsDetailName) {
        this.lessonsDetailName = lessonsDetailName;
    }
}
