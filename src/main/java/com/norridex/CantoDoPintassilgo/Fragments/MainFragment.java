/*
 * Builds the main player screen: a song list, a banner ad with an interstitial loaded up front, a
 * seek bar with time labels, eight Lottie animations, and play, back and forward buttons that
 * drive the static player from MusicPlayService. Its views live in public static fields, so static
 * methods and code without a fragment reference can reach them, and they point to the views that
 * the latest onCreateView inflated. A Handler runnable polls the player to refresh the seek bar
 * and labels. Touching the seek bar pauses that polling, and it starts again after the seek. The
 * play button starts the service on first use, and afterwards stops the player, or prepares and
 * restarts it, saving and restoring the position across the stop.
 */
package com.norridex.CantoDoPintassilgo.Fragments;

import static com.norridex.CantoDoPintassilgo.Services.MusicPlayService.RESUME_PATH;
import static com.norridex.CantoDoPintassilgo.Services.MusicPlayService.player;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.norridex.CantoDoPintassilgo.Adapter.SongAdapter;
import com.norridex.CantoDoPintassilgo.AdmobAds.AdaptiveBannerAds;
import com.norridex.CantoDoPintassilgo.AdmobAds.AwoInterstitialAds;
import com.norridex.CantoDoPintassilgo.Models.DataModel;
import com.norridex.CantoDoPintassilgo.R;
import com.norridex.CantoDoPintassilgo.Services.MusicPlayService;
import com.norridex.CantoDoPintassilgo.Utils.Utilities;
import com.google.android.gms.ads.AdView;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.IOException;
import java.io.InputStream;

public class MainFragment extends Fragment {

    RecyclerView recyclerView;
    Button playerPlay, playerForward, playerBack;
    public static CircularImageView img_circle_player;
    /**
     * Bound to the Looper of the thread that first initializes this class; mUpdateTimeTask runs on
     * it.
     */
    public static Handler mHandler = new Handler();
    public static TextView tvSongArtistPlayer, tvTitleSongPlayer;
    public static LottieAnimationView lot1, lot2, lot3, lot4, lot5, lot6, lot7, lot8;
    /**
     * Player position in milliseconds, saved when the play button stops playback and sought back
     * to on the next start.
     */
    public static int savedPosition;
    public static TextView tvStartDuration, tvTotalDuration;
    public static SeekBar seekBar;

    public MainFragment() {

    }

    /**
     * Needs onCreateView to have run first, because all eight views are used without null checks.
     */
    public static void PauseAnimation() {
        lot1.pauseAnimation();
        lot2.pauseAnimation();
        lot3.pauseAnimation();
        lot4.pauseAnimation();
        lot5.pauseAnimation();
        lot6.pauseAnimation();
        lot7.pauseAnimation();
        lot8.pauseAnimation();
    }

    public static void PlayAnimation() {
        lot1.playAnimation();
        lot2.playAnimation();
        lot3.playAnimation();
        lot4.playAnimation();
        lot5.playAnimation();
        lot6.playAnimation();
        lot7.playAnimation();
        lot8.playAnimation();
    }


    /**
     * The first refresh runs 100 ms later and mUpdateTimeTask then reposts itself, so each call
     * adds another chain of updates unless removeCallbacks ran before it.
     */
    public static void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Recomputes seek-bar progress from the current position and duration, then reposts itself
     * with a 1 ms delay. tvStartDuration shows the remaining time, duration minus position: at
     * 45000 ms into a 180000 ms song it shows 135000 ms, formatted by Utilities. Any exception is
     * swallowed. One thrown before the repost, as with a null player, ends the polling chain,
     * while one thrown after it does not.
     */
    public static Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            try {
                long totalDuration = player.getDuration();
                int progress = Utilities.getProgressPercentage(player.getCurrentPosition(), totalDuration);
                seekBar.setProgress(progress);
                mHandler.postDelayed(this, 1);
                tvStartDuration.setText(Utilities.milliSecondsToTimer(player.getDuration() - player.getCurrentPosition()));
                tvTotalDuration.setText(Utilities.milliSecondsToTimer(player.getDuration()));

            } catch (Exception e) {
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        FrameLayout frameLayout = view.findViewById(R.id.frameLayout);
        AdView adView = new AdView(getActivity());
        AdaptiveBannerAds.AdaptiveBannerAds(adView, frameLayout, getActivity());

        // Starts an interstitial load now so an ad may already be held when a show method is
        // called later.
        AwoInterstitialAds.AdmobInterstitialRequest(getActivity());
        recyclerView = view.findViewById(R.id.recylerview);
        lot1 = view.findViewById(R.id.lot1);
        lot2 = view.findViewById(R.id.lot2);
        lot3 = view.findViewById(R.id.lot3);
        lot4 = view.findViewById(R.id.lot4);
        lot5 = view.findViewById(R.id.lot5);
        lot6 = view.findViewById(R.id.lot6);
        lot7 = view.findViewById(R.id.lot7);
        lot8 = view.findViewById(R.id.lot8);
        seekBar = view.findViewById(R.id.seekBar);
        tvTotalDuration = view.findViewById(R.id.tvTotalDuration);
        tvStartDuration = view.findViewById(R.id.tvStartDuration);
        SongAdapter songAdapter = new SongAdapter(getActivity());
        recyclerView.setAdapter(songAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        tvSongArtistPlayer = view.findViewById(R.id.tvSongArtistPlayer);
        tvTitleSongPlayer = view.findViewById(R.id.tvTitleSongPlayer);
        playerPlay = view.findViewById(R.id.playerPlay);
        playerForward = view.findViewById(R.id.playerForward);
        playerBack = view.findViewById(R.id.playerBack);
        img_circle_player = view.findViewById(R.id.img_circle_player);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

            }

            // Dragging while the player is stopped first prepares and starts it, so the seek on
            // release applies to a playing player; polling is removed so it does not move the
            // thumb during the drag.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (player != null) {
                    if (!player.isPlaying()) {
                        // The icon changes to ic_play only if prepare() succeeds; on IOException
                        // it stays ic_stop, but start() is still called.
                        playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_stop));

