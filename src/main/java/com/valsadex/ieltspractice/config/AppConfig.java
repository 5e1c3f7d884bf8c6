/*
 * Reads and writes one JSON string stored under COUNTDOWN in the APP_CONFIG preferences.
 * saveCountdown replaces it whole, and loadCountdown parses it back.
 */
package com.valsadex.ieltspractice.config;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The exam countdown, kept as JSON: DAY_COUNT_DOWN, MONTH_COUNT_DOWN (zero-based), YEAR_COUNT_DOWN and
 * IS_RUNNING_SERVICE.
 */
public class AppConfig {
    private static final String PREFS = "APP_CONFIG";
    private static final String KEY_COUNTDOWN = "COUNTDOWN";

    /**
     * Returns the saved countdown, or null when none is set.
     */
    public static JSONObject loadCountdown(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_COUNTDOWN, null);
        try {
            // A missing value and unparsable text both give null, so callers cannot tell the two
            // apart.
            return json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static void saveCountdown(Context context, int day, int month, int year, boolean runningService) {
        JSONObject countdown = new JSONObject();
        try {
            // Every value is stored as a string; for example, day 5 and runningService true are
            // saved as "5" and "true", not as a number and a boolean.
            countdown.put("DAY_COUNT_DOWN", String.valueOf(day))
                    .put("MONTH_COUNT_DOWN", String.valueOf(month))
                    .put("YEAR_COUNT_DOWN", String.valueOf(year))
                    .put("IS_RUNNING_SERVICE", String.valueOf(runningService));
        } catch (JSONException e) {
            // None of these puts uses a null key or a non-finite number, so this branch is not
            // expected to run.
            throw new IllegalStateException(e);
        }
        // apply() writes to disk asynchronously, but a loadCountdown straight after still sees the
        // new value through the in-memory preferences.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_COUNTDOWN, countdown.toString()).apply();
    }
}
