package unnamed;

/** The owner (e.g. a screen) of the windows a WindowManagerDelegate adds. */
public interface WindowOwner {
}
