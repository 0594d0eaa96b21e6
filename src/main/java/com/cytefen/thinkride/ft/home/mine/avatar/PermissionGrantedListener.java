/*
 * Storage permission callback for editAvatar's dialog; it opens the avatar image chooser only when
 * every requested permission was granted.
 */
package com.cytefen.thinkride.ft.home.mine.avatar;

import java.util.List;

import unnamed.PermissionCallback2;

public class PermissionGrantedListener implements PermissionCallback2 {
    private final BaseAvatarFragment fragment;

    public PermissionGrantedListener(BaseAvatarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted(List<String> list, boolean isAllGranted) {
        if (isAllGranted) {
            fragment.showImageSourceDialog();
        }
    }
}
