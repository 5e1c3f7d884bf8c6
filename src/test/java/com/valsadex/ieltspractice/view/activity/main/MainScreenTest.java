/*
 * Exercises Itest24IOActivity, the main screen, together with the screens it launches: category
 * and test lists, the bottom tabs, drawer items for affiliate codes, exam countdown, study alarm,
 * coins, history and ad removal, and the search and notification toolbar actions. setUp starts the
 * server through TestHost and places a signed-in user with a wallet of 3 in the static UserSession
 * before any activity is built. open() resets the static currentTab and builds the activity,
 * waitForList polls until the fragment in frame_content shows a list of a given size, and drawer()
 * routes a navigation item through handleDrawerItem. Launched screens are checked from the intents
 * the shadow records and, where needed, built from those intents by hand.
 */
package com.valsadex.ieltspractice.view.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.billingclient.api.BillingClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.valsadex.ieltspractice.MainTab;
import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.TestHost;
import com.valsadex.ieltspractice.alarm.SystemAppService;
import com.valsadex.ieltspractice.api.UserSession;
import com.valsadex.ieltspractice.data.local.db.dao.DownloadedTestDao;
import com.valsadex.ieltspractice.model.Itest24Tests;
import com.valsadex.ieltspractice.model.user.UsersForm;
import com.valsadex.ieltspractice.ui.fragment.downloaded.DownloadedFragment;
import com.valsadex.ieltspractice.ui.fragment.lessons.LessonsFragment;
import com.valsadex.ieltspractice.ui.fragment.profile.ProfileFragment;
import com.valsadex.ieltspractice.ui.fragment.saved.SavedFragment;
import com.valsadex.ieltspractice.ui.fragment.test.TestCategoryFragment;
import com.valsadex.ieltspractice.view.activity.search.SearchActivity;
import com.valsadex.ieltspractice.view.activity.test.ListTestAttendHistoryActivity;
import com.valsadex.ieltspractice.view.activity.test.TestingActivity;
import com.valsadex.ieltspractice.view.activity.test.TestingActivityV2;
import com.valsadex.ieltspractice.view.activity.test.TestingActivityV2Webview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private StandInServer server;
    private Itest24IOActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestHost.start(ApplicationProvider.getApplicationContext());
        // User 1 with 3 coins; the profile test expects 3 coins and the coin test expects 4 after
        // one top-up.
        signIn(1L, 3L);
    }

    /**
     * Sets the static session directly instead of logging in, so these tests do not depend on the
     * login flow.
     */
    private static void signIn(long userId, long wallet) {
        UsersForm user = new UsersForm();
        user.setUserId(userId);
        user.setFullName("Test Student");
        user.setEmailAddress("student@example.com");
        user.setWallet(wallet);
        UserSession.currentUser = user;
        UserSession.isLoggedIn = true;
    }

    private void open() {
        // currentTab is static and outlives earlier tests; clearing it lets the screen pick its
        // default tab, which the first test expects to be TEST.
        Itest24IOActivity.currentTab = null;
        activity = Robolectric.buildActivity(Itest24IOActivity.class).setup().get();
    }

    private Fragment content() {
        // The fragment currently filling frame_content, that is, the selected tab.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_content);
    }

    private ListView list() {
        return content().getView().findViewById(R.id.list_view);
    }

    private void waitForList(Class<?> fragment, int count) {
        // Fragment type, view and row count are checked together because a tab switch replaces the
        // fragment and its list fills asynchronously.
        TestHost.waitFor(() -> fragment.isInstance(content()) && content().getView() != null
                && list().getCount() == count);
    }

    private void drawer(int id) {
        // Calls handleDrawerItem directly with the item from nav_view, without opening the drawer;
        // the always-true wait then lets posted work such as dialogs and started activities
        // settle.
        activity.handleDrawerItem(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(id));
        TestHost.waitFor(() -> true);
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private MenuItem menuItem(int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar menu may be inflated after setup, so this waits for the item to exist.
        TestHost.waitFor(() -> toolbar.getMenu().findItem(id) != null);
        return toolbar.getMenu().findItem(id);
    }

    private static void tap(ListView list, int position) {
        // No view is passed, and the position doubles as the row id.
        list.performItemClick(null, position, position);
    }

    @Test
    public void categoriesLoadAndATappedTestOpens() {
        open();
        // Three categories come from the server on first load.
        waitForList(TestCategoryFragment.class, 3);
        assertEquals(MainTab.TEST, Itest24IOActivity.currentTab);
        tap(list(), 1);
        // Tapping category 1 refills the same list view with its two tests.
        TestHost.waitFor(() -> list().getAdapter().getCount() == 2);
        assertEquals("Public libraries online (04-12-2026 14:45)", list().getAdapter().getItem(1));
        tap(list(), 0);
        Intent test = nextStarted();
        // Test 102 opens in TestingActivityV2 in TESTING mode while test 104 opens in
        // TestingActivityV2Webview, so the launched screen depends on the chosen test.
        assertEquals(TestingActivityV2.class.getName(), test.getComponent().getClassName());
        assertEquals("TESTING", test.getStringExtra("TESTING_OPTION"));
        assertEquals(Long.valueOf(102), ((Itest24Tests) test.getSerializableExtra("TEST_DETAIL")).getTestid());
        tap(list(), 1);
        test = nextStarted();
        assertEquals(TestingActivityV2Webview.class.getName(), test.getComponent().getClassName());
        assertEquals(Long.valueOf(104), ((Itest24Tests) test.getSerializableExtra("TEST_DETAIL")).getTestid());
    }

    @Test
    public void categoriesArrivingWhileInBackgroundShowOnReturn() {
        ActivityController<Itest24IOActivity> controller;
        // The server answers only once the screen has gone to the background
        synchronized (server) {
            // Locking the server object across the whole lifecycle chain is what holds the reply
            // back; the lock is released once stop() has returned.
            controller = Robolectric.buildActivity(Itest24IOActivity.class).setup().pause().saveInstanceState(new Bundle()).stop();
        }
        activity = controller.get();
        // The category fragment exists while stopped, but its list only fills after the start and
        // resume below.
        TestHost.waitFor(() -> content() instanceof TestCategoryFragment);
        controller.start().resume();
        waitForList(TestCategoryFragment.class, 3);
    }

    @Test
    public void aTestWithoutFileOpensOneQuestionAPage() {
        open();
        waitForList(TestCategoryFragment.class, 3);
        tap(list(), 0);
        // Category 0 holds one test, shown as a single String row.
        TestHost.waitFor(() -> list().getAdapter().getCount() == 1 && list().getAdapter().getItem(0) instanceof String);
        tap(list(), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestHost.waitFor(() -> true);
        Intent practice = nextStarted();
        assertEquals(TestingActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("PRACTICE", practice.getStringExtra("TESTING_OPTION"));
    }

    @Test
    public void unreachableServerGivesToastAndEmptyTab() throws Exception {
        // The server setting outlives the test, so the finally block puts it back up for later
        // tests.
        TestHost.setServerUp(false);
        try {
            open();
            TestHost.waitFor(() -> activity.getString(R.string.error_cannot_load_data).equals(ShadowToast.getTextOfLatestToast()));
            // After the failure the progress indicator is gone and the tab stays empty.
            assertEquals(View.GONE, activity.findViewById(R.id.load_main_progress).getVisibility());
        } finally {
            TestHost.setServerUp(true);
        }
    }

    @Test
    public void eachTabOpensWithItsData() {
        Itest24Tests stored = new Itest24Tests();
        stored.setTestid(102L);
        stored.setTestName("Reading practice 1");
        stored.setLinkTestFile("file-reading-1");
        // One test stored locally before opening, so the downloaded tab has exactly one row.
        new DownloadedTestDao(ApplicationProvider.getApplicationContext()).saveTest(stored);
        open();
        waitForList(TestCategoryFragment.class, 3);
        BottomNavigationView tabs = activity.findViewById(R.id.bottom_navigation);

        tabs.setSelectedItemId(R.id.lessons_tab);
        waitForList(LessonsFragment.class, 2);
        assertEquals(MainTab.LESSONS, Itest24IOActivity.currentTab);

        tabs.setSelectedItemId(R.id.saved_tab);
        // The saved tab has no rows, and list_empty shows the saved_empty text.
        waitForList(SavedFragment.class, 0);
        assertEquals(activity.getString(R.string.saved_empty),
                ((TextView) content().getView().findViewById(R.id.list_empty)).getText().toString());

        tabs.setSelectedItemId(R.id.downloaded_tab);
        waitForList(DownloadedFragment.class, 1);
        tap(list(), 0);
        assertEquals(TestingActivityV2.class.getName(), nextStarted().getComponent().getClassName());

        tabs.setSelectedItemId(R.id.profile_tab);
        waitForList(ProfileFragment.class, 4);
        // Row 2 of the four profile rows shows the wallet of 3 set in setUp.
        assertEquals(activity.getString(R.string.profile_coins, 3), list().getAdapter().getItem(2));
        assertEquals(MainTab.PROFILE, Itest24IOActivity.currentTab);
    }

    @Test
    public void affiliateScreenShowsCodeAndSendsFriendsCode() {
        open();
        drawer(R.id.nav_affiliate_app);
        Intent intent = nextStarted();
        assertEquals(AffiliateAppActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is only recorded, not run, so the affiliate screen is built from it
        // here.
        AffiliateAppActivity affiliate = Robolectric.buildActivity(AffiliateAppActivity.class, intent).setup().get();
        TextView code = affiliate.findViewById(R.id.affiliate_code);
        // The user's own code is loaded from the server before any code is sent.
        TestHost.waitFor(() -> code.getText().toString().equals(affiliate.getString(R.string.affiliate_your_code, "STUDENT1")));
        // A friend's code is accepted; sending one's own code STUDENT1 back is not.
        for (String[] c : new String[][]{{"FRIEND2", "affiliate_accepted"}, {"STUDENT1", "affiliate_not_accepted"}}) {
            ((TextView) affiliate.findViewById(R.id.input_friend_code)).setText(c[0]);
            affiliate.findViewById(R.id.btn_send_code).performClick();
            String expected = affiliate.getString(c[1].equals("affiliate_accepted") ? R.string.affiliate_accepted : R.string.affiliate_not_accepted);
            TestHost.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void countdownSavedInDialogShowsInHeader() {
        open();
        drawer(R.id.nav_count_test_service);
        // The drawer item shows the countdown dialog fragment under this tag, whose Dialog is a
        // DatePickerDialog.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DialogSetupCountDownTestFragment");
        Calendar exam = Calendar.getInstance();
        // Exam date set ten days after today.
        exam.add(Calendar.DAY_OF_MONTH, 10);
        DatePickerDialog picker = (DatePickerDialog) dialog.getDialog();
        picker.updateDate(exam.get(Calendar.YEAR), exam.get(Calendar.MONTH), exam.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.waitFor(() -> true);
        // Saving the date starts SystemAppService.
        assertEquals(SystemAppService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        // Calendar months count from 0, hence the plus one; the header shows day/month/year
        // without zero padding.
        String date = exam.get(Calendar.DAY_OF_MONTH) + "/" + (exam.get(Calendar.MONTH) + 1) + "/" + exam.get(Calendar.YEAR);
        assertEquals(activity.getString(R.string.nav_text_date_test, date),
                ((TextView) header.findViewById(R.id.text_countdown_date_test)).getText().toString());
        // A date set 10 days ahead shows as 9 days left in the header.
        assertEquals(activity.getString(R.string.nav_text_num_days, "9"),
                ((TextView) header.findViewById(R.id.text_countdown_num_days)).getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.linear_countdown_test).getVisibility());
    }

    @Test
    public void studyAlarmDialogSchedulesAndCancels() {
        open();
        // Shadow of the AlarmManager service, which records alarms so they can be inspected.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(AlarmManager.class));
        drawer(R.id.nav_alarm_study);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.waitFor(() -> true);
        // The positive button schedules a repeating alarm with a one-day interval.
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.getNextScheduledAlarm().interval);
        drawer(R.id.nav_alarm_study);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestHost.waitFor(() -> true);
        // The negative button of the same dialog cancels it, leaving nothing scheduled.
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void getCoinRaisesWalletThroughUpdateWallet() {
        open();
        // Only calls made after this point are searched, so the sublist skips the ones from
        // loading the screen.
        int calls = server.calls().size();
        drawer(R.id.nav_getcoin);
        SweetAlertDialog offer = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        TestHost.waitFor(() -> server.calls().subList(calls, server.calls().size()).contains("/itest24common/updateWallet"));
        // The wallet goes from 3 to 4 once updateWallet has been called.
        assertEquals(Long.valueOf(4), UserSession.currentUser.getWallet());
        TestHost.waitFor(() -> ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType() == SweetAlertDialog.SUCCESS_TYPE);
    }

    @Test
    public void historyScreenListsRecordedResults() {
        open();
        drawer(R.id.nav_test_history);
        Intent intent = nextStarted();
        assertEquals(ListTestAttendHistoryActivity.class.getName(), intent.getComponent().getClassName());
        com.google.gson.JsonObject result = new com.google.gson.JsonObject();
        result.addProperty("userId", 1);
        result.addProperty("testName", "Listening practice 1");
        result.addProperty("numCorrect", 1);
        result.addProperty("numQuestion", 2);
        // Added to the server's results before the history screen loads, so its list includes this
        // entry.
        server.results().add(result);
        ListTestAttendHistoryActivity history = Robolectric.buildActivity(ListTestAttendHistoryActivity.class, intent).setup().get();
        ListView list = history.findViewById(R.id.list_view);
        TestHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The newest result is the last row; its text starts with the test name, then correct of
        // total, here 1 of 2.
        assertTrue(list.getAdapter().getItem(list.getAdapter().getCount() - 1).toString().startsWith("Listening practice 1: 1 of 2"));
    }

    @Test
    public void removeAdsStaysUnpaidUnlessBillingSetPaid() {
        // User 2 with 0 coins; updateAdFlags recomputes the static ad flags for this user before
        // the screen opens.
        signIn(2L, 0L);
        UserSession.updateAdFlags();
        open();
        drawer(R.id.nav_remove_ads);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.waitFor(() -> true);
        // Without a paid purchase the flow reports remove_ads_not_completed and the banner stays
        // on.
        assertEquals(activity.getString(R.string.remove_ads_not_completed), ShadowToast.getTextOfLatestToast());
        assertTrue(UserSession.showAdsBanner);
        // setPaidForTesting is static, so the finally block resets it for later tests.
        BillingClient.setPaidForTesting(true);
        try {
            drawer(R.id.nav_remove_ads);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestHost.waitFor(() -> !UserSession.showAdsBanner);
            // After a paid purchase the user is marked YES for removed ads and the banner is
            // hidden.
            assertEquals("YES", UserSession.currentUser.getIsRemoveAds());
        } finally {
            BillingClient.setPaidForTesting(false);
        }
    }

    @Test
    public void searchFindsTestsOrLessons() {
        open();
        waitForList(TestCategoryFragment.class, 3);
        activity.onOptionsItemSelected(menuItem(R.id.action_search));
        Intent intent = nextStarted();
        // Search is launched with the current tab, TEST, in MAIN_SCREEN_CURRENT.
        assertEquals("TEST", intent.getStringExtra("MAIN_SCREEN_CURRENT"));
        String[][] cases = {{"TEST", "reading", "Reading practice 1"}, {"LESSONS", "SKIMMING", "Skimming a passage"}};
        for (String[] c : cases) {
            // Each case copies the launch intent but overrides the tab, so the same screen
            // searches tests in one case and lessons in the other.
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                    new Intent(intent).putExtra("MAIN_SCREEN_CURRENT", c[0])).setup().get();
            ((TextView) search.findViewById(R.id.search_input)).setText(c[1]);
            search.findViewById(R.id.btn_search).performClick();
            ListView list = search.findViewById(R.id.list_view);
            TestHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
            assertEquals(c[2], list.getAdapter().getItem(0));
            tap(list, 0);
            // Only the test result is checked to open TestingActivityV2; the lesson tap is not
            // checked further.
            if (c[0].equals("TEST")) {
                assertEquals(TestingActivityV2.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    @Test
    public void notificationsListAndShowDetail() {
        open();
        activity.onOptionsItemSelected(menuItem(R.id.action_notification_badge));
        Intent intent = nextStarted();
        MainNotificationActivity notifications = Robolectric.buildActivity(MainNotificationActivity.class, intent).setup().get();
        ListView list = notifications.findViewById(R.id.list_view);
        // One notification is listed; tapping it shows its text in an AlertDialog.
        TestHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        tap(list, 0);
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Reading practice 1 is ready to take.", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void homeTogglesDrawerAndBackAsksFirst() {
        open();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // android.R.id.home opens the drawer when it is closed and closes it when it is open.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // No frames are drawn here, so the slide is stepped as drawing would step it
        TestHost.waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        TestHost.waitFor(() -> {
            drawer.computeScroll();
            // isDrawerVisible stays true while any part of the drawer shows, so this waits until
            // the closing slide has fully ended.
            return !drawer.isDrawerVisible(GravityCompat.START);
        });
        // Back asks for confirmation in an AlertDialog instead of finishing the activity.
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(!activity.isFinishing());
    }
}
