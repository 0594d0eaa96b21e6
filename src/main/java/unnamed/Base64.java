package unnamed;

import java.util.Arrays;

/**
 * Base64 decoder that skips leading and trailing characters outside the alphabet
 * and CR-LF line breaks after every 76 characters.
 */
public class Base64 {

  /**
   * Position i holds the character for 6-bit value i. DECODE_TABLE holds the reverse mapping.
   */
  public static final char ALPHABET[] =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
  public static final int[] DECODE_TABLE = new int[256];

  static {
    // -1 marks characters outside the alphabet, which the trimming loops skip.
    Arrays.fill(DECODE_TABLE, -1);

    // Base64 characters
    for (int i = 0, length = ALPHABET.length; i < length; i++) DECODE_TABLE[ALPHABET[i]] = i;

    // Base64 padding, important
    DECODE_TABLE['='] = 0;
  }

  /**
   * Decodes the whole string after trimming leading and trailing characters outside the table. The
   * output size is computed up front. For example, "QUJDRA==" has 8 characters and 2 padding,
   * giving (8*6>>3)-2 = 4 bytes. For wrapped input of 154 characters (76, CR-LF, 76), wrapper is
   * 154/78<<1 = 2, giving 152*6>>3 = 114 bytes.
   */
  public static byte[] decode(String in) {
    // Empty input gives an empty array
    int len = in.length();
    // Returning here keeps charAt(finish) from running with finish = -1.
    if (len == 0) return new byte[0];

    // The number of padding characters at the tail
    int padding = 0;
    // The number of line break characters to skip
    int wrapper = 0;
    // Number of characters actually involved
    int source = 0;

    // Find the index range of prefix and postfix
    int start = 0;
    int finish = len - 1;
    while (start < finish && DECODE_TABLE[in.charAt(start) & 0xFF] < 0) start++;
    while (finish > 0 && DECODE_TABLE[in.charAt(finish) & 0xFF] < 0) finish--;

    // If it is filled with =, see how many are there
    if (in.charAt(finish) == '=') {
      // '=' decodes to 0. Padding is counted only to shrink the output length and to stop the tail
      // loop before it.
      padding++;
      if (in.charAt(finish - 1) == '=') padding++;
    }

    // How many characters are actually involved in encoding?
    source = finish - start + 1;

    // If a CR-LF follows the first 76 characters, every line of 78 characters
    // carries 2 line break characters
    if (len > 76) wrapper = in.charAt(76) == '\r' ? source / 78 << 1 : 0;

    // Calculate the size of the result byte array
    len = ((source - wrapper) * 6 >> 3) - padding;

    // Allocate the result byte array
    byte[] out = new byte[len];

    int shift = 0; // bits of the remaining characters

    // Convert four 6-bit groups to three 8-bit groups
    // index of the next unresolved character
    int index = start;
    // Index of the result array
    int target = 0;
    // Groups of four characters left before the next line break
    int countdown = 19;

    // The length of the result resolution is integral multiples of 3,
    // the remaining part is handled below
    int bound = len / 3 * 3;
    while (target < bound) {
      // Each table value is 0..63, so accum fills only the low 24 bits and is never negative.
      int accum = DECODE_TABLE[in.charAt(index)] << 18
          | DECODE_TABLE[in.charAt(index + 1)] << 12
          | DECODE_TABLE[in.charAt(index + 2)] << 6
          | DECODE_TABLE[in.charAt(index + 3)];

      // The casts keep bits 23..16, 15..8 and 7..0 of accum.
      out[target] = (byte) (accum >> 16);
      out[target + 1] = (byte) (accum >> 8);
      out[target + 2] = (byte) accum;

      // next step
      target += 3;
      // countdown hits 0 after 19 groups, which is 76 characters. The extra 2 in index += 6 step
      // over the CR-LF. This applies only when wrapper was detected.
      if (wrapper > 0 && --countdown == 0) {
        // Jump over line break
        index += 6;
        countdown = 19;
      } else {
        // otherwise:copy directly
        index += 4;
      }
    }

    // Reached when the output length is not a multiple of 3. The last 2 or 3 data characters
    // before the padding give 1 or 2 bytes.
    if (target < len) {
      // Remaining characters before the padding
      int count = 0;

      while (index <= finish - padding) {
        // Subtraction binds tighter than <<, so the shift is 18 - count*6. Values land at bits 18,
        // 12 and 6, as in the main loop.
        shift |= DECODE_TABLE[in.charAt(index++)] << 18 - count++ * 6;
      }
      // Example: 2 remaining characters fill bits 23..12, so one byte is taken at r = 16. Three
      // characters give two bytes, at r = 16 and r = 8.
      for (int r = 16; target < len; r -= 8) out[target++] = (byte) (shift >> r);
    }

    return out;
  }

