/*
 * Reports login outcome: success, or failure with an ErrorCode-annotated integer.
 */
package com.cytefen.thinkride.sdk.login;

import com.cytefen.thinkride.sdk.code.ErrorCode;

public interface LoginListener {
    /**
     * 登录成功
     */
    void onSuccess();

    /**
     * 登录失败
     */
    void onFailed(@ErrorCode int errorCode);
}
