/*
 * Fetches paged wallpaper lists for a connected vehicle device and converts the server items into
 * SQWallpaper objects for the caller. It also holds three pluggable wallpaper handlers
 * (authentication, install and redefine dialog), which are set and read back unchanged. Both list
 * requests look the device up by its tuc, build request parameters from it, subscribe on the io
 * scheduler and report through the supplied callback. Error codes reach the callback in three
 * ways: 5 for a null model, 2 for a transport error, or the server's own status code when the
 * response is not a success.
 */
package com.cytefen.thinkride.api.imp;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.bean.BasePageBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.cytefen.thinkride.sdk.data.SQDeviceModel;
import com.cytefen.thinkride.sdk.data.SQWallpaper;
import com.cytefen.thinkride.sdk.imp.wallpaper.ISQWallpaperAuthentication;
import com.cytefen.thinkride.sdk.imp.wallpaper.ISQWallpaperInstall;
import com.cytefen.thinkride.sdk.imp.wallpaper.ISQWallpaperOperation;
import com.cytefen.thinkride.sdk.imp.wallpaper.ISQWallpaperRedefineDialog;
import com.cytefen.thinkride.sdk.imp.wallpaper.SQRequestWallpaperDataCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.ApiClientHolder;
import io.reactivex.disposables.Disposable;
import unnamed.ErrorHandler;
import unnamed.RxSchedulers;
import unnamed.ConnectHelper;
import unnamed.SqDevice;
import unnamed.GlobalData;
import unnamed.WallpaperItemBean;
import unnamed.RatioUtil;

/**
 * 壁纸相关操作
 */
public class SQWallpaperOperation implements ISQWallpaperOperation {

    /**
     * Public and also reachable through the setters; each getter returns whatever was stored last,
     * or null if nothing was stored.
     */
    public ISQWallpaperAuthentication authentication;
    public ISQWallpaperInstall install;
    public ISQWallpaperRedefineDialog redefineDialog;

    @Override
    public ISQWallpaperAuthentication getSQWallpaperAuthentication() {
        return authentication;
    }

    @Override
    public ISQWallpaperInstall getSQWallpaperInstall() {
        return install;
    }

    @Override
    public ISQWallpaperRedefineDialog getSQWallpaperRedefineDialog() {
        return redefineDialog;
    }

