/*
 * Pins down ByteUtils2's checksum helpers with hand-worked byte values.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ByteUtils2Test {

    @Test
    public void checksumIsTheNibblesOfTheWrappedByteSumWithTheTopBitSet() {
        // 0x12 + 0x34 = 0x46 -> {0x84, 0x86}; 0xF0 + 0x20 wraps to 0x10 -> {0x81, 0x80}
        assertArrayEquals(new byte[]{(byte) 0x84, (byte) 0x86}, ByteUtils2.computeChecksum(new byte[]{0x12, 0x34}));
        assertArrayEquals(new byte[]{(byte) 0x81, (byte) 0x80}, ByteUtils2.computeChecksum(new byte[]{(byte) 0xF0, 0x20}));
    }

    @Test
    public void appendChecksumPutsItAfterThePacketWhileTheOverlappingFormWritesOverTheLastByte() {
        byte[] packet = {0x12, 0x34};
        assertArrayEquals(new byte[]{0x12, 0x34, (byte) 0x84, (byte) 0x86}, ByteUtils2.appendChecksum(packet));
        // The overlapping form returns the packet length plus 2 bytes. It takes the checksum over
        // the whole packet and writes it from the last index, so {0x12, 0x34} becomes {0x12, 0x84,
        // 0x86, 0}, ending in a zero.
        assertArrayEquals(new byte[]{0x12, (byte) 0x84, (byte) 0x86, 0}, ByteUtils2.appendChecksumOverlapping(packet));
    }
}
