/*
 * Carries one boolean, fixed at construction, which receivers read with getValue.
 */
package unnamed;

/** The video player's visibility changed: value false once it closed. */
public class PlayCloseEvent {
    private final boolean value;

    public PlayCloseEvent(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
