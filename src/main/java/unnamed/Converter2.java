package unnamed;

/**
 * Two-way converter between {@code from} and {@code to} values.
 *
 * @param <from> The first value type
 * @param <to>   The second value type
 */
public interface Converter2<from, to> {

    /**
     * Converts a {@code to} value into a {@code from} value.
     *
     * @param value The value to convert
     * @return The converted value
     */
    from encode(to value);

    /**
     * Converts a {@code from} value into a {@code to} value.
     *
     * @param value The value to convert
     * @return The converted value
     */
    to decode(from value);
}