  /**
   * Decodes a range of a Base64 string.
   *
   * @param in     Being decoded characters, null not accepted
   * @param start  The starting index (inclusive) of the range to decode.
   * @param length The number of characters to decode.
   * @return Base64 decoded bytes.
   */
  public static byte[] decodeRange(String in, int start, int length) {
    // Empty range gives an empty array
    int len = length;
    // Same steps as decode, over in[start .. start+length-1]. The CR-LF test reads the character
    // 76 places after the first data character of the range.
    if (len == 0) return new byte[0];

    // The number of padding characters at the tail
    int padding = 0;
    // The number of line break characters to skip
    int wrapper = 0;
    // Number of characters actually involved
    int source = 0;

    // Find the index range of prefix and postfix
    int finish = start + len - 1;
    while (start < finish && DECODE_TABLE[in.charAt(start)] < 0) start++;
    while (finish > 0 && DECODE_TABLE[in.charAt(finish)] < 0) finish--;

    // If it is filled with=, see how many are there
    if (in.charAt(finish) == '=') {
      padding++;
      if (in.charAt(finish - 1) == '=') padding++;
    }

    // How many characters are actually involved in encoding?
    source = finish - start + 1;

    // If a CR-LF is found 76 characters after start, every line of 78 characters
    // carries 2 line break characters
    if (source > 76) wrapper = in.charAt(start + 76) == '\r' ? source / 78 << 1 : 0;

    // Calculate the size of the result byte array
    len = ((source - wrapper) * 6 >> 3) - padding;

    // Allocate the result byte array
    byte[] out = new byte[len];

    int shift = 0; // bits of the remaining characters

    // Convert four 6-bit groups to three 8-bit groups
    // index of the next unresolved character
    int index = start;
    // Next step index of the result array
    int target = 0;
    // Groups of four characters left before the next line break
    int countdown = 19;

    // The length of the result resolution is integral multiples of 3,
    // the remaining part is handled below
    int bound = len / 3 * 3;
    while (target < bound) {
      int accum = DECODE_TABLE[in.charAt(index)] << 18 | DECODE_TABLE[in.charAt(index + 1)] << 12
          | DECODE_TABLE[in.charAt(index + 2)] << 6 | DECODE_TABLE[in.charAt(index + 3)];

      out[target] = (byte) (accum >> 16);
      out[target + 1] = (byte) (accum >> 8);
      out[target + 2] = (byte) accum;

      // next step
      target += 3;
      if (wrapper > 0 && --countdown == 0) {
        // Jump over line break
        index += 6;
        countdown = 19;
      } else {
        // otherwise:copy directly
        index += 4;
      }
    }

    if (target < len) {
      // Remaining characters before the padding
      int count = 0;

      while (index <= finish - padding) {
        shift |= DECODE_TABLE[in.charAt(index++)] << 18 - count++ * 6;
      }
      for (int r = 16; target < len; r -= 8) out[target++] = (byte) (shift >> r);
    }

    return out;
  }

  /**
   * Same steps as decodeRange, applied to a char array.
   */
  public static byte[] decodeChars(char[] in, int start, int length) {
    // Empty range gives an empty array
    int len = length;
    if (len == 0) return new byte[0];

    // The number of padding characters at the tail
    int padding = 0;
    // The number of line break characters to skip
    int wrapper = 0;
    // Number of characters actually involved
    int source = 0;

    // Find the index range of prefix and postfix
    int finish = start + len - 1;
    while (start < finish && DECODE_TABLE[in[start]] < 0) start++;
    while (finish > 0 && DECODE_TABLE[in[finish]] < 0) finish--;

    // If it is filled with=, see how many are there
    if (in[finish] == '=') {
      padding++;
      if (in[finish - 1] == '=') padding++;
    }

    // How many characters are actually involved in encoding?
    source = finish - start + 1;

    // If a CR-LF is found 76 characters after start, every line of 78 characters
    // carries 2 line break characters
    if (source > 76) wrapper = in[start + 76] == '\r' ? source / 78 << 1 : 0;

    // Calculate the size of the result byte array
    len = ((source - wrapper) * 6 >> 3) - padding;

    // Allocate the result byte array
    byte[] out = new byte[len];

    int shift = 0; // bits of the remaining characters

    // Convert four 6-bit groups to three 8-bit groups
    // index of the next unresolved character
    int index = start;
    // Next step index of the result array
    int target = 0;
    // Groups of four characters left before the next line break
    int countdown = 19;

    // The length of the result resolution is integral multiples of 3,
    // the remaining part is handled below
    int bound = len / 3 * 3;
    while (target < bound) {
      int accum = DECODE_TABLE[in[index]] << 18 | DECODE_TABLE[in[index + 1]] << 12
          | DECODE_TABLE[in[index + 2]] << 6 | DECODE_TABLE[in[index + 3]];

      out[target] = (byte) (accum >> 16);
      out[target + 1] = (byte) (accum >> 8);
      out[target + 2] = (byte) accum;

      // next step
      target += 3;
      if (wrapper > 0 && --countdown == 0) {
        // Jump over line break
        index += 6;
        countdown = 19;
      } else {
        // otherwise:copy directly
        index += 4;
      }
    }

    if (target < len) {
      // Remaining characters before the padding
      int count = 0;

      while (index <= finish - padding) {
        shift |= DECODE_TABLE[in[index++]] << 18 - count++ * 6;
      }
      for (int r = 16; target < len; r -= 8) out[target++] = (byte) (shift >> r);
    }

    return out; // Base64 decoded bytes
  }
}
