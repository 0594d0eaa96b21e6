/*
 * Callbacks for one recognition session's start, interim text, final text, error and finish.
 */
package unnamed;

/** Receives one recognition session's events (AsrDispatcher), as ResultCallbacks hands them on. */
public interface AsrListener {
    void onStart();

    void onPartialResult(String partialResult);

    void onResult(String result);

    void onError(AsrError error);

    void onFinish();
}
