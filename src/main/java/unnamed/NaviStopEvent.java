/*
 * Carries a fixed reason code, set once at construction.
 */
package unnamed;

/** Navigation on the phone was stopped; the reason says by whom (1 the voice assistant). */
public class NaviStopEvent {

    public final int reason;

    public NaviStopEvent(int reason) {
        this.reason = reason;
    }
}
