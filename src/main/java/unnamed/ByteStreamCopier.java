package unnamed;

import androidx.annotation.VisibleForTesting;

import com.facebook.infer.annotation.Nullsafe;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utilities related to copying data between stream-like data sources and destinations.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class ByteStreamCopier {

  /**
   * 16 KiB, i.e. 16384 bytes.
   */
  public static final int DEFAULT_BUFFER_SIZE = 16 * 1024;

  public final com.facebook.common.memory.ByteArrayPool pool;
  public final int bufferSize;

  /**
   * Construct a new byte stream copier with a default 16k buffer size.
   */
  public ByteStreamCopier(com.facebook.common.memory.ByteArrayPool pool) {
    this(pool, DEFAULT_BUFFER_SIZE);
  }

  /**
   * Construct a stream copier with the given buffer size.
   *
   * @param bufferSize the buffer size to use for intermediate operations
   */
  @VisibleForTesting
  public ByteStreamCopier(com.facebook.common.memory.ByteArrayPool pool, int bufferSize) {
    // A zero or negative size could not hold any bytes, so it is rejected up front.
    com.facebook.common.internal.Preconditions.checkArgument(bufferSize > 0);
    this.bufferSize = bufferSize;
    this.pool = pool;
  }

  /**
   * Copies all data from {@code from} to {@code to}.
   *
   * @see #copyLimited(InputStream, OutputStream, long)
   */
  public long copy(InputStream from, OutputStream to) throws IOException {
    // The pooled buffer is returned in finally so a failed read or write does not leak it.
    byte[] buffer = pool.get(bufferSize);
    long count = 0L;
    try {
      // A read may return fewer bytes than requested, so only n bytes are written each pass; -1
      // ends the loop.
      for (int n = from.read(buffer, 0, bufferSize); n != -1; n = from.read(buffer, 0, bufferSize)) {
        to.write(buffer, 0, n);
        count += n;
      }
    } finally {
      pool.release(buffer);
    }
    return count;
  }

  /**
   * Copies data from an {@link InputStream} to an {@link OutputStream}.
   *
   * <p>This reads from the input stream until either data is exhausted or a limit of bytes have
   * been read.
   *
   * <p>This method does not close either stream.
   *
   * @param from the input stream to copy data from
   * @param to the output stream to copy data to
   * @param limit the maximum number of bytes to read and write
   * @return the number of bytes actually copied
   * @throws IOException if reading or writing fails
   */
  public long copyLimited(InputStream from, OutputStream to, long limit) throws IOException {
    // The limit must be positive; a zero limit is rejected instead of copying nothing.
    com.facebook.common.internal.Preconditions.checkArgument(limit > 0);
    byte[] buffer = pool.get(bufferSize);
    long count = 0L;
    try {
      while (count < limit) {
        long bytesLeftOverall = limit - count;
        // Each read is capped at the bytes still allowed, so the total never goes over the limit.
        // For a 16384 buffer and limit 20000, reads ask for 16384, then 3616.
        int bytesLeftBuffer = (int) Math.min(bufferSize, bytesLeftOverall);
        int numRead = from.read(buffer, 0, bytesLeftBuffer);
        if (numRead == -1) {
          break;
        }
        to.write(buffer, 0, numRead);
        count += numRead;
      }
    } finally {
      pool.release(buffer);
    }
    return count;
  }
}
