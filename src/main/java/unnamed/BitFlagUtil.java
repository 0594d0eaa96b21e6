package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Byte helpers of the device protocol: big-endian integers, bit flags, the checksum of file
 * frames and the escaping of BLE frame payloads.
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

    /**
     * The 8-bit sum of all bytes as two bytes, high nibble then low nibble, each with bit 7 set
     * (the same check as RoadNaviSender's file frames): a sum of 0x3C gives {0xB3, 0x8C}.
     */
    public static byte[] checksum(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            sum += b;
        }
        return new byte[]{(byte) (((sum & 0xf0) >> 4) | 0x80), (byte) ((sum & 0x0f) | 0x80)};
    }

    /**
     * A file chunk followed by its checksum.
     */
    public static byte[] encodeChunk(byte[] chunk) {
        byte[] out = new byte[chunk.length + 2];
        System.arraycopy(chunk, 0, out, 0, chunk.length);
        System.arraycopy(checksum(chunk), 0, out, chunk.length, 2);
        return out;
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static int bytesToInt(byte[] data, int offset) {
        return ((data[offset] & 0xff) << 24) | ((data[offset + 1] & 0xff) << 16)
                | ((data[offset + 2] & 0xff) << 8) | (data[offset + 3] & 0xff);
    }

    public static int getBit(int value, int bit) {
        return (value >> bit) & 1;
    }

    public static String toHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    public static String toHexDump(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (byte b : data) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Hex dump with 16 bytes a line.
     */
    public static String dump(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; data != null && i < data.length; i += 16) {
            byte[] line = new byte[Math.min(16, data.length - i)];
            System.arraycopy(data, i, line, 0, line.length);
            sb.append(toHexDump(line)).append('\n');
        }
        return sb.toString();
    }
}
