/*
 * Wraps each recognition event in the single Event type and posts it on the default EventBus, so
 * subscribers register for Event and switch on kind. Each post method fills only the field its
 * kind uses: text for PARTIAL and RESULT, error for ERROR, command for INTENT. Every other field
 * stays null, as do all fields for START, FINISH, END and the two audio kinds.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts AsrDispatcher's recognition events on the event bus as an {@link Event}: what happened and
 * its text, error or command.
 */
public final class AsrEvents {

    public static final int START = 1;
    public static final int PARTIAL = 2;
    public static final int RESULT = 3;
    public static final int INTENT = 4;
    public static final int ERROR = 5;
    public static final int FINISH = 6;
    public static final int END = 7;
    public static final int AUDIO_MUTED = 8;
    public static final int AUDIO_RESTORED = 9;

    /** One recognition event. */
    public static final class Event {
        public final int kind;
        public final String text;
        public final AsrError error;
        public final AsrCommand command;

        /**
         * The constructor is package-private, so events come from these post methods rather than
         * from subscribers.
         */
        Event(int kind, String text, AsrError error, AsrCommand command) {
            this.kind = kind;
            this.text = text;
            this.error = error;
            this.command = command;
        }
    }

    private AsrEvents() {
    }

    private static void post(int kind, String text, AsrError error, AsrCommand command) {
        EventBus.getDefault().post(new Event(kind, text, error, command));
    }

    public static void postStart() {
        post(START, null, null, null);
    }

    public static void postPartial(String text) {
        post(PARTIAL, text, null, null);
    }

    public static void postResult(String text) {
        post(RESULT, text, null, null);
    }

    public static void postIntent(AsrCommand command) {
        post(INTENT, null, null, command);
    }

    public static void postError(AsrError error) {
        post(ERROR, null, error, null);
    }

    public static void postFinish() {
        post(FINISH, null, null, null);
    }

    /**
     * Unlike the others, this one is named endRecognition, but it posts the END kind.
     */
    public static void endRecognition() {
        post(END, null, null, null);
    }

    public static void audioMuted() {
        post(AUDIO_MUTED, null, null, null);
    }

    public static void audioRestored() {
        post(AUDIO_RESTORED, null, null, null);
    }
}
