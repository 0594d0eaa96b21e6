/*
 * Settings screen for an ADAS product identified by the MAC and source integer passed through
 * start(). initView builds the connection header, a four-row settings list, the association list
 * and a banner. It then asks the presenter to load data and queries the product record.
 * queryDevice and applyDevice (run again on every resume) store the EcologyDevice and the
 * associated device MAC, which later row clicks and unbinding read. EventBus subscribers refresh
 * the header and list rows on Bluetooth events and close the screen on certain message codes, and
 * choosing an association row goes through showAssociationDialog.
 */
package com.cytefen.thinkride.ft.adas.external.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.util.LocaleUtils;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.data.entity.EcologyDevice;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.adas.external.radar_end.RadarEndWarnActivity;
import com.cytefen.thinkride.ft.adas.external.radar_range.RadarRangeActivity;
import com.cytefen.thinkride.ft.bluetooth.ecology.EcologyConnectManager;
import com.cytefen.thinkride.ft.home.adapter.MultiViewTypesAdapter;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ResultCallback;
import unnamed.DeviceNameUtil;
import unnamed.ThemeBanner;
import unnamed.StatusInfo;
import unnamed.UnbindConfirmDialog;
import unnamed.MessageEvent;
import unnamed.BannerData;
import unnamed.BannerEntry;
import unnamed.BleConnectEvent;
import unnamed.DeviceMessageBuilder;
import unnamed.BannerRouter;
import unnamed.DialogUtils;
import unnamed.ConnectHelper;
import unnamed.DialogHelper2;
import unnamed.DimenUtil;
import unnamed.BleConnectEvent2;
import unnamed.SqDevice;
import unnamed.DialogBuilder;
import unnamed.AdasSettingPresenter;
import org.greenrobot.eventbus.EventBus;
import unnamed.GlobalData;
import unnamed.DebugLogger;
import unnamed.ToastUtil;
import org.greenrobot.eventbus.Subscribe;
import unnamed.AssociationLauncher;

public class AdasSettingActivity extends BaseProActivity<AdasSettingPresenter> {

    /**
     * MAC of the ADAS product itself, read from the "adas_mac" extra; it is the key for every
     * EcologyConnectManager call on this screen.
     */
    public String mac;
    /**
     * Read from the intent, then overwritten by applyDevice with the stored record's source; value
     * 1 selects the blind-spot wording in the not-connected messages.
     */
    public int source;
    /**
     * MAC of the device the product is associated with; null until applyDevice runs, and it may be
     * empty when there is no association.
     */
    public String deviceMac;
    public ImageView connectStatusIcon;
    public TextView connectStatusText;
    public RecyclerView recyclerView;
    public QMUIGroupListView groupListView;
    public Button unbindButton;
    public QMUICommonListItemView radarRangeItem;
    public QMUICommonListItemView rearEndWarningItem;
    public QMUICommonListItemView tireDisclaimerItem;
    public QMUICommonListItemView quickStartGuideItem;

    public BannerViewPager<ThemeBanner> bannerViewPager;
    public TextView adasTextView;
    /**
     * Backing list for the banner; updateBannerItems clears and refills it before each
     * refreshData.
     */
    public ArrayList<BannerData> items = new ArrayList<>();
    public View container;

