/*
 * Serializable response pairing a list of AppCategory records with a list of Itest24Lessons;
 * either list stays null unless a setter or deserialization fills it.
 */
package com.valsadex.ieltspractice.model;

import java.io.Serializable;
import java.util.List;

public class Itest24CategoryResponse implements Serializable {
    private List<AppCategory> lsAppCategoryBO;
    private List<Itest24Lessons> lstItest24LessonsBO;

    public List<AppCategory> getLsAppCategoryBO() {
        return lsAppCategoryBO;
    }

    public void setLsAppCategoryBO(List<AppCategory> lsAppCategoryBO) {
        this.lsAppCategoryBO = lsAppCategoryBO;
    }

    public List<Itest24Lessons> getLstItest24LessonsBO() {
        return lstItest24LessonsBO;
    }

    public void setLstItest24LessonsBO(List<Itest24Lessons> lstItest24LessonsBO) {
        this.lstItest24LessonsBO = lstItest24LessonsBO;
    }
}
