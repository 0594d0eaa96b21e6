package unnamed;

/**
 * Callback type a VideoDecoder is given; it declares no members.
 */
public interface DecoderListener {
}
