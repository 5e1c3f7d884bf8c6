/*
 * Runs a timed test or the review of a finished one. onCreate reads the test and mode from the
 * intent, then either asks TestPresenter for the answer sheet or reuses the one carried by the
 * test, and onAnswerMethods builds the screen from that list. setupTestViews plays the media file
 * in a WebView, fetches the test or answer PDF through downloadFile (cache first, FileDownloader
 * otherwise) and wires two adapters over the same answer list. In testing mode a CountDownTimer
 * drives the toolbar clock and, on expiry or a confirmed finish, hands the test with its answers
 * and the remaining time to ResultTestActivityV2. The testingOption field, fixed in onCreate,
 * gates the timer, autoplay, menu items, back handling and which PDF is shown first.
 */
package com.valsadex.ieltspractice.view.activity.test;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.callback.DataCallback;
import com.valsadex.ieltspractice.callback.Downloader;
import com.valsadex.ieltspractice.callback.ItemClickListener;
import com.valsadex.ieltspractice.download.FileDownloader;
import com.valsadex.ieltspractice.download.FileUtils;
import com.valsadex.ieltspractice.data.presenter.test.TestPresenter;
import com.valsadex.ieltspractice.api.UserSession;
import com.valsadex.ieltspractice.data.source.DataManager;
import com.valsadex.ieltspractice.data.source.local.LocalDataSource;
import com.valsadex.ieltspractice.data.source.remote.RemoteDataSource;
import com.valsadex.ieltspractice.data.local.db.dao.DownloadedTestDao;
import com.valsadex.ieltspractice.model.Itest24AnswersMethodFile;
import com.valsadex.ieltspractice.model.Itest24Questions;
import com.valsadex.ieltspractice.model.Itest24ReportQuestion;
import com.valsadex.ieltspractice.model.Itest24Tests;
import com.valsadex.ieltspractice.model.Itest24TestsForm;
import com.valsadex.ieltspractice.notification.NotificationHelper;
import com.valsadex.ieltspractice.ui.adapter.test.AnswerAdapter;
import com.valsadex.ieltspractice.ui.adapter.test.QuestionAdapter;
import com.valsadex.ieltspractice.util.AlertUtils;
import com.valsadex.ieltspractice.util.AudioHtmlBuilder;
import com.valsadex.ieltspractice.util.AudioJsBridge;
import com.valsadex.ieltspractice.util.DateUtils;
import com.valsadex.ieltspractice.view.activity.BaseActivity;
import com.valsadex.ieltspractice.view.ui.widget.Typewriter;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own callback for presenter data, download progress, PDF page events and list item
 * clicks, so each asynchronous result lands back in one of the methods below on this instance.
 */
