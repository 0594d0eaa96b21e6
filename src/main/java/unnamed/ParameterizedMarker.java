/*
 * Marker interface with two type parameters that adds no members to CoroutineSelectSupport.
 */
package unnamed;

public interface ParameterizedMarker<P, R> extends CoroutineSelectSupport {
}
