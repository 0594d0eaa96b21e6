/*
 * Each getter loads a string resource through the app context and formats it with the assistant
 * name from the preferences. The name is read again on every call, so a rename shows up in the
 * next text.
 */
package unnamed;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.manager.PreferencesManager;

/** What the voice assistant says or shows at each step; the assistant's name is the user's. */
public final class SpeechTexts {

    private SpeechTexts() {
    }

    private static String text(int resId) {
        // getString with an argument puts the name into the resource's format placeholder; a
        // resource without a placeholder is returned as it is.
        return GlobalData.getAppContext().getString(resId, PreferencesManager.getVoiceAssistantName());
    }

    public static String getWakeupText() {
        return text(R.string.speech_wakeup_text);
    }

    public static String getListeningHint() {
        return text(R.string.speech_listening_hint);
    }

    public static String getTimeoutText() {
        return text(R.string.speech_timeout_text);
    }

    public static String getExitText() {
        return text(R.string.speech_exit_text);
    }

    public static String getNotSupportedText() {
        return text(R.string.speech_not_supported_text);
    }
}