public class TestingActivityV2 extends BaseActivity implements ItemClickListener, DataCallback,
        Downloader.DownloadListener, OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {

    private Toolbar toolbar;

    private LinearLayout mainTestLayout;
    private LinearLayout categoryLayout;
    private RecyclerView questionRecyclerView;
    private RecyclerView answerRecyclerView;
    private QuestionAdapter questionAdapter;
    private AnswerAdapter answerAdapter;
    private TestPresenter presenter;

    private CountDownTimer countDownTimer;
    private SweetAlertDialog loadingDialog;
    private Itest24Tests test;

    /**
     * Holds TESTING or END_TEST once onCreate has normalised it; it stays TESTING only when the
     * intent carries no extras.
     */
    private String testingOption = "TESTING";
    /**
     * Mode string handed to both adapters; onCreate changes it together with testingOption.
     */
    private String adapterMode = "TESTING";

    private List<Itest24AnswersMethodFile> answers = new ArrayList<>();
    /**
     * Time left as of the last timer tick; it is sent to the result screen, so on a timeout it
     * holds the value of the final tick.
     */
    private long remainingMillis = 0L;
    /**
     * Formats the whole-number percentage shown in the progress text, with no decimals.
     */
    DecimalFormat percentFormat = new DecimalFormat("##");
  /* ==============================================
   * PDF UTILS VARIABLE
   * ==============================================
   */

    Button reloadButton;
    Button changeFileButton;
    WebView webView;
    PDFView pdfView;
    CircularProgressView progressView;
    Typewriter progressText;
    /**
     * True while the PDF view holds the test file and false for the answer file; the change-file
     * and reload buttons branch on it.
     */
    private boolean showingTestFile;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testing_v2);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Later steps read the test's id, time limit and file links without a null check on
            // the test.
            test = (Itest24Tests) bundle.getSerializable("TEST_DETAIL");
            testingOption = bundle.getString("TESTING_OPTION");
            // Any other value, null included, becomes END_TEST, so review is the fallback mode.
            if (!"TESTING".equalsIgnoreCase(testingOption)) {
                testingOption = "END_TEST";
                adapterMode = "END_TEST";
            }
        }

        // Blocks the screen until onAnswerMethods dismisses it, on either its empty-list path or
        // its success path.
        loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        loadingDialog.setTitleText("Loading...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        // Show PDF file
        pdfView = findViewById(R.id.pdfView);
        progressText = findViewById(R.id.textview_load_pdf_progress);
        progressText.setCharacterDelay(50);
        // This animated text is later overwritten by onProgress with a percentage and hidden by
        // loadComplete.
        progressText.animateText(getString(R.string.downloading_exam_file));
        progressView = findViewById(R.id.load_pdf_progress);
        progressView.setVisibility(View.VISIBLE);
        progressView.startAnimation();

        webView = findViewById(R.id.webview_test_audio);
        boolean isEndTest = "END_TEST".equalsIgnoreCase(testingOption);
        initPresenter();
        if (!isEndTest) {
            // For a live test the answer sheet comes from the presenter, which was built with this
            // activity as its callback; the form carries the test id, the user id and a test type
            // of 1.
            Itest24TestsForm form = new Itest24TestsForm();
            form.setTestid(test.getTestid());
            form.setUserId(test.getUserId());
            form.setTestType(1L);
            presenter.loadAnswerMethods(form);
        } else {
            setTitle(getString(R.string.test_review));
            // Review reuses the answers stored on the test, so the same setup path runs without a
            // request.
            onAnswerMethods(test.getLstItest24AnswersMethodFileBO());
        }
    }

    public void initPresenter() {

        DataManager dataManager = DataManager.getInstance(LocalDataSource.getInstance(this),
                RemoteDataSource.getInstance(this));
        // The presenter gets this activity as its DataCallback, so its results arrive in
        // onAnswerMethods and onMessage here.
        presenter = new TestPresenter(dataManager, this);
    }

    @Override
    public void onTestList(List<Itest24Tests> tests) {

    }

    @Override
    public void onAnswerMethods(List<Itest24AnswersMethodFile> list) {
        // Without an answer sheet there is nothing to answer, so the dialog's only button closes
        // the activity.
        if (list == null || list.isEmpty()) {
            loadingDialog.dismissWithAnimation();
            SweetAlertDialog pDialog = new SweetAlertDialog(TestingActivityV2.this,
                    SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText(getString(R.string.error_cannot_load_data))
                    .setContentText(getString(R.string.test_title_prepare))
                    .setConfirmText(getString(R.string.close_button))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            finish();
                        }
                    })
                    .show();
            return;
        }
        // This list is handed to both adapters and is set back onto the test when the result
        // screen is opened.
        this.answers = list;
        setupTestViews();
        // Check Testing Mode
        if ("TESTING".equalsIgnoreCase(testingOption)) {
            toolbar.setTitleTextColor(ContextCompat.getColor(getBaseContext(), R.color.color_time_count_down));
            // Test time is in minutes; for example 60 gives 60 × 60 × 1000 = 3,600,000 ms, with a
            // tick every 1,000 ms.
            long durationMsec = test.getTestTime() * 60L * 1000L;
            countDownTimer = new CountDownTimer(durationMsec, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The colour is set again only on a tick landing exactly on 30,000 ms; the
                    // title text is refreshed on every tick.
                    if (millisUntilFinished == 30000L) {
                        toolbar.setTitleTextColor(ContextCompat.getColor(getBaseContext(), R.color.color_time_count_down));
                    }
                    toolbar.setTitle(formatTime(millisUntilFinished));
                    remainingMillis = millisUntilFinished;
                }

                @Override
                public void onFinish() {
                    toolbar.setTitle(getString(R.string.test_time_out));
                    // On timeout the media page is destroyed before the result screen opens, and
                    // the current answers are attached to the test so the result activity receives
                    // them along with remainingMillis.
                    releaseWebView();
                    Intent i = new Intent(TestingActivityV2.this, ResultTestActivityV2.class);
                    i.putExtra("TEST_RESULT_TIME", remainingMillis);
                    test.setLstItest24AnswersMethodFileBO(answers);
                    i.putExtra("TEST_RESULT", test);
                    startActivity(i);
                    finish();
                }
            }.start();
        }
        loadingDialog.dismissWithAnimation();
    }

    public void setupTestViews() {

        // Without a test file link no PDF can be shown, so the activity only offers to close.
        if (test == null || test.getLinkTestFile() == null) {
            SweetAlertDialog pDialog = new SweetAlertDialog(TestingActivityV2.this,
                    SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText(getString(R.string.error_cannot_load_data))
                    .setContentText(getString(R.string.test_title_prepare))
                    .setConfirmText(getString(R.string.close_button))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            finish();
                        }
                    })
                    .show();
            return;
        }

        // Load Audio or media...
        if(test == null || test.getLinkTestMediaFile() == null) {
            webView.setVisibility(View.GONE);
        } else {
            // JavaScript must be on because playback is started by calling the page's runAudio
            // function once it has loaded.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Only a live test calls runAudio automatically; in review the page loads
                    // without that call.
                    if (!"END_TEST".equalsIgnoreCase(testingOption)) {
                        view.loadUrl("javascript:runAudio();");
                    }
                }
            });
            // Lets runAudio start playback without a tap inside the page.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            webView.setWebChromeClient(new WebChromeClient());
            // JavaScript bridge exposed to the page as "Android"
            webView.addJavascriptInterface(new AudioJsBridge(this), "Android");
            // Build the player page for the test media file
            String mp3Path = test.getLinkTestMediaFile();
            // The HTML page is generated around the media link instead of being fetched from a
            // URL.
            String html = AudioHtmlBuilder.build(mp3Path);

            // Use base path for local file audio in WebView
            webView.loadDataWithBaseURL("file:///android_asset/audio_lib/", html, "text/html", "UTF-8", null);
        }

        // Show either answer file or test file
        if ("END_TEST".equalsIgnoreCase(testingOption)
                && test.getLinkTestAnswerFile() != null && !test.getLinkTestAnswerFile().isEmpty()) {
            // Review starts on the answer file when one exists; otherwise both modes start on the
            // test file, and showingTestFile records which one the buttons should treat as
            // current.
            downloadFile(test.getLinkTestAnswerFile(), test.getSizeTestAnswerFile());
            showingTestFile = false;
        } else {
            downloadFile(test.getLinkTestFile(), test.getSizeTestFile());
            showingTestFile = true;
        }

        new NotificationHelper(this);
        // Get Button reload and change file...
        changeFileButton = findViewById(R.id.btn_change_file);
        // The toggle is made visible only in review with an answer link; otherwise it keeps the
        // visibility set in the layout.
        if ("END_TEST".equalsIgnoreCase(testingOption) && test.getLinkTestAnswerFile() != null) {
            changeFileButton.setVisibility(View.VISIBLE);
        }

        changeFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to the other PDF; the button label is then set to name the file it
                // would switch back to.
                if(showingTestFile) {
                    downloadFile(test.getLinkTestAnswerFile(), test.getSizeTestAnswerFile());
                    showingTestFile = false;
                    changeFileButton.setText(R.string.test_file);
                } else {
                    downloadFile(test.getLinkTestFile(), test.getSizeTestFile());
                    showingTestFile = true;
                    changeFileButton.setText(R.string.answer_file);
                }
            }
        });
        reloadButton = findViewById(R.id.btn_reload_webview);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reload goes through downloadFile, so a file already in the cache is just
                // reopened and only a missing one is fetched again.
                if(showingTestFile) {
                    downloadFile(test.getLinkTestFile(), test.getSizeTestFile());
                    AlertUtils.showMessage(getApplicationContext(), getString(R.string.reload_file_test), false);
                } else {
                    downloadFile(test.getLinkTestAnswerFile(), test.getSizeTestAnswerFile());
                    AlertUtils.showMessage(getApplicationContext(), getString(R.string.reload_file_test_answer), false);
                }
            }
        });

        mainTestLayout = findViewById(R.id.linear_main_test);
        categoryLayout = findViewById(R.id.category_question);

        questionRecyclerView = findViewById(R.id.recycler_view);
        questionRecyclerView.setHasFixedSize(true);
        // Both adapters get the same mode, the same answer list and this activity as their click
        // listener.
        questionAdapter = new QuestionAdapter(this, adapterMode, answers, this);
        questionRecyclerView.setAdapter(questionAdapter);

        answerRecyclerView = findViewById(R.id.recycler_answer_test_v2);
        // Two rows laid out horizontally, so the answer grid scrolls sideways two items per
        // column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        answerRecyclerView.setLayoutManager(gridLayoutManager);
        answerAdapter = new AnswerAdapter(this, adapterMode, answers, this);
        answerRecyclerView.setAdapter(answerAdapter);
        answerAdapter.setItems(answers);
        answerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMessage(String message) {
        // Any non-empty message counts as a successful report; null or empty shows the failure
        // text.
        Toast.makeText(this,
                ((message != null && !message.isEmpty())
                        ? R.string.report_error_message_ok : R.string.report_error_message_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.testing_options_menu, menu);
        // Live tests hide the check item and keep end-test; every other mode hides end-test, and
        // check stays visible only for PRACTICE.
        if("TESTING".equalsIgnoreCase(testingOption)) {
            menu.findItem(R.id.action_check_test).setVisible(false);
        } else {
            if (!"PRACTICE".equalsIgnoreCase(testingOption)) {
                menu.findItem(R.id.action_check_test).setVisible(false);
            }
            menu.findItem(R.id.action_end_test).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // This item is visible only in testing mode, the only mode in which countDownTimer is
        // created; finishing early sends the same result as a timeout, with the time still left.
        if (id == R.id.action_end_test) {
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setTitleText(getString(R.string.you_want_finish_test))
                    .setContentText(getString(R.string.you_want_finish_test_note))
                    .setCancelText(getString(R.string.close_button))
                    .setConfirmText(getString(R.string.test_finish))
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            countDownTimer.cancel();
                            releaseWebView();
                            Intent resultIntent = new Intent(TestingActivityV2.this, ResultTestActivityV2.class);
                            resultIntent.putExtra("TEST_RESULT_TIME", remainingMillis);
                            test.setLstItest24AnswersMethodFileBO(answers);
                            resultIntent.putExtra("TEST_RESULT", test);
                            startActivity(resultIntent);
                            finish();
                        }
                    })
                    .show();
        } else if (id == R.id.action_question_category) {
            // Toggles between the answer panel and the question list; hiding the panel first
            // refreshes the question adapter with the current answers.
            RecyclerView.Adapter adapter;
            if(mainTestLayout.getVisibility() == View.VISIBLE) {
                mainTestLayout.setVisibility(View.GONE);
                questionAdapter.setItems(answers);
                adapter = questionAdapter;
            } else{
                mainTestLayout.setVisibility(View.VISIBLE);
                adapter = answerAdapter;
            }
            adapter.notifyDataSetChanged();
        } else if (id == R.id.action_report_question_error) {

            // The report is keyed by the test id and the signed-in user, with a fixed user name
            // string.
            final Itest24ReportQuestion reportQuestion = new Itest24ReportQuestion();
            reportQuestion.setQuestionid(test.getTestid());
            reportQuestion.setUserId(UserSession.currentUser.getUserId());
            reportQuestion.setUserName("MOBILE_APP_FIX_TEMP_V2");

            MaterialDialog.Builder mdDialog = new MaterialDialog.Builder(this);
            mdDialog.title(getString(R.string.report_error_title));
            mdDialog.inputType(InputType.TYPE_CLASS_TEXT);
            mdDialog.positiveText(getString(R.string.report_error_send));
            mdDialog.negativeText(getString(R.string.report_error_cancel));
            // Makes the input callback run on every edit, so reportQuestion already holds the
            // latest text when the send button is pressed.
            mdDialog.alwaysCallInputCallback();
            mdDialog.input(getString(R.string.report_error_hint), "", false, new MaterialDialog.InputCallback() {
                @Override
                public void onInput(MaterialDialog dialog, CharSequence input) {
                    reportQuestion.setReportComment(input.toString());
                }
            });
            mdDialog.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    presenter.reportQuestionError(reportQuestion);
                }
            });

            mdDialog.positiveColor(ContextCompat.getColor(getBaseContext(), R.color.colorAccent));
            mdDialog.show();
        } else {
            // Any other item id shows this toast and still falls through to the default handling
            // below.
            Toast.makeText(this,"Action is not define", Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onQuestions(List<Itest24Questions> list) {

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the audio web view until onResume resumes it.
        if (webView != null) {
            webView.onPause();
            // pauseTimers applies to every WebView in the process, which is why onResume must call
            // resumeTimers to undo it.
            webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        // Review exits at once; during a test leaving asks for confirmation and, if confirmed,
        // closes without opening the result screen.
        if ("END_TEST".equalsIgnoreCase(testingOption)) {
            finish();
        } else {
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setTitleText(getString(R.string.you_want_cancel_test))
                    .setContentText(getString(R.string.you_want_cancel_test_note))
                    .setCancelText(getString(R.string.close_button))
                    .setConfirmText(getString(R.string.alarm_cancel))
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            finish();
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        // Cancelling the timer here keeps onFinish from opening the result screen after this
        // activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        super.onDestroy();

    }

    protected void releaseWebView() {
        // Nulling the field makes repeat calls and the lifecycle methods above skip the destroyed
        // view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    /* ==============================================
     *     PDF UTILS FUNCTION
     * ==============================================
     */
    private void loadPdfFile(File file) {
        // The file and Uri loaders share one setup: open on the first page, snap and fling per
        // page, and route page changes, load completion and page errors back to this activity.
        PDFView.Configurator configurator = pdfView.fromFile(file);
        configurator.defaultPage(0);
        configurator.onPageChange(TestingActivityV2.this);
        configurator.enableAnnotationRendering(true);
        configurator.onLoad(TestingActivityV2.this);
        configurator.scrollHandle(new DefaultScrollHandle(TestingActivityV2.this));
        configurator.pageSnap(true);
        configurator.autoSpacing(true);
        configurator.pageFling(true);
        configurator.onPageError(TestingActivityV2.this);
        configurator.load();
    }

    private void loadPdfUri(Uri uri) {
        // Same settings as loadPdfFile, used when the finished download is addressed by a file
        // URI.
        PDFView.Configurator configurator = pdfView.fromUri(uri);
        configurator.defaultPage(0);
        configurator.onPageChange(TestingActivityV2.this);
        configurator.enableAnnotationRendering(true);
        configurator.onLoad(TestingActivityV2.this);
        configurator.scrollHandle(new DefaultScrollHandle(TestingActivityV2.this));
        configurator.pageSnap(true);
        configurator.autoSpacing(true);
        configurator.pageFling(true);
        configurator.onPageError(TestingActivityV2.this);
        configurator.load();
    }

    private void downloadFile(String url, long size) {
        // The link serves both as the id query parameter of the download URL and as the cache file
        // name, so one link maps to one cached file.
        String pdfFileUrl = DateUtils.getFileHost(this) + "/uc?id=" + url + "&export=download";
        // A new downloader is created per call; its progress, completion and error callbacks go to
        // this activity through a Handler on the calling thread.
        Downloader fileDownloader = new FileDownloader(this, new Handler(), this);
        File file;
        try {
            // A name that fails the cache-directory check ends in the error dialog before any
            // download starts.
            file = resolveCacheFile(url);
        } catch (IOException e) {
            onError(e);
            return;
        }
        try {
            if (file.exists() && !file.isDirectory()) {
                loadPdfFile(file);
            } else {
                fileDownloader.startDownload(pdfFileUrl, file.getAbsolutePath(), size);
            }
        } catch (Exception e) {
            fileDownloader.startDownload(pdfFileUrl, file.getAbsolutePath(), size);
        }
    }

    private File resolveCacheFile(String name) throws IOException {
        // Both paths are made canonical so that ".." segments and symbolic links are resolved
        // before the prefix test; a name such as ../x resolves outside the cache directory and is
        // rejected, and a name resolving to the directory itself fails because the prefix includes
        // the trailing separator.
        File base = getCacheDir().getCanonicalFile();
        File file = new File(base, name).getCanonicalFile();
        if (!file.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    private String formatTime(long millisUntilFinished) {
        // Splits milliseconds into hours, minutes within the hour and seconds within the minute:
        // 3,723,000 ms is 1 h, 62 − 60 = 2 min and 3,723 − 3,720 = 3 s, shown as 01:02:03.
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
        );
    }

    private boolean isRelativePath(String path) {
        // Only a leading slash counts as absolute; onComplete uses this to choose between the
        // cache directory and a full path.
        return !path.startsWith("/");
    }

    @Override
    public void onError(Exception e) {
        // Download errors and rejected cache paths both end here, in a dialog whose button
        // finishes the activity.
        e.printStackTrace();
        SweetAlertDialog pDialog = new SweetAlertDialog(TestingActivityV2.this,
                SweetAlertDialog.ERROR_TYPE);
        pDialog.setTitleText(getString(R.string.error_cannot_load_data))
                .setContentText(getString(R.string.test_title_prepare))
                .setConfirmText(getString(R.string.close_button))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onComplete(String result, String fileName) {
        // A bare file name means the download landed in the cache directory: its name is appended
        // to UserSession.downloadedIds wrapped in commas, the test is saved as downloaded and the
        // file is opened from the cache.
        if (isRelativePath(FileUtils.getFileName(fileName))) {
            UserSession.downloadedIds += ("," + FileUtils.getFileName(fileName) + ",");
            DownloadedTestDao downloadedTestDao = new DownloadedTestDao(getApplicationContext());
            downloadedTestDao.saveTest(test);
            loadPdfFile(new File(getCacheDir(), FileUtils.getFileName(fileName)));
        } else {
            // An absolute path is turned into a file URI and loaded through the Uri loader.
            URI uri = URI.create(String.format("file://%s", FileUtils.getFileName(result)));
            if (uri != null) {
                loadPdfUri(Uri.parse(uri.toString()));
            }
        }
    }

    @Override
    public void onProgress(int progress, int total, Long size) {
        // The 100L makes the percent arithmetic run in long, so progress × 100 cannot overflow
        // int; for example 512 of 2048 gives 25%. When total is not positive, the size passed with
        // the callback is used, and with neither the text is left unchanged.
        if (total > 0) {
            progressText.setText(getString(R.string.downloading_exam_file) + " " + percentFormat.format(progress * 100L / total) + "%");
        } else if (size != null && size > 0) {
            progressText.setText(getString(R.string.downloading_exam_file) + " " + percentFormat.format(progress * 100L / size) + "%");
        }


    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onPageError(int page, Throwable t) {
        // Errors are reported one page at a time, with the page number in the message.
        AlertUtils.showError(TestingActivityV2.this,
                "Cannot load page " + page, true);
    }

    @Override
    public void loadComplete(int nbPages) {
        // Runs once the PDF has loaded and hides the download indicator started in onCreate.
        progressView.stopAnimation();
        progressView.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(Object item, int pos) {
        // A Long item is treated as an answer position: the answer panel is shown again and
        // scrolled to that index.
        if (item instanceof Long) {
            mainTestLayout.setVisibility(View.VISIBLE);
            pdfView.setVisibility(View.GONE);
            pdfView.setVisibility(View.VISIBLE);
            answerAdapter.notifyDataSetChanged();
            answerRecyclerView.scrollToPosition(((Long) item).intValue());
        } else {
            final Itest24AnswersMethodFile answer = (Itest24AnswersMethodFile) item;
            // Answer type "1" auto-scrolls to the next answer
            if ("1".equalsIgnoreCase(answer.getAnswerType())
                    && pos < answers.size()) {
                // The scroll to the next answer is posted 500 ms later on a Handler for the
                // current thread, after the click itself has been handled.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        answerRecyclerView.smoothScrollToPosition(pos + 1);
                    }
                }, 500);
            }
        }
    }
}
