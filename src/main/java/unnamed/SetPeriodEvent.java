/*
 * Immutable bus event carrying one int status in a public final field.
 */
package unnamed;

/**
 * Posted on the EventBus when the dash-cam answers a loop-recording period request; flag is the
 * status it sent.
 */
public class SetPeriodEvent {
    public final int flag;

    public SetPeriodEvent(int flag) {
        this.flag = flag;
    }
}
