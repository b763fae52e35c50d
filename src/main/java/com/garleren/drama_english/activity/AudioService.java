/*
 * Plays the lesson audio for every screen with one MediaPlayer. playUrlAudio plays the downloaded
 * BBC_Drama/<episode>.mp3 when it exists, else streams the link, preparing asynchronously. The
 * service reports to the BaseActivity that bound it (MainActivity) through its call* hooks:
 * loading while preparing, then hide loading and update info once started, and finish audio at
 * the end. onDestroy may run twice (MainActivity calls it directly), so it releases only once.
 */
package com.garleren.drama_english.activity;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import java.io.File;
import java.io.IOException;

public class AudioService extends Service {

    private MediaPlayer player;
    // the screen that bound the service
    private BaseActivity activity;
    // true between prepareAsync and onPrepared
    private boolean isPreparing = false;
    private final IBinder audioBinder = new AudioBinder();

    public class AudioBinder extends Binder {
        public AudioService getService() {
            return AudioService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                isPreparing = false;
                mp.start();
                activity.callHideLoading();
                activity.callUpdateInfo();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isPreparing = false;
                activity.callFinishAudio();
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return audioBinder;
    }

    void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /* play episode's downloaded file, else stream link; an empty link only stops */
    public void playUrlAudio(String link, String episode) {
        player.reset();
        isPreparing = false;
        if (link.length() == 0) {
            return;
        }

        File local = new File(BaseActivity.getDramaFolder(this), episode + ".mp3");
        String source = local.exists() ? local.getAbsolutePath() : link;

        try {
            player.setDataSource(source);
            isPreparing = true;
            activity.callShowLoading();
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void pausePlayer() {
        player.pause();
    }

    /* resume, and restart the screens' once-a-second update loop */
    public void go() {
        player.start();
        activity.callUpdateInfo();
    }

    /* drop a stream that is still preparing */
    public void cancelPlayer() {
        if (isPreparing) {
            player.reset();
            isPreparing = false;
        }
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