    /**
     * 获取当前车机的所有壁纸列表
     * @param sqDeviceModel 设备信息
     * @param pageIndex 页数
     * @param pageSize 分页大小
     * @param keyword 关键字
     * @param sqRequestWallpaperDataCallback 网络请求回调
     */
    @Override
    public Disposable getTheDeviceAllWallpapers(SQDeviceModel sqDeviceModel, int pageIndex, int pageSize, String keyword, SQRequestWallpaperDataCallback sqRequestWallpaperDataCallback) {
        // A null model fails fast with code 5 and returns no handle, so no request is made;
        // callers must accept a null Disposable.
        if (sqDeviceModel == null){
            if (sqRequestWallpaperDataCallback != null) sqRequestWallpaperDataCallback.onError(5);
            return null;
        }

        // When no known device matches the tuc, the versions and chip type fall back to empty
        // strings and the request is still sent.
        SqDevice device = ConnectHelper.getInstance().findInListByTucObj(sqDeviceModel.getDeviceTuc());
        String themeVersion = (device == null ? "" : device.getThemeVersion());
        String token = GlobalData.getToken3();
        String innerVersion =(device == null ? "" : device.getVersion());
        // The chip type comes from the device function looked up by MAC, not from the SqDevice
        // itself.
        String chipType = device == null ? "" : ConnectHelper.getDeviceFunction(device.getMacOrEmpty()).getChipType();
        // The request carries the token, the device versions, a fixed "all" argument, the chip
        // type, the paging values and the keyword. The returned Disposable is the caller's handle
        // for cancelling it.
        return ApiClientHolder.getInstance().getApiService().getAllWallpapers(token,innerVersion,"all",chipType,themeVersion,pageIndex, pageSize, keyword)
                .doOnSubscribe(disposable ->{})
                .subscribeOn(RxSchedulers.io())
                .subscribe(new ConvertConsumer<BaseBean<BasePageBean<WallpaperItemBean>>>() {
                    @Override
                    public void onResponse(BaseBean<BasePageBean<WallpaperItemBean>> result) {
                        if (result.isSuccess()){//返回成功
                            if (sqRequestWallpaperDataCallback != null){
                                if (result.getData() != null && result.getData().getList() != null){
                                    // The requested pageIndex is passed back with the server's
                                    // total count, so the caller can place this page within the
                                    // full list.
                                    sqRequestWallpaperDataCallback.onResponse(toWallpaperList(result.getData().getList()),pageIndex,result.getData().getCount());
                                }else {
                                    // A successful response with no data or no list is still
                                    // reported as a response, with a null list and count 0, not as
                                    // an error.
                                    sqRequestWallpaperDataCallback.onResponse(null,pageIndex,0);
                                }
                            }
                        }else if (sqRequestWallpaperDataCallback != null) {
                            // A non-success response passes on the server's status code rather
                            // than a fixed local code.
                            sqRequestWallpaperDataCallback.onError(result.getStatusCode());
                        }
                    }
                },new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        // Every transport or parse failure maps to code 2, and the message text is
                        // dropped.
                        if (sqRequestWallpaperDataCallback != null) sqRequestWallpaperDataCallback.onError(2);
                    }
                });
    }

    /**
     * 获取当前车机我的壁纸列表
     * @param sqDeviceModel 设备信息
     * @param pageIndex 页数
     * @param pageSize 分页大小
     * @param sqRequestWallpaperDataCallback 网络请求回调
     */
    @Override
    public Disposable getTheDeviceMyWallpapers(SQDeviceModel sqDeviceModel, int pageIndex, int pageSize, SQRequestWallpaperDataCallback sqRequestWallpaperDataCallback) {
        // Uses the same null-model rule as the all-wallpapers request, but this request sends no
        // keyword and no chip type.
        if (sqDeviceModel == null){
            if (sqRequestWallpaperDataCallback != null) sqRequestWallpaperDataCallback.onError(5);
            return null;
        }

        SqDevice device = ConnectHelper.getInstance().findInListByTucObj(sqDeviceModel.getDeviceTuc());
        String themeVersion = (device == null ? "" : device.getThemeVersion());
        String token = GlobalData.getToken3();
        String innerVersion =(device == null ? "" : device.getVersion());

        return ApiClientHolder.getInstance().getApiService().getMyWallpapers(token,innerVersion,themeVersion,pageIndex, pageSize)
                .doOnSubscribe(disposable ->{})
                .subscribeOn(RxSchedulers.io())
                .subscribe(new ConvertConsumer<BaseBean<BasePageBean<WallpaperItemBean>>>() {
                    @Override
                    public void onResponse(BaseBean<BasePageBean<WallpaperItemBean>> result) {
                        if (result.isSuccess()){//返回成功
                            if (sqRequestWallpaperDataCallback != null){
                                if (result.getData() != null && result.getData().getList() != null) {
                                    // The page and count handling matches the all-wallpapers
                                    // request: pageIndex is passed back and the count comes from
                                    // the server.
                                    sqRequestWallpaperDataCallback.onResponse(toWallpaperList(result.getData().getList()), pageIndex, result.getData().getCount());
                                }else {
                                    sqRequestWallpaperDataCallback.onResponse(null, pageIndex, 0);
                                }
                            }
                        }else if (sqRequestWallpaperDataCallback != null) {
                            sqRequestWallpaperDataCallback.onError(result.getStatusCode());
                        }
                    }
                },new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        if (sqRequestWallpaperDataCallback != null) sqRequestWallpaperDataCallback.onError(2);
                    }
                });
    }

    @Override
    public void setSQWallpaperAuthentication(ISQWallpaperAuthentication authentication) {
        this.authentication = authentication;
    }

    @Override
    public void setSQWallpaperInstall(ISQWallpaperInstall install) {
        this.install = install;
    }

    @Override
    public void setSQWallpaperRedefineDialog(ISQWallpaperRedefineDialog dialog) {
        this.redefineDialog = dialog;
    }

    /**
     * Never returns null. A null input gives an empty list, and the output keeps the input order
     * one-to-one.
     */
    public final List<SQWallpaper> toWallpaperList(List<WallpaperItemBean> items) {
        List<SQWallpaper> wallpapers = new ArrayList<>();
        if (items != null) {
            for (WallpaperItemBean item : items) {
                wallpapers.add(toWallpaper(item));
            }
        }
        return wallpapers;
    }

    /**
     * The item must not be null, because its getters are called directly.
     */
    public final SQWallpaper toWallpaper(WallpaperItemBean item) {
        SQWallpaper wallpaper = new SQWallpaper();
        wallpaper.setWallpaperCode(item.getWallpaperCode());
        wallpaper.setImage(item.getImage());
        wallpaper.setSampleImage(item.getSampleImage());
        wallpaper.setName(item.getName());
        wallpaper.setPrice(item.getPrice());
        wallpaper.setBuyStatus(item.getBuyStatus());
        // The ratio comes from RatioUtil for every wallpaper, not from the item itself.
        wallpaper.setDimensionRatio(RatioUtil.getDimensionRatio());
        // The purchased flag is true only for the exact string "purchased". A null buy status
        // gives false, because Objects.equals handles null.
        wallpaper.setPurchased(Objects.equals(item.getBuyStatus(), "purchased"));
        return wallpaper;
    }
}
