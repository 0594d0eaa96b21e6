/*
 * writeTo emits the type marker, while readFrom expects its caller to have consumed it. getSize
 * counts the marker, two length bytes and the text.
 */
package unnamed;

import com.github.faucamp.simplertmp.amf.AmfType;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * AMF0 string: the type marker, a 2-byte big-endian length, then the UTF-8 bytes.
 */
public class StringData implements StreamPayload {
    public String value;

    public StringData() {
    }

    public StringData(String value) {
        this.value = value;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        out.write(AmfType.STRING.getValue());
        // The length is written as two bytes, high byte first; 300 bytes give 0x01 then 0x2C.
        out.write((bytes.length >> 8) & 0xff);
        out.write(bytes.length & 0xff);
        out.write(bytes);
    }

    /** Reads the length and the text; the type marker has been consumed already. */
    @Override
    public void readFrom(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        // readUnsignedShort reads the same big-endian length, 0 to 65535. readFully throws
        // EOFException if the stream ends early.
        byte[] bytes = new byte[data.readUnsignedShort()];
        data.readFully(bytes);
        value = new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    public int getSize() {
        // Example: "abc" gives 3 + 3 = 6 bytes.
        return 3 + value.getBytes(StandardCharsets.UTF_8).length;
    }

    public String getValue() {
        return value;
    }
}
