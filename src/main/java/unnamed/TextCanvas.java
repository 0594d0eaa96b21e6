package unnamed;

/**
 * Where a TextLayoutBase is drawn; written from PlaceholderTextLayout, which only passes it on.
 */
public interface TextCanvas {
}
