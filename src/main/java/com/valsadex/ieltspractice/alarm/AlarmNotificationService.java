/*
 * Runs once for each intent delivered to it, on the IntentService worker thread. It builds a
 * notification with the fixed title and message, makes a tap open Itest24IOActivity, and posts it.
 * AlarmReceiver hands the intent over through startWakefulService, so completeWakefulIntent has to
 * be the final step, after the notification is posted.
 */
package com.valsadex.ieltspractice.alarm;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.notification.NotificationHelper;
import com.valsadex.ieltspractice.view.activity.main.Itest24IOActivity;

import java.util.Random;

public class AlarmNotificationService extends IntentService {
    public AlarmNotificationService() {
        super("AlarmNotificationService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        NotificationHelper notificationHelper = new NotificationHelper(this.getBaseContext());
        Notification.Builder nb = notificationHelper.createNotificationBuilder(getString(R.string.title_notification),
                getString(R.string.notification_message));

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for every alarm and
        // refreshes its extras each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0,
                new Intent(this, Itest24IOActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        nb.setContentIntent(pendingIntent);
        // A random id makes each alarm post a separate notification instead of replacing the
        // previous one.
        notificationHelper.getManager().notify(new Random().nextInt(), nb.build());
        // Releases the wake lock that AlarmReceiver took with startWakefulService.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }
}
