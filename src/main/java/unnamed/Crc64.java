package unnamed;

import java.util.zip.Checksum;

/**
 * <p>
 * A class that can be used to compute the CRC-64 of a data stream.
 * </p>
 */
public class Crc64 implements Checksum {

    public static final int WIDTH = 64;
    /**
     * Reflected form: the register shifts right, and input bits enter least significant first.
     */
    public static final long POLY = 0xC96C5795D7870F42L; // reflected form
    /**
     * TABLES[0][n] is the register after feeding byte n into a zero register. TABLES[k][n] is that
     * value followed by k zero bytes, which lets update fold eight bytes per step.
     */
    public static final long[][] TABLES = new long[8][256];

    static {
        for (int n = 0; n < 256; n++) {
            long crc = n;

            for (int i = 0; i < 8; i++) {

                if ((crc & 1) == 1) {
                    crc = (crc >>> 1) ^ POLY;
                }
                else {
                    crc = (crc >>> 1);
                }
            }

            TABLES[0][n] = crc;
        }

        for (int n = 0; n < 256; n++) {

            long crc = TABLES[0][n];

            for (int k = 1; k < 8; k++) {
                crc = TABLES[0][(int) (crc & 0xffL)] ^ (crc >>> 8);
                TABLES[k][n] = crc;
            }
        }

    }

    /**
     * Holds the finished CRC, not the raw register. update inverts it on entry and exit, so reset
     * to 0 starts from an all-ones register and calls can continue a running value.
     */
    public long crc = 0;

    /**
     * Combines two CRC-64 checksums into an aggregate CRC-64 checksum.
     *
     * @param crc1 The first CRC.
     * @param crc2 The second CRC.
     * @param length2 The length of data that was used to compute crc2.
     * @return The aggregate CRC-64 checksum for the concatenation of data1 and data2.
     */
    public static long combine(final long crc1, final long crc2, final long length2) {

        // Appending no bytes leaves crc1 unchanged, and crc2 is not used in this case.
        if (length2 == 0) {
            return crc1;
        }

        // These are 64x64 matrices over GF(2), one long per column; times multiplies one by a bit
        // vector.
        final long[] even = new long[Crc64.WIDTH];
        final long[] odd = new long[Crc64.WIDTH];

        // put operator for one bit into odd
        odd[0] = POLY;
        // odd[i] = 1 << (i - 1) for i >= 1 is a one-bit right shift, and odd[0] adds the POLY
        // feedback from bit 0.
        long row = 1;
        for (int i = 1; i < Crc64.WIDTH; ++i) {
            odd[i] = row;
            row <<= 1;
        }

        // put operator for two bits into even
        Crc64.square(even, odd);

        // put operator for four bits into odd
        Crc64.square(odd, even);

        // Example: length2 = 3 (binary 11) applies the one-byte operator, then the squared
        // two-byte operator, so crc1 advances over three zero bytes. The work grows with log2 of
        // length2.
        long len = length2;
        long crc = crc1;

        // apply len2 zeros to crc1 (first square will put the operator for one zero byte, eight zero bits,
        // in even)
        do {

            Crc64.square(even, odd); // apply zeros operator for this bit of len2
            if ((len & 1) == 1) {
                crc = Crc64.times(even, crc);
            }

            len >>>= 1; // if no more bits set then done
            if (len == 0) {
                break;
            }

            // another iteration of the loop with odd and even swapped
            Crc64.square(odd, even);

            if ((len & 1) == 1) {
                crc = Crc64.times(odd, crc);
            }

            len >>>= 1;

        } while (len != 0);

        // return combined crc
        crc ^= crc2;
        return crc;
    }

    /**
     * square and mat must be different arrays, because square is overwritten while mat is still
     * read.
     */
    public static void square(final long[] square, final long[] mat) {

        for (int n = 0; n < Crc64.WIDTH; ++n) {
            square[n] = Crc64.times(mat, mat[n]);
        }
    }

    /**
     * XORs together the columns of mat picked by the set bits of vec, and stops after the highest
     * set bit.
     */
    public static long times(final long[] mat, final long vec) {

        long sum = 0;
        long vecL = vec;

        for (int i = 0; vecL != 0; i++, vecL >>>= 1) {
            if ((vecL & 1) == 1) {
                sum ^= mat[i];
            }
        }

        return sum;
    }

    /**
     * @param buffer The bytes.
     * @param length The number of bytes to update from input.
     */
    public void updateBytes(final byte[] buffer, final int length) {
        // Always reads from offset 0.
        this.update(buffer, 0, length);
    }

    /*
     * (non-Javadoc)
     * @see java.util.zip.Checksum#getValue()
     */
    @Override
    public long getValue() {
        return this.crc;
    }

    /*
     * (non-Javadoc)
     * @see java.util.zip.Checksum#reset()
     */
    @Override
    public void reset() {
        this.crc = 0;
    }

    /*
     * (non-Javadoc)
     * @see java.util.zip.Checksum#update(int)
     */
    @Override
    public void update(final int b) {
        // Only the low eight bits of b are used.
        this.updateBytes(new byte[] {(byte) (b & 0xff)}, 1);
    }

    /*
     * (non-Javadoc)
     * @see java.util.zip.Checksum#update(byte[], int, int)
     */
    @Override
    public void update(final byte[] b, final int off, final int len) {
        this.crc = ~this.crc;

        int index = off;
        int length = len;

        // There is no bounds check: off and len outside the array throw
        // ArrayIndexOutOfBoundsException.
        while (length >= 8) {
            // & binds tighter than ^, so each byte is masked to 0..255 before it meets the
            // register, which avoids sign extension.
            final long low = this.crc ^ b[index] & 0xff;
            this.crc =
                    Crc64.TABLES[7][(int) (low & 0xffL)]
                            ^
                            Crc64.TABLES[6][(int) ((low >>> 8 & 0xffL) ^ b[index + 1] & 0xff)]
                            ^
                            Crc64.TABLES[5][(int) ((low >>> 16 & 0xffL) ^ b[index + 2] & 0xff)]
                            ^
                            Crc64.TABLES[4][(int) ((low >>> 24 & 0xffL) ^ b[index + 3] & 0xff)]
                            ^
                            Crc64.TABLES[3][(int) ((low >>> 32 & 0xffL) ^ b[index + 4] & 0xff)]
                            ^
                            Crc64.TABLES[2][(int) ((low >>> 40 & 0xffL) ^ b[index + 5] & 0xff)]
                            ^
                            Crc64.TABLES[1][(int) ((low >>> 48 & 0xffL) ^ b[index + 6] & 0xff)]
                            ^
                            Crc64.TABLES[0][(int) ((low >>> 56) ^ b[index + 7] & 0xff)];

            index += 8;
            length -= 8;
        }

        // The 0 to 7 leftover bytes go one at a time. For len = 20 that means two 8-byte passes,
        // then four single-byte steps.
        for (int k = 0; k < length; k++) {
            this.crc = Crc64.TABLES[0][(int) ((this.crc ^ b[index++]) & 0xffL)] ^ (this.crc >>> 8);
        }

        this.crc = ~this.crc;
    }

}
