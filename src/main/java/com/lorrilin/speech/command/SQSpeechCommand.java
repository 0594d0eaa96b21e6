/*
 * Declares integer codes for recognized speech commands plus a shared list loaded once from
 * CallChooseOptions. Being an annotation type, its fields are implicitly public static final
 * constants, and it can mark code elements that carry one of these codes.
 */
package com.lorrilin.speech.command;

import com.pelnorex.thinkride.annotation.NotProguard;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;
import java.util.List;

import unnamed.CallChooseOptions;

/**
 * The allowed targets let the marker sit on a field, method, local variable or parameter that
 * holds a command code. No retention is declared, so the default class-file retention applies.
 */
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
@NotProguard
public @interface SQSpeechCommand {
    // Zero is kept for unrecognized input; the real commands run consecutively from 1001 to 1032
    // with no gaps, so a new command takes the next free number.
    int SPEECH_UNKNOWN = 0;   // 未知语音指令

    int NAVI_TO_GROUP = 1001;   // 导航到{...}

    int COLLECT_LOCATION_GROUP = 1002; // 收藏当前位置
    int LOCATION_GROUP = 1003; // 定位
    int ALTITUDE_GROUP = 1004; // 高度
    int WEATHER_GROUP = 1005; // 天气
    int NOTIFICATION_OPEN = 1006; // 开启通知
    int NOTIFICATION_CLOSE = 1007; // 取消通知
    int MESSAGE_OPEN = 1008; // 打开会话
    int MESSAGE_CLOSE = 1009; // 关闭会话
    int CALL_OPEN = 1010; // 打开通话
    int CALL_CLOSE = 1011; // 关闭通话
    int SILENT_MODE_ENTER_GROUP = 1012; // 进入静音
    int SILENT_MODE_EXIT_GROUP = 1013; // 退出静音
    int LANGUAGE_SWITCH_CHINESE_GROUP = 1014; // 中文
    int LANGUAGE_SWITCH_ENGLISH_GROUP = 1015; // 英语
    int NAVIGATION_EXIT_GROUP = 1016; //  退出导航
    int NAVIGATION_TO_HOME_GROUP = 1017; // 回家
    int NAVIGATION_TO_COMPANY_GROUP = 1018; // 去公司
    int NAVIGATION_TO_SCHOOL_GROUP = 1019; // 去学校
    int CALL_TO_GROUP = 1020; // 拨打{...}的电话
    int CALL_HANGUP_GROUP = 1021; // 挂断电话
    int CALL_ACCEPT_GROUP = 1022; // 接听电话

    int RIDING_START_GROUP = 1023; // 开始骑行
    int RIDING_END_GROUP = 1024; // 结束骑行

    int CALL_CANCEL_GROUP = 1025;//取消呼叫
    int CALL_CHOOSE = 1026;//电话选择后呼叫

    int DEVICE_CONNECT = 1027;
    int DEVICE_NO_CONNECT = 1028;

    int SPEECH_TO_TEXT = 1029;
    int SPEECH_TO_SAY = 1030;
    int SPEECH_TO_SHOW = 1031;
    int SPEECH_TO_DISPLAY = 1032;

    // This runs once, when the annotation type is first initialized, and the resulting list is
    // then shared by every reader.
    List<String> GET_SPEECH_CALL_CHOOSE_LIST = CallChooseOptions.load();
}
