/*
 * Reports login outcome; a failure carries an SQErrorCode-annotated code plus a readable message.
 */
package com.cytefen.thinkride.sdk.login;

import com.cytefen.thinkride.sdk.code.SQErrorCode;

public interface SQLoginListener {
    /**
     * 登录成功
     */
    void onSuccess();

    /**
     * 登录失败
     */
    void onFailed(@SQErrorCode int errorCode, String errorMsg);
}
