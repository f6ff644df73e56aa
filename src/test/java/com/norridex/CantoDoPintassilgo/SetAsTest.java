/*
 * Checks the set-as flow from a row's menu icon. At the test's default SDK, a toast says the
 * feature is not supported. On SDK 28, confirming the dialog opens the write-settings screen when
 * that permission is missing, and otherwise requests the storage permissions with code 21. With
 * everything granted, each menu entry copies the song and sets the alarm, notification or ringtone
 * default.
 */
package com.norridex.CantoDoPintassilgo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norridex.CantoDoPintassilgo.Activities.MainActivity;
import com.norridex.CantoDoPintassilgo.Models.DataModel;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SetAsTest extends AppTest {

    private void tapSetAs() {
        // Row 1 is used throughout, and the frame lets the resulting dialog or menu appear.
        row(1).findViewById(R.id.imgSetAs).performClick();
        frame();
    }

    /** MODE_DEFAULT as installed, MODE_ALLOWED once the user allows it on the system screen. */
    private void writeSettings(int mode) {
        // Write-settings access is tracked through app ops, not the runtime permission list, so
        // its mode is set for this app's uid and package.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), mode);
    }

    /**
     * The confirmation is an AppCompat AlertDialog, and its positive button continues the flow.
     */
    private void pressOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frame();
    }

    @Test
    public void fromAndroid11OnlyExplains() {
        tapSetAs();
        assertEquals("Unfortunately, Android 11 and higher versions do not support this feature.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(sdk = 28)
    public void withoutWriteSettingsOpensItsSystemScreen() {
        writeSettings(AppOpsManager.MODE_DEFAULT);
        tapSetAs();
        pressOk();
        // The app leaves for the system screen with an activity intent that names this package, so
        // the screen opens for this app.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
    }

    @Test
    @Config(sdk = 28)
    public void withoutStorageAsksForThePermissions() {
        writeSettings(AppOpsManager.MODE_ALLOWED);
        tapSetAs();
        pressOk();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 21 identifies this request when the result comes back.
        assertEquals(21, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_SETTINGS}, request.requestedPermissions);
    }

    @Test
    @Config(sdk = 28)
    public void menuMakesTheSongTheDefaultAlarmNotificationAndRingtone() {
        writeSettings(AppOpsManager.MODE_ALLOWED);
        // With storage also granted, the tap opens the menu straight away, with no dialog to
        // confirm.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Menu entries 0, 1 and 2 are expected to be alarm, notification and ringtone, so folders
        // and types are matched by index.
        String[] folders = {Environment.DIRECTORY_ALARMS, Environment.DIRECTORY_NOTIFICATIONS, Environment.DIRECTORY_RINGTONES};
        int[] types = {RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_RINGTONE};
        for (int entry = 0; entry < 3; entry++) {
            tapSetAs();
            // The menu is found by its tag in the fragment manager that MainActivity keeps.
            DialogFragment menu = (DialogFragment) MainActivity.fragmentManager.findFragmentByTag(ContextMenuDialogFragment.TAG);
            ((ViewGroup) menu.getView()).getChildAt(entry).performClick();
            frame();

            // The file is named after the song title in that type's public folder, and a nonzero
            // length shows the copy was written.
            File file = new File(Environment.getExternalStoragePublicDirectory(folders[entry]), DataModel.songName.get(1) + ".mp3");
            assertTrue(file.length() > 0);
            Uri sound = RingtoneManager.getActualDefaultRingtoneUri(activity, types[entry]);
            // The default must be a MediaStore audio row: removing the trailing id leaves
            // EXTERNAL_CONTENT_URI.
            assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString(), sound.toString().replaceAll("/\\d+$", ""));
        }
    }
}
