package com.cytefen.thinkride.speech;

/**
 * Speech wake and recognition states.
 */
public enum EventStatus {
    NONE, //空闲
    WAKEUP_PREPARED, //准备中
    WAKEUP, //识别到普通唤醒词
    ASR, //识别到指令唤醒词
    SPEAKING //检测是否在说话
}
