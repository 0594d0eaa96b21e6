package com.cytefen.thinkride.sdk.imp.wallpaper;

import com.cytefen.thinkride.sdk.data.SQDeviceModel;

import io.reactivex.disposables.Disposable;

/**
 * Wallpaper entry point: paged queries that return a Disposable the caller can use to cancel, plus
 * setters for the install listener, dialog overrides and billing hook.
 */
public interface ISQWallpaperOperation {
    /**
     * 获取所有壁纸
     *
     * @param device   当前连接设备
     * @param page     页
     * @param size     页量
     * @param category 壁纸类型
     * @param callback 数据回调
     */
    Disposable getTheDeviceAllWallpapers(SQDeviceModel device, int page, int size, String category, SQRequestWallpaperDataCallback callback);

    /**
     * 获取当前设备的所有壁纸
     *
     * @param device   当前连接的设备
     * @param page     页
     * @param size     单页量
     * @param callback 数据回调
     */
    Disposable getTheDeviceMyWallpapers(SQDeviceModel device, int page, int size, SQRequestWallpaperDataCallback callback);

    /**
     * 设置安装监听器
     */
    void setSQWallpaperInstall(ISQWallpaperInstall sqWallpaperInstall);

    /**
     * get 安装监听器
     *
     * @return ISQWallpaperInstall
     */
    ISQWallpaperInstall getSQWallpaperInstall();

    /**
     * 设置自定义弹窗，设备未连接
     */
    void setSQWallpaperRedefineDialog(ISQWallpaperRedefineDialog sqWallpaperTipDialog);

    /**
     * get 弹框样式
     *
     * @return ISQWallpaperRedefineDialog
     */
    ISQWallpaperRedefineDialog getSQWallpaperRedefineDialog();

    /**
     * 设置计费器
     */
    void setSQWallpaperAuthentication(ISQWallpaperAuthentication sqWallpaperAuthentication);

    /**
     * get 计费器
     *
     * @return ISQWallpaperAuthentication
     */
    ISQWallpaperAuthentication getSQWallpaperAuthentication();
}
