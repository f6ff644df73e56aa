/*
 * Small working replacement of the context-menu library that SongAdapter imports, which no
 * registry here serves: only the members that the app calls.
 */
package com.yalantis.contextmenu.lib;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

/** Shows one row per MenuObject, in the given order; a tap on row i hands i to the listener. */
public class ContextMenuDialogFragment extends DialogFragment {
    public static final String TAG = ContextMenuDialogFragment.class.getSimpleName();
    private MenuParams menuParams;
    private OnMenuItemClickListener itemClickListener;

    public static ContextMenuDialogFragment newInstance(MenuParams menuParams) {
        ContextMenuDialogFragment fragment = new ContextMenuDialogFragment();
        fragment.menuParams = menuParams;
        return fragment;
    }

    public void setItemClickListener(OnMenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(menuParams.closableOutside);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds a plain list that appears at once, unlike the library, which animates each item
        // into view in turn.
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < menuParams.menuObjects.size(); i++) {
            MenuObject menuObject = menuParams.menuObjects.get(i);
            TextView row = new TextView(getContext());
            row.setText(menuObject.title);
            row.setTextColor(Color.WHITE);
            row.setBackgroundColor(menuObject.bgColor);
            row.setCompoundDrawablesWithIntrinsicBounds(menuObject.resource, 0, 0, 0);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight(menuParams.actionBarSize);
            final int position = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onMenuItemClick(view, position);
                    dismiss();
                }
            });
            list.addView(row);
        }
        return list;
    }
}
