/*
 * Runs as a started, unbound service that plays one looping MediaPlayer on the device's default
 * alarm ringtone. The first start command builds and starts the player. Later start commands find
 * the field set and leave it alone. Destroying the service releases the player, and the next start
 * builds a fresh one.
 */
package com.valsadex.ieltspractice.alarm;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

/**
 * Plays the default alarm sound in a loop from its start until it is stopped.
 */
public class AlarmSoundService extends Service {
    private MediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind, so the service runs only between start and stop
        // calls.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (player == null) {
            player = new MediaPlayer();
            try {
                player.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
                player.setLooping(true);
                // prepare() is synchronous, so start() runs only once the source is ready. If an
                // IOException skips both, the field stays set and later start commands do not
                // retry.
                player.prepare();
                player.start();
            } catch (IOException e) {
                Log.e("AlarmSoundService", "Cannot play the alarm sound: " + e);
            }
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it, so the
        // sound does not come back on its own.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
            // Clearing the field lets a later start command build a new player.
            player = null;
        }
        super.onDestroy();
    }
}
