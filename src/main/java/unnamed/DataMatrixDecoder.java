/*
 * Error-corrects and decodes a two-part symbol read from a BarcodeBitMatrix: a primary block of 10
 * data and 10 error-correction codewords, then a secondary block whose sizes depend on the mode
 * held in the corrected first codeword. Reed-Solomon correction runs over the field named
 * MAXICODE_FIELD, and the corrected data codewords are joined and passed to BitStreamDecoder
 * together with the mode.
 */
package unnamed;

import com.google.zxing.common.DecoderResult;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import java.util.Map;

public final class DataMatrixDecoder {
    public static final int PARITY_ALL = 0;
    public static final int PARITY_ODD = 1;
    public static final int PARITY_EVEN = 2;
    public final ReedSolomonCorrector rsDecoder = new ReedSolomonCorrector(GaloisField.MAXICODE_FIELD);

    /**
     * Takes the block at start: all codewords for parityType 0, or every other one (1 takes even
     * offsets, 2 odd). It corrects them with the error-correction count divided the same way and
     * writes back only data positions. E.g. start 20, 84 data, 40 EC, type 1 gives 62 codewords at
     * offsets 0, 2, … 122 with 20 EC symbols, and 42 data values are written back. A Reed-Solomon
     * failure becomes a ChecksumException.
     */
    public final void correctErrors(byte[] codewordBytes, int start, int dataCodewords, int numECCodewords, int parityType) throws ChecksumException {
        int numCodewords = dataCodewords + numECCodewords;
        int parity = parityType == 0 ? 1 : 2;
        int[] codewordsInts = new int[(numCodewords / parity)];
        for (int i = 0; i < numCodewords; i++) {
            if (parityType == 0 || i % 2 == parityType - 1) {
                codewordsInts[i / parity] = codewordBytes[i + start] & 255;
            }
        }
        try {
            this.rsDecoder.decode(codewordsInts, numECCodewords / parity);
            for (int i2 = 0; i2 < dataCodewords; i2++) {
                if (parityType == 0 || i2 % 2 == parityType - 1) {
                    codewordBytes[i2 + start] = (byte) codewordsInts[i2 / parity];
                }
            }
        } catch (ReedSolomonException e) {
            throw ChecksumException.getChecksumInstance();
        }
    }

    public DecoderResult decode(BarcodeBitMatrix image) throws ChecksumException, FormatException {
        return decode(image, null);
    }

    public DecoderResult decode(BarcodeBitMatrix image, Map<DecodeHintType, ?> map) throws FormatException, ChecksumException {
        byte[] codewords = new CodewordReader(image).readCodewords();
        correctErrors(codewords, 0, 10, 10, 0);
        // low four bits of the first codeword select the mode
        int mode = codewords[0] & 15;
        byte[] dataBytes;
        // Both layouts span 124 secondary codewords after the 20 primary ones. Each is split into
        // even and odd halves that are corrected separately.
        if (mode == 2 || mode == 3 || mode == 4) {
            correctErrors(codewords, 20, 84, 40, 1);
            correctErrors(codewords, 20, 84, 40, 2);
            dataBytes = new byte[94];
        } else if (mode != 5) {
            throw FormatException.getFormatInstance();
        } else {
            correctErrors(codewords, 20, 68, 56, 1);
            correctErrors(codewords, 20, 68, 56, 2);
            dataBytes = new byte[78];
        }
        // Keeps primary data bytes 0–9 and skips its error-correction bytes 10–19, so secondary
        // data starts at offset 10 of dataBytes: 10 + 84 = 94 or 10 + 68 = 78 bytes.
        System.arraycopy(codewords, 0, dataBytes, 0, 10);
        System.arraycopy(codewords, 20, dataBytes, 10, dataBytes.length - 10);
        return BitStreamDecoder.decode(dataBytes, mode);
    }
}
