/*
 * A static bridge from the assistant to speech. The UI mode is always reported as 0 and prompts go
 * to the map service's voice. Recognition calls reach the current RecognizerHelper session and do
 * nothing when there is none.
 */
package unnamed;

/**
 * What the voice assistant asks of the speech side: recognition runs in the voice service's
 * recognizer session (RecognizerHelper), prompts are spoken by the navigation's voice
 * (AMapNavigation), whose playing the assistant watches.
 */
public final class SpeechEngine {

    /** 0: the assistant listens on the phone's microphone, so a wake first checks its permission. */
    public interface UiModeCallback {
        void onUiMode(int uiMode);
    }

    private SpeechEngine() {
    }

    public static void getUiMode(UiModeCallback callback) {
        // The callback runs synchronously on the caller's thread, before getUiMode returns.
        callback.onUiMode(0);
    }

    /** Prompts go through the navigation's voice; this build has no system text-to-speech path. */
    public static boolean isSystemTts() {
        return false;
    }

    public static void speak(String text) {
        AppEnvironment.getMapService().playTTS(text, true);
    }

    public static void stopTts() {
        AppEnvironment.getMapService().stopSpeak();
    }

    public static boolean isAsrRunning() {
        RecognizerHelper.Session session = RecognizerHelper.current();
        // Gives false when there is no session, so callers need no null check.
        return session != null && session.asrRunning;
    }

    /** Switching recognition off ends the one in progress without a result. */
    public static void setAsrEnabled(boolean enabled) {
        RecognizerHelper.Session session = RecognizerHelper.current();
        // Enabling does nothing here; only disabling acts, and only when a session exists.
        if (!enabled && session != null) {
            session.cancelAsr();
        }
    }

    public static void startAsr() {
        RecognizerHelper.Session session = RecognizerHelper.current();
        if (session != null) {
            session.startAsr();
        }
    }
}
