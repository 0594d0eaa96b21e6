package unnamed;

/**
 * Callback receiving one string result, passed as token.
 */
public interface StringCallback {
    void onResult(String token);
}
