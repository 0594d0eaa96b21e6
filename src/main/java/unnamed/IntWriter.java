/*
 * Writes fixed-width unsigned integers and fixed-point numbers into a ByteBuffer, most significant
 * byte first.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * Writes big-endian unsigned integers and fixed-point numbers of the given widths.
 */
public final class IntWriter {
    private IntWriter() {
    }

    public static void writeUInt64(ByteBuffer bb, long u) {
        bb.putLong(u);
    }

    public static void writeUInt32(ByteBuffer bb, long u) {
        // Keeps only the low 32 bits; in a default big-endian buffer, 0x1_0000_0002 is written as
        // 00 00 00 02.
        bb.putInt((int) u);
    }

    /** Same as writeUInt32. */
    public static void write(ByteBuffer bb, long u) {
        writeUInt32(bb, u);
    }

    public static void writeUInt24(ByteBuffer bb, int i) {
        // Masks to 24 bits, then writes the high 16 bits and the low 8; for example, 0x123456 is
        // written as 12 34 56.
        i = i & 0xFFFFFF;
        writeUInt16(bb, i >> 8);
        writeUInt8(bb, i);
    }

    public static void writeUInt16(ByteBuffer bb, int i) {
        i = i & 0xFFFF;
        writeUInt8(bb, i >> 8);
        writeUInt8(bb, i & 0xFF);
    }

    public static void writeUInt8(ByteBuffer bb, int i) {
        bb.put((byte) (i & 0xFF));
    }

    /** 8.8 fixed point: the value times 256 in 16 bits. */
    public static void writeFixed88(ByteBuffer bb, double v) {
        // Scales by 256 and truncates; for example, 1.5 becomes 384, which is written as 01 80.
        // Anything finer than 1/256 is dropped.
        short result = (short) (v * 256);
        bb.put((byte) ((result & 0xFF00) >> 8));
        bb.put((byte) (result & 0x00FF));
    }
}
