/*
 * Integer codes for OTA upgrade progress, from idle through download, transfer and file errors to
 * success.
 */
package com.lorrilin.tbox.ft.tbox.constant;

public @interface TBoxOtaStatus {

    //无升级任务，也不是升级成功
    int STATUS_OFF = 0;

    //下载中
    int STATUS_DOING = 1;

    //下载失败
    int STATUS_DOWNLOAD_FAIL = 202;

    //文件无效
    int STATUS_FILE_INVALID = 202;

    //传输失败
    int STATUS_TRANSFER_FAILED = 301;

    //进入远程传输文件指令失败
    int STATUS_TRANSFER_FILE_FAILED = 401;

    //传输文件缺失
    int STATUS_TRANSFER_FILE_MISSING = 501;

    //升级成功
    int STATUS_SUCCESS = 502;

}
