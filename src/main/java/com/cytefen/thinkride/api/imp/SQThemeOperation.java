/*
 * Implements the SDK's theme operations on top of the app's API. Each fetch reads a device's
 * version, calls one list endpoint subscribed on RxSchedulers.io() and hands the rows to respond.
 * respond filters them by price and name, converts each DeviceTheme to an SQTheme and reports them
 * to the callback as page 1. Any request failure becomes CODE_NETWORK_ERROR through networkError.
 * The page methods open the app's screens, converting an SQTheme back with toDeviceTheme. The
 * install, authentication and redefine-dialog hooks are plain fields behind getters and setters.
 */
package com.cytefen.thinkride.api.imp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.cytefen.thinkride.ft.theme.consumer.MyThemeConsumer;
import com.cytefen.thinkride.ft.theme.consumer.SQMyThemeListConsumer;
import com.cytefen.thinkride.ft.theme.ui.MyThemeActivity;
import com.cytefen.thinkride.ft.theme.ui.ThemeDetailActivity;
import com.cytefen.thinkride.ft.wallpaper.WallpaperListActivity;
import com.cytefen.thinkride.sdk.code.SQErrorCode;
import com.cytefen.thinkride.sdk.data.SQDeviceModel;
import com.cytefen.thinkride.sdk.data.SQTheme;
import com.cytefen.thinkride.sdk.imp.theme.ISQThemeAuthentication;
import com.cytefen.thinkride.sdk.imp.theme.ISQThemeDetailRedefineDialog;
import com.cytefen.thinkride.sdk.imp.theme.ISQThemeInstall;
import com.cytefen.thinkride.sdk.imp.theme.ISQThemeOperation;
import com.cytefen.thinkride.sdk.imp.theme.SQRequestThemeDataCallback;
import com.lorrilin.data.entity.mall.DeviceTheme;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import unnamed.ApiClientHolder;
import unnamed.ConnectHelper;
import unnamed.DeviceInfo2;
import unnamed.ErrorHandler;
import unnamed.GlobalData;
import unnamed.RxSchedulers;
import unnamed.SqDevice;

/**
 * 主题相关操作，与 {@link SQWallpaperOperation} 同一写法
 */
public class SQThemeOperation implements ISQThemeOperation {

    /**
     * One request fetches this many themes; the callback reports page 1 with the server's count.
     */
    private static final int PAGE_SIZE = 100;

    public ISQThemeInstall install;
    public ISQThemeAuthentication authentication;
    public ISQThemeDetailRedefineDialog redefineDialog;

    /**
     * 获取该设备类型所对应的所有主题；价格类型与搜索词在返回的列表上筛选
     */
    @Override
    public Disposable getTheDeviceAllThemes(SQDeviceModel model, int sortIndex, int needPriceType, String searchStr, SQRequestThemeDataCallback callback) {
        // A null model is answered at once with CODE_DEVICE_NOT_FOUND and no request is made, so
        // the caller gets a null Disposable.
        if (model == null) {
            if (callback != null) callback.onError(SQErrorCode.CODE_DEVICE_NOT_FOUND);
            return null;
        }
        // A tuc not found among the known devices still sends the request, with an empty version
        // string.
        SqDevice device = ConnectHelper.getInstance().findInListByTucObj(model.getDeviceTuc());
        String innerVersion = device == null ? "" : device.getVersion();
        // Only sortIndex 1 asks for "hot"; every other value, such as 0 or 2, asks for "new".
        String searchType = sortIndex == 1 ? "hot" : "new";
        // Only the first page of PAGE_SIZE rows is requested, and later pages are never fetched.
        // The returned Disposable lets the caller cancel the request.
        return ApiClientHolder.getInstance().getApiService().listThemes(GlobalData.getToken3(), innerVersion, 1, PAGE_SIZE, searchType)
                .subscribeOn(RxSchedulers.io())
                .subscribe(new SQMyThemeListConsumer(pair -> respond(pair, model, needPriceType, searchStr, callback)),
                        networkError(callback));
    }

    /**
     * 获取所有已购买的主题: the themes of each of the user's devices, as My themes lists them
     */
    @Override
    public Disposable getAllPurchasedThemes(SQRequestThemeDataCallback callback) {
        // Uses the selected device's version, because this list spans all of the user's devices
        // rather than one model.
        SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
        String innerVersion = device == null ? "" : device.getVersion();
        return ApiClientHolder.getInstance().getApiService().getMyAllTheme(GlobalData.getToken3(), innerVersion)
                .subscribeOn(RxSchedulers.io())
                .subscribe(new MyThemeConsumer(devices -> {
                    List<DeviceTheme> themes = new ArrayList<>();
                    // A null device list is treated as empty, which reports no themes and a total
                    // of 0.
                    for (DeviceInfo2 item : devices == null ? new ArrayList<DeviceInfo2>() : devices) {
                        // Devices with a null theme list add nothing. A theme owned on two devices
                        // appears twice, because nothing removes duplicates.
                        if (item.getThemeList() != null) {
                            themes.addAll(item.getThemeList());
                        }
                    }
                    // The total is the merged list's size. A null model leaves deviceTuc and
                    // install unset. Price type 0 with no search term keeps every theme.
                    respond(new Pair<>(themes.size(), themes), null, 0, null, callback);
                }), networkError(callback));
    }

