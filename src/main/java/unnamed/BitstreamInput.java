package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Reads an H.264 bitstream bit by bit, most significant bit first. */
public class BitstreamInput {
    private final InputStream in;
    private int current;
    private int bitsLeft;

    public BitstreamInput(InputStream in) {
        this.in = in;
    }

    private int readBit() throws IOException {
        if (bitsLeft == 0) {
            current = in.read();
            if (current < 0) {
                throw new IOException("end of bitstream");
            }
            bitsLeft = 8;
        }
        bitsLeft--;
        return (current >> bitsLeft) & 1;
    }

    /** Unsigned Exp-Golomb code ue(v). */
    private int readUE() throws IOException {
        int leadingZeros = 0;
        while (readBit() == 0) {
            leadingZeros++;
        }
        int suffix = 0;
        for (int i = 0; i < leadingZeros; i++) {
            suffix = (suffix << 1) | readBit();
        }
        return (1 << leadingZeros) - 1 + suffix;
    }

    /** Signed Exp-Golomb code se(v): 1, -1, 2, -2... for code numbers 1, 2, 3, 4... */
    public int readSE(String name) throws IOException {
        int codeNum = readUE();
        int magnitude = (codeNum + 1) >> 1;
        return (codeNum & 1) != 0 ? magnitude : -magnitude;
    }

    /** Unsigned n-bit field u(n), most significant bit first. */
    public int u(int n) throws IOException {
        int value = 0;
        for (int i = 0; i < n; i++) {
            value = (value << 1) | readBit();
        }
        return value;
    }

    /** Unsigned Exp-Golomb code ue(v). */
    public int ue() throws IOException {
        return readUE();
    }
}
