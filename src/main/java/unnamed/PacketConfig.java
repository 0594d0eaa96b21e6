/*
 * A global mutable setting, volatile so that a size written on one thread is seen by readers on
 * the others.
 */
package unnamed;

/**
 * The size of one BLE packet of the road-navigation file link: the length negotiated with the
 * device's MTU (RoadNaviBleClient.onMtuNegotiated), 480 until a link has negotiated one.
 */
public final class PacketConfig {

    public static volatile int maxPacketSize = 480;

    private PacketConfig() {
    }
}
