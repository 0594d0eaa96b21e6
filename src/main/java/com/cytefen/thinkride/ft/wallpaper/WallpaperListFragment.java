/*
 * Shows one two-column grid of wallpapers of a given type and pages it 15 items at a time through
 * WallpaperPresenter. onCreate reads the arguments and the selected device. initView builds the
 * grid, the click handling and the scroll trigger, then starts the first load. Each loadData sets
 * the loading flag and asks the presenter for a page. onDataLoaded clears the flag and either
 * replaces the list (page 1) or appends to it. Tapping an unpurchased item opens a purchase path.
 * A successful payment posts event 461, which makes every subscribed instance reload from page 1.
 */
package com.cytefen.thinkride.ft.wallpaper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelnorex.thinkride.base.BaseFragment;
import com.pelnorex.thinkride.util.AntiShakeUtil;
import com.pelnorex.thinkride.util.LogWrapper;
import com.pelnorex.thinkride.widget.GridSpaceItemDecoration;
import com.google.gson.Gson;
import com.lorrilin.data.entity.mall.DeviceTheme;
import com.lorrilin.data.entity.mall.GoodsInfo;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.theme.ui.adapter.WallpaperListAdapter;
import com.cytefen.thinkride.ft.wallpaper.mvp.WallpaperPresenter;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.cytefen.thinkride.sdk.SQSdk;
import com.cytefen.thinkride.sdk.data.SQWallpaperOrder;
import com.cytefen.thinkride.sdk.imp.theme.SQRequestPurchaseCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BannerHelper;
import unnamed.BleConnectionManager;
import unnamed.ConnectHelper;
import unnamed.DimenUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.GoodsInfoBuilder;
import unnamed.MessageEvent;
import unnamed.SqDevice;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import unnamed.WallpaperDownloadListener;
import unnamed.WallpaperItem;

