package unnamed;

/**
 * Usage tracking (the server's has_burying_point switch): HomePresenter starts it once the
 * global settings allow it.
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
