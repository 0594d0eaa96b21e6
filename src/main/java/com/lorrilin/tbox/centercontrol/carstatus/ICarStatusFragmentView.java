/*
 * Receives vehicle status output: the status list, update-time text that is already formatted, and
 * the total distance as a float.
 */
package com.lorrilin.tbox.centercontrol.carstatus;

import com.lorrilin.tbox.centercontrol.entity.VehicleStatus;

import java.util.List;

import unnamed.PageBaseView;

public interface ICarStatusFragmentView extends PageBaseView {

    void setDataList(List<VehicleStatus> vehicleStatusList);

    void setUpdateTime(String updateTime);

    void setAllDistance(float distance);
}
