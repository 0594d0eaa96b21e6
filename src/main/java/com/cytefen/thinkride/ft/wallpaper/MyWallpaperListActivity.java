/*
 * Shows two wallpaper lists for the selected device on one page: the user's purchased wallpapers
 * and a sorted catalogue. Each list pages ten at a time with its own page number, total count and
 * in-flight flag. initView, and MessageEvent code 408, load the purchased list at once and the
 * sorted list 300 ms later through a handler that onDestroy clears. A sort change during a sorted
 * load is held in a pending flag, so the stale response is dropped and page one reloads with the
 * new sort. Item taps go to a preview, a debug package load or a purchase flow, depending on
 * settings and buy status.
 */
package com.cytefen.thinkride.ft.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.Gson;
import com.lorrilin.data.entity.mall.GoodsInfo;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.wallpaper.mvp.WallpaperPresenter;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.cytefen.thinkride.sdk.SQSdk;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BannerHelper;
import unnamed.BleConnectionManager;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ConnectHelper;
import unnamed.MessageEvent;
import unnamed.MyWallpaperListView;
import unnamed.PageBaseView;
import unnamed.SqDevice;
import unnamed.StringResUtil;
import unnamed.WallpaperDownloadListener;
import unnamed.WallpaperItem;
import unnamed.WallpaperListView;
import unnamed.WallpaperUtils;

/**
 * Description: SDK 版本"Pick new wallpaper"页面
 */
public class MyWallpaperListActivity extends BaseProActivity<WallpaperPresenter> implements WallpaperDownloadListener {

    public WallpaperListView pageView;
    /**
     * Purchased and sorted lists page separately, each with its own counters.
     */
    public int pageNum = 1, sortPageNum = 1;
    public int itemCount = -1, sortItemCount = -1;
    /**
     * One flag per list, so a purchased load does not block a sorted load.
     */
    public AtomicBoolean loading = new AtomicBoolean(false);
    public AtomicBoolean sortLoading = new AtomicBoolean(false);
    /**
     * Set when the sort changes while a sorted load is in flight; onDataLoaded consumes it.
     */
    private boolean sortReloadPending = false;
    /**
     * Sort key passed to every sorted page request and replaced by onSortChanged.
     */
    public String sortType = "comprehensive";
    /**
     * Created on the activity's thread, so the delayed sorted loads run there.
     */
    public android.os.Handler handler = new android.os.Handler();

