package unnamed;

/** The voice broadcast mode changed elsewhere: 1 concise, 2 detailed, 3 mute. */
public class BroadcastEvent {

    private final int mode;

    public BroadcastEvent(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
