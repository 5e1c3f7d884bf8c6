/*
 * Tests the data layer end to end against the local server. TestPresenter, built over DataManager
 * with local and remote sources, reports every result through a DataCallback, which here appends
 * to one shared list. answer() clears that list, starts a request and runs the main looper until
 * the first callback arrives, so each check sees only its own reply. The other two tests
 * round-trip the countdown config and the saved login through storage.
 */
package com.valsadex.ieltspractice.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.valsadex.ieltspractice.TestHost;
import com.valsadex.ieltspractice.callback.DataCallback;
import com.valsadex.ieltspractice.config.AppConfig;
import com.valsadex.ieltspractice.data.local.prefs.user.LoginStorage;
import com.valsadex.ieltspractice.data.presenter.test.TestPresenter;
import com.valsadex.ieltspractice.data.source.DataManager;
import com.valsadex.ieltspractice.data.source.local.LocalDataSource;
import com.valsadex.ieltspractice.data.source.remote.RemoteDataSource;
import com.valsadex.ieltspractice.model.Itest24AnswersMethodFile;
import com.valsadex.ieltspractice.model.Itest24Questions;
import com.valsadex.ieltspractice.model.Itest24ReportQuestion;
import com.valsadex.ieltspractice.model.Itest24Tests;
import com.valsadex.ieltspractice.model.Itest24TestsForm;
import com.valsadex.ieltspractice.model.user.UsersForm;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Holds replies in arrival order: lists for the list callbacks and strings for messages.
     */
    private final List<Object> answers = new ArrayList<>();
    private TestPresenter presenter;

    @Before
    public void setUp() throws Exception {
        // This must run before the getInstance calls, because TestHost clears the singletons and
        // the fresh ones then pick up the local server's URL.
        TestHost.start(context);
        presenter = new TestPresenter(DataManager.getInstance(LocalDataSource.getInstance(context),
                RemoteDataSource.getInstance(context)), new DataCallback() {
            @Override
            public void onAnswerMethods(List<Itest24AnswersMethodFile> items) {
                answers.add(items);
            }

            @Override
            public void onTestList(List<Itest24Tests> tests) {
                answers.add(tests);
            }

            @Override
            public void onQuestions(List<Itest24Questions> questions) {
                answers.add(questions);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onMessage(String message) {
                // A null message is stored as "null" so it still counts as a reply and can be
                // asserted on.
                answers.add(message == null ? "null" : message);
            }
        });
    }

    /**
     * testType is left null for question requests and set for answer-method requests.
     */
    private static Itest24TestsForm form(long testid, Long testType) {
        Itest24TestsForm form = new Itest24TestsForm();
        form.setTestid(testid);
        form.setTestType(testType);
        return form;
    }

    private Object answer(Runnable request) {
        answers.clear();
        request.run();
        // Waits up to 10 seconds and returns only the first reply; any later callback for the same
        // request is ignored.
        TestHost.waitFor(() -> !answers.isEmpty());
        return answers.get(0);
    }

    @Test
    public void presenterAnswersWithTheListOrAnEmptyOne() throws Exception {
        // On the server's data, test 101 has 2 questions and test 102 has 2 answer-method items.
        assertEquals(2, ((List<?>) answer(() -> presenter.loadQuestions(form(101, null)))).size());
        assertEquals(2, ((List<?>) answer(() -> presenter.loadAnswerMethods(form(102, 1L)))).size());
        // An unknown test id yields an empty list rather than a message.
        assertTrue(((List<?>) answer(() -> presenter.loadQuestions(form(999, null)))).isEmpty());
        Itest24ReportQuestion report = new Itest24ReportQuestion();
        report.setQuestionid(1001L);
        assertEquals("Report received for question 1001", answer(() -> presenter.reportQuestionError(report)));
        // With the server down, the answer-method request still replies with an empty list, while
        // the report replies with a null message.
        TestHost.setServerUp(false);
        try {
            assertTrue(((List<?>) answer(() -> presenter.loadAnswerMethods(form(102, 1L)))).isEmpty());
            assertEquals("null", answer(() -> presenter.reportQuestionError(report)));
        } finally {
            // Restarted in finally on the same port, so the configured URL stays valid for other
            // tests.
            TestHost.setServerUp(true);
        }
    }

    @Test
    public void countdownConfigIsNullUntilSavedThenReadsBack() throws Exception {
        // Returns null before anything has been saved.
        assertNull(AppConfig.loadCountdown(context));
        AppConfig.saveCountdown(context, 5, 2, 2027, true);
        JSONObject countdown = AppConfig.loadCountdown(context);
        // Values read back as strings, and the month is stored as given with no shift.
        assertEquals("5", countdown.getString("DAY_COUNT_DOWN"));
        assertEquals("2", countdown.getString("MONTH_COUNT_DOWN"));
        assertEquals("2027", countdown.getString("YEAR_COUNT_DOWN"));
        assertEquals("true", countdown.getString("IS_RUNNING_SERVICE"));
    }

    @Test
    public void loginStorageIsNullUntilSavedThenReadsBack() {
        LoginStorage storage = new LoginStorage(context);
        assertNull(storage.getSavedLogin());
        UsersForm form = new UsersForm();
        form.setEmailAddress("student@example.com");
        form.setPassword("secret123");
        storage.saveLogin(form, "BASIC");
        // A new LoginStorage instance reads the login back, so it is kept in persistent storage
        // rather than in the object.
        UsersForm saved = new LoginStorage(context).getSavedLogin();
        assertEquals("student@example.com", saved.getEmailAddress());
        assertEquals("secret123", saved.getPassword());
    }
}
