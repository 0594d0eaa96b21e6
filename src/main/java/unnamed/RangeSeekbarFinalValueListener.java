/*
 * Values come as Number, so integer and decimal ranges share one interface; convert them with
 * intValue or floatValue.
 */
package unnamed;

/**
 * Told by the range seek bar when a drag ends (the final range) and where the selected span lies
 * on screen (left edge and width in pixels).
 */
public interface RangeSeekbarFinalValueListener {
    void onFinalValue(Number minValue, Number maxValue);

    void onRangeLayoutChanged(float minV, float maxV);
}
