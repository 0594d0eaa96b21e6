/*
 * Mutable event with public fields; only the action has a getter, and the reason is read from its
 * field directly.
 */
package unnamed;

/** The user's choice on the failure page: action 1 retry, 2 exit, for the given fail reason. */
public class UpdateFailEvent {
    public int action;
    public int reason;

    public UpdateFailEvent(int action, int reason) {
        this.action = action;
        this.reason = reason;
    }

    public int getAction() {
        return action;
    }
}
