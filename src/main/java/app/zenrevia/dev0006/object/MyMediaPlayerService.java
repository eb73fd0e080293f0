/*
 * Background radio player driven by start intents: an intent with START_PLAY set to true rebuilds
 * the shared Vitamio player and prepares it asynchronously, while STOP_PLAY set to true, or a
 * finished stream, stops the service, and onDestroy then releases the player. The player lives in
 * the RadioResources instance rather than in the service, so every path that drops it also sets
 * that field to null and updates the status.
 */
package app.zenrevia.dev0006.object;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import io.vov.vitamio.MediaPlayer;

/**
 * Plays RadioResources.stationURL through RadioResources.mMediaPlayer and reports its state with
 * RadioResources.setServiceStatus.
 */
public class MyMediaPlayerService extends Service {
    public static final String START_PLAY = "START_PLAY";
    public static final String STOP_PLAY = "STOP_PLAY";

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; clients control playback only through start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_PLAY is checked first, so an intent carrying both flags plays.
        if (intent != null && intent.getBooleanExtra(START_PLAY, false)) {
            play();
        } else if (intent != null && intent.getBooleanExtra(STOP_PLAY, false)) {
            stopSelf();
        }
        // START_NOT_STICKY: if the process is killed, the service is not recreated and playback
        // stays stopped.
        return START_NOT_STICKY;
    }

    private void play() {
        final RadioResources radio = RadioResources.getInstance();
        // Any earlier player is released first, so a repeated START_PLAY never leaves two streams
        // open.
        releasePlayer();
        radio.setServiceStatus(RadioResources.STATUS_PREPARE);
        try {
            radio.mMediaPlayer = new MediaPlayer(this);
            radio.mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    radio.setServiceStatus(RadioResources.STATUS_PLAY);
                }
            });
            radio.mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e("radio", "error : " + what + " | " + extra);
                    releasePlayer();
                    radio.setServiceStatus(RadioResources.STATUS_ERROR);
                    return true;
                }
            });
            radio.mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Stopping the service leads to onDestroy, which releases the player and
                    // resets the status to STATUS_NONE.
                    stopSelf();
                }
            });
            radio.mMediaPlayer.setDataSource(radio.stationURL);
            radio.mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("radio", "err : " + e);
            releasePlayer();
            radio.setServiceStatus(RadioResources.STATUS_ERROR);
        }
    }

    private void releasePlayer() {
        RadioResources radio = RadioResources.getInstance();
        if (radio.mMediaPlayer != null) {
            try {
                if (radio.mMediaPlayer.isPlaying()) {
                    radio.mMediaPlayer.stop();
                }
                radio.mMediaPlayer.release();
            } catch (Exception e) {
                Log.e("radio", "err : " + e);
            }
            // Cleared even if stop or release threw, so the next play always builds a fresh
            // player.
            radio.mMediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        RadioResources.getInstance().setServiceStatus(RadioResources.STATUS_NONE);
        super.onDestroy();
    }
}
