package com.valsadex.ieltspractice.view.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.valsadex.ieltspractice.model.ConstantKey;

/**
 * Every screen extends this. It records when the app was last used, which SystemAppService reads for
 * its come-back reminder.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * When true, Itest24IOActivity skips loading its content. False unless a subclass sets it.
     */
    protected boolean skipContentLoad = false;

    @Override
    protected void onResume() {
        super.onResume();
        getSharedPreferences(ConstantKey.TIME_ACCESS_APP, Context.MODE_PRIVATE).edit()
                .putLong(ConstantKey.TIME_ACCESS_APP, System.currentTimeMillis()).apply();
    }
}
