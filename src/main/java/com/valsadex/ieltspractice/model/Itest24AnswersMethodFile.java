/*
 * Answer-method entry delivered in Itest24DataResponse.lstItest24AnswersMethodFileBO and held in
 * Itest24Tests, so Gson also saves it in a downloaded test's JSON.
 */
package com.valsadex.ieltspractice.model;

import java.io.Serializable;

public class Itest24AnswersMethodFile implements Serializable {
    private String answerType;
    private String answerText;
    private String answerSelect;
    /**
     * A primitive int, so it reads 0 when absent, while answerCorrect below is an Integer and
     * stays null.
     */
    private int statusResult;
    private Integer answerCorrect;

    public String getAnswerType() {
        return answerType;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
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

    public Integer getAnswerCorrect() {
        return answerCorrect;
    }

    public void setAnswerCorrect(Integer answerCorrect) {
        this.answerCorrect = answerCorrect;
    }
}
