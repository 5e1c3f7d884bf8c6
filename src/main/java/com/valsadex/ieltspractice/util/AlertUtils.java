/*
 * Gives two ways to tell the user something: a SweetAlert error dialog with a fixed title and
 * close button, and a Toast for short notices.
 */
package com.valsadex.ieltspractice.util;

import android.content.Context;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valsadex.ieltspractice.R;

public class AlertUtils {
    public static void showError(Context context, String message, boolean cancelable) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(context.getString(R.string.error_title))
                .setContentText(message)
                .setConfirmText(context.getString(R.string.close_button));
        // With cancelable false, the back key and taps outside the dialog do not close it.
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void showMessage(Context context, String message, boolean longDuration) {
        // longDuration chooses Toast.LENGTH_LONG; otherwise the toast uses LENGTH_SHORT.
        Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
