/*
 * Picks the weight AI and value: weights below 10000 get (3202) and stay unchanged; others get
 * (3203) with 10000 subtracted, e.g. 12345 becomes 2345.
 */
package unnamed;

import com.google.zxing.common.BitArray;

public final class WeightAiFormatter extends WeightedFieldDecoder {
    public WeightAiFormatter(BitArray information) {
        super(information);
    }

    @Override
    public void appendAi(StringBuilder weightAi, int weight) {
        if (weight < 10000) {
            weightAi.append("(3202)");
        } else {
            weightAi.append("(3203)");
        }

    }

    @Override
    public int stripOffset(int weight) {
        if (weight < 10000) {
            return weight;
        } else {
            return weight - 10000;
        }
    }
}
