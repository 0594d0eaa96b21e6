/*
 * Keeps at most one assistant panel in static state for the whole app. show reuses the open panel
 * if the same activity owns it; otherwise it closes the panel as not cancelled and builds a new
 * one for the new activity. setText, showListening and showSpeaking change the panel only if one
 * is open. dismiss clears the panel and the callback before calling it, so a callback that calls
 * show again starts fresh and every dismissal is reported once.
 */
package unnamed;

import android.app.Activity;

/**
 * The voice assistant's one panel (com.cytefen.thinkride.speech.dialog.SpeechDialog), shown over
 * the top activity while the assistant listens or speaks. Its close button dismisses it as
 * cancelled; the callback hears every dismissal once.
 */
public final class SpeechDialog {

    public interface Callback {
        void onDismiss(boolean canceled);
    }

    private static com.cytefen.thinkride.speech.dialog.SpeechDialog dialog;
    private static Callback callback;

    private SpeechDialog() {
    }

    public static void show(Activity activity, String hint, Callback listener) {
        // A panel owned by another activity is closed with canceled false, which fires the earlier
        // callback before the new listener is stored below.
        if (dialog != null && dialog.getOwnerActivity() != activity) {
            dismiss(false);
        }
        if (dialog == null) {
            dialog = new com.cytefen.thinkride.speech.dialog.SpeechDialog(activity);
            dialog.setOwnerActivity(activity);
            dialog.setOnClickListener(v -> dismiss(true));
            dialog.show();
        }
        // Replaces any earlier listener without calling it, so a second show on the same activity
        // drops the first callback unheard.
        callback = listener;
        dialog.showListeningTip();
        dialog.showTipContent(hint);
    }

    public static void setText(String text) {
        if (dialog != null) {
            dialog.showResult(text);
        }
    }

    public static void showListening() {
        if (dialog != null) {
            dialog.showListeningTip();
        }
    }

    public static void showSpeaking() {
        if (dialog != null) {
            dialog.showSayingTip();
        }
    }

    public static void dismiss(boolean canceled) {
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
        dialog = null;
        // Both fields are cleared before the callback runs, so a nested dismiss returns early and
        // a nested show builds a new panel.
        Callback listener = callback;
        callback = null;
        if (listener != null) {
            listener.onDismiss(canceled);
        }
    }
}
