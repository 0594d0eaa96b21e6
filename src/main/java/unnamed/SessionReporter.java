/*
 * Text-to-speech contract: speak and synthesize calls, some tagged with a caller-chosen utterance
 * id, plus pause, resume, stop and release.
 */
package unnamed;

/** A speech synthesis engine (SpeechSynthesizerWrapper). */
public interface SessionReporter {
    void speak(String text);

    void speakWithUtteranceId(String text, String utteranceId);

    void synthesize(String text, String utteranceId);

    void synthesizeText(String text);

    void pause();

    void resume();

    void stop();

    void release();
}
