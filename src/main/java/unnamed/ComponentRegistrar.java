package unnamed;

/**
 * Registers components by job name.
 */
public interface ComponentRegistrar {
    /** False when the name is taken already. */
    boolean register(String jobName, Component component);
}
