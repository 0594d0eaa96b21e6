/*
 * Declares no members of its own; implementing it also makes a type a BaseInterface.
 */
package unnamed;

public interface MarkerInterface extends BaseInterface {
}
