/*
 * Stand-in for the Baidu speech SDK (com.baidu.speech), which no registry serves: receives the
 * engine's events, as the SDK's own listener does.
 */
package com.baidu.speech;

public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
