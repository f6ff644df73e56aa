/*
 * Small working replacement of the context-menu library that SongAdapter imports, which no
 * registry here serves: only the members that the app calls.
 */
package com.yalantis.contextmenu.lib.interfaces;

import android.view.View;

public interface OnMenuItemClickListener {
    void onMenuItemClick(View clickedView, int position);
}
