/*
 * Declares theme operations in three groups. The three queries return an RxJava Disposable, which
 * callers can dispose to drop a pending request, and deliver their results through
 * SQRequestThemeDataCallback. The toPage methods take a Context to open theme screens. Three
 * getter and setter pairs hold pluggable install, authentication and detail-dialog handlers.
 */
package com.cytefen.thinkride.sdk.imp.theme;

import android.content.Context;

import com.cytefen.thinkride.sdk.data.SQDeviceModel;
import com.cytefen.thinkride.sdk.data.SQTheme;

import io.reactivex.disposables.Disposable;

public interface ISQThemeOperation {

    /**
     * 获取该设备类型所对应的所有主题
     * @param model
     * @param sortIndex 0->最新上架；1->最热销售
     * @param needPriceType 0->全部；1->免费；2->付费
     * */
    Disposable getTheDeviceAllThemes(SQDeviceModel model, int sortIndex, int needPriceType, String searchStr, SQRequestThemeDataCallback callback);

    /**
     * 获取所有已购买的主题
     * */
    Disposable getAllPurchasedThemes(SQRequestThemeDataCallback callback);

    /**
     * 获取已购买的主题数据
     * */
    Disposable getTheDevicePurchasedThemes(int userXid, int needPriceType, SQRequestThemeDataCallback callback);

    /**
     * 动作行为：去MyAllThemeActivity页面，显示所有主题包壁纸数据
     * */
    void toPageMyAllTheme(Context context, String deviceDefaultNickname);

    /**
     * 动作行为：去ThemeDetailActivity页面，显示该主题包详情
     *
     * @param model    指定设备类型
     * @param theme    主题信息
     * */
    void toPageThemeDetail(Context context, SQDeviceModel model, SQTheme theme);

    /**
     * 动作行为：去WallpaperListActivity页面，显示该主题包中的所有壁纸
     *
     * @param model    指定设备类型
     * @param theme    主题信息
     * */
    void toPageWallpaperList(Context context, SQDeviceModel model, SQTheme theme);

    /**
     * 自定义主题安装主题
     * */
    ISQThemeInstall getSQThemeInstall();

    void setSQThemeInstall(ISQThemeInstall mSQThemeInstall);

    ISQThemeAuthentication getSQThemeAuthentication();

    void setSQThemeAuthentication(ISQThemeAuthentication themeAuthentication);

    ISQThemeDetailRedefineDialog getSQThemeDetailRedefineDialog();

    void setISQThemeDetailRedefineDialog(ISQThemeDetailRedefineDialog themeDetailRedefineDialog);
}
