/*
 * A callback that receives an int type and a log string.
 */
package unnamed;

public interface TypedResultCallback {
    void onResult(int type, String log);
}
