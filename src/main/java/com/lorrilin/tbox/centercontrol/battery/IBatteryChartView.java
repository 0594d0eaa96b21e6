/*
 * Display contract for the battery chart screen: the selected month and the three charts, each
 * drawn from a BatteryChartBean.
 */
package com.lorrilin.tbox.centercontrol.battery;

import com.lorrilin.tbox.centercontrol.entity.BatteryChartBean;

/**
 * What the battery chart screen shows: the selected month and the three charts.
 */
public interface IBatteryChartView {

    /**
     * BatteryChartActivity passes this month as epoch milliseconds.
     */
    void setSelectMonth(long selectMonth);

    void setPowerBatteryVoltage(BatteryChartBean batteryChartBean);

    void setPowerBatteryTemperature(BatteryChartBean batteryChartBean);

    void setInsideBatteryVoltage(BatteryChartBean batteryChartBean);
}