                        try {
                            player.prepare();
                            playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_play));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        player.start();

                    }
                }

                mHandler.removeCallbacks(mUpdateTimeTask);
                Log.i("SEEKBAR", "OnstartTouching");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Converts the released progress to milliseconds with Utilities.progressToTimer
                // against the full duration, seeks, and then restarts polling through
                // updateProgressBar, which also runs when the player is null.
                mHandler.removeCallbacks(mUpdateTimeTask);
                Log.i("SEEKBAR", "onStopTrackingTouch");
                if (player != null) {
                    int totalDuration = player.getDuration();
                    int currentPosition = Utilities.progressToTimer(seekBar.getProgress(), totalDuration);


                    // forward or backward to certain seconds
                    player.seekTo(currentPosition);
                    Log.i("SEEKBAR", Utilities.milliSecondsToTimer(currentPosition));
                }
                updateProgressBar();
            }
        });

        playerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps back 10 seconds while playing; a paused (stopped) player can't seek. The
                // target position is not clamped here.
                if (player != null && player.isPlaying()) {
                    player.seekTo(player.getCurrentPosition() - 10000);
                    Toast.makeText(getActivity(), getResources().getString(R.string.on_second_backward), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The same 10-second jump as the back button, but forward, under the same playing
        // condition and likewise not clamped.
        playerForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null && player.isPlaying()) {
                    player.seekTo(player.getCurrentPosition() + 10000);

                    Toast.makeText(getActivity(), getResources().getString(R.string.on_second_forward), Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Checks the service first. If it is not running, starting it is the only action and the
        // icon becomes ic_play; from Android O onward it starts through startForegroundService. If
        // it is running, a playing player is stopped with its position saved, and a stopped one is
        // prepared, started and sought back to savedPosition.
        playerPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent serviceIntent = new Intent(getActivity(), MusicPlayService.class);
                if (isMyServiceRunning(MusicPlayService.class)) {
                    if (player != null) {
                        // ic_stop is set before branching: the stopping branch keeps it, and the
                        // starting branch replaces it with ic_play once prepare() succeeds.
                        playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_stop));

                        if (player.isPlaying()) {

                            PauseAnimation();
                            savedPosition = player.getCurrentPosition();
                            // The else branch calls prepare() before start() to resume from this
                            // stopped state.
                            player.stop();
                        } else {

                            try {
                                player.prepare();
                                playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_play));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            PlayAnimation();
                            player.start();
                            seekBar.setProgress(savedPosition);
                            // The seek comes after start(), so playback resumes at the position
                            // saved when it was stopped.
                            player.seekTo(savedPosition);

                        }

                    }
                } else {
                    PlayAnimation();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ContextCompat.startForegroundService(getActivity(), serviceIntent);
                        playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_play));
                    } else {
                        getActivity().startService(serviceIntent);
                        playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_play));
                    }

                }
            }
        });

        // Restores the current song's artist, title and image by using RESUME_PATH as the index
        // into the DataModel lists, and matches the animations and icon to whether the player is
        // playing. Any exception, such as an index outside the lists, is swallowed so the view is
        // still returned.
        try {
            tvSongArtistPlayer.setText(DataModel.songArtist.get(RESUME_PATH));
            tvTitleSongPlayer.setText(DataModel.songName.get(RESUME_PATH));
            SetPlayerImage(RESUME_PATH);
            if (player != null) {
                if (player.isPlaying()) {
                    PlayAnimation();
                    playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_play));
                } else {
                    PauseAnimation();
                    playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_stop));
                }
            }
        } catch (Exception e) {
        }


        return view;
    }

    /**
     * Compares the class name against each entry from ActivityManager.getRunningServices and
     * returns true at the first match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads "image/" plus the song's stored file name from the app assets, decodes it and sets it
     * on the circular image; on IOException the image is left as it was.
     */
    private void SetPlayerImage(int position) {
        InputStream istr;
        Bitmap bitmap;
        try {
            istr = getContext().getAssets().open("image/" + DataModel.songImagePathName.get(position));
            bitmap = BitmapFactory.decodeStream(istr);
            img_circle_player.setImageBitmap(bitmap);
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
