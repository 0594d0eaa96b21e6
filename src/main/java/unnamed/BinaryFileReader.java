package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads bytes, one-byte chars and 32-bit ints from a file at a position, in big- or little-endian
 * order.
 */
public class BinaryFileReader implements Closeable {
    public final RandomAccessFile file;
    public boolean littleEndian;

    public BinaryFileReader(String path) throws IOException {
        file = new RandomAccessFile(path, "r");
    }

    public void setLittleEndian(boolean littleEndian) {
        this.littleEndian = littleEndian;
    }

    public void seek(long offset) throws IOException {
        file.seek(offset);
    }

    /** Fills the array with one char per byte. */
    public void readChars(char[] out) throws IOException {
        byte[] bytes = new byte[out.length];
        file.readFully(bytes);
        for (int i = 0; i < bytes.length; i++) {
            out[i] = (char) (bytes[i] & 0xff);
        }
    }

    public int readInt() throws IOException {
        int value = file.readInt();
        return littleEndian ? Integer.reverseBytes(value) : value;
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
