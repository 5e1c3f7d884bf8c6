package com.valsadex.ieltspractice.model;

import java.io.Serializable;

public class Itest24LessonsDetailForm implements Serializable {
    private Long lessonsId;

    public Long getLessonsId() {
        return lessonsId;
    }

    public void setLessonsId(Long lessonsId) {
        this.lessonsId = lessonsId;
    }
}
