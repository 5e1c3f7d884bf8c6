/*
 * Handles each firing of the repeating alarm that DeviceBootReceiver schedules. It shows a toast
 * and starts AlarmSoundService. It then retargets the received intent at AlarmNotificationService
 * and starts that under a wake lock. Finally it opens AlarmStudyActivity. The two try blocks are
 * independent, so a failure to start either service is only logged and the activity is still
 * opened.
 */
package com.valsadex.ieltspractice.alarm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.view.activity.main.AlarmStudyActivity;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Toast.makeText(context, R.string.alarm_toast, Toast.LENGTH_SHORT).show();
        try {
            Intent mediaService = new Intent(context, AlarmSoundService.class);
            context.startService(mediaService);
            // start the notification service with the received intent

            WakefulBroadcastReceiver.startWakefulService(context, intent.setComponent(
                    new ComponentName(context.getPackageName(), AlarmNotificationService.class.getName())));
        } catch (Exception e) {
            Log.e("ALARMSERVICE", e.toString());
        }

        try {
            // start the study alarm screen
            Intent serviceMain = new Intent(context, AlarmStudyActivity.class);
            // A broadcast receiver's context has no activity task of its own, so startActivity
            // needs the new-task flag here.
            serviceMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(serviceMain);
        } catch (Exception e) {
            Log.e("ALARMSERVICE", e.toString());
        }
    }
}
