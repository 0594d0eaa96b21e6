/*
 * Defines the writer's text sink, together with a feature-mask test.
 */
package unnamed;

/**
 * Text output of the JSON writer, with the feature mask it was set up with.
 */
public interface JsonOutput {
    void write(String text);

    void write(int c);

    /** True when every bit of the feature mask is on. */
    boolean isEnabled(int mask);
}
