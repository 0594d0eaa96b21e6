package unnamed;

public interface KeyValueListener {

    /**
     * value is untyped, so each receiver casts it according to the key.
     */
    void onEvent(String key, Object value);
}
