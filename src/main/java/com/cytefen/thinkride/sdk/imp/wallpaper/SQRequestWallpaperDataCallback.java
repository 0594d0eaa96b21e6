package com.cytefen.thinkride.sdk.imp.wallpaper;

import com.cytefen.thinkride.sdk.code.SQErrorCode;
import com.cytefen.thinkride.sdk.data.SQWallpaper;

import java.util.List;

/**
 * Paged result for wallpaper queries; onError carries an SQErrorCode value instead of a list.
 */
public interface SQRequestWallpaperDataCallback {
    /**
     * 成功
     *
     * @param wallpapers 壁纸List
     * @param page       当前页码
     * @param totalPage  总页数
     */
    void onResponse(List<SQWallpaper> wallpapers, int page, int totalPage);

    /**
     * 错误
     */
    void onError(@SQErrorCode int streamConst);
}