    /**
     * Main-thread handler whose only delayed job is the 473 re-post; onDestroy clears it.
     */
    public Handler handler = new Handler();
    public AdasAssociationAdapter associationAdapter;
    /**
     * Latest record from queryByMac; while it is null, unbinding and the association dialog's
     * launch button do nothing.
     */
    public EcologyDevice device;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void associationResult(StatusInfo info) {
        if (info.isSuccess()) {
            EcologyConnectManager.queryByMac(mac, (d) -> {
                applyDevice(d);
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_adas_setting;
    }

    public final void unbindDevice() {
        // Nothing happens until queryDevice or applyDevice has stored a record.
        if (device == null) return;
        UnbindConfirmDialog.show(this, (val) -> {
            onRemoveConfirm(val);
        }, null);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContainerBackgroundColor(R.color.viewBackgroundColor);
        // Both extras are written by start(); a missing source defaults to 0.
        mac = getIntent().getStringExtra("adas_mac");
        source = getIntent().getIntExtra("adas_source", 0);

        DebugLogger.log("ADAS | " + mac + " - " + source);

        setTitle(R.string.device_setting);

        connectStatusIcon = findViewById(R.id.iv_connect_status);
        connectStatusText = findViewById(R.id.tv_connect);
        recyclerView = findViewById(R.id.rv_list);
        groupListView = findViewById(R.id.lv_set);
        unbindButton = findViewById(R.id.unbind_bt);
        bannerViewPager = findViewById(R.id.banner_view);
        adasTextView = findViewById(R.id.tv_ada_text);
        container = findViewById(R.id.cv_container);

        radarRangeItem = createListItem(getString(R.string.acquisition_radar_range));
        rearEndWarningItem = createListItem(getString(R.string.rear_end_warning_sensitivity));
        tireDisclaimerItem = createListItem(getString(R.string.tire_disclaimers));
        quickStartGuideItem = createListItem(getString(R.string.quick_start_guide));

        // Rows appear in the order added; the two radar rows first check the connection, the last
        // two open web pages.
        QMUIGroupListView.newSection(getContext())
            .addItemView(radarRangeItem, (v) -> {
                openRadarRange(v);
            })
            .addItemView(rearEndWarningItem, (v) -> {
                openRadarEndWarn(v);
            })
            .addItemView(tireDisclaimerItem, (v) -> {
                openTireDisclaimer(v);
            })
            .addItemView(quickStartGuideItem, (v) -> {
                openInstructions(v);
            })
            .setMiddleSeparatorInset(DimenUtil.dp2px(this, 16), 0)
            .setUseTitleViewForSectionSpace(false)
            .setShowSeparator(true)
            .addTo(groupListView);

        // The adapter is handed to the presenter before loadData so loaded devices land in it; the
        // empty view shows while the list has no devices.
        associationAdapter = new AdasAssociationAdapter(mac);
        mPresenter.attachAdapter(associationAdapter);
        recyclerView.setAdapter(associationAdapter);
        associationAdapter.setOnItemClickListener((adapter, v, p) -> {
            onAssociationItemClick(adapter, v, p);
        });
        associationAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.item_adas_empty, null));

        unbindButton.setOnClickListener(this::onClick);

        initBanner();
        mPresenter.loadData();

        // Shows the banner container only while the association list is empty, using the data
        // present right after loadData is called; updateBannerItems evaluates this again later.
        if (associationAdapter.getData().size() == 0) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }

        updateConnectionStatus();

        // 查询产品是否已经绑定到某个功能设备
        queryDevice();
    }

    @Override
    public AdasSettingPresenter setPresenter() {
        return new AdasSettingPresenter();
    }

