/*
 * Encodes text as a Data Matrix ECC 200 symbol with the zxing encoder classes. The text is turned
 * into codewords, a symbol size is chosen from their count and the shape and size hints, and
 * error-correction codewords are added. DefaultPlacement then lays the bits over the data area.
 * buildMatrix surrounds each data region with solid and alternating borders, and toBitMatrix
 * converts that grid into the BitMatrix returned.
 */
package unnamed;

import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.datamatrix.encoder.DefaultPlacement;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.Dimension;
import com.google.zxing.datamatrix.encoder.ErrorCorrection;
import com.google.zxing.datamatrix.encoder.HighLevelEncoder;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import java.util.Map;

public final class DataMatrixWriter implements Writer {
    /**
     * ByteMatrix cells holding 1 are dark; only those are set, on a BitMatrix that starts all off.
     */
    public static BitMatrix toBitMatrix(ByteMatrix bytes) {
        int width = bytes.getWidth();
        int height = bytes.getHeight();
        BitMatrix output = new BitMatrix(width, height);
        output.clear();
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (bytes.get(x, y) == 1) {
                    output.set(x, y);
                }
            }
        }
        return output;
    }

    /**
     * Walks the data grid row by row and inserts borders at region edges. Before a region's first
     * row comes a row alternating dark and light, starting dark. Before each region's first column
     * comes a dark cell, and after its last column a cell that is dark on even data rows. After
     * its last row comes a solid dark row. E.g. one 8×8 data region gives 1 + 8 + 1 = 10 rows and
     * 10 columns, with data in rows and columns 1–8.
     */
    public static BitMatrix buildMatrix(DefaultPlacement placement, SymbolInfo symbolInfo) {
        int symbolWidth = symbolInfo.getSymbolDataWidth();
        int symbolHeight = symbolInfo.getSymbolDataHeight();
        ByteMatrix matrix = new ByteMatrix(symbolInfo.getSymbolWidth(), symbolInfo.getSymbolHeight());
        int matrixY = 0;
        for (int y = 0; y < symbolHeight; y++) {
            int matrixX = 0;
            if (y % symbolInfo.matrixHeight == 0) {
                int matrixX2 = 0;
                for (int x = 0; x < symbolInfo.getSymbolWidth(); x++) {
                    matrix.set(matrixX2, matrixY, x % 2 == 0);
                    matrixX2++;
                }
                matrixY++;
            }
            int x2 = 0;
            while (x2 < symbolWidth) {
                if (x2 % symbolInfo.matrixWidth == 0) {
                    matrix.set(matrixX, matrixY, true);
                    matrixX++;
                }
                matrix.set(matrixX, matrixY, placement.getBit(x2, y));
                int matrixX3 = matrixX + 1;
                int regionWidth = symbolInfo.matrixWidth;
                if (x2 % regionWidth == regionWidth - 1) {
                    matrix.set(matrixX3, matrixY, y % 2 == 0);
                    matrixX = matrixX3 + 1;
                } else {
                    matrixX = matrixX3;
                }
                x2++;
            }
            int matrixY2 = matrixY + 1;
            int regionHeight = symbolInfo.matrixHeight;
            if (y % regionHeight == regionHeight - 1) {
                int matrixX4 = 0;
                for (int x3 = 0; x3 < symbolInfo.getSymbolWidth(); x3++) {
                    matrix.set(matrixX4, matrixY2, true);
                    matrixX4++;
                }
                matrixY = matrixY2 + 1;
            } else {
                matrixY = matrixY2;
            }
        }
        return toBitMatrix(matrix);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) {
        // Checks run in order: empty text, wrong format, then negative sizes; a width or height of
        // zero passes.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        } else if (format != BarcodeFormat.DATA_MATRIX) {
            throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
        } else if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' + height);
        } else {
            SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
            Dimension minSize = null;
            Dimension maxSize = null;
            if (hints != null) {
                SymbolShapeHint requestedShape = (SymbolShapeHint) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
                if (requestedShape != null) {
                    shape = requestedShape;
                }
                minSize = (Dimension) hints.get(EncodeHintType.MIN_SIZE);
                maxSize = (Dimension) hints.get(EncodeHintType.MAX_SIZE);
            }
            // Shape defaults to FORCE_NONE unless a hint gives one. Min and max sizes stay null
            // unless hinted, so they then place no bound on the size lookup.
            String encoded = HighLevelEncoder.encodeHighLevel(contents, shape, minSize, maxSize);
            SymbolInfo symbolInfo = SymbolInfo.lookup(encoded.length(), shape, minSize, maxSize, true);
            DefaultPlacement placement = new DefaultPlacement(ErrorCorrection.encodeECC200(encoded, symbolInfo), symbolInfo.getSymbolDataWidth(), symbolInfo.getSymbolDataHeight());
            placement.place();
            return buildMatrix(placement, symbolInfo);
        }
    }
}
