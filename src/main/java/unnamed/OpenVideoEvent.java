/*
 * Immutable event with four values fixed at construction: the file name, its state and lock flag,
 * and whether to play the phone's copy instead of the one on the dash-cam.
 */
package unnamed;

/**
 * Play a video: on the dash-cam, or a local copy (local true).
 */
public class OpenVideoEvent {
    private final String name;
    private final int state;
    private final boolean lock;
    private final boolean local;

    public OpenVideoEvent(String name, int state, boolean lock, boolean local) {
        this.name = name;
        this.state = state;
        this.lock = lock;
        this.local = local;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public boolean isLock() {
        return lock;
    }

    public boolean isLocal() {
        return local;
    }
}
