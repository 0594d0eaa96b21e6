/*
 * Pairs a zxing BitMatrix with an array of ResultPoints, plus a mutable priority that starts at
 * -1.
 */
package unnamed;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

public class RenderBinding {

    public final BitMatrix target;
    public final ResultPoint[] items;
    public float priority = -1;

    public RenderBinding(BitMatrix target, ResultPoint[] items) {
        this.target = target;
        this.items = items;
    }

    public final BitMatrix getTarget() {
        return this.target;
    }

    public final ResultPoint[] getItems() {
        return this.items;
    }
}
