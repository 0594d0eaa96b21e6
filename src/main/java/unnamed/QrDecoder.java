package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

public final class QrDecoder {
    public final ReedSolomonCorrector rsDecoder;

    /**
     * Constructs a decoder.
     */
    public QrDecoder() {
        // Reed-Solomon correction runs over the 256-element Galois field.
        rsDecoder = new ReedSolomonCorrector(GaloisField.FIELD_256);
    }

    /**
     * <p>Convenience method that can decode a code represented as a 2D array of booleans.
     * "true" is taken to mean a black module.</p>
     *
     * @param image booleans representing white/black modules
     * @return the decoded content
     * @throws ChecksumException if error correction fails
     */
    public oz0Placeholder decode(boolean[][] image)
            throws ChecksumException, FormatException {
        int dimension = image.length;
        ModuleMatrix bits = new ModuleMatrix(dimension);
        for (int i = 0; i < dimension; i++) {
            for (int j = 0; j < dimension; j++) {
                if (image[i][j]) {
                    // Row i, column j of the array becomes x = j, y = i in the matrix.
                    bits.set(j, i);
                }
            }
        }
        return decodeBitMatrix(bits);
    }

    /**
     * <p>Given data and error-correction codewords received, possibly corrupted by errors, attempts to
     * correct the errors in-place using Reed-Solomon error correction.</p>
     *
     * @param codewordBytes data and error correction codewords
     * @param numDataCodewords number of codewords that are data bytes
     * @throws ChecksumException if error correction fails
     */
    public final void correctErrors(byte[] codewordBytes, int numDataCodewords) throws ChecksumException {
        int numCodewords = codewordBytes.length;
        // First read into an array of ints
        int[] codewordsInts = new int[numCodewords];
        for (int i = 0; i < numCodewords; i++) {
            // Masking with 0xFF turns signed bytes into 0 to 255 codeword values.
            codewordsInts[i] = codewordBytes[i] & 0xFF;
        }
        // Everything after the data codewords is error-correction capacity passed to the
        // corrector.
        int numECCodewords = codewordBytes.length - numDataCodewords;
        try {
            rsDecoder.correct(codewordsInts, numECCodewords);
        } catch (ReedSolomonException ignored) {
            // Any Reed-Solomon failure surfaces as a checksum error.
            throw ChecksumException.getChecksumInstance();
        }
        // Copy back into array of bytes -- only the data bytes are needed
        for (int i = 0; i < numDataCodewords; i++) {
            codewordBytes[i] = (byte) codewordsInts[i];
        }
    }

    /**
     * <p>Decodes a code represented as a {@link ModuleMatrix}. A 1 or "true" is taken
     * to mean a black module.</p>
     *
     * @param bits booleans representing white/black modules
     * @return the decoded content
     * @throws FormatException if the code cannot be decoded
     * @throws ChecksumException if error correction fails
     */
    public oz0Placeholder decodeBitMatrix(ModuleMatrix bits)
            throws FormatException, ChecksumException {

        // Construct a parser and read version
        ModuleReader parser = new ModuleReader(bits);
        SymbolVersion version = parser.readVersion();

        // Read codewords
        byte[] codewords = parser.readCodewords();
        // Separate into data blocks
        CodewordBlock[] dataBlocks = CodewordBlock.split(codewords, version);
        int dataBlocksCount = dataBlocks.length;

        // Count total number of data bytes
        int totalBytes = 0;
        for (CodewordBlock dataBlock : dataBlocks) {
            totalBytes += dataBlock.getNumDataCodewords();
        }
        byte[] resultBytes = new byte[totalBytes];

        // Error-correct and interleave the data blocks into a stream of bytes
        for (int j = 0; j < dataBlocksCount; j++) {
            CodewordBlock dataBlock = dataBlocks[j];
            byte[] codewordBytes = dataBlock.getCodewords();
            int numDataCodewords = dataBlock.getNumDataCodewords();
            correctErrors(codewordBytes, numDataCodewords);
            for (int i = 0; i < numDataCodewords; i++) {
                // Byte i of block j lands at i * blockCount + j; with 2 blocks, block 1's first
                // byte goes to index 1. Blocks are corrected one at a time, before their bytes are
                // placed.
                resultBytes[i * dataBlocksCount + j] = codewordBytes[i];
            }
        }

        // Decode the contents of that stream of bytes
        return ContentParser.parse(resultBytes);
    }

}
