/*
 * Holds the fixed song catalogue as four static lists read together by one index; the playback
 * service picks a song's file and notification title from them by that index.
 */
package com.norridex.CantoDoPintassilgo.Models;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The song catalogue. The four lists are indexed by the same position: songPathName is the file
 * name under assets/song without ".mp3", songImagePathName the file name under assets/image.
 */
public class DataModel {

    /**
     * A new song must be appended to all four lists at the same position. A list that is one short
     * throws IndexOutOfBoundsException when that index is read.
     */
    public static ArrayList<String> songPathName = new ArrayList<>(Arrays.asList(
            "canto_1", "canto_2", "canto_3"));
    /**
     * These titles become the notification title in MusicPlayService and the file name when a song
     * is saved as a device sound.
     */
    public static ArrayList<String> songName = new ArrayList<>(Arrays.asList(
            "Canto do Pintassilgo 1", "Canto do Pintassilgo 2", "Canto do Pintassilgo 3"));
    public static ArrayList<String> songArtist = new ArrayList<>(Arrays.asList(
            "Pintassilgo", "Pintassilgo", "Pintassilgo"));
    public static ArrayList<String> songImagePathName = new ArrayList<>(Arrays.asList(
            "canto_1.png", "canto_2.png", "canto_3.png"));
}
