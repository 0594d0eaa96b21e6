/*
 * Mutable wrapper whose public byte array reference callers may swap out.
 */
package unnamed;

public class BytesHolder {
    public byte[] bytes;

    public BytesHolder(byte[] bytes) {
        this.bytes = bytes;
    }
}
