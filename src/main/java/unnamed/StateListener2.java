package unnamed;

/** SessionConfig's storage slot; SessionConfig only holds it. */
public interface StateListener2 {
}
