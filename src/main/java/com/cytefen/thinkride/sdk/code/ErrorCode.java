/*
 * Integer codes for a network failure, a parameter error and a login success.
 */
package com.cytefen.thinkride.sdk.code;

public @interface ErrorCode {
    int CODE_NETWORK_ERROR = 0;
    int CODE_PARAM_ERROR = 1;
    int CODE_LOGIN_SUCCESS = 200;

}
