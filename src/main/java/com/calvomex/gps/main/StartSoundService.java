/*
 * Plays the start sound once, then stops itself. onCreate reads the stored sound setting and turns
 * it off when the ringer is silent or the audio mode is ringtone. When the sound is off the
 * service stops at once; otherwise, for app type 0, it prepares the player. onStartCommand starts
 * playback, and on completion the player is released and the service stops.
 */
package com.calvomex.gps.main;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.R;

public class StartSoundService extends Service {

    private MediaPlayer player;

    @Override
    public void onCreate() {
        super.onCreate();

        UserSharedPreferences session = new UserSharedPreferences(this);
        String state = session.getHasSound();
        session.getHasVibrate();
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (am.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            state = "0";
        } else {
            if (am.getMode() == AudioManager.MODE_RINGTONE) {
                state = "0";
            }
        }
        if ("0".equals(state)) {
            stopSelf();
        } else {
            if (session.getAppType() == 0) {
                player = MediaPlayer.create(this, R.raw.start);
                // MediaPlayer.create returns null when it fails, so a second attempt is made.
                if (player == null) {
                    player = MediaPlayer.create(this, R.raw.start);
                }
                if (player != null) {
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            player.release();

                            stopSelf();
                        }
                    });
                }
            }

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // player stays null when the sound is off or the app type is not 0; the isPlaying check
        // keeps a repeated start command from restarting playback that is already running.
        if (player != null) {
            if (!player.isPlaying()) {
                player.start();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
}
