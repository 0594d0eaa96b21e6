/*
 * Callback pair for when an operation starts and when it completes.
 */
package unnamed;

public interface StartStopListener {
    void onStart();

    void onComplete();
}
