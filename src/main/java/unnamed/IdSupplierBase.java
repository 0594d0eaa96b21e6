/*
 * Subclasses report whether their vendor service exists and set it up.
 */
package unnamed;

/**
 * A vendor's identifier supplier: whether the vendor service is there, and its set-up.
 */
public abstract class IdSupplierBase {
    public abstract boolean isSupported();

    public abstract void initialize();
}
