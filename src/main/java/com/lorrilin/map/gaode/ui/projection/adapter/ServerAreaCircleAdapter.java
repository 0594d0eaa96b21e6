/*
 * Subclass of ServerAreaAdapter whose convert repeats the parent's binding step for step, using
 * the same view ids. Type 0 shows the service-area view and any other type shows the toll-station
 * view. Distance is formatted with the same 1000-metre threshold, so the rows behave the same way.
 * The rounded-corner look comes only from the layout resource the caller passes to the
 * constructor.
 */
package com.lorrilin.map.gaode.ui.projection.adapter;

import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorrilin.map.gaode.AppResources;

import java.text.DecimalFormat;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 服务区和收费站列表圆角adapter
 */

public class ServerAreaCircleAdapter extends ServerAreaAdapter {

    public ServerAreaCircleAdapter(int layoutResId, @Nullable List<AMapServiceAreaInfo> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, AMapServiceAreaInfo areaInfo) {
        // 类型 0 为服务区，其余为收费站
        helper.setGone(AppResources.Id.view_server_area, areaInfo.getType() != 0);
        helper.setGone(AppResources.Id.view_fee_station, areaInfo.getType() == 0);
        String mileStr ;
        int mile = areaInfo.getRemainDist();
        // For example, 2000 metres becomes "2.0" with unit 公里, and 850 stays "850" with unit 米.
        if(mile >= 1000){
            mileStr = new DecimalFormat("#.0").format((mile*1.0/1000.0));
        }else {
            mileStr =  String.valueOf(mile);
        }
        // The row's item layout must contain every id used here, or the view lookups fail.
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
