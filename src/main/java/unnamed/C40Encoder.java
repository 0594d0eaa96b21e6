/*
 * Encodes text in Data Matrix C40 mode. Each character becomes one or more C40 values in a buffer,
 * and each full triplet of values is packed into two codewords on the shared EncoderState. The
 * loop advances context.pos, sizes the symbol for the codewords so far, and at triplet boundaries
 * asks EncodingModeSelector whether to leave this mode. At the end of input it may backtrack
 * characters, depending on the leftover values and free capacity. handleEOD then writes what
 * remains and returns control to mode 0.
 */
package unnamed;

import com.google.zxing.datamatrix.encoder.SymbolInfo;

public class C40Encoder implements ModeEncoder {
    @Override
    public int getEncodingMode() {
        return 1;
    }

    @Override
    public void encode(EncoderState context) {
        StringBuilder buffer = new StringBuilder();
        while (context.hasMoreCharacters()) {
            char c = context.getCurrentChar();
            // pos moves before encoding, so hasMoreCharacters below already treats this character
            // as consumed.
            context.pos++;

            int lastCharSize = encodeChar(c, buffer);

            // Only complete triplets count, at two codewords each: 7 buffered values count 4
            // codewords and leave 1 value pending.
            int unwrittenCharsSize = (buffer.length() / 3) * 2;


            int curCodewordCount = context.getCodewordCount() + unwrittenCharsSize;
            // Fitting the symbol to the running count first makes available the free data
            // codewords of that symbol.
            context.updateSymbolInfo(curCodewordCount);
            SymbolInfo symbolInfo = context.getSymbolInfo();
            int available = symbolInfo.getDataCapacity() -
                    curCodewordCount;

            if (!context.hasMoreCharacters()) {




                StringBuilder removed = new StringBuilder();
                // Two leftover values give back one character unless exactly two codewords are
                // free, since the padded triplet takes two.
                if ((buffer.length() % 3) == 2 && (available < 2 ||
                        available > 2)) {
                    lastCharSize = backtrackOneCharacter(context,
                            buffer,
                            removed,
                            lastCharSize);
                }

                // With one value left, characters are given back while the last took more than
                // three values, or took at most three with free space other than one codeword;
                // available is not recomputed here.
                while (buffer.length() % 3 == 1 &&
                        (lastCharSize <= 3 &&
                                available != 1 || lastCharSize > 3)) {
                    lastCharSize = backtrackOneCharacter(context, buffer, removed, lastCharSize);
                }
                break;
            }

            int count = buffer.length();

            // Switching only at triplet boundaries means handleEOD has no partial triplet to pad
            // after a mode change.
            if (count % 3 == 0) {
                int newMode = EncodingModeSelector.selectNextMode(
                        context.getMessage(), context.pos,
                        getEncodingMode());
                if (newMode != getEncodingMode()) {
                    context.signalEncoderChange(newMode);

                    break;
                }
            }
        }

        handleEOD(context, buffer);
    }

    /**
     * Deletes the last character's values, rewinds pos, and re-encodes the character now at pos
     * into removed only to return its value count as the next lastCharSize.
     */
    public final int backtrackOneCharacter(EncoderState context,
                                           StringBuilder buffer,
                                           StringBuilder removed,
                                           int lastCharSize) {
        int count = buffer.length();
        buffer.delete(count - lastCharSize, count);
        context.pos--;
        char c = context.getCurrentChar();
        lastCharSize = encodeChar(c, removed);
        context.resetSymbolInfo();
        return lastCharSize;
    }

    public static void writeNextTriplet(EncoderState context, StringBuilder buffer) {
        context.writeCodewords(encodeToCodewords(buffer, 0));
        buffer.delete(0, 3);
    }

    /**
     * Handle "end of data" situations
     *
     * @param context the encoder context
     * @param buffer  the buffer with the remaining encoded characters
     */
    public void handleEOD(EncoderState context, StringBuilder buffer) {
        // Capacity is recomputed because backtracking reset the symbol info.
        int unwrittenCharsSize = (buffer.length() / 3) * 2;
        int rest = buffer.length() % 3;

        int curCodewordCount = context.getCodewordCount() + unwrittenCharsSize;
        context.updateSymbolInfo(curCodewordCount);
        int available = context.getSymbolInfo().getDataCapacity() - curCodewordCount;

        // Two leftover values are padded with value 0 into a full triplet, costing two codewords;
        // unlatch 254 follows only if input remains.
        if (rest == 2) {
            buffer.append('\0');
            while (buffer.length() >= 3) {
                writeNextTriplet(context, buffer);
            }
            if (context.hasMoreCharacters()) {
                context.writeCodeword('\u00fe');
            }
        } else if (available == 1 && rest == 1) {
            while (buffer.length() >= 3) {
                writeNextTriplet(context, buffer);
            }

            if (context.hasMoreCharacters()) {
                context.writeCodeword('\u00fe');
            }
            context.pos--;

        } else if (rest != 0) {
            throw new IllegalStateException("Unexpected case. Please report!");
        } else {
            while (buffer.length() >= 3) {
                writeNextTriplet(context, buffer);
            }
            // A symbol filled exactly at the end of input needs no unlatch.
            if (available > 0 || context.hasMoreCharacters()) {
                context.writeCodeword('\u00fe');
            }
        }

        // Every branch that does not throw hands control back to mode 0.
        context.signalEncoderChange(0);

    }

    /**
     * Returns the number of values appended: 1 for space, digits and capitals, 2 for shifted
     * characters, and 2 plus the count for c - 128 above 127. Example: '5' gives 53 - 48 + 4 = 9;
     * '?' gives shift value 1, then 63 - 58 + 15 = 20.
     */
    public int encodeChar(char c, StringBuilder sb) {
        if (c == ' ') {
            sb.append('\3');
            return 1;
        }
        if (c >= '0' && c <= '9') {
            sb.append((char) (c - 48 + 4));
            return 1;
        }
        if (c >= 'A' && c <= 'Z') {
            sb.append((char) (c - 65 + 14));
            return 1;
        }
        if (c < ' ') {
            sb.append('\0');
            sb.append(c);
            return 2;
        }
        if (c <= '/') {
            sb.append('\1');
            sb.append((char) (c - 33));
            return 2;
        }
        if (c <= '@') {
            sb.append('\1');
            sb.append((char) (c - 58 + 15));
            return 2;
        }
        if (c <= '_') {
            sb.append('\1');
            sb.append((char) (c - 91 + 22));
            return 2;
        }
        if (c <= 127) {
            sb.append('\2');
            sb.append((char) (c - 96));
            return 2;
        }
        if (c < '\u0080') {
            throw new IllegalArgumentException("Illegal character: " + c);
        }
        sb.append("\1\u001e");
        int len = 2;
        len += encodeChar((char) (c - 128), sb);
        return len;
    }

    /**
     * Packs 1600*c1 + 40*c2 + c3 + 1 into high and low bytes. Example: 14, 15, 16 give 22400 + 600
     * + 16 + 1 = 23017, so codewords 89 and 233.
     */
    public static String encodeToCodewords(CharSequence sb, int startPos) {
        char c1 = sb.charAt(startPos);
        char c2 = sb.charAt(startPos + 1);
        char c3 = sb.charAt(startPos + 2);

        int value = c1 * 1600 + c2 * 40 + c3 + 1;
        char cw1 = (char) (value / 256);
        char cw2 = (char) (value % 256);
        return new String(new char[]{cw1, cw2});
    }
}
