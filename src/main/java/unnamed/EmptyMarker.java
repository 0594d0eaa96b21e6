/*
 * MarkerBase subtype with a private constructor, so no code outside the class can create an
 * instance.
 */
package unnamed;

public final class EmptyMarker extends MarkerBase {
  private EmptyMarker() {}
}
