/*
 * Builds the HTTP requests behind the car status screen, each sent through the self TBox API
 * obtained from TBoxComponent. Every method reads the current token from BleConnectionManager when
 * the request is built, so a token that changes later is picked up by the next call. The results
 * are JsonObject requests that the presenter schedules, subscribes to and converts into typed
 * beans.
 */
package com.lorrilin.tbox.centercontrol.carstatus.mvp;

import com.google.gson.JsonObject;
import com.lorrilin.tbox.component.TBoxComponent;

import unnamed.BaseModel;
import unnamed.BleConnectionManager;
import unnamed.Request2;

public class CarStatusModel
    extends BaseModel
{
    public CarStatusModel()
    {
    }
    
    public Request2<JsonObject> requestGetCarStateProductColumns(String tboxName, int configure)
    {
        return TBoxComponent.getIHttp().getSelfTBoxApi()
            .requestGetCarStateProductColumns(BleConnectionManager.getInstance().getToken(), tboxName, configure);
    }

    /**
     * uptate_time is passed as given; the presenter supplies it in seconds.
     */
    public Request2<JsonObject> requestGetSelfInspectionInfo(String tboxName, long uptate_time)
    {
        return TBoxComponent.getIHttp().getSelfTBoxApi()
                .requestGetSelfInspectionInfo(BleConnectionManager.getInstance().getToken(), tboxName, uptate_time);
    }

    public Request2<JsonObject> requestSelfInspection(String tboxName, int type)
    {
        return TBoxComponent.getIHttp().getSelfTBoxApi().requestSelfInspection(BleConnectionManager.getInstance().getToken(), tboxName, type);
    }
    
    public Request2<JsonObject> requestVehicleStatus(String tboxName)
    {
        return TBoxComponent.getIHttp().getSelfTBoxApi().requestVehicleStatus(BleConnectionManager.getInstance().getToken(), tboxName);
    }
    
    /**
     * The wake-up is sent as a car info request with a fixed third argument of 1.
     */
    public Request2<JsonObject> requestWakeUp(String tboxName)
    {
        return TBoxComponent.getIHttp().getSelfTBoxApi().getTBoxCarInfo(BleConnectionManager.getInstance().getToken(), tboxName, 1);
    }
}
