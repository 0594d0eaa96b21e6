/*
 * Shared base for device-association lists. It stores the MAC it was built with, the id of the
 * associated device and an optional FlexScreenDevice, and gives subclasses helpers for the
 * online/offline badge and for loading row images. Its own convert binds nothing, so subclass
 * overrides fill the rows. An entry with id -1 stands for the not-associated option.
 */
package com.lorrilin.flexiblescreen.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnorex.thinkride.util.ImageLoader;
import com.lorrilin.flexiblescreen.entity.FlexScreenDevice;
import org.jetbrains.annotations.NotNull;

import unnamed.AppManager;
import unnamed.AppResources;
import unnamed.DeviceInfo;
import unnamed.R;
import unnamed.StringResUtil;

public class BaseAssociationAdapter extends BaseQuickAdapter<DeviceInfo, BaseViewHolder> {

    public String mac;
    public long associatedId = 0;
    public FlexScreenDevice device;


    public BaseAssociationAdapter(String mac, @LayoutRes int layoutResId) {
        super(layoutResId);
        this.mac = mac;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, DeviceInfo item) {

    }

    /**
     * Chooses the badge drawable and text from AppManager's connection check, then hides both for
     * ids of 0 or below, so the not-associated entry shows no status.
     */
    public void bindConnectionStatus(BaseViewHolder holder, DeviceInfo item) {
        if (AppManager.getInstance().checkDeviceConnected(item)) {
            holder.setImageDrawable(R.id.iv_status, getContext().getResources().getDrawable(AppResources.ThemeColorIds.shape_device_status));
            holder.setText(R.id.tv_status,
                    StringResUtil.getString(AppResources.StringResources.on_line));
        } else {
            holder.setImageDrawable(R.id.iv_status, getContext().getResources().getDrawable(AppResources.ThemeColorIds.shape_device_offline));
            holder.setText(R.id.tv_status,
                    StringResUtil.getString(AppResources.StringResources.off_line));
        }
        holder.setVisible(R.id.tv_status, item.getId() > 0);
        holder.setVisible(R.id.iv_status, item.getId() > 0);
    }

    /**
     * 判断是否不是当前被选中的关联设备
     *
     * @param deviceId 设备id
     */
    public boolean isNotSelected(int deviceId) {
        // An associatedId of -1 means no device is selected, so every id is reported as not
        // selected.
        if (associatedId == -1) {
            return true;
        }
        return associatedId != deviceId;
    }

    public long getAssociatedId() {
        return associatedId;
    }

    /**
     * 获取未关联选项
     */
    public DeviceInfo getUnassociatedItem() {
        // Returns the first entry whose id is -1, or null when the list is empty or has no such
        // entry.
        if (getData().size() == 0) {
            return null;
        }

        for (DeviceInfo model : getData()) {
            if (model.getId() == -1L) {
                return model;
            }
        }
        return null;
    }

    public FlexScreenDevice getDevice() {
        return device;
    }

    public void loadImage(Context context, BaseViewHolder holder, int resId, String url) {
        ImageView result = holder.getView(resId);
        // A missing view or an empty URL leaves the view's current image untouched.
        if (result == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.displayImage(context, url, result);
    }

    /**
     * Rebinds all rows so the check mark follows the new id.
     */
    public void setAssociatedId(long associatedId) {
        this.associatedId = associatedId;
        notifyDataSetChanged();
    }

    public void setDevice(FlexScreenDevice device) {
        this.device = device;
    }
}
