/*
 * Runs as a started foreground service that plays one bundled MP3 from assets/song. Each start
 * posts a low-importance notification titled with the song at RESUME_PATH. It then opens the
 * asset, builds a fresh MediaPlayer, prepares it synchronously and starts it. The player is
 * published in the static player field, which the UI uses to pause, seek and read the position.
 * The file comes from SongAdapter.songPath when that is set, and otherwise from DataModel at
 * RESUME_PATH.
 */
package com.norridex.CantoDoPintassilgo.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.norridex.CantoDoPintassilgo.Adapter.SongAdapter;
import com.norridex.CantoDoPintassilgo.Fragments.MainFragment;
import com.norridex.CantoDoPintassilgo.Models.DataModel;
import com.norridex.CantoDoPintassilgo.R;

import java.io.IOException;

/**
 * Plays one song in the foreground. SongAdapter stops and releases the old player itself before
 * it starts this service again for another song.
 */
public class MusicPlayService extends Service {

    /**
     * Replaced by a new instance on every start command; it stays null until the first start
     * succeeds in creating one.
     */
    public static MediaPlayer player;
    /**
     * The DataModel index of the current song.
     */
    public static int RESUME_PATH = 0;
    /**
     * Used both as the channel id and as the builder's channel, so the two must match.
     */
    private static final String CHANNEL_ID = "MusicPlayService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification channels exist only from Android 8.0. Creating one again on every start
        // keeps the existing channel with that id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // The notification id is fixed at 1, so starting another song updates the same
        // notification instead of adding a second one.
        startForeground(1, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(DataModel.songName.get(RESUME_PATH))
                .setSmallIcon(R.drawable.ic_play)
                .build());

        // songPath is still empty when play is pressed before any row was tapped.
        String song = SongAdapter.songPath.isEmpty()
                ? DataModel.songPathName.get(RESUME_PATH) + ".mp3" : SongAdapter.songPath;
        try {
            // openFd works only on assets stored uncompressed in the APK, and it throws
            // FileNotFoundException otherwise.
            AssetFileDescriptor afd = getAssets().openFd("song/" + song);
            player = new MediaPlayer();
            // A song played to its end is stopped, the state that MainFragment prepares again.
            player.setOnCompletionListener(MediaPlayer::stop);
            // The descriptor is the whole APK, so the offset and length are needed to pick out
            // just this song.
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The descriptor can be closed as soon as setDataSource returns; the player keeps what
            // it needs.
            afd.close();
            // prepare blocks until the player is ready, and onStartCommand runs on the main
            // thread.
            player.prepare();
            player.start();
            // Called after start so the player bar reads a player that is already playing.
            MainFragment.updateProgressBar();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service, so
        // playback does not come back by itself.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding yields no interface.
        return null;
    }
}
