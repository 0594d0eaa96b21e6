/*
 * Covers two directions. The on-methods are events the speech engine reports. speak,
 * setCarNaviActive and unregisterEventBus are calls the voice service makes on the assistant.
 * Recognition errors and speaking errors both arrive as a SpeechError.
 */
package unnamed;

/**
 * What the speech engine reports (recognition progress and results, speaking) and what the
 * voice service asks of the assistant.
 */
public interface SpeechListener {

    void onAsrStart();

    void onAsrPartial(String hint);

    void onAsrResult(String word);

    void onAsrCommand(AsrCommand asrCommand);

    void onAsrFinish();

    void onAsrError(SpeechError e);

    void onSpeakStart();

    void onSpeakFinish();

    void onSpeakError(SpeechError e);

    /** Speaks a text to the user. */
    void speak(String text);

    /** Whether the device is navigating on its own (car navigation). */
    void setCarNaviActive(boolean active);

    /** Stops receiving bus events, before the listener is dropped. */
    void unregisterEventBus();
}
