/*
 * Hosts the app's single screen: it inflates activity_main, publishes the support fragment manager
 * in a static field for other classes, and adds MainFragment to the container only on a fresh
 * start.
 */
package com.norridex.CantoDoPintassilgo.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.norridex.CantoDoPintassilgo.Fragments.MainFragment;
import com.norridex.CantoDoPintassilgo.R;

public class MainActivity extends AppCompatActivity {

    /**
     * SongAdapter shows the set-as menu with this manager.
     */
    public static FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Each new activity instance overwrites the static field, so it always points at the
        // latest activity's manager.
        fragmentManager = getSupportFragmentManager();
        // On recreation the fragment manager restores MainFragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(R.id.container, new MainFragment()).commit();
        }
    }
}
