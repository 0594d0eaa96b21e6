package unnamed;

/**
 * Where a VideoDecoder reads its encoded frames from; it declares no members.
 */
public interface DecoderSource {
}
