package com.valsadex.ieltspractice.view.activity.test;

import com.valsadex.ieltspractice.model.Itest24AnswersMethodFile;
import com.valsadex.ieltspractice.model.Itest24Tests;
import com.valsadex.ieltspractice.ui.fragment.test.TestCategoryFragment;

import java.util.List;

/**
 * The result of an answer-sheet test from the two V2 screens.
 */
public class ResultTestActivityV2 extends ResultTestActivity {

    /**
     * Marks each item right (statusResult and answerCorrect 1) when answerSelect matches answerText,
     * letter case and outer spaces aside. Returns how many are right.
     */
    public static int gradeAnswerSheet(List<Itest24AnswersMethodFile> items) {
        int right = 0;
        for (Itest24AnswersMethodFile item : items) {
            boolean correct = item.getAnswerSelect() != null && item.getAnswerText() != null
                    && item.getAnswerSelect().trim().equalsIgnoreCase(item.getAnswerText().trim());
            item.setStatusResult(correct ? 1 : 0);
            item.setAnswerCorrect(correct ? 1 : 0);
            right += correct ? 1 : 0;
        }
        return right;
    }

    @Override
    protected int grade(Itest24Tests test) {
        return gradeAnswerSheet(test.getLstItest24AnswersMethodFileBO());
    }

    @Override
    protected int countItems(Itest24Tests test) {
        return test.getLstItest24AnswersMethodFileBO().size();
    }

    @Override
    protected Class<?> reviewActivity() {
        return ResultTestReviewActivityV2.class;
    }

    /**
     * The screen the test was taken in: a test taken in web views is reviewed in web views.
     */
    @Override
    protected Class<?> testActivity() {
        return TestCategoryFragment.testScreen(test);
    }
}
