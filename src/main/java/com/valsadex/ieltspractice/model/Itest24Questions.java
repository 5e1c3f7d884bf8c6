/*
 * One question of a test, with its answer choices. Lists of questions arrive in
 * Itest24DataResponse through TestPresenter, and DownloadedTestDao saves them inside Itest24Tests
 * as Gson JSON.
 */
package com.valsadex.ieltspractice.model;

import java.io.Serializable;
import java.util.List;

public class Itest24Questions implements Serializable {
    private Long questionid;
    /**
     * The int fields default to 0 when absent, while the Long questionid stays null.
     */
    private int stt;
    private String questionContent;
    private String answerSelect;
    private int statusResult;
    /**
     * This nested list is serialized with the question, so each stored test holds every answer
     * choice too.
     */
    private List<Itest24Answers> lstAnswersBO;

    public Long getQuestionid() {
        return questionid;
    }

    public void setQuestionid(Long questionid) {
        this.questionid = questionid;
    }

    public int getStt() {
        return stt;
    }

    public void setStt(int stt) {
        this.stt = stt;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public String getAnswerSelect() {
        return answerSelect;
    }

    public void setAnswerSelect(String answerSelect) {
        this.answerSelect = answerSelect;
    }

    public int getStatusResult() {
        return statusResult;
    }

    public void setStatusResult(int statusResult) {
        this.statusResult = statusResult;
    }

    public List<Itest24Answers> getLstAnswersBO() {
        return lstAnswersBO;
    }

    public void setLstAnswersBO(List<Itest24Answers> lstAnswersBO) {
        this.lstAnswersBO = lstAnswersBO;
    }
}
