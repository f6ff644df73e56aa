/*
 * Checks the song list after launch: one row per DataModel entry with its title, artist, the
 * one-minute duration and a bitmap image. It also checks that the player bar shows the first song
 * and that a row rebound with a payload keeps its own data.
 */
package com.norridex.CantoDoPintassilgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norridex.CantoDoPintassilgo.Models.DataModel;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void showsARowPerSongAndThePlayerBarOnTheFirst() {
        RecyclerView list = activity.findViewById(R.id.recylerview);
        // Every row must be laid out, so the child count equals the catalogue size.
        assertEquals(DataModel.songPathName.size(), list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(DataModel.songName.get(i), text(row(i), R.id.tvTitleSong));
            assertEquals(DataModel.songArtist.get(i), text(row(i), R.id.tvSongArtist));
            // The 1:00 comes from the one-minute media info set in AppTest.
            assertEquals("1:00", text(row(i), R.id.tvSongDuration));
            ImageView image = row(i).findViewById(R.id.img_circle);
            // The cast fails unless the image view holds a BitmapDrawable, and the bitmap must be
            // present.
            assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        }
        // The player bar sits outside the list, so it is searched from the window's decor view.
        assertEquals(DataModel.songName.get(0), text(activity.getWindow().getDecorView(), R.id.tvTitleSongPlayer));
        assertEquals(DataModel.songArtist.get(0), text(activity.getWindow().getDecorView(), R.id.tvSongArtistPlayer));
    }

    @Test
    public void aRefreshedRowKeepsItsOwnSong() {
        RecyclerView list = activity.findViewById(R.id.recylerview);
        // The payload makes RecyclerView rebind row 0 only. Row 2 is checked too, so a bind that
        // wrote into the wrong holder would show up.
        list.getAdapter().notifyItemChanged(0, "refresh");
        frame();
        assertEquals(DataModel.songName.get(0), text(row(0), R.id.tvTitleSong));
        assertEquals(DataModel.songName.get(2), text(row(2), R.id.tvTitleSong));
    }
}
