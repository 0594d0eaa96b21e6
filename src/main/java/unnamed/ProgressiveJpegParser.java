package unnamed;

import com.facebook.common.internal.Closeables;
import com.facebook.common.internal.Preconditions;
import com.facebook.common.internal.Throwables;
import com.facebook.common.memory.ByteArrayPool;
import com.facebook.common.memory.PooledByteArrayBufferedInputStream;
import com.facebook.common.util.StreamUtil;
import com.facebook.imagepipeline.image.EncodedImage;

import com.facebook.infer.annotation.Nullsafe;

import java.io.IOException;
import java.io.InputStream;

/**
 * A naive progressive jpeg parser. Note that, to simplify the management of intermediate states,
 * the parser does not allow a single instance to parse multiple images. Each instance should only
 * be used to parse one image from the start to the end.
 *
 * <p> The parser only counts the number of completed scans.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class ProgressiveJpegParser {

  /**
   * Each isProgressive call borrows a 16384-byte buffer from the pool.
   */
  public static final int BUFFER_SIZE = 16 * 1024;
  public static final int STATE_START = 0;
  public static final int STATE_MARKER_START = 1;
  public static final int STATE_SCAN = 2;
  public static final int STATE_MARKER_FILL = 3;
  public static final int STATE_RESTART = 4;
  public static final int STATE_SKIP = 5;
  public static final int STATE_DONE = 6;

  public final ByteArrayPool buffer;
  public int bytesRead;
  public int lastByte;
  public int state;

  // Number of scans recorded so far.
  public int scanCount;
  /**
   * Set only from the second recorded scan onward (see recordScan). It stays 0 until then.
   */
  public int scanEndOffset;
  public int lastScanIndex;
  public boolean endOfImage;

  public ProgressiveJpegParser(ByteArrayPool byteArrayPool) {
    this.buffer = Preconditions.checkNotNull(byteArrayPool);
    bytesRead = 0;
    lastByte = 0;
    scanCount = 0;
    scanEndOffset = 0;
    lastScanIndex = 0;
    state = STATE_START;
  }

  /**
   * Checks whether a series of data has at least one more scan than previous check.
   * Return true if new scan is found, otherwise return false
   */
  public boolean isProgressive(EncodedImage encodedImage) {
    if (state == STATE_DONE) {
      return false;
    }
    // bytesRead counts bytes consumed across every call. It is compared with the total size to
    // detect new data.
    if (encodedImage.getSize() <= bytesRead) {
      // No new data since the last call
      return false;
    }

    // The image stream is reopened from its start on each call, and the bytes already parsed are
    // skipped. Parser state carries over between calls.
    final PooledByteArrayBufferedInputStream stream = new PooledByteArrayBufferedInputStream(
        encodedImage.getInputStream(),
        buffer.get(BUFFER_SIZE),
        buffer);
    try {
      StreamUtil.skip(stream, bytesRead);
      return parseStream(stream);
    } catch (IOException e) {
      Throwables.propagate(e);
      return false;
    } finally {
      // Runs on every path, including after an IOException.
      Closeables.closeQuietly(stream);
    }
  }

  /**
   * Parses bytes from the stream until it ends or parsing is done.
   * Returns true if a new scan was found.
   */
  public final boolean parseStream(InputStream inputStream) {
    // The call returns true only if lastScanIndex changes while parsing.
    final int previousScanIndex = lastScanIndex;
    try {
      while (state != STATE_DONE) {
        int next = inputStream.read();
        if (next == -1) {
          break;
        }

        bytesRead++;
        // endOfImage was set by an earlier byte. Any byte read after EOI ends parsing and returns
        // false. If the stream ends right after EOI, the flag stays true.
        if (endOfImage) {
          // Guards against junk following EOI
          state = STATE_DONE;
          endOfImage = false;
          return false;
        }

        switch (state) {
          case STATE_START:
            // 0xFF, first byte of a marker
            if (next == 255) {
              state = STATE_MARKER_START;
            } else {
              // Not a jpeg image? Stop parsing.
              state = STATE_DONE;
            }
            break;

          case STATE_MARKER_START:
            int marker = next;
            // SOI
            if (marker == 216) {
              state = STATE_SCAN;
            } else {
              // Broken jpeg image until first SOI
              state = STATE_DONE;
            }
            break;

          case STATE_SCAN:
            if (next == 255) {
              state = STATE_MARKER_FILL;
            }
            break;

          case STATE_MARKER_FILL:
            marker = next;

            // Extra 0xFF fill bytes.
            if (marker == 255) {
              // stays in STATE_MARKER_FILL
            } else if (marker == 0) {
              // Stuffing
              state = STATE_SCAN;
            } else if (marker == 217) {
              // EOI
              endOfImage = true;
              // The offset points at the 0xFF of the marker pair. Example: if D9 is byte 100 read,
              // bytesRead is 100 and the 0xFF sits at index 98.
              recordScan(bytesRead - 2);
              state = STATE_SCAN;
            } else {
              // SOS
              if (marker == 218) {
                recordScan(bytesRead - 2);
              }

              if (hasSegmentLength(marker)) {
                state = STATE_RESTART;
              } else {
                state = STATE_SCAN;
              }
            }
            break;

          case STATE_RESTART:
            // First byte of the segment length
            state = STATE_SKIP;
            break;

          case STATE_SKIP:
            // The segment length includes its own two bytes
            int skipBytes = 256 * lastByte + next - 2;
            StreamUtil.skip(inputStream, skipBytes);
            // Assumes skip consumed every requested byte.
            bytesRead += skipBytes;
            state = STATE_SCAN;
            break;

          default:
            // Unreachable state
            Preconditions.checkState(false);
            break;
        }

        // Must stay after the switch so that STATE_SKIP can read the previous byte.
        lastByte = next;
      }
    } catch (IOException e) {
      Throwables.propagate(e);
    }

    // Returns false once parsing is done, even if a scan was recorded during this call.
    return state != STATE_DONE && lastScanIndex != previousScanIndex;
  }

  /**
   * Returns whether the end-of-image marker has been read.
   */
  public boolean isEndOfImage() {
    return endOfImage;
  }

  /**
   * True after at least two bytes have been read while parsing is still running.
   */
  public boolean isParsable() {
    return bytesRead > 1 && state != STATE_DONE;
  }

  /**
   * Returns the index of the last recorded scan.
   */
  public int getLastScanIndex() {
    return lastScanIndex;
  }

  /**
   * Returns byte offset of the end of the last scan from the parser.
   */
  public int getScanEndOffset() {
    return scanEndOffset;
  }

  /**
   * The first call, at the first SOS, marks no completed scan, so the offset is kept only from the
   * second call on. lastScanIndex takes the value before the increment: 0, then 1, and so on.
   */
  public final void recordScan(int scanEndOffset) {
    if (scanCount > 0) {
      this.scanEndOffset = scanEndOffset;
    }
    lastScanIndex = scanCount++;
  }

  /**
   * Tells whether the marker has segments with length bytes, as defined by JPEG spec.
   */
  public static boolean hasSegmentLength(int marker) {
    // TEM
    if (marker == 1) {
      // These markers stand alone and carry no length bytes.
      return false;
    } else if (marker >= 208 && marker <= 215) {
      // RST0 to RST7
      return false;
    } else {
      // EOI and SOI
      return marker != 217 &&
          marker != 216;
    }
  }
}
