package unnamed;

/**
 * Where a TextLayoutBase is drawn.
 */
public interface TextCanvas {
}
