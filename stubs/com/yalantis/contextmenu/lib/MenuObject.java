/*
 * Small working replacement of the context-menu library that SongAdapter imports, which no
 * registry here serves: only the members that the app calls.
 */
package com.yalantis.contextmenu.lib;

public class MenuObject {
    final String title;
    int resource;
    int bgColor;

    public MenuObject(String title) {
        this.title = title;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /** Dividers are not drawn by this replacement. */
    public void setDividerColor(int dividerColor) {
    }
}
