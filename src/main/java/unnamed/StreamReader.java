/*
 * Reads byteCount bytes from the stream one at a time and packs them into an int, either
 * little-endian or big-endian. Example: the bytes 0x01 then 0x02 give 0x0201 (513) when
 * little-endian and 0x0102 (258) when big-endian. A byteCount of 0 or less reads nothing and
 * returns 0.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class StreamReader {
  @NotNull public static final StreamReader INSTANCE = new StreamReader();

  private StreamReader() {
  }

  @JvmStatic
  public static final int readIntOfBytes(@NotNull InputStream stream, int byteCount, boolean littleEndian) throws IOException {
    int result = 0;
    int i = 0;

    while (i < byteCount) {
      int readByte = stream.read();
      // Running out of input partway through throws, and the bytes already read have been taken
      // from the stream.
      if (readByte == -1) {
        throw new IOException("no more bytes");
      }

      int value;
      if (littleEndian) {
        // Little-endian: byte i is shifted left by 8*i bits, so the first byte read becomes the
        // lowest byte.
        value = (readByte & 0xFF) << 8 * i;
      } else {
        // Big-endian: the bytes read so far move up by one byte, and the new byte fills the lowest
        // position.
        result <<= 8;
        value = readByte & 0xFF;
      }

      result |= value;
      ++i;
    }

    return result;
  }
}
