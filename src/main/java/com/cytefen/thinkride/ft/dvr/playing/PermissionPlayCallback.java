/*
 * Storage-permission callback that stores every player argument and, only when all requested
 * permissions are granted, opens DvrPlayingActivity through openPlayer with them unchanged.
 */
package com.cytefen.thinkride.ft.dvr.playing;

import android.app.Activity;

import java.util.List;

import unnamed.PermissionCallback2;

public class PermissionPlayCallback implements PermissionCallback2 {

    private final String videoPath;
    private final String videoName;
    private final boolean fromLocalPage;
    private final boolean locked;
    private final boolean cancelLock;

    private final Activity activity;

    public PermissionPlayCallback(Activity context, String videoPath, String videoName, boolean fromLocalPage, boolean locked, boolean cancelLock) {
        this.activity = context;
        this.videoPath = videoPath;
        this.videoName = videoName;
        this.fromLocalPage = fromLocalPage;
        this.locked = locked;
        this.cancelLock = cancelLock;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // A partial grant leaves the player closed, and this class gives the caller no other
        // notice.
        if (all) {
            DvrPlayingActivity.openPlayer(activity, videoPath, videoName, fromLocalPage, locked, cancelLock);
        }
    }
}
