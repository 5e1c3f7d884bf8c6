/*
 * Reads a finished test and its remaining time from the launching intent, grades it, fills the
 * score and time labels, wires two buttons to a review screen and a test screen, and uploads the
 * result. Grading, the item count and both target screens come from four overridable methods, so a
 * subclass can grade a different item list with the same layout and upload. onCreate calls grade
 * and then countItems; the button lambdas call reviewActivity and testActivity only when clicked.
 * The test field is set in onCreate and read later by the click handlers and recordResult.
 */
package com.valsadex.ieltspractice.view.activity.test;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.api.FinishTestResponse;
import com.valsadex.ieltspractice.api.RetrofitClient;
import com.valsadex.ieltspractice.api.TestApi;
import com.valsadex.ieltspractice.api.UserSession;
import com.valsadex.ieltspractice.model.Itest24Answers;
import com.valsadex.ieltspractice.model.Itest24EndTestDataRequest;
import com.valsadex.ieltspractice.model.Itest24Questions;
import com.valsadex.ieltspractice.model.Itest24Tests;
import com.valsadex.ieltspractice.util.DateUtils;
import com.valsadex.ieltspractice.view.activity.BaseActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The result of a test from TestingActivity: grades it, shows the score and the time left, records it
 * on the server and opens the reviews.
 */
public class ResultTestActivity extends BaseActivity {
    private static final String TAG = ResultTestActivity.class.getSimpleName();

    /**
     * Assigned from the "TEST_RESULT" extra in onCreate, so every later step, including the click
     * handlers and the upload, relies on that extra being present.
     */
    protected Itest24Tests test;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_test);
        setTitle(R.string.result_test_title);
        test = (Itest24Tests) getIntent().getSerializableExtra("TEST_RESULT");
        // Defaults to 0 when the extra is absent, and that same value is what gets uploaded as
        // timeRemaining.
        long timeLeft = getIntent().getLongExtra("TEST_RESULT_TIME", 0L);
        // Grading runs before the buttons are wired and changes the questions in place, so the
        // test object later put into the review intents already carries each question's
        // statusResult.
        int right = grade(test);
        int total = countItems(test);
        ((TextView) findViewById(R.id.result_score)).setText(getString(R.string.result_score, right, total));
        ((TextView) findViewById(R.id.result_time)).setText(getString(R.string.result_time, TestingActivity.formatTime(timeLeft)));
        // The intent is built at click time, so it serializes the already graded test.
        findViewById(R.id.btn_review_answers).setOnClickListener(v -> startActivity(
                new Intent(this, reviewActivity()).putExtra("TEST_RESULT", test)));
        // Passes the same graded test together with the "END_TEST" option value.
        findViewById(R.id.btn_review_test).setOnClickListener(v -> startActivity(
                new Intent(this, testActivity()).putExtra("TEST_DETAIL", test).putExtra("TESTING_OPTION", "END_TEST")));
        // The upload is asynchronous and only logs its outcome, so a failed upload leaves the
        // screen as it is and nothing retries it.
        recordResult(right, total, timeLeft);
    }

    /**
     * Marks each question's statusResult: 1 when its chosen answer is the one marked correct. Returns
     * how many are right.
     */
    public static int gradeQuestions(List<Itest24Questions> questions) {
        int right = 0;
        for (Itest24Questions question : questions) {
            // Resetting to 0 first means a test graded a second time loses a stale 1 when its
            // answer is now wrong or missing.
            question.setStatusResult(0);
            // A missing selection or answer list leaves the question at 0 and uncounted.
            if (question.getAnswerSelect() != null && question.getLstAnswersBO() != null) {
                for (Itest24Answers answer : question.getLstAnswersBO()) {
                    // Example: answerSelect "B", with answer A having answerCorrect 0 and answer B
                    // having answerCorrect 1, gives statusResult 1 and adds 1 to right.
                    if (answer.getAnswerCorrect() == 1 && question.getAnswerSelect().equals(answer.getAnswerNo())) {
                        question.setStatusResult(1);
                        right++;
                    }
                }
            }
        }
        return right;
    }

    /**
     * The base version counts multiple-choice questions; ResultTestActivityV2 overrides it to
     * grade the answer sheet instead.
     */
    protected int grade(Itest24Tests test) {
        return gradeQuestions(test.getLstItest24Questions());
    }

    /**
     * Unanswered questions still count toward the total, so 7 right with 3 skipped out of 10 shows
     * 7 and 10.
     */
    protected int countItems(Itest24Tests test) {
        return test.getLstItest24Questions().size();
    }

    protected Class<?> reviewActivity() {
        return ResultTestReviewActivity.class;
    }

    protected Class<?> testActivity() {
        return TestingActivity.class;
    }

    private void recordResult(int right, int total, long timeLeft) {
        Itest24EndTestDataRequest request = new Itest24EndTestDataRequest();
        request.setTestid(test.getTestid());
        request.setTestName(test.getTestName());
        // The logged-in user's id takes precedence; the id stored on the test is used only when no
        // session user is set.
        request.setUserId(UserSession.currentUser == null ? test.getUserId() : UserSession.currentUser.getUserId());
        request.setNumCorrect(right);
        request.setNumQuestion(total);
        request.setTimeRemaining(timeLeft);
        // getInstance2 gets the base URL from the app's server settings; the call is queued and
        // its callbacks arrive later.
        RetrofitClient.getInstance2(this, DateUtils.getApiUrl(this)).create(TestApi.class)
                .finishTest(request).enqueue(new Callback<FinishTestResponse>() {
                    @Override
                    public void onResponse(Call<FinishTestResponse> call, Response<FinishTestResponse> response) {
                        // Every HTTP status, error codes included, ends up here and is only
                        // logged.
                        Log.i(TAG, "finishTest: " + response.code());
                    }

                    @Override
                    public void onFailure(Call<FinishTestResponse> call, Throwable t) {
                        // Network and conversion failures are logged and otherwise ignored.
                        Log.e(TAG, "finishTest err: " + t);
                    }
                });
    }
}
