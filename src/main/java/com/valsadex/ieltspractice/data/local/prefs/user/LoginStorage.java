/*
 * Stores one login form as Gson JSON, and its kind as plain text, in the LOGIN_STORAGE
 * preferences. saveLogin overwrites both together. getSavedLogin rebuilds the form, or returns
 * null when nothing was saved.
 */
package com.valsadex.ieltspractice.data.local.prefs.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.valsadex.ieltspractice.model.user.UsersForm;

/**
 * Keeps the last login form and its kind ("BASIC" or "SOCIAL"), so the next start logs in again.
 */
public class LoginStorage {
    private static final String PREFS = "LOGIN_STORAGE";
    private static final String KEY_FORM = "FORM";
    private static final String KEY_TYPE = "TYPE";

    private final SharedPreferences prefs;

    public LoginStorage(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveLogin(UsersForm form, String loginType) {
        // Both keys go into one editor and one apply, so they are always replaced together.
        prefs.edit().putString(KEY_FORM, new Gson().toJson(form)).putString(KEY_TYPE, loginType).apply();
    }

    public UsersForm getSavedLogin() {
        String json = prefs.getString(KEY_FORM, null);
        return json == null ? null : new Gson().fromJson(json, UsersForm.class);
    }
}
