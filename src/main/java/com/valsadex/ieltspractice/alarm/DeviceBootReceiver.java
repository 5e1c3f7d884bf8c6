/*
 * Starts the app's background work when the device boots, and restarts it when SystemAppService is
 * destroyed. On boot only, it schedules AlarmReceiver to fire repeatedly. For boot and for the
 * RestartService action alike, it then starts SystemAppService, using the foreground start call on
 * Android O and later and a plain start before that.
 */
package com.valsadex.ieltspractice.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

public class DeviceBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // BOOT_COMPLETED sets the study alarm and starts SystemAppService; "RestartService", which
        // SystemAppService sends when it is destroyed, starts it again. Any other action does nothing.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            Intent alarmIntent = new Intent(context, AlarmReceiver.class);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                    0,
                    alarmIntent,
                    0);

            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The first trigger is due now and the interval is 8000 ms; because the alarm is
            // inexact, the system may shift or batch the deliveries.
            manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 8000, pendingIntent);
            Toast.makeText(context, "Alarm Set", Toast.LENGTH_SHORT).show();
        }
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) || intent.getAction().equals("RestartService")) {
            // From O on, startForegroundService obliges the service to call startForeground
            // promptly, which SystemAppService.onCreate does.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, SystemAppService.class));
            } else {
                context.startService(new Intent(context, SystemAppService.class));
            }
        }
    }
}