    /**
     * 获取已购买的主题数据；the token names the user, so userXid is not sent
     */
    @Override
    public Disposable getTheDevicePurchasedThemes(int userXid, int needPriceType, SQRequestThemeDataCallback callback) {
        SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
        String innerVersion = device == null ? "" : device.getVersion();
        // Both versions fall back to empty strings when no device is selected.
        String themeVersion = device == null ? "" : device.getThemeVersion();
        return ApiClientHolder.getInstance().getApiService().listMyThemeSettings(GlobalData.getToken3(), innerVersion, themeVersion, 1, PAGE_SIZE)
                .subscribeOn(RxSchedulers.io())
                .subscribe(new SQMyThemeListConsumer(pair -> respond(pair, null, needPriceType, null, callback)),
                        networkError(callback));
    }

    @Override
    public void toPageMyAllTheme(Context context, String deviceDefaultNickname) {
        // deviceDefaultNickname is not passed on; the screen opens with the context alone.
        MyThemeActivity.start(context);
    }

    @Override
    public void toPageThemeDetail(Context context, SQDeviceModel model, SQTheme theme) {
        // A null model opens the detail screen with an empty tuc.
        ThemeDetailActivity.launchWithTuc(context, model == null ? "" : model.getDeviceTuc(), toDeviceTheme(theme));
    }

    @Override
    public void toPageWallpaperList(Context context, SQDeviceModel model, SQTheme theme) {
        // theme is dereferenced here and again in toDeviceTheme, so it must not be null. model is
        // not used.
        WallpaperListActivity.start(context, theme.getThemeVersion(), toDeviceTheme(theme));
    }

    @Override
    public ISQThemeInstall getSQThemeInstall() {
        return install;
    }

    @Override
    public void setSQThemeInstall(ISQThemeInstall mSQThemeInstall) {
        this.install = mSQThemeInstall;
    }

    @Override
    public ISQThemeAuthentication getSQThemeAuthentication() {
        return authentication;
    }

    @Override
    public void setSQThemeAuthentication(ISQThemeAuthentication themeAuthentication) {
        this.authentication = themeAuthentication;
    }

    @Override
    public ISQThemeDetailRedefineDialog getSQThemeDetailRedefineDialog() {
        return redefineDialog;
    }

    @Override
    public void setISQThemeDetailRedefineDialog(ISQThemeDetailRedefineDialog themeDetailRedefineDialog) {
        this.redefineDialog = themeDetailRedefineDialog;
    }

    private ErrorHandler networkError(SQRequestThemeDataCallback callback) {
        // The message is dropped: every failure, whatever its cause, maps to CODE_NETWORK_ERROR.
        return new ErrorHandler() {
            @Override
            public void handleError(String msg) {
                if (callback != null) callback.onError(SQErrorCode.CODE_NETWORK_ERROR);
            }
        };
    }

    /**
     * needPriceType: 0 all, 1 free, 2 paid; searchStr keeps the themes whose name holds it.
     */
    private void respond(Pair<Integer, List<DeviceTheme>> pair, SQDeviceModel model, int needPriceType,
                         String searchStr, SQRequestThemeDataCallback callback) {
        // Without a callback the filtering and conversion are skipped entirely.
        if (callback == null) {
            return;
        }
        List<SQTheme> themes = new ArrayList<>();
        if (pair.second != null) {
            for (DeviceTheme item : pair.second) {
                // Zero and negative prices count as free. For example, needPriceType 1 skips a
                // theme priced 6, needPriceType 2 skips one priced 0, and any other value, such as
                // 0 or 3, keeps both.
                boolean free = item.getPriceValue() <= 0;
                if ((needPriceType == 1 && !free) || (needPriceType == 2 && free)) {
                    continue;
                }
                // The name match is a case-sensitive substring test. A null or empty searchStr
                // keeps every theme, while a theme with no name is dropped whenever a search term
                // is given.
                if (!TextUtils.isEmpty(searchStr) && (item.getThemeName() == null || !item.getThemeName().contains(searchStr))) {
                    continue;
                }
                themes.add(toSQTheme(item, model));
            }
        }
        // The total is the server's count when present, so it can exceed the filtered list. For
        // example, a server count of 40 with 3 free themes kept reports 3 themes and a total of
        // 40. A null count falls back to the list size.
        callback.onResponse(themes, 1, pair.first == null ? themes.size() : pair.first);
    }

    public final SQTheme toSQTheme(DeviceTheme item, SQDeviceModel model) {
        SQTheme theme = new SQTheme();
        theme.setId(item.getThemeId());
        theme.setName(item.getThemeName());
        // The numeric price is stored in its string form.
        theme.setPrice(String.valueOf(item.getPriceValue()));
        theme.setUrl(item.getCover());
        theme.setThemeVersion(item.getPackageVersion());
        theme.setDefaultTheme(item.isDefaultTheme());
        theme.setPurchased(item.isPurchased());
        // Without a model, deviceTuc and install stay at SQTheme's defaults.
        if (model != null) {
            theme.setDeviceTuc(model.getDeviceTuc());
            // A theme counts as installed when DeviceTheme.matchesTheme accepts the model's
            // current theme version.
            theme.setInstall(item.matchesTheme(model.getThemeVersion()));
        }
        return theme;
    }

    /**
     * Copies only the id, name, price, cover and default flag. Package version, purchase state and
     * install state are not carried over to the screens that receive it.
     */
    public final DeviceTheme toDeviceTheme(SQTheme theme) {
        DeviceTheme item = new DeviceTheme();
        item.setThemeId(theme.getId());
        item.setThemeName(theme.getName());
        item.setPrice(theme.getPrice());
        item.setCover(theme.getUrl());
        item.setDefaultTheme(theme.isDefaultTheme());
        return item;
    }
}
