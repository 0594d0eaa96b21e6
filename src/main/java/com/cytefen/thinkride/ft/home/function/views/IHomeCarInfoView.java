/*
 * View callback that shows a vehicle alarm given its integer code.
 */
package com.cytefen.thinkride.ft.home.function.views;

public interface IHomeCarInfoView {

    void showVehicleAlarmNotReading(int alarmCode);

}
