/*
 * Listener told of a new numeric value, or that the value was reset.
 */
package unnamed;

public interface NumberCallback {

    void onValueChanged(Number ratio);

    void onReset();
}
