package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Byte helpers of the device protocol (the integer and checksum layouts are ByteUtils2's) and
 * the escaping of BLE frame payloads.
 * <p>
 * A BLE frame is 0xfe, two index bytes, the payload and 0xff, so a payload must not hold 0xfe or
 * 0xff: {@link #encode} writes 0xfd, 0xfe and 0xff as 0xfd followed by the byte xor 0x20, and
 * {@link #decode} undoes it. UTF-8 text never holds these bytes, so JSON passes unchanged.
 */
public class BitFlagUtil {

    public static final int ESCAPE = 0xfd;

    public static byte[] encode(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
        for (byte b : data) {
            int v = b & 0xff;
            if (v >= ESCAPE) {
                out.write(ESCAPE);
                out.write(v ^ 0x20);
            } else {
                out.write(v);
            }
        }
        return out.toByteArray();
    }

    public static byte[] decode(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
        for (int i = 0; i < data.length; i++) {
            int v = data[i] & 0xff;
            if (v == ESCAPE && i + 1 < data.length) {
                out.write((data[++i] & 0xff) ^ 0x20);
            } else {
                out.write(v);
            }
        }
        return out.toByteArray();
    }

    public static byte[] checksum(byte[] data) {
        return ByteUtils2.computeChecksum(data);
    }

    /**
     * A file chunk followed by its checksum.
     */
    public static byte[] encodeChunk(byte[] chunk) {
        return ByteUtils2.appendChecksum(chunk);
    }

    public static byte[] intToBytes(int value) {
        return ByteUtils2.intToBytes(value);
    }

    public static int bytesToInt(byte[] data, int offset) {
        return ByteUtils2.getInt(data, offset);
    }

    public static int getBit(int value, int bit) {
        return (value >> bit) & 1;
    }

    public static String toHexString(byte[] data) {
        return ByteUtils2.toHexString(data);
    }

    public static String toHexDump(byte[] data) {
        return ByteUtils2.toHexString(data);
    }

    /**
     * Hex dump with 16 bytes a line.
     */
    public static String dump(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; data != null && i < data.length; i += 16) {
            sb.append(ByteUtils2.toHexStringRange(data, i, Math.min(16, data.length - i))).append('\n');
        }
        return sb.toString();
    }
}
