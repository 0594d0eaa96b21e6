/*
 * Binds grid cells for a list of function entries, forces each cell to a square of a given pixel
 * size, and chooses a tag icon and a light or plain background. Entries of type 2 and 5 have
 * backgrounds that depend on live connection state. Their positions are recorded while binding, so
 * refreshLightItems can later rebind exactly those cells. setNewInstance clears that record when a
 * new list replaces the old one.
 */
package com.cytefen.thinkride.ft.home.exosphere;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnorex.thinkride.util.ImageLoader;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.bluetooth.ecology.EcologyConnectManager;
import com.cytefen.thinkride.http.bean.ExosphereInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import unnamed.ConnectHelper;

public class ExosphereAdapter extends BaseQuickAdapter<ExosphereInfo.FunBean, BaseViewHolder> {
    public HashSet<Integer> lightPositions = new HashSet<>();
    /**
     * Side length in pixels, applied to both the width and the height of every cell.
     */
    public int itemSize;

    public ExosphereAdapter(int itemSize) {
        super(R.layout.item_exosphere);
        this.itemSize = itemSize;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ExosphereInfo.FunBean item) {
        FrameLayout containerItem = helper.getView(R.id.container_item);
        // 修改尺寸
        containerItem.getLayoutParams().width = itemSize;
        containerItem.getLayoutParams().height = itemSize;

        helper.setText(R.id.tv_name_item, item.getName());
        ImageLoader.displayImage(getContext(), item.getImage(), helper.getView(R.id.iv_icon_item));
        ExosphereInfo.FunBean.PivotBean pivot = item.getPivot();
        // The tag is made visible first because a recycled view may carry a hidden tag from an
        // earlier bind.
        helper.setVisible(R.id.iv_tag, true);
        if (pivot != null && pivot.getIsSu() == 3) {// 待解锁状态
            helper.setImageResource(R.id.iv_tag, R.drawable.ic_not_yet_opened);
            containerItem.setBackgroundResource(R.drawable.bg_exosphere_list_item);
            // Returning here skips the new-tag and background choices below, and such items are
            // never recorded for refresh.
            return;
        }
        if (item.getIsNew() == 1) {// 最新的
            helper.setImageResource(R.id.iv_tag, R.drawable.ic_exosphere_tag_new);
        } else {
            helper.setVisible(R.id.iv_tag, false);
        }

        // With no pivot, this method does not set the background.
        if (pivot != null) {
            if (item.getType() == 2) {// 得先连接设备，有设备连接显示亮背景
                // getItemPosition gives the item's index in the data list, which is the same index
                // notifyItemChanged expects.
                lightPositions.add(this.getItemPosition(item));
                if (EcologyConnectManager.getListDeviceSize() > 0) {
                    containerItem.setBackgroundResource(R.drawable.bg_exosphere_list_item_light);
                } else {
                    containerItem.setBackgroundResource(R.drawable.bg_exosphere_list_item);
                }
            } else if (item.getType() == 5) {
                lightPositions.add(this.getItemPosition(item));
                if (ConnectHelper.getInstance().hasSelfTBox()) {
                    containerItem.setBackgroundResource(R.drawable.bg_exosphere_list_item_light);
                } else {
                    containerItem.setBackgroundResource(R.drawable.bg_exosphere_list_item);
                }
            } else {
                // For other types, isBuy 1 gives the light background.
                if (pivot.getIsBuy() == 1) {
                    containerItem.setBackgroundResource(R.drawable.bg_exosphere_list_item_light);
                } else {
                    containerItem.setBackgroundResource(R.drawable.bg_exosphere_list_item);
                }
            }
        }
    }

    @Override
    public void setNewInstance(@Nullable List<ExosphereInfo.FunBean> list) {
        // Cleared first so positions from the old list are not refreshed against the new one.
        lightPositions.clear();
        super.setNewInstance(list);
    }

    public void refreshLightItems() {
        if (lightPositions.size() == 0) {
            return;
        }
        try {
            Iterator<Integer> iterator = lightPositions.iterator();
            while (iterator.hasNext()) {
                notifyItemChanged(iterator.next());
            }
        } catch (Exception e) {
        }
    }
}
