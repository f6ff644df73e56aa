/*
 * Turns a bundled song into a device sound. It copies the asset into the public alarm,
 * notification or ringtone folder and registers the copy in MediaStore with the matching flag. It
 * then sets the new row's URI as the system default for that type. The type argument selects the
 * folder, the flag and the default type together.
 */
package com.norridex.CantoDoPintassilgo.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RingtonesManager {

    /**
     * Copies assets/song/songPathName.mp3 into the public folder of its type as songName.mp3,
     * adds it to MediaStore and makes it the default sound of that type. Type 1 is ringtone, 2
     * notification and 3 alarm. Failures propagate to the caller.
     */
    public static void RingtoneManager(Context context, String songPathName, String songName, int type) throws IOException {
        // Alarm is the starting choice, so any type other than 1 or 2, such as 3 or 0, sets the
        // alarm sound.
        String folderName = Environment.DIRECTORY_ALARMS;
        String flag = MediaStore.Audio.AudioColumns.IS_ALARM;
        int ringtoneType = RingtoneManager.TYPE_ALARM;
        if (type == 1) {
            folderName = Environment.DIRECTORY_RINGTONES;
            flag = MediaStore.Audio.AudioColumns.IS_RINGTONE;
            ringtoneType = RingtoneManager.TYPE_RINGTONE;
        } else if (type == 2) {
            folderName = Environment.DIRECTORY_NOTIFICATIONS;
            flag = MediaStore.Audio.AudioColumns.IS_NOTIFICATION;
            ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
        }

        File folder = Environment.getExternalStoragePublicDirectory(folderName);
        // The result of mkdirs is ignored. A folder that could not be made surfaces as a
        // FileNotFoundException from the output stream below.
        folder.mkdirs();
        // The song title is the file name, and an existing file with that name is overwritten.
        File file = new File(folder, songName + ".mp3");
        // Both streams are closed when the block ends, even if it throws, and before the file is
        // registered.
        try (InputStream in = context.getAssets().open("song/" + songPathName + ".mp3");
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end and never 0 for a nonempty buffer, so the loop copies the
            // whole asset in chunks of up to 8192 bytes.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }

        ContentValues values = new ContentValues();
        // DATA tells MediaStore where the copied file lives.
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, songName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        // Sets the column for the chosen type, so the row is listed as that kind of sound.
        values.put(flag, true);
        // The returned content URI ends in the new row's id, and that URI becomes the stored
        // default.
        Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // This writes a system setting, which needs the write-settings permission.
        RingtoneManager.setActualDefaultRingtoneUri(context, ringtoneType, uri);
    }
}
