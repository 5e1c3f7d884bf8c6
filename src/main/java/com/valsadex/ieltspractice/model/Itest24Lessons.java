package com.valsadex.ieltspractice.model;

import java.io.Serializable;

/**
 * Serializable lesson record exposing only its name, which has no setter.
 */
public class Itest24Lessons implements Serializable {
    private String lessonsName;

    public String getLessonsName() {
        return lessonsName;
    }
}
