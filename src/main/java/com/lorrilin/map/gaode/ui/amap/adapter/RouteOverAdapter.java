/*
 * Adapter for route choices built from RouteOverLay items: each row shows a route's labels, total
 * time and total length, and is styled as selected or unselected by the overlay's isTrafficLine
 * flag. getItemCount caps the list at three rows.
 */
package com.lorrilin.map.gaode.ui.amap.adapter;

import androidx.annotation.LayoutRes;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.view.RouteOverLay;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.lorrilin.map.gaode.AppResources;

import java.util.List;
import java.util.Locale;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RouteOverAdapter extends BaseQuickAdapter<RouteOverLay, BaseViewHolder> {
    public RouteOverAdapter(@LayoutRes int layoutResId, @Nullable List<RouteOverLay> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, RouteOverLay item) {
        AMapNaviPath aMapNaviPath = item.getAMapNaviPath();
        //路线描述
        holder.setText(AppResources.Id.item_navi_path_labels, aMapNaviPath.getLabels());
        //路线耗时
        int allTime = aMapNaviPath.getAllTime();
        // Time is treated as seconds, and only values above 3600 use hours: 3725 gives 1小时2分,
        // while exactly 3600 gives 60分钟 and anything under 60 gives 0分钟.
        if (allTime > 3600) {
            holder.setText(AppResources.Id.item_navi_path_all_time, allTime / 3600 + "小时" + (allTime % 3600) / 60 + "分");
        } else {
            holder.setText(AppResources.Id.item_navi_path_all_time, allTime / 60 + "分钟");
        }
        //路线长度
        int allLength = aMapNaviPath.getAllLength();
        // Below 1000 metres the exact value is shown, e.g. 999米; from 1000 up it is kilometres
        // with one decimal, so 1540 shows 1.5公里, using the device locale's decimal sign.
        if (allLength < 1000) {
            holder.setText(AppResources.Id.item_navi_path_all_length, allLength + "米");
        } else {
            holder.setText(AppResources.Id.item_navi_path_all_length, String.format(Locale.getDefault(), "%.1f公里", allLength / (float) 1000));
        }
        //选中状态设置不同背景
        QMUIRoundLinearLayout llItem = holder.getView(AppResources.Id.ll_item);
        // isTrafficLine serves as the selection flag: a selected row gets one background and the
        // select colour on all three texts, others the other pair.
        if (item.isTrafficLine()) {
            holder.setTextColorRes(AppResources.Id.item_navi_path_labels, AppResources.ColorRes.route_select_text_color)
                    .setTextColorRes(AppResources.Id.item_navi_path_all_time, AppResources.ColorRes.route_select_text_color)
                    .setTextColorRes(AppResources.Id.item_navi_path_all_length, AppResources.ColorRes.route_select_text_color);
            llItem.setBackgroundResource(AppResources.AppDrawables.bg_white_board_3976ff_10dp);
        } else {
            llItem.setBackgroundResource(AppResources.AppDrawables.bg_f6f6f6_10dp);
            holder.setTextColorRes(AppResources.Id.item_navi_path_labels, AppResources.ColorRes.route_unselect_text_color)
                    .setTextColorRes(AppResources.Id.item_navi_path_all_time, AppResources.ColorRes.route_unselect_text_color)
                    .setTextColorRes(AppResources.Id.item_navi_path_all_length, AppResources.ColorRes.route_unselect_text_color);
        }
    }

    //仅显示3个路线
    @Override
    public int getItemCount() {
        // Items past the third stay in the data but are never bound or shown.
        return getData().size() > 3 ? 3 : getData().size();
    }
}
