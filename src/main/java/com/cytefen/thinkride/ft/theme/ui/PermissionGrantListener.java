/*
 * Handles a storage permission request by opening the video player for the stored item and
 * theme-video flag, but only when all requested permissions were granted; otherwise it does
 * nothing.
 */
package com.cytefen.thinkride.ft.theme.ui;

import android.app.Activity;

import com.lorrilin.data.entity.PlayerItem;

import java.util.List;

import unnamed.PermissionCallback2;

public class PermissionGrantListener implements PermissionCallback2 {

  private final Activity activity;
  private final PlayerItem item;
  private final boolean themeVideo;

  public PermissionGrantListener(Activity activity, PlayerItem item, boolean themeVideo) {
    this.activity = activity;
    this.item = item;
    this.themeVideo = themeVideo;
  }

  @Override
  public void onGranted(List<String> permissions, boolean allGranted) {
      if (allGranted) PlayerActivity.startPlayer(activity, item, themeVideo);
  }
}
