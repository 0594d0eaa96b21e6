/*
 * An engine's lifecycle: start listening, stop, then release its resources.
 */
package unnamed;

/** A wake-word engine (WakeupRecognizer). */
public interface WakeupEngine {
    void start();

    void stop(boolean fromCallback);

    void release();
}
