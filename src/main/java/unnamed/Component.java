package unnamed;

/**
 * A unit of work registered by name in a ComponentRegistrar.
 */
public interface Component {
}
