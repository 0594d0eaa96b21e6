package unnamed;

/**
 * A compressed media frame read or stamped by a PacketSink.
 */
public class Packet {
}
