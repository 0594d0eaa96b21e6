/*
 * Listener called when a wallpaper download and install succeeds.
 */
package com.cytefen.thinkride.sdk.imp.wallpaper;

public interface ISQWallpaperInstall {
    /**
     * 监听：下载安装成功
     */
    void onInstallSuccess();
}
