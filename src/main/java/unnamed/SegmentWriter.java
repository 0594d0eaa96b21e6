/*
 * Token that appends the bytes text[start .. start+length-1] to a BitArray, each as 8 bits,
 * preceded by a 5-bit escape value of 31 and a length header.
 */
package unnamed;

import com.google.zxing.common.BitArray;

public final class SegmentWriter extends EncodingToken {
    public final short length;
    public final short start;

    public SegmentWriter(EncodingToken previous, int start, int length) {
        super(previous);
        this.start = (short) start;
        this.length = (short) length;
    }

    @Override
    public void write(BitArray bits, byte[] text) {
        for (int i = 0; i < this.length; i++) {
            // Up to 31 bytes: one header with the 5-bit length. 32–62 bytes: two headers, 31 first
            // and length-31 at i=31, so 40 gives 31 bytes then 9 more. Above 62: one header with
            // length-31 in 16 bits, so 100 gives 69.
            if (i == 0 || (i == 31 && this.length <= 62)) {
                bits.appendBits(31, 5);
                if (this.length > 62) {
                    bits.appendBits(this.length - 31, 16);
                } else if (i == 0) {
                    bits.appendBits(Math.min(this.length, 31), 5);
                } else {
                    bits.appendBits(this.length - 31, 5);
                }
            }
            bits.appendBits(text[this.start + i], 8);
        }
    }

    @Override
    public String toString() {
        // Inclusive range: start 5 and length 3 print "<5::7>".
        return "<" + this.start + "::" + ((this.start + this.length) - 1) + '>';
    }
}
