/*
 * Static helpers that convert between primitives and big-endian byte arrays, format bytes as hex
 * or unsigned decimal, build a two-byte packet checksum and read streams. The put methods write
 * the most significant byte first at the given offset and do nothing when the array is null or too
 * short. The get and to readers mirror them and return 0 in the same cases, so a short buffer
 * cannot be told apart from a stored zero. Float and double pass through their raw bit patterns,
 * so a value written by put and read back by get is unchanged.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

public class ByteUtils2 {

    private ByteUtils2() {
    }

    /**
     * Adds 2^32 to a negative int to read it as unsigned, so -1 becomes "4294967295".
     */
    public static String toUnsignedLongString(int l) {
        
        if (l >= 0)
            return Long.toString(l);
        return Long.toString(l + 0x100000000L);
    }

    public static String shortToUnsignedString(short s) {
       
        // Adds 2^16 to negatives, so (short)-1, which is 0xFFFF, becomes 65535, while non-negative
        // values pass through unchanged.
        int i = s < 0 ? s + 0x10000 : s;
        return Integer.toString(i);
    }



    /**
     * Loops until exactly dataLen bytes are read, in chunks of at most 4096. It returns null,
     * dropping the partial data, if a read yields 0 or -1 first. A dataLen of 0 returns an empty
     * array, and a negative one throws from the allocation.
     */
    public static byte[] readBytes(int dataLen, BufferedInputStream in) throws IOException {
        byte[] data = new byte[dataLen];
        int readLen = 0;
        while (readLen < dataLen) {
            // read at most 4096 bytes at a time
            int bufLen = dataLen - readLen;
            if (bufLen > 4096) {
                bufLen = 4096;
            }
            int readCount = in.read(data, readLen, bufLen);
            if (readCount > 0) {
                readLen += readCount;
            } else {
                return null;
            }
        }
        return data;
    }

    /**
     * Writes the low 16 bits of value, high byte first: 0x1234 at offset 0 gives data[0]=0x12 and
     * data[1]=0x34. Any higher bits are dropped.
     */
    public static void putShort(int value, byte[] data, int offset) {
        if (data == null || data.length - offset < 2)
            return;

                for (int i = 0; i < 2; i++) {
                    int shift = i * 8;//右移  移动8的倍数
                    data[offset + 1 - i] = (byte) ((value >> shift) & 0xFF);
                }
                
    }

    /**
     * Upper-case hex digits indexed by a nibble value from 0 to 15, shared by both hex formatters.
     */
    public static final char[] HEX_CHARS = {
        '0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'
    };

    
    /**
     * Masking with 0xF0 before the unsigned shift keeps the sign from leaking into the index, so
     * (byte)-1 yields "0xFF".
     */
    public static String byteToHexString(byte b) {
        StringBuilder sb = new StringBuilder(4);
        sb.append("0x");
        sb.append(HEX_CHARS[(b & 0xF0) >>> 4]);
        sb.append(HEX_CHARS[b & 0x0F]);
        return sb.toString();
    }

    public static String byteToUnsignedString(byte b) {

        // (byte)0x80, which is -128, becomes "128".
        int i = b < 0 ? b + 0x100: b;
        return Integer.toString(i);
    }




    public static double toDouble(byte[] d) {
        return getDouble(d, 0);
    }

    /**
     * Reads eight big-endian bytes and reinterprets the bits, so a null or short array gives bits
     * 0, which is 0.0.
     */
    public static double getDouble(byte[] data, int offset) {
        final long d = getLong(data, offset);
        return Double.longBitsToDouble(d);
    }

    public static float toFloat(byte[] d) {
        return getFloat(d, 0);
    }

    /**
     * Goes through getInt, so an array with fewer than four bytes after offset gives 0.0f.
     */
    public static float getFloat(byte[] data, int offset) {
        final int f = getInt(data, offset);
        return Float.intBitsToFloat(f);
    }

    /**
     * Only an array of exactly four bytes is decoded; any other length returns 0 instead of
     * reading a prefix.
     */
    public static int toInt(byte[] d) {
        if (d == null)
            return 0;
        if (d.length == 4)
            return getInt(d, 0);
        return 0;
    }

    public static int getInt(byte[] data, int offset) {
        if (data == null)
            return 0;
        if (data.length - offset < 4)
            return 0;// int所占4个字节
        int iwk = 0;
        // Byte offset+3 lands in the lowest 8 bits and byte offset in the highest, so
        // {0x00,0x00,0x01,0x02} gives 0x0102, which is 258. Masking with 0xFF stops negative bytes
        // from sign-extending over the upper bits.
        for (int i = 0; i < 4; i++) {
            int shift = i * 8;
            int value = data[offset + 3 - i] & 0xFF;
            iwk |= (value) << shift;// 向左移动8倍数
        }
        return iwk;
    }

    public static long toLong(byte[] d) {
        if (d == null)
            return 0L;
        if (d.length == 8)
            return getLong(d, 0);
        return 0;
    }

    public static long getLong(byte[] data, int offset) {
        long lwk = 0L;
        if (data == null)
            return 0L;
        long value = 0L;
        if (data.length - offset < 8)
            return value;

                for (int i = 0; i < 8; i++) {
                    int shift = i * 8;
                    // The shift is applied to a long, so shifts up to 56 bits keep every byte.
                    value = (long) (0xff & data[offset + 7 - i]);
                    lwk |= (value) << shift;// 向左移动8倍数
                }
                return lwk;
    }

    /**
     * A null array is checked as the range (0,0), which isValidRange rejects, so the result is
     * null; an empty array yields "".
     */
    public static String toHexString(byte[] data) {
        return toHexStringRange(data, 0, data == null ? 0 : data.length);
    }

    /**
     * Each byte becomes "0xHH " with a trailing space, even after the last one: {1, -1} gives
     * "0x01 0xFF ".
     */
    public static String toHexStringRange(byte[] data, int offset, int len) {
        if (!isValidRange(data, offset,  len)) {
            
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = offset; i < offset + len; i++) {
            sb.append(ByteUtils2.byteToHexString(data[i]));
            sb.append(" ");
        }
        return sb.toString();
    }

    public static boolean isValidRange(byte[] data, int offset, int len) {
        if (data == null) {
            
            return false;
        }
        // OR-ing offset and len is negative when either one is negative. Writing the bound as
        // data.length - offset keeps the comparison clear of int overflow.
        if ((offset | len) < 0 || len > data.length - offset) {
           
            return false;
        }
        return true;
    }

    public static void putDouble(double d, byte[] data, int offset) {
        long l = Double.doubleToRawLongBits(d);
        putLong(l, data, offset);
    }



    /**
     * Returns exactly length bytes: the text's bytes in the platform default charset, cut or
     * zero-padded. Null or empty text gives all zeros, a cut can split a multi-byte character, and
     * a negative length throws.
     */
    public static byte[] toFixedLengthBytes(String text, int length) {
        if (TextUtils.isEmpty(text))
            return new byte[length];

        byte[] bstr = text.getBytes();
        int vallength = Math.min(length, bstr.length);
        byte[] result = new byte[length];
        System.arraycopy(bstr, 0, result, 0, vallength);
        return result;
    }



    public static void putFloat(float d, byte[] data, int offset) {
        int l = Float.floatToRawIntBits(d);
        putInt(l, data, offset);
    }




    // Two bytes: the high and the low nibble of the byte sum, each with the top bit set.
    public static byte[] computeChecksum(byte[] packet) {
        // The sum is kept in a byte, so it wraps modulo 256: 0x7F plus 0x02 gives 0x81. An empty
        // packet sums to 0 and yields {0x80,0x80}.
        byte sum = 0;
        for (byte value : packet) {
            sum += value;
        }

        byte hi = (byte)0x80;
        byte low = (byte)0x80;
        // sum & 0xf0 is computed as an int, so the mask clears the sign extension before the
        // shift. For a sum of 0x81 the nibbles are 0x08 and 0x01, and the result is {0x88,0x81}.
        byte sumHigh = (byte)((sum & 0xf0) >> 4);
        byte sumLow = (byte)(sum & 0x0f);
        hi += sumHigh;
        low += sumLow;


        return new byte[]{hi, low};
    }



    // The checksum is written over the last packet byte, leaving the final byte zero.
    public static byte[] appendChecksumOverlapping(byte[] packet) {
        byte[] checksum = computeChecksum(packet);
        byte[] result = new byte[packet.length + checksum.length];
        System.arraycopy(packet, 0, result, 0, packet.length);
        // For {0x01,0x02} the checksum is {0x80,0x83} and the result is {0x01,0x80,0x83,0x00}, so
        // the packet's last byte is replaced. An empty packet makes the target index -1 and the
        // copy throws.
        System.arraycopy(checksum, 0, result, packet.length-1, checksum.length);
        return result;
    }

    /**
     * The packet is followed by its two checksum bytes: {0x01,0x02} gives {0x01,0x02,0x80,0x83}.
     */
    public static byte[] appendChecksum(byte[] packet) {
        byte[] checksum = computeChecksum(packet);
        byte[] result = new byte[packet.length + checksum.length];
        System.arraycopy(packet, 0, result, 0, packet.length);
        System.arraycopy(checksum, 0, result, packet.length, checksum.length);
        return result;
    }

    public static byte[] intToByteArray(int value) {
        byte[] dest = new byte[4];
        putInt(value, dest, 0);
        return dest;
    }

    /**
     * Produces the same big-endian layout as intToByteArray, written out by hand.
     */
    public static byte[] intToBytes(int value) {
        byte[] src = new byte[4];
        src[0] = (byte) ((value >> 24) & 0xFF);
        src[1] = (byte) ((value >> 16) & 0xFF);
        src[2] = (byte) ((value >> 8) & 0xFF);
        src[3] = (byte) (value & 0xFF);
        return src;
    }



    /**
     * repLength is used as the starting offset, just as offset is in the other put methods.
     */
    public static void putInt(int value, byte[] data, int repLength) {
        if (data == null)
            return;
        if (data.length - repLength < 4)
            return;//int所占4个字节

                for (int i = 0; i < 4; i++) {
                    int shift = i * 8;
                    data[repLength + 3 - i] = (byte) ((value >>
                                shift) & 0xFF);
                }
    }


    /**
     * The short is sign-extended to int, but putShort keeps only the low 16 bits, so (short)-2
     * gives {0xFF,0xFE}.
     */
    public static byte[] shortToBytes(short value) {
        byte[] dest = new byte[2];
        putShort(value, dest, 0);
        return dest;
    }




    public static void putLong(long lvalue, byte[] data, int offset) {
        if (data == null)
            return;
        if (data.length - offset < 8)
            return;//long所占8个字节

                for (int i = 0; i < 8; i++) {
                    int shift = i * 8;
                    data[offset + 7 - i] = (byte) ((lvalue >>
                                shift) & 0xFF);
                }
    }

    /**
     * Accepts only 16-byte input and writes two ASCII hex digits per byte, high nibble first. The
     * reuse buffer is filled only when it is exactly 32 long; otherwise a new array is returned,
     * so callers must use the return value.
     */
    public static byte[] toHexChars(byte[] data, byte[] reuse) {
        if (data == null || data.length != 16)
            return null;
        if (reuse == null || reuse.length != 32) {
            reuse = new byte[32];
        }
        for (int i = 0; i < 16; i++) {
            reuse[i * 2] = (byte) HEX_CHARS[(data[i] & 0xF0) >>> 4];
            reuse[i * 2 + 1] = (byte) HEX_CHARS[data[i] & 0x0F];
        }
        
        return reuse;
    }

    /**
     * b0 is the most significant byte, the same layout getInt reads.
     */
    public static int bytesToInt(byte b0, byte b1, byte b2, byte b3) {
        return ((b0 & 0xff) << 24) | ((b1 & 0xff) << 16) | ((b2 & 0xff) << 8)
                | (b3 & 0xff);
    }



    /**
     * Joins the lines with no separator, because readLine strips the line ends and none are
     * written back: "a\nb" becomes "ab". It uses the platform default charset, and closing the
     * reader also closes the given stream.
     */
    public static String readAllLines(InputStream is) throws IOException {
        InputStreamReader inputStreamReader = new InputStreamReader(is);
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringWriter out = new StringWriter();
        String line = null;
        while((line=reader.readLine())!=null) {
            out.write(line);
        }
        reader.close();
        out.close();
        return out.toString();
    }

}
