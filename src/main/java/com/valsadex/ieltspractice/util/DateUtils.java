package com.valsadex.ieltspractice.util;

import android.content.Context;

import com.valsadex.ieltspractice.R;

import java.text.SimpleDateFormat;

/**
 * Date format of the exam countdown, and the server addresses, which a setting may point elsewhere.
 */
public class DateUtils {
    public static final String SERVER_PREFS = "SERVER_SETTINGS";
    public static final String KEY_API_URL = "API_URL";
    public static final String KEY_FILE_HOST = "FILE_HOST";

    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * The base URL of the app's server: the API_URL setting, or R.string.api_url when unset.
     */
    public static String getApiUrl(Context context) {
        return context.getSharedPreferences(SERVER_PREFS, Context.MODE_PRIVATE)
                .getString(KEY_API_URL, context.getString(R.string.api_url));
    }

    /**
     * The host that serves the test files: the FILE_HOST setting, or R.string.file_host when unset.
     */
    public static String getFileHost(Context context) {
        return context.getSharedPreferences(SERVER_PREFS, Context.MODE_PRIVATE)
                .getString(KEY_FILE_HOST, context.getString(R.string.file_host));
    }
}
