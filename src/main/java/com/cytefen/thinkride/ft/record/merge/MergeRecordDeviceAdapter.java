/*
 * Renders each device choice of the record-merge filter as one text chip, showing the device's
 * display name and switching background and text color by the item's selected flag. The adapter
 * only draws state: the activity owns the list, flips the flags and calls notifyItemChanged to
 * redraw.
 */
package com.cytefen.thinkride.ft.record.merge;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytefen.thinkride.R;

import unnamed.DeviceFilterItem;
import unnamed.DeviceNameUtil;

public class MergeRecordDeviceAdapter extends BaseQuickAdapter<DeviceFilterItem, BaseViewHolder> {

    public MergeRecordDeviceAdapter() {
        super(R.layout.item_merge_record_filter_device);
    }

    @Override
    public DeviceFilterItem getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, DeviceFilterItem item) {
        TextView tvDeviceName = baseViewHolder.findView(R.id.tv_device_name);
        tvDeviceName.setText(DeviceNameUtil.getDisplayName(item.getDevice()));
        // Both branches set the background and the color, so a recycled holder never keeps the
        // previous item's look.
        if (item.isSelected()) {
            tvDeviceName.setBackgroundResource(R.drawable.bg_merge_record_filter_device_select);
            tvDeviceName.setTextColor(0xFF0C0C0C);
        } else {
            tvDeviceName.setBackgroundResource(R.drawable.bg_f6f6f6_8dp_stroke);
            tvDeviceName.setTextColor(0xFFB5B6BB);
        }
    }
}
