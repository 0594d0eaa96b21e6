/*
 * Abstract base that only passes its type code up to ContainerBox.
 */
package unnamed;

/**
 * A sample entry of a sample description (the visual one is looked up by type).
 */
public abstract class TypedPacket extends ContainerBox {
    public TypedPacket(String type) {
        super(type);
    }
}
