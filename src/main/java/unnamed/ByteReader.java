/*
 * Static readers that pull unsigned integers, fixed-point numbers, packed language codes and
 * strings from a ByteBuffer, each moving its position past the bytes it consumes. Calls must
 * follow the order of the fields in the data, since nothing seeks back.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * 从 ByteBuffer 中读取无符号整数、定点数与字符串
 */
public final class ByteReader {
  public static int unsignedByte(byte b) {
    int i = b;
    // Java bytes are signed, so adding 256 maps -1 to 255 and -128 to 128.
    if (i < 0) {
      i += 256;
    }
    return i;
  }

  public static String readTag(ByteBuffer buffer) {
    byte[] b = new byte[4];
    buffer.get(b);
    return TypeCodes.decode(b);
  }

  public static double readFixed2230(ByteBuffer buffer) {//2^30
    byte[] b = new byte[4];
    buffer.get(b);
    // Assembles the bytes big-endian; the masks stop each lower byte's sign from spreading into
    // the higher bits.
    int result = ((b[0] << 24) & 0xff000000) | ((b[1] << 16) & 0xff0000) | ((b[2] << 8) & 0xff00)
        | ((b[3]) & 0xff);
    int index = 32 - 2;
    // 0x40000000 divided by 2^30 gives 1.0, which leaves two integer bits.
    return result / (double) (1 << index);
  }

  public static double readFixed1616(ByteBuffer buffer) {//2^16
    byte[] b = new byte[4];
    buffer.get(b);
    int result = ((b[0] << 24) & 0xff000000) | ((b[1] << 16) & 0xff0000) | ((b[2] << 8) & 0xff00)
        | ((b[3]) & 0xff);
    int index = 32 - 16;
    return result / (double) (1 << index);
  }

  public static float readFixed88(ByteBuffer buffer) {//2^8
    byte[] b = new byte[2];
    buffer.get(b);
    // The short cast keeps the sign, so bytes 0xFF 0x80 give -128 and the method returns -0.5.
    short result =
        (short) (((b[0] << 8) & 0xff00) | ((b[1]) & 0xff));
    int index = 16 - 8;
    return result / (float) (1 << index);
  }

  public static String readIsoLanguage(ByteBuffer buffer) {
    int bits = readUInt16(buffer);
    StringBuilder a = new StringBuilder();
    // 三个字母各占 5 位，加 0x60 得到小写字母
    for (int i = 0; i < 3; i++) {
      // For example 0x15C7 splits into 5, 14 and 7, which read as "eng".
      int c = (bits >> (2 - i) * 5) & 0x1f;
      a.append((char) (c + 0x60));
    }
    return a.toString();
  }

  public static String readNullTerminatedString(ByteBuffer buffer) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Stops at the zero byte, which is consumed but not kept; with no zero byte, get throws
    // BufferUnderflowException at the end of the buffer.
    while (true) {
      byte b = buffer.get();
      if (b == 0) {
        break;
      }
      out.write(b);
    }
    return StringBytes.decode(out.toByteArray());
  }

  public static String readString(ByteBuffer buffer, int length) {
    byte[] b = new byte[length];
    buffer.get(b);
    return StringBytes.decode(b);
  }

  public static int readUInt16(ByteBuffer buffer) {
    byte highByte = buffer.get();
    byte lowByte = buffer.get();
    int high = unsignedByte(highByte);
    int low = unsignedByte(lowByte);
    return (high << 8) + low;
  }

  public static int readUInt16LE(ByteBuffer buffer) {
    // Java evaluates the left operand first, so the first byte read becomes the low byte.
    return readUInt8(buffer) + (readUInt8(buffer) << 8);
  }

  public static int readUInt24(ByteBuffer buffer) {
    int rc = readUInt16(buffer);
    return (rc << 8) + readUInt8(buffer);
  }

  public static long readUInt32(ByteBuffer buffer) {
    long i = buffer.getInt();
    // getInt is signed; adding 2^32 restores the unsigned value, so -1 becomes 4294967295.
    return i < 0 ? i + 4294967296L : i;
  }
  public static long readUInt32LE(ByteBuffer buffer) {
    long ch1 = readUInt8(buffer);
    long ch2 = readUInt8(buffer);
    long ch3 = readUInt8(buffer);
    long ch4 = readUInt8(buffer);
    return ((ch4 << 24) + (ch3 << 16) + (ch2 << 8) + ch1);
  }

  public static long readUInt64(ByteBuffer buffer) {
    // A high word of 2^31 or more would make the shifted long negative, so that case is rejected.
    long high = readUInt32(buffer) << 32;
    if (high < 0) {
      throw new RuntimeException(
          "I don't know how to deal with UInt64! long is not sufficient and I don't want to use "
              + "BigInt");
    }
    return high + readUInt32(buffer);
  }

  public static int readUInt8(ByteBuffer buffer) {
    return unsignedByte(buffer.get());
  }
}
