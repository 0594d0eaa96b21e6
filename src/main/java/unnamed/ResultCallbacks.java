/*
 * Static hub shared across the process. init stores the engine config and the load callback, a
 * wake-up event starts the recogniser, and recognition events go to whatever AsrListener the
 * volatile field holds at that moment. init must run first: until then onWakeup starts nothing and
 * notifyError only logs. Every forwarder does nothing while listener is null.
 */
package unnamed;

import android.content.Context;

/**
 * The loaded speech engines (BaiduSpeechLoader) and where their events go: a wake-up starts
 * recognition; recognition events go to the session's AsrListener (AsrDispatcher); errors are also
 * told to the load's callback.
 */
public final class ResultCallbacks {

    public static final String TAG = "ResultCallbacks";

    private static SpeechEngineConfig engines;
    private static LoadCallback loadCallback;
    /** Receives recognition events; set by whoever runs the session. */
    public static volatile AsrListener listener;

    private ResultCallbacks() {
    }

    /** Keeps the engines; an enabled set starts listening for the wake word. */
    public static synchronized void init(Context context, SpeechEngineConfig config, LoadCallback callback) {
        engines = config;
        loadCallback = callback;
        // A disabled config, or one without a wake-up recogniser, is still stored, so a later
        // onWakeup can still start its recogniser.
        if (config.enabled && config.wakeupRecognizer != null) {
            config.wakeupRecognizer.start();
        }
    }

    public static void onWakeup() {
        // Copying the field into a local means the null check and the call use the same reference,
        // even if init replaces it in between.
        SpeechEngineConfig config = engines;
        if (config != null && config.recognizer != null) {
            config.recognizer.start();
        }
    }

    public static void onStart() {
        // The same local-copy pattern as above: listener can be swapped at any time, and reading
        // it once keeps the check and the call consistent.
        AsrListener l = listener;
        if (l != null) l.onStart();
    }

    public static void onPartialResult(String text) {
        AsrListener l = listener;
        if (l != null) l.onPartialResult(text);
    }

    public static void onResult(String text) {
        AsrListener l = listener;
        if (l != null) l.onResult(text);
    }

    public static void onFinish() {
        AsrListener l = listener;
        if (l != null) l.onFinish();
    }

    public static void onError(int code, String message) {
        AsrListener l = listener;
        if (l != null) l.onError(new AsrError(code, message));
        // An error reaches both the session listener, wrapped as an AsrError, and, through
        // notifyError, the log and the load callback.
        notifyError(code, message);
    }

    /** A synthesis or engine error: told to the load's callback. */
    public static void notifyError(int code, String message) {
        Logger.error(TAG, "speech error " + code + " - " + message);
        LoadCallback callback = loadCallback;
        if (callback != null) callback.onError(code, message);
    }

    /**
     * Synthesis start and finish are only logged; no listener or callback is told about them.
     */
    public static void notifySynthesizeStart() {
        Logger.info(TAG, "synthesize start");
    }

    public static void notifySynthesizeFinish() {
        Logger.info(TAG, "synthesize finish");
    }
}
