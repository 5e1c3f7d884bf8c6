/*
 * Wraps the system notification manager and makes builders for the app's notifications.
 * Constructing the helper registers the channel that the builders target on API 26 and later, so
 * one instance can both build and post.
 */
package com.valsadex.ieltspractice.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.valsadex.ieltspractice.R;

/**
 * Builds the app's notifications on its own channel, created where the API has channels.
 */
public class NotificationHelper {
    /**
     * Channel id used both when creating the channel and in the builders; on API 26+ a
     * notification posted to a channel id that was never created is not shown, so both places must
     * use this same string.
     */
    public static final String CHANNEL_ID = "com.valsadex.ieltspractice.study";

    private final Context context;
    private final NotificationManager manager;

    public NotificationHelper(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists does no harm, so each new helper may run this
        // again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public Notification.Builder createNotificationBuilder(String title, String message) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        // Auto-cancel makes the notification go away when the user taps it.
        return builder.setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true);
    }

    public NotificationManager getManager() {
        return manager;
    }
}
