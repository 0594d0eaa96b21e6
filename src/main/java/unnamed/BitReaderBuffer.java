package unnamed;

import java.nio.ByteBuffer;

/**
 * Reads bit fields, most significant bit first, from a buffer, taking bytes from it only as the
 * bits are needed.
 */
public class BitReaderBuffer {
    private final ByteBuffer buffer;
    private int current;
    private int bitsLeft;

    public BitReaderBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            if (bitsLeft == 0) {
                current = buffer.get() & 0xFF;
                bitsLeft = 8;
            }
            bitsLeft--;
            value = (value << 1) | ((current >> bitsLeft) & 1);
        }
        return value;
    }
}
