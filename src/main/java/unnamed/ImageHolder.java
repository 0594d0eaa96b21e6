/*
 * getSource returns the wrapped path, address or resource.
 */
package unnamed;

/** A picture entry of the viewer that wraps its real source (a path, an address, a resource). */
public interface ImageHolder {
    Object getSource();
}
