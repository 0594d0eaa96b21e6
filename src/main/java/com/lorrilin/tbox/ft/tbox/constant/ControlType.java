package com.lorrilin.tbox.ft.tbox.constant;

/**
 * Interface-typed constants used as a plain int namespace; the values are command codes, and the
 * annotation carries no members of its own.
 */
public @interface ControlType {
    // 0X01 = 开锁（和闭锁相同操作，闭锁功能由前台控制）
    int TYPE_LOCK = 0x01;
    // 0X02 = 开灯
    int TYPE_LIGHT = 0x02;
    // 0X03 = 鸣笛（嘟一声）
    int TYPE_SOUND_DI = 0x03;
    // 0X04 = 座桶（和原车钥匙的行为相同）
    int TYPE_SEAT_BUCKET = 0x04;
    // 0X05 = 断电
    int TYPE_POWER_FAILURE = 0x05;
    // 0X06 = 设防
    int TYPE_DEPLOY_TROOPS = 0x06;
    // 长锁头
    int TYPE_LONG_HEAD_LOCK = 0x07;
}
