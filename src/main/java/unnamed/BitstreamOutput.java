package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/** Writes an H.264 bitstream bit by bit, most significant bit first. */
public class BitstreamOutput {
    private final OutputStream out;
    private int current;
    private int bitCount;

    public BitstreamOutput(OutputStream out) {
        this.out = out;
    }

    private void writeBit(int bit) throws IOException {
        current = (current << 1) | (bit & 1);
        if (++bitCount == 8) {
            out.write(current);
            current = 0;
            bitCount = 0;
        }
    }

    /** Unsigned Exp-Golomb code ue(v). */
    private void writeUE(int value) throws IOException {
        long codePlusOne = (value & 0xFFFFFFFFL) + 1;
        int bits = 64 - Long.numberOfLeadingZeros(codePlusOne);
        for (int i = 0; i < bits - 1; i++) {
            writeBit(0);
        }
        for (int i = bits - 1; i >= 0; i--) {
            writeBit((int) (codePlusOne >> i) & 1);
        }
    }

    /** Signed Exp-Golomb code se(v). */
    public void writeSE(int value, String name) throws IOException {
        writeUE(value > 0 ? 2 * value - 1 : -2 * value);
    }

    /** Pads the last byte with zero bits and writes it. */
    public void flush() throws IOException {
        while (bitCount != 0) {
            writeBit(0);
        }
        out.flush();
    }
}
