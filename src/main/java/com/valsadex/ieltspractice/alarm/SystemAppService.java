/*
 * Keeps a long-running service whose ongoing notification shows a countdown to a stored test date
 * together with a random quote, and which checks once an hour whether the app has gone unused long
 * enough to post a reminder. onCreate promotes the service to the foreground. onStartCommand
 * starts an hourly Timer whose AccessCheckTask refreshes the ongoing notification on O and later
 * and compares the stored last access time against a random threshold. The notification builder is
 * shared between the first foreground post and every refresh. onDestroy stops the timer and
 * broadcasts RestartService to DeviceBootReceiver, which starts the service again.
 */
package com.valsadex.ieltspractice.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.config.AppConfig;
import com.valsadex.ieltspractice.model.ConstantKey;
import com.valsadex.ieltspractice.notification.NotificationHelper;
import com.valsadex.ieltspractice.view.activity.main.Itest24IOActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SystemAppService extends Service {
    /**
     * Set by startTimer; stopTimer cancels it and clears it to null.
     */
    private Timer timer;
    private TimerTask timerTask;
    private String tag = SystemAppService.class.getSimpleName();

    /**
     * Reads day/month/year text. When parsing, single-digit day and month values such as 5 and 3
     * are accepted, and getCountdownText relies on this because it builds unpadded text.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Created by setupNotificationChannel and reused for every refresh; only the O-and-later path
     * ever creates it.
     */
    NotificationCompat.Builder notificationBuilder;
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so it offers no binder.
        return null;
    }

    /**
     * NotificationChannel needs API 26. Callers reach this only when SDK_INT >= O. The builder's
     * channel id must match this one.
     */
    private void setupNotificationChannel() {
        NotificationChannel notificationChannel =
                new NotificationChannel("com.valsadex.ieltspractice.checkaccessapp",
                        "studyhub.example",
                        NotificationManager.IMPORTANCE_NONE);
        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);

        // The channel id passed here must match the channel created above, or on O and later the
        // notification will not be shown.
        notificationBuilder = new NotificationCompat.Builder(this, "com.valsadex.ieltspractice.checkaccessapp");

        Intent notificationIntent = new Intent(this, Itest24IOActivity.class);
        // Tapping the ongoing notification opens Itest24IOActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
    }

    /**
     * Returns a whole number of days drawn from minDays to maxDays inclusive, converted to
     * milliseconds. For (1, 4), diff is 4, nextInt(4) gives 0 to 3, so days is 1 to 4 and the
     * result is 86,400,000 to 345,600,000. If maxDays is below minDays, diff is not positive and
     * nextInt throws.
     */
    public static long randomDays(int minDays, int maxDays) {
        Random rand = new Random();
        //Add 1 to make sure end date is included
        int diff = maxDays-minDays+1;
        int days = rand.nextInt(diff) + minDays;
        return days * 24 * 60 * 60 * 1000;
    }

    /**
     * Reached from onCreate only when SDK_INT >= O. Builds the channel, then promotes the service.
     */
    private void startForegroundNotification() {
        setupNotificationChannel();
        notificationBuilder.setContentTitle(getCountdownText());
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(getRandomQuote());
        notificationBuilder.setStyle(bigTextStyle);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);

        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notificationBuilder.setCategory(Notification.CATEGORY_SERVICE);
        notificationBuilder.setAutoCancel(true);

        Notification notification = notificationBuilder.build();
        // Id 2 is the same id updateNotification posts under, so each refresh replaces this
        // notification instead of adding a new one.
        startForeground(2, notification);
    }

    private void updateNotification() {
        // Creates the channel and builder on first use if onCreate has not already done so.
        if (notificationBuilder == null) {
            setupNotificationChannel();
        }

        // Each refresh recomputes the countdown and draws a new quote.
        notificationBuilder.setContentTitle(getCountdownText());
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(getRandomQuote());
        notificationBuilder.setStyle(bigTextStyle);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);

        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notificationBuilder.setCategory(Notification.CATEGORY_SERVICE);
        notificationBuilder.setAutoCancel(true);

        Notification notification = notificationBuilder.build();
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under the foreground id 2 updates the ongoing notification in place.
        notificationManager.notify(2, notification);
    }

    public String getCountdownText() {
        // A null result means no countdown has been stored, and the default title is returned.
        JSONObject countdownJsonObj = AppConfig.loadCountdown(getApplicationContext());
        if (countdownJsonObj != null) {
            try {
                // The stored month has 1 added to it. Stored values 5, 2 and a year Y therefore
                // give "5/3/Y". A missing key or a non-numeric value throws, and the default title
                // is returned.
                String expectedDateStr = Integer.parseInt(countdownJsonObj.getString("DAY_COUNT_DOWN")) +
                    "/" + (Integer.parseInt(countdownJsonObj.getString("MONTH_COUNT_DOWN"))+1) +
                    "/" + Integer.parseInt(countdownJsonObj.getString("YEAR_COUNT_DOWN"));
                Log.i(tag, expectedDateStr);
                Date sourceDate = new Date();
                Date expectedDate = dateFormat.parse(expectedDateStr);
                // The parsed date falls at midnight, so once the test day itself begins it is no
                // longer after now and the over text is shown.
                if (expectedDate.compareTo(sourceDate) > 0) {
                    long diff = expectedDate.getTime() - sourceDate.getTime();
                    System.out.println("Days: " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
                    // DAYS.convert truncates, so 36 hours left is reported as 1 day.
                    return getString(R.string.system_service_noti_date_test, expectedDateStr, "" + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
                } else {
                    return getString(R.string.system_service_over_date_test);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return getString(R.string.system_service_title_default_noti);
            }
        }
        return getString(R.string.system_service_title_default_noti);
    }

    /**
     * Picks one quote uniformly at random, wraps it in quotation marks and bold tags, and turns it
     * into styled text with Html.fromHtml.
     */
    public CharSequence getRandomQuote() {
        List<String> listQuotes = new ArrayList<>();
        listQuotes.add("If you fall asleep now, you will dream. If you study now, you will live your dream.");
        listQuotes.add("When you think it’s too late, the truth is, it’s still early");
        listQuotes.add("The pain of studying is only temporary. But the pain of not knowing – ignorance – is forever.");
        listQuotes.add("Studying is not about time. It’s about effort.");
        listQuotes.add("Life is not all about studying. But if you can’t even conquer this little part of life, then what else can you possibly do?");
        listQuotes.add("It’s those who are earlier than the others, those who put in more effort, who can enjoy the feeling of success.");
        listQuotes.add("Not everyone can truly succeed in everything. But success only comes with self-management and determination");
        listQuotes.add("If you don’t walk today, you’ll have to run tomorrow.");
        listQuotes.add("The level of education is in direct correlation with your salary.");
        listQuotes.add("When today is over, it will never come back.");
        listQuotes.add("Don’t cry because it’s over, smile because it happened. ― Dr. Seuss");
        listQuotes.add("I’m selfish, impatient and a little insecure. I make mistakes, I am out of control and at times hard to handle. But if you can’t handle me at my worst, then you sure as hell don’t deserve me at my best. ― Marilyn Monroe");
        listQuotes.add("You’ve gotta dance like there’s nobody watching,Love like you’ll never be hurt,Sing like there’s nobody listening,And live like it’s heaven on earth. ― William W. Purkey");
        listQuotes.add("You only live once, but if you do it right, once is enough. ― Mae West");
        listQuotes.add("In three words I can sum up everything I’ve learned about life: it goes on. ― Robert Frost");
        listQuotes.add("To live is the rarest thing in the world. Most people exist, that is all. ― Oscar Wilde");
        listQuotes.add("Insanity is doing the same thing, over and over again, but expecting different results. ― Narcotics Anonymous");
        listQuotes.add("There are only two ways to live your life. One is as though nothing is a miracle. The other is as though everything is a miracle. ― Albert Einstein");
        listQuotes.add("It does not do to dwell on dreams and forget to live. ― J.K. Rowling, Harry Potter and the Sorcerer’s Stone");
        listQuotes.add("Good friends, good books, and a sleepy conscience: this is the ideal life. ― Mark Twain");
        listQuotes.add("Life is what happens to us while we are making other plans. ― Allen Saunders");
        listQuotes.add("I may not have gone where I intended to go, but I think I have ended up where I needed to be. ― Douglas Adams, The Long Dark Tea-Time of the Soul");
        return Html.fromHtml("<b>" + "\"" + listQuotes.get(new Random().nextInt(listQuotes.size())) + "\"" + "</b>");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 2 is an arbitrary number, but it must be non-zero
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Below O no channel exists, so an empty Notification is passed only to meet the
            // startForeground call.
            startForegroundNotification();
        } else startForeground(2, new Notification());
    }

    public void startTimer() {
        /** initialize the TimerTask's job */
        timer = new Timer();
        timerTask = new AccessCheckTask();
        // The first run comes after 1 second, then one run every 3,600,000 ms, which is one hour.
        timer.schedule(timerTask, 1000, 1000 * 60 * 60);
    }

    public void stopTimer() {
        // The null check makes a second stop, or a stop before any start, do nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The timer is stopped before the restart broadcast so the destroyed instance leaves no
        // hourly task running.
        stopTimer();

        Intent intent = new Intent();
        intent.setAction("RestartService");
        // An explicit intent to DeviceBootReceiver with the RestartService action; that receiver
        // starts this service again.
        intent.setClass(this, DeviceBootReceiver.class);
        sendBroadcast(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        startTimer();

        // START_STICKY asks the system to recreate the service after it is killed; the intent may
        // then be null, which this method never reads.
        return START_STICKY;
    }

    /**
     * Runs on the Timer's background thread once an hour while the timer is active.
     */
    private class AccessCheckTask extends TimerTask {
        @Override
        public void run(){
            Log.i("AccessAppService", "timerTask:run()");

            // Only O and later have the channel and builder; below O the placeholder foreground
            // notification stays as it is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                updateNotification();
            }

            SharedPreferences sharedPref = getSharedPreferences(
                    ConstantKey.TIME_ACCESS_APP, Context.MODE_PRIVATE);
            // The default of 0 covers the case where no access time has been stored; the gap is
            // then the full current epoch time, which is always past the threshold.
            long lastAccessTimeMS = sharedPref.getLong(ConstantKey.TIME_ACCESS_APP, 0);

            Date sourceDate = new Date();
            // A new threshold is drawn on every run. An idle gap of 2.5 days posts a reminder when
            // the draw is 1 or 2 days, but not when it is 3 or 4.
            if (sourceDate.getTime() - lastAccessTimeMS > randomDays(1, 4)) { // random threshold of 1 to 4 days
                NotificationHelper notificationHelper = new NotificationHelper(SystemAppService.this.getBaseContext());

                Notification.Builder nb = notificationHelper.createNotificationBuilder(getString(R.string.title_noti_access_app),
                        getString(R.string.content_noti_access_app));
                nb.setStyle(new Notification.BigTextStyle().bigText(getString(R.string.content_noti_access_app)));

                PendingIntent pendingIntent = PendingIntent.getActivity(SystemAppService.this.getBaseContext(),
                        0,
                        new Intent(SystemAppService.this.getBaseContext(), Itest24IOActivity.class),
                        PendingIntent.FLAG_UPDATE_CURRENT);
                nb.setContentIntent(pendingIntent);
                // A random id below 100000 lets reminders stack instead of replacing one another.
                notificationHelper.getManager().notify(new Random().nextInt(100000), nb.build());
            }
        }
    }
}
