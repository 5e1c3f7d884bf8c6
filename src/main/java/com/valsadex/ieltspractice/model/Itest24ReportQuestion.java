/*
 * Error report for one question, sent by TestPresenter.reportQuestionError through DataManager and
 * RemoteDataSource; reportComment can be set here but not read.
 */
package com.valsadex.ieltspractice.model;

import java.io.Serializable;

public class Itest24ReportQuestion implements Serializable {
    /**
     * The boxed ids stay null until they are set.
     */
    private Long questionid;
    private Long userId;
    private String userName;
    private String reportComment;

    public Long getQuestionid() {
        return questionid;
    }

    public void setQuestionid(Long questionid) {
        this.questionid = questionid;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setReportComment(String reportComment) {
        this.reportComment = reportComment;
    }
}
