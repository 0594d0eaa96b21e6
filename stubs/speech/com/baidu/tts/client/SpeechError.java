/*
 * Stand-in for the Baidu speech synthesis SDK (com.baidu.tts.client), which no registry serves: an
 * engine error's code and description.
 */
package com.baidu.tts.client;

public class SpeechError {
    public int code;
    public String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
