/*
 * Shared base for weight-field decoders: the symbol's bits stay fixed and public, and two abstract
 * hooks decide the identifier text and the encoded value.
 */
package unnamed;

import com.google.zxing.common.BitArray;

/**
 * Base of the decoders of a GS1 DataBar Expanded field that carries a weight (ZXing's
 * AI013x0xDecoder, package-private there): it keeps the symbol's bits; a subclass names the
 * weight's application identifier and strips its offset.
 */
public abstract class WeightedFieldDecoder {

    /**
     * Final reference, so every decoding pass reads the same bit array.
     */
    public final BitArray information;

    public WeightedFieldDecoder(BitArray information) {
        this.information = information;
    }

    public abstract void appendAi(StringBuilder weightAi, int weight);

    public abstract int stripOffset(int weight);
}
