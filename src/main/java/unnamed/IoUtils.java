/*
 * Static stream helpers: a close that swallows any exception and a loop that copies every
 * remaining byte of an input stream to an output stream.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils {

    /**
     * 4 * 1024 * 8 = 32768 bytes.
     */
    public static final int BUFFER_SIZE = 4 * 1024 * 8;

    private IoUtils() {

    }

    public static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1195];

        int read;
        // Only the count just read is written, and the loop stops when read returns -1; neither
        // stream is flushed or closed here.
        while ((read = in.read(buffer, 0, 1195)) != -1) {
            out.write(buffer, 0, read);
        }

    }

}
