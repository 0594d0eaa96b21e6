/*
 * Read-only view of one association row: its own id, the device id, the linked accessory's id and
 * the ecology type.
 */
package unnamed;

/**
 * A link between a device and an associated accessory of an ecology type.
 */
public interface AssociatedInfo {

    Long getId();

    Long getDeviceId();

    Long getAssociatedId();

    int getEcologyType();
}
