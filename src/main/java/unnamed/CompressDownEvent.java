package unnamed;

/** A local video's compression finished. */
public class CompressDownEvent {
}
