/*
 * Empty class; its private constructor prevents any instances.
 */
package unnamed;

public final class Helpers {
    private Helpers(){}
}
