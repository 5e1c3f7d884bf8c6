/*
 * Serializable request carrying a category list and a list of parent ids; lstParrentId can be set
 * but has no getter.
 */
package com.valsadex.ieltspractice.model;

import java.io.Serializable;
import java.util.List;

public class Itest24CategoryRequest implements Serializable {
    private List<AppCategory> lsAppCategoryBO;
    private List<Long> lstParrentId;

    public List<AppCategory> getLsAppCategoryBO() {
        return lsAppCategoryBO;
    }

    public void setLsAppCategoryBO(List<AppCategory> lsAppCategoryBO) {
        this.lsAppCategoryBO = lsAppCategoryBO;
    }

    public void setLstParrentId(List<Long> lstParrentId) {
        this.lstParrentId = lstParrentId;
    }
}
