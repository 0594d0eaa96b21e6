package unnamed;

/** The secondary handler a DualProvider hands out. */
public interface SecondaryHandler {
}
