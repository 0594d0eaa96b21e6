/*
 * Lists the wallpapers the user has bought for the selected device, ten per page. initView loads
 * page one, and the view's load-more callback asks for the next page only while the last reported
 * total exceeds the loaded pages times ten. reload blocks overlapping requests with an atomic
 * flag. onPageLoaded clears that flag and stores the page number and total. Tapping an item opens
 * either the SDK preview page or WallpaperPreviewActivity.
 */
package com.cytefen.thinkride.ft.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.wallpaper.mvp.WallpaperPresenter;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.cytefen.thinkride.sdk.SQSdk;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ConnectHelper;
import unnamed.MyWallpaperView;
import unnamed.PageBaseView;
import unnamed.SqDevice;
import unnamed.StringResUtil;
import unnamed.WallpaperDownloadListener;
import unnamed.WallpaperItem;
import unnamed.WallpaperView;

/**
 * Description: SDK 版本"我的壁纸"页面
 */
public class MyWallpaperActivity extends BaseProActivity<WallpaperPresenter> implements WallpaperDownloadListener {

    public WallpaperView pageView;
    public int pageNum = 1;
    /**
     * Stays -1 until the first page arrives, so load-more never fires before then.
     */
    public int itemCount = -1;
    public AtomicBoolean loading = new AtomicBoolean(false);

    public static void startMyWallpaper(Context context) {
        context.startActivity(new Intent(context, MyWallpaperActivity.class));
    }

    @Override
    public WallpaperPresenter setPresenter() {
        return new WallpaperPresenter();
    }

    @Override
    public PageBaseView getPageBaseView() {
        if (pageView != null) {
            return pageView;
        }
        pageView = new MyWallpaperView(this, new MyWallpaperView.Callback() {

            @Override
            public void onLoadMore() {
                // With pageNum 2, a total of 25 gives 25 > 20 and loads page 3; a total of 20
                // stops there.
                int requestCount = pageNum * 10;
                if (itemCount > requestCount) {
                    reload(true);
                }
            }

            @Override
            public void onItemClick(WallpaperItem wallpaperItem) {
                // When the customize entry is supported, the SDK pages operator gets just the
                // code; otherwise the local preview also gets the wallpaper type.
                if (PreferencesManager.isSupportCustomizeWallpaperEntry()) {
                    SQSdk.getSQPagesOperator().toWallpaperPreviewPage(MyWallpaperActivity.this, wallpaperItem.getCode());
                } else {
                    WallpaperPreviewActivity.launch(MyWallpaperActivity.this, wallpaperItem.getCode(), getWallpaperType(), null);
                }
            }
        });
        return pageView;
    }

    @Override
    public boolean preserveRootLayoutProperties() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(StringResUtil.getString(R.string.sq_my_wallpaper));
        reload(false);
    }

    public final void reload(boolean loadMore) {
        // A request already in flight wins, and this call is dropped rather than queued.
        if (loading.get()) return;
        if (!loadMore) pageNum = 1;
        loading.set(true);
        showLoading("");
        // pageNum itself only moves when onPageLoaded stores the page the response reports.
        int loadPage = loadMore ? pageNum + 1 : pageNum;
        mPresenter.loadPurchasedPage(getThemeVersion(), getWallpaperType(), loadPage, 10);
    }

    @Override
    public void onPageLoaded(int currentPage, int totalCount, List<WallpaperItem> list) {
        loading.set(false);
        hideLoading();
        pageNum = currentPage;
        itemCount = totalCount;
        // The flag is true only for page 1, which tells the view a fresh list apart from an
        // appended page.
        pageView.setData(list, currentPage == 1);
    }

    /**
     * 获取 Theme Version
     */
    public final String getThemeVersion() {
        SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
        if (device == null) {
            return "";
        } else {
            // Uses the device version, while getThemeType reads the device's theme version.
            return device.getVersion();
        }
    }

    /**
     * 获取 Theme Type
     */
    public final String getThemeType() {
        SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
        if (device == null) {
            return "";
        } else {
            return device.getThemeVersion();
        }
    }

    /**
     * 获取壁纸类型，为空时取 "F"
     */
    public final String getWallpaperType() {
        String type = getThemeType();
        return TextUtils.isEmpty(type) ? "F" : type;
    }

}
