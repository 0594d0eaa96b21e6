/*
 * Defines the view callbacks for the car status screen, all as empty defaults, so an
 * implementation overrides only the results it displays.
 */
package com.lorrilin.tbox.centercontrol.carstatus.mvp;

import com.pelnorex.thinkride.base.IBaseView;
import com.lorrilin.tbox.centercontrol.entity.CarStatusItemEntity;
import com.lorrilin.tbox.centercontrol.entity.VehicleStatus;

import java.util.List;
import java.util.Map;

public class CarStatusContract
{
    public CarStatusContract()
    {
    }
    
    public interface View
        extends IBaseView
    {
        /**
         * updateTimeStamp is in milliseconds, converted by the presenter from the server's time in
         * seconds.
         */
        default void onGetCarState(List<VehicleStatus> vehicleStatusList, long updateTimeStamp)
        {
        }
        
        default void onGetProductColumns(List<CarStatusItemEntity> data, int cols)
        {
        }
        
        /**
         * status and updateTime come straight from the self-inspection entity, and the presenter
         * only calls this when alias is non-empty.
         */
        default void onGetSelfInspection(int status, Map<String, Integer> alias, long updateTime)
        {
        }
        
        default void onRequestSelfInspection(boolean isActionOk)
        {
        }
    }
}
