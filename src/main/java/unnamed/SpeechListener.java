package unnamed;

/** What the speech engine reports: recognition (ASR) progress and results, and speaking (TTS). */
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
}
