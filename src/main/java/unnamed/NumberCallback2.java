/*
 * Callback receiving one Number value through onValue on each call.
 */
package unnamed;

public interface NumberCallback2 {
    void onValue(final Number number);
}
