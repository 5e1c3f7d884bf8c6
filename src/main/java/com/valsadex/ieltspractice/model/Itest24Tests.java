package com.valsadex.ieltspractice.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * One test as the server lists it and as DownloadedTestDao stores it. Gson writes every field into
 * the row keyed by testid, including the nested question and answer-method lists and createDate.
 * These fields therefore shape both the network data and the saved JSON. Renaming or removing one
 * leaves older rows without that value when they are read back.
 */
public class Itest24Tests implements Serializable {
    /**
     * Primary key of the stored row; saving another test with the same id replaces the earlier
     * row.
     */
    private Long testid;
    private Long userId;
    private String testName;
    private Long appCategoryId;
    /**
     * The primitive long fields default to 0 when they are missing from the JSON.
     */
    private long testTime;
    private String linkTestFile;
    /**
     * sizeTestFile, sizeTestAnswerFile, linkTestMediaFile and createDate have getters only, so
     * only deserialization fills them.
     */
    private long sizeTestFile;
    private String linkTestAnswerFile;
    private long sizeTestAnswerFile;
    private String linkTestMediaFile;
    private Date createDate;
    private List<Itest24Questions> lstItest24Questions;
    private List<Itest24AnswersMethodFile> lstItest24AnswersMethodFileBO;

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

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public Long getAppCategoryId() {
        return appCategoryId;
    }

    public void setAppCategoryId(Long appCategoryId) {
        this.appCategoryId = appCategoryId;
    }

    public long getTestTime() {
        return testTime;
    }

    public void setTestTime(long testTime) {
        this.testTime = testTime;
    }

    public String getLinkTestFile() {
        return linkTestFile;
    }

    public void setLinkTestFile(String linkTestFile) {
        this.linkTestFile = linkTestFile;
    }

    public long getSizeTestFile() {
        return sizeTestFile;
    }

    public String getLinkTestAnswerFile() {
        return linkTestAnswerFile;
    }

    public void setLinkTestAnswerFile(String linkTestAnswerFile) {
        this.linkTestAnswerFile = linkTestAnswerFile;
    }

    public long getSizeTestAnswerFile() {
        return sizeTestAnswerFile;
    }

    public String getLinkTestMediaFile() {
        return linkTestMediaFile;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public List<Itest24Questions> getLstItest24Questions() {
        return lstItest24Questions;
    }

    public void setLstItest24Questions(List<Itest24Questions> lstItest24Questions) {
        this.lstItest24Questions = lstItest24Questions;
    }

    public List<Itest24AnswersMethodFile> getLstItest24AnswersMethodFileBO() {
        return lstItest24AnswersMethodFileBO;
    }

    public void setLstItest24AnswersMethodFileBO(List<Itest24AnswersMethodFile> lstItest24AnswersMethodFileBO) {
        this.lstItest24AnswersMethodFileBO = lstItest24AnswersMethodFileBO;
    }
}
