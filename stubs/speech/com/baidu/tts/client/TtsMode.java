/*
 * Stand-in for the Baidu speech synthesis SDK (com.baidu.tts.client), which no registry serves: the
 * engine's modes.
 */
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE,
    OFFLINE,
    MIX
}
