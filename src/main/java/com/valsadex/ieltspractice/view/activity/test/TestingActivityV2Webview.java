/*
 * Runs one test session: it shows the test document in one WebView, plays the test media in a
 * second WebView through generated HTML, and lists the answer sheet in two recycler views.
 * onCreate reads the test and a mode from the intent. In TESTING mode it asks the presenter for
 * answer methods. In any other mode it passes the test's stored list straight to onAnswerMethods.
 * onAnswerMethods stores that list and calls setupWebViews to build the pages and adapters. In
 * TESTING mode it also starts a countdown; the countdown's end, or a confirmed end-test action,
 * sends the remaining time and the answers to ResultTestActivityV2. testingOption is the mode flag
 * read by the menu, back handling, web view clients and buttons, and releaseWebViews nulls the
 * views so the lifecycle methods skip them afterwards.
 */
package com.valsadex.ieltspractice.view.activity.test;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.callback.DataCallback;
import com.valsadex.ieltspractice.callback.ItemClickListener;
import com.valsadex.ieltspractice.data.presenter.test.TestPresenter;
import com.valsadex.ieltspractice.data.source.DataManager;
import com.valsadex.ieltspractice.data.source.local.LocalDataSource;
import com.valsadex.ieltspractice.data.source.remote.RemoteDataSource;
import com.valsadex.ieltspractice.api.UserSession;
import com.valsadex.ieltspractice.notification.NotificationHelper;
import com.valsadex.ieltspractice.ui.adapter.test.AnswerAdapter;
import com.valsadex.ieltspractice.ui.adapter.test.QuestionAdapter;
import com.valsadex.ieltspractice.util.AlertUtils;
import com.valsadex.ieltspractice.util.AudioHtmlBuilder;
import com.valsadex.ieltspractice.util.AudioJsBridge;
import com.valsadex.ieltspractice.util.DateUtils;
import com.valsadex.ieltspractice.model.Itest24AnswersMethodFile;
import com.valsadex.ieltspractice.model.Itest24Questions;
import com.valsadex.ieltspractice.model.Itest24ReportQuestion;
import com.valsadex.ieltspractice.model.Itest24Tests;
import com.valsadex.ieltspractice.model.Itest24TestsForm;
import com.valsadex.ieltspractice.view.activity.BaseActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TestingActivityV2Webview extends BaseActivity
        implements ItemClickListener, DataCallback {
    /**
     * Assigned in setupWebViews, not in onCreate, so both buttons stay null until setupWebViews
     * gets past its precondition check.
     */
    Button reloadButton;
    Button changeFileButton;

    private RecyclerView questionRecycler;
    private RecyclerView answerRecycler;
    private QuestionAdapter categoryAdapter;
    private LinearLayout categoryLayout;
    private TestPresenter presenter;
    private SweetAlertDialog loadingDialog;
    private Itest24Tests test;
    private CountDownTimer countDownTimer;
    private Toolbar toolbar;
    /**
     * onCreate replaces any incoming option other than TESTING (case ignored) with END_TEST, so
     * later checks only ever see one of those two values once extras were present.
     */
    private String testingOption = "TESTING";
    /**
     * Kept equal to the normalised mode and passed to both adapters when they are built.
     */
    private String adapterOption = "TESTING";
    /**
     * Shared by both adapters and the result intent; onAnswerMethods replaces it with the loaded
     * list before the adapters are created.
     */
    private List<Itest24AnswersMethodFile> answers = new ArrayList<>();
    private AnswerAdapter answerAdapter;
    /**
     * Overwritten on every countdown tick and sent as TEST_RESULT_TIME, so it holds the time left
     * at the most recent tick and stays 0 when no timer ran.
     */
    private long remainingTime = 0L;

    private WebView contentWebView;
    private WebView audioWebView;

    /**
     * True while the test document is loaded and false while the answer document is; the
     * change-file and reload buttons use it to choose what to load.
     */
    private boolean showingTestFile = false;


    /**
     * Must run before presenter.loadAnswerMethods in onCreate; the presenter gets this activity as
     * its DataCallback and reports back through onAnswerMethods and onMessage.
     */
    public void initPresenter() {
        DataManager dataManager = DataManager.getInstance(LocalDataSource.getInstance(this), RemoteDataSource.getInstance(this));
        presenter = new TestPresenter(dataManager, this);
    }

    /**
     * Subtracts the whole hours from the minutes and the whole minutes from the seconds, so
     * 3,725,000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, shown as
     * "01:02:05".
     */
    private String formatTime(long millis) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }

    @Override
    public void onItemClick(Object item, int position) {
        // Acts only on Long items, which are indexes into the answer list: it closes the category
        // panel, refreshes the answer grid and scrolls to that index after narrowing it to int.
        if (item instanceof Long) {
            categoryLayout.setVisibility(View.GONE);
            answerAdapter.notifyDataSetChanged();
            answerRecycler.scrollToPosition(((Long) item).intValue());
        }
    }

    @Override
    public void onAnswerMethods(List<Itest24AnswersMethodFile> list) {
        // A null or empty list dismisses the loading dialog and shows an error whose only button
        // closes the activity, so no web views or timer are set up.
        if (list == null || list.isEmpty()) {
            loadingDialog.dismissWithAnimation();
            SweetAlertDialog pDialogError = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            pDialogError.setTitleText(getString(R.string.error_cannot_load_data));
            pDialogError.setContentText(getString(R.string.test_title_prepare));
            pDialogError.setConfirmText(getString(R.string.close_button));
            pDialogError.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    finish();
                }
            }).show();

        } else {
            // Stored before setupWebViews because the adapters created there are handed this same
            // list.
            answers = list;
            setupWebViews();
            if ("TESTING".equalsIgnoreCase(testingOption)) {
                toolbar.setTitleTextColor(ContextCompat.getColor(getBaseContext(), R.color.amber_800));
                // The test time is taken as minutes and scaled to milliseconds with long factors,
                // so 40 minutes gives 40 × 60 × 1000 = 2,400,000 ms with one tick per second.
                countDownTimer = new CountDownTimer(test.getTestTime() * 60L * 1000L, 1000L) {
                    public void onTick(long millisUntilFinished) {
                        // The title turns red on the ticks with 30,000 ms or less left.
                        if (millisUntilFinished <= 30000L) {
                            toolbar.setTitleTextColor(ContextCompat.getColor(getBaseContext(), R.color.red_700));
                        }
                        toolbar.setTitle(formatTime(millisUntilFinished));
                        // The time left at the last tick is the value sent to the result screen.
                        remainingTime = millisUntilFinished;
                    }

                    // Destroys both web views before the result screen starts, then puts the
                    // current answers into the test and sends the test as a serialized extra.
                    public void onFinish() {
                        toolbar.setTitle(getString(R.string.test_time_out));
                        releaseWebViews();
                        Intent resultIntent = new Intent(TestingActivityV2Webview.this, ResultTestActivityV2.class);
                        resultIntent.putExtra("TEST_RESULT_TIME", remainingTime);
                        test.setLstItest24AnswersMethodFileBO(answers);
                        resultIntent.putExtra("TEST_RESULT", test);
                        startActivity(resultIntent);
                        finish();
                    }
                }.start();
            }

            // Dismissed only after the web views and any timer are in place, so the non-cancelable
            // loading dialog covers the whole setup.
            loadingDialog.dismissWithAnimation();
        }

    }

    /**
     * Precondition: a test, its test-file link and the content WebView must all exist; otherwise
     * an error dialog that finishes the activity is shown and nothing else is built.
     */
    public void setupWebViews() {

        if (test == null || test.getLinkTestFile() == null || contentWebView == null) {
            SweetAlertDialog pDialogError = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            pDialogError.setTitleText(getString(R.string.error_cannot_load_data));
            pDialogError.setContentText(getString(R.string.test_title_prepare));
            pDialogError.setConfirmText(getString(R.string.close_button));
            pDialogError.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    finish();
                }
            }).show();
            return;
        }

        // The audio page gets JavaScript and, once loaded, is told to call runAudio, but only
        // outside END_TEST, so review sessions do not start the media by themselves.
        if (test != null && test.getLinkTestMediaFile() != null) {
            // audio wv
            audioWebView.getSettings().setJavaScriptEnabled(true);
            audioWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            audioWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (!"END_TEST".equalsIgnoreCase(testingOption)) {
                        view.loadUrl("javascript:runAudio();");
                    }
                }
            });
            // cho phép tự play khi vào trang (autoplay)
            audioWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            audioWebView.setWebChromeClient(new WebChromeClient());

            // Exposes an AudioJsBridge to the page's scripts under the global name Android.
            audioWebView.addJavascriptInterface(new AudioJsBridge(this), "Android");

            String audioHtml = AudioHtmlBuilder.build(test.getLinkTestMediaFile());
            // The base URL lets relative references in the generated HTML resolve against the
            // app's audio_lib asset folder.
            audioWebView.loadDataWithBaseURL(
                    "file:///android_asset/audio_lib/",
                    audioHtml,
                    "text/html",
                    "UTF-8",
                    null
            );

        } else {
            // With no media link the audio view is hidden and left unconfigured.
            audioWebView.setVisibility(View.GONE);
        }

        // webview content
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setBuiltInZoomControls(true);
        contentWebView.getSettings().setSupportZoom(true);


        // Builds the viewer address from the file host plus the stored id, so an id of abc becomes
        // host + "/file/d/abc/view".
        String fileUrl = DateUtils.getFileHost(this) + "/file/d/" + test.getLinkTestFile() + "/view";
        String answerUrl = null;
        // The answer address exists only for a non-empty answer link; otherwise it stays null and
        // the answer-file paths below are not used.
        if (test.getLinkTestAnswerFile() != null && !test.getLinkTestAnswerFile().isEmpty()) {
            answerUrl = DateUtils.getFileHost(this) + "/file/d/" + test.getLinkTestAnswerFile() + "/view";
        }
        // An effectively final copy, needed because the WebViewClient and the button lambdas
        // capture it.
        String finalAnswerUrl = answerUrl;
        contentWebView.loadData(fileUrl, "text/html", "UTF-8");

        contentWebView.setWebViewClient(new WebViewClient() {

            // Every link the page tries to open is cancelled by returning true, and the main
            // document for the current mode is loaded again, with showingTestFile updated to
            // match.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                //ignore click to url link on webview
                    if ("END_TEST".equalsIgnoreCase(testingOption) && finalAnswerUrl != null) {
                        view.loadUrl(finalAnswerUrl);
                        showingTestFile = false;
                    } else {
                        view.loadUrl(fileUrl);
                        showingTestFile = true;
                    }
                return true;
            }
        });
        // The first page is the answer document in END_TEST when one exists, otherwise the test
        // document; this call replaces the earlier loadData content.
        if ("END_TEST".equalsIgnoreCase(testingOption) && answerUrl != null) {
            contentWebView.loadUrl(answerUrl);
            showingTestFile = false;
        } else {
            contentWebView.loadUrl(fileUrl);
            showingTestFile = true;
        }

        new NotificationHelper(this);
        // Change file button
        changeFileButton = findViewById(R.id.btn_change_file);
        // Made visible only in END_TEST with an answer file; in any other case the layout's own
        // visibility is left unchanged.
        if ("END_TEST".equalsIgnoreCase(testingOption) && answerUrl != null) {
            changeFileButton.setVisibility(View.VISIBLE);
        }

        // Switches between the two documents and relabels the button with the name of the document
        // that one more press would show.
        changeFileButton.setOnClickListener(v -> {
            if (showingTestFile) {
                contentWebView.loadUrl(finalAnswerUrl);
                showingTestFile = false;
                changeFileButton.setText(R.string.test_file);
            } else {
                contentWebView.loadUrl(fileUrl);
                showingTestFile = true;
                changeFileButton.setText(R.string.answer_file);
            }
        });

        // Reload button
        reloadButton = findViewById(R.id.btn_reload_webview);
        // Reloads the page and then loads the document that showingTestFile names, with a message
        // that says which of the two was reloaded.
        reloadButton.setOnClickListener(v -> {
            if (showingTestFile) {
                contentWebView.reload();
                contentWebView.loadUrl(fileUrl);
                AlertUtils.showMessage(getApplicationContext(), getString(R.string.reload_file_test), false);
            } else {
                contentWebView.reload();
                contentWebView.loadUrl(finalAnswerUrl);
                AlertUtils.showMessage(getApplicationContext(), getString(R.string.reload_file_test_answer), false);
            }
        });


        this.categoryLayout = findViewById(R.id.category_question);

        questionRecycler = findViewById(R.id.recycler_view);
        questionRecycler.setHasFixedSize(true);
        // Both adapters receive the same answers list and this activity as click listener, so a
        // click in the category panel reaches onItemClick.
        categoryAdapter = new QuestionAdapter(this, adapterOption, answers, this);
        questionRecycler.setAdapter(categoryAdapter);


        // Prepare answers
        answerRecycler = findViewById(R.id.recycler_answer_test_v2);
        // With horizontal orientation the span count of 2 means two rows that scroll sideways.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        answerRecycler.setLayoutManager(layoutManager);
        answerAdapter = new AnswerAdapter(this, adapterOption, answers, this);
        answerRecycler.setAdapter(answerAdapter);
        answerAdapter.setItems(answers);
        answerAdapter.notifyDataSetChanged();
    }


    /**
     * Outside END_TEST a confirmation is required, and confirming finishes without opening the
     * result screen; in END_TEST back finishes at once.
     */
    @Override
    public void onBackPressed() {
        if (!"END_TEST".equalsIgnoreCase(testingOption)) {
            SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            pDialog.setCanceledOnTouchOutside(true);
            pDialog.setTitleText(getString(R.string.you_want_cancel_test));
            pDialog.setContentText(getString(R.string.you_want_cancel_test_note));
            pDialog.setCancelText(getString(R.string.close_button));
            pDialog.setConfirmText(getString(R.string.alarm_cancel));
            pDialog.showCancelButton(true);
            pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.cancel();
                }
            });
            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismissWithAnimation();
                    finish();
                }
            });
            pDialog.show();
        } else {
            finish();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testing_v2_webview);

        // config and create toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar cannot be null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Reads TEST_DETAIL and TESTING_OPTION; a missing option compares unequal to TESTING and
        // so also becomes END_TEST.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            test = (Itest24Tests) bundle.getSerializable("TEST_DETAIL");
            testingOption = bundle.getString("TESTING_OPTION");
            if (!"TESTING".equalsIgnoreCase(testingOption)) {
                testingOption = "END_TEST";
                adapterOption = "END_TEST";
            }
        }
        // Non-cancelable until onAnswerMethods dismisses it, on either its success path or its
        // error path.
        loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        loadingDialog.setTitleText("Loading...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();


        contentWebView = findViewById(R.id.webview_test_content);
        audioWebView = findViewById(R.id.webview_test_audio);

        // Review mode is decided from the normalised option, so it is true for every option except
        // TESTING.
        boolean reviewMode = "END_TEST".equalsIgnoreCase(testingOption);
        this.initPresenter();
        if (!reviewMode) {
            // Asks the server for the answer methods of this test and user with test type 1; the
            // reply comes back through onAnswerMethods.
            Itest24TestsForm testsForm = new Itest24TestsForm();
            testsForm.setTestid(test.getTestid());
            testsForm.setUserId(test.getUserId());
            testsForm.setTestType(1L);
            presenter.loadAnswerMethods(testsForm);
        } else {
            setTitle(getString(R.string.test_review));
            // Review reuses the answer list already stored on the test and calls onAnswerMethods
            // directly, with no presenter request.
            this.onAnswerMethods(test.getLstItest24AnswersMethodFileBO());
        }

    }

    /**
     * Nulls each reference after destroying it, so a second call, onPause, onResume and onDestroy
     * all skip views that are already destroyed.
     */
    protected void releaseWebViews() {
        if (contentWebView != null) {
            contentWebView.destroy();
            contentWebView = null;
        }
        if (audioWebView != null) {
            audioWebView.destroy();
            audioWebView = null;
        }
    }

    /**
     * TESTING hides the check item, PRACTICE hides the end item, and any other option hides both;
     * the remaining items stay visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.testing_options_menu, menu);
        MenuItem hiddenItem;
        if ("TESTING".equalsIgnoreCase(testingOption)) {
            hiddenItem = menu.findItem(R.id.action_check_test);
        } else if ("PRACTICE".equalsIgnoreCase(testingOption)) {
            hiddenItem = menu.findItem(R.id.action_end_test);

        } else {
            MenuItem menuItem = menu.findItem(R.id.action_check_test);
            menuItem.setVisible(false);
            hiddenItem = menu.findItem(R.id.action_end_test);
        }
        hiddenItem.setVisible(false);
        return true;
    }

    @Override
    protected void onDestroy() {
        if (contentWebView != null) {
            contentWebView.destroy();
            contentWebView = null;
        }
        if (audioWebView != null) {
            audioWebView.destroy();
            audioWebView = null;
        }
        // Cancelled here so that no further ticks update the toolbar, and onFinish does not start
        // the result screen, after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Showing the panel first gives the category adapter the current answers; hiding it
        // refreshes the answer grid so changes made meanwhile appear there.
        if (id == R.id.action_question_category) {
            if (categoryLayout.getVisibility() == View.GONE) {
                categoryAdapter.setItems(answers);
                categoryAdapter.notifyDataSetChanged();
                categoryLayout.setVisibility(View.VISIBLE);
            } else {
                categoryLayout.setVisibility(View.GONE);
                answerAdapter.notifyDataSetChanged();
            }
        } else if (id == R.id.action_end_test) {
            SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            pDialog.setCanceledOnTouchOutside(true);
            pDialog.setTitleText(getString(R.string.you_want_finish_test));
            pDialog.setContentText(getString(R.string.you_want_finish_test_note));
            pDialog.setCancelText(getString(R.string.close_button));
            pDialog.setConfirmText(getString(R.string.test_finish));
            pDialog.showCancelButton(true);
            pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.cancel();
                }
            });
            // Stops the countdown before handing off so its onFinish cannot start the result
            // screen a second time, then sends the same extras that the timeout path sends.
            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismissWithAnimation();
                    countDownTimer.cancel();
                    releaseWebViews();
                    Intent resultIntent = new Intent(TestingActivityV2Webview.this, ResultTestActivityV2.class);
                    resultIntent.putExtra("TEST_RESULT_TIME", remainingTime);
                    test.setLstItest24AnswersMethodFileBO(answers);
                    resultIntent.putExtra("TEST_RESULT", test);
                    startActivity(resultIntent);
                    finish();
                }
            });
            pDialog.show();
        } else if (id == R.id.action_report_question_error) {
            // The test id is sent as the question id, together with the signed-in user's id and a
            // fixed user name.
            Itest24ReportQuestion questionError = new Itest24ReportQuestion();
            questionError.setQuestionid(test.getTestid());
            questionError.setUserId(UserSession.currentUser.getUserId());
            questionError.setUserName("MOBILE_APP_FIX_TEMP_V2");

            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title(getString(R.string.report_error_title));
            builder.inputType(InputType.TYPE_CLASS_TEXT);
            builder.positiveText(getString(R.string.report_error_send));
            builder.negativeText(getString(R.string.report_error_cancel));
            // With the input callback called on every edit, the comment always holds the latest
            // text when Send is pressed.
            builder.alwaysCallInputCallback();
            builder.input(getString(R.string.report_error_hint), "", false, new MaterialDialog.InputCallback() {
                @Override
                public void onInput(MaterialDialog dialog, CharSequence input) {
                    questionError.setReportComment(input.toString());
                }
            });
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    presenter.reportQuestionError(questionError);
                }
            });
            builder.positiveColor(ContextCompat.getColor(getBaseContext(), R.color.colorAccent));
            builder.show();
        } else {
            Toast.makeText(this, "Action is not define", Toast.LENGTH_SHORT).show();
        }

        // Every branch falls through to the superclass, which also handles the home button.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the live web views, audio included, until onResume resumes them.
        if (audioWebView != null) {
            audioWebView.onPause();
            audioWebView.pauseTimers();
        }
        if (contentWebView != null) {
            contentWebView.onPause();
            contentWebView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (audioWebView != null) {
            audioWebView.resumeTimers();
            audioWebView.onResume();
        }
        if (contentWebView != null) {
            contentWebView.resumeTimers();
            contentWebView.onResume();
        }
    }


    /**
     * Part of the DataCallback contract; this screen does not use these callbacks, so they do
     * nothing.
     */
    @Override
    public void onFinished() {
    }

    @Override
    public void onTestList(List<Itest24Tests> tests) {

    }

    @Override
    public void onQuestions(List<Itest24Questions> questions) {
    }

    @Override
    public void onMessage(String message) {
        // Only whether the message is present matters: a non-empty message shows the success text,
        // and a null or empty one shows the error text, without displaying the message itself.
        Toast.makeText(this, message != null && !message.isEmpty() ? R.string.report_error_message_ok : R.string.report_error_message_error, Toast.LENGTH_SHORT).show();
    }
}
