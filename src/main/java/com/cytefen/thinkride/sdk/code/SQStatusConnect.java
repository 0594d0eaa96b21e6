/*
 * Connection states as int codes, from 0 (none) through 1 (connecting) to 2 (connected).
 */
package com.cytefen.thinkride.sdk.code;

public @interface SQStatusConnect {
    /**
     * 未连接
     */
    int NONE = 0;
    /**
     * 连接中
     */
    int CONNECTING = 1;
    /**
     * 已连接
     */
    int CONNECTED = 2;
}
