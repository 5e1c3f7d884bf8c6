/*
 * Runs one test session: it reads the test and a mode from the launching intent, then gets
 * questions either from a presenter or, in END_TEST review mode, from those stored on the test.
 * Each question becomes one ViewPager page with a matching tab, and a RecyclerView list lets the
 * user jump to any question. In TESTING mode a countdown timer drives the toolbar title. When time
 * runs out or the user ends the test, the question list and last remaining time are attached to
 * the test and sent to ResultTestActivity. onCreate must run before onQuestions, which relies on
 * the toolbar, loading dialog and test that onCreate sets.
 */
package com.valsadex.ieltspractice.view.activity.test;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.callback.DataCallback;
import com.valsadex.ieltspractice.callback.ItemClickListener;
import com.valsadex.ieltspractice.data.presenter.test.TestPresenter;
import com.valsadex.ieltspractice.data.source.DataManager;
import com.valsadex.ieltspractice.data.source.local.LocalDataSource;
import com.valsadex.ieltspractice.data.source.remote.RemoteDataSource;
import com.valsadex.ieltspractice.api.UserSession;
import com.valsadex.ieltspractice.ui.adapter.question.QuestionListAdapter;
import com.valsadex.ieltspractice.ui.fragment.question.QuestionFragment;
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

public class TestingActivity extends BaseActivity implements DataCallback, ItemClickListener, QuestionFragment.QuestionFragmentCallback {

    private Toolbar toolbar;
    private CountDownTimer countDownTimer;
    private ViewPager viewPager;
    /**
     * Updated on every timer tick and sent to the result screen; it stays 0 in modes where no
     * timer is started.
     */
    private long remainingTime = 0;
    /**
     * Replaced by the TESTING_OPTION extra in onCreate and always compared case-insensitively
     * against "TESTING", "PRACTICE" or "END_TEST".
     */
    private String testingOption = "TESTING";
    /**
     * Becomes "END_TEST" only when the option is END_TEST, and is otherwise left as "TESTING"; it
     * is passed on to each question fragment and to the list adapter.
     */
    private String testStatus = "TESTING";
    private Itest24Tests test;

    private SweetAlertDialog loadingDialog;
    private TestPresenter presenter;
    /**
     * Empty until onQuestions replaces it with the delivered list; the pager, jump list, report
     * action and result intent all read this same instance.
     */
    private List<Itest24Questions> questions = new ArrayList<>();

    private RecyclerView questionsRecycler;
    private LinearLayout categoryLayout;
    private QuestionListAdapter questionAdapter;
    private TabLayout tabLayout;

