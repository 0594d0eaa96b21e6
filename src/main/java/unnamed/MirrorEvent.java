/*
 * Immutable event that wraps one int index, fixed when it is constructed.
 */
package unnamed;

/**
 * The dash-cam's mirror setting, as read from it.
 */
public class MirrorEvent {

    private final int index;

    public MirrorEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
