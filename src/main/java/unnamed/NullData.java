/*
 * Writing puts out one marker byte and reading takes none, because the marker is consumed before
 * readFrom is called; getSize counts that single byte.
 */
package unnamed;

import com.github.faucamp.simplertmp.amf.AmfType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * AMF0 null: the type marker alone.
 */
public class NullData implements StreamPayload {
    public static void writeNull(OutputStream out) throws IOException {
        out.write(AmfType.NULL.getValue());
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        writeNull(out);
    }

    @Override
    public void readFrom(InputStream in) {
    }

    @Override
    public int getSize() {
        return 1;
    }
}
