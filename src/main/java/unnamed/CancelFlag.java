/*
 * Holds one public cancelled flag, false until code sets it.
 */
package unnamed;

public class CancelFlag {
    public boolean cancelled;
}
