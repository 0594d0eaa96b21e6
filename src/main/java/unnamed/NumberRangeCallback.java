package unnamed;

/**
 * Callback for a numeric range that reports updates, then signals completion.
 */
public interface NumberRangeCallback {
    void onFinish();

    void onUpdate(Number low, Number high);
}
