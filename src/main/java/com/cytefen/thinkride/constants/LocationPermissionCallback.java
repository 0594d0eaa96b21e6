/*
 * Receives the result of the direct location permission request that PageActionImpl starts from
 * its dialog. Both the granted and the denied outcomes are ignored. It keeps a reference to the
 * PageActionImpl that created it.
 */
package com.cytefen.thinkride.constants;

import java.util.List;

import unnamed.PermissionCallback2;

/**
 * 位置权限请求结果回调
 */
public class LocationPermissionCallback implements PermissionCallback2 {
    public final PageActionImpl owner;

    public LocationPermissionCallback(PageActionImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // Do nothing...
    }

    @Override
    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
        // Do nothing...
    }
}
