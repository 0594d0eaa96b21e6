/*
 * Lists devices in a picker that links an ADAS, identified by `curMac`, to one primary device.
 * Construction starts an ecology-record query whose callback rebuilds a MAC-to-correlation-id map.
 * For the record whose MAC equals `curMac`, it also stores the selected correlation id and
 * correlated MAC, then refreshes the list. `convert` uses the map and the selection to draw each
 * row: devices without ADAS support are disabled, the selected one is checked, and other
 * correlated devices whose MAC is not a directly connected ADAS are greyed. `canSwitchTo` applies
 * matching rules when a new primary device is chosen.
 */
package com.cytefen.thinkride.ft.adas.external.setting;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnorex.thinkride.util.ImageLoader;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.data.entity.EcologyDevice;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.bluetooth.ecology.EcologyConnectManager;

import java.util.HashMap;
import org.jetbrains.annotations.NotNull;

import unnamed.DeviceNameUtil;
import unnamed.ConnectHelper;
import unnamed.SqDevice;

public class AdasAssociationAdapter extends BaseQuickAdapter<SqDevice, BaseViewHolder> {

    /**
     * 0 means no record for `curMac` was found, or the query has not returned yet.
     */
    public long selectedId = 0L;
    /**
     * key: MAC, value: correlation id
     */
    public HashMap<String, Integer> listMap = new HashMap<>();
    /**
     * MAC of the device correlated with `curMac`. It stays empty when no record matches.
     */
    public String correlationMac = "";
    public String curMac;

    public AdasAssociationAdapter(String curMac) {
        super(R.layout.item_adas_association);
        this.curMac = curMac;
        loadDevices();
    }

    public void loadDevices() {
        // State is reset before filling so a removed record cannot leave a stale selection. With
        // duplicate MACs, the last record read wins in the map.
        EcologyConnectManager.queryAll(list -> {
            listMap.clear();
            selectedId = 0;
            correlationMac = "";
            for (EcologyDevice ecologyDevice : list) {
                LogWrapper.e("ttttt", "device====>>>" + ecologyDevice);
                listMap.put(ecologyDevice.getMac(), ecologyDevice.getCorrelationId());
                if (TextUtils.equals(ecologyDevice.getMac(), curMac)) {
                    selectedId = ecologyDevice.getCorrelationId();
                    correlationMac = ecologyDevice.getCorrelationMac();
                }
            }
            notifyDataSetChanged();
        });
    }

    /**
     * A null device counts as not supporting ADAS.
     */
    public final boolean isAdasAssociated(SqDevice device) {
        if (device == null) {
            return false;
        }
        return DeviceFunctionManager.get(device.getKey()).getAdasAssociated();
    }

    /**
     * False if the device is already the selected one. Otherwise true when the id is -1, when no
     * record points to it, or when its MAC is not a directly connected ADAS. Example: id 5,
     * selected 3, a record holds 5 and the MAC is directly connected, so the result is false.
     */
    public boolean canSwitchTo(int primaryDeviceId, String primaryMac) {
        if (selectedId == primaryDeviceId) {
            return false;
        }
        return primaryDeviceId == -1 || !listMap.containsValue(primaryDeviceId) || !EcologyConnectManager.isDirectlyConnectedAdasStatus(primaryMac);
    }

    public long getSelectedId() {
        return selectedId;
    }

    /**
     * Empty means nothing is correlated, so the result is false without asking the connection
     * helper.
     */
    public boolean isCorrelationMacConnected() {
        if (TextUtils.isEmpty(correlationMac)) {
            return false;
        }
        return ConnectHelper.getInstance().isActuallyConnected(correlationMac);
    }

    public boolean isItemSelectable(int position) {
        SqDevice device = getItem(position);
        return isAdasAssociated(device);
    }

    /**
     * The status icon and text are hidden for ids of 0 or less, such as the not-associated
     * placeholder row.
     */
    public final void bindStatus(BaseViewHolder helper, SqDevice device) {
        if (ConnectHelper.isDeviceConnected(device)) {
            helper.setImageDrawable(R.id.iv_status, getContext().getResources().getDrawable(R.drawable.shape_device_status));
            helper.setText(R.id.tv_status, getContext().getString(R.string.on_line));
        } else {
            helper.setImageDrawable(R.id.iv_status, getContext().getResources().getDrawable(R.drawable.shape_device_offline));
            helper.setText(R.id.tv_status, getContext().getString(R.string.off_line));
        }
        helper.setVisible(R.id.tv_status, device.getIdBoxed() > 0);
        helper.setVisible(R.id.iv_status, device.getIdBoxed() > 0);
    }

    @Override
    public void onBindViewHolder(@NotNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, SqDevice device) {
        final TextView nameText = helper.getView(R.id.tv_name);
        nameText.setText(DeviceNameUtil.getDisplayName(device));
        // Id 0 shows a fixed not-associated icon instead of a cover image.
        if (device.getIdBoxed() == 0) {
            ImageView iconView = helper.getView(R.id.iv_icon);
            ImageLoader.displayImage(getContext(), R.drawable.ic_base_not_associated, iconView);
        } else {
            loadIcon(getContext(), helper, R.id.iv_icon, device.getCover());
        }
        bindStatus(helper, device);
        // The id is converted to `int` because the map values are `Integer`, and a `Long` would
        // never equal them in `containsValue`. `toIntExact` throws `ArithmeticException` if the id
        // does not fit in an `int`.
        int primaryDeviceId = Math.toIntExact(device.getIdBoxed());
        // Rows are recycled, so the colour is reset before the greyed cases may change it.
        nameText.setTextColor(ContextCompat.getColor(getContext(), R.color.adas_text_color));
        if (!isAdasAssociated(device)) {
            nameText.setTextColor(ContextCompat.getColor(getContext(), R.color.sa_text_home_unit));
            helper.setImageResource(R.id.iv_checked, R.drawable.dvr_select_disable);
            return;
        }

        if (listMap.containsValue(primaryDeviceId)) {
            if (selectedId == device.getIdBoxed()) {
                helper.setImageResource(R.id.iv_checked, R.drawable.dvr_select_sel);
            } else {
                helper.setImageResource(R.id.iv_checked, R.drawable.dvr_select_def);
                // A correlated but unselected device is greyed when its MAC is not a directly
                // connected ADAS, which is the same test `canSwitchTo` uses.
                if (primaryDeviceId > 0 && !EcologyConnectManager.isDirectlyConnectedAdasStatus(device.getMacOrEmpty())) {
                    nameText.setTextColor(ContextCompat.getColor(getContext(), R.color.sa_text_home_unit));
                }
            }
        } else {
            helper.setImageResource(R.id.iv_checked, R.drawable.dvr_select_def);
        }
    }

    /**
     * When the view is missing or the URL is empty, the view keeps whatever image it already
     * showed.
     */
    public void loadIcon(Context context, BaseViewHolder holder, int id, String url) {
        ImageView imageView = holder.getView(id);
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.displayImage(context, url, imageView);
    }
}
