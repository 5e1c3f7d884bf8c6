/*
 * Robolectric tests for the test-taking screens, their result and review screens, and the two
 * static grading methods. Each test starts a StandInServer through TestHost and signs in a user
 * with id 1. A screen gets an Itest24Tests in the "TEST_DETAIL" extra and a mode in
 * "TESTING_OPTION", either "TESTING" or "END_TEST". Asynchronous work is awaited with
 * TestHost.waitFor. Server effects are checked by noting the size of the server's calls, results
 * or reports before an action and then waiting for the expected growth.
 */
package com.valsadex.ieltspractice.view.activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.tabs.TabLayout;
import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.TestHost;
import com.valsadex.ieltspractice.api.UserSession;
import com.valsadex.ieltspractice.data.local.db.dao.DownloadedTestDao;
import com.valsadex.ieltspractice.model.Itest24Answers;
import com.valsadex.ieltspractice.model.Itest24AnswersMethodFile;
import com.valsadex.ieltspractice.model.Itest24Questions;
import com.valsadex.ieltspractice.model.Itest24Tests;
import com.valsadex.ieltspractice.model.user.UsersForm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {
    /**
     * Replaced in every setUp. Tests read its recorded lists only after noting their size, so
     * entries left from opening a screen are not counted.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.start(ApplicationProvider.getApplicationContext());
        UsersForm user = new UsersForm();
        user.setUserId(1L);
        // UserSession.currentUser is static, so it is reassigned before each test. Its id 1
        // matches the userId that test() puts on every test record.
        UserSession.currentUser = user;
    }

    /**
     * Null file and answerFile give a test with no file links, which the question screen uses. The
     * time of 20 matches the 20 minutes theClockEndsTheTestAndClosesItsScreen idles before it
     * expects the test to have ended.
     */
    private static Itest24Tests test(long id, String file, String answerFile) {
        Itest24Tests test = new Itest24Tests();
        test.setTestid(id);
        test.setUserId(1L);
        test.setTestName("Test " + id);
        test.setTestTime(20);
        test.setLinkTestFile(file);
        test.setLinkTestAnswerFile(answerFile);
        return test;
    }

    /**
     * putExtra accepts the test record only because Itest24Tests is Serializable or Parcelable.
     * setup() drives the activity through create, start and resume before it is returned.
     */
    private static <T extends AppCompatActivity> T open(Class<T> screen, Itest24Tests test, String option) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), screen)
                .putExtra("TEST_DETAIL", test).putExtra("TESTING_OPTION", option);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void menu(AppCompatActivity activity, int item) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // The toolbar menu may still be empty right after setup, so the item is awaited before it
        // is selected; otherwise findItem would hand null to onOptionsItemSelected.
        TestHost.waitFor(() -> menu.findItem(item) != null);
        activity.onOptionsItemSelected(menu.findItem(item));
        // An always-true condition gives TestHost one more pass after the selection, before the
        // caller checks the outcome.
        TestHost.waitFor(() -> true);
    }

    private static SweetAlertDialog sweetAlert() {
        // Assumes the newest dialog is a SweetAlertDialog. A different dialog shown last makes
        // this cast throw.
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    private static TestingActivity openQuestions(long id) {
        TestingActivity activity = open(TestingActivity.class, test(id, null, null), "TESTING");
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The pager has no adapter until the questions are loaded, so callers can count pages only
        // after this wait.
        TestHost.waitFor(() -> pager.getAdapter() != null);
        return activity;
    }

    private static View page(TestingActivity activity, int index) {
        // FragmentPagerAdapter tags each page fragment as "android:switcher:<pager
        // id>:<position>". A page it has detached stays in the manager with a null view, which
        // aPageShownAgainIsWholeWithItsChoice relies on.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index).getView();
    }

    @Test
    public void testingEndsOnResultWithItsScore() {
        TestingActivity activity = openQuestions(101);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
        ((ViewGroup) page(activity, 0).findViewById(R.id.answers_container)).getChildAt(1).performClick();
        menu(activity, R.id.action_end_test);
        sweetAlert().getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultTestActivity.class.getName(), result.getComponent().getClassName());
        // Sized before ResultTestActivity is built, because creating that screen is what sends one
        // result to the server.
        int recorded = server.results().size();
        ResultTestActivity screen = Robolectric.buildActivity(ResultTestActivity.class, result).setup().get();
        assertEquals(screen.getString(R.string.result_score, 1, 2), ((TextView) screen.findViewById(R.id.result_score)).getText().toString());
        TestHost.waitFor(() -> server.results().size() == recorded + 1);
        screen.findViewById(R.id.btn_review_answers).performClick();
        assertEquals(ResultTestReviewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.btn_review_test).performClick();
        // Reviewing the test reopens the testing screen in the "END_TEST" mode.
        assertEquals("END_TEST", shadowOf(screen).getNextStartedActivity().getStringExtra("TESTING_OPTION"));
        // The testing screen finished itself when it started the result screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theClockEndsTheTestAndClosesItsScreen() {
        Itest24Tests pdf = test(102, "file-reading-1", "file-reading-1-answers");
        // Pass 0 uses the question screen (test 103), pass 1 the PDF screen, and pass 2 the
        // WebView screen. The last two both use the file-based test 102.
        for (int i = 0; i < 3; i++) {
            AppCompatActivity activity = i == 0 ? openQuestions(103) : i == 1 ? open(TestingActivityV2.class, pdf, "TESTING")
                    : open(TestingActivityV2Webview.class, pdf, "TESTING");
            if (i > 0) {
                RecyclerView sheet = activity.findViewById(R.id.recycler_answer_test_v2);
                // The file screens are awaited until their answer sheet has an adapter, so the
                // screen is fully set up before the clock is advanced.
                TestHost.waitFor(() -> sheet.getAdapter() != null);
            }
            assertNull(shadowOf(activity).peekNextStartedActivity());
            // Robolectric's paused main looper runs only the tasks due within the time it is told
            // to idle. Nothing has started before this call; 20 minutes later the timer has fired.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
            // The question screen ends on ResultTestActivity and both file screens on
            // ResultTestActivityV2.
            assertEquals(i == 0 ? ResultTestActivity.class.getName() : ResultTestActivityV2.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void overviewTapJumpsToQuestion() {
        TestingActivity activity = openQuestions(101);
        menu(activity, R.id.action_question_category);
        View overview = activity.findViewById(R.id.category_question);
        assertEquals(View.VISIBLE, overview.getVisibility());
        RecyclerView numbers = activity.findViewById(R.id.recycler_view);
        // The overview holds one number per question, so test 101 gives two.
        TestHost.waitFor(() -> numbers.getChildCount() == 2);
        numbers.getChildAt(1).performClick();
        TestHost.waitFor(() -> true);
        // Tapping the second number selects tab 1 and closes the overview.
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tabs)).getSelectedTabPosition());
        assertEquals(View.GONE, overview.getVisibility());
    }

    private static void assertDrawnWith(int drawable, View button) {
        // createdFromResId shows which drawable resource built the background.
        assertEquals(drawable, shadowOf(button.getBackground()).getCreatedFromResId());
        // Also checks that no tint is set, so a choice marked by tint instead of by a background
        // swap fails this assertion.
        assertNull(button.getBackgroundTintList());
    }

    @Test
    public void aPageShownAgainIsWholeWithItsChoice() {
        TestingActivity activity = openQuestions(103);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        ((ViewGroup) page(activity, 0).findViewById(R.id.answers_container)).getChildAt(1).performClick();
        // Choosing an answer moves the pager on to the next page by itself.
        TestHost.waitFor(() -> pager.getCurrentItem() == 1);
        // Jumping to page 2 pushes page 0 beyond the offscreen limit, so its view is destroyed;
        // the wait below confirms it.
        pager.setCurrentItem(2, false);
        TestHost.waitFor(() -> page(activity, 0) == null);
        pager.setCurrentItem(0, false);
        TestHost.waitFor(() -> page(activity, 0) != null);
        ViewGroup answers = page(activity, 0).findViewById(R.id.answers_container);
        // After the rebuild, page 0 must still list two answers, not a duplicated set, with its
        // earlier choice marked.
        assertEquals(2, answers.getChildCount());
        assertDrawnWith(R.drawable.background_answer_selected, answers.getChildAt(1));
        // Picking the other answer moves the selected background to it and restores the plain one
        // on the old choice.
        answers.getChildAt(0).performClick();
        assertDrawnWith(R.drawable.background_answer_selected, answers.getChildAt(0));
        assertDrawnWith(R.drawable.background_button_answer, answers.getChildAt(1));
    }

    private static void sendReport(AppCompatActivity activity, String comment) {
        // The caller waits on the server afterwards, because the report is sent asynchronously.
        menu(activity, R.id.action_report_question_error);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(comment);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void reportSendsAndShowsServerAnswer() {
        TestingActivity activity = openQuestions(101);
        int reports = server.reports().size();
        sendReport(activity, "Typo in answer B");
        TestHost.waitFor(() -> server.reports().size() == reports + 1);
        // Each report reaches the server as JSON, and the typed text is in its "reportComment"
        // field.
        assertEquals("Typo in answer B", server.reports().get(reports).getAsJsonObject().get("reportComment").getAsString());
        // The success toast comes only after the server answers, so it is awaited.
        TestHost.waitFor(() -> activity.getString(R.string.report_error_message_ok).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void backDuringATestAsksFirst() {
        TestingActivity activity = openQuestions(101);
        activity.onBackPressed();
        assertEquals(SweetAlertDialog.WARNING_TYPE, sweetAlert().getAlertType());
        // Back only raises the warning dialog; the screen stays open until the user confirms.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void endTestShowsStoredAnswersWithoutLoading() {
        Itest24Tests done = test(101, null, null);
        Itest24Questions question = new Itest24Questions();
        question.setQuestionContent("Where?");
        question.setAnswerSelect("A");
        question.setLstAnswersBO(new ArrayList<>());
        done.setLstItest24Questions(new ArrayList<>(Arrays.asList(question)));
        int calls = server.calls().size();
        // In "END_TEST" mode the screen shows the questions carried by the record itself.
        TestingActivity activity = open(TestingActivity.class, done, "END_TEST");
        // One stored question gives one page.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
        // Showing the stored answers leaves the recorded choice untouched.
        assertEquals("A", question.getAnswerSelect());
        // An unchanged call count shows nothing was fetched to show the stored answers.
        assertEquals(calls, server.calls().size());
        int reports = server.reports().size();
        sendReport(activity, "No answer B");
        // Reporting still reaches the server in review mode.
        TestHost.waitFor(() -> server.reports().size() == reports + 1);
    }

    @Test
    public void emptyTestOrMissingFileShowsErrorThatCloses() {
        for (int i = 0; i < 3; i++) {
            // The three cases are an empty test 999 on the question screen, test 102 with no file
            // link on the PDF screen, and test 999 with file "f" on the WebView screen.
            AppCompatActivity screen = i == 0 ? open(TestingActivity.class, test(999, null, null), "TESTING")
                    : i == 1 ? open(TestingActivityV2.class, test(102, null, null), "TESTING")
                    : open(TestingActivityV2Webview.class, test(999, "f", null), "TESTING");
            // The error dialog appears asynchronously, so the wait covers both its type and its
            // being shown.
            TestHost.waitFor(() -> sweetAlert().getAlertType() == SweetAlertDialog.ERROR_TYPE && sweetAlert().isShowing());
            sweetAlert().getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
            // Confirming the error closes the screen.
            TestHost.waitFor(screen::isFinishing);
        }
    }

    @Test
    public void pdfScreenDownloadsStoresAndShowsTheFileThenUsesTheCache() {
        TestingActivityV2 activity = open(TestingActivityV2.class, test(102, "file-reading-1", "file-reading-1-answers"), "TESTING");
        PDFView pdf = activity.findViewById(R.id.pdfView);
        TestHost.waitFor(() -> pdf.getPageCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.load_pdf_progress).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.textview_load_pdf_progress)).getText().toString()
                .matches(activity.getString(R.string.downloading_exam_file) + " \\d+%"));
        // Robolectric gives each test a fresh database, so the first stored entry is the test just
        // downloaded.
        assertEquals(Long.valueOf(102), new DownloadedTestDao(activity).getAllTests().get(0).getTestid());
        RecyclerView sheet = activity.findViewById(R.id.recycler_answer_test_v2);
        // The answer sheet has two rows here, as many as the two PDF pages.
        assertEquals(2, sheet.getAdapter().getItemCount());

        int downloads = server.calls().size();
        // With no answer file, the second open has to show the stored copy.
        TestingActivityV2 again = open(TestingActivityV2.class, test(102, "file-reading-1", null), "TESTING");
        PDFView cached = again.findViewById(R.id.pdfView);
        TestHost.waitFor(() -> cached.getPageCount() == 2);
        // Only calls made after the mark are checked. None of them may be "/uc", the download
        // path, which proves the cache was used.
        assertFalse(server.calls().subList(downloads, server.calls().size()).contains("/uc"));
    }

    @Test
    public void reviewShowsAnswerFileAndTheButtonsSwitchAndReload() {
        Itest24Tests done = test(102, "file-reading-1", "file-reading-1-answers");
        Itest24AnswersMethodFile item = new Itest24AnswersMethodFile();
        item.setAnswerType("1");
        item.setAnswerSelect("B");
        done.setLstItest24AnswersMethodFileBO(new ArrayList<>(Arrays.asList(item)));
        TestingActivityV2 activity = open(TestingActivityV2.class, done, "END_TEST");
        PDFView pdf = activity.findViewById(R.id.pdfView);
        // Review mode opens on the answer file, which has one page.
        TestHost.waitFor(() -> pdf.getPageCount() == 1);
        TextView change = activity.findViewById(R.id.btn_change_file);
        assertEquals(View.VISIBLE, change.getVisibility());
        // The button names the file it switches to, so it reads test_file while the answer file is
        // shown.
        assertEquals(activity.getString(R.string.test_file), change.getText().toString());
        change.performClick();
        // Switching loads the two-page test file and flips the label to answer_file.
        TestHost.waitFor(() -> pdf.getPageCount() == 2);
        assertEquals(activity.getString(R.string.answer_file), change.getText().toString());
        activity.findViewById(R.id.btn_reload_webview).performClick();
        assertEquals(activity.getString(R.string.reload_file_test), ShadowToast.getTextOfLatestToast());
        menu(activity, R.id.action_question_category);
        // Opening the overview hides the main test area.
        assertEquals(View.GONE, activity.findViewById(R.id.linear_main_test).getVisibility());
    }

    @Test
    public void webViewScreenLoadsTheFilesFromTheFileHost() {
        TestingActivityV2Webview activity = open(TestingActivityV2Webview.class, test(102, "file-reading-1", "file-reading-1-answers"), "TESTING");
        WebView content = activity.findViewById(R.id.webview_test_content);
        // Drops the last character of the server URL, its trailing slash, so the path below can be
        // appended.
        String host = server.url().substring(0, server.url().length() - 1);
        TestHost.waitFor(() -> (host + "/file/d/file-reading-1/view").equals(shadowOf(content).getLastLoadedUrl()));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recycler_answer_test_v2)).getAdapter().getItemCount());
    }

    private static int labelColor(RecyclerView list, int position) {
        // Reads the colour of the question number label in the row at that position.
        return ((TextView) list.getChildAt(position).findViewById(R.id.stt_question)).getCurrentTextColor();
    }

    @Test
    public void reviewScreensColourRightWrongAndUnanswered() {
        Itest24Tests result = test(101, null, null);
        List<Itest24Questions> questions = new ArrayList<>();
        List<Itest24AnswersMethodFile> items = new ArrayList<>();
        // Each pair is {statusResult, chosen answer}: a right answer A, a wrong answer B, and no
        // answer. The expected colours below are green, red and amber.
        String[][] cases = {{"1", "A"}, {"0", "B"}, {"0", null}};
        for (String[] c : cases) {
            Itest24Questions question = new Itest24Questions();
            question.setStatusResult(Integer.parseInt(c[0]));
            question.setAnswerSelect(c[1]);
            // The one blank answer is added only so the question's answer list is not empty.
            question.setLstAnswersBO(new ArrayList<>(Arrays.asList(new Itest24Answers())));
            questions.add(question);
            Itest24AnswersMethodFile item = new Itest24AnswersMethodFile();
            item.setStatusResult(Integer.parseInt(c[0]));
            item.setAnswerSelect(c[1]);
            item.setAnswerType("1");
            // "A" is the correct text, so the wrong row's chosen B differs from it.
            item.setAnswerText("A");
            items.add(item);
        }
        result.setLstItest24Questions(questions);
        result.setLstItest24AnswersMethodFileBO(items);
        for (Class<? extends AppCompatActivity> screen : Arrays.asList(ResultTestReviewActivity.class, ResultTestReviewActivityV2.class)) {
            AppCompatActivity review = Robolectric.buildActivity(screen,
                    new Intent(ApplicationProvider.getApplicationContext(), screen).putExtra("TEST_RESULT", result)).setup().get();
            RecyclerView list = review.findViewById(R.id.recycler_list_question_review);
            // Waits until all three rows are laid out, since rows are read by child index.
            TestHost.waitFor(() -> list.getChildCount() == 3);
            assertEquals(ContextCompat.getColor(review, R.color.green_500), labelColor(list, 0));
            assertEquals(ContextCompat.getColor(review, R.color.red_700), labelColor(list, 1));
            assertEquals(ContextCompat.getColor(review, R.color.amber_700), labelColor(list, 2));
            // Only the V2 review draws answer circles. On the wrong row, A is marked correct, B
            // (the choice) incorrect, and C neutral.
            if (screen == ResultTestReviewActivityV2.class) {
                View wrongRow = list.getChildAt(1);
                assertDrawnWith(R.drawable.background_circle_shape_correct, wrongRow.findViewById(R.id.button_answer_a));
                assertDrawnWith(R.drawable.background_circle_shape_incorrect, wrongRow.findViewById(R.id.button_answer_b));
                assertDrawnWith(R.drawable.background_button_answer, wrongRow.findViewById(R.id.button_answer_c));
            }
        }
    }

    /**
     * Builds a question with answers A and B, where only the letter equal to correct has
     * answerCorrect 1.
     */
    private static Itest24Questions question(String chosen, String correct) {
        Itest24Questions question = new Itest24Questions();
        question.setAnswerSelect(chosen);
        List<Itest24Answers> answers = new ArrayList<>();
        for (String letter : new String[]{"A", "B"}) {
            Itest24Answers answer = new Itest24Answers();
            answer.setAnswerNo(letter);
            answer.setAnswerCorrect(letter.equals(correct) ? 1 : 0);
            answers.add(answer);
        }
        question.setLstAnswersBO(answers);
        return question;
    }

    @Test
    public void questionGradingMarksOnlyTheCorrectChoice() {
        List<Itest24Questions> questions = Arrays.asList(question("B", "B"), question("A", "B"), question(null, "B"));
        // B for B scores, A for B does not, and no choice does not, so the total is 1.
        assertEquals(1, ResultTestActivity.gradeQuestions(questions));
        assertEquals(1, questions.get(0).getStatusResult());
        assertEquals(0, questions.get(1).getStatusResult());
        assertEquals(0, questions.get(2).getStatusResult());
    }

    private static Itest24AnswersMethodFile item(String chosen, String correct) {
        Itest24AnswersMethodFile item = new Itest24AnswersMethodFile();
        item.setAnswerSelect(chosen);
        // answerText holds the correct answer that grading compares against.
        item.setAnswerText(correct);
        return item;
    }

    @Test
    public void answerSheetGradingIgnoresCaseAndOuterSpaces() {
        // " Library " matches "library" after trimming and ignoring case, and "b" matches "B". The
        // misspelled "libary" and a null choice do not, so two of the four score.
        List<Itest24AnswersMethodFile> items = Arrays.asList(item(" Library ", "library"), item("b", "B"),
                item("libary", "library"), item(null, "C"));
        assertEquals(2, ResultTestActivityV2.gradeAnswerSheet(items));
        int[] expected = {1, 1, 0, 0};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], items.get(i).getStatusResult());
            // Grading sets both statusResult and answerCorrect on every item.
            assertEquals(Integer.valueOf(expected[i]), items.get(i).getAnswerCorrect());
        }
    }
}
