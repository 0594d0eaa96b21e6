/*
 * Reports start-page login success, or failure with an SQErrorCode-annotated code.
 */
package com.cytefen.thinkride.sdk.start;

import com.cytefen.thinkride.sdk.code.SQErrorCode;

public interface SQStartPageListener {
    /**
     * 登录成功
     */
    void onSuccess();

    /**
     * 登录失败
     */
    void onFailed(@SQErrorCode int errorCode);
}
