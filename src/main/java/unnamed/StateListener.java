/*
 * Callback pair, notified once on start and once on stop.
 */
package unnamed;

public interface StateListener {

    void onStart();

    void onStop();
}
