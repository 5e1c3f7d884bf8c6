/*
 * Serializable record of a finished test: its ids, its name, the correct and total question
 * counts, and the time remaining.
 */
package com.valsadex.ieltspractice.model;

import java.io.Serializable;

public class Itest24EndTestDataRequest implements Serializable {
    private Long testid;
    private Long userId;
    private String testName;
    /**
     * Boxed Integer counts stay null when unset, and unboxing a null one throws
     * NullPointerException.
     */
    private Integer numCorrect;
    private Integer numQuestion;
    /**
     * Has a setter but no getter.
     */
    private Long timeRemaining;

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

    public Integer getNumCorrect() {
        return numCorrect;
    }

    public void setNumCorrect(Integer numCorrect) {
        this.numCorrect = numCorrect;
    }

    public Integer getNumQuestion() {
        return numQuestion;
    }

    public void setNumQuestion(Integer numQuestion) {
        this.numQuestion = numQuestion;
    }

    public void setTimeRemaining(Long timeRemaining) {
        this.timeRemaining = timeRemaining;
    }
}
