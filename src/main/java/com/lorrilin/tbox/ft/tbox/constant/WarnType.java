package com.lorrilin.tbox.ft.tbox.constant;

/**
 * The custom fault value 10000 sits far outside the 1 to 14 range of the other warning types.
 */
public @interface WarnType {

    // 故障报警（自定义）
    int WARNING_TYPE_FAULT_ALARM_ALL = 10000;

    //安全报警
    int WARNING_TYPE_SECURITY = 1;

    //车电低车电
    int WARNING_TYPE_BATTERY_LOW = 2;

    //车电无车电
    int WARNING_TYPE_BATTERY_NONE = 3;

    //反复报警/防拖车检测
    int WARNING_TYPE_ABNORMAL = 4;

    //静置电子围栏
    int WARNING_TYPE_FENCE = 5;

    //驻车异常电子围栏
    int WARNING_TYPE_FENCE_IN = 6;

    //超速报警
    int WARNING_TYPE_SPEED = 7;

    //碰撞
    int WARNING_TYPE_8 = 8;

    //倾倒
    int WARNING_TYPE_9 = 9;

    //疲劳驾驶
    int WARNING_TYPE_10 = 10;

    //停车
    int WARNING_TYPE_11 = 11;

    //异常震荡
    int WARNING_TYPE_12 = 12;

    // 开置桶预警
    int WARNING_TYPE_SEAT_BUCKET = 13;

    // 开脚撑预警
    int WARNING_TYPE_SIDE_BRACE = 14;

}
