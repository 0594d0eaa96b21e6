/*
 * Non-instantiable holder class; the private constructor blocks creating instances.
 */
package unnamed;

public final class ConstantsHolder {
    private ConstantsHolder(){}
}