    public final QMUICommonListItemView createListItem(String text) {
        // Uses groupListView, so this must run after findViewById has assigned it; each row gets a
        // chevron and the fixed preference height.
        QMUICommonListItemView item = groupListView.createItemView(text);
        item.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.preference_item_height)));
        return item;
    }

    public final void updateConnectionStatus() {
        // Icon selected state and label both come from this single check; it is called from
        // initView, applyDevice and Bluetooth events.
        boolean isConnected = EcologyConnectManager.isConnectedEcology(mac, source);
        connectStatusIcon.setSelected(isConnected);
        connectStatusText.setText(isConnected ? getString(R.string.connected) : getString(R.string.unconnected));
    }

    public void updateBannerItems(BannerEntry[] bannerItems) {
        // Banner data may arrive after the screen has closed; touching views then is skipped.
        if (isDestroyed() || isFinishing()) return;

        items.clear();
        // Banners show only when the association list is empty and there is at least one entry;
        // otherwise the container is hidden and the cleared list is not pushed to the pager.
        // Example: 2 associated devices and 3 entries hide the container.
        if (associationAdapter.getData() == null
            || associationAdapter.getData().size() > 0
            || bannerItems == null || bannerItems.length == 0) {
            container.setVisibility(View.GONE);
            return;
        }

        if (associationAdapter.getData().size() == 0) {
            container.setVisibility(View.VISIBLE);
        }

        // Each entry's id, url, imageUrl and title are copied into a BannerData in the same order.
        for (int index = 0; index < bannerItems.length; index++) {
            String id = bannerItems[index].getId();
            String url = bannerItems[index].getUrl();
            String imageUrl = bannerItems[index].getImageUrl();
            String title = bannerItems[index].getTitle();
            BannerData data = new BannerData(id, url, imageUrl, title);
            items.add(data);
        }
        bannerViewPager.refreshData(items);
    }

    public final void initBanner() {
        // The page-selected callback copies the selected banner's text into adasTextView, and page
        // clicks are routed through onBannerClick.
        bannerViewPager.setScrollDuration(600)
                .setOffScreenPageLimit(2)
                .setLifecycleRegistry(getLifecycle())
                .setPageMargin(8)
                .setRevealWidth(4)
                .setIndicatorSlideMode(3)
                .setInterval(3000)
                .setIndicatorSliderGap(4)
                .setIndicatorSliderRadius(getResources().getDimensionPixelSize(R.dimen.indicator_radius))
                .setAutoPlay(false)
                .setIndicatorSliderColor(ContextCompat.getColor(getContext(), R.color.indicator_normal_color),
                        ContextCompat.getColor(getContext(), R.color.indicator_checked_color))
                .setAdapter(new MultiViewTypesAdapter())
                .registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        // getData() holds the items from the last refreshData, so position indexes
                        // the list currently shown.
                        ThemeBanner bannerBean = bannerViewPager.getData().get(position);

                        adasTextView.setText(bannerBean.getText());
                    }
                })
                .setOnPageClickListener((v, p) -> {
                    onBannerClick(v, p);
                })
                .create();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectResult(BleConnectEvent2 messageEvent) {
        // The header refreshes when the event is for this product or carries state 0, whatever its
        // MAC; the list is redrawn for every event.
        if (TextUtils.equals(messageEvent.getMac(), mac) || messageEvent.getState() == 0) {
            updateConnectionStatus();
        }
        associationAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Code 426 closes the screen; 471 or 472 schedule a 473 event five seconds later, and
        // onDestroy cancels it if the screen closes first.
        switch (messageEvent.getCode()) {
            case 426: {
                finish();
                break;
            }
            case 471:
            case 472: {
                // post event 473 after a five-second delay
                handler.postDelayed(() -> {
                    EventBus.getDefault().post(new MessageEvent(473));
                }, 5000);
                break;
            }
        }
    }

    public final void showDeviceNotConnected() {
        // For any source other than 1 only a toast is shown; for source 1 the dialog names the
        // associated device by its display name, or uses a generic device string when deviceMac is
        // not in the connection list.
        if (source != 1) {
            ToastUtil.show(this, getString(R.string.bike_not_connected));
        } else {
            SqDevice ct = ConnectHelper.getInstance().findInListByMac(deviceMac);

            if (ct == null) {
                DialogHelper2.showBlindSpotTip(this, getString(R.string.device));
            } else {
                DialogHelper2.showBlindSpotTip(this, DeviceNameUtil.getDisplayName(ct));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectResult(BleConnectEvent messageEvent) {
        // An event with no MAC redraws the whole list; otherwise only the first row whose MAC
        // matches is redrawn, and if no row matches nothing is redrawn.
        if (TextUtils.isEmpty(messageEvent.getMac())) {
            associationAdapter.notifyDataSetChanged();
        } else {
            for (int i = 0, N = associationAdapter.getData().size(); i < N; i++) {
                final SqDevice device = associationAdapter.getData().get(i);
                if (TextUtils.equals(device.getMacOrEmpty(), messageEvent.getMac())) {
                    associationAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops the pending delayed post so no 473 event fires after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public static void start(Context context, String mac, int source) {
        Intent intent = new Intent(context, AdasSettingActivity.class);
        intent.putExtra("adas_mac", mac);
        intent.putExtra("adas_source", source);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces a record reload so source, deviceMac and the list reflect changes made in screens
        // opened from here.
        associationResult(new StatusInfo(true, null, 0));
    }

    public final void queryDevice() {
        // When the record shows no association (correlation id -1) and scanned devices exist, this
        // picks the scanned device with the largest id that has no ADAS MAC yet and supports ADAS
        // association.
        EcologyConnectManager.queryByMac(mac, new ResultCallback<EcologyDevice>() {
            @Override
            public void result(EcologyDevice o) {
                device = o;
                if (device == null) return;

                if (o.getCorrelationId() == -1) {
                    // 当前产品没有绑定功能设备
                    final List<SqDevice> devices = ConnectHelper.getInstance().getScanDevices();
                    if (devices != null && devices.size() != 0) {
                        // Holds the best id so far; starting at 0 means only ids above 0 can be
                        // picked. Example: scanned ids 3 and 8, both eligible, leave 8 and the
                        // dialog offers it; none eligible leaves 0, and an empty association is
                        // stored directly.
                        long lastAddress = 0;

                        for (SqDevice it : ConnectHelper.getInstance().getScanDevices()) {
                            if (it.getIdBoxed() <= lastAddress) continue;
                            if (!TextUtils.isEmpty(it.getAdasMac())) continue;
                            if (!isAdasAssociated(it)) continue;

                            lastAddress = it.getIdBoxed();
                        }

                        if (lastAddress == 0) {
                            // Records that the product has no associated device, then reloads the
                            // list rows.
                            EcologyConnectManager.addAssociations(mac, null, 0, 0L, null, null, () -> {
                                refreshAdapter();
                            });
                        } else {
                            showAssociationDialog(lastAddress);
                        }
                    }
                }
            }

            private void refreshAdapter() {
                associationAdapter.loadDevices();
            }
        });
    }

    public final void showAssociationDialog(long id) {
        // The dialog mode comes from the target id and the adapter's current selection, with -1
        // treated as no selection. Example: id 0 with selection 5 gives disassociate; id 7 with
        // selection 5 gives change; id 7 with selection 0 or -1 gives neither, so the plain
        // associate wording is used.
        final boolean disassociate = id == 0 && associationAdapter.getSelectedId() != -1;
        final boolean change = associationAdapter.getSelectedId() != 0 && id != 0 && associationAdapter.getSelectedId() != -1;
        String positiveButton = getString(disassociate || change ? R.string.cancel : R.string.temporarily_not_associated);
        String neutralButton = disassociate ? getString(R.string.disassociate_device) : getString(change ? R.string.change_associated_devices : R.string.associated_devices);

        DialogBuilder.create(AdasSettingActivity.this)
                .setTitle(change ? getString(R.string.change_associated_devices) : getString(disassociate ? R.string.disassociate_device : R.string.prepare_associated_devices))
                .setMessage(change ? getString(R.string.after_changing_the_associated_device) : getString(disassociate ? R.string.disassociate_device_tip : R.string.prepare_associated_devices_tip))
                .setLeftButton(positiveButton, v -> {
                    onAssociateDialogClick(positiveButton, disassociate, change, v);
                })
                .setRightButton(neutralButton, v -> {
                    onChangeDialogClick(neutralButton, change, id, v);
                })
                .build()
                .show();
    }

    private void onAssociateDialogClick(String buttonText, boolean disassociate, boolean change, View v) {
        DebugLogger.log("点击:" + buttonText + " - " + (disassociate || change));
        // Only in plain associate mode does the left button write an empty association and reload
        // the list; in the other modes it just closes the dialog.
        if (!(disassociate || change)) {
            EcologyConnectManager.addAssociations(mac,null, 0, 0L, null, null, () -> {
                refreshAssociationAdapter();
            });
        }
    }

    private void refreshAssociationAdapter() {
        associationAdapter.loadDevices();
    }

    private void onChangeDialogClick(String buttonText, boolean change, long id, View v) {
        DebugLogger.log("点击:" + buttonText + " - " + (device == null));
        // Without a stored record there is no correlation id to pass, so the button does nothing.
        if (device == null) return;

        // Change mode passes type 5; otherwise the type comes from resolveAssociationType, and the
        // record's correlation id, source and target id go to the launched screen.
        AssociationLauncher.start(this, mac, device.getCorrelationId(), change ? 5 : resolveAssociationType(id), source, id);
    }

    /**
     * Returns 2 when id belongs to the currently selected device in the connection list and 1 for
     * another listed device; when id is not listed, it returns 3 for source 0 and 4 for any other
     * source. Example: id 0, no listed device with id 0, source 1 gives 4.
     */
    public final int resolveAssociationType(long id) {
        final List<SqDevice> devices = ConnectHelper.getInstance().getDeviceList();
        for (SqDevice it : devices) {
            if (it.getIdBoxed() != id) continue;

            // The main device is the unit currently selected in the app.
            return it.equals(ConnectHelper.getInstance().getSelectedDevice()) ? 2 : 1;
        }
        return source == 0 ? 3 : 4;
    }


    private void applyDevice(EcologyDevice device) {
        // Stored even when null, so unbinding and the dialogs see that the record is missing.
        this.device = device;
        if (device == null) return;

        // Source and deviceMac from the record replace the intent values used by connection checks
        // and row clicks.
        this.source = device.getSource();
        this.deviceMac = this.device.getCorrelationMac();

        updateConnectionStatus();
        associationAdapter.loadDevices();

        // With an associated device, asks it for the ADAS connection status over its link; without
        // one, asks the manager to restore the product's own connection.
        if (!TextUtils.isEmpty(deviceMac)) {
            ConnectHelper.sendMessageToDevice(deviceMac, DeviceMessageBuilder.adasConnectStatusRequest());
        } else {
            EcologyConnectManager.restoreConnectionNoAssociation(mac);
        }
    }


    private void onRemoveConfirm(Integer data) {
        // Loading stays visible until either the blocking dialog shows or removal completes.
        showLoading();

        // When the helper shows its cannot-remove dialog, removal stops here and that dialog's
        // action opens AdasRemoveActivity; otherwise the product is removed and the screen closes.
        boolean isShowCannotRemoveDialog = DialogHelper2.showCannotRemoveDialog(
                this,
                getString(R.string.cannot_remove_from_device_association),
                getString(R.string.please_switch_the_intelligent_blind),
                device.getCorrelationMac(),
                device.getSource(),
                () -> {
                    startRemoveActivity();
                });

        if (isShowCannotRemoveDialog) {
            hideLoading();
        } else {
            EcologyConnectManager.removeDevice(mac, () -> {
                finishAfterRemove();
            });
        }
    }

    public final boolean hasAssociatedDevices() {
        // False before initView creates the adapter; otherwise the adapter's view of whether the
        // correlation MAC is connected, which decides between the generic toast and the
        // source-specific message.
        if (associationAdapter == null) return false;
        return associationAdapter.isCorrelationMacConnected();
    }

    private void startRemoveActivity() {
        AdasRemoveActivity.start(this,
                device.getCorrelationMac(),
                device.getMac(),
                true);
    }

    private void finishAfterRemove() {
        hideLoading();
        // Posts event 435 with value 1000 before finishing.
        EventBus.getDefault().post(new MessageEvent(435, 1000));
        finish();
    }

    public final boolean isAdasAssociated(SqDevice device) {
        if (device == null) return false;

        // Reads the ADAS association capability from the function flags stored under the device's
        // key; a null device gives false.
        return DeviceFunctionManager.get(device.getKey()).getAdasAssociated();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.unbind_bt:
                unbindDevice();
                break;
        }
    }

    private void openRadarRange(View v) {
        // Both radar rows need the product connected; if the associated device is reported
        // connected the generic not-connected toast is used, else showDeviceNotConnected picks the
        // message by source.
        if (!EcologyConnectManager.isConnectedEcology(mac, source)) {
            if (hasAssociatedDevices()) {
                ToastUtil.show(this, getString(R.string.bike_not_connected));
            } else {
                showDeviceNotConnected();
            }
            return;
        }

        Intent intent = new Intent(AdasSettingActivity.this, RadarRangeActivity.class);
        intent.putExtra("adas_mac", mac);
        intent.putExtra("adas_source", source);
        // Passes deviceMac from the last applied record, which is null if no record has been
        // applied.
        intent.putExtra("mac", deviceMac);
        startActivity(intent);
    }

    private void openRadarEndWarn(View v) {
        if (!EcologyConnectManager.isConnectedEcology(mac, source)) {
            if (hasAssociatedDevices()) {
                ToastUtil.show(this, getString(R.string.bike_not_connected));
            } else {
                showDeviceNotConnected();
            }
            return;
        }

        Intent intent = new Intent(AdasSettingActivity.this, RadarEndWarnActivity.class);
        intent.putExtra("adas_mac", mac);
        intent.putExtra("adas_source", source);
        // Prefers the current record's correlation MAC, falling back to deviceMac when no record
        // is loaded.
        intent.putExtra("mac", device == null ? deviceMac : device.getCorrelationMac());
        startActivity(intent);
    }

    private void openTireDisclaimer(View v) {
        String url = GlobalData.getAdasPolicyUrl(this);
        GlobalData.openProtocol(getContext(), -1, url, false, null);
    }

    private void openInstructions(View v) {
        String url;
        // English locales get the global instructions page; every other locale gets the regional
        // page.
        if (LocaleUtils.isEnglishLocale(this)) {
            url = "http://ma.global.support.vendor.example/instructions/adas.html";
        } else {
            url = "http://www.vendor.example/instructions/adas.html";
        }

        GlobalData.openProtocol(getContext(), -1, url, false, null);
    }

    private void onAssociationItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Checks run in order: unsupported row, disconnected product, already-selected row, row
        // owned elsewhere; only a row passing them opens the dialog.
        if (!associationAdapter.isItemSelectable(position)) {
            DialogUtils.showTipWithTitle(this, getString(R.string.adas_associated_not_support_title), getString(R.string.adas_associated_not_support), getString(R.string.understood), null);
            return;
        }

        if (!EcologyConnectManager.isConnectedEcology(mac, source)) {
            if (hasAssociatedDevices()) {
                ToastUtil.show(this, getString(R.string.bike_not_connected));
            } else {
                if (source == 1) {
                    ToastUtil.show(this, getString(R.string.intelligent_blind_spot_monitoring_unconnected));
                } else {
                    ToastUtil.show(this, getString(R.string.bike_not_connected));
                }
            }
            return;
        }

        final SqDevice device = associationAdapter.getItem(position);
        // Math.toIntExact throws ArithmeticException for ids outside int range rather than
        // truncating them.
        int id = Math.toIntExact(device.getIdBoxed());
        if (associationAdapter.getSelectedId() == id) {
            return;
        }
        // A refused switch is blocked only for a non-zero id; id 0 still reaches the dialog, where
        // an existing selection makes it the disassociate case.
        if (!associationAdapter.canSwitchTo(id, device.getMacOrEmpty())) {
            if (id != 0) {
                ToastUtil.show(this, getString(R.string.bound_by_other_devices));
                return;
            }
        }

        showAssociationDialog(id);
    }

    private void onBannerClick(View view, int position) {
        // The banner's target and URL decide what BannerRouter opens.
        ThemeBanner bannerBean = bannerViewPager.getData().get(position);
        BannerRouter.open(getContext(), bannerBean.getTarget(), bannerBean.getUrl());
    }

}
