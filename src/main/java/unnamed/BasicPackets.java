package unnamed;

/**
 * Raw command packets (type 1) without a JSON body, sent on the unit's Wi-Fi device port.
 */
public class BasicPackets {
    public static final byte TYPE_COMMAND = 1;
    public static final byte CMD_VERSION = 1;
    public static final byte CMD_MAC = 2;
    public static final byte CMD_DEVICE_TYPE = 3;
    public static final byte CMD_UNBIND = 10;
    public static final byte CMD_END_NAVIGATION = 16;
    /** The phone's device type sent with CMD_DEVICE_TYPE: an Android phone. */
    public static final int DEVICE_TYPE_ANDROID = 1;

    public static byte[] command(byte cmd) {
        return new PacketHeader(TYPE_COMMAND, cmd).toBytes();
    }

    public static byte[] deviceTypePacket() {
        PacketHeader header = new PacketHeader(TYPE_COMMAND, CMD_DEVICE_TYPE);
        header.length = 4;
        byte[] data = new byte[PacketHeader.SIZE + 4];
        System.arraycopy(header.toBytes(), 0, data, 0, PacketHeader.SIZE);
        ByteUtils2.putInt(DEVICE_TYPE_ANDROID, data, PacketHeader.SIZE);
        return data;
    }

    public static byte[] endNavigationPacket() {
        return command(CMD_END_NAVIGATION);
    }

    public static byte[] unbindPacket() {
        return command(CMD_UNBIND);
    }
}
