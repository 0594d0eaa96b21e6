package unnamed;

/** A video's compression for sharing finished. */
public class CompressEvent {
}
