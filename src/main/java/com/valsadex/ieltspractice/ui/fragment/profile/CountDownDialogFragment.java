/*
 * Shows a date picker opened on today. Choosing a date saves it as the exam countdown, starts the
 * reminder service if it is not already running, then tells the optional listener.
 */
package com.valsadex.ieltspractice.ui.fragment.profile;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.valsadex.ieltspractice.alarm.SystemAppService;
import com.valsadex.ieltspractice.callback.ItemClickListener;
import com.valsadex.ieltspractice.config.AppConfig;
import com.valsadex.ieltspractice.view.activity.main.Itest24IOActivity;

import java.util.Calendar;

/**
 * Picks the exam date; saving it keeps the countdown and starts its reminder service.
 */
public class CountDownDialogFragment extends DialogFragment {
    private ItemClickListener listener;

    public static CountDownDialogFragment newInstance(ItemClickListener listener) {
        CountDownDialogFragment fragment = new CountDownDialogFragment();
        // Kept in a field, not in arguments, so it is not restored if the system recreates the
        // dialog; the null check below covers that case.
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        return new DatePickerDialog(requireContext(), (view, year, month, dayOfMonth) -> {
            // Month is passed 0-based, as the picker and Calendar give it; for example, March is
            // 2.
            AppConfig.saveCountdown(requireContext(), dayOfMonth, month, year, true);
            // As the main screen does at its start when the saved countdown runs the service
            if (!Itest24IOActivity.isServiceRunning(requireContext(), SystemAppService.class)) {
                requireContext().startService(new Intent(requireContext(), SystemAppService.class));
            }
            if (listener != null) {
                // No item or position is sent; the call only signals that a date was saved.
                listener.onItemClick(null, 0);
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }
}
