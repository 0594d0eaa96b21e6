/*
 * Turns styled text into per-frame bitmaps and bitmaps into RGB bytes. transformPixels is the hook
 * that panel-specific drivers change; here it is the identity.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * The driver of the screens whose panel takes the RGB bytes as they are (every size but 32x16,
 * which BitmapTransformer2 drives): one frame a bitmap, columnCount columns wide.
 */
public class DefaultScreenDriver implements ScreenDataConverter {

    @Override
    public byte[] transformPixels(byte[] sourceData) {
        // Returns the same array object, with no copy.
        return sourceData;
    }

    @Override
    public byte[] convertBitmap(Bitmap bitmap) {
        // The RGB bytes pass straight through, since transformPixels changes nothing.
        return transformPixels(BitmapUtil.bitmapToRgbBytes(bitmap));
    }

    @Override
    public List<Bitmap> splitFrames(List<StyledText> elements, FontRenderer fontRenderer, int columnCount, int rowCount) {
        List<Bitmap> bitmaps = new ArrayList<>();
        // Renders all elements into one wide matrix of rows by total columns. A null result gives
        // an empty frame list.
        int[][] pointMatrices = BitmapUtil.buildMatrix(elements, fontRenderer, columnCount, 3, rowCount);
        if (pointMatrices == null) {
            return bitmaps;
        }
        int rows = pointMatrices.length;
        // Integer division drops leftover columns: a width of 100 with columnCount 32 gives 3
        // frames, and the last 4 columns are lost.
        int frameCount = pointMatrices[0].length / columnCount;
        for (int index = 0; index < frameCount; index++) {
            int[][] frame = new int[rows][columnCount];
            for (int i = 0; i < rows; i++) {
                // Frame index takes columns index*columnCount up to (index+1)*columnCount from
                // every row.
                System.arraycopy(pointMatrices[i], index * columnCount, frame[i], 0, columnCount);
            }
            bitmaps.add(BitmapUtil.matrixToBitmap(frame));
        }
        return bitmaps;
    }
}
