/*
 * Login lifecycle callbacks for the start page: start, success and failure, plus a finish event
 * that carries an ErrorCode-annotated result.
 */
package com.cytefen.thinkride.sdk.start;

import com.cytefen.thinkride.sdk.code.ErrorCode;

public interface StartPageListener {
    /**
     * 登录开始
     */
    void onLoginStart();

    /**
     * 登录成功
     */
    void onSuccess();

    /**
     * 登录失败
     */
    void onFailed();

    void onLoginFinish(@ErrorCode int code);
}
