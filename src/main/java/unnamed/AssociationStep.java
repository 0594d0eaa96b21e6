/*
 * Mutable row state that the progress dialog reads and updates while a step runs. Status holds the
 * codes listed below, retries starts at DEFAULT_RETRIES (3), and autoSent marks that the request
 * went out once. settled marks a step that needs no work this time.
 */
package unnamed;

/**
 * One step of associating a radar with a unit, shown as a row of the progress dialog.
 * status: 0 waiting, 1 running, 2 succeeded, 3 failed. action: which check the step runs
 * (10 radar link, 20/21 unit link, 30 unit-radar link, 40 association set, 50/51 link removed).
 */
public class AssociationStep {

    public static final int DEFAULT_RETRIES = 3;

    public int status;
    public int action;
    public String text;
    /** true: the step is already settled (done in an earlier attempt) and only shown as done. */
    public Boolean settled;
    /** The step's request was already sent once; a rerun only asks for the state again. */
    public boolean autoSent;
    public int retries = DEFAULT_RETRIES;

    public AssociationStep(int status, int action, String text) {
        this.status = status;
        this.action = action;
        this.text = text;
    }

    /** A step that succeeded in the previous attempt is not run again. */
    public AssociationStep withLastResult(Boolean lastResult) {
        // A false result clears a true value that withConnected set earlier, so the order of the
        // two calls matters.
        this.settled = lastResult;
        return this;
    }

    /** A step about a link that does not exist has nothing to do. */
    public AssociationStep withConnected(boolean connected) {
        // connected true leaves settled unchanged. For example,
        // withLastResult(false).withConnected(false) ends with settled true, while the reverse
        // order ends with false.
        if (!connected) {
            this.settled = true;
        }
        return this;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAction() {
        return action;
    }

    public String getText() {
        return text;
    }

    /**
     * This may return null, so callers must not unbox it blindly.
     */
    public Boolean isSettled() {
        return settled;
    }

    public boolean isAutoSent() {
        return autoSent;
    }

    public void setAutoSent(boolean autoSent) {
        this.autoSent = autoSent;
    }

    public int getRetries() {
        return retries;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    @Override
    public String toString() {
        return "AssociationStep{action=" + action + ", status=" + status + ", retries=" + retries + "}";
    }
}
