/*
 * Robolectric tests of the alarm and reminder chain: the alarm receiver, the sound and
 * notification services, the boot receiver, and SystemAppService's countdown notification and
 * hourly reminder. Each test drives one component directly, then reads through Robolectric shadows
 * what it started, stopped, posted or scheduled. The shadows keep started services and activities
 * in queues that getNext calls consume in order, so assertions must follow the order in which the
 * code under test starts things.
 */
package com.valsadex.ieltspractice.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

import androidx.test.core.app.ApplicationProvider;

import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.config.AppConfig;
import com.valsadex.ieltspractice.model.ConstantKey;
import com.valsadex.ieltspractice.view.activity.main.AlarmStudyActivity;
import com.valsadex.ieltspractice.view.activity.main.Itest24IOActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * Every intent checked here is explicit, so the component's class name identifies its target.
     */
    private String componentOf(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void alarmShowsToastStartsSoundAndNotificationAndOpensStudyScreen() {
        // The receiver only runs once the main looper is idled on the next line.
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.alarm_toast), ShadowToast.getTextOfLatestToast());
        // The sound service must be started before the notification service, because the queue is
        // read in start order.
        assertEquals(AlarmSoundService.class.getName(), componentOf(shadowOf(app).getNextStartedService()));
        Intent notify = shadowOf(app).getNextStartedService();
        assertEquals(AlarmNotificationService.class.getName(), componentOf(notify));
        // The wake lock is held from the receiver until the notification service finishes its
        // work.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // onHandleIntent is called directly, so it runs synchronously on the test thread and its
        // effects can be checked right after.
        Robolectric.buildIntentService(AlarmNotificationService.class).get().onHandleIntent(notify);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The study screen is started by the notification service's work, not by the receiver.
        Intent study = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmStudyActivity.class.getName(), componentOf(study));

        AlarmStudyActivity screen = Robolectric.buildActivity(AlarmStudyActivity.class, study).setup().get();
        screen.findViewById(R.id.btn_stop_alarm).performClick();
        // The stop button stops the sound service and closes the screen.
        assertEquals(AlarmSoundService.class.getName(), componentOf(shadowOf(app).getNextStoppedService()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void soundPlaysTheAlarmInALoopUntilStopped() throws Exception {
        // The shadow MediaPlayer only plays a data source that has registered media info; here
        // that is 1000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        ServiceController<AlarmSoundService> controller = Robolectric.buildService(AlarmSoundService.class).create().startCommand(0, 1);
        // player is private, so it is read by reflection to check its state.
        Field field = AlarmSoundService.class.getDeclaredField("player");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(controller.get());
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        controller.destroy();
        // END means the player was released when the service was destroyed.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void notificationServicePostsNotificationThatOpensMainScreen() {
        // An empty intent is enough; the service needs no extras to post its notification.
        Robolectric.buildIntentService(AlarmNotificationService.class).get().onHandleIntent(new Intent());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.title_notification), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Itest24IOActivity.class.getName(), componentOf(shadowOf(notification.contentIntent).getSavedIntent()));
    }

    @Test
    public void bootSetsRepeatingAlarmAndStartsCountdownServiceWhichRestartsWhenDestroyed() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, DeviceBootReceiver.class));
        ShadowLooper.idleMainLooper();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The repeating alarm is expected every 8000 ms.
        assertEquals(8000, shadowOf(alarms).getNextScheduledAlarm().interval);
        assertEquals(SystemAppService.class.getName(), componentOf(shadowOf(app).getNextStartedService()));

        // Destroying the service is expected to queue a fresh start of the same service.
        Robolectric.buildService(SystemAppService.class).create().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(SystemAppService.class.getName(), componentOf(shadowOf(app).getNextStartedService()));
    }

    private String countdownTitle() {
        // create alone is enough for the foreground notification whose title is read here.
        SystemAppService service = Robolectric.buildService(SystemAppService.class).create().get();
        return shadowOf(service).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void countdownNotificationShowsDaysLeftOverDateOrDefault() throws Exception {
        // With no saved countdown, the default title is shown.
        assertEquals(app.getString(R.string.system_service_title_default_noti), countdownTitle());

        Calendar exam = Calendar.getInstance();
        exam.add(Calendar.DAY_OF_MONTH, 10);
        // Month is passed 0-based, as Calendar gives it, while the expected date text below adds
        // 1.
        AppConfig.saveCountdown(app, exam.get(Calendar.DAY_OF_MONTH), exam.get(Calendar.MONTH), exam.get(Calendar.YEAR), true);
        String date = exam.get(Calendar.DAY_OF_MONTH) + "/" + (exam.get(Calendar.MONTH) + 1) + "/" + exam.get(Calendar.YEAR);
        // The day count is computed here rather than fixed at 10 because toDays truncates toward
        // zero, so the result depends on the current time of day.
        long days = TimeUnit.MILLISECONDS.toDays(SystemAppService.dateFormat.parse(date).getTime() - System.currentTimeMillis());
        assertEquals(app.getString(R.string.system_service_noti_date_test, date, "" + days), countdownTitle());

        // Going back 11 days from 10 days ahead lands on yesterday, which should give the
        // over-date title.
        exam.add(Calendar.DAY_OF_MONTH, -11);
        AppConfig.saveCountdown(app, exam.get(Calendar.DAY_OF_MONTH), exam.get(Calendar.MONTH), exam.get(Calendar.YEAR), true);
        assertEquals(app.getString(R.string.system_service_over_date_test), countdownTitle());
    }

    private boolean reminderPosted() throws InterruptedException {
        // startCommand starts the periodic work; the finally block stops its timer so no task
        // outlives this check.
        ServiceController<SystemAppService> controller = Robolectric.buildService(SystemAppService.class).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = app.getString(R.string.title_noti_access_app);
        try {
            // Polls 30 times with 100 ms sleeps, about 3 seconds in all, without advancing the
            // main looper.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                for (Notification notification : shadowOf(manager).getAllNotifications()) {
                    if (title.equals(notification.extras.getString(Notification.EXTRA_TITLE))) {
                        return true;
                    }
                }
            }
            return false;
        } finally {
            controller.get().stopTimer();
        }
    }

    @Test
    public void hourlyTaskRemindsAfterDaysAwayButNotAfterUseJustNow() throws Exception {
        // Opening the study screen counts as using the app just now, so no reminder is expected
        // yet.
        Robolectric.buildActivity(AlarmStudyActivity.class).setup();
        assertFalse(reminderPosted());
        // Moving the last access 5 days back should make the next check post the reminder.
        app.getSharedPreferences(ConstantKey.TIME_ACCESS_APP, Context.MODE_PRIVATE).edit()
                .putLong(ConstantKey.TIME_ACCESS_APP, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(5)).commit();
        assertTrue(reminderPosted());
    }
}
