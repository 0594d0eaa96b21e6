/*
 * Reports the result of authentication: success carries no data, and failure carries an
 * SQErrorCode value and a message.
 */
package com.cytefen.thinkride.sdk.imp;

import com.cytefen.thinkride.sdk.code.SQErrorCode;

public interface SQAuthListener {

    void authSuccessful();

    void authFailed(@SQErrorCode int errorType, String errorInfo);
}
