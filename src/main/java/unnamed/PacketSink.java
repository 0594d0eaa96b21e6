/*
 * Declares operations to stamp and read Packet frames and to write byte buffers.
 */
package unnamed;

public interface PacketSink {
    void setTimestamp(Packet packet, long timestamp);

    int readFrame(Packet packet);

    void writeBuffer(byte[] buffer, int offset, int end, int flags, long timestamp);
}
