/*
 * Lists Bluetooth scan results, one row per device, showing its name and address. onDeviceScanned
 * removes duplicates through addressByName. A new name adds a row. A known name with a new address
 * replaces that row in place. An address already recorded is ignored. List changes are posted to
 * the UI thread only while the activity is still alive. clearDevices empties both the map and the
 * list together.
 */
package com.cytefen.thinkride.ft.link;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;
import android.text.TextUtils;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.util.BleUtil;

import java.util.HashMap;
import java.util.List;
import org.jetbrains.annotations.NotNull;

public class LinkListAdapter extends BaseQuickAdapter<ScanBean, BaseViewHolder> {

    public static final String TAG = "LinkListAdapter";

    /**
     * Maps a device name to the last address seen for it. A null name is a valid key.
     */
    public HashMap<String, String> addressByName = new HashMap<>();

    public Activity activity;

    public LinkListAdapter(Activity activity, @LayoutRes int layoutResId) {
        super(layoutResId);
        this.activity = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ScanBean item) {
        helper.setText(R.id.item_device, item.getDevice().getName());
        helper.setText(R.id.item_address, item.getDevice().getAddress());
    }

    /**
     * 安全地在 UI 线程上刷新指定位置的条目
     *
     * @param pos position
     */
    public final void refreshItemSafely(final int pos) {
        // If the activity is finishing or destroyed, the refresh is dropped without any notice.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.runOnUiThread(() -> refreshItem(pos));
        }
    }

    /**
     * 刷新指定位置的条目
     *
     * @param pos position
     */
    private void refreshItem(int pos) {
        notifyItemChanged(pos);
    }

    /**
     * Returns true only when a new row is queued. A null device, a repeated address, or an
     * in-place replacement all return false.
     */
    public boolean onDeviceScanned(BluetoothDevice device, byte[] scanRecord, List<ParcelUuid> parcelUuids) {
        if (null == device) {
            return false;
        }
        String address = device.getAddress();
        String name = device.getName();
        if (addressByName.containsKey(name)) {
            // The value search covers every name, so an address already seen under any name is
            // skipped.
            if (addressByName.containsValue(address)) {
                return false;
            }
            // Replaces the first row whose name matches, then records the new address under that
            // name.
            for (int i = 0; i < getData().size(); i++) {
                if (TextUtils.equals(getData().get(i).getDevice().getName(), name)) {
                    int type = BleUtil.getDeviceType(device, scanRecord, parcelUuids);
                    getData().set(i, new ScanBean(device, BleUtil.isPairInfo(scanRecord), type, BleUtil.getBleConnectMode(scanRecord, parcelUuids)));
                    refreshItemSafely(i);
                    addressByName.put(name, address);
                    return false;
                }
            }
        }

        // Reached for a new name, or for a known name that has no matching row in the list.
        addressByName.put(name, address);
        int type = BleUtil.getDeviceType(device, scanRecord, parcelUuids);
        // The map is updated immediately, but the row is added later on the UI thread. If the
        // activity is finishing, the name is recorded even though no row appears.
        addItemSafely(new ScanBean(device, BleUtil.isPairInfo(scanRecord), type, BleUtil.getBleConnectMode(scanRecord, parcelUuids)));
        return true;
    }

    /**
     * 安全地在 UI 线程上添加条目
     *
     * @param bean scan bean
     */
    public final void addItemSafely(final ScanBean bean) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.runOnUiThread(() -> addItem(bean));
        }
    }

    /**
     * 添加条目
     *
     * @param bean scan bean
     */
    private void addItem(ScanBean bean) {
        addData(bean);
    }

    /**
     * 清空列表并重置状态
     */
    public void clearDevices() {
        // Clearing the map as well lets the same devices be added again on the next scan.
        addressByName.clear();
        getData().clear();
        notifyDataSetChanged();
    }
}
