/*
 * Start and release a recognition engine, plus the control calls it inherits from ControlCallback.
 */
package unnamed;

/** A speech recognition engine (SpeechAsrRecognizerImpl). */
public interface Recognizer extends ControlCallback {
    void start();

    void release();
}