    public static void startMyWallpaperList(Context context) {
        context.startActivity(new Intent(context, MyWallpaperListActivity.class));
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
        pageView = new MyWallpaperListView(this, new MyWallpaperListView.Callback() {

            @Override
            public void onLoadMorePurchased() {
                // Loads more only while the last reported total exceeds the loaded pages times
                // ten; while itemCount is still -1, nothing loads.
                int requestCount = pageNum * 10;
                if (itemCount > requestCount) {
                    loadPurchased(true);
                }
            }

            @Override
            public void onOpenMyWallpaper() {
                MyWallpaperActivity.startMyWallpaper(MyWallpaperListActivity.this);
            }

            @Override
            public void onLoadMoreSorted() {
                int requestCount = sortPageNum * 10;
                if (sortItemCount > requestCount) {
                    loadSorted(true);
                }
            }

            @Override
            public void onSortChanged(String sortType) {
                // The new sort is stored first, so a deferred reload also uses it.
                MyWallpaperListActivity.this.sortType = sortType;
                if (sortLoading.get()) {
                    sortReloadPending = true;
                    return;
                }
                loadSorted(false);
            }

            @Override
            public void onItemClick(WallpaperItem wallpaperItem) {
                if (PreferencesManager.isSupportCustomizeWallpaperEntry()) {
                    SQSdk.getSQPagesOperator().toWallpaperPreviewPage(MyWallpaperListActivity.this, wallpaperItem.getCode());
                    return;
                }

                // Free mode sends every item straight to the preview, whatever its buy status.
                if (PreferencesManager.isFreeWallpaperMode()) { //免费版本的壁纸
                    WallpaperPreviewActivity.launch(MyWallpaperListActivity.this, wallpaperItem.getCode(), getWallpaperType(), null);
                    return;
                }

                // Statuses other than the three listed do nothing.
                switch (wallpaperItem.getBuyStatus()) {
                    case "notPurchased":
                        // With the debug flag set, the package loads directly, but only after a
                        // wallpaper authentication has been set.
                        if (BleConnectionManager.isDebugFlag()) {
                            if (SQSdk.getSQWallpaperOperator().getSQWallpaperAuthentication() == null) {
                                BleConnectionManager.showDebugMessage("请先调用 SQSdk.getSQWallpaperOperator().getSQWallpaperAuthentication");
                                return;
                            }
                            mPresenter.loadWallpaperPackage(wallpaperItem.getCode(), getChipType(), getThemeVersion(), getWallpaperType());
                        } else {
                            // An unparseable or null price is logged and left at 0 for the goods
                            // info.
                            float price = 0;
                            try {
                                price = Float.parseFloat(wallpaperItem.getPrice());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            GoodsInfo goodsInfo = WallpaperUtils.buildGoodsInfo(price, wallpaperItem.getTitle(), wallpaperItem.getCover(), wallpaperItem.getCode(), getThemeVersion(), getWallpaperType(), getChipType());
                            // The goods info is sent as Gson JSON together with the device's
                            // category code.
                            BannerHelper.getInstance().openPurchase(MyWallpaperListActivity.this, 8, getCategoryCode(), new Gson().toJson(goodsInfo));
                        }
                        break;
                    case "purchased":
                        WallpaperPreviewActivity.launch(MyWallpaperListActivity.this, wallpaperItem.getCode(), getWallpaperType(), null);
                        break;
                    case "cannotBuy":
                        LogWrapper.e("MyWallpaperListActivity", "壁纸不能购买");
                        break;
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
        setTitle(StringResUtil.getString(R.string.sq_pick_new_wallpaper));
        loadPurchased(false);
        // The sorted load starts 300 ms after the purchased one, not with it.
        handler.postDelayed(this::refreshSorted, 300);
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending delayed sorted load, so none reaches the presenter
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void refreshSorted() {
        loadSorted(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getCode()) {
            case 408:
                loadPurchased(false);
                // Same refresh as initView: the purchased list now and the sorted list 300 ms
                // later.
                handler.postDelayed(this::refreshSortedDelayed, 300);
                break;
        }
    }

    private void refreshSortedDelayed() {
        loadSorted(false);
    }

    public final void loadPurchased(boolean more) {
        // In free mode the purchased list is never requested, and its counters keep their start
        // values.
        if (PreferencesManager.isFreeWallpaperMode()) {
            return;
        }
        if (loading.get()) return;
        if (!more) pageNum = 1;
        loading.set(true);
        // Page one for a fresh load, otherwise the page after the last stored one; for example,
        // pageNum 2 requests page 3.
        int loadPage = more ? pageNum + 1 : pageNum;
        mPresenter.loadPurchasedPage(getThemeVersion(), getWallpaperType(), loadPage, 10);
    }

    @Override
    public void onPageLoaded(int currentPage, int totalCount, List<WallpaperItem> list) {
        // No hideLoading here, because loadPurchased shows no loading indicator; the sorted load
        // owns it.
        loading.set(false);
        pageNum = currentPage;
        itemCount = totalCount;
        pageView.setData(list, currentPage == 1);
    }

    public final void loadSorted(boolean more) {
        if (sortLoading.get()) return;
        if (!more) sortPageNum = 1;
        sortLoading.set(true);
        showLoading("");
        int loadPage = more ? sortPageNum + 1 : sortPageNum;
        mPresenter.loadWallpaperPage(getThemeVersion(), "all", getChipType(), getWallpaperType(), loadPage, 10, sortType);
    }

    @Override
    public void onDataLoaded(int currentPage, int totalCount, List<WallpaperItem> list, boolean supportCustom) {
        sortLoading.set(false);
        hideLoading();
        // A pending sort change makes this result stale. It is discarded without touching
        // sortPageNum or sortItemCount, and page one reloads with the current sortType.
        if (sortReloadPending) {
            sortReloadPending = false;
            loadSorted(false);
            return;
        }
        // The counters follow the response, so a later load-more asks for currentPage + 1.
        sortPageNum = currentPage;
        sortItemCount = totalCount;
        pageView.setSortedData(list, currentPage == 1);
    }

    /**
     * 获取 Chip Type
     */
    public final String getChipType() {
        SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
        if (device == null) {
            return "";
        } else {
            // The chip type comes from the device function looked up by getMacOrEmpty.
            return ConnectHelper.getDeviceFunction(device.getMacOrEmpty()).getChipType();
        }
    }

    /**
     * 获取 Theme Version
     */
    public final String getThemeVersion() {
        SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
        if (device == null) {
            return "";
        } else {
            return device.getVersion();
        }
    }

    public final String getCategoryCode() {
        SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
        if (device == null) {
            return "";
        } else {
            // Category code passed to the purchase flow; it is an empty string when no device is
            // selected.
            return device.getTucOrEmpty();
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
