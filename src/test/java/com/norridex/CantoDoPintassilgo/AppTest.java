/*
 * Base for the Robolectric tests. Before each test it resets the app's static state, pauses the
 * Choreographer so frames follow the looper clock, and reports every media file as one minute
 * long. It then launches MainActivity from the launcher intent and runs frames until
 * MainFragment's Lottie view has its composition. Helpers advance one frame and read rows and
 * texts.
 */
package com.norridex.CantoDoPintassilgo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norridex.CantoDoPintassilgo.Activities.MainActivity;
import com.norridex.CantoDoPintassilgo.Adapter.SongAdapter;
import com.norridex.CantoDoPintassilgo.AdmobAds.AwoInterstitialAds;
import com.norridex.CantoDoPintassilgo.Fragments.MainFragment;
import com.norridex.CantoDoPintassilgo.Services.MusicPlayService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Starts the app as the launcher does. MediaPlayer decodes nothing under Robolectric: the device's
 * part, the duration of each song, comes from here (one minute).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * A new activity is built before every test.
     */
    protected MainActivity activity;

    @Before
    public void launch() throws InterruptedException {
        // Frames come at the device's pace, as the main thread's clock moves, not at once.
        ShadowChoreographer.setPaused(true);
        // Every data source reports 60000 ms with no preparation delay, which is why rows and the
        // player bar show 1:00.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Static fields outlive a test within one JVM, so each test starts with no player, the
        // first song, no chosen path and no loaded ad.
        MusicPlayService.player = null;
        MusicPlayService.RESUME_PATH = 0;
        SongAdapter.songPath = "";
        AwoInterstitialAds.interstitialAd = null;
        Context context = RuntimeEnvironment.getApplication();
        // With a scale of 1, animators run at their set speed instead of jumping to their end,
        // which the isAnimating checks rely on.
        Settings.Global.putFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        // The launcher intent carries the main action and launcher category, as a tap on the home
        // screen would.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The first frames; Lottie parses its animation on a thread of its own meanwhile.
        for (int i = 0; i < 100 && (i == 0 || MainFragment.lot8.getComposition() == null); i++) {
            // The real sleep gives the parsing thread time, and the idle then runs whatever it
            // posted to the main thread.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @After
    public void restoreConfigs() {
        // Configs fields are static, so a test that changes one would otherwise leak that change
        // into the tests after it.
        Configs.SHOW_INTERSTITIAL = true;
    }

    /** Lets the main thread run a frame on. */
    protected static void frame() {
        // Moves the main looper clock 20 ms, running a paused-Choreographer frame and anything
        // posted within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    protected View row(int position) {
        // getChildAt counts the rows that are laid out, so a position maps to a song only while
        // all rows fit on screen, as the three do here.
        return ((RecyclerView) activity.findViewById(R.id.recylerview)).getChildAt(position);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
