package unnamed;

/**
 * Errors arrive as a message string, not as an exception object.
 */
public interface StringCallback {
    void onSuccess(String result);

    void onError(String msg);
}
