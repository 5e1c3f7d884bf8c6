/*
 * Receives the results of a data load, with one method per kind of list, plus onFinished as a
 * completion signal and onMessage for a text message.
 */
package com.valsadex.ieltspractice.callback;

import com.valsadex.ieltspractice.model.Itest24AnswersMethodFile;
import com.valsadex.ieltspractice.model.Itest24Questions;
import com.valsadex.ieltspractice.model.Itest24Tests;

import java.util.List;

public interface DataCallback {
    void onAnswerMethods(List<Itest24AnswersMethodFile> answersMethodFiles);

    void onTestList(List<Itest24Tests> itest24Tests);

    void onQuestions(List<Itest24Questions> itest24Lists);

    void onFinished();

    void onMessage(String message);
}
