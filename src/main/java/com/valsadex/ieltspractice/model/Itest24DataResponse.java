/*
 * One response shape shared by the test, question, answer-method and error-report calls.
 * TestPresenter reads one list from it for each load call, or the message after an error report.
 */
package com.valsadex.ieltspractice.model;

import java.io.Serializable;
import java.util.List;

public class Itest24DataResponse implements Serializable {
    /**
     * TestPresenter.listCallback turns a null list here, or in any sibling list, into an empty
     * list.
     */
    private List<Itest24Tests> lstItest24TestsBO;
    private List<Itest24Questions> lstItest24QuestionsBO;
    private List<Itest24AnswersMethodFile> lstItest24AnswersMethodFileBO;
    private List<Itest24Lessons> lstItest24LessonsBO;
    /**
     * Passed to DataCallback.onMessage after an error report.
     */
    private String message;

    public List<Itest24Tests> getLstItest24TestsBO() {
        return lstItest24TestsBO;
    }

    public List<Itest24Questions> getLstItest24QuestionsBO() {
        return lstItest24QuestionsBO;
    }

    public List<Itest24AnswersMethodFile> getLstItest24AnswersMethodFileBO() {
        return lstItest24AnswersMethodFileBO;
    }

    public void setLstItest24AnswersMethodFileBO(List<Itest24AnswersMethodFile> lstItest24AnswersMethodFileBO) {
        this.lstItest24AnswersMethodFileBO = lstItest24AnswersMethodFileBO;
    }

    public List<Itest24Lessons> getLstItest24LessonsBO() {
        return lstItest24LessonsBO;
    }

    public void setLstItest24LessonsBO(List<Itest24Lessons> lstItest24LessonsBO) {
        this.lstItest24LessonsBO = lstItest24LessonsBO;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
