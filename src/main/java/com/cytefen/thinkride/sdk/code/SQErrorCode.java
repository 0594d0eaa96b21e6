/*
 * Result codes for authentication, device lookup, parameters, network and login state. Values 0 to
 * 5 are distinct, and login success uses 200.
 */
package com.cytefen.thinkride.sdk.code;

public @interface SQErrorCode {
    int CODE_AUTH_FAIL = 0;
    int CODE_AUTH_SUCCESS = 1;

    /**
     * 没找到设备
     */
    int CODE_DEVICE_NOT_FOUND = 5;

    /**
     * 参数错误
     */
    int CODE_PARAM_ERROR = 3;

    /**
     * 网络环境出错
     */
    int CODE_NETWORK_ERROR = 2;

    /**
     * 当前未登录
     */
    int CODE_NOT_LOGGED_IN = 4;

    int CODE_LOGIN_SUCCESS = 200;
}
