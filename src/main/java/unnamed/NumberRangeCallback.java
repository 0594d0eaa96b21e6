package unnamed;

/**
 * Callback for a numeric range: a drag starts, then each change of the range is reported.
 */
public interface NumberRangeCallback {
    void onStartChange();

    void onRangeChanged(Number low, Number high);
}
