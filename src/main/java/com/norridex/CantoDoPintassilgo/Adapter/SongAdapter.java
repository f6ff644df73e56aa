/*
 * Shows one list row per song from DataModel's parallel lists, and lets a row tap start playback
 * or a row icon set the song as an alarm, notification or ringtone. onBindViewHolder fills a row
 * through shared adapter fields via setdata, which reads the title and artist, measures a duration
 * by preparing the asset with a MediaPlayer, and loads a bitmap from the assets image folder. A
 * tap releases MusicPlayService.player, stores the chosen path and index in static fields,
 * restarts the service and updates MainFragment's player views. The set-as icon checks the
 * write-settings grant, and on API 23 to 29 the storage permissions, before a context menu whose
 * index picks the RingtonesManager mode.
 */
package com.norridex.CantoDoPintassilgo.Adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norridex.CantoDoPintassilgo.Activities.MainActivity;
import com.norridex.CantoDoPintassilgo.AdmobAds.AwoInterstitialAds;
import com.norridex.CantoDoPintassilgo.Fragments.MainFragment;
import com.norridex.CantoDoPintassilgo.Models.DataModel;
import com.norridex.CantoDoPintassilgo.R;
import com.norridex.CantoDoPintassilgo.Services.MusicPlayService;
import com.norridex.CantoDoPintassilgo.Utils.RingtonesManager;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;
import com.yalantis.contextmenu.lib.MenuObject;
import com.yalantis.contextmenu.lib.MenuParams;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SongAdapter extends  RecyclerView.Adapter<SongAdapter.SongHolder>{

    LayoutInflater layoutInflater;
    /**
     * Set on each row tap to the chosen songPathName entry plus ".mp3", so entry "abc" gives
     * "abc.mp3"; it stays empty until the first tap and, being static, is shared by every adapter
     * instance.
     */
    public static String songPath = "";
    /**
     * Cast to Activity for ads, dialogs and permission checks, so the adapter must be built with
     * an Activity context or those casts throw ClassCastException.
     */
    Context context;
    public SongAdapter( Context context) {
        super();
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }
    /**
     * These row views are adapter fields, not holder fields. Each SongHolder constructor
     * overwrites them, and onBindViewHolder points them at the bound holder's views before setdata
     * and SetBitmapImage write into them.
     */
    TextView tvTitleSong, tvSongDuration,tvSongArtist;

    /**
     * Assigned only in the SongHolder constructor, where its click listener is attached;
     * onBindViewHolder does not look it up again.
     */
    ImageView imgSetAs;

    CircularImageView img_circle ;

    byte adCount;
    /**
     * Because getItemViewType returns the position, i here is the adapter position of the row this
     * holder is created for, and SongHolder keeps it as songPosition for the set-as menu.
     */
    @Override
    public SongAdapter.SongHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.recyview_design, viewGroup, false);
        return new SongAdapter.SongHolder(view,i);
    }

    /**
     * The four lookups repoint the shared row fields at this holder's views before setdata(i)
     * writes into them; without them setdata would fill whichever row the last constructor or bind
     * left in the fields. The click listener captures i, so a tap plays the song at the position
     * bound here.
     */
    @Override
    public void onBindViewHolder(SongAdapter.SongHolder songHolder, final int i) {
        tvSongDuration = songHolder.itemView.findViewById(R.id.tvSongDuration);
        tvSongArtist = songHolder.itemView.findViewById(R.id.tvSongArtist);
        tvTitleSong = songHolder.itemView.findViewById(R.id.tvTitleSong);
        img_circle = songHolder.itemView.findViewById(R.id.img_circle);
        setdata(i);
        songHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // adCount goes from 0 to 1, passes the >= 1 check and is reset to 0, so an
                // interstitial is requested on every tap.
                adCount += 1;
                if (adCount >= 1) {
                    AwoInterstitialAds.ShowInterstitialAds((Activity) context);
                    adCount = 0;
                }

                // The previous player is stopped only while playing, but released whenever it
                // exists, before the service is restarted.
                if (MusicPlayService.player != null) {
                    if (MusicPlayService.player.isPlaying()) {
                        MusicPlayService.player.stop();
                        MainFragment.PauseAnimation();
                    }

                    MusicPlayService.player.release();

                }

                // Entry "x" at index 4 gives songPath "x.mp3" and RESUME_PATH 4; both statics are
                // written ahead of the service restart.
                songPath = DataModel.songPathName.get(i) + ".mp3";
                MusicPlayService.RESUME_PATH = i;

                Intent intent = new Intent(context, MusicPlayService.class);

                // Stops any running instance first, then starts the service again with the same
                // intent.
                context.stopService(intent);

                // From API 26 a service started from the background must go through
                // startForegroundService; older versions use plain startService.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(context, intent);
                } else {
                    context.startService(intent);
                }

                // Writes MainFragment's static player views directly, so those views must exist
                // when a row is tapped.
                MainFragment.tvSongArtistPlayer.setText(DataModel.songArtist.get(i));
                MainFragment.tvTitleSongPlayer.setText(DataModel.songName.get(i));
                SetPlayerImage(i);
                MainFragment.PlayAnimation();
            }
        });
    }

    /**
     * songName, songArtist and songImagePathName are read at the same indices as songPathName, so
     * all four lists must be at least this long.
     */
    @Override
    public int getItemCount() {
        Log.i("TAGSIZE",String.valueOf(DataModel.songPathName.size()));
        return DataModel.songPathName.size();
    }

    /**
     * Inner class so it can write the adapter's shared row fields and read context; the set-as
     * listener captures songPosition for the menu actions.
     */
    class SongHolder extends RecyclerView.ViewHolder{
        public SongHolder(View itemView,int songPosition) {
            super(itemView);
            tvSongDuration = itemView.findViewById(R.id.tvSongDuration);
            tvSongArtist = itemView.findViewById(R.id.tvSongArtist);
            tvTitleSong = itemView.findViewById(R.id.tvTitleSong);
            imgSetAs = itemView.findViewById(R.id.imgSetAs);
            img_circle = itemView.findViewById(R.id.img_circle);

            imgSetAs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Build.VERSION_CODES.R is API 30; from that level up the icon only shows a
                    // toast.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        Toast.makeText(context, "Unfortunately, Android 11 and higher versions do not support this feature.",
                                Toast.LENGTH_LONG).show();
                    }else {
                        // Without the write-settings grant, the final else branch offers the
                        // system settings screen instead of the menu.
                        if (WriteSettingsCheck((Activity) context)) {

                            // On API 23 to 29 both storage permissions must also be granted at
                            // runtime before the menu shows; otherwise CheckPermission asks for
                            // them.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                        && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                                    MenuParams menuParams = new MenuParams();
                                    menuParams.setActionBarSize(180);
                                    menuParams.setMenuObjects(getMenuObjects());
                                    menuParams.setClosableOutside(true);
                                    final ContextMenuDialogFragment mMenuDialogFragment = ContextMenuDialogFragment.newInstance(menuParams);

                                    // Shown through MainActivity's static fragmentManager; the
                                    // item listener is attached right after show.
                                    mMenuDialogFragment.show(MainActivity.fragmentManager, ContextMenuDialogFragment.TAG);
                                    mMenuDialogFragment.setItemClickListener(new OnMenuItemClickListener() {
                                        @Override
                                        public void onMenuItemClick(View view, int i) {
                                             // This path requests an interstitial on every menu
                                             // pick, and case 0 requests a second one before
                                             // setting the alarm.
                                             AwoInterstitialAds.ShowInterstitialAds((Activity) context);
                                            // Menu indices 0, 1 and 2 pass modes 3, 2 and 1; any
                                            // exception from RingtonesManager or the list lookups
                                            // becomes the oops toast.
                                            switch (i) {
                                                case 0:
                                                    try {
                                                        AwoInterstitialAds.ShowInterstitialAds((Activity) context);
                                                        RingtonesManager.RingtoneManager((Activity) context, DataModel.songPathName.get(songPosition),
                                                                DataModel.songName.get(songPosition), 3
                                                        );
                                                    } catch (Exception e) {
                                                        Toast.makeText(context, context.getResources().getString(R.string.oops), Toast.LENGTH_LONG).show();
                                                    }
                                                    break;
                                                case 1:
                                                    try {
                                                        RingtonesManager.RingtoneManager((Activity) context, DataModel.songPathName.get(songPosition),
                                                                DataModel.songName.get(songPosition), 2
                                                        );
                                                    } catch (Exception e) {
                                                        Toast.makeText(context, context.getResources().getString(R.string.oops), Toast.LENGTH_LONG).show();
                                                    }
                                                    break;

                                                case 2:
                                                    try {
                                                        RingtonesManager.RingtoneManager(context, DataModel.songPathName.get(songPosition),
                                                                DataModel.songName.get(songPosition), 1
                                                        );
                                                    } catch (Exception e) {
                                                        Toast.makeText(context, mMenuDialogFragment.getResources().getString(R.string.oops), Toast.LENGTH_LONG).show();
                                                    }
                                                    break;

                                            }

                                        }
                                    });
                                } else {
                                    CheckPermission((Activity) context);
                                }
                            } else {
                                // Below API 23 storage permissions are granted at install, so the
                                // menu shows directly; this listener shows no interstitial and
                                // logs the exception message in case 0.
                                MenuParams menuParams = new MenuParams();
                                menuParams.setActionBarSize(180);
                                menuParams.setMenuObjects(getMenuObjects());
                                menuParams.setClosableOutside(true);
                                final ContextMenuDialogFragment mMenuDialogFragment = ContextMenuDialogFragment.newInstance(menuParams);
                                mMenuDialogFragment.show(MainActivity.fragmentManager, ContextMenuDialogFragment.TAG);
                                mMenuDialogFragment.setItemClickListener(new OnMenuItemClickListener() {
                                    @Override
                                    public void onMenuItemClick(View view, int i) {

                                        switch (i) {
                                            case 0:
                                                try {
                                                    RingtonesManager.RingtoneManager(context, DataModel.songPathName.get(songPosition),
                                                            DataModel.songName.get(songPosition), 3
                                                    );
                                                } catch (Exception e) {
                                                    Toast.makeText(context, context.getResources().getString(R.string.oops), Toast.LENGTH_LONG).show();
                                                    Log.i("HATAA", String.valueOf(e.getMessage()));
                                                }
                                                break;
                                            case 1:
                                                try {
                                                    RingtonesManager.RingtoneManager(context, DataModel.songPathName.get(songPosition),
                                                            DataModel.songName.get(songPosition), 2
                                                    );
                                                } catch (Exception e) {
                                                    Toast.makeText(context, context.getResources().getString(R.string.oops), Toast.LENGTH_LONG).show();
                                                }
                                                break;

                                            case 2:
                                                try {
                                                    RingtonesManager.RingtoneManager(context, DataModel.songPathName.get(songPosition),
                                                            DataModel.songName.get(songPosition), 1
                                                    );

                                                } catch (Exception e) {
                                                    Toast.makeText(context, context.getResources().getString(R.string.oops), Toast.LENGTH_LONG).show();
                                                }
                                                break;

                                        }
                                    }
                                });
                            }
                        } else {
                            // Explains the missing write-settings grant and opens the system
                            // screen for this package; FLAG_ACTIVITY_NEW_TASK lets the start work
                            // even when context is not an Activity.
                            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
                                    context, R.style.AlertDialogCustom));
                            builder.setMessage(context.getResources().getString(R.string.permission_title));
                            builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).setData(Uri.parse("package:" + context.getPackageName()))
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    context.startActivity(intent);
                                }
                            });
                            AlertDialog dialog = builder.create();
                            // The window exists once create has run, so the animation style is set
                            // between create and show.
                            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                            dialog.show();
                        }
                    }
                }
            });
        }

        /**
         * Called only from the API 23 and up branch, which Activity.requestPermissions needs. The
         * dialog appears only when at least one of the three permissions is missing, and its OK
         * button requests all three with request code 21 for the Activity's permission result
         * callback.
         */
        public void CheckPermission(Activity activity) {
            String[] diziPerm = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                    .WRITE_SETTINGS};
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(activity, Manifest
                    .permission.WRITE_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom));
                builder.setMessage(activity.getResources().getString(R.string.read_write_permission));
                builder.setPositiveButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.requestPermissions(diziPerm, 21);
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog.show();
            }
        }

        /**
         * List order sets the switch indices above: 0 is alarm, 1 is notification and 2 is
         * ringtone, which pass 3, 2 and 1 to RingtonesManager.
         */
        private List<MenuObject> getMenuObjects() {
            List<MenuObject> menuObjects = new ArrayList<>();

            MenuObject ringtone = new MenuObject(context.getResources().getString(R.string.set_ringtone));
            ringtone.setResource(R.drawable.vec_ring);
            ringtone.setBgColor(context.getResources().getColor(R.color.colorPrimary));
            // setDividerColor receives a color resource ID here, while setBgColor receives a
            // resolved color value.
            ringtone.setDividerColor(R.color.white);

            MenuObject notification = new MenuObject(context.getResources().getString(R.string.set_as_notif));
            notification.setBgColor(context.getResources().getColor(R.color.colorPrimary));
            notification.setResource(R.drawable.vec_notify);
            notification.setDividerColor(R.color.white);


            MenuObject alarm = new MenuObject(context.getResources().getString(R.string.set_alarm));
            alarm.setBgColor(context.getResources().getColor(R.color.colorPrimary));
            alarm.setResource(R.drawable.vec_alarm);
            alarm.setDividerColor(R.color.white);


            menuObjects.add(alarm);
            menuObjects.add(notification);
            menuObjects.add(ringtone);

            return menuObjects;
        }

    }

    /**
     * Opens the asset under song/, prepares a throwaway MediaPlayer on that slice of the package
     * to read its length in milliseconds, then releases it; this runs synchronously on every bind.
     */
    public String GetSongDuration(String filename) {
        AssetFileDescriptor afd = null;
        try {
            afd = context.getAssets().openFd("song/" + filename);
        } catch (IOException e) {
            Log.i("HATA", e.toString() + "\n" + filename);
            e.printStackTrace();
        }
        MediaPlayer player = new MediaPlayer();
        try {
            // The start offset and length select this one asset inside the packaged file
            // descriptor, which is closed once the data source is set.
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // getDuration returns milliseconds, which the format below splits into minutes and
        // seconds.
        int duration = player.getDuration();
        player.release();

        // Seconds take two digits: 65000 ms gives "1:05" and 125000 ms gives "2:05".
        return String.format("%d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration),

                 TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );
    }

    /**
     * From API 23 the grant is the special write-settings access read through
     * Settings.System.canWrite; earlier it is an ordinary permission check.
     */
    public static boolean WriteSettingsCheck(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(context);
        } else {
            return ContextCompat.checkSelfPermission(context, "android.permission.WRITE_SETTINGS") == PackageManager.PERMISSION_GRANTED;

        }
    }


    /**
     * Decodes image/ plus songImagePathName[i] at full size into the shared img_circle field, so
     * onBindViewHolder must point that field at the row first; on IOException the view keeps its
     * previous image.
     */
    public void SetBitmapImage(int i){
        InputStream ims = null;
        Bitmap bitmap = null;
        try {
            ims = context.getAssets().open("image/"+ DataModel.songImagePathName.get(i));
            bitmap = BitmapFactory.decodeStream(ims);
            img_circle.setImageBitmap(bitmap);
            ims.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same decode as SetBitmapImage, but the target is MainFragment's static player image.
     */
    private void SetPlayerImage(int i) {
        InputStream ims = null;
        Bitmap bitmap = null;
        try {
            ims = context.getAssets().open("image/"+ DataModel.songImagePathName.get(i));
            bitmap = BitmapFactory.decodeStream(ims);
            MainFragment.img_circle_player.setImageBitmap(bitmap);
            ims.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the shared row fields for index i; the duration step prepares a MediaPlayer on each
     * bind.
     */
    public void setdata(int i) {
        tvTitleSong.setText(DataModel.songName.get(i));
        tvSongArtist.setText(DataModel.songArtist.get(i));
        tvSongDuration.setText(GetSongDuration(DataModel.songPathName.get(i) + ".mp3"));
        SetBitmapImage(i);

    }

    /**
     * Ids equal positions, so they stay tied to a song only while DataModel's lists keep their
     * order.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One view type per position means RecyclerView reuses a holder only for that same position,
     * which keeps each SongHolder's songPosition matching the row it shows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
