package unnamed;

/**
 * Supplies a primary and a secondary handler.
 */
public interface DualProvider {
    PrimaryHandler getPrimary();

    SecondaryHandler getSecondary();
}
