/*
 * Single-method callback that receives one long value through onElapsed.
 */
package unnamed;

public interface LongCallback {
    void onElapsed(long interval);
}
