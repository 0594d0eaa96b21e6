/*
 * Decodes a single AMF0 value from a stream by its leading marker byte. The chosen StreamPayload
 * then consumes the value's remaining bytes, which leaves the stream just past that value.
 */
package unnamed;

import com.github.faucamp.simplertmp.amf.AmfType;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads one AMF0 value: the type marker picks the value class, which reads the rest.
 */
public final class RtmpDataReader {
    private RtmpDataReader() {
    }

    public static StreamPayload readFrom(InputStream in) throws IOException {
        int marker = in.read();
        // read returns -1 at end of stream, so an empty stream fails here instead of matching a
        // marker.
        if (marker < 0) {
            throw new EOFException("no AMF value left");
        }
        StreamPayload data;
        if (marker == AmfType.NUMBER.getValue()) {
            data = new NumberData();
        } else if (marker == AmfType.BOOLEAN.getValue()) {
            data = new AmfBooleanValue();
        } else if (marker == AmfType.STRING.getValue()) {
            data = new StringData();
        } else if (marker == AmfType.NULL.getValue() || marker == AmfType.UNDEFINED.getValue()) {
            // Null and undefined both become NullData.
            data = new NullData();
        } else {
            throw new IOException("unsupported AMF type marker " + marker);
        }
        data.readFrom(in);
        return data;
    }
}
