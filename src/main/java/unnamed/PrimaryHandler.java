package unnamed;

/** The primary handler a DualProvider hands out. */
public interface PrimaryHandler {
}
