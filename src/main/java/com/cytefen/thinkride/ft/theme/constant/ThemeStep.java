package com.cytefen.thinkride.ft.theme.constant;

/**
 * Progress stages of a theme download and transfer; the order follows the numbered comments.
 */
public enum ThemeStep {
    //1. 文件下载成功
    DOWNLOAD,
    //2. 文件下载失败
    DOWNLOAD_FAILED,
    //3. 文件解压完成
    UNZIP,
    //4. 个性数据传输完成
    TRANSFER_PROFILE,
    //5. 升级数据传输完成
    TRANSFER_THEME
}