public class WallpaperListFragment extends BaseFragment<WallpaperPresenter>
        implements WallpaperDownloadListener {

    /**
     * Stays "static" if the fragment is created without arguments.
     */
    public String type = "static";
    public String themeVersion;
    public DeviceTheme theme;
    public List<WallpaperItem> wallpapers = new ArrayList<>();
    public SqDevice userInfo;

    public WallpaperListAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Holds the last page number the presenter returned, not the one being requested.
     */
    public int page = 1;
    /**
     * Starts at -1, so the scroll check can never trigger a further page before the first reply
     * arrives.
     */
    public int totalCount = -1;
    /**
     * Guards against overlapping requests. Only onDataLoaded sets it back to false.
     */
    public AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * These argument keys are read back in onCreate.
     */
    public static WallpaperListFragment newInstance(String type, String themeVersion, DeviceTheme theme) {
        WallpaperListFragment fragment = new WallpaperListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("theme_version", themeVersion);
        bundle.putParcelable("theme_extra", theme);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void bindView(View view) {
        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public int getLayout() {
        return R.layout.sq_fragment_wallpaper_list;
    }

    @Override
    public void initView() {
        adapter = new WallpaperListAdapter(R.layout.sq_fragment_wallpaper_item, PreferencesManager.isFreeWallpaperMode());
        View emptyView = LayoutInflater.from(getActivity())
                .inflate(R.layout.sq_adapter_empty_view, null, false);
        adapter.setEmptyView(emptyView);

        // isLastItemVisible casts the layout manager to LinearLayoutManager, which
        // GridLayoutManager extends, so this cast holds.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(
                2, DimenUtil.dpToPx(getContext(), 10), DimenUtil.dpToPx(getContext(), 10)));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, final int position) {
                WallpaperItem item = WallpaperListFragment.this.adapter.getData().get(position);
                LogWrapper.e("WallpaperListFragment", "壁纸信息::" + item);

                // When the customise entry is enabled, every tap goes to the preview page,
                // whatever the item's purchase type.
                if (PreferencesManager.isSupportCustomizeWallpaperEntry()) {
                    SQSdk.getSQPagesOperator().toWallpaperPreviewPage(getActivity(), item.getCode());
                    return;
                }

                // Any type string other than the three cases here does nothing.
                switch (item.getType()) {
                    case "cannotBuy":
                        LogWrapper.e("WallpaperListFragment", "壁纸不能购买");
                        return;
                    case "notPurchased":
                        // 壁纸没购买，弹出支付框！
                        if (!AntiShakeUtil.clickable(view.getId())) {
                            return;
                        }

                        // With a device connected, an authentication object must already be
                        // registered with the SDK before the presenter is asked for the package.
                        if (BleConnectionManager.isConnected()) {
                            if (SQSdk.getSQWallpaperOperator().getSQWallpaperAuthentication() == null) {
                                BleConnectionManager.showTip("请先调用 SQSdk.getSQWallpaperOperator().getSQWallpaperAuthentication");
                                return;
                            }
                            mPresenter.loadWallpaperPackage(item.getCode(), getChipType(), getVersion(), getThemeVersionOrDefault());
                            return;
                        }

                        // If the price string is null or not numeric, the purchase goes ahead at
                        // 0.
                        float price = 0;
                        try {
                            price = Float.parseFloat(item.getPrice());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        GoodsInfo info = GoodsInfoBuilder.build(price, item.getOriginalPrice(),
                                item.getName(), item.getCode(), getVersion(),
                                getThemeVersionOrDefault(), getChipType());
                        // The goods info is sent as JSON together with the device's theme id.
                        BannerHelper.getInstance().startPurchase(getActivity(), 8, getThemeId(), new Gson().toJson(info));
                        break;
                    case "purchased":
                        // 壁纸已经购买，加载壁纸预览！
                        WallpaperPreviewActivity.launch(getActivity(), item.getCode(), WallpaperListFragment.this.themeVersion, WallpaperListFragment.this.theme);
                        break;
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull @NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isLastItemVisible(recyclerView)) {
                    // Example: after page 2 has loaded, 2 * 15 = 30. With totalCount 42, page 3 is
                    // requested. With totalCount 30, loading stops.
                    int answer = page * 15;
                    if (totalCount > answer) {
                        loadData(true);
                    }
                }

            }
        });
        // First load for this tab. It also resets page to 1.
        loadData(false);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean eventbusEnabled() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, themeVersion and theme stay null and type keeps its default.
        if (getArguments() != null) {
            type = getArguments().getString("type");
            themeVersion = getArguments().getString("theme_version");
            theme = getArguments().getParcelable("theme_extra");
        }
        // The device is captured once here. The getters below read this snapshot rather than
        // looking it up again.
        userInfo = ConnectHelper.getInstance().getSelectedDevice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getCode()) {
            // Both codes reload from page 1. This class posts 461 itself after a successful
            // payment.
            case 408:
            case 461:
                // 此时正确支付
                loadData(false);
                break;
        }
    }

    public final String getThemeVersionOrDefault() {
        // Null or empty gives "F".
        return TextUtils.isEmpty(themeVersion) ? "F" : themeVersion;
    }

    public final String getThemeId() {
        // Each device getter returns an empty string when no device was selected at creation.
        return userInfo == null ? "" : userInfo.getTucOrEmpty();
    }

    public final String getVersion() {
        return userInfo == null ? "" : userInfo.getVersion();
    }

    public final String getChipType() {
        if (userInfo == null) {
            return "";
        }
        // Looks up the chip type by the device's MAC on every call.
        return ConnectHelper.getDeviceFunction(userInfo.getMacOrEmpty()).getChipType();
    }

    @Override
    public WallpaperPresenter setPresenter() {
        return new WallpaperPresenter();
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void afterSetPresenter() {
    }

    public final void loadData(boolean isLoadMore) {
        // A "none" tab never loads. A call while a request is in flight is dropped, not queued.
        if (TextUtils.equals(type, "none") || loading.get()) {
            return;
        }
        if (!isLoadMore) {
            // A fresh load always starts from page 1.
            page = 1;
        }
        loading.set(true);
        // For more data it asks for the next page, e.g. page 2 requests 3. The page field itself
        // changes only when the reply arrives.
        mPresenter.loadWallpaperPage(getVersion(), type, getChipType(), themeVersion, isLoadMore ? page + 1 : page, 15, "comprehensive");
    }

    @Override
    public void onDataLoaded(int page, int totalCount, List<WallpaperItem> list, boolean supportCustom) {
        // wallpapers is set at construction, so this returns only if something has nulled it. In
        // that case loading also stays set.
        if (wallpapers == null) {
            return;
        }

        loading.set(false);

        this.page = page;
        this.totalCount = totalCount;
        // A page 1 reply replaces the list, which refreshes it after a purchase. Any other page
        // appends.
        if (page == 1) {
            wallpapers.clear();
        }
        wallpapers.addAll(list);
        // The adapter is handed the fragment's own list, so later clear and addAll calls change
        // what it shows.
        adapter.setList(wallpapers);
    }

    @Override
    public void onOrderCreated(String order, String errna) {
        // An empty order id counts as failure, and the error is forwarded to the registered
        // authentication, if any.
        if (TextUtils.isEmpty(order)) {
            LogWrapper.e("WallpaperListFragment", "订单创建失败::" + errna);
            if (SQSdk.getSQWallpaperOperator().getSQWallpaperAuthentication() != null) {
                SQSdk.getSQWallpaperOperator().getSQWallpaperAuthentication().onRequestPurchaseFail(errna);
            }
            return;
        }
        SQWallpaperOrder sqWallpaperOrder = new SQWallpaperOrder(order);
        // 第三方向App返回支付的结果！
        if (SQSdk.getSQWallpaperOperator().getSQWallpaperAuthentication() != null) {
            // Without a registered authentication, a valid order is silently not paid.
            SQSdk.getSQWallpaperOperator().getSQWallpaperAuthentication().onRequestPurchase(getActivity(), sqWallpaperOrder, new SQRequestPurchaseCallback() {
                @Override
                public void onPaymentSuccess(String orderId, String code) {
                    LogWrapper.e("WallpaperListFragment", "壁纸支付成功::" + orderId + " - " + code);
                    // 正确支付，发送全局通知刷新数据！
                    EventBus.getDefault().post(new MessageEvent(461));
                }

                @Override
                public void onPaymentFail(String content) {
                    LogWrapper.e("WallpaperListFragment", "壁纸支付失败::" + content);
                    showToast("壁纸支付失败::" + content);
                }
            });
        }
    }

    /**
     * Returns true only when the adapter's last item is visible, at least one child is laid out
     * and scrolling has stopped. Because it is checked from onScrollStateChanged, it fires once
     * the user settles at the bottom.
     */
    public final boolean isLastItemVisible(RecyclerView mRecyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView
                .getLayoutManager();
        int lastVisibleItemPosition = layoutManager
                .findLastVisibleItemPosition();
        int visibleItemCount = layoutManager.getChildCount();
        int currentItemCount = layoutManager.getItemCount();
        int scrollState = mRecyclerView.getScrollState();

        // On an empty list the child count is 0, so the result is false and no further page is
        // requested.
        if (visibleItemCount > 0
                && lastVisibleItemPosition == currentItemCount - 1
                && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            return true;
        }
        return false;
    }
}
