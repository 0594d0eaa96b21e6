/*
 * Lists ecosystem devices for a FlexScreenDevice. Each row's check mark comes from asking that
 * device whether the row's MAC is associated, so every row is decided on its own rather than by
 * the single associatedId used in FlexScreenAssociationAdapter.
 */
package com.lorrilin.flexiblescreen.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnorex.thinkride.util.ImageLoader;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.flexiblescreen.entity.FlexScreenDevice;
import org.jetbrains.annotations.NotNull;

import unnamed.AppResources;
import unnamed.DeviceInfo;
import unnamed.R;
import unnamed.StringResUtil;

public class FlexScreenEcologyAdapter extends BaseAssociationAdapter {


    /**
     * fsd must not be null, because its MAC is read for the base constructor; it is also kept as
     * device for the check state.
     */
    public FlexScreenEcologyAdapter(FlexScreenDevice fsd) {
        super(fsd.getMac(), R.layout.flex_layout_screen_ecology);
        this.device = fsd;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, DeviceInfo item) {
        TextView tvName = holder.getView(R.id.tv_name);
        tvName.setText(item.getDisplayName(getContext()));
        ImageView icon = holder.getView(R.id.iv_icon);
        // Type-1 rows are the only ones that get an icon set here; no image URL is loaded for
        // other types.
        if (item.getType() == 1) {
            ImageLoader.displayImage(getContext(), R.drawable.flex_ic_adas, icon);
            if (TextUtils.isEmpty(item.getDisplayName(getContext()))) {
                tvName.setText(StringResUtil.getString(R.string.flex_screen_adas));
            }
        }
        bindConnectionStatus(holder, item);
        tvName.setTextColor(ContextCompat.getColor(getContext(), AppResources.ColorIds.textColor));

        // With no device, every row shows unchecked.
        boolean associated = false;
        if (device != null) {
            associated = device.isAssociated(item.getMac());
        }
        LogWrapper.e("FlexScreenEcologyAdapter", "设备::" + associated + " - " + item + " - " + device);
        if (associated) {
            holder.setImageResource(
                    R.id.iv_checked, AppResources.ThemeColorIds.dvr_select_sel);
        } else {
            holder.setImageResource(
                    R.id.iv_checked, AppResources.ThemeColorIds.dvr_select_def);
        }
    }
}
