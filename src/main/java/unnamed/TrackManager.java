/*
 * Holds a single instance, created eagerly when the class loads. init only sets the private
 * started flag, and calling it again leaves the flag true.
 */
package unnamed;

/**
 * Stand-in for the vendor's usage-tracking SDK, which is not in this build (the server's
 * has_burying_point switch): HomePresenter starts it once the global settings allow it; init()
 * only marks it started.
 */
public class TrackManager {

    private static final TrackManager INSTANCE = new TrackManager();

    private boolean started;

    public static TrackManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        started = true;
    }
}
