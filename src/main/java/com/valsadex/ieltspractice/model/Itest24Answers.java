/*
 * One answer choice of a question, carried in Itest24Questions.lstAnswersBO and therefore saved
 * inside a downloaded test's Gson JSON.
 */
package com.valsadex.ieltspractice.model;

import java.io.Serializable;

public class Itest24Answers implements Serializable {
    private String answerNo;
    private String answerContent;
    /**
     * A primitive int, so a missing value reads as 0.
     */
    private int answerCorrect;
    /**
     * Not transient, so Gson saves this flag with the stored test as well.
     */
    private boolean selected;

    public String getAnswerNo() {
        return answerNo;
    }

    public void setAnswerNo(String answerNo) {
        this.answerNo = answerNo;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public int getAnswerCorrect() {
        return answerCorrect;
    }

    public void setAnswerCorrect(int answerCorrect) {
        this.answerCorrect = answerCorrect;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
