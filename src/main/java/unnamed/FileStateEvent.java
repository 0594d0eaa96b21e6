/*
 * Two constructors make two shapes of one immutable event; isUnlockResult tells a receiver which
 * shape it got.
 */
package unnamed;

/**
 * A dash-cam file's state changed: its download progress (percent, with state 0 while
 * downloading), or the answer to an unlock (unlock true, success whether the dash-cam did it).
 */
public class FileStateEvent {
    private final String name;
    private final int percent;
    private final int state;
    private final boolean unlock;
    private final boolean success;

    public FileStateEvent(String name, int percent, int state) {
        this.name = name;
        this.percent = percent;
        this.state = state;
        // A progress event always reads as no unlock and no success.
        this.unlock = false;
        this.success = false;
    }

    public FileStateEvent(String name, boolean unlock, boolean success) {
        this.name = name;
        // An unlock answer carries percent and state 0, so getProcess and getCode say nothing for
        // it.
        this.percent = 0;
        this.state = 0;
        this.unlock = unlock;
        this.success = success;
    }

    public String getVideoName() {
        return name;
    }

    /**
     * getProcess returns percent, and getCode returns state.
     */
    public int getProcess() {
        return percent;
    }

    public int getCode() {
        return state;
    }

    public boolean isUnlockResult() {
        return unlock;
    }

    public boolean isSuccess() {
        return success;
    }
}
