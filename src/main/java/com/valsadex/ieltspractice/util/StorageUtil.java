/*
 * Stores the profile as one JSON string in the "USER_PROFILE" preferences. Saving replaces the
 * previous profile, and reading parses it back.
 */
package com.valsadex.ieltspractice.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the profile ("name", "email") of the social account that signed in.
 */
public class StorageUtil {
    private static final String PREFS = "USER_PROFILE";
    private static final String KEY_PROFILE = "PROFILE";

    public static JSONObject getUserProfile(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_PROFILE, null);
        try {
            // Returns null both when nothing was saved and when the stored text does not parse as
            // JSON.
            return json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static void saveUserProfile(Context context, JSONObject profile) {
        // apply writes to disk in the background, but later reads already see the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_PROFILE, profile.toString()).apply();
    }
}
