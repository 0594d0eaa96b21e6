/*
 * Stand-in for the Baidu speech SDK (com.baidu.speech), which no registry serves: makes the wake-up
 * ("wp") and recognition ("asr") engines of StandInSpeechEngine.
 */
package com.baidu.speech;

import android.content.Context;

public final class EventManagerFactory {

    private EventManagerFactory() {
    }

    public static EventManager create(Context context, String type) {
        // Context unused here, unlike the SDK.
        return new StandInSpeechEngine(type);
    }
}
