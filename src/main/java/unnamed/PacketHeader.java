/*
 * Packs and unpacks the header: byte 0 is the main function, byte 1 the sub function, and bytes 2
 * to 5 the body length, which ByteUtils2 writes and reads.
 */
package unnamed;

/**
 * The 6-byte header of a packet on the unit's Wi-Fi ports: main function (type), sub function
 * (command) and the big-endian length of the body that follows. 0xEE 0xFD heads a JSON body,
 * which ends with one more 0xFF byte.
 */
public class PacketHeader {
    public static final int SIZE = 6;

    public byte mainFunction;
    public byte subFunction;
    public int length;

    /**
     * length starts at 0 and must be set before toBytes is called.
     */
    public PacketHeader(byte mainFunction, byte subFunction) {
        this.mainFunction = mainFunction;
        this.subFunction = subFunction;
    }

    /**
     * Expects at least SIZE bytes. Bytes after the header are not read.
     */
    public PacketHeader(byte[] head) {
        this.mainFunction = head[0];
        this.subFunction = head[1];
        this.length = ByteUtils2.getInt(head, 2);
    }

    public byte[] toBytes() {
        byte[] data = new byte[SIZE];
        data[0] = mainFunction;
        data[1] = subFunction;
        ByteUtils2.putInt(length, data, 2);
        return data;
    }
}
