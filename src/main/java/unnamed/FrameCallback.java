/*
 * Receives raw frame bytes with timestamp and size, error codes and progress.
 */
package unnamed;

public interface FrameCallback {
    void onFrame(byte[] data, long timestampNs, int width, int height);
    void onError(int code, String message);
    void onProgress(int percent);
}
