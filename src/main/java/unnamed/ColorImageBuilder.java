/*
 * Builds the frames for a flexible screen. Each cell is cloned before colouring, so the caller's
 * items stay unchanged. The cells are rendered into one dot matrix through BitmapUtil.buildMatrix
 * at the screen's font height. That matrix is then sliced left to right into consecutive
 * screen-width ARGB bitmaps.
 */
package unnamed;

import android.graphics.Bitmap;

import com.lorrilin.flexiblescreen.constant.ScreenType;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws text cells as the frames of a flexible screen: the cells' glyphs in the screen's font,
 * side by side, cut into screen-wide frames. A lit dot takes its cell's colour (the foreground
 * colour when the cell has none); the rest is the background colour.
 */
public class ColorImageBuilder {

    private final ScreenType screenType;

    public ColorImageBuilder(ScreenType screenType) {
        this.screenType = screenType;
    }

    public List<Bitmap> build(List<StyledText> items, FontRenderer renderer, int foreground, int background) {
        List<Bitmap> frames = new ArrayList<>();
        List<StyledText> cells = new ArrayList<>();
        for (StyledText item : items) {
            StyledText cell = item.clone();
            // A colour of 0 means the cell has none; fully transparent black is also 0, so it too
            // becomes the foreground.
            if (cell.getColor() == 0) {
                cell.setColor(foreground);
            }
            cells.add(cell);
        }
        int fontHeight = screenType.getFontHeight();
        int[][] dots = BitmapUtil.buildMatrix(cells, renderer, fontHeight, 0, fontHeight);
        // A null matrix yields an empty frame list.
        if (dots == null) {
            return frames;
        }
        int width = screenType.getWidth();
        int height = screenType.getHeight();
        // The column count comes from the first row, so every row is taken to be this long.
        int columns = dots[0].length;
        // Frames start every screen width. With 70 columns on a 32-wide screen, they start at 0,
        // 32 and 64, and the last holds 6 columns with background to its right.
        for (int start = 0; start < columns; start += width) {
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            frame.eraseColor(background);
            // Rows beyond the matrix stay background, and matrix rows beyond the screen height are
            // dropped.
            for (int y = 0; y < Math.min(height, dots.length); y++) {
                for (int x = 0; x < width && start + x < columns; x++) {
                    int color = dots[y][start + x];
                    // A 0 dot stays background, so no dot can draw colour 0.
                    if (color != 0) {
                        frame.setPixel(x, y, color);
                    }
                }
            }
            frames.add(frame);
        }
        return frames;
    }
}
