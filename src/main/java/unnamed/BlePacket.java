package unnamed;

/**
 * One 104-byte BLE frame of a JSON message (0xfe, index, payload, 0xff) and the id of the message
 * it belongs to; the send index goes into bytes 1 and 2, high byte first, when it is sent.
 */
public class BlePacket {
    public final byte[] data;
    public final int messageId;

    public BlePacket(byte[] data, int messageId) {
        this.data = data;
        this.messageId = messageId;
    }

    public byte[] getData() {
        return data;
    }

    public int getMessageId() {
        return messageId;
    }

    public boolean isEmpty() {
        return data == null || data.length == 0;
    }

    public void setIndex(int index) {
        data[1] = (byte) (index >> 8);
        data[2] = (byte) index;
    }
}
