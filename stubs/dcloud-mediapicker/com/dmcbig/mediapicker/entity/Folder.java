// Stand-in for DCloud's media picker (not served): Folder, with only the members the app calls.
package com.dmcbig.mediapicker.entity;

/**
 * Stand-in for the DCloud media picker's Folder (not served by any registry; see README): a media
 * folder handed to FolderListListener.
 */
public class Folder {
    public String name;

    public Folder(String name) {
        this.name = name;
    }
}
