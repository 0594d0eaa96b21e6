package unnamed;

/** SessionConfig's tracker slot; SessionConfig only holds it. */
public interface SessionTracker {
}
