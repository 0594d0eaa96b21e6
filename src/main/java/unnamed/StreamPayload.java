/*
 * Object that writes itself to an output stream, restores itself from an input stream, and reports
 * its size.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流式载体
 */
public interface StreamPayload {
    void writeTo(OutputStream stream) throws IOException;

    void readFrom(InputStream stream) throws IOException;

    int getSize();
}
