/*
 * Forms a backward chain of encoding steps, each holding the step before it in previous.
 */
package unnamed;

import com.google.zxing.common.BitArray;

/**
 * One step of an encoding, linked to the step before it; each step writes its own bits.
 */
public abstract class EncodingToken {
    public final EncodingToken previous;

    public EncodingToken(EncodingToken previous) {
        this.previous = previous;
    }

    public abstract void write(BitArray bits, byte[] text);
}
