/*
 * Drives playback through the UI. A row tap or the play button asks for MusicPlayService, and a
 * helper then runs it as the system would. The tests check the notification title, the player
 * state, the player bar texts and seek bar, the 10-second skip buttons with their toasts, and
 * seeking by dragging. They also check that the skip buttons do nothing before any player exists.
 * Time passes only when the main looper is idled, so the playback position follows that clock.
 */
package com.norridex.CantoDoPintassilgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.norridex.CantoDoPintassilgo.Fragments.MainFragment;
import com.norridex.CantoDoPintassilgo.Models.DataModel;
import com.norridex.CantoDoPintassilgo.Services.MusicPlayService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

public class PlaybackTest extends AppTest {

    /** Runs the service that the app asked for, as the system would, and lists it as running. */
    private String startRequestedService() {
        // Robolectric only records the start request, and nothing runs until the service is built
        // here from that intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // create and then startCommand with flags 0 and startId 1 run onStartCommand, which builds
        // and starts the player.
        MusicPlayService service = Robolectric.buildService(MusicPlayService.class, intent).create().startCommand(0, 1).get();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = intent.getComponent();
        // Listing the service as running lets app code that asks ActivityManager for running
        // services find it.
        shadowOf(activity.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        // The title of the foreground notification is the name of the song the service picked.
        return shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE);
    }

    private static void play(long seconds) {
        // The shadow player advances its position with the looper clock, so this plays that many
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The whole seconds played, a frame on, when a seek has landed. */
    private static int playedSeconds() {
        // A frame lets a posted seek land first. Integer division floors the result, so 10999 ms
        // reads as 10.
        frame();
        return MusicPlayService.player.getCurrentPosition() / 1000;
    }

    @Test
    public void tappedRowPlaysWithThePlayerBarFollowing() {
        row(1).performClick();
        // Both Lottie views start animating as soon as a row is tapped.
        assertTrue(MainFragment.lot1.isAnimating() && MainFragment.lot8.isAnimating());
        assertEquals(DataModel.songName.get(1), startRequestedService());
        assertTrue(MusicPlayService.player.isPlaying());
        View bar = activity.getWindow().getDecorView();
        assertEquals(DataModel.songName.get(1), text(bar, R.id.tvTitleSongPlayer));
        assertEquals(DataModel.songArtist.get(1), text(bar, R.id.tvSongArtistPlayer));
        ImageView playerImage = bar.findViewById(R.id.img_circle_player);
        assertEquals(0xFFC62828, ((BitmapDrawable) playerImage.getDrawable()).getBitmap().getPixel(24, 24));

        play(1);
        // One second of sixty gives 1000 * 100 / 60000 = 1 after truncation.
        assertEquals(1, ((SeekBar) bar.findViewById(R.id.seekBar)).getProgress());
        // The start label shows the time left: 60000 - 1000 ms gives 0:59.
        assertEquals("0:59", text(bar, R.id.tvStartDuration));
        assertEquals("1:00", text(bar, R.id.tvTotalDuration));
    }

    @Test
    public void playButtonStartsPausesAndResumes() {
        View playButton = activity.findViewById(R.id.playerPlay);
        playButton.performClick();
        // No row was tapped, so songPath is empty and the service falls back to RESUME_PATH 0, the
        // first song.
        assertEquals(DataModel.songName.get(0), startRequestedService());
        assertTrue(MusicPlayService.player.isPlaying());
        play(1);

        // The second press pauses, and the following second of looper time does not move the
        // position.
        playButton.performClick();
        assertFalse(MusicPlayService.player.isPlaying());
        play(1);

        playButton.performClick();
        assertTrue(MusicPlayService.player.isPlaying());
        // Resumed at the paused position, so one second has played, not two.
        assertEquals(1, playedSeconds());
    }

    @Test
    public void backAndForwardJumpTenSeconds() {
        row(0).performClick();
        startRequestedService();

        // Forward from 0 s lands at 10 s.
        activity.findViewById(R.id.playerForward).performClick();
        assertEquals(10, playedSeconds());
        assertEquals(activity.getString(R.string.on_second_forward), ShadowToast.getTextOfLatestToast());

        // Back from 10 s returns to 0 s.
        activity.findViewById(R.id.playerBack).performClick();
        assertEquals(0, playedSeconds());
        assertEquals(activity.getString(R.string.on_second_backward), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void draggingTheSeekBarMovesPlayback() {
        row(0).performClick();
        startRequestedService();

        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // The track runs between the paddings, so a point 75% of the way along it maps to progress
        // 75.
        float x = seekBar.getPaddingLeft() + (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) * 0.75f;
        float y = seekBar.getHeight() / 2f;
        // A down and an up at the same point make the seek bar jump to the touched spot, as a tap
        // would.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));

        assertEquals(75, seekBar.getProgress());
        // 75 percent of 60000 ms is 45000 ms, which is 45 s.
        assertEquals(45, playedSeconds());
        // Seeking does not pause playback.
        assertTrue(MusicPlayService.player.isPlaying());
    }

    @Test
    public void backAndForwardDoNothingBeforePlayback() {
        activity.findViewById(R.id.playerForward).performClick();
        activity.findViewById(R.id.playerBack).performClick();
        // Neither button creates a player or shows a toast while nothing has played.
        assertNull(MusicPlayService.player);
        assertNull(ShadowToast.getLatestToast());
    }
}
