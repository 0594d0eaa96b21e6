/*
 * Passes every written byte through to the wrapped stream and keeps a running total of the bytes
 * it has forwarded, readable through getByteCount().
 */
package unnamed;

import com.facebook.infer.annotation.Nullsafe;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class CountingOutputStream extends FilterOutputStream {
    public long byteCount = 0;

    public CountingOutputStream(OutputStream out) {
        super(out);
    }

    /**
     * Returns the number of bytes written thus far to the stream.
     * @return number of bytes written
     */
    public long getByteCount() {
        return byteCount;
    }

    @Override
    public void close() throws IOException {
         out.close();
    }

    /**
     * Overriding the bulk write forwards the whole range in one call instead of
     * FilterOutputStream's byte-by-byte loop. Plain write(byte[]) calls this method, so it is
     * counted as well.
     */
    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        // The count rises only after the underlying write returns, so a write that throws adds
        // nothing to the total.
        byteCount += len;
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        byteCount++;
    }
}
