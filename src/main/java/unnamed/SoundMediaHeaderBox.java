/*
 * Models the 'smhd' box of the ISO base media format, which holds one stereo balance value. Its
 * content is version and flags, then an 8.8 fixed-point balance and a 16-bit reserved field.
 */
package unnamed;

import java.nio.ByteBuffer;

public class SoundMediaHeaderBox extends MediaHeader {
    public static final String TYPE = "smhd";

    public float balance;

    public SoundMediaHeaderBox() {
        super(TYPE);
    }

    public float getBalance() {
        return balance;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SoundMediaHeaderBox[");
        sb.append("balance=").append(getBalance());
        sb.append("]");
        return sb.toString();
    }

    @Override
    public void parseContent(ByteBuffer content2) {
        parseVersionAndFlags(content2);
        balance = ByteReader.readFixed88(content2);
        // The reserved field is read only to advance the buffer and is discarded. writeContent
        // writes it as 0.
        ByteReader.readUInt16(content2);
    }

    @Override
    public void writeContent(ByteBuffer buffer) {
        writeVersionAndFlags(buffer);
        IntWriter.writeFixed88(buffer, balance);
        IntWriter.writeUInt16(buffer, 0);
    }

    @Override
    public long getContentSize() {
        // 4 bytes of version and flags, 2 bytes of balance and 2 reserved bytes give 8.
        return 8;
    }
}
