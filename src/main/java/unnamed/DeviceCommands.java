/*
 * Supplies the three packets the Wi-Fi device writer sends: the version and MAC queries, each
 * repeated until the unit answers, and the command sent every tick after that.
 */
package unnamed;

/**
 * The queries the Wi-Fi device writer repeats until the unit has answered them, and the command
 * it sends every tick after that.
 */
public class DeviceCommands {

    public static byte[] versionRequest() {
        return CommandPacketBuilder.buildVersionQueryPacket();
    }

    public static byte[] macRequest() {
        return BasicPackets.command(BasicPackets.CMD_MAC);
    }

    public static byte[] periodicCommand() {
        return CommandPacketBuilder.buildCmd17Packet();
    }
}
