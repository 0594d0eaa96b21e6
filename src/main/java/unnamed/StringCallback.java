package unnamed;

/**
 * Callback receiving one string result, passed as token.
 * Errors arrive as a message string, not as an exception object.
 */
public interface StringCallback {
    void onResult(String token);

    void onSuccess(String result);

    void onError(String msg);
}
