/*
 * Static helpers that turn text and bitmaps into the pixel data sent to a small dot-matrix screen.
 * Text goes one of two ways. It can be drawn through Android's canvas into bitmaps that are then
 * scaled to a fixed size. Or renderGlyph can fetch a per-character boolean glyph from a
 * FontRenderer and pad it for alignment; these glyphs are then packed eight columns per byte, or
 * coloured into int matrices and joined side by side. Other helpers unpremultiply bitmap pixels
 * into RGB bytes or ARGB ints, log bit patterns, encode ints as bytes, and compress, crop, scale
 * or convert images. No state is kept between calls.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.flexiblescreen.constant.FontType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BitmapUtil {

    /**
     * Copies the raw pixel buffer and reads each four bytes as red, green, blue, alpha. The output
     * keeps three bytes per pixel in the same order and drops alpha. Any exception during the copy
     * or conversion is printed and yields null.
     */
    public static byte[] bitmapToRgbBytes(Bitmap bitmap) {
        try {
            ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(byteBuffer);
            byte[] rgbaBytes = byteBuffer.array();
            byte[] rgbBytes = new byte[rgbaBytes.length / 4 * 3];
            int length = rgbaBytes.length / 4;
            for (int i = 0; i < length; i++) {
                int index = i * 4;
                int alpha = rgbaBytes[index + 3] & 0xff;
                int red = rgbaBytes[index] & 0xff;
                int green = rgbaBytes[index + 1] & 0xff;
                int blue = rgbaBytes[index + 2] & 0xff;
                // 还原预乘 alpha 的颜色值
                if (alpha != 0) {
                    // Worked example: a stored red of 64 at alpha 128 becomes 64*255/128 = 127.
                    // Pixels with alpha 0 skip this step, which avoids dividing by zero.
                    red = (red * 255) / alpha;
                    green = (green * 255) / alpha;
                    blue = (blue * 255) / alpha;
                }
                int rgbIndex = i * 3;
                rgbBytes[rgbIndex] = (byte) red;
                rgbBytes[rgbIndex + 1] = (byte) green;
                rgbBytes[rgbIndex + 2] = (byte) blue;
            }
            return rgbBytes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Bit i of b lands in bits[i], so index 0 is the least significant bit; 0x05 gives true,
     * false, true, then five false.
     */
    public static boolean[] byteToBits(byte b) {
        boolean[] bits = new boolean[8];
        for (int i = 0; i < 8; i++) {
            bits[i] = (b >> i & 1) == 1;
        }
        return bits;
    }

    /**
     * Inverse of byteToBits: bits[i] sets bit i, so false x6 followed by true, true gives 0xC0.
     * Entries past index 7 fall outside the eight bits kept by the narrowing compound assignment.
     */
    public static byte boolsToByte(boolean[] bits) {
        byte b = 0;
        for (int i = 0; i < bits.length; i++) {
            b |= (bits[i] ? 1 : 0) << i;
        }
        return b;
    }

    /**
     * Needs at least 512 bytes, read as 64 rows of 8 bytes, or arraycopy throws. Each byte is
     * expanded most significant bit first by reversing byteToBits, so every row becomes 64 columns
     * that read left to right.
     */
    public static void logBytesAsBits(byte[] bytes) {
        boolean[][] boolsMatrix = new boolean[64][64];
        for (int i = 0; i < 64; i++) {
            byte[] eight = new byte[8];
            System.arraycopy(bytes, i * 8, eight, 0, 8);
            LogWrapper.e("BitmapUtil", "byte[" + i + "]===> " + bytesToHexString(eight));
            boolean[] righetLine = new boolean[64];
            for (int j = 0; j < 8; j++) {
                boolean[] byteToBits = byteToBits(eight[j]);
                byteToBits = reverseBits(byteToBits);
                System.arraycopy(byteToBits, 0, righetLine, j * 8, byteToBits.length);
            }
            boolsMatrix[i] = righetLine;
        }
        logMatrix(boolsMatrix);
    }

    /**
     * Logs one line per row, with a two-digit row index and each cell as 1 or 0, so a glyph's
     * shape can be read in the log.
     */
    public static void logMatrix(boolean[][] boolsMatrix) {
        for (int i = 0; i < boolsMatrix.length; i++) {
            boolean[] row = boolsMatrix[i];
            StringBuilder builder = new StringBuilder();
            for (int j = 0; j < row.length; j++) {
                builder.append((row[j] ? 1 : 0) + " ");
            }
            LogWrapper.e("BitmapUtil", "text data::[" + String.format("%02d", i) + "]" + builder);
        }
    }

    /**
     * Returns a new array and leaves the input unchanged.
     */
    public static boolean[] reverseBits(boolean[] bits) {
        int length = bits.length;
        boolean[] reverseBits = new boolean[length];
        for (int i = 0; i < length; i++) {
            reverseBits[length - 1 - i] = bits[i];
        }
        return reverseBits;
    }

    /**
     * Each byte becomes two lowercase hex digits and a space, with negatives shown as their
     * unsigned value, so {-1, 10} gives "ff 0a ".
     */
    public static String bytesToHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b)).append(" ");
        }
        return sb.toString();
    }

    /**
     * The layout width is the whole string's measured width rounded up, so the text keeps its
     * natural width; line spacing is 1.3. The bitmap adds padding on every side, and the canvas is
     * shifted by that padding so the text sits inside it: a 40x26 layout with padding 2 gives a
     * 44x30 bitmap. Spans in text override textColor where they apply.
     */
    public static Bitmap renderText(SpannableString text, @ColorInt int textColor, int textSize,
                                    boolean isBold, int padding) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(isBold);
        String textStr = text.toString();
        float measureText = textPaint.measureText(textStr);
        StaticLayout staticLayout = new StaticLayout(text, textPaint, (int) Math.ceil(measureText),
                Layout.Alignment.ALIGN_NORMAL, 1.3f, 0.0f, true);
        int width = staticLayout.getWidth();
        int height = staticLayout.getHeight();
        // 增加边距
        int contentWidth = width + padding * 2;
        int contentHeight = height + padding * 2;
        Bitmap bitmap = Bitmap.createBitmap(contentWidth, contentHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(padding, padding);
        staticLayout.draw(canvas);
        return bitmap;
    }

    /**
     * Splits the entries into pairs and renders each pair with renderColoredText. Each result is
     * scaled to the requested size without filtering, unless it already matches. Five entries give
     * groups [0,1], [2,3], [4]; an empty list gives an empty result.
     */
    public static List<Bitmap> coloredTextToBitmaps(List<StyledText> currentStyledList, int bitmapWidth, int bitmapHeight) {
        List<Bitmap> bitmaps = new ArrayList<>();
        int size = currentStyledList.size();
        int eachGroupCount = size % 2 == 0 ? size / 2 : size / 2 + 1;
        for (int i = 0; i < eachGroupCount; i++) {
            int startIndex = i * 2;
            int endIndex = startIndex + 2;
            // Only the last group of an odd-sized list holds a single entry.
            if (endIndex > size) {
                endIndex = startIndex + 1;
            }
            List<StyledText> eachGroup = new ArrayList<>();
            eachGroup.add(currentStyledList.get(startIndex));
            if (endIndex - startIndex > 1) {
                eachGroup.add(currentStyledList.get(startIndex + 1));
            }
            Bitmap colorText = renderColoredText(eachGroup);
            if (colorText.getWidth() == bitmapWidth && colorText.getHeight() == bitmapHeight) {
                bitmaps.add(colorText);
            } else {
                bitmaps.add(Bitmap.createScaledBitmap(colorText, bitmapWidth, bitmapHeight, false));
            }
        }
        return bitmaps;
    }

    /**
     * 位图尺寸由文字内容和第一个字的字号决定
     */
    public static Bitmap renderColoredText(List<StyledText> currentStyledList) {
        if (currentStyledList == null || currentStyledList.size() == 0) {
            return null;
        }
        StyledText firstText = currentStyledList.get(0);
        boolean textBold = firstText.isBold();
        int textSize = firstText.getTextSize();
        StringBuilder stringBuilder = new StringBuilder();
        for (StyledText each : currentStyledList) {
            stringBuilder.append(each.getText());
        }
        SpannableString spannableString = new SpannableString(stringBuilder.toString());
        // Span i covers only character i of the joined string, so each entry's colour goes to one
        // character position. Characters with no span keep the white base colour.
        for (int i = 0; i < currentStyledList.size(); i++) {
            StyledText styledText = currentStyledList.get(i);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(styledText.getColor());
            spannableString.setSpan(colorSpan, i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Padding is fixed at 2 pixels per side.
        return renderText(spannableString, Color.WHITE, textSize, textBold, 2);
    }

    /**
     * Every bitmap is rescaled without filtering, and the list keeps the input order.
     */
    public static List<Bitmap> scaleBitmaps(List<Bitmap> bitmaps, int bitmapWidth, int bitmapHeight) {
        List<Bitmap> list = new ArrayList<>();
        for (Bitmap bitmap : bitmaps) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, false);
            list.add(bitmap);
        }
        return list;
    }

    /**
     * Fixed white text at size 12, on a canvas of exactly the given size.
     */
    public static Bitmap textToBitmap(String text, int widthOfPoint, int heightOfPoint) {
        return drawTextBitmap(text, Color.WHITE, 12, widthOfPoint, heightOfPoint);
    }

    /**
     * Renders the text two characters per bitmap; when the length is odd, the last bitmap holds
     * one character. "abcde" gives "ab", "cd", "e", and empty text gives an empty list.
     */
    public static List<Bitmap> textToBitmaps(String text, int widthOfPoint, int heightOfPoint) {
        List<Bitmap> bitmaps = new ArrayList<>();
        int eachGroupCount = text.length() % 2 == 0 ? text.length() / 2 : text.length() / 2 + 1;
        for (int i = 0; i < eachGroupCount; i++) {
            int startIndex = i * 2;
            int endIndex = startIndex + 2;
            if (endIndex > text.length()) {
                endIndex = startIndex + 1;
            }
            bitmaps.add(textToBitmap(text.substring(startIndex, endIndex), widthOfPoint, heightOfPoint));
        }
        return bitmaps;
    }


    /**
     * Steps through the image in blockSize strides and fills each block square with that block's
     * average colour. The result is a mosaic the same size as the source.
     */
    public static Bitmap pixelateBitmap(Bitmap bitmap, int blockSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap pixelated = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(pixelated);
        for (int x = 0; x < width; x += blockSize) {
            for (int y = 0; y < height; y += blockSize) {
                int averageColor = averageBlockColor(bitmap, x, y, blockSize, blockSize);
                // The anonymous subclass's initializer sets the fill colour; a new Paint is made
                // for each block.
                Paint paint = new Paint() {
                    {
                        setColor(averageColor);
                        setStyle(Style.FILL);
                    }
                };
                canvas.drawRect(x, y, x + blockSize, y + blockSize, paint);
            }
        }
        return pixelated;
    }

    /**
     * Each channel is summed over the block and divided by the pixel count with integer division,
     * so red 255 and red 0 average to 127. getPixel needs every coordinate in the block to lie
     * inside the bitmap.
     */
    public static int averageBlockColor(Bitmap bitmap, int startX, int startY, int blockWidth, int blockHeight) {
        int totalRed = 0;
        int totalGreen = 0;
        int totalBlue = 0;
        int totalAlpha = 0;
        for (int x = startX; x < startX + blockWidth; x++) {
            for (int y = startY; y < startY + blockHeight; y++) {
                int pixel = bitmap.getPixel(x, y);
                totalRed += Color.red(pixel);
                totalGreen += Color.green(pixel);
                totalBlue += Color.blue(pixel);
                totalAlpha += Color.alpha(pixel);
            }
        }
        int totalPixels = blockWidth * blockHeight;
        return Color.argb(totalAlpha / totalPixels, totalRed / totalPixels, totalGreen / totalPixels, totalBlue / totalPixels);
    }

    /**
     * Rotates the whole bitmap with filtering on; Bitmap.createBitmap sizes the result to hold the
     * rotated image.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Draws one line of text into a fixed-size transparent bitmap, starting 4 pixels from the
     * left; text that does not fit is clipped by the canvas.
     */
    public static Bitmap drawTextBitmap(String text, @ColorInt int textColor, int textSize, int widthOfPoint, int heightOfPoint) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        // 设置字体颜色
        paint.setColor(textColor);
        // 设置填充样式
        paint.setStyle(Paint.Style.FILL);

        Bitmap textBitmap = Bitmap.createBitmap(widthOfPoint, heightOfPoint, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textBitmap);
        // 填充透明背景
        canvas.drawColor(Color.TRANSPARENT);
        int xPos = 4;
        // ascent is negative, so (descent + ascent) / 2 is minus half the glyph extent. With size
        // 12, ascent -11 and descent 3, the baseline is 12 + 4 - 4 = 12.
        float yPos = textSize - ((paint.descent() + paint.ascent()) / 2) - 4;
        // 绘制文本
        canvas.drawText(text, xPos, yPos, paint);
        return textBitmap;
    }

    /**
     * 0x01020304 becomes {04, 03, 02, 01}; flip then get copies out the four written bytes.
     */
    public static byte[] intToBytesLittleEndian(int value) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putInt(value);
        byteBuffer.flip();
        byte[] bytes = new byte[4];
        byteBuffer.get(bytes);
        byteBuffer.clear();
        return bytes;
    }

    /**
     * Uses the same unpremultiply step as bitmapToRgbBytes but keeps alpha, packing each pixel
     * into one Color int in row-major bitmap order. Any exception yields null.
     */
    public static int[] bitmapToArgbInts(Bitmap bitmap) {
        try {
            ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(byteBuffer);
            byte[] rgbaBytes = byteBuffer.array();
            int newLength = rgbaBytes.length / 4;
            int[] intArray = new int[newLength];
            for (int i = 0; i < newLength; i++) {
                int index = i * 4;
                int alpha = rgbaBytes[index + 3] & 0xff;
                int red = rgbaBytes[index] & 0xff;
                int green = rgbaBytes[index + 1] & 0xff;
                int blue = rgbaBytes[index + 2] & 0xff;
                // 还原预乘 alpha 的颜色值
                if (alpha != 0) {
                    red = (red * 255) / alpha;
                    green = (green * 255) / alpha;
                    blue = (blue * 255) / alpha;
                }
                intArray[i] = Color.argb(alpha, red, green, blue);
            }
            return intArray;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Width comes from the first row. The rows are flattened row-major and rebuilt as an ARGB_8888
     * bitmap, so each int is read as a colour.
     */
    public static Bitmap matrixToBitmap(int[][] matrix) {
        int width = matrix[0].length;
        int[] flattenedMatrix = flattenMatrix(matrix);
        return pixelsToBitmap(flattenedMatrix, width);
    }

    /**
     * Height is pixels.length / width with integer division: 50 pixels at width 16 give 3 rows,
     * and the 2 leftover pixels are not drawn. A width of zero throws.
     */
    public static Bitmap pixelsToBitmap(int[] pixels, int width) {
        // 计算图像的高度
        int height = pixels.length / width;

        // 创建一个空的Bitmap对象
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // 从像素数组中填充Bitmap对象
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }

    /**
     * Renders each entry's glyph and joins the results left to right into one colour matrix.
     * Returns null when no glyph could be rendered.
     */
    @Nullable
    public static int[][] buildMatrix(List<StyledText> currentStyledList, FontRenderer fontRenderer, int fontSize, int textAlign, int textStyle) {
        List<int[][]> matrixList = buildMatrixList(currentStyledList, fontRenderer, fontSize, textAlign, textStyle);
        return concatIntMatrices(matrixList);
    }

    /**
     * The row count comes from the first matrix, and the column counts add up. Each matrix is
     * copied at the running column offset, so a 16x16 and a 16x8 give 16x24, with the second
     * starting at column 16. A later matrix with more rows than the first makes the copy throw.
     */
    public static int[][] concatIntMatrices(List<int[][]> matrices) {
        if (matrices == null || matrices.isEmpty()) {
            return null;
        }
        // 确定合并后的矩阵的尺寸
        int rows = matrices.get(0).length;
        int totalColumns = 0;

        for (int[][] matrix : matrices) {
            totalColumns += matrix[0].length;
        }

        // 创建合并后的矩阵
        int[][] concatenatedMatrix = new int[rows][totalColumns];

        // 复制每个矩阵的内容到合并后的矩阵中
        int currentColumn = 0;
        for (int k = 0; k < matrices.size(); k++) {
            int[][] matrix = matrices.get(k);
            int matrixColumns = matrix[0].length;
            for (int i = 0; i < matrix.length; i++) {
                System.arraycopy(matrix[i], 0, concatenatedMatrix[i], currentColumn, matrix[i].length);
            }
            currentColumn += matrixColumns;
        }

        return concatenatedMatrix;
    }

    /**
     * Unlike concatIntMatrices, each matrix gets a slot as wide as the first one, placed at k *
     * columns; three 16x8 matrices give 16x24.
     */
    public static boolean[][] concatBoolMatrices(List<boolean[][]> matrices) {
        if (matrices == null || matrices.isEmpty()) {
            return null;
        }
        // 确定合并后的矩阵的尺寸
        int rows = matrices.get(0).length; // 假设所有矩阵的行数都相同
        int columns = matrices.get(0)[0].length; // 假设所有矩阵的列数都相同

        // 计算合并后的矩阵的总列数
        int totalColumns = matrices.size() * columns;

        // 创建合并后的矩阵
        boolean[][] concatenatedMatrix = new boolean[rows][totalColumns];

        // 复制每个矩阵的内容到合并后的矩阵中
        for (int k = 0; k < matrices.size(); k++) {
            boolean[][] matrix = matrices.get(k);
            for (int i = 0; i < matrix.length; i++) {
                System.arraycopy(matrix[i], 0, concatenatedMatrix[i], k * columns, matrix[i].length);
            }
        }

        return concatenatedMatrix;
    }

    /**
     * Entries whose glyph fails to render are skipped, so the list can be shorter than the input.
     * Set cells take the entry's colour, and clear cells become 0, which is fully transparent in
     * ARGB.
     */
    @Nullable
    public static List<int[][]> buildMatrixList(List<StyledText> currentStyledList, FontRenderer fontRenderer, int fontSize, int textAlign, int textStyle) {
        List<int[][]> matrixList = new ArrayList<>();
        for (StyledText styledText : currentStyledList) {
            boolean[][] drawData = renderGlyph(styledText, fontRenderer, fontSize, textAlign, textStyle);
            if (drawData == null) continue;
            LogWrapper.e("BitmapUtil", "字模数据::" + textAlign + " - " + fontSize + drawData.length + " - " + drawData[0].length);
            int[][] matrix = new int[drawData.length][drawData[0].length];
            int color = styledText.getColor();
            for (int i = 0; i < drawData.length; i++) {
                boolean[] bs = drawData[i];
                int[] row = matrix[i];
                for (int j = 0; j < bs.length; j++) {
                    if (bs[j]) {
                        row[j] = color;
                    } else {
                        row[j] = 0;
                    }
                }
            }
            matrixList.add(matrix);
        }
        return matrixList;
    }

    /**
     * 将所有字符的点阵数据依次拼接成字节数组
     */
    public static byte[] buildDotBytes(List<StyledText> currentStyledList, FontRenderer fontRenderer, int fontSize, int textAlign, int textStyle) {
        // Glyph bytes are collected first so the total length is known, then copied end to end in
        // input order.
        List<byte[]> dotMatrixList = new ArrayList<>();
        int totalSize = 0;
        for (int i = 0; i < currentStyledList.size(); i++) {
            StyledText styledText = currentStyledList.get(i);
            try {
                // A null from glyphToBytes throws on .length and is caught. That entry then adds
                // no bytes, and later entries move forward.
                byte[] eachBytes = glyphToBytes(styledText, fontRenderer, fontSize, textAlign, textStyle);
                LogWrapper.e("BitmapUtil", "dot matrix::" + eachBytes.length + " - " + Arrays.toString(eachBytes));
                totalSize += eachBytes.length;
                dotMatrixList.add(eachBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        byte[] bytes = new byte[totalSize];
        int index = 0;
        for (int i = 0; i < dotMatrixList.size(); i++) {
            byte[] arr = dotMatrixList.get(i);
            System.arraycopy(arr, 0, bytes, index, arr.length);
            index += arr.length;
        }
        return bytes;
    }

    /**
     * 单个字模数据
     */
    @Nullable
    public static byte[] glyphToBytes(StyledText styledText, FontRenderer fontRenderer, int fontSize, int textAlign, int textStyle) {
        // Each row is cut into groups of eight columns. Reversing each group before boolsToByte
        // puts the leftmost column in the most significant bit, so columns 1,1,0,0,0,0,0,0 give
        // 0xC0. A 16x16 glyph yields 32 bytes, row by row.
        boolean[][] drawData = renderGlyph(styledText, fontRenderer, fontSize, textAlign, textStyle);
        if (drawData == null) return null;
        byte[] dotMatrix = new byte[drawData.length * drawData[0].length / 8];
        ByteBuffer byteBuffer = ByteBuffer.allocate(dotMatrix.length);
        for (int i = 0; i < drawData.length; i++) {
            boolean[] bs = drawData[i];
            for (int j = 0; j < bs.length / 8; j++) {
                boolean[] target = new boolean[8];
                System.arraycopy(bs, j * 8, target, 0, target.length);
                target = reverseBits(target);
                byte b = boolsToByte(target);
                byteBuffer.put(b);
            }
        }
        // flip makes the written bytes readable, and get copies them into dotMatrix.
        byteBuffer.flip();
        byteBuffer.get(dotMatrix);
        byteBuffer.clear();
        return dotMatrix;
    }

    /**
     * Packs any boolean matrix with the same leftmost-column-first rule as glyphToBytes; null
     * input returns null.
     */
    @Nullable
    public static byte[] matrixToBytes(boolean[][] contrastPic) {
        if (contrastPic == null) return null;
        byte[] dotMatrix = new byte[contrastPic.length * contrastPic[0].length / 8];
        ByteBuffer byteBuffer = ByteBuffer.allocate(dotMatrix.length);
        for (int i = 0; i < contrastPic.length; i++) {
            boolean[] bs = contrastPic[i];
            for (int j = 0; j < bs.length / 8; j++) {
                boolean[] target = new boolean[8];
                System.arraycopy(bs, j * 8, target, 0, target.length);
                target = reverseBits(target);
                byte b = boolsToByte(target);
                byteBuffer.put(b);
            }
        }
        byteBuffer.flip();
        byteBuffer.get(dotMatrix);
        byteBuffer.clear();
        return dotMatrix;
    }

    /**
     * The font is chosen from the style, from whether the text is only letters, digits or spaces,
     * and from boldness. Such text is looked up by its first character; anything else is looked up
     * by the whole string. Per textAlign, the glyph is then placed on a canvas: 1 widens it to
     * fontSize and centres it horizontally, 2 heightens and centres vertically, 3 does both, and
     * other values keep the font's own size. Any exception gives null.
     */
    @Nullable
    public static boolean[][] renderGlyph(StyledText styledText, FontRenderer fontRenderer, int fontSize, int textAlign, int textStyle) {
        try {
            String charStr = styledText.getText().toString();
            FontType fontType = FontType.getFontType(textStyle, PatternUtil.isAlphanumericOrSpace(charStr), styledText.isBold());
            boolean[][] drawData;
            if (PatternUtil.isAlphanumericOrSpace(charStr)) {
                drawData = fontRenderer.getEnglishMatrix(charStr.charAt(0), fontType, false);
                LogWrapper.e("BitmapUtil", "font 英文::" + drawData.length + " - " + drawData[0].length);
            } else {
                drawData = fontRenderer.getChineseMatrix(charStr, fontType);
                LogWrapper.e("BitmapUtil", "font 中文::" + drawData.length + " - " + drawData[0].length);
            }
            logMatrix(drawData);
            int offsetX = 0;
            int offsetY = 0;
            int canvasWidth = fontType.getWidth();
            int canvasHeight = fontType.getHeight();
            //按对齐方式计算偏移：1 水平居中、2 垂直居中、3 水平垂直居中
            if (textAlign == 1) {
                // With fontSize 16 and a glyph 8 wide, offsetX is 4 and the canvas is 16 wide.
                offsetX = (fontSize - fontType.getWidth()) / 2;
                offsetY = 0;
                canvasWidth = fontSize;
                canvasHeight = fontType.getHeight();
            } else if (textAlign == 2) {
                offsetX = 0;
                offsetY = (fontSize - fontType.getHeight()) / 2;
                canvasWidth = fontType.getWidth();
                canvasHeight = fontSize;
            } else if (textAlign == 3) {
                offsetX = (fontSize - fontType.getWidth()) / 2;
                offsetY = (fontSize - fontType.getHeight()) / 2;
                canvasWidth = fontSize;
                canvasHeight = fontSize;
            }
            // When both offsets are zero, padMatrix returns the glyph unchanged. The canvas size
            // only takes effect when an offset is positive.
            drawData = padMatrix(drawData, canvasHeight, canvasWidth, offsetY, offsetX);
            LogWrapper.e("BitmapUtil", "补偏数据::" + textAlign + " - " + drawData.length + " - " + drawData[0].length + " - " + offsetY + " - " + offsetX + " - " + canvasHeight + " - " + canvasWidth);
            return drawData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 0x11 is 17, which is within byte range, so the cast keeps the value and this returns true.
     */
    public static boolean isByteCastSafe() {
        int i = 0X11;
        byte b = (byte) i;
        return b == i;
    }

    /**
     * Copies the original into a new targetRows x targetColumns matrix, shifted down by rowOffset
     * and right by columnOffset. For example, an 8x8 placed into 16x16 with column offset 4 fills
     * columns 4 to 11. When neither offset is positive, the original array itself is returned, not
     * a copy.
     */
    public static boolean[][] padMatrix(boolean[][] original, int targetRows, int targetColumns, int rowOffset, int columnOffset) {
        if(rowOffset<=0&&columnOffset<=0){
            return original;
        }
        boolean[][] padded = new boolean[targetRows][targetColumns];
        int originRows = original.length;
        int originColumns = original[0].length;
        LogWrapper.e("BitmapUtil", "handleOffset =====>>> "+originRows + " - " + originColumns + " - " + targetRows + " - " + targetColumns + " - " + rowOffset + " - " + columnOffset);
        // 复制原始矩阵的内容到扩展矩阵中
        for (int i = 0; i < originRows; i++) {
            for (int j = 0; j < originColumns; j++) {
                padded[i + rowOffset][j + columnOffset] = original[i][j];
            }
        }
        return padded;
    }

    /**
     * Splits the row-major pixels into rows of widthOfDot, so 256 pixels at width 16 give 16 rows.
     * Returns null when reading the pixels failed.
     */
    public static int[][] bitmapToMatrix(Bitmap bitmap, int widthOfDot) {
        int[] intArray = bitmapToArgbInts(bitmap);
        if (intArray == null) {
            return null;
        }
        int heightOfDot = intArray.length / widthOfDot;
        int[][] matrix = new int[heightOfDot][widthOfDot];
        for (int y = 0; y < heightOfDot; y++) {
            for (int x = 0; x < widthOfDot; x++) {
                int index = y * widthOfDot + x;
                matrix[y][x] = intArray[index];
            }
        }
        return matrix;
    }

    /**
     * Concatenates rows in row-major order; rows may differ in length.
     */
    public static int[] flattenMatrix(int[][] matrix) {
        int totalLength = 0;
        for (int[] i : matrix) {
            totalLength += i.length;
        }
        int[] flattenedArray = new int[totalLength];
        int index = 0;
        for (int[] i : matrix) {
            for (int j : i) {
                flattenedArray[index++] = j;
            }
        }
        return flattenedArray;
    }

    /**
     * A 16x16 matrix of zeros, which are transparent pixels.
     */
    public static int[][] createEmptyMatrix() {
        return new int[16][16];
    }

    /**
     * One white entry of size 50 per UTF-16 char; null or empty text gives an empty list.
     */
    public static List<StyledText> textToStyledList(String text) {
        if (text == null || text.isEmpty()) {
            return new ArrayList<>();
        }
        List<StyledText> styledList = new ArrayList<>();
        for (int i = 0; i < text.length(); i++) {
            styledList.add(new StyledText(Color.WHITE, 50, String.valueOf(text.charAt(i))));
        }
        return styledList;
    }

    /**
     * 将 int 转换为 byte[]，采用大端字节顺序
     *
     * @param value 要转换的 int 值
     * @return 4 字节的 byte 数组
     */
    public static byte[] intToBytesBigEndian(int value) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        byteBuffer.putInt(value);
        byteBuffer.flip();
        byte[] bytes = new byte[4];
        byteBuffer.get(bytes);
        byteBuffer.clear();
        return bytes;
    }

    // ---- the icons and pictures sent to the unit

    public static byte[] compress(Bitmap bitmap, Bitmap.CompressFormat format) {
        // Quality is 100; PNG is lossless and ignores it.
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }

    public static byte[] toPngBytes(Bitmap bitmap) {
        return compress(bitmap, Bitmap.CompressFormat.PNG);
    }

    /**
     * Returns the same bytes as toPngBytes.
     */
    public static byte[] toByteArray(Bitmap bitmap) {
        return toPngBytes(bitmap);
    }

    /** Size and pixel format, for the log. */
    public static String describe(Bitmap bitmap) {
        // For example "64x64 ARGB_8888 16384", where the last number is the pixel byte count,
        // 64*64*4.
        return bitmap.getWidth() + "x" + bitmap.getHeight() + " " + bitmap.getConfig() + " " + bitmap.getByteCount();
    }

    /**
     * Scaled down so that its longer side is at most maxSize; a round screen gets the centred
     * square of it.
     */
    public static Bitmap resize(Bitmap bitmap, int maxSize, boolean circleScreen) {
        // Round-screen example: a 300x200 image is first cropped to its centred 200x200 square
        // starting at x 50. With maxSize 100 it is then scaled by 0.5 to 100x100. Images already
        // within maxSize are returned without scaling, and this can be the input itself.
        Bitmap source = bitmap;
        if (circleScreen && bitmap.getWidth() != bitmap.getHeight()) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            source = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        }
        int longer = Math.max(source.getWidth(), source.getHeight());
        if (longer <= maxSize) {
            return source;
        }
        float scale = maxSize / (float) longer;
        // Math.max(1, ...) keeps each side at least one pixel: 1000x2 with maxSize 100 would
        // otherwise round the height to 0.
        return Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                Math.max(1, Math.round(source.getHeight() * scale)), true);
    }

    /** An app icon as a maxSize square. */
    public static Bitmap scaleIcon(Bitmap icon, int maxSize) {
        // Stretched to a square whatever the icon's aspect ratio, with filtering.
        return Bitmap.createScaledBitmap(icon, maxSize, maxSize, true);
    }

    /** The 16-bit pixel format of the units' small screens. */
    public static Bitmap toDisplayFormat(Bitmap bitmap) {
        // The copy is immutable and has no alpha channel.
        return bitmap.copy(Bitmap.Config.RGB_565, false);
    }
}
