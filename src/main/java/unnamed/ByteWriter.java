/*
 * Accumulates bytes in a growable array, appending single bytes, big-endian shorts and ints, raw
 * ranges and length-prefixed strings, and returns the writer from each call so calls can chain.
 * Each write checks for room, grows the array if needed, then stores at index size and advances
 * it, so only the first size bytes of buffer hold written data.
 */
package unnamed;

public class ByteWriter {
   public byte[] buffer;
   public int size;

   public ByteWriter() {
      this.buffer = new byte[64];
   }

   public ByteWriter(int size) {
      this.buffer = new byte[size];
   }

   /**
    * 数据缓冲区容量扩展
    * @param minSize 需要额外写入的字节数
    */
   public final void ensureCapacity(int minSize) {
      int newCapacity = buffer.length * 2;
      // Grows to the larger of double the current length and size plus the bytes needed: with
      // length 64 and size 63, a 4-byte write needs 67 and gets 128.
      byte[] newBuffer = new byte[newCapacity > minSize + size ? newCapacity : minSize + size];
      System.arraycopy(buffer, 0, newBuffer, 0, size);
      buffer = newBuffer;
   }

   /**
    * 写入两个字节
    * @param int1 第一个字节
    * @param int2 第二个字节
    * @return 当前对象
    */
   public ByteWriter writeTwoBytes(int int1, int int2) {
      if (size+2 > buffer.length) {
         ensureCapacity(2);
      }
      buffer[size++] = (byte) int1;
      buffer[size++] = (byte) int2;
      return this;
   }

   /**
    * 写入一个字节和一个short
    * @param bytes 第一个字节
    * @param shortValue 一个short
    * @return 当前对象
    */
   public ByteWriter writeByteAndShort(int bytes, int shortValue) {
      if (size+3 > buffer.length) {
         ensureCapacity(3);
      }
      buffer[size++] = (byte) bytes;
      buffer[size++] = (byte) (shortValue >>> 8);
      buffer[size++] = (byte) shortValue;
      return this;
   }

   /**
    * 写入一个字节
    * @param bytes 需要写入的字节
    * @return 当前对象
    */
   public ByteWriter writeByte(int bytes) {
      if (size+1 > buffer.length) {
         ensureCapacity(1);
      }
      buffer[size++] = (byte) bytes;
      return this;
   }

   /**
    * 写入一个字节组
    * @param bytes 字节组
    * @param off 指示需要写入的字节组起始下标
    * @param len 指示长度
    * @return 当前对象
    */
   public ByteWriter writeBytes(byte[] bytes, int off, int len) {
      if (size+len > buffer.length) {
         ensureCapacity(len);
      }
      // A null source still advances size by len, reserving that many positions without copying
      // into them.
      if (bytes != null) {
         System.arraycopy(bytes, off, buffer, size, len);
      }
      size += len;
      return this;
   }

   /**
    * 写入一个int
    * @param n 需要写入的int
    * @return 当前对象
    */
   public ByteWriter writeInt(int n) {
      if (size+4 > buffer.length) {
         ensureCapacity(4);
      }
      // Most significant byte first: 0x12345678 is stored as 12 34 56 78.
      buffer[size++] = (byte) (n >>> 24);
      buffer[size++] = (byte) (n >>> 16);
      buffer[size++] = (byte) (n >>> 8);
      buffer[size++] = (byte) n;
      return this;
   }

   /**
    * 写入一个short
    * @param shortValue 需要写入的short
    * @return 当前对象
    */
   public ByteWriter writeShort(int shortValue) {
      if (size+2 > buffer.length) {
         ensureCapacity(2);
      }
      buffer[size++] = (byte) (shortValue >>> 8);
      buffer[size++] = (byte) shortValue;
      return this;
   }

   /**
    * 写入字符串（两字节长度前缀），每个字符只写入低8位
    */
   public ByteWriter writeString(String s) {
      int length = s.length();
      if (size + 2 + length > buffer.length) {
         ensureCapacity(length+2);
      }
      // Writes through a local position and commits size only after every character passes, so an
      // UnsupportedOperationException leaves size unchanged.
      int pos = size;
      // Two-byte big-endian character count: a 300-character string gets the prefix 01 2C.
      buffer[pos++] = (byte) (length >>> 8);
      buffer[pos++] = (byte) length;
      int tempLength = 0;
      while (tempLength < length) {
         char c = s.charAt(tempLength);
         // Only 0x01–0x7F and 0x4E00–0x9FFF pass, and the cast keeps just the low 8 bits, so
         // 0x4E2D is stored as 2D.
         if ((c < 0x1 || c > 0x7F) && (c < 0x4E00 || c > 0x9FFF)) {
            throw new UnsupportedOperationException();
         }
         buffer[pos++] = (byte) c;
         tempLength++;
      }
      size = pos;
      return this;
   }
}
