/*
 * Converts RGB pixel rows for the panel size that ScreenType.SCREEN32x16 reports into bit-plane
 * data, and renders styled text into bitmaps that each hold two frames. convertBitmap passes the
 * bytes from BitmapUtil.bitmapToRgbBytes to transformPixels. transformPixels cuts the data into
 * rows of width*3 bytes and sends each row through transposeBits, which calls swapBytes on every
 * packed word. splitFrames forwards to splitBitmaps, which builds a point matrix, slices it into
 * frames of one width and draws each pair of frames side by side.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lorrilin.flexiblescreen.constant.ScreenType;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class BitmapTransformer2 implements ScreenDataConverter {
    @Override
    public byte[] transformPixels(byte[] sourceData) {
        if (sourceData == null) {
            return null;
        }
        // The output is as long as the input. After flip, get(targetData) needs exactly dataLength
        // bytes in the buffer, so dataLength must equal height*width*3, because each transposed
        // row is as long as its source row.
        int dataLength = sourceData.length;
        ByteBuffer byteBuffer = ByteBuffer.allocate(dataLength);
        byte[] targetData = new byte[dataLength];
        ScreenType screenType = ScreenType.SCREEN32x16;
        int screenWidth = screenType.getWidth();
        int screenHeight = screenType.getHeight();

        int rowDataLength = screenWidth * 3;
        for (int row = 0; row < screenHeight; row++) {
            int start = row * rowDataLength;
            byte[] rowData = new byte[rowDataLength];
            // arraycopy throws if sourceData holds fewer bytes than the rows the screen needs.
            System.arraycopy(sourceData, start, rowData, 0, rowDataLength);
            byte[] transposedRowData = transposeBits(rowData, screenWidth);
            byteBuffer.put(transposedRowData);
        }
        byteBuffer.flip();
        byteBuffer.get(targetData);
        byteBuffer.clear();
        return targetData;
    }

    @Override
    public byte[] convertBitmap(Bitmap bitmap) {
        byte[] bytes = BitmapUtil.bitmapToRgbBytes(bitmap);
        return transformPixels(bytes);
    }

    @Override
    public List<Bitmap> splitFrames(List<StyledText> elements, FontRenderer fontRenderer, int columnCount, int rowCount) {
        // columnCount is passed through as the frame width.
        return splitBitmaps(elements, fontRenderer,columnCount,rowCount);
    }

    /**
     * Swaps the two 16-bit halves and keeps the byte order inside each half. For example,
     * 0x11223344 becomes 0x33441122.
     */
    public final int swapBytes(int value) {
        int b1 = (value >> 0) & 0xff;
        int b2 = (value >> 8) & 0xff;
        int b3 = (value >> 16) & 0xff;
        int b4 = (value >> 24) & 0xff;
        return b1 << 16 | b2 << 24 | b4 << 8 | b3 << 0;
    }

    /**
     * Packs each bit plane of the R, G and B channels into 32-bit words, 12 bytes per plane.
     */
    public byte[] transposeBits(byte[] srcData, int width) {
        if (srcData == null) {
            return null;
        }
        byte[] targetByte = new byte[srcData.length];
        for (int i = 0; i < 8; i++) {
            int cellR = 0;
            int cellG = 0;
            int cellB = 0;
            for (int j = 0; j < width; j++) {
                // Pixel j goes to bit 31-j, so pixel 0 is the most significant bit, and a row fits
                // in one int only up to 32 pixels. For example, red 0x05 on pixel 0 sets bit 31 of
                // cellR in planes 0 and 2.
                int value = 1 << (31 - j);
                int 加法 = ((srcData[j * 3 + 0] & 0xff) >> i) & 0b1;
                cellR += value * 加法;

                int 加法2 = ((srcData[j * 3 + 1] & 0xff) >> i) & 0b1;
                cellG += value * 加法2;

                int 加法3 = ((srcData[j * 3 + 2] & 0xff) >> i) & 0b1;
                cellB += value * 加法3;
            }

            // A word with only pixel 0 set, 0x80000000, becomes 0x00008000 here.
            cellR = swapBytes(cellR);
            cellG = swapBytes(cellG);
            cellB = swapBytes(cellB);

            // Each plane takes 12 bytes in B, G, R order, so the 8 planes write 96 bytes. srcData
            // must therefore hold at least 96 bytes.
            int index = i * 12;
            byte[] bytes1 = ByteUtils2.intToBytes(cellB);
            targetByte[index + 0] = bytes1[0];
            targetByte[index + 1] = bytes1[1];
            targetByte[index + 2] = bytes1[2];
            targetByte[index + 3] = bytes1[3];
            byte[] bytes2 = ByteUtils2.intToBytes(cellG);
            targetByte[index + 4] = bytes2[0];
            targetByte[index + 5] = bytes2[1];
            targetByte[index + 6] = bytes2[2];
            targetByte[index + 7] = bytes2[3];
            byte[] bytes3 = ByteUtils2.intToBytes(cellR);
            targetByte[index + 8] = bytes3[0];
            targetByte[index + 9] = bytes3[1];
            targetByte[index + 10] = bytes3[2];
            targetByte[index + 11] = bytes3[3];
        }
        return targetByte;
    }

    /**
     * Renders the elements into a point matrix, cuts it into frames of the given width
     * and splices every two frames side by side into one bitmap.
     */
    public List<Bitmap> splitBitmaps(List<StyledText> elements, FontRenderer fontRenderer, int width, int rowCount) {
        int[][] pointMatrices = BitmapUtil.buildMatrix(elements, fontRenderer, width, 3, rowCount);
        // If buildMatrix gives no matrix, the caller gets an empty list, not null.
        if (pointMatrices == null) {
            return new ArrayList<>();
        }
        int rows = pointMatrices.length;
        // This is integer division. With 100 columns and a width of 32 there are 3 whole frames,
        // and the last 4 columns are dropped.
        int frameCount = pointMatrices[0].length / width;
        List<Bitmap> bitmaps = new ArrayList<>();
        // Frames are taken in pairs, so 3 frames give 2 bitmaps: frames 0 and 1, then frame 2 with
        // an empty right half.
        for (int count = 0; count < frameCount; count += 2) {
            int leftFrame = count;
            int rightFrame = leftFrame + 1;
            int[][] firstFrames = new int[rows][width];
            int[][] lastFrames = new int[rows][width];
            for (int i = 0; i < rows; i++) {
                int[] row = pointMatrices[i];
                int[] newRow1 = firstFrames[i];
                System.arraycopy(row, leftFrame * width, newRow1, 0, newRow1.length);
                // This check keeps an odd last frame from reading past the end of the matrix.
                // lastFrames then stays all zeros and is never drawn.
                if (rightFrame < frameCount) {
                    int[] newRow2 = lastFrames[i];
                    System.arraycopy(row, rightFrame * width, newRow2, 0, newRow1.length);
                }
            }
            Bitmap leftBitmap = BitmapUtil.matrixToBitmap(firstFrames);
            Bitmap rightBitmap = null;
            if (rightFrame < frameCount) {
                rightBitmap = BitmapUtil.matrixToBitmap(lastFrames);
            }
            // Every spliced bitmap is twice the frame width even when only the left half is drawn.
            // A new ARGB_8888 bitmap starts fully transparent, so any part left undrawn stays
            // clear.
            Bitmap splicingBitmap = Bitmap.createBitmap(width * 2, rows, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(splicingBitmap);
            canvas.drawBitmap(leftBitmap, 0, 0, null);
            if (rightBitmap != null) {
                canvas.drawBitmap(rightBitmap, width, 0, null);
            }
            bitmaps.add(splicingBitmap);
        }
        return bitmaps;
    }

}
