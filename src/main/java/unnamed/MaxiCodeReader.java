/*
 * Decodes a MaxiCode symbol from a pure, unrotated barcode image. The image is binarized, its
 * black area is sampled into a fixed grid of 30 by 33 modules, and that grid goes to the decoder
 * field. The decoder's text, raw bytes and error correction level then form the ZXing Result. Only
 * calls whose hints contain PURE_BARCODE are handled; all others fail with NotFoundException.
 */
package unnamed;

import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultMetadataType;

import java.util.Map;

public final class MaxiCodeReader implements Reader {

    public static final int MATRIX_WIDTH = 30;

    public static final int MATRIX_HEIGHT = 33;

    /**
     * One shared empty array, since no corner or finder points are located.
     */
    public static final ResultPoint[] NO_POINTS = new ResultPoint[0];

    public final DataMatrixDecoder decoder = new DataMatrixDecoder();

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
            throws NotFoundException, ChecksumException, FormatException {

        // Fails instead of trying to locate a symbol inside a larger image.
        if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
           //当前仅支持 PURE_BARCODE 模式
            throw NotFoundException.getNotFoundInstance();
        }

        BitMatrix bits = extractMatrix(image.getBlackMatrix());

        DecoderResult decoderResult = decoder.decode(bits, hints);
        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(),
                NO_POINTS, BarcodeFormat.MAXICODE);
        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;

    }

    @Override
    public void reset() {
        // do nothing
    }

    private static BitMatrix extractMatrix(BitMatrix image) throws NotFoundException {
       //从纯条码图像中按奇数行错开半格的网格采样出 30x33 矩阵
        int[] enclosingRectangle = image.getEnclosingRectangle();
        // ZXing returns null here when the image has no black pixels.
        if (enclosingRectangle == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        int left = enclosingRectangle[0];
        int top = enclosingRectangle[1];
        int width = enclosingRectangle[2];
        int height = enclosingRectangle[3];

        BitMatrix bits = new BitMatrix(MATRIX_WIDTH, MATRIX_HEIGHT);
        for (int y = 0; y < MATRIX_HEIGHT; y++) {
            // Samples each row at the vertical centre of its band: with height 330, row 0 reads
            // top+5 and row 1 reads top+15.
            int iy = top + (y * height + height / 2) / MATRIX_HEIGHT;
            for (int x = 0; x < MATRIX_WIDTH; x++) {
                // Odd rows are shifted right by half a module: with width 300, x 0 reads left+5 on
                // row 0 but left+10 on row 1.
                int ix = left + (x * width + width / 2 + (y & 0x01) * width / 2) / MATRIX_WIDTH;
                if (image.get(ix, iy)) {
                    bits.set(x, y);
                }
            }
        }
        return bits;
    }

}
