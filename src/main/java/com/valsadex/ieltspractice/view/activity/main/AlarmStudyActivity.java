package com.valsadex.ieltspractice.view.activity.main;

import android.content.Intent;
import android.os.Bundle;

import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.alarm.AlarmSoundService;
import com.valsadex.ieltspractice.view.activity.BaseActivity;

/**
 * Opened by the study alarm: says it is time to study; its button stops the alarm sound.
 */
public class AlarmStudyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_study);
        findViewById(R.id.btn_stop_alarm).setOnClickListener(v -> {
            stopService(new Intent(this, AlarmSoundService.class));
            finish();
        });
    }
}
