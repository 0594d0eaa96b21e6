/*
 * Immutable value that SignalManager stores per mac for the latest started signal. SignalManager
 * stores only nonzero statuses, so a stored action never has status 0.
 */
package unnamed;

/**
 * The signal a flexible screen shows now: its code, the status it was sent with and whether it
 * came from the vehicle (start/stop of a motor signal) rather than from the user.
 */
public class SignalAction {
    private final int signal;
    private final int status;
    private final boolean startStop;

    public SignalAction(int signal, int status, boolean startStop) {
        this.signal = signal;
        this.status = status;
        this.startStop = startStop;
    }

    public int getSignal() {
        return signal;
    }

    public int getStatus() {
        return status;
    }

    public boolean isStartStop() {
        return startStop;
    }
}
