/*
 * Binds each OTA entry to a list row showing the target version, the file size in MB and the
 * release notes.
 */
package com.cytefen.thinkride.ft.ota.hc.info;

import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytefen.thinkride.R;

import java.util.List;

import unnamed.ActivationTypeDef;

public class OtaInfoAdapter extends BaseQuickAdapter<OtaInfo, BaseViewHolder> {

    /**
     * Device ecology type, not entry type; a value of 4 switches the version label by entry type.
     */
    @ActivationTypeDef
    public int type;

    public OtaInfoAdapter(int layoutResId, @ActivationTypeDef int type, @Nullable List<OtaInfo> data) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, OtaInfo item) {
        String text = "";
        // For ecology type 4 only entry types 1, 3 and 5 get a label; any other entry type leaves
        // the version line empty.
        if (type == 4) {
            if (item.getType() == 1) {
                //mcu
                text =getContext().getString(R.string.mcu_version)+"："+item.getEndVersion();
            } else if (item.getType() == 3) {
                //蓝牙
                text =getContext().getString(R.string.ble_version)+"："+item.getEndVersion();
            } else if (item.getType() == 5) {
                text =getContext().getString(R.string.rtk_end_version_format, item.getEndVersion());
            }
        } else {
            text =getContext().getString(R.string.rtk_end_version_format, item.getEndVersion());
        }
        helper.setText(R.id.tv_new_version, text);
        helper.setText(R.id.tv_file_size, getContext().getString(R.string.rtk_file_size_format, formatFileSize(item.getEndVersionFileSize())));
        if (TextUtils.isEmpty(item.getFileUrl())) {
            helper.setText(R.id.tv_version_info, item.getMessage());
        } else {
            // With a download URL the notes are rendered as HTML, so newlines become <br> first;
            // without one the plain message is shown.
            String message = item.getMessage().replaceAll("\\n", "<br>");
            helper.setText(R.id.tv_version_info, Html.fromHtml(getContext().getString(R.string.ota_update_message, message, item.getFileUrl())));
        }
    }

    /**
     * Converts bytes to megabytes with two decimals in the default locale, for example 5242880 /
     * 1024 / 1024 = 5.0, shown as 5.00.
     */
    public String formatFileSize(long size) {
        float sizeM = 1.0f * size / 1024f / 1024f;
        return String.format("%.2f", sizeM);
    }
}