    /**
     * Subtracts whole hours from the minutes and whole minutes from the seconds, e.g. 3,725,000 ms
     * gives 1 h, 62-60=2 min, 3725-3720=5 s, so "01:02:05"; hours are not capped, so 100 hours
     * prints three digits.
     */
    static String formatTime(long millis) {

        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /**
     * Reads the questions field rather than a parameter, so that field must already hold the
     * loaded list; pages get 1-based titles but 0-based positions.
     */
    private void setupViewPager(ViewPager viewPager) {
        QuestionPagerAdapter adapter = new QuestionPagerAdapter(getSupportFragmentManager());

        for (int i = 1; i <= questions.size(); i++) {
            // Outside review mode each question is given its 0-based index through setStt and has
            // its selected answer cleared; review mode keeps both as stored so past answers can be
            // shown.
            if (!"END_TEST".equalsIgnoreCase(testingOption)) {
                questions.get(i - 1).setStt(i - 1);
                questions.get(i - 1).setAnswerSelect(null);
            }

            adapter.addFragment(QuestionFragment.newInstance(questions.get(i -1), (i -1), testingOption, testStatus), getString(R.string.question_title) + " " + i);
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onItemClick(Object t, int position) {

        // The stt value is used directly as a tab index; this matches the page because
        // setupViewPager numbered the questions in list order and setupWithViewPager makes one tab
        // per page.
        Itest24Questions selectQuestion = (Itest24Questions) t;
        TabLayout.Tab tab = tabLayout.getTabAt(selectQuestion.getStt());
        tab.select();
        categoryLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnswerMethods(List<Itest24AnswersMethodFile> itest24AnswersMethodFiles) {

    }

    public void initPresenter() {

        // The presenter reports back to this activity through the DataCallback methods such as
        // onQuestions and onMessage.
        DataManager dataManager = DataManager.getInstance(LocalDataSource.getInstance(this), RemoteDataSource.getInstance(this));
        presenter = new TestPresenter(dataManager, this);
    }

    @Override
    public void onTestList(List<Itest24Tests> tests) {

    }

    @Override
    public void onQuestions(final List<Itest24Questions> questions) {

        if (questions != null && !questions.isEmpty()) {
            //set viewpage and fragment
            if ("TESTING".equalsIgnoreCase(testingOption)) {
                toolbar.setTitleTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
                //for countdown
                countDownTimer = new CountDownTimer(test.getTestTime() * 60L * 1000L, 1000L) {

                    // Callback function, fired on regular interval
                    @Override
                    public void onTick(long millisUntilFinished) {

                        // Once 30 seconds or less remain the title colour changes, and nothing in
                        // the timer switches it back.
                        if (millisUntilFinished <= 30000) {
                            toolbar.setTitleTextColor(ContextCompat.getColor(getBaseContext(), R.color.material_yellow_100));
                        }
                        toolbar.setTitle(formatTime(millisUntilFinished));
                        remainingTime = millisUntilFinished;
                    }

                    // Callback function, fired
                    // when the time is up
                    @Override
                    public void onFinish() {

                        // remainingTime still holds the last tick's value, which may be just under
                        // a second rather than 0.
                        toolbar.setTitle(getString(R.string.test_time_out));
                        Intent intent = new Intent(TestingActivity.this, ResultTestActivity.class);
                        intent.putExtra("TEST_RESULT_TIME", remainingTime);
                        // The questions are stored on the test before it is put in the intent, so
                        // the result screen receives the answers inside the serialized test.
                        test.setLstItest24Questions(TestingActivity.this.questions);
                        intent.putExtra("TEST_RESULT", test);
                        startActivity(intent);
                        finish();
                    }
                }.start();
            }

            viewPager = findViewById(R.id.viewpager);
            // Assigned before setupViewPager because that method reads this field.
            TestingActivity.this.questions = questions;
            setupViewPager(viewPager);
            tabLayout = findViewById(R.id.tabs);
            // Tabs are built from the adapter's page titles, so tab i always maps to page i.
            tabLayout.setupWithViewPager(viewPager);
            categoryLayout = findViewById(R.id.category_question);

            questionsRecycler = findViewById(R.id.recycler_view);
            questionsRecycler.setHasFixedSize(true);
            // The adapter gets the same list instance the pages use, so answers set through the
            // fragments' question objects show up here.
            questionAdapter = new QuestionListAdapter(this, testStatus, questions, this);

            //prepar and binding with recyclerview
            questionsRecycler.setAdapter(questionAdapter);
            //hide loading dialog
            loadingDialog.dismissWithAnimation();

        } else {
            // No timer is started on this path; closing the error dialog finishes the activity.
            loadingDialog.dismissWithAnimation();
            //show error message and exit activity
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.error_cannot_load_data))
                    .setContentText(getString(R.string.test_title_prepare))
                    .setConfirmText(getString(R.string.close_button))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            TestingActivity.this.finish();
                        }
                    }).show();
        }
    }

    @Override
    public void onQuestionAnswered(final int position, Itest24Questions questionResult) {

        // In TESTING mode the pager moves to the next page 300 ms after an answer; on the last
        // page position + 1 is past the end, and ViewPager clamps it to the final page.
        Itest24Questions currentQuestion = questions.get(position);
        if ("TESTING".equalsIgnoreCase(testingOption) && position < questions.size()) {

            // A Handler built with no arguments posts to the current thread's looper, which here
            // is the UI thread that delivers the callback.
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {

                    viewPager.setCurrentItem(position + 1, true);
                }
            }, 300);
        }
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onBackPressed() {

        // Outside review mode leaving asks for confirmation, and confirming finishes without
        // opening results; in review mode back closes at once.
        if (!"END_TEST".equalsIgnoreCase(testingOption)) {
            SweetAlertDialog close_ask = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            close_ask.setCanceledOnTouchOutside(true);
            close_ask.setTitleText(getString(R.string.you_want_cancel_test))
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
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            // finish leads to onDestroy, which stops any running countdown.
                            TestingActivity.this.finish();
                        }
                    })
                    .show();
        } else {
            TestingActivity.this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testing);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Expects a serializable Itest24Tests under TEST_DETAIL and the mode string under
        // TESTING_OPTION.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            test = (Itest24Tests) bundle.getSerializable("TEST_DETAIL");
            testingOption = bundle.getString("TESTING_OPTION");
            // Normalises any casing of end_test to "END_TEST" and switches testStatus with it, so
            // fragments and the list adapter also see review mode.
            if (testingOption.equalsIgnoreCase("END_TEST")) {
                testingOption = "END_TEST";
                testStatus = "END_TEST";
            }
        }

        // The dialog cannot be cancelled, so the screen stays blocked until onQuestions dismisses
        // it on either branch.
        loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        loadingDialog.setTitleText("Loading...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // Review mode loads no questions and uses those stored on the test; its presenter only sends
        // reports. onQuestions runs at once, so the loading dialog is dismissed immediately.
        initPresenter();
        if (!"END_TEST".equalsIgnoreCase(testingOption)) {
            // get quetions
            Itest24TestsForm itest24TestsForm = new Itest24TestsForm();
            // The question request carries only the test id and user id taken from the passed
            // test.
            itest24TestsForm.setTestid(test.getTestid());
            itest24TestsForm.setUserId(test.getUserId());
            presenter.loadQuestions(itest24TestsForm);
        } else {
            setTitle(getString(R.string.test_review));
            onQuestions(test.getLstItest24Questions());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //set auto hide _submit button
        getMenuInflater().inflate(R.menu.testing_options_menu, menu);
        // TESTING hides the check action; PRACTICE hides the end action; any other mode, such as
        // END_TEST, hides both, while report and category stay available.
        if ("TESTING".equalsIgnoreCase(testingOption)) {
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
    protected void onDestroy() {

        super.onDestroy();
        // Cancelling stops further ticks from writing to the toolbar after the activity is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Toast toast;
        switch (item.getItemId()) {
            case R.id.action_check_test: // for quetion review
                //find fragment belong from the viewer
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + viewPager.getCurrentItem());
                if (fragment != null) {
                    QuestionFragment questionFragment = (QuestionFragment) fragment;
                    questionFragment.checkAnswer();
                }
                break;
            case R.id.action_report_question_error:
                int position = viewPager.getCurrentItem();
                // Reports are only built for a valid current page; otherwise a short "not active"
                // toast is shown.
                if (position >= 0 && position < questions.size()) {
                    //show report dialog & send report to service
                    final Itest24ReportQuestion report = new Itest24ReportQuestion();
                    report.setQuestionid(questions.get(position).getQuestionid());
                    report.setUserId(UserSession.currentUser.getUserId());
                    // The user name is a fixed string, while the user id comes from the session.
                    report.setUserName("MOBILE_APP_FIX_TEMP");
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(TestingActivity.this);
                    builder.title(getString(R.string.report_error_title));
                    builder.inputType(InputType.TYPE_CLASS_TEXT);
                    builder.positiveText(getString(R.string.report_error_send));
                    builder.negativeText(getString(R.string.report_error_cancel));
                    // Makes the input callback fire on every text change, so the report comment
                    // always holds the latest text before Send is pressed.
                    builder.alwaysCallInputCallback();
                    // The false argument disallows empty input, so Send stays disabled until some
                    // text is entered.
                    builder.input(getString(R.string.report_error_hint), "", false, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                            report.setReportComment(input.toString());
                        }
                    });
                    builder.callback(new MaterialDialog.ButtonCallback() {
                        // The report is sent only on the positive button; the presenter's reply
                        // comes back through onMessage.
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            //TODO need check response!
                            presenter.reportQuestionError(report);
                        }
                    });
                    builder.positiveColor(ContextCompat.getColor(getBaseContext(), R.color.colorAccent));
                    builder.show();
                } else {
                    toast = Toast.makeText(this, R.string.action_not_active, Toast.LENGTH_SHORT);
                    toast.show();
                }

                break;
            case R.id.action_end_test:
                // end test now
                SweetAlertDialog close_ask = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                close_ask.setCanceledOnTouchOutside(true);
                close_ask.setTitleText(getString(R.string.you_want_finish_test))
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
                            public void onClick(SweetAlertDialog sDialog) {
                                //stop counter click _submit button
                                sDialog.dismissWithAnimation();
                                // The end action is only visible in TESTING mode, where
                                // onQuestions has started the timer, so the timer is stopped here
                                // before leaving.
                                countDownTimer.cancel();
                                Intent intent = new Intent(TestingActivity.this, ResultTestActivity.class);
                                // Sends the time left at the last tick, in milliseconds, along
                                // with the test that holds the current answers.
                                intent.putExtra("TEST_RESULT_TIME", remainingTime);
                                test.setLstItest24Questions(TestingActivity.this.questions);
                                intent.putExtra("TEST_RESULT", test);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .show();
                break;
            case R.id.action_question_category:
                // for questions list view
                if (categoryLayout.getVisibility() == View.GONE) {
                    questionAdapter.setQuestions(questions);

                    questionAdapter.notifyDataSetChanged();
                    categoryLayout.setVisibility(View.VISIBLE);
                } else {
                    categoryLayout.setVisibility(View.GONE);
                }
                break;
            // Any other item, such as the toolbar home button, shows this toast; home clicks,
            // however, go to the navigation listener set in onCreate.
            default:
                //For notifycation message
                toast = Toast.makeText(this, "Action is not define", Toast.LENGTH_SHORT);
                toast.show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Viewpager binding
     */
    class QuestionPagerAdapter extends FragmentPagerAdapter {
        /**
         * fragments and titles are parallel lists, and index i in both describes page i.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public QuestionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment prebuilt in setupViewPager; the framework calls this only when
            // it has no fragment under that page's tag yet.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return titles.get(position);
        }
    }

    @Override
    public void onMessage(String message) {

        // Any non-empty message from the presenter counts as a successful report, and a null or
        // empty one shows the error text.
        int textID = message != null && !message.isEmpty() ? R.string.report_error_message_ok : R.string.report_error_message_error;
        Toast.makeText(TestingActivity.this, textID, Toast.LENGTH_SHORT).show();
    }
}
