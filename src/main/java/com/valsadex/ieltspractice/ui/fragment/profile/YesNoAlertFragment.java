/*
 * Turns the daily study alarm on or off from a yes/no dialog. Both buttons build the same pending
 * broadcast to the alarm receiver, so the cancel behind no matches the alarm that yes set.
 */
package com.valsadex.ieltspractice.ui.fragment.profile;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.alarm.AlarmReceiver;

/**
 * Asks whether to turn the daily study alarm on: yes schedules it once a day, no cancels it.
 */
public class YesNoAlertFragment extends DialogFragment {

    public static YesNoAlertFragment newInstance() {
        return new YesNoAlertFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The application context outlives the dialog, and the button handlers use it for the
        // alarm and the toasts.
        final Context context = requireContext().getApplicationContext();
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.alarm_study_title)
                .setMessage(R.string.alarm_study_question)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    // First firing is one day from now, then once a day; saying yes at 8:00 first
                    // fires at 8:00 the next day. RTC_WAKEUP wakes the device.
                    alarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP,
                            System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, alarmIntent(context));
                    Toast.makeText(context, R.string.alarm_study_on, Toast.LENGTH_SHORT).show();
                })
                .setNegativeButton(R.string.no, (dialog, which) -> {
                    alarmManager(context).cancel(alarmIntent(context));
                    Toast.makeText(context, R.string.alarm_study_off, Toast.LENGTH_SHORT).show();
                })
                .create();
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent alarmIntent(Context context) {
        // Request code 0 and the same receiver intent give an equal PendingIntent on each call,
        // which the cancel relies on.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), 0);
    }
}
