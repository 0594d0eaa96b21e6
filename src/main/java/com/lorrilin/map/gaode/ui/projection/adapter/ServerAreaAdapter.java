/*
 * Binds navigation service-area and toll-station entries to list rows, one entry per row. Each row
 * layout holds both a service-area view and a toll-station view. convert hides the one that does
 * not match the entry's type, then fills the visible one with the entry's name, its remaining
 * distance and a unit. Distances of 1000 metres or more are shown in kilometres with one decimal
 * place, and shorter ones in whole metres.
 */
package com.lorrilin.map.gaode.ui.projection.adapter;

import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorrilin.map.gaode.AppResources;

import java.text.DecimalFormat;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 服务区和收费站列表adapter
 */

public class ServerAreaAdapter extends BaseQuickAdapter<AMapServiceAreaInfo,BaseViewHolder> {

    public ServerAreaAdapter(int layoutResId, @Nullable List<AMapServiceAreaInfo> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, AMapServiceAreaInfo areaInfo) {
        // 类型 0 为服务区，其余为收费站
        helper.setGone(AppResources.Id.view_server_area, areaInfo.getType() != 0);
        // Both visibility calls are needed because rows are recycled; a row that last showed a
        // toll station must have that view hidden again.
        helper.setGone(AppResources.Id.view_fee_station, areaInfo.getType() == 0);
        String mileStr ;
        int mile = areaInfo.getRemainDist();
        // The same 1000 threshold picks the unit below, so number and unit always agree, e.g. 1500
        // gives "1.5" 公里 and 999 gives "999" 米.
        if(mile >= 1000){
            // Because the value is at least 1.0 here, "#.0" never prints a bare leading dot; the
            // decimal separator follows the default locale.
            mileStr = new DecimalFormat("#.0").format((mile*1.0/1000.0));
        }else {
            mileStr =  String.valueOf(mile);
        }
        // Any non-zero type falls to default and is shown as a toll station.
        switch (areaInfo.getType()) {
            case 0:
                helper.setText(AppResources.Id.tv_server_area_name,areaInfo.getName())
                        .setText(AppResources.Id.tv_server_area_mile,mileStr)
                        .setText(AppResources.Id.tv_server_area_mile_unit, mile >= 1000 ? "公里" : "米");
                break;
            default:
                helper.setText(AppResources.Id.tv_fee_station_name,areaInfo.getName())
                        .setText(AppResources.Id.tv_fee_station_mile,mileStr)
                        .setText(AppResources.Id.tv_fee_station_unit, mile >= 1000 ? "公里" : "米");
                break;
        }
    }
}
